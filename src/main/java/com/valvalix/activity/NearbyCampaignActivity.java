/*
 * Shows campaigns near the user in a CampaignFragment and lets the user narrow them by ball type.
 * onCreate inflates the layout, then runs initHeader, initListeners and initContent in that order.
 * initContent registers a broadcast receiver that refreshes the fragment's list, and onDestroy
 * unregisters it. The category dialog toggles entries in selectedItems, and onOk hands them to the
 * fragment as a type filter, or null when nothing is checked.
 */
package com.valvalix.activity;

import android.content.IntentFilter;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.CheckBox;

import com.valvalix.BaseActivity;
import com.valvalix.R;
import com.valvalix.adapter.CategoryFilterAdapter;
import com.valvalix.dialog.SimpleListDialog;
import com.valvalix.view.AdapterView;
import com.valvalix.view.HeaderLayout;
import com.valvalix.view.HeaderLayout.HeaderStyle;
import com.valvalix.view.HeaderLayout.SearchState;

import java.util.List;

public class NearbyCampaignActivity extends BaseActivity implements SimpleListDialog.DialogListener
{
    CampaignFragment campaignFragment;
    SimpleListDialog categoryDialog;
    /**
     * Maps each ball-type index to its checked state. The same object is passed to the
     * CategoryFilterAdapter of the category dialog.
     */
    private SparseBooleanArray selectedItems;
    private NearbyCampaignActivity$MyBroadcastReceiver broadcastReceiver;
    HeaderLayout headerLayout;

    public NearbyCampaignActivity()
    {

    }

    protected void initHeader()
    {
        this.headerLayout = ((HeaderLayout)findViewById(R.id.headerLayout));
        this.headerLayout.init(HeaderLayout.HeaderStyle.TITLE_RIGHT_IMAGEBUTTON);
        this.headerLayout.setTitleRightImageButton("附近活动", null, R.drawable.ic_filter, new NearbyCampaignActivity$OnRightImageButtonClickListener(this));
    }

    protected void initListeners()
    {
    }

    protected void initContent()
    {
        this.campaignFragment = new CampaignFragment(this.application, this, this);
        getSupportFragmentManager().beginTransaction().replace(R.id.body_layout, this.campaignFragment).commit();
        this.campaignFragment.setCacheKey("get_nearby_activity_list2");
        this.campaignFragment.setType(8);
        this.broadcastReceiver = new NearbyCampaignActivity$MyBroadcastReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.message");
        // The receiver listens for the "com.message" action; onDestroy unregisters this same
        // receiver object.
        this.activity.registerReceiver(this.broadcastReceiver, intentFilter);
        this.selectedItems = new SparseBooleanArray();
        // Starts with every ball type unchecked, one entry per index of the resource manager's
        // ball-type list.
        for (int i = 0; i < this.resourceManager.getBallTypes().size(); i++)
            this.selectedItems.put(i, false);
        // Must run after selectedItems is filled, because the dialog's adapter is built from it.
        initCategoryDialog();
    }

    private void initCategoryDialog()
    {
        this.categoryDialog = new SimpleListDialog(this.activity);
        this.categoryDialog.setTitle("选择球类");
        this.categoryDialog.setAdapter(new CategoryFilterAdapter(this.activity, this.selectedItems));
        this.categoryDialog.setDialogListener(this);
    }

    @Override
    public void onCancel()
    {
    }

    @Override
    public void onDialogItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        CheckBox checkBox = (CheckBox)view.findViewById(R.id.checkbox);
        if ((checkBox != null) && (checkBox.isEnabled()))
        {
            // Flips the stored state for this position, e.g. false becomes true, and mirrors it
            // onto the row's checkbox. A missing or disabled checkbox leaves the state as it was.
            boolean checked = true;
            if (this.selectedItems.get(position))
                checked = false;
            this.selectedItems.put(position, checked);
            checkBox.setChecked(checked);
        }
    }

    @Override
    public void onOk()
    {
        // i becomes 1 once any checked index is seen. The loop scans every index, then passes the
        // whole array as the filter if i is 1, and otherwise falls out to clear the filter.
        int i = 0;
        List ballTypes = this.resourceManager.getBallTypes();
        for (int j = 0; ; j++)
        {
            if (j >= ballTypes.size())
            {
                if (i == 0)
                    break;
                this.campaignFragment.setTypeFilter(this.selectedItems);
                return;
            }
            if (!this.selectedItems.get(j))
                continue;
            i = 1;
        }
        // no category selected: clear the filter
        this.campaignFragment.setTypeFilter(null);
    }

    @Override
    public void onBackPressed()
    {
        // Back first closes an open search box, clearing its text and resetting it to the input
        // state. The activity is finished only when no search is showing.
        if (this.headerLayout.searchIsShowing())
        {
            hideKeyboard();
            this.headerLayout.dismissSearch();
            this.headerLayout.clearSearch();
            this.headerLayout.changeSearchState(HeaderLayout.SearchState.INPUT);
            return;
        }
        finish();
    }

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nearby_campaign);
		initHeader();
		initListeners();
		initContent();
	}
	
	@Override
	protected void onDestroy()
	{
		this.activity.unregisterReceiver(this.broadcastReceiver);
		super.onDestroy();
	}
}
