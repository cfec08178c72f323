/*
 * Shows one venue: its name, address, phone, favourite state, picture and the list of its fields,
 * plus its messages. The venue is looked up in the data manager by the intent's id. initViews then
 * lays out the fields, asks the server for venue messages and reads up to 200 stored ones. Taps on
 * the phone, map, talk and favourite areas show a call prompt, open a map or the venue talk page,
 * or toggle the favourite; every tap is ignored when no venue was found. sendMessage hands a
 * message list to the handler.
 */
package com.valvalix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvalix.BaseActivity;
import com.valvalix.BaseApplication;
import com.valvalix.BaseDialog;
import com.valvalix.R;
import com.valvalix.entity.FieldInfo;
import com.valvalix.entity.Message;
import com.valvalix.entity.VenueInfo;
import com.valvalix.manager.ResourceManager;
import com.valvalix.persistent.Entity;
import com.valvalix.persistent.EntityManager;
import com.valvalix.proto.MsgProto;
import com.valvalix.view.HeaderLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 球场详情页面
 */
public class GroundDetail extends BaseActivity implements View.OnClickListener {
	static final int UPDATE_MESSAGE_LIST = 1;
	List<Message> messages;
	/**
	 * Sent as the message id in fetchMessages, where it is narrowed to int.
	 */
	long lastMessageId;
	VenueInfo venue;
	TextView nameText, addressText, phoneText;
	LinearLayout mapLayout, phoneLayout, talkLayout;
	private HeaderLayout headerView;
	TextView talkText;
	private ImageView favorIcon, venueImage;
	private RelativeLayout favorLayout, noticeLayout;
	private int venueId;
	BaseDialog callDialog;
	private LinearLayout fieldContainer;
	protected List<Message> messageList = new ArrayList<Message>();
	Handler handler = new GroundDetailHandler(this);

	private void fetchMessages() {
		if (application.isLoggedIn()) {
			MsgProto.GroupMessage groupMessage = new MsgProto.GroupMessage();
			groupMessage.aid.set(venueId);
			// The cast to int wraps ids beyond the int range.
			groupMessage.id.set((int) lastMessageId);
			// Type 5 matches the toType=5 filter used in loadMessages.
			groupMessage.type.set(5);
			requestHelper.sendRequest("get_message", groupMessage.toByteArray(),
					new VenueMessageResponse(this));
		}
	}

	@SuppressWarnings("unchecked")
	private void loadMessages() {
		// Falls back to the current venueId when no venue was found.
		venueId = venue != null ? venue.id : venueId;
		EntityManager manager = application.getEntityManagerFactory().createEntityManager();
		// Reads stored venue messages newest first; the limit "0,200" means offset 0 and at most
		// 200 rows.
		messages = (List<Message>) manager.query(Message.class, false,
				"aid=? and toType=5",
				new String[] { venueId + "" }, null, null, "id desc", "0,"
						+ 200);
		manager.close();
	}

	private void loadVenue() {
		// A missing "id" extra gives 0. When findVenue returns null, the text views keep their
		// layout values.
		venueId = getIntent().getIntExtra("id", 0);
		venue = dataManager.findVenue(venueId);
		if (venue != null) {
			nameText.setText(venue.name);
			addressText.setText(venue.address);
			phoneText.setText(venue.phone);
			if (venue.isFavor) {
				favorIcon.setBackgroundResource(R.drawable.activity_selected);
			} else {
				favorIcon.setBackgroundResource(R.drawable.activity_select);
			}
			loadVenueImage();
		}
	}

	private void showFields() {
		List<FieldInfo> fieldList = venue != null ? venue.fl : null;
		// Clears the old rows first, so a repeated call does not duplicate them.
		fieldContainer.removeAllViews();
		if (fieldList != null) {
			for (int i = 0; i < fieldList.size(); i++) {
				FieldInfo field = fieldList.get(i);
				View cell = LayoutInflater.from(this).inflate(
						R.layout.field_venue_detail, null);
				View line = LayoutInflater.from(this).inflate(
						R.layout.field_venue_detail_line, null);
				ImageView icon = (ImageView) cell
						.findViewById(R.id.venue_field_detail_icon);
				TextView fieldNameText = (TextView) cell
						.findViewById(R.id.venue_field_detail_name);
				TextView infoText = (TextView) cell
						.findViewById(R.id.venue_field_detail_info);
				ResourceManager.ListItem listItem = resourceManager
						.getListItem(field.type);
				fieldNameText.setText(listItem.name);
				icon.setImageResource(listItem.iconRes);
				// Joins position and material with a slash: pos "A" with material "turf" gives
				// "A/turf", only a material gives "turf", and neither gives an empty line.
				String info = "";
				if (!TextUtils.isEmpty(field.pos)) {
					info = field.pos;
				}
				if (!TextUtils.isEmpty(field.material)) {
					if (info.length() > 0) {
						info += "/";
					}
					info += field.material;
				}
				infoText.setText(info);
				fieldContainer.addView(cell);
				// The field is stored as the tag so the shared click listener can read it back.
				cell.setTag(field);
				cell.setOnClickListener(fieldClickListener);
				// 最后一个场地后面不加分隔线
				if (fieldList.size() - i > 1) {
					// With three fields, separators follow i = 0 and i = 1 only.
					fieldContainer.addView(line);
				}
			}
		}
	}

	private View.OnClickListener fieldClickListener = new VenueFieldClickListener(this);

	private void loadVenueImage() {
		// Called only when venue is set. The picture is chosen by the first field's type, with
		// venue_bad passed as the fallback resource. A type with no list item leaves the image
		// unchanged, and a venue with no fields shows venue_bad.
		if (venue.fl != null && venue.fl.size() > 0) {
			int type = venue.fl.get(0).type;
			ResourceManager.ListItem listItem = resourceManager.getListItem(type);
			if (listItem != null) {
				String url = BaseApplication.DOMAIN + "images/bar_"
						+ listItem.imageKey + ".jpg";
				drawableManager.showAvatarWithResource(url, venueImage, R.drawable.venue_bad);
			}
		} else {
			venueImage.setImageResource(R.drawable.venue_bad);
		}
	}

	private void createCallDialog() {
		// Built once with a generic message; the phone tap replaces the text with the number
		// before showing it.
		callDialog = BaseDialog.getDialog(this, "提示", "是否要拨打电话", "确认",
				new CallConfirmListener(this), "取消", new CallCancelListener(this));
	}

	protected void initViews() {
		nameText = (TextView) findViewById(R.id.ground_detail_ground_name);
		addressText = (TextView) findViewById(R.id.ground_detail_address);
		mapLayout = (LinearLayout) findViewById(R.id.ground_detail_map_icon);
		phoneLayout = (LinearLayout) findViewById(R.id.ground_detail_phone);
		phoneText = (TextView) findViewById(R.id.ground_detail_phone_number);
		noticeLayout = (RelativeLayout) findViewById(R.id.notice_list_enter);
		headerView = (HeaderLayout) findViewById(R.id.ground_detail_header);
		headerView.setDefaultTitle("球场详情", null);
		headerView.setBackButton();
		favorLayout = (RelativeLayout) findViewById(R.id.ground_detail_favor_layout);
		favorIcon = (ImageView) findViewById(R.id.ground_detail_favor);
		venueImage = (ImageView) findViewById(R.id.venue_detail_image);
		fieldContainer = (LinearLayout) findViewById(R.id.ground_detail_field_layout);
		talkText = (TextView) findViewById(R.id.ground_detail_talk);
		talkLayout = (LinearLayout) findViewById(R.id.ground_detail_talk_layout);

		// Order matters below: loadVenue sets venue and venueId, which showFields, fetchMessages
		// and loadMessages all read.
		noticeLayout.setVisibility(View.GONE);
		createCallDialog();
		loadVenue();
		showFields();
		fetchMessages();
		loadMessages();
	}

	protected void bindListeners() {
		noticeLayout.setOnClickListener(this);
		mapLayout.setOnClickListener(this);
		phoneLayout.setOnClickListener(this);
		favorLayout.setOnClickListener(this);
		talkText.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (venue == null) {
			return;
		}
		switch (v.getId()) {
		case R.id.notice_list_enter:
			launchActivity(NoticeContent.class);
			break;
		case R.id.ground_detail_phone:
			// matches() needs the whole string to be digits and hyphens: "010-1234" opens the
			// dialog, while "+86 10" or an empty string does not.
			String phone = venue.phone;
			// 不能包含除数字和减号外的字符
			if (Pattern.compile("[\\d-]+?").matcher(phone).matches()) {
				callDialog.setMessage("是否要拨打电话" + phone + "？");
				callDialog.show();
			}
			break;
		case R.id.ground_detail_map_icon:
			// Zero latitude and longitude together mean no location, so no map opens.
			if (venue.latitude == 0 && venue.longitude == 0) {
				break;
			}
			Intent intent = new Intent(GroundDetail.this, MyMapActivity.class);
			intent.putExtra("longitude", venue.longitude);
			intent.putExtra("latitude", venue.latitude);
			intent.putExtra("click", false);
			startActivity(intent);
			break;
		case R.id.ground_detail_talk:
			Intent intent1 = new Intent(GroundDetail.this,
					VenueTalkActivity.class);
			intent1.putExtra("id", venue.id);
			startActivity(intent1);
			break;
		case R.id.ground_detail_favor_layout:
			if (venue != null) {
				// The favourite flag is flipped and persisted at once; only adding a favourite
				// shows a toast.
				venue.isFavor = !venue.isFavor;
				dataManager.persistEntity((Entity) venue);
				if (venue.isFavor) {
					showToast("您已成功收藏场馆，该场馆将在我的收藏球馆列表中展示");
					favorIcon.setBackgroundResource(R.drawable.activity_selected);
				} else {
					favorIcon.setBackgroundResource(R.drawable.activity_select);
				}
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.selected_ground_detail);
		initViews();
		bindListeners();
	}

	public void sendMessage(int what, List<Message> obj) {
		if (handler != null) {
			// android.os.Message is written out in full because the imported Message is the entity
			// class.
			android.os.Message message = android.os.Message.obtain(handler,
					what);
			message.obj = obj;
			handler.sendMessage(message);
		}
	}
}
