/*
 * Shows and edits the current user's profile: avatar, name, gender, rank, info rows, coach rows,
 * favorite-ball hobby icons and a horizontal list of joined clubs. onCreate runs initViews,
 * initListeners and initData in that order, because the later steps use views and dialogs set up
 * by the earlier ones. initData draws the cached person if there is one. Otherwise it registers a
 * local receiver that redraws once a contact change broadcast arrives. It then turns the favor
 * bits into hobby icons and asks the server for the person. Info rows carry numeric ids that
 * onClick maps to editor activities, whose results come back through onActivityResult by request
 * code, and each onResume shows cached clubs and requests a fresh list.
 */
package com.valvalix.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.util.Log;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvalix.BaseActivity;
import com.valvalix.R;
import com.valvalix.adapter.HorizontalListViewClubAdapter;
import com.valvalix.data.ConfigItem;
import com.valvalix.dialog.GenderDialog;
import com.valvalix.dialog.HobbyDialog;
import com.valvalix.dialog.SimpleListDialog;
import com.valvalix.entity.ClubInfo;
import com.valvalix.entity.People;
import com.valvalix.manager.ResourceManager;
import com.valvalix.proto.MsgProto;
import com.valvalix.view.AdapterView;
import com.valvalix.view.BounceScrollView;
import com.valvalix.view.ConfigView;
import com.valvalix.view.HeaderLayout;
import com.valvalix.view.HorizontalListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IndividualCenter extends BaseActivity implements View.OnClickListener,SimpleListDialog.DialogListener{

	private HeaderLayout header;
	private ImageView avatarView;
	private TextView nameText;
	private TextView rankText;
	LinearLayout infoLayout;
	private RelativeLayout aboutLayout;
	private TextView logoutText;
	private TextView financeText;
	private ImageView confirmIcon;
	private ImageView editIcon;
	private ImageView genderIcon;
	private ImageView coachIcon;
	private HorizontalListView clubList;
	/**
	 * Clubs taken from dataManager on every loadData. The adapter shows them through filterClubs,
	 * and requestClubList checks whether they are null.
	 */
	public List<ClubInfo> clubs;
	LinearLayout coachLayout;
	private HorizontalListViewClubAdapter clubAdapter;
	private View bottomBar;
	
	LinearLayout coachItemsLayout;
	private IndividualCenter$MyBroadcastReceiver receiver;
	  
	/**
	 * Request name for the joined-club list. It is also the prefix of the preferences key for the
	 * last sync time, with the user id appended.
	 */
	public String joinClubListAction="get_join_club_list";
	/**
	 * Page shown by ProfileWebview when the about row is tapped.
	 */
	String financeUrl="http://www.sportsapp.example/finance.html";
	  
	  /**
	   * Must run before initListeners and initData, which set listeners on these views, fill them
	   * and use the dialogs built here.
	   */
	  @SuppressLint("UseSparseArrays")
	  protected void initViews()
	  {
	    this.clubList = ((HorizontalListView)findViewById(R.id.club_list));
	    this.hobbyLayoutFirst = ((LinearLayout)findViewById(R.id.hobby_layout_first));
	    this.hobbyLayoutSecond = ((LinearLayout)findViewById(R.id.hobby_layout_second));
	    this.hobbyLayoutThird = ((LinearLayout)findViewById(R.id.hobby_layout_third));
	    this.coachSection = ((LinearLayout)findViewById(R.id.coach_item));
	    
	    this.scrollView = ((BounceScrollView)findViewById(R.id.center_scrollview));
	    ResourceManager.BgItem bgItem = this.resourceManager.getBgItem();
	    Bitmap bitmap = BitmapFactory.decodeResource(
	    		getResources(),
	    		bgItem.imageRes);
	    // The over-scroll header uses the current background item's bitmap at a height of 550
	    // density-scaled pixels, so on a density of 2 it is 1100 pixels.
	    this.scrollView.setOverScrollHeaderBackground(bitmap, (int)(550.0F * this.displayMetrics.density));
	    
	    // A color is also passed, taken from the top-row pixel one third of the way across the
	    // same bitmap; for a 300-pixel-wide image that is x=100, y=0.
	    this.scrollView.setOverScrollHeaderBackground(new ColorDrawable(bitmap.getPixel(bitmap.getWidth()/3, 0)));
	    this.bottomBar = findViewById(R.id.add_hobby);
	    // Keyed by index in the ball list, each entry holds three ints. An entry's presence alone
	    // marks that ball as a hobby.
	    this.hobbyValues = new SparseArray<int[]>();
	    this.hobbyDialog = new HobbyDialog(this.activity);
	    initGenderDialog();
	    this.header = ((HeaderLayout)findViewById(R.id.center_header));
	     
	    this.header.init(HeaderLayout.HeaderStyle.TITLE_TWO_BUTTON);
	    // The add button's click leaves edit mode through exitEditMode; the button starts hidden.
	    this.header.setTitleRightImageButton("", null,
	    		R.drawable.tab_add, new IndividualCenter$OnRightImageButtonClickListener(this));
	    this.header.hideRightBtn();
	    this.header.setBackButton();
	    this.header.setBackgroundColor(2130837678);
	    
	    this.editLayout = ((LinearLayout)findViewById(R.id.center_edit_layout));
	    this.editIcon = ((ImageView)findViewById(R.id.center_edit));
	    this.coachLayout = ((LinearLayout)findViewById(R.id.my_coach_layout));
	    this.genderIcon = ((ImageView)findViewById(R.id.gender_icon));
	    this.confirmIcon = ((ImageView)findViewById(R.id.center_confirm));
	    this.coachIcon = ((ImageView)findViewById(R.id.coach_icon));
	    this.logoutText = ((TextView)findViewById(R.id.center_logout));
	    this.rankText = ((TextView)findViewById(R.id.center_level));
	    this.nameText = ((TextView)findViewById(R.id.center_name));
	    this.financeText = ((TextView)findViewById(R.id.center_finance)); 
	    this.infoLayout = ((LinearLayout)findViewById(R.id.center_info));
	    this.coachItemsLayout = ((LinearLayout)findViewById(R.id.cell_item_coach));
	    this.aboutLayout = ((RelativeLayout)findViewById(R.id.about_me));
	    
	    selectedClub = new ClubInfo();
	  }
	  
	/**
	 * addHobbyView is inflated with no parent so that buildHobbyViews can attach it to whichever
	 * row follows the last hobby. The avatar view is found here, before initData shows the avatar
	 * in it.
	 */
	protected void initListeners()
	  {
		logoutText.setOnClickListener(this);
		addHobbyView = LayoutInflater.from(activity).inflate(R.layout.cell_item_add_new, null);
		avatarView = ((ImageView)findViewById(R.id.center_avatar));
	    addHobbyView.setOnClickListener(new AddHobbyClickListener(this));
	    // The dialog gets the same hobbyValues instance that parseFavor and buildHobbyViews use.
	    this.hobbyDialog.setSavedSelections(this.hobbyValues);
	    this.hobbyDialog.setOnOkListener(new HobbyDialogListener(this));
		header.leftButton.setOnClickListener(new HeaderLeftClickListener(this));
		editIcon.setOnClickListener(new EditIconClickListener(this));
		avatarView.setOnClickListener(new AvatarClickListener(this));
		confirmIcon.setOnClickListener(new ConfirmClickListener(this));
		aboutLayout.setOnClickListener(this);
	  }
	HobbyDialog hobbyDialog;
	protected static final int UPDATE_CIR_LIST = 3;
	  boolean editing;
	  SparseArray<int[]> hobbyValues;
	  private int[] hobbyIconIds;
	  private CircleFragment$OnListRefresh refreshListener;
	  View addHobbyView;
	  
	  /**
	   * Stays -1 until a hobby is laid out. After that it holds the 1-based position of the last
	   * hobby placed, which decides the row for the add view.
	   */
	  int hobbyCount=-1;
	  
	  boolean normalMode = true;
	  View currentItemView;
	  LinearLayout hobbyLayoutFirst;
	  LinearLayout hobbyLayoutSecond;
	  LinearLayout hobbyLayoutThird;
	  LinearLayout editLayout;
	  /**
	   * Bit mask of ball bits. parseFavor reads it from the person, buildHobbyViews rebuilds it
	   * from hobbyValues, and updateFavor sends it.
	   */
	  int favorBits;
	  BounceScrollView scrollView;
	  GenderDialog genderDialog;
	  /**
	   * Collects every hobby icon view that buildHobbyViews adds, so the remove and star markers
	   * can be toggled together.
	   */
	  List<Object> itemViews;
	  People people;
	  String logTag="individualcenter";
	  LinearLayout coachSection;
		
 /**
  * Reached from the header right button and from the back key while editing. It clears editing,
  * sets normalMode, hides the hobby markers and the add view, and shows the coach layout only for
  * coaches.
  */
 final void exitEditMode()
	  {
	    this.header.setRightImageButton(R.drawable.tab_add);
	    this.confirmIcon.setVisibility(View.VISIBLE);
	    this.editIcon.setVisibility(View.GONE);
	    this.normalMode = true;
	    // Reads people without a null check, so this needs a loaded person.
	    if (this.people.isCoach) 
	    {
	      this.coachLayout.setVisibility(View.VISIBLE);
	    }
	    this.editLayout.setVisibility(View.VISIBLE);
	    hideHobbyAddButtons();
	    this.bottomBar.setVisibility(View.VISIBLE);
	    // hideHobbyAddButtons hides the add view only inside its loop, so with no hobby icons this
	    // check is what hides it.
	    if (addHobbyView.isShown())
	      addHobbyView.setVisibility(View.GONE);
	    this.editing = false;
	  }
	 
	 /**
	  * Needs a non-null people. For non-coaches it hides the coach section and icon; nothing in
	  * this method shows them again.
	  */
	 final void refreshPeople()
	  {
	    if (!this.people.isCoach)
	      this.coachSection.setVisibility(View.GONE);
	    if (!this.people.isCoach)
	      this.coachIcon.setVisibility(View.GONE);
	    this.nameText.setText(this.people.name);
	    // A true gender selects the female icon; showInfoItems uses the same mapping for its
	    // gender text.
	    if (this.people.gender)
	      genderIcon.setImageResource(R.drawable.female_small);
	    else 
	    	genderIcon.setImageResource(R.drawable.male_small);
	    this.rankText.setText(this.people.rank);
	    showInfoItems();
	    showCoachItems();
	  }
	 
	 @Override
	  protected void onCreate(Bundle bundle)
	  {
	    super.onCreate(bundle);
	    setContentView(R.layout.individual_center);

	    initViews();
	    initListeners();
		initData();
	  }

	 @Override
	  protected void onDestroy()
	  {
	    // The receiver exists only when initData found no cached person, so it is unregistered
	    // only in that case.
	    if (receiver != null)
	      localBroadcastManager.unregisterReceiver(receiver);
	    super.onDestroy();
	  }
	 /**
	  * Receives the update codes posted by sendMessage.
	  */
	 Handler handler = new CenterHandler(this);
	 
	 private void initData() {
		 people=dataManager.findPeople(userId);
		 itemViews=new ArrayList<Object>();
		 // Must list the twelve icon layouts in the same order as resourceManager's ball list,
		 // because buildHobbyViews inflates hobbyIconIds[i] for ball list index i.
		 hobbyIconIds=new int[]{R.layout.tab_ball_baseball,R.layout.tab_ball_tennis,R.layout.tab_ball_badminton,R.layout.tab_ball_football,
				 R.layout.tab_ball_basetball,R.layout.tab_ball_ping,R.layout.tab_ball_rugby,R.layout.tab_ball_running,R.layout.tab_ball_shotgun,R.layout.tab_ball_swim,R.layout.tab_ball_volleyball,R.layout.tab_ball_glof};
		 drawableManager.showAvatarByUid(userId, avatarView);
		 // With no cached person, the views stay unfilled until a "contact_change" broadcast on
		 // the "com.message" action lets the receiver fill them.
		 if(null==people)
		 {
			 receiver = new IndividualCenter$MyBroadcastReceiver(this);
			 localBroadcastManager=LocalBroadcastManager.getInstance(application.getApplicationContext());
			 IntentFilter filter = new IntentFilter();
			 filter.addAction("com.message");
			 localBroadcastManager.registerReceiver(receiver, filter);
		 }
		 else refreshPeople();
		 // Does nothing while people is null, so hobby icons appear only when a cached person
		 // existed.
		 parseFavor();
		 requestPeople();
	}

	private void requestPeople()
	  {
	    this.requestHelper.findUserByUidWithCache(userId, new PersonLoadCallback(this));
	  }
	 
	  /**
	   * Turns people.favor and the ballsExtra JSON into hobbyValues entries, then lays out the
	   * icons. Example: a ball at list index 2 with bit 5 counts when favor & 32 is set; with
	   * ballsExtra {"5":[3,1,2]} its entry becomes {3,1,2}.
	   */
	  private void parseFavor()
	  {
	    JSONObject ballsExtra = null;
	    if (this.people != null)
	    {
	      this.favorBits = this.people.favor;
	      if (this.people.ballsExtra != null)
	        try
	        {
	          ballsExtra = new JSONObject(this.people.ballsExtra);
	        }
	        catch (JSONException e)
	        {
	          e.printStackTrace();
	        }
	      // With no usable extras, every ball whose bit is set gets three zeros.
	      if (ballsExtra == null)
	      {
	        for (int i = 0; i < resourceManager.getBallList().size(); ++i)
	        {
	        	ResourceManager.ListItem listItem=resourceManager.getBallList().get(i);
	        	if ((this.favorBits & 1 << listItem.bit) <= 0) 
	        		continue;
	        	hobbyValues.put(i, new int[3]);
	        }
	      }
	      else
	      {
	      JSONArray jsonArray;
	      for (int i = 0; i < resourceManager.getBallList().size(); ++i)
	      {
	    	  ResourceManager.ListItem listItem=resourceManager.getBallList().get(i);
	              int bits = this.favorBits;
	              int bit = listItem.bit;
	              if ((bits & 1 << bit) <= 0) 
	            	  continue;
	              
	              int[] values = new int[3];
	              try
	              {
	                // Keys are bit numbers written as strings, not list indexes.
	                jsonArray = ballsExtra.getJSONArray("" + listItem.bit);
	                for (int m = 0; m < values.length; ++m)
	                  try
	                  {
	                	  // A missing or non-numeric element leaves only that slot at 0.
	                	  values[m]=jsonArray.getInt(m);
	                  }
	                  catch (JSONException e)
	                  {
	                    e.printStackTrace();
	                  }
	              }
	              catch (JSONException e)
	              {
	                e.printStackTrace();
	                // A missing key drops that ball from hobbyValues even though its favor bit is
	                // set.
	                continue;
	              }
	              hobbyValues.put(i, values);
	            }
	      }
	          
	      buildHobbyViews();
	    }
	  }
	  /**
	   * Clears the three rows and adds an icon plus a level view for each entry in hobbyValues.
	   * Positions 1 to 5 go in the first row, 6 to 10 in the second and the rest in the third. It
	   * recomputes favorBits and returns it; hobbies at indexes 0 and 3 with bits 0 and 3 give 1 +
	   * 8 = 9.
	   */
	  final int buildHobbyViews()
	  {
	    int index = 0;
	    hobbyLayoutFirst.removeAllViews();
	    hobbyLayoutSecond.removeAllViews();
	    hobbyLayoutThird.removeAllViews();
	    List items = this.resourceManager.getBallList();
	    this.favorBits = 0;
	    LayoutInflater inf =LayoutInflater.from(activity);
	    for (int i = 0; i < items.size(); ++i)
	    {
	      if (this.hobbyValues.get(i) == null)
	        continue;
	      ++index;
	      View itemLevelView =inf.inflate(R.layout.cell_item_level, null);
	      this.hobbyCount=index;
	      this.currentItemView = inf.inflate(this.hobbyIconIds[i],
	          null);
	      this.currentItemView.findViewById(R.id.remove).setVisibility(View.GONE);
	      this.currentItemView.findViewById(R.id.level_star).setVisibility(View.GONE);
	      this.itemViews.add(currentItemView);
	      if (index < 6)
	      {
		        hobbyLayoutFirst.addView(currentItemView);
		        hobbyLayoutFirst.addView(itemLevelView);
		      }
	      else if (index < 11)
		      {
			        hobbyLayoutSecond.addView(currentItemView);
			        hobbyLayoutSecond.addView(itemLevelView);
			      }
	      else
		      {
			        hobbyLayoutThird.addView(currentItemView);
			        hobbyLayoutThird.addView(itemLevelView);
			      }
	      // Encodes list index i as the view id i + 100, so index 3 gets id 103.
	      currentItemView.setId(i + 100);
	      currentItemView.setOnClickListener(itemClickListener);
	      this.favorBits += 1 << ((ResourceManager.ListItem)items.get(i)).bit;
	    }
	    // The add view follows the last hobby. With 4 hobbies it goes in the first row; with 5 the
	    // first row is full, so it goes in the second.
	    if (this.hobbyCount < 5)
	    {
	      hobbyLayoutFirst.addView(addHobbyView);
	      addHobbyView.setVisibility(View.GONE);
	    }	    
	    else if (this.hobbyCount < 10)
	    {
	      this.hobbyLayoutSecond.addView(this.addHobbyView);
	      addHobbyView.setVisibility(View.GONE);
	    } 
	    else
	    {
	      this.hobbyLayoutThird.addView(this.addHobbyView);
	      addHobbyView.setVisibility(View.GONE);
	    }
	    // The first row already got the add view above. It is cleared and the add view added once
	    // more, leaving it the only child.
	    if (this.hobbyCount < 0)
	    {
	      hobbyLayoutFirst.removeAllViews();
	      hobbyLayoutFirst.addView(this.addHobbyView);
	      this.addHobbyView.setVisibility(View.GONE);
	    }
	    // In edit mode the markers and the add view are shown again on the new icons.
	    if (editing) 
	    	showHobbyAddButtons();
	    return this.favorBits;
	  }
	  
	  /**
	   * Builds the profile rows as ConfigViews; their numbers match the ids that onClick and
	   * onActivityResult test. Without a person, only an empty signature row is built.
	   */
	  final void showInfoItems()
	  {
	    ArrayList items = new ArrayList();
	    if (this.people!=null)
	    {
	      items.add(new ConfigItem(10001, "昵称", this.people.name));
	      items.add(new ConfigItem(10009, "年龄", new StringBuilder().append(this.people.age).toString()));
	      items.add(new ConfigItem(10008, "性别", this.people.gender?"女":"男"));
	      items.add(new ConfigItem(10002, "签名", this.people.sign));
	      items.add(new ConfigItem(10003, "常住地", "设置")); 
	    	}
	    else {
	      items.add(new ConfigItem(10002, "签名", ""));
	    }
	    infoLayout.removeAllViews();
	    for (int i = 0; i < items.size(); ++i)
	    {
	      ConfigItem configItem = (ConfigItem)items.get(i);
	      ConfigView configView = new ConfigView(this);
	      configView.init(configItem);
	      infoLayout.addView(configView);
	      // Rows of type 4 and disabled rows get no click listener.
	      if ((configItem.type == 4) || (!configItem.enabled))
	        continue;
	      configView.setOnClickListener(this);
	    }
	    // Shows the finance amount in orange, followed by the coin unit.
	    financeText.setText(Html.fromHtml(new StringBuilder().append("<font color=\"#FF5722\">").append(this.people.finance).append("</font> 枚").toString()));
	  }
	 /**
	  * Only coaches get rows, and then the coach layout is shown; otherwise the layout is just
	  * emptied. The level row indexes levelNames by people.level.
	  */
	 private void showCoachItems()
	  {
	    ArrayList items = new ArrayList();
	    if ((this.people != null) && (this.people.isCoach))
	    {
	      coachLayout.setVisibility(View.VISIBLE);
	      items.add(new ConfigItem(10005, "教练", this.resourceManager.getCoachType(this.people.coach_type).text));
	      items.add(new ConfigItem(10004, "等级", this.resourceManager.levelNames[this.people.level]));
	      items.add(new ConfigItem(10006, "教龄", new StringBuilder().append(this.people.coach_age).append("年").toString()));
	      items.add(new ConfigItem(10007, "收费", new StringBuilder().append(this.people.cost).append("/小时").toString()));
	    }
	    coachItemsLayout.removeAllViews();
	    for (int i = 0; i < items.size(); ++i)
	    {
	      ConfigItem configItem = (ConfigItem)items.get(i);
	      ConfigView configView = new ConfigView(this);
	      configView.init(configItem);
	      coachItemsLayout.addView(configView);
	      if ((configItem.type == 4) || (!configItem.enabled))
	        continue;
	      configView.setOnClickListener(this);
	    }
	  }
	 
	  /**
	   * The add view is set visible inside the loop, so it appears only when at least one hobby
	   * icon exists.
	   */
	  private void showHobbyAddButtons()
	  {
	    for (int i = 0; i < this.itemViews.size(); ++i)
	    {
	      View view = (View)this.itemViews.get(i);
	      view.findViewById(R.id.remove).setVisibility(View.VISIBLE);
	      view.findViewById(R.id.level_star).setVisibility(View.VISIBLE);
	      this.addHobbyView.setVisibility(View.VISIBLE);
	    }
	  }
	  private void hideHobbyAddButtons()
	  {
		for (int i = 0; i < this.itemViews.size(); ++i) {
			View view = (View) this.itemViews.get(i);
			view.findViewById(R.id.remove).setVisibility(View.GONE);
			view.findViewById(R.id.level_star).setVisibility(View.GONE);
			this.addHobbyView.setVisibility(View.GONE);
		}
	}
	  
/**
 * Shared by every hobby icon. As a field initializer it is set at construction, before parseFavor
 * attaches it.
 */
public View.OnClickListener itemClickListener=new HobbyItemClickListener(this);
	
		protected static final int CANCEL_UPDATE_LIST = 1;
	
	@Override
	public void onCancel() {
	}

	@Override
	public void onDialogItemClick(AdapterView<?> parent, View view, int position, long id) {	
	}

	@Override
	public void onOk() {
	}

	/**
	 * Builds the gender dialog once. Its OK and cancel buttons go to GenderOkListener and
	 * GenderCancelListener.
	 */
	private void initGenderDialog() {
		genderDialog = new GenderDialog(activity);
		genderDialog.setTitle("设置性别");
		genderDialog.setButtons("确定", new GenderOkListener(this), "取消", new GenderCancelListener(this));
	}
	
	/**
	 * Maps row ids to editors and request codes: age 0, signature 1, nickname 2 and location 4.
	 * The results are read in onActivityResult under the same codes.
	 */
	@Override
	public void onClick(View v) {
		int viewId=v.getId();
		if (viewId==10000) {  
			launchActivity(EditAvatarActivity.class);
		}
		else if (viewId==10001) {
			Intent intent=new Intent(this, EditNickActivity.class);
			startActivityForResult(intent, 2);
		}
        else if (viewId==10002) {
			Intent intent=new Intent(this, EditSignActivity.class);
			startActivityForResult(intent, 1);
		}
        else if (viewId==10003) {
        	Intent intent=new Intent(this, MyMapActivity.class);
        	// Only a manually set location is passed, so the map can open at the stored
        	// coordinates.
        	if(null!=people && people.isManualLoc)
        	{
        		intent.putExtra("longitude", people.longitude);
        		intent.putExtra("latitude", people.latitude);
        	}
        	this.startActivityForResult(intent, 4);
		}
        else if (viewId==10008)
        {
        	// The dialog is preset to the current gender before it is shown.
        	genderDialog.setGender(people.gender);
		    genderDialog.show();
        }
        else if(viewId==10009)
        {
        	Intent intent=new Intent(this, EditTextActivity.class);
        	intent.putExtra("title", "编辑年龄");
        	intent.putExtra("content",people.age+"");
        	intent.putExtra("type", 1);
			startActivityForResult(intent, 0);
        }
        else if(viewId==R.id.center_logout)
        {
        	// Order on logout: sign out if signed in, open the welcome screen with the login flag,
        	// drop the cached people list, finish, then broadcast "exit" on "com.message".
        	if(application.isLoggedIn())
    		{
        		application.logoutAccount();
    		}
        	Intent intent=new Intent(activity,WelcomeActivity.class);
        	intent.putExtra("login", true);
        	activity.startActivity(intent);
        	dataManager.setPeopleList(null);
			finish();
			
			Intent intentReceive=new Intent();  
			intentReceive.setAction("com.message");
			intentReceive.putExtra("type", "exit");
			localBroadcastManager.sendBroadcast(intentReceive); 
        }
        
        // This is a separate if, not else-if, so it is checked on every click.
        if(viewId==R.id.about_me){
        	Intent intent=new Intent();
        	intent.putExtra("URL",financeUrl);
        	intent.putExtra("Title", "关于约球币");
        	intent.setClass(this, ProfileWebview.class);
        	startActivity(intent);
        }
	}
	
    /**
     * Results other than RESULT_OK are ignored.
     */
    @Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			if(requestCode==0){
				String newAge=data.getStringExtra("text");
				try{
					// A non-numeric reply such as "abc" makes parseInt throw, and the age is left
					// unchanged.
					int age=Integer.parseInt(newAge);
					updateAge(age);
				}
				catch(Exception e){}
			}
			else if(requestCode==1)
			{
				String newSign=data.getStringExtra("text");
				// Only the row text changes here; no request is sent from this branch.
				TextView signText=(TextView)activity.findViewById(10002).findViewById(R.id.item_text);
				signText.setText(newSign);
			}
			else if(requestCode==2){
				String newName=data.getStringExtra("text");
				TextView nameText=(TextView)activity.findViewById(10001).findViewById(R.id.item_text);
				nameText.setText(newName);
				this.nameText.setText(newName);
			}
			else if(requestCode==3){
				drawableManager.showAvatarByUid(userId, avatarView);
			}
			else if(requestCode==4)
	    	{
				Bundle extras = data.getExtras();
	    		// Missing coordinates default to 0.
	    		double longitude = extras.getDouble("longitude", 0);
	    		double latitude = extras.getDouble("latitude", 0);
				MsgProto.Loc loc=new MsgProto.Loc();
				loc.longitude.set(longitude);
				loc.latitude.set(latitude);
				// The callback gets both coordinates with the request.
				requestHelper.sendRequest("set_loc", loc.toByteArray(), new LocationSaveCallback(this, longitude, latitude));	    		
	    	}
		}
	}
	
	/**
	 * Wraps the age in a MsgProto.Int and sends it as "update_age"; the callback also receives the
	 * age.
	 */
	private void updateAge(int age) {
		MsgProto.Int intField = new MsgProto.Int();
		intField.n.set(age);
		requestHelper.sendRequest("update_age", intField.toByteArray(), new AgeUpdateCallback(this,age));
	}
	
	/**
	 * Runs after onCreate and on every return to this screen, so the club list is refreshed each
	 * time.
	 */
	@Override
	protected void onResume()
	  {
	    super.onResume();
	    loadData();
	  }
	/**
	 * Cached clubs are shown at once while the request is in flight. The item listener is set
	 * again on each resume.
	 */
	private void loadData() {
		requestClubList();
		clubs = dataManager.getClubs();
		refreshListCir();
		clubList.setOnItemClickListener(new ClubItemClickListener(this));
	}
	
	/**
	 * Sends the last sync time for this user. It sends 0 while clubs is null, as on the first
	 * resume, because loadData reads the cache only after this call.
	 */
	private void requestClubList()
	  {
	    MsgProto.Time time = new MsgProto.Time();
	    long dbTime;
	    if (this.clubs != null)
	    {
	      SharedPreferences prefs=this.preferences;
	      // For user id 42 the key is "get_join_club_list42".
	      String key=new StringBuilder(String.valueOf(joinClubListAction)).append(this.userId).toString();
	      dbTime = prefs.getLong(key, 0L);
	    }
	    else
	    {
	      dbTime = 0L;
	    }
	    time.time.set(dbTime);
	    this.requestHelper.sendRequest(this.joinClubListAction, time.toByteArray(),
	      new ClubListCallback(this));
	  }
	  
	
	  /**
	   * The first call builds the adapter with the clubs list as it is. Later calls pass the
	   * filtered list, or null when there are no clubs. A listener, if set, is told whether clubs
	   * is empty.
	   */
	  public void refreshListCir()
	  {
		  if(null==clubAdapter)
		  {
			  clubAdapter=new HorizontalListViewClubAdapter(application, activity, clubs);
			  clubList.setAdapter(clubAdapter);
		  }
		  else {
			  if(clubs!=null)
			  {
				  List<ClubInfo> filteredCircles=filterClubs();
				  clubAdapter.setData(filteredCircles);
			  }
			  else
			  {
				  clubAdapter.setData(null);
		      }
		  }
		  if(null!=refreshListener)
		  {
			  if(clubs!=null&&clubs.size()>0)
			  {
				  refreshListener.onListNotEmpty();
			  }
			  else
			  {
				  refreshListener.onListEmpty();
			  }
		  }
		  
	  }
	  
	private SparseBooleanArray typeFilter;
	ClubInfo selectedClub = null;
	
	/**
	 * With no filter it returns the same list. Otherwise it keeps the clubs whose type maps to
	 * true; for example, with only type 2 set, clubs of types 1 and 3 are dropped.
	 */
	private List<ClubInfo> filterClubs() {
		List<ClubInfo> filteredClubs=null;
		if(typeFilter==null){
			filteredClubs=clubs;
		}
		else{
			if(clubs!=null){
				filteredClubs=new ArrayList<ClubInfo>();
				for(int i=0;i<clubs.size();i++){
					ClubInfo circleInfo=clubs.get(i);
					if(typeFilter.get(circleInfo.type)){
						filteredClubs.add(circleInfo);
					}
				}
			}
		}
		return filteredClubs;
	}
	  
    protected static final int UPDATE = 2;
    /**
     * Posts updateType, such as UPDATE or CANCEL_UPDATE_LIST, to CenterHandler when a handler
     * exists.
     */
    @Override
    public void sendMessage(int updateType)
    	  {
    	    if (this.handler != null)
    	    {
    	      Message message = Message.obtain(this.handler, updateType);
    	      this.handler.sendMessage(message);
    	    }
    	  }
    
    /**
     * The reverse of parseFavor: it writes each hobby's three values under its bit number, for
     * example {"5":[3,1,2]}, and sends that with favorBits as "set_favor". favorBits must already
     * match hobbyValues, which buildHobbyViews ensures.
     */
    public void updateFavor()
    {
      MsgProto.Id id = new MsgProto.Id();
      id.id.set(favorBits);
      JSONObject json = new JSONObject();
      try
      {
        List items = resourceManager.getBallList();
        for (int i = 0; i < items.size(); ++i)
        {
          if (hobbyValues.get(i) == null)
            continue;
          int[] values = (int[])hobbyValues.get(i);
          JSONArray array = new JSONArray();
          array.put(values[0]);
          array.put(values[1]);
          array.put(values[2]);
          json.put("" + ((ResourceManager.ListItem)items.get(i)).bit, array);
        }
      }
      catch (JSONException e)
      {
        e.printStackTrace();
      }
      Log.d(this.logTag, json.toString());
      String str = json.toString();
      id.extra.set(str);
      this.requestHelper.sendRequest("set_favor", id.toByteArray(),
          new FavorSaveCallback2(this, str));
    }
    
    /**
     * A back key press while editing leaves edit mode. The event then does not reach super, so the
     * activity stays open.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction()==KeyEvent.ACTION_DOWN) {
			if(editing)
			{
				exitEditMode();
				return false;
			}
		}
		return super.dispatchKeyEvent(event);
	}
}
