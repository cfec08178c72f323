/*
 * Campaign list tab. onCreate builds the header and an inflated list header view, and the first
 * onResume creates the CampaignFragment, registers the broadcast receiver, builds the category
 * dialog and wires the header view's buttons. The dialog toggles flags in selectedCategories, and
 * onOk turns those flags into icons, a joined name label and a type filter on the fragment. The
 * create, course and pre-campaign views launch other activities, with create gated by login. The
 * receiver shares the fragment and the network view with this class and is unregistered in
 * onDestroy.
 */
package com.valvalix.activity.maintabs;

import android.content.IntentFilter;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvalix.BaseDialog;
import com.valvalix.R;
import com.valvalix.activity.CampaignCreateActivity;
import com.valvalix.activity.CampaignFragment;
import com.valvalix.activity.CampaignFragment$OnListRefresh;
import com.valvalix.activity.CourseActivity;
import com.valvalix.activity.PreCampaignActivity;
import com.valvalix.adapter.CategoryFilterAdapter;
import com.valvalix.data.ConfigItem;
import com.valvalix.dialog.SimpleListDialog;
import com.valvalix.manager.ResourceManager;
import com.valvalix.util.MyTextUtils;
import com.valvalix.util.Utils;
import com.valvalix.view.AdapterView;
import com.valvalix.view.ConfigView;
import com.valvalix.view.HeaderLayout;
import com.valvalix.view.HeaderLayout.HeaderStyle;
import com.valvalix.view.HeaderLayout.SearchState;

import java.util.ArrayList;
import java.util.List;

public class CampaignActivity extends TabItemActivity implements View.OnClickListener, SimpleListDialog.DialogListener {

    private HeaderLayout headerLayout;
    /**
     * Package-private so the header button listeners can open it; it exists only after the first
     * onResume has run loadFragment.
     */
    SimpleListDialog categoryDialog;

    CampaignFragment campaignFragment;
   
    /**
     * Created and registered with the local broadcast manager in loadFragment, and unregistered in
     * onDestroy.
     */
    CampaignActivity$MyBroadcastReceiver receiver;
    
    /**
     * Makes loadFragment run once, on the first onResume, instead of on every resume.
     */
    boolean started = false;

    /**
     * Key i stands for the i-th entry of resourceManager.getListItems(). The array is passed to
     * the dialog's adapter, flipped in onDialogItemClick and read back in onOk.
     */
    private SparseBooleanArray selectedCategories;
    private LinearLayout selectedIconsLayout;
    TextView categoryText;
    private LinearLayout contentView;
    View preCampaignBanner;
    View networkErrorView;
    private View preCampaignButton;
    private View courseButton;
    private View createButton;
    
    View placeholderView;
    
    private BaseDialog loginDialog;
    
    /**
     * Created with the field, so it already exists when loadFragment attaches it for logged-in
     * users.
     */
    private CampaignFragment$OnListRefresh refreshListener = new CampaignRefreshListener(this);

    private void setupViews() {
        TextView descView = (TextView) contentView.findViewById(R.id.campaign_desc);
        
        List<ConfigItem> items = new ArrayList<ConfigItem>();
        
        LinearLayout config = (LinearLayout) contentView.findViewById(R.id.list_config_items_container);
        for (int i = 0; i < items.size(); ++i) {
            ConfigItem item = items.get(i);
            ConfigView v = new ConfigView(activity);
            v.init(item);
            v.setDarkTitle();
            if (item.enabled) {
                v.setOnClickListener(this);
            }
            config.addView(v);
        }
        
        selectedIconsLayout = (LinearLayout) contentView.findViewById(R.id.selected_icons_container);
        categoryText = (TextView) contentView.findViewById(R.id.list_enter_type_selector_category);
        
        networkErrorView = contentView.findViewById(R.id.list_network_error);
        
        preCampaignButton = contentView.findViewById(R.id.list_precampaign_layout);
        courseButton = contentView.findViewById(R.id.list_course_layout);
        createButton = contentView.findViewById(R.id.list_create_layout);
        
        // Sets the banner from connectivity at setup time; later changes arrive through the
        // receiver's network broadcasts.
        if (application.isNetworkAvailable()) {
            networkErrorView.setVisibility(View.GONE);
        } else {
            networkErrorView.setVisibility(View.VISIBLE);
        }
        
        preCampaignButton.setOnClickListener(this);
        courseButton.setOnClickListener(this);
        createButton.setOnClickListener(this);
        
        // Needs campaignFragment to exist, which is why setupViews runs at the end of
        // loadFragment.
        campaignFragment.setHeaderView(contentView);
    }
    
    private void setupCategoryDialog() {
        categoryDialog = new SimpleListDialog(activity);
        categoryDialog.setTitle("选择球类");
        // The adapter gets the same SparseBooleanArray that onDialogItemClick toggles and onOk
        // reads.
        categoryDialog.setAdapter(new CategoryFilterAdapter(activity, selectedCategories));
        categoryDialog.setDialogListener(this);
    }
    
    protected void initHeader() {
        headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.init(HeaderLayout.HeaderStyle.TITLE_RIGHT_IMAGEBUTTON);
        headerLayout.setTitleRightImageButton("活动", null, R.drawable.title_ic_filter, 
                new CampaignActivity$OnRightImageButtonClickListener(this));
        
        // Inflated without a parent, so setupViews can later hand it to the fragment as its list
        // header.
        contentView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.list_campaigns, null);
        
        // Looked up here, but made visible only for logged-out users in loadFragment.
        preCampaignBanner = contentView.findViewById(R.id.list_precampaign_banner);
        preCampaignBanner.setOnClickListener(this);
        
        loginDialog = Utils.makeLoginDialog(this);
    }
    
    protected void initData() {
        
    }
    
    protected void loadFragment() {
        campaignFragment = new CampaignFragment(application, this, this);
        campaignFragment.autoRefresh = true;
        getSupportFragmentManager().beginTransaction().replace(R.id.container, campaignFragment).commit();
        
        receiver= new CampaignActivity$MyBroadcastReceiver(this);
        IntentFilter filter = new IntentFilter();
        // Only intents with action com.message reach the receiver, which then dispatches on their
        // type extra.
        filter.addAction("com.message");
        localBroadcastManager.registerReceiver(receiver, filter);
        
        selectedCategories = new SparseBooleanArray();
        // Puts one false entry per category, so the dialog starts with nothing selected; for
        // example, 5 categories give keys 0 to 4.
        for (int i = 0; i < resourceManager.getListItems().size(); ++i) {
            selectedCategories.put(i, false);
        }
        
        setupCategoryDialog();
        
        // Logged-in users get cache key get_my_join_list, type 4 and the refresh listener.
        // Logged-out users instead see the pre-campaign banner.
        if (application.isLoggedIn()) {
            campaignFragment.setCacheKey("get_my_join_list");
            campaignFragment.setType(4);
            campaignFragment.setOnListRefresh(refreshListener);
        } else {
            preCampaignBanner.setVisibility(View.VISIBLE);
        }
        
        setupViews();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        
        if (!started) {
            loadFragment();
            started = true;
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initHeader must follow setContentView because it finds headerLayout in this layout.
        setContentView(R.layout.layout_activity_campaignlist);
        initHeader();
        initData();
    }

    @Override
    protected void onDestroy() {
        localBroadcastManager.unregisterReceiver(receiver);
        super.onDestroy();
    }
    
    @Override
    public void onBackPressed() {
        // While the search bar is open, back cancels pending tasks and resets the search to the
        // input state instead of leaving the screen.
        if (headerLayout.searchIsShowing()) {
            cancelAllTasks();
            headerLayout.dismissSearch();
            headerLayout.clearSearch();
            headerLayout.changeSearchState(HeaderLayout.SearchState.INPUT);
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.list_create_layout:
            // Creating a campaign requires login; otherwise the login dialog built in initHeader
            // is shown.
            if (application.isLoggedIn()) {
                launchActivity(CampaignCreateActivity.class);
            } else {
                loginDialog.show();
            }
            break;
        case R.id.list_course_layout:
            launchActivity(CourseActivity.class);
            break;
        case R.id.list_precampaign_layout:
            launchActivity(PreCampaignActivity.class);
            break;
        case R.id.list_precampaign_banner:
            launchActivity(PreCampaignActivity.class);
            break;
        }
    }

    @Override
    public void onDialogItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkbox);
        
        // Only an enabled checkbox toggles. For example, tapping position 2 while its flag is
        // false stores true and checks the box.
        if (checkBox != null && checkBox.isEnabled()) {
            // SparseBooleanArray.get returns false for a position that was never put.
            boolean oldValue = selectedCategories.get(position);
            boolean newValue = !oldValue;
            selectedCategories.put(position, newValue);
            checkBox.setChecked(newValue);
        }
    }

    @Override
    public void onCancel() {
        
    }

    @Override
    public void onOk() {
        // Icons are rebuilt from scratch on every confirm, so the row always matches the current
        // flags.
        selectedIconsLayout.removeAllViews();
        List<ResourceManager.ListItem> items = resourceManager.getListItems();
        
        boolean hasSelected = false;
        List<String> selectedName = new ArrayList<String>();
        
        for (int i = 0; i < items.size(); ++i) {
            if (selectedCategories.get(i)) {
                ImageView iconView = new ImageView(this);
                iconView.setBackgroundDrawable(drawableManager.copyDrawable(items.get(i).icon));
                selectedIconsLayout.addView(iconView);
                // addView supplies default LinearLayout params, so the icon is sized only after it
                // has been added.
                LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) iconView.getLayoutParams();
                // Icons are 25 density-independent units square; at a screen density of 2.0 that
                // is (int)(25.0 × 2.0) = 50 pixels.
                p.height = p.width = (int) (25.0f * screenDensity);
                hasSelected = true;
                
                selectedName.add(items.get(i).name);
            }
        }
        
        // The joined names are wrapped in spaced parentheses; with nothing selected the label is
        // cleared.
        if (selectedName.size() > 0) {
            categoryText.setText(" ( " + MyTextUtils.join(selectedName) + " ) ");
        } else {
            categoryText.setText("");
        }
        
        // A selection with no flag set is passed as null rather than as an all-false array.
        if (hasSelected) {
            campaignFragment.setTypeFilter(selectedCategories);
        } else {
            campaignFragment.setTypeFilter((SparseBooleanArray) null);
        }
    }
}
