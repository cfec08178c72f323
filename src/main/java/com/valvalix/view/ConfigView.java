/*
 * A settings row built from a ConfigItem: init inflates one of four layouts chosen by the item's
 * type, fills in the title, subtitle, avatar, switch or unread dot, then adds the row to this
 * layout. Which child fields are set depends on the type, so the later methods rely on init having
 * run with a matching type. Sizes are given in dp and multiplied by the display density.
 */
package com.valvalix.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvalix.BaseApplication;
import com.valvalix.R;
import com.valvalix.data.ConfigItem;

public class ConfigView extends LinearLayout {
	private LayoutInflater inflater;
	public View itemView;
	private TextView titleView;
	private TextView subtitleView;
	private SwitchButton switchButton;
	private ImageView iconView;
	private View unreadDot;
	/**
	 * The ConfigItem type passed to init; 1, 2, 3, 4 and 6 have layouts.
	 */
	int itemType;
	Context context; 

	public ConfigView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setContext(context);
	}

	public ConfigView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setContext(context);
	}

	public ConfigView(Context context) {
		super(context);
		setContext(context);
	}

	private void setContext(Context context) {
		this.context = context;
	}

	public SwitchButton getSwitchButton() {
		return switchButton;
	}	
	
	public void init(ConfigItem configItem) {

		Resources res = context.getResources();
		// Converts dp to px: at density 2, a padding of 5 becomes 10 px and 15 becomes 30 px.
		float density = res.getDisplayMetrics().density;
		
		inflater = LayoutInflater.from(this.context);
		itemType = configItem.type;

		switch (itemType) {
		// Text row: extra is the left drawable resource and level the right one, where 0 means
		// none. When level is 0 the title width becomes WRAP_CONTENT; the cast requires a
		// RelativeLayout parent in config_text.
		case 1:
			itemView = inflater.inflate(R.layout.config_text, null);
			titleView = (TextView) itemView.findViewById(R.id.textview);
			titleView.setText(configItem.title);
			
			unreadDot = itemView.findViewById(R.id.unread_dot);
			
			titleView.setCompoundDrawablePadding((int) (density * 5));
			titleView.setCompoundDrawablesWithIntrinsicBounds(configItem.extra, 0, configItem.level, 0);
			
			if (configItem.level == 0) {
				((RelativeLayout.LayoutParams) titleView.getLayoutParams()).width = LayoutParams.WRAP_CONTENT;
			}
			break;
		// Title with content: extra goes on the left of the title, and level goes on the right of
		// the content text.
		case 2:
			itemView = inflater.inflate(R.layout.config_content, null);
			titleView = (TextView) itemView.findViewById(R.id.title);
			subtitleView = (TextView) itemView.findViewById(R.id.content);
			titleView.setText(configItem.title);
			subtitleView.setText(configItem.description);
			
			titleView.setCompoundDrawablePadding((int) (density * 5));
			titleView.setCompoundDrawablesWithIntrinsicBounds(configItem.extra, 0, 0, 0);
			subtitleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, configItem.level, 0);
			break;
		// The hint value is passed to the app's drawable manager, which shows it as an avatar in
		// iconView.
		case 3:
			itemView = inflater.inflate(R.layout.config_content_icon, null);
			titleView = (TextView) itemView.findViewById(R.id.title);
			iconView = (ImageView) itemView.findViewById(R.id.content);
			titleView.setText(configItem.title);
			BaseApplication.app.getDrawableManager().showAvatarWithResource(configItem.hint,
					iconView, 0);

			titleView.setCompoundDrawablesWithIntrinsicBounds(configItem.extra, 0, 0, 0);	
			break;
		case 4:
			// The switch row; its id goes on the SwitchButton below, not on the row.
			itemView = inflater.inflate(R.layout.config_content_switch, null);
			titleView = (TextView) itemView.findViewById(R.id.title);
			switchButton = (SwitchButton) itemView.findViewById(R.id.content);
			titleView.setText(configItem.title);

			titleView.setCompoundDrawablesWithIntrinsicBounds(configItem.extra, 0, 0, 0);
			break;
		case 6:
			itemView = inflater.inflate(R.layout.config_text, null);
			titleView = (TextView) itemView.findViewById(R.id.textview);
			titleView.setText(configItem.title);
			
			unreadDot = itemView.findViewById(R.id.unread_dot);
		
			// Here level is a drawable resource id loaded directly and given a 30 dp square bound
			// (90 px at density 3), which setCompoundDrawables needs.
			Drawable drawable = res.getDrawable(configItem.level);
			ColorStateList colors = res.getColorStateList(R.color.config_content);
			titleView.setTextColor(colors);
		
			drawable.setBounds(0, 0, (int) (density * 30), (int) (density * 30));
			titleView.setCompoundDrawables(null, null, drawable, null);
			break;
		default:
			break;
		}
		
		// For a switch row, findViewById with the item id finds the SwitchButton; for other types
		// it finds this ConfigView.
		if (itemType == 4) {
			switchButton.setId(configItem.id);
		} else {
			setId(configItem.id);
		}
		
		itemView.setPadding((int) (density * 15), 0, (int) (density * 15), 0);
		
		// With a null root, the inflated row has no layout params, so addView supplies default
		// LinearLayout params whose width is then set to MATCH_PARENT. Each call to init adds
		// another row.
		addView(itemView);
		((LinearLayout.LayoutParams) itemView.getLayoutParams()).width = LinearLayout.LayoutParams.MATCH_PARENT;
	}
	
	@SuppressLint("ResourceAsColor")
	public void setDarkTitle() {
		// titleView is null before init or for a type with no layout, so this call then does
		// nothing.
		if (titleView != null) {
			Resources res = context.getResources();
			ColorStateList colors = res.getColorStateList(R.color.config_title);
			titleView.setTextColor(colors);
		}
	}
	
	@SuppressLint("ResourceAsColor")
	public void setLightTitle() {
		if (titleView != null) {
			Resources res = context.getResources();
			ColorStateList colors = res.getColorStateList(R.color.config_content);
			titleView.setTextColor(colors);
		}
	}
	
	/**
	 * unreadDot is looked up only for types 1 and 6.
	 */
	public void showNoRead() {
		unreadDot.setVisibility(View.VISIBLE);
	}
}
