/*
 * Creates or edits a venue. The form covers name, phone, address, details and coordinates, and the
 * screen lists the venue's fields below the form. An id extra above zero loads a stored venue and
 * fills the form. Submit sends a register_venue request, with the venue id only when editing.
 * Coordinates come from MyMapActivity (request code 0). Adding or editing a field opens
 * RegisterFieldActivity (request code 1). When that returns, the form is refilled so the list
 * reloads from dataManager.
 */
package com.valvalix.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.valvalix.BaseActivity;
import com.valvalix.R;
import com.valvalix.entity.FieldInfo;
import com.valvalix.entity.VenueInfo;
import com.valvalix.proto.MsgProto.Venue;
import com.valvalix.view.HandyTextView;
import com.valvalix.view.HeaderLayout;
import com.valvalix.view.HeaderLayout.HeaderStyle;

public class RegisterVenueActivity extends BaseActivity implements
		OnClickListener {

	EditText nameInput;
	EditText phoneInput;
	EditText detailInput;
	EditText addressInput;
	private HeaderLayout header;
	Button submitButton;
	private HandyTextView locationText;
	ViewGroup fieldContainer;
	View addFieldView;
	private View locationView;
	/**
	 * Both coordinates stay 0.0 until a venue is loaded or the map screen returns a location.
	 */
	double longitude;
	double latitude;
	/**
	 * Null in create mode. The add-field click, the trash button and submit each check it before
	 * using it.
	 */
	VenueInfo venue;
	private View backButton;

	private void fillForm() {
		nameInput.setText(venue.name);
		phoneInput.setText(venue.phone);
		addressInput.setText(venue.address);
		detailInput.setText(venue.detail);
		longitude = venue.longitude;
		latitude = venue.latitude;
		locationText.setText("经纬度" + ":" + longitude + "," + latitude);
		loadFields();
		header.setDefaultTitle("编辑场馆", null);
	}

	private void loadFields() {
		// Replaces the venue's field list with the local store's current list, so fields added or
		// edited elsewhere appear.
		venue.fl = dataManager.listFields(venue.id);
		// Clears the old rows first, so repeated calls from onActivityResult don't stack duplicate
		// rows.
		fieldContainer.removeAllViews();
		if (venue.fl != null) {
			for (int i = 0; i < venue.fl.size(); i++) {
				FieldInfo fieldInfo = venue.fl.get(i);
				View view = LayoutInflater.from(RegisterVenueActivity.this)
						.inflate(R.layout.field_list_item, null);
				TextView priceText = (TextView) view
						.findViewById(R.id.game_info_price_field);
				TextView materialText = (TextView) view
						.findViewById(R.id.register_field_material_input);
				TextView posText = (TextView) view
						.findViewById(R.id.register_field_pos);
				TextView categoryText = (TextView) view
						.findViewById(R.id.field_list_item_category);
				TextView amountText = (TextView) view
						.findViewById(R.id.register_field_amount);
				priceText.setText("收费:" + fieldInfo.cost);
				materialText.setText("材质:" + fieldInfo.material);
				posText.setText(fieldInfo.pos);
				categoryText.setText("类别:"
						+ resourceManager.getCategory(fieldInfo.type).name);
				amountText.setText("数量:" + fieldInfo.amount);
				// The row's list index becomes its view id. onClick's final branch uses it to
				// index venue.fl. With three fields, the rows get ids 0, 1 and 2.
				view.setId(i);
				view.setOnClickListener(this);
				fieldContainer.addView(view);
			}
		}	
	}
	private void loadVenue() {
		int id = getIntent().getIntExtra("id",
				0);
		// Without a positive id the screen stays in create mode and venue remains null.
		if(id > 0){
			venue = dataManager.findVenue(id);
			if(venue != null){
				fillForm();
			}
		}
	}
	protected void bindViews() {
		nameInput = (EditText) findViewById(R.id.register_venue_name_input);
		phoneInput = (EditText) findViewById(R.id.login_phone_inputtext);
		detailInput = (EditText) findViewById(R.id.location_detail_input);
		addFieldView = (View) findViewById(R.id.register_venue_add_field_btn);
		backButton = (View) findViewById(R.id.field_back_iv);
		locationText = (HandyTextView) findViewById(R.id.register_venue_location_text);
		locationView = (View) findViewById(R.id.register_venue_location_view);
		addressInput = (EditText) findViewById(R.id.address_input);
		submitButton = (Button) findViewById(R.id.register_submit_button);
		fieldContainer = (ViewGroup) findViewById(R.id.register_venue_field_container);
		header = (HeaderLayout) findViewById(R.id.title_layout);
		header.init(HeaderStyle.TITLE_RIGHT_IMAGEBUTTON);
		header.setTitleRightImageButton("登记场馆", null,
				R.drawable.header_bottom_ducnment_trash_bt,
				new RegisterVenueActivity$OnRightImageButtonClickListener(this));
	}

	protected void bindListeners() {
		submitButton.setOnClickListener(this);
		locationView.setOnClickListener(this);
		backButton.setOnClickListener(this);
		addFieldView.setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (resultCode) {
		case Activity.RESULT_OK:
			// Code 0 is the map picker, which returns longitude and latitude extras. A missing
			// extra falls back to 0.0.
			if (requestCode == 0) {
				Bundle bundle = data.getExtras();
				longitude = bundle.getDouble("longitude", 0.00);
				latitude = bundle.getDouble("latitude", 0.00);
				
				locationText.setText("经纬度" + ":" + longitude + "," + latitude);
			}else if(requestCode == 1){
				setResult(Activity.RESULT_OK);
				fillForm();
				
			}

			break;
		}
	}

	@Override
	public void onClick(View view) {
		if (view == submitButton) {
			String name = nameInput.getText().toString();
			String phone = phoneInput.getText().toString();
			String detail = detailInput.getText().toString();
			String address = addressInput.getText().toString();
			// A name that is empty or only whitespace is rejected before any request goes out.
			if (name.trim().length() == 0) {
				showMessage("请输入场馆名称");
				return;
			}

			Venue venue = new Venue();

			venue.name.set(name);
			venue.phone.set(phone);
			venue.detail.set(detail);
			venue.address.set(address);
			venue.longitude.set(longitude);
			venue.latitude.set(latitude);
			// The local Venue message hides the field of the same name, hence this.venue. Only
			// edit mode adds the id.
			if (this.venue != null) {
				venue.id.set(this.venue.id);
			}

			requestHelper.sendRequestWithOption("register_venue", venue.toByteArray(),
					new RegisterVenueResultCallback(this, name, address,
							phone, detail), false);

		} else if (view == locationView) {
			Intent intent = new Intent(this, MyMapActivity.class);
			intent.putExtra("longitude", longitude);
			intent.putExtra("latitude", latitude);
			startActivityForResult(intent, 0);
		} else if (view == backButton) {
			finish();
		} else if(view == addFieldView){
			// A field needs its venue's id, so adding one is blocked until the venue exists.
			if(venue == null){
				showMessage("请先登记场馆");
			}else{
				Intent intent = new Intent(this, RegisterFieldActivity.class);	
				intent.putExtra("vid", venue.id);
				startActivityForResult(intent, 1);
			}
			
			
		}else{
			// field rows use their list index as view id
			int index = view.getId();
			// Any other clicked view is a field row. Its id is the index set in loadFields.
			Intent intent = new Intent(this, RegisterFieldActivity.class);	
			intent.putExtra("id", venue.fl.get(index).id);
			startActivityForResult(intent, 1);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_venue);
		bindViews();
		bindListeners();
		loadVenue();
	}
}
