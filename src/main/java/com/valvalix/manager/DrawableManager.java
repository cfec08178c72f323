/*
 * Loads remote avatars and other images into ImageViews through URLDrawable, choosing loading and
 * failure drawables and attaching a listener that redraws the view when loading ends. The
 * constructor registers the default loading and failure images with URLDrawable.init. Avatar URLs
 * are AVATAR_URL plus a uid, with _128 for the large size. Methods that set or capture the view's
 * tag pair with tag-checking listeners, so a late result skips a view that has since been rebound
 * to something else.
 */
package com.valvalix.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.valvalix.BaseApplication;
import com.valvalix.R;
import com.valvalix.entity.GroupInfo;
import com.valvalix.entity.People;
import com.valvalix.urldrawable.URLDrawable;
import com.valvalix.util.SerializeUtils;

import java.util.List;

public class DrawableManager {
	BaseApplication app;
	/**
	 * Read once at class load from the valvalix.avatar system property, else the built-in host;
	 * public and non-final, so it can be reassigned.
	 */
	public static String AVATAR_URL = System.getProperty("valvalix.avatar", "http://www.avatar-host.example/avatar/");

	public DrawableManager(BaseApplication application) {
		app = application;
		initDefaultDrawable();
	}
	private void initDefaultDrawable(){
		Drawable drawable = app.getResources().getDrawable(R.drawable.ic_emotion_placeholder);
		DefaultDrawableParams params = new DefaultDrawableParams(this,app,drawable);
		
		URLDrawable.init(app, params);
	}
	/**
	 * A new instance from the shared constant state, so bounds set on one copy do not move
	 * another.
	 */
	public Drawable copyDrawable(Drawable drawable){
		return drawable.getConstantState().newDrawable();
	}
	
	/**
	 * Unlike the show methods, attaches no view or listener; showGroupAvatar draws it straight
	 * away. gender true picks ic_group_placeholder, false or a null people ic_chat_placeholder,
	 * for loading and failure alike.
	 */
	public URLDrawable getAvatarDrawable(People people){
		Drawable defaultDrawable;
		if(people != null){
			if(people.gender){
				defaultDrawable = app.getResources().getDrawable(R.drawable.ic_group_placeholder);
			}else{
				defaultDrawable = app.getResources().getDrawable(R.drawable.ic_chat_placeholder);
			}
		}else{
			defaultDrawable = app.getResources().getDrawable(R.drawable.ic_chat_placeholder);
		}
		URLDrawable drawable = URLDrawable.getDrawable(AVATAR_URL+(people != null ? people.uid : null)+"_128", defaultDrawable, defaultDrawable);
		return drawable;
	}
	public void showAvatar(People people,ImageView imageView){
		showAvatarWithUrl(people, AVATAR_URL+(people != null ? people.uid : null) +"_128", imageView);
	}
	public void showAvatarWithUrl(People people,String url,ImageView imageView){
		// PeopleAvatarListener compares against this uid tag, so a view reused for another person
		// ignores this load's result.
		imageView.setTag(people != null ? people.uid : null);
		Drawable defaultDrawable;
		if(people != null){
			if(people.gender){
				defaultDrawable = app.getResources().getDrawable(R.drawable.ic_group_placeholder);
			}else{
				defaultDrawable = app.getResources().getDrawable(R.drawable.ic_chat_placeholder);
			}
		}else{
			defaultDrawable = app.getResources().getDrawable(R.drawable.ic_chat_placeholder);
		}
		URLDrawable drawable = URLDrawable.getDrawable(url, defaultDrawable, defaultDrawable);
		drawable.setFadeInImage(false);
		imageView.setImageDrawable(drawable);
		drawable.setURLDrawableListener(new PeopleAvatarListener(this, people, imageView));
	}
	public void showAvatarByUid(String uid,ImageView imageView){
		showAvatarByUidAndUrl(uid,AVATAR_URL+uid+"_128",imageView);
	}
	public void showAvatarWithResource(String uri,ImageView avatarIv, int loadingResourceId){
		Drawable loadingDrawable = null;
		// A zero or negative id means null is passed as both the loading and the failure image.
		if(loadingResourceId > 0){
			loadingDrawable = app.getResources().getDrawable(loadingResourceId);
		}
		URLDrawable drawable = URLDrawable.getDrawable(uri, loadingDrawable, loadingDrawable);
		avatarIv.setImageDrawable(drawable);
		// ViewImageListener does no tag check, so on a reused view the last load to finish wins.
		drawable.setURLDrawableListener(new ViewImageListener(this, avatarIv));
	}
	public void showAvatarWithDrawable(String uri,ImageView avatarIv, Drawable loadingDrawable){
		// Captured before loading so the listener can spot a rebound view; this method reads the
		// tag but never sets it.
		Object tag = avatarIv.getTag();
		URLDrawable drawable = URLDrawable.getDrawable(uri, loadingDrawable, app.getResources().getDrawable(R.drawable.ic_chat_avatar_error));
		// A drawable that already reports itself loaded keeps its image; only a pending one takes
		// this loading drawable.
		if(!drawable.isLoaded()){
			drawable.setLoadingDrawable(loadingDrawable);
		}
		avatarIv.setImageDrawable(drawable);
		// An AnimationDrawable shows only its first frame until it is started.
		if(loadingDrawable instanceof AnimationDrawable){
			((AnimationDrawable)loadingDrawable).start();
		}
		drawable.setURLDrawableListener(new ObjectTagErrorListener(this, tag, avatarIv));
	}
	public void showAvatarWithPlaceholderView(String uri,ImageView avatarIv,View placeholderView){
		Object tag = avatarIv.getTag();
		Drawable loadingDrawable = app.getResources().getDrawable(R.drawable.ic_dialogue_placeholder);
		URLDrawable drawable = URLDrawable.getDrawable(uri, loadingDrawable, loadingDrawable);
		avatarIv.setImageDrawable(drawable);
		// Any status other than 0 hides the placeholder view right away instead of waiting for the
		// listener.
		if(drawable.getStatus() != 0){
			placeholderView.setVisibility(View.GONE);
		}
		drawable.setURLDrawableListener(new ObjectTagPlaceholderListener(this, tag, avatarIv, placeholderView));
	}
	public void showAvatarByUidAndUrl(String uid,String url,ImageView imageView){
		// Tagging with the uid lets StringTagImageListener drop the result if the view is rebound
		// before loading ends.
		imageView.setTag(uid);
		People people = app.getDataManager().findPeople(uid);
		Drawable defaultDrawable;
		if(people != null){
			if(people.gender){
				defaultDrawable = app.getResources().getDrawable(R.drawable.ic_group_placeholder);
			}else{
				defaultDrawable = app.getResources().getDrawable(R.drawable.ic_chat_placeholder);
			}
		}else{
			defaultDrawable = app.getResources().getDrawable(R.drawable.ic_chat_placeholder);
		}
		URLDrawable drawable = URLDrawable.getDrawable(url, defaultDrawable, defaultDrawable);
		drawable.setFadeInImage(false);
		imageView.setImageDrawable(drawable);
		drawable.setURLDrawableListener(new StringTagImageListener(this, uid, imageView));
	}
	public Drawable getDrawable(String url){
		return URLDrawable.getDrawable(url);
	}
	public String getSelfAvatarUrl(){
		return getAvatarUrl(app.getAccount());
	}
	public String getSelfLargeAvatarUrl(){
		return getLargeAvatarUrl(app.getAccount());
	}

	/**
	 * Small size is the bare uid; getLargeAvatarUrl turns uid 42 into AVATAR_URL + 42_128.
	 */
	public String getAvatarUrl(String uid){
		return AVATAR_URL + uid;
	}
	public String getLargeAvatarUrl(String uid){
		return AVATAR_URL + uid + "_128";
	}
	public void showLargeAvatar(String avatarUrl,ImageView imageView){
		Drawable defaultDrawable = app.getResources().getDrawable(R.drawable.ic_chat_avatar_default);
		showAvatarWithDrawable(avatarUrl, imageView, defaultDrawable);
	}
	public void showAvatarWithLoadingResource(String avatarUrl,ImageView imageView,int resourceId){
		Drawable defaultDrawable = app.getResources().getDrawable(resourceId);
		// The current tag is captured so ObjectTagImageListener skips success once the view has a
		// different tag; failure still shows the error image.
		Object tag = imageView.getTag();
		URLDrawable drawable = URLDrawable.getDrawable(avatarUrl, defaultDrawable , app.getResources().getDrawable(R.drawable.ic_chat_avatar_error));
		imageView.setImageDrawable(drawable);
		drawable.setURLDrawableListener(new ObjectTagImageListener(this, tag, imageView));
	}
	// Composes up to four member avatars into one group bitmap
	public void showGroupAvatar(GroupInfo info,ImageView iv){
		if(info == null){
			iv.setImageResource(R.drawable.jpg_std_header75x75_group);
			return;
		}
		// Members are deserialized lazily from userbytes and cached back into info.userList, so
		// later calls skip this step.
		if(info.userList == null && info.userbytes != null){
			info.userList = (List<People>) SerializeUtils.unserialize(info.userbytes);
		}
			Context context = BaseApplication.app;
	        DrawableManager imageManager = BaseApplication.app.getDrawableManager();
	        if(info.userList != null)
	        {
	            List userList = info.userList;
	            // Tile size i is 24dp and grid step j is 26dp, so the square bitmap is k = 50dp
	            // with a 2dp gutter; at density 2.0 that is i=48, j=52, k=100 pixels.
	            float f = context.getResources().getDisplayMetrics().density;
	            int i = (int)(24F * f);
	            int j = (int)(f * 26F);
	            int k = i + j;
	            // An empty member list still ends with this blank bitmap, since no branch below
	            // matches size 0.
	            Bitmap bitmap = Bitmap.createBitmap(k, k, android.graphics.Bitmap.Config.ARGB_8888);
	            Canvas canvas = new Canvas(bitmap);
	            int size = userList.size();
	            if(size == 1)
	            {
	                Drawable drawable2 = imageManager.getAvatarDrawable((People)userList.get(0));
	                drawable2.draw(canvas);
	            }else
	            if(size == 2)
	            {
	                Drawable drawable3 = imageManager.getAvatarDrawable((People)userList.get(0));
	                Drawable drawable4 = imageManager.getAvatarDrawable((People)userList.get(1));
	                // Two avatars sit side by side, vertically centred: at density 2.0 they span x
	                // 0-48 and 52-100, y 24-72.
	                drawable3.setBounds(0, i / 2, i, i + i / 2);
	                drawable4.setBounds(j, i / 2, k, i + i / 2);
	                drawable3.draw(canvas);
	                drawable4.draw(canvas);
	            }else
	            if(size == 3)
	            {
	                Drawable drawable5 = imageManager.getAvatarDrawable((People)userList.get(0));
	                Drawable drawable6 = imageManager.getAvatarDrawable((People)userList.get(1));
	                Drawable drawable7 = imageManager.getAvatarDrawable((People)userList.get(2));
	                // Three avatars: one centred on top (x 24-72 at density 2.0), two along the
	                // bottom row.
	                drawable5.setBounds(i / 2, 0, i + i / 2, i);
	                drawable6.setBounds(0, j, i, k);
	                drawable7.setBounds(j, j, k, k);
	                drawable5.draw(canvas);
	                drawable6.draw(canvas);
	                drawable7.draw(canvas);
	            }else
	            if(size > 3)
	            {
	                // Only the first four members are drawn, one per quadrant of the 2x2 grid.
	                Drawable drawable = imageManager.getAvatarDrawable((People)userList.get(0));
	                Drawable drawable1 = imageManager.getAvatarDrawable((People)userList.get(1));
	                Drawable drawable8 = imageManager.getAvatarDrawable((People)userList.get(2));
	                Drawable drawable9 = imageManager.getAvatarDrawable((People)userList.get(3));
	                drawable.setBounds(0, 0, i, i);
	                drawable1.setBounds(j, 0, k, i);
	                drawable8.setBounds(0, j, i, k);
	                drawable9.setBounds(j, j, k, k);
	                drawable.draw(canvas);
	                drawable1.draw(canvas);
	                drawable8.draw(canvas);
	                drawable9.draw(canvas);
	            }
	            iv.setImageBitmap(bitmap);
	        }else
	        {
	            // No member list and no bytes to rebuild it from, so the stock group header image
	            // is used.
	            iv.setImageResource(R.drawable.jpg_std_header75x75_group);
	        }
		
		
	}
	
	
}
