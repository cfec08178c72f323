/*
 * Builds a court-booking grid from three parts: seven dates starting today, twenty court labels,
 * and sixteen hour labels from 8:00 to 23:00. All sizes are in dp, scaled by the screen density.
 * onCreate runs initViews, initListeners and then initDates, since the later steps use views found
 * first. Scrolling, date picks, cell taps and the confirm button each go to a separate listener
 * class built with this activity. Those classes can reach its package-private fields such as
 * selectedRow and selectedColumn.
 */
package com.valvalix.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvalix.BaseActivity;
import com.valvalix.R;
import com.valvalix.adapter.DayAdapter;
import com.valvalix.util.DateUtils;
import com.valvalix.view.CellView;
import com.valvalix.view.HeaderLayout;
import com.valvalix.view.HorizontalListView;
import com.valvalix.view.MyHorizontalScrollView;
import com.valvalix.view.ScrollView;

import java.util.Calendar;

public class BookActivity extends BaseActivity {
	private HeaderLayout header;
	private LinearLayout hourColumn;
	LinearLayout courtColumn;
	HorizontalListView dateList;
	DayAdapter dayAdapter;
	MyHorizontalScrollView timeScroll;
	MyHorizontalScrollView courtScroll;
	CellView cellView;
	View confirmButton;
	TextView titleText;
	int selectedRow;
	int selectedColumn;

	/**
	 * Fills seven entries, from index 0 for today to index 6 for six days on. Each entry is
	 * formatted from the calendar's epoch millis before the calendar moves forward a day.
	 */
	private void initDates() {
		String[] dates = new String[7];
		Calendar c = Calendar.getInstance();// 获取日期对象
		dayAdapter = new DayAdapter(this, dates);
		for (int i = 0; i < dates.length; i++) {
			dates[i] = DateUtils.formatShortDate(c.getTime().getTime());
			c.add(Calendar.DATE, 1); // 日期向后推一天
		}
		dateList.setAdapter(dayAdapter);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_book);
		initViews();
		initListeners();
		initDates();
	}

	protected void initViews() {
		header = (HeaderLayout) findViewById(R.id.header);
		header.setDefaultTitle("选择场地", null);

		dateList = (HorizontalListView) findViewById(R.id.dateList);
		courtColumn = (LinearLayout) findViewById(R.id.court_column);

		// The court scroll is the court column's direct parent, so the layout must nest
		// court_column straight inside a MyHorizontalScrollView or this cast fails.
		courtScroll = ((MyHorizontalScrollView) courtColumn.getParent());
		timeScroll = ((MyHorizontalScrollView) findViewById(R.id.time_scroll));
		ScrollView allScroll = (ScrollView) findViewById(R.id.all_scroll);
		confirmButton = findViewById(R.id.confirmButton);
		cellView = (CellView) findViewById(R.id.cellView);
		titleText = (TextView) findViewById(R.id.titleText);
		allScroll.requestDisallowInterceptTouchEvent(true);
		this.hourColumn = ((LinearLayout) findViewById(R.id.hour_column));
		this.courtColumn.removeAllViews();
		int textColor = this.getResources().getColor(R.color.text_color_blue);
		for (int i = 0; i < 20; i++) {
			TextView tv = new TextView(this);
			tv.setTextSize(16.0F);
			// For example, at density 2.0 each label is 92 px wide and has a 20 px right margin.
			tv.setWidth((int) (46.0F * displayMetrics.density));
			tv.setBackgroundColor(-1118482);
			tv.setGravity(17);
			tv.setTextColor(textColor);
			this.courtColumn.addView(tv);
			tv.setText("场地\n" + (i + 1));
			// Layout params exist only after addView, which gives the child default LinearLayout
			// params; the margin is then set on that object.
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tv
					.getLayoutParams();
			params.rightMargin = ((int) (10.0F * displayMetrics.density));
		}
		this.hourColumn.removeAllViews();
		for (int i = 0; i < 16; i++) {
			TextView tv = new TextView(this);
			tv.setTextSize(16.0F);
			tv.setHeight((int) (24.0F * displayMetrics.density));
			this.hourColumn.addView(tv);
			// 8 + i is added as ints before the string is joined, so i=0 gives "8:00" and i=15
			// gives "23:00".
			tv.setText(8 + i + ":00");
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tv
					.getLayoutParams();
			params.bottomMargin = ((int) (6.0F * displayMetrics.density));
		}
	}

	protected void initListeners() {
		timeScroll.setOnScrollListener(new TimeScrollListener(this));
		courtScroll.setOnScrollListener(new CourtScrollListener(this));
		dateList.setOnItemClickListener(new DateItemClickListener(this));
		cellView.setListener(new CellListener(this));
		confirmButton.setOnClickListener(new BookClickListener(this));
	}
}
