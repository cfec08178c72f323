/*
 * Creates a new circle or edits an existing one through a form with theme, address, detail,
 * category and an optional map location. onCreate runs initViews, then bindListeners, then
 * initData. initData writes into the views and overrides the header title, so it must come after
 * initViews. The chosen location lives in the latitude and longitude fields, and a value of 0 for
 * both means no location. The map result, a venue picked from the address dropdown, or the clear
 * button can each change those fields. Submit validates the form and sends an ActivityInfo message
 * as "update_circle" or "create_circle". It then copies the same values into the local campaign
 * and disables the button for 5 seconds.
 */
package com.valvalix.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.valvalix.BaseActivity;
import com.valvalix.R;
import com.valvalix.adapter.CategoryAdapter;
import com.valvalix.entity.Campaign;
import com.valvalix.entity.VenueInfo;
import com.valvalix.manager.ResourceManager;
import com.valvalix.proto.MsgProto;
import com.valvalix.util.VersionUtils;
import com.valvalix.view.HandyTextView;
import com.valvalix.view.HeaderLayout;

import java.util.ArrayList;
import java.util.List;

public class CircleCreateActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    
    private ImageButton mapButton;
    Button submitButton;
    private EditText themeInput;
    private AutoCompleteTextView addressInput;
    private EditText detailInput;
    private HeaderLayout header;
    private Spinner typeSpinner;
    private int defaultIndex = 1;
    float density;
    private ArrayList<String> venueNames;
    private List<VenueInfo> venues;
    private LinearLayout coordLayout;
    private HandyTextView coordText;
    /**
     * Together with longitude, this holds the location that will be submitted. Both at 0 is read
     * as "no location" by validate and by the coordinate row in initData.
     */
    private double latitude;
    private double longitude;
    private ImageButton clearLocationButton;
    List<String> preList;
    Campaign campaign = null;
    boolean enabled = true;
    List<String> numberOptions;
    private int campaignId;
    
    /**
     * Stores the coordinates and reveals the coordinate row. The text shows longitude first, so
     * lat 30.5 and lng 120.1 display as "经纬度:120.1,30.5".
     */
    private void setLocation(double lat, double lng) {
        latitude = lat;
        longitude = lng;
        coordLayout.setVisibility(View.VISIBLE);
        coordText.setText("经纬度:" + longitude + "," + latitude);
    }
    
    /**
     * Puts the title of the category at index into the theme. A non-empty theme keeps its own
     * words and only the first category title found in it, in list order, is swapped. For example,
     * if "A" and "B" are category titles and B is selected, "A night" becomes "B night".
     */
    void setThemeFromVenue(int index) {
        String baseTitle = null;
        List<ResourceManager.ListItem> nativeItems = resourceManager.getCategoryList();
        // An index at or past the end of the category list falls back to the item at position 11.
        ResourceManager.ListItem listItem = nativeItems.get(index >= nativeItems.size() ? 11 : index);
        baseTitle = listItem.title.toString();
        if (!isEmpty(themeInput)) {
            int i = 0;
            String theme = themeInput.getText().toString();
            // swap the first category title found in the theme for the selected one
            while (i < nativeItems.size()) {
                String listTitle = nativeItems.get(i).title.toString();
                if (theme.indexOf(listTitle) != -1) {
                    // String.replace swaps every occurrence of the matched title, not just the
                    // first one.
                    theme = theme.replace(listTitle, baseTitle);
                    break;
                }
                i++;
            }
            themeInput.setText(theme);
        } else {
            themeInput.setText(baseTitle);
        }
    }
    
    /**
     * The text is trimmed first, so a field holding only spaces counts as empty.
     */
    private boolean isEmpty(EditText text) {
        String content = text.getText().toString().trim();
        if (content == null || content.length() <= 0) {
            return true;
        }
        return false;
    }
    
    private void initData() {
        Intent intent = getIntent();
        // A missing "id" extra gives -1. If findCampaign returns no campaign for it, the form
        // stays in create mode.
        campaignId = intent.getIntExtra("id", -1);
        campaign = dataManager.findCampaign(campaignId);
        preList = intent.getStringArrayListExtra("preList");
        numberOptions = new ArrayList<String>();
        // This fills "2" through "29", 28 entries, and the "不限" entry is appended after them for
        // 29 in all.
        for (int i = 2; i < 30; i++) {
            numberOptions.add(i + "");
        }
        numberOptions.add("不限");
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, numberOptions);
        if (campaign != null) {
            themeInput.setText(campaign.theme);
            addressInput.setText(campaign.address);
            detailInput.setText(campaign.detail);
            longitude = campaign.longitude;
            latitude = campaign.latitude;
            typeSpinner.setSelection(resourceManager.getCategoryPosition(campaign.type));
            // The coordinate row is shown only when both values are non-zero, so a stored point
            // with one zero coordinate stays hidden even though it is still kept and submitted.
            if (longitude != 0 && latitude != 0) {
                coordLayout.setVisibility(View.VISIBLE);
                coordText.setText("经纬度:" + longitude + "," + latitude);
            }
            // This replaces the "新建圈子" title set in initViews, which is one reason initViews must
            // run first.
            header.setDefaultTitle("编辑圈子", null);
        } else {
            // New circles start on the spinner position that resourceManager gives for category
            // type 11.
            typeSpinner.setSelection(resourceManager.getCategoryPosition(11));
        }
    }
    
    @Override
    protected void initViews() {
        header = (HeaderLayout) findViewById(R.id.headerLayout);
        header.init(HeaderLayout.HeaderStyle.DEFAULT_TITLE);
        header.setDefaultTitle("新建圈子", null);
        submitButton = (Button) this.findViewById(R.id.submitButton);
        mapButton = (ImageButton) findViewById(R.id.map);
        addressInput = (AutoCompleteTextView) findViewById(R.id.address);
        detailInput = (EditText) findViewById(R.id.detail);
        themeInput = (EditText) findViewById(R.id.theme);
        coordLayout = (LinearLayout) findViewById(R.id.coordLayout);
        coordText = (HandyTextView) findViewById(R.id.coordText);
        clearLocationButton = (ImageButton) findViewById(R.id.clearLocationButton);
        
        typeSpinner = (Spinner) findViewById(R.id.typeSpinner);
        CategoryAdapter adapter = new CategoryAdapter(this);
        typeSpinner.setAdapter(adapter);
        density = getResources().getDisplayMetrics().density;
        venues = dataManager.listVenues();
        // The venue autocomplete is set up only when venues exist and the version check passes.
        // Otherwise venueNames stays null and no item listener is attached, so onItemClick cannot
        // fire.
        if(venues != null && VersionUtils.isHoneycomb()) {
            venueNames = new ArrayList<String>();
            for(int i = 0; i < venues.size(); i++) {
                venueNames.add(venues.get(i).name);
            }
            String[] nameArray = new String[venueNames.size()];
            venueNames.toArray(nameArray);
            ArrayAdapter<String> venueAdapter = new ArrayAdapter<String>(this,
                    android.R.layout.simple_dropdown_item_1line, nameArray);
            addressInput.setAdapter(venueAdapter);
            addressInput.setOnItemClickListener(this);
        }
    }
    
    @Override
    protected void bindListeners() {
        mapButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        clearLocationButton.setOnClickListener(this);
        typeSpinner.setOnItemSelectedListener(new CircleCreateItemSelectedListener(this));
    }
    
    /**
     * Only an OK result for request code 0, the map launch in onClick, changes the location.
     * Missing extras read as 0, which means no location.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (resultCode) {
            case Activity.RESULT_OK:
                if(requestCode == 0) {
                    Bundle bundle = data.getExtras();
                    setLocation(bundle.getDouble("latitude", 0), 
                            bundle.getDouble("longitude", 0));
                }
                break;
        }
    }
    
    @Override
    public void onClick(View v) {
        if(v == submitButton) {
            if(validate()) {
                String address = addressInput.getText().toString();
                String detail = detailInput.getText().toString();
                String theme =  themeInput.getText().toString();
                // Coordinates are sent as they stand, so a form with no location submits 0 and 0.
                MsgProto.ActivityInfo message = new MsgProto.ActivityInfo();
                message.address.set(address);
                message.detail.set(detail);
                message.latitude.set(latitude);
                message.longitude.set(longitude);
                message.is_public.set(false); 
                // Assumes the spinner's adapter yields ResourceManager.ListItem objects, as
                // CategoryAdapter is expected to.
                ResourceManager.ListItem listItem = (ResourceManager.ListItem) typeSpinner.getSelectedItem();
                int action = listItem.type;
                message.type.set(action);
                message.theme.set(theme);
                // With a loaded campaign the message carries its id and is sent as an update.
                // Otherwise a new local Campaign is created first, so the field copies below
                // always have a target.
                if(campaign != null) {
                    message.id.set(campaign.id);
                    // A failure while sending is only printed. The local campaign is still updated
                    // and the button still disabled.
                    try {
                        requestHelper.sendRequest("update_circle", message.toByteArray(), new CircleCreateCallback(this));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    campaign = new Campaign();
                    try {
                        requestHelper.sendRequest("create_circle", message.toByteArray(), new CircleCreateCallback(this));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The local campaign is overwritten right away with the form values and the
                // current userId, without waiting for the server's reply.
                campaign.address = address;
                campaign.detail = detail;
                campaign.latitude = latitude;
                campaign.longitude = longitude;
                campaign.uid = userId;
                campaign.theme = theme;
                campaign.type = action;
                campaign.isPublic = false;
                // Disabling the button blocks repeat submits. The runnable is posted on the button
                // and runs 5000 ms later.
                submitButton.setEnabled(false);
                submitButton.postDelayed(new CircleCreateEnableRunnable(this), 5000);
            }
        } else if(v == mapButton) {
            // The map opens on the current coordinates, which are 0 and 0 when none are set.
            // Request code 0 is the one onActivityResult checks.
            Intent i = new Intent(this, MyMapActivity.class);
            i.putExtra("longitude", longitude);
            i.putExtra("latitude", latitude);
            startActivityForResult(i, 0);
        } else if(v == clearLocationButton) {
            // Resetting both coordinates to 0 marks the location as absent for validate and for
            // the next submit.
            coordLayout.setVisibility(View.GONE);
            longitude = 0;
            latitude = 0;
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circle_create);
        // Views must exist before listeners are bound to them, and before initData fills them.
        initViews();
        bindListeners();
        initData();
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The clicked position belongs to the filtered dropdown list, so the venue is found by
        // matching the chosen text against venueNames, whose order matches venues.
        String address = addressInput.getText().toString();
        int index = venueNames.indexOf(address);
        VenueInfo venue = venues.get(index);
        // Only a venue with a positive latitude moves the location. Otherwise the previous
        // coordinates stay.
        if(venue.latitude > 0) {
            setLocation(venue.latitude, venue.longitude);
        }
    }
    
    /**
     * The theme is always required. The address is required only when there is no location, so an
     * empty address with lat 30, lng 0 still passes. Failures show a message and focus the field
     * at fault.
     */
    public boolean validate() {
        boolean canSubmit = false;
        if (isEmpty(themeInput)) {
            showMessage("请输入主题");
            themeInput.requestFocus();
        } else if (isEmpty(addressInput) && latitude == 0 && longitude == 0) {
            showMessage("请输入地址");
            addressInput.requestFocus();
        } else {
            canSubmit = true;
        }
        return canSubmit;
    }
}
