/*
 * Filter dialog with two tabs: the left shows a list backed by a caller-supplied adapter, the
 * right shows a panel with a three-way radio group. Clicks on the tab labels reach onClick, which
 * calls selectTab to swap visibility, text colors and backgrounds; radio changes update
 * selectedTab, read back through getSelected. List item clicks are forwarded to the DialogListener
 * when one is set. The constructor must look up every view before selectTab(0) runs, since
 * selectTab touches both tab labels, the list and the panel.
 */
package com.valvalix.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.valvalix.BaseDialog;
import com.valvalix.R;
import com.valvalix.view.AdapterView;
import com.valvalix.view.XListView;

public class FilterDialog extends BaseDialog implements RadioGroup.OnCheckedChangeListener, AdapterView.OnItemClickListener{
	
	public FilterDialog(Context context) {
		super(context);
		setCustomView(R.layout.include_dialog_filter);
		listView = (XListView)findViewById(R.id.listView1);
		listView.setOnItemClickListener(this);
		radioGroup = (RadioGroup)findViewById(R.id.sexFilter);
		radioTab0 = (RadioButton)findViewById(R.id.tab0);
		radioTab1 = (RadioButton)findViewById(R.id.tab1);
		radioTab2 = (RadioButton)findViewById(R.id.tab2);
		radioGroup.setOnCheckedChangeListener(this);
		leftTab  = (TextView)findViewById(R.id.leftTab);
		rightTab = (TextView)findViewById(R.id.rightTab);
		// This dialog is the click listener; onClick hands the event to the base dialog first,
		// then handles the tab labels.
		leftTab.setOnClickListener(this);
		rightTab.setOnClickListener(this);
		rightPanel = findViewById(R.id.right);
		selectTab(0);
	}
	
	public int getSelected(){
		return selectedTab;
	}	
	
	private RadioGroup radioGroup;
	private RadioButton radioTab0,radioTab1,radioTab2;
	/**
	 * 选中的单选项: 0 为 tab0, 1 为 tab1, 2 为 tab2
	 */
	int selectedTab = 0;
	public void setAdapter(BaseAdapter adapter) {
		this.adapter = adapter;
		// A null adapter is stored but leaves the list's current adapter in place.
		if (this.adapter != null) {
			listView.setAdapter(adapter);
		}
	}
	private FilterDialog$DialogListener listener;
	public void setDialogListener(FilterDialog$DialogListener listener){
		this.listener = listener;
	}
	private XListView listView;
	private TextView leftTab;
	private TextView rightTab;
	private View rightPanel;
	private BaseAdapter adapter;
	
	public void setButtons(CharSequence p, DialogInterface.OnClickListener ok, CharSequence n, DialogInterface.OnClickListener cancel){
		super.setPositiveButton(p, ok);
		super.setNeutralButton(n, cancel);
	}

	/**
	 * Only 0 and 1 have an effect; any other index leaves the tabs unchanged. The active tab gets
	 * the white bar background and text_color, the other loses its background and takes the button
	 * text color.
	 */
	public void selectTab(int index){
		if(index == 0){
			this.rightTab.setTextColor(context.getResources().getColor(R.color.theme_button_text_color));
			this.leftTab.setTextColor(context.getResources().getColor(R.color.text_color));
			listView.setVisibility(View.VISIBLE);
			rightPanel.setVisibility(View.GONE);
			leftTab.setBackgroundResource(R.drawable.bg_bar_white);
			rightTab.setBackgroundDrawable(null);
		}else if(index == 1){
			this.leftTab.setTextColor(context.getResources().getColor(R.color.theme_button_text_color));
			this.rightTab.setTextColor(context.getResources().getColor(R.color.text_color));
			listView.setVisibility(View.GONE);
			rightPanel.setVisibility(View.VISIBLE);
			rightTab.setBackgroundResource(R.drawable.bg_bar_white);
			leftTab.setBackgroundDrawable(null);
		}
	}
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Keeps selectedTab in step with the checked button: tab0 gives 0, tab1 gives 1, tab2
        // gives 2; an unknown id leaves it unchanged.
        switch (checkedId) {
        case R.id.tab1:
            radioTab1.setChecked(true);
            selectedTab = 1;
            break;
        case R.id.tab2:
            radioTab2.setChecked(true);
            selectedTab = 2;
            break;
        case R.id.tab0:
            radioTab0.setChecked(true);
            selectedTab = 0;
            break;
        }
    }
    
	@Override
	public void onClick(View view) {
		super.onClick(view);
        if(view == this.leftTab)
            selectTab(0);
        else if(view == this.rightTab)
            selectTab(1);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Without a listener the click is dropped.
		if (listener != null) {
			listener.onDialogItemClick(parent, view, position, id);
		}
	}

	@Override
	public void setTitle(CharSequence message) {
		super.setTitle(message);
	}
}
