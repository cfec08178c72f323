/*
 * Edits one field of a venue, or registers a new one, and sends it to the server as a
 * register_field message. onCreate first binds the views and then the listeners, then builds the
 * spinners and reads the intent. An id extra above zero selects edit mode, which loads the stored
 * field and fills the form. Otherwise the vid extra names the venue that will own a new field. On
 * submit, the text inputs, the selected category and the amount and position fields are packed
 * into a Field message. RegisterFieldResultCallback receives the reply along with the chosen type.
 */
package com.valvalix.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.valvalix.BaseActivity;
import com.valvalix.R;
import com.valvalix.adapter.CategoryAdapter;
import com.valvalix.entity.FieldInfo;
import com.valvalix.manager.ResourceManager.ListItem;
import com.valvalix.proto.MsgProto.Field;
import com.valvalix.view.HeaderLayout;
import com.valvalix.view.HeaderLayout.HeaderStyle;

import java.util.ArrayList;

public class RegisterFieldActivity extends BaseActivity implements OnClickListener{

	private Spinner amountSpinner;
	private Spinner typeSpinner;
	private Spinner positionSpinner;
	private ArrayList<String> amounts;
	Button submitButton;
	EditText materialInput;
	EditText costInput;
	View backButton;
	/**
	 * Position labels. fillForm matches a stored pos against these by exact string equality, so a
	 * pos that is not in this array leaves the spinner at its default.
	 */
	String[] positions = {"室内","室外","室内/室外"};
	private HeaderLayout header;
	String  material;
	String cost;
	String position;
	/**
	 * Sent as the field's count on submit. Like position, it is read from this field rather than
	 * from the spinner at submit time.
	 */
	int amount;
	int venueId;
	FieldInfo fieldInfo;
	int fieldId;
	private void fillForm(){
		materialInput.setText(fieldInfo.material);
		costInput.setText(fieldInfo.cost);
		// The amount spinner lists "0" to "50" in order, so the index equals the value. For
		// example, amount 12 selects "12".
		amountSpinner.setSelection(fieldInfo.amount);
		typeSpinner.setSelection(resourceManager.getCategoryPosition(fieldInfo.type));
		for(int i = 0 ; i< positions.length ; i++){
			if(positions[i].equals(fieldInfo.pos)){
				positionSpinner.setSelection(i);
				break;
			}
		}
		
		// Renames the header so the screen shows it is editing an existing field.
		header.setDefaultTitle("编辑场地", null);
		
	}
	
	private void initSpinners() {

		amounts = new ArrayList<String>();
		// Builds 51 entries, 0 through 50 inclusive.
		for (int i = 0; i < 51; i++) {
			amounts.add(i+"");
		}

		ArrayAdapter<String> amountSpinnerAdapter = new ArrayAdapter<String>(
				RegisterFieldActivity.this,
				android.R.layout.simple_spinner_item, amounts);

		amountSpinner.setAdapter(amountSpinnerAdapter);
		
		ArrayAdapter<String> positionSpinnerAdapter = new ArrayAdapter<String>(
				RegisterFieldActivity.this,
				android.R.layout.simple_spinner_item, positions);
		positionSpinner.setAdapter(positionSpinnerAdapter);
		
		CategoryAdapter categoryAdapter = new CategoryAdapter(RegisterFieldActivity.this);
		typeSpinner.setAdapter(categoryAdapter);
		
		// fieldId stays 0 for a new field. onClick relies on this to leave the id out of the
		// request.
		fieldId = getIntent().getIntExtra("id", 0);
		if(fieldId > 0){
			fieldInfo = dataManager.findField(fieldId);
			// If the id is not found locally, venueId stays 0 and the form stays empty.
			if(fieldInfo != null){
				venueId = fieldInfo.vid;
				fillForm();
			}
		}else{
			venueId = getIntent().getIntExtra("vid",0);
		}
		

	}
	protected void bindViews() {
		materialInput = (EditText)findViewById(R.id.register_field_material_input);
		costInput = (EditText) findViewById(R.id.game_info_price_field);
		amountSpinner = (Spinner)findViewById(R.id.register_field_amount);
		positionSpinner = (Spinner)findViewById(R.id.register_field_pos);
		typeSpinner = (Spinner)findViewById(R.id.register_field_type);
		submitButton = (Button)findViewById(R.id.register_submit_button);
		backButton = (View)findViewById(R.id.field_back_iv);
		header = (HeaderLayout)findViewById(R.id.title_layout);
		header.init(HeaderStyle.TITLE_RIGHT_IMAGEBUTTON);
		// The trash button's handler reads fieldInfo, fieldId, dataManager and requestHelper from
		// this activity.
		header.setTitleRightImageButton("添加场地", null, R.drawable.header_bottom_ducnment_trash_bt, new RegisterFieldActivity$OnRightImageButtonClickListener(this));
	}

	protected void bindListeners() {
		submitButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		amountSpinner.setOnItemSelectedListener(new FieldSelectedListener(this));
		positionSpinner.setOnItemSelectedListener(new FieldSpinnerListener(this));
		typeSpinner.setOnItemSelectedListener(new EmptySelectionListener(this));
		
	}

	@Override
	public void onClick(View view) {
		if(view == submitButton){
			cost = costInput.getText().toString();
			material = materialInput.getText().toString();
			// CategoryAdapter supplies ListItem rows, and the row's id becomes the field type.
			ListItem item = (ListItem)typeSpinner.getSelectedItem();
			int type = item.id;
			Field field = new Field();
			field.amount.set(amount);
			field.cost.set(cost);
			field.material.set(material);
			field.pos.set(position);
			field.type.set(type);
			field.vid.set(venueId);
			// Only edit mode attaches an id, so a new field is sent without one.
			if(fieldId > 0){
				field.id.set(fieldId);
			}
			requestHelper.sendRequestWithOption("register_field", field.toByteArray(), new RegisterFieldResultCallback(this,type), false);
		}else if(view == backButton){
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_field);
		bindViews();
		bindListeners();
		// Must run after bindViews, because fillForm writes into the inputs, the spinners and the
		// header. The adapters are set earlier in the same method, so the setSelection calls have
		// rows to pick from.
		initSpinners();
	}

}
