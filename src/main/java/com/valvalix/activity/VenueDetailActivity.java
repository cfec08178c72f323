/*
 * Shows one venue's name, address, phone, description, fields and favourite state. From here the
 * user can call the venue, open a map, toggle the favourite or open the venue talk screen.
 * loadVenue first looks the venue up locally by the intent's id, and asks the server with
 * get_venue only when nothing is stored. Pull-to-refresh repeats that request, and cancel stops
 * all tasks. Replies go to VenueDetailCallback, and sendMessage posts codes to VenueDetailHandler;
 * both are built around this activity. showVenue redraws every part from the venue field.
 */
package com.valvalix.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.valvalix.BaseActivity;
import com.valvalix.BaseDialog;
import com.valvalix.R;
import com.valvalix.data.ConfigItem;
import com.valvalix.entity.FieldInfo;
import com.valvalix.entity.VenueInfo;
import com.valvalix.persistent.Entity;
import com.valvalix.popupwindow.MenuPopupWindow;
import com.valvalix.proto.MsgProto;
import com.valvalix.view.ConfigView;
import com.valvalix.view.HeaderLayout;
import com.valvalix.view.HeaderLayout.HeaderStyle;
import com.valvalix.view.RefreshView;
import com.valvalix.view.RefreshView.OnCancelListener;
import com.valvalix.view.RefreshView.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VenueDetailActivity extends BaseActivity implements
		View.OnClickListener, MenuPopupWindow.OnItemClickListener, RefreshView.OnCancelListener, RefreshView.OnRefreshListener {

	private int venueId;
	TextView nameBoldView;
	TextView nameView;
	TextView infoView;
	TextView detailView;
	
	ViewGroup basicInfoContainer, fieldContainer;
	Button favorButton;
	private Button talkButton;
	VenueInfo venue;
	BaseDialog confirmDialog;
	Handler handler = new VenueDetailHandler(this);
	RefreshView refreshView;

	private static final int UPDATE = 1;
	private static final int UPDATE_CANCEL = 2;

	/**
	 * The dialog is built once in initView. onClick only replaces its message with one that
	 * contains the number before showing it.
	 */
	private void initDialog() {
		confirmDialog = BaseDialog.getDialog(this, "提示", "是否要拨打电话",
				"确认", new CallPhoneConfirmListener(this), "取消",
				new VenueDetailDismissListener(this));
	}

	/**
	 * The address row uses id 10001 and the phone row uses 10002. These are the ids onClick checks
	 * to open the map or the call dialog.
	 */
	private void populateBasicInfo() {
		List<ConfigItem> list = new ArrayList<ConfigItem>();
		ConfigItem item = new ConfigItem(10001, venue.address,
				R.drawable.address_arrow, 0);
		list.add(item);
		item = new ConfigItem(10002, venue.phone,
				R.drawable.tel_arrow, 0);
		list.add(item);
		basicInfoContainer.removeAllViews();
		for (int i = 0; i < list.size(); i++) {
			item = list.get(i);
			ConfigView t = new ConfigView(this);
			t.init(item);
			basicInfoContainer.addView(t);
			t.setOnClickListener(this);
		}
	}

	/**
	 * Inflates one field_info view for each FieldInfo. An optional value hides its own TextView
	 * when it is empty, or for amount when it is not above zero. The category line is always set
	 * from resourceManager by field type. A null list leaves the container empty.
	 */
	private void populateFields() {
		List<FieldInfo> list = venue.fl;
		fieldContainer.removeAllViews();
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				FieldInfo item = list.get(i);
				View view = LayoutInflater.from(this).inflate(
						R.layout.field_info, null);
				TextView priceView = (TextView) view
						.findViewById(R.id.tv_price);
				TextView typeView = (TextView) view.findViewById(R.id.tv_type);
				TextView posView = (TextView) view.findViewById(R.id.tv_pos);
				TextView feeView = (TextView) view.findViewById(R.id.tv_fee);
				TextView partView = (TextView) view.findViewById(R.id.tv_part);
				if (!TextUtils.isEmpty(item.cost)) {
					priceView.setText("收费:" + item.cost);
				} else {
					priceView.setVisibility(View.GONE);
				}
				if (!TextUtils.isEmpty(item.material)) {
					typeView.setText("材质:" + item.material);
				} else {
					typeView.setVisibility(View.GONE);
				}
				feeView.setText("类别:"
						+ resourceManager.getType(item.type).name);
				if (!TextUtils.isEmpty(item.pos)) {
					posView.setText(item.pos);
				} else {
					posView.setVisibility(View.GONE);
				}
				if (item.amount > 0) {
					partView.setText("数量:" + item.amount);
				} else {
					partView.setVisibility(View.GONE);
				}
				fieldContainer.addView(view);
			}
		}
	}

	/**
	 * A venue that is already loaded adds its updateTime to the request; otherwise only the id is
	 * sent.
	 */
	private void requestVenue() {
		MsgProto.Id idMessage = new MsgProto.Id();
		idMessage.id.set(venueId);
		if (venue != null) {
			idMessage.time.set(venue.updateTime);
		}
		requestHelper.sendRequest("get_venue", idMessage
				.toByteArray(), new VenueDetailCallback(this));
	}

	/**
	 * The bold name view is drawn with a stroked paint of width 3 and fake bold. Then the name,
	 * info rows, detail text, fields and favourite label are refreshed in turn. venue must be
	 * non-null when this is called.
	 */
	final void showVenue() {
		TextPaint p = nameBoldView.getPaint();
		p.setStrokeWidth(3);
		p.setStyle(Paint.Style.STROKE);
		p.setFakeBoldText(true);
		nameBoldView.setText(venue.name);
		nameView.setText(venue.name);
		populateBasicInfo();
		detailView.setText(venue.detail);
		populateFields();
		updateFavorButton();
	}

	private void updateFavorButton() {
		if (venue.isFavor) {
			favorButton.setText("取消收藏");
		} else {
			favorButton.setText("收藏");
		}
	}

	/**
	 * A missing id extra gives 0. A stored venue is shown at once without any request, so newer
	 * data arrives only through pull-to-refresh.
	 */
	private void loadVenue() {
		venueId = getIntent().getIntExtra("id", 0);
		venue = dataManager.findVenue(venueId);
		if (venue != null) {
			showVenue();
		} else {
			requestVenue();
		}
	}

	private HeaderLayout header;

	protected void initView() {
		setContentView(R.layout.venue_detail);
		refreshView = (RefreshView) findViewById(R.id.refresh);
		nameBoldView = (TextView) findViewById(R.id.tv_name_bold);
		nameView = (TextView) findViewById(R.id.tv_name);
		infoView = (TextView) findViewById(R.id.tv_info);
		detailView = (TextView) findViewById(R.id.tv_detail);
		basicInfoContainer = (ViewGroup) findViewById(R.id.layout_container);
		fieldContainer = (ViewGroup) findViewById(R.id.layout_field_container);
		header = (HeaderLayout) findViewById(R.id.pullto_refresh_bar);
		header.init(HeaderLayout.HeaderStyle.DEFAULT_TITLE);
		header.setDefaultTitle("场馆详情", null);
		favorButton = (Button) findViewById(R.id.btn_favor);
		talkButton = (Button) findViewById(R.id.btn_talk);
		View imageButton = findViewById(R.id.image_button);
		if(!application.isLoggedIn()){
			imageButton.setVisibility(View.GONE);
		}
		initDialog();
	}

	protected void initListener() {
		favorButton.setOnClickListener(this);
		refreshView.setOnRefreshListener(this);
		refreshView.setOnCancelListener(this);
		talkButton.setOnClickListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		initListener();
		loadVenue();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// The pattern used with matches() accepts only strings made of digits and hyphens. For
		// example, 010-1234 opens the dialog, while 1234 ext 5 or an empty string returns without
		// doing anything.
		if(id == 10002){
			String phone = venue.phone;
			final String REGEX_PHONE="[\\d-]+?";
			Pattern p=Pattern.compile(REGEX_PHONE);
			Matcher m=p.matcher(phone);
			if(!m.matches()){
				return;
			}
			confirmDialog.setMessage("是否要拨打电话" + phone + "？");
			confirmDialog.show();
		}else if(id == 10001){
			// Coordinates of exactly 0,0 count as no location. Otherwise the map opens with click
			// set to false.
			if(venue.latitude==0&&venue.longitude==0){
				return;
			}
			Intent i = new Intent(this, MyMapActivity.class);
			i.putExtra("longitude", venue.longitude);
			i.putExtra("latitude", venue.latitude);
			i.putExtra("click",false);
			startActivity(i);
		}else if(venue==null){
			return;
		}else if(v==favorButton){
			// Flips the favourite flag, saves the whole venue entity and updates the button label.
			// Only adding a favourite shows a message.
			venue.isFavor=!venue.isFavor;
			dataManager.persistEntity((Entity) venue);
			if (venue.isFavor) {
				showMessage("您已成功收藏场馆，该场馆将在通讯录常用球馆列表中展示");
			}
			updateFavorButton();
		}else if(v==talkButton){
			Intent i = new Intent(this, VenueTalkActivity.class);
			i.putExtra("id", venue.id);
			startActivity(i);
		}
	};


	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * A refresh reuses requestVenue, so the updateTime of a loaded venue is sent along with it.
	 */
	@Override
	public void onRefresh() {
		requestVenue();
	}

	@Override
	public void onCancel() {
		cancelAllTasks();
	}

	@Override
	public void onClick(int command) {

	}

	/**
	 * Message.obtain takes a pooled message already bound to handler. The overload below also sets
	 * arg1.
	 */
	public void sendMessage(int what) {
		if (handler != null) {
			Message message = Message.obtain(handler, what);
			handler.sendMessage(message);
		}
	}

	public void sendMessage(int what, int arg1) {
		if (handler != null) {
			Message message = Message.obtain(handler, what);
			message.arg1 = arg1;
			handler.sendMessage(message);
		}
	}
}
