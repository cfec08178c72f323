/*
 * City picker with a header row above a list in which letter headings are mixed with city names.
 * initViews finds the views and builds cityItems, and initListeners then attaches the adapter and
 * click handlers. A tap on one of the eight header views copies its text into the selected-city
 * label. A tap on a city row sets that label, shows a toast and passes the name to the static
 * callback.
 */
package com.valvalix.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valvalix.BaseActivity;
import com.valvalix.R;
import com.valvalix.view.AdapterView;
import com.valvalix.view.AdapterView.OnItemClickListener;
import com.valvalix.view.HeaderLayout;
import com.valvalix.view.ListView;

import java.util.ArrayList;
import java.util.List;

public class SelectCity extends BaseActivity implements OnClickListener, AdapterView.OnItemClickListener {
	private HeaderLayout header;
	private ListView cityListView;
	LinearLayout headerItemView;
	TextView firstLetterView;
	TextView secondLetterView;
	TextView thirdLetterView;
	TextView fourthLetterView;
	TextView fifthLetterView;
	TextView sixthLetterView;
	TextView seventhLetterView;
	TextView eighthLetterView;
	TextView selectedCityView;

	String[] letters = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T",
			"U", "V", "W", "X", "Y", "Z" };
	/**
	 * letterIndex runs parallel to cityNames, and both hold 37 entries: letterIndex[j] is the
	 * heading that cityNames[j] is filed under.
	 */
	String[] letterIndex = { "C", "B", "H", "G", "W", "C", "S", "S", "C", "W", "H", "Z", "C", "D", "N", "L", "Q", "S", "S", "L",
			"N", "H", "X", "H", "S", "Z", "G", "N", "J", "T", "S", "X", "A", "Q", "X", "T", "Z" };
	String[] cityNames = { "长沙", "北京", "杭州", "广州", "武汉", "重庆", "上海", "深圳", "长春", "乌鲁木齐", "哈尔滨",
			"郑州", "成都", "大连", "南昌", "兰州", "齐齐哈尔", "汕头", "苏州", "拉萨", "南京", "呼和浩特", "厦门", "合肥", "沈阳",
			"张家界", "贵州", "宁夏", "济南", "天津", "石家庄", "西安", "澳门", "青岛", "香港", "台湾", "其他" };
	/**
	 * The list is built in letters order, with each heading followed by its cities in cityNames
	 * order. Heading "A" is followed only by cityNames[32], and "C" by entries 0, 5, 8 and 12.
	 * Letters that match no city, such as E or K, add nothing.
	 */
	List<String> cityItems = new ArrayList<String>();
	/** The screen that opens the picker, told of each picked city. */
	public static SelectCity$CallbackCity callback;

	protected void initViews() {
		header = (HeaderLayout) findViewById(R.id.header);
		header.setDefaultTitle("位置", null);
		header.setBackButton();
		cityListView = (ListView) findViewById(R.id.city_list);
		// The header is added as a list header, so it is row 0 and each cityItems entry sits one
		// row lower.
		headerItemView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_city, null);
		cityListView.addHeaderView(headerItemView);
		firstLetterView = (TextView) headerItemView.findViewById(R.id.a);
		secondLetterView = (TextView) headerItemView.findViewById(R.id.b);
		thirdLetterView = (TextView) headerItemView.findViewById(R.id.c);
		fourthLetterView = (TextView) headerItemView.findViewById(R.id.d);
		fifthLetterView = (TextView) headerItemView.findViewById(R.id.e);
		sixthLetterView = (TextView) headerItemView.findViewById(R.id.f);
		seventhLetterView = (TextView) headerItemView.findViewById(R.id.g);
		eighthLetterView = (TextView) headerItemView.findViewById(R.id.h);
		selectedCityView = (TextView) headerItemView.findViewById(R.id.city);

		// each letter that has cities is followed by the cities filed under it
		for (int i = 0; i < letters.length; ++i) {
			String letter = letters[i];
			// Reset for each letter so that its heading is added once, just before its first
			// matching city.
			boolean firstTime = false;
			for (int j = 0; j < letterIndex.length; ++j) {
				if (letter.equals(letterIndex[j])) {
					if (!firstTime) {
						cityItems.add(letter);
						firstTime = true;
					}
					cityItems.add(cityNames[j]);
				}
			}

		}
	}

	protected void initListeners() {
		header.backButton.setOnClickListener(new SelectCityBackListener(this));
		cityListView.setAdapter(new CityListAdapter(this));
		cityListView.setOnItemClickListener(this);
		firstLetterView.setOnClickListener(this);
		secondLetterView.setOnClickListener(this);
		thirdLetterView.setOnClickListener(this);
		fourthLetterView.setOnClickListener(this);
		fifthLetterView.setOnClickListener(this);
		sixthLetterView.setOnClickListener(this);
		seventhLetterView.setOnClickListener(this);
		eighthLetterView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Header views copy only their text into the label and never call the callback.
		switch (v.getId()) {
		case R.id.a:
			selectedCityView.setText(firstLetterView.getText());
			break;
		case R.id.b:
			selectedCityView.setText(secondLetterView.getText());
			break;
		case R.id.c:
			selectedCityView.setText(thirdLetterView.getText());
			break;
		case R.id.d:
			selectedCityView.setText(fourthLetterView.getText());
			break;
		case R.id.e:
			selectedCityView.setText(fifthLetterView.getText());
			break;
		case R.id.f:
			selectedCityView.setText(sixthLetterView.getText());
			break;
		case R.id.g:
			selectedCityView.setText(seventhLetterView.getText());
			break;
		case R.id.h:
			selectedCityView.setText(eighthLetterView.getText());
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_city);

		initViews();
		initListeners();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
		boolean isFirstItem = false;
		// Taps are acted on only when they come from the city list.
		switch (parent.getId()) {
		case R.id.city_list:
			// position 0 is the header view; letter rows are not selectable
			if (position == 0) {
				isFirstItem = true;
			}
			// position - 1 turns a list row into a cityItems index. Rows holding a single capital
			// letter are headings and are skipped. Row 1 is cityItems[0], heading "A", and does
			// nothing; row 2 is cityNames[32].
			if (!isFirstItem && !cityItems.get(position - 1).matches("[A-Z]")) {
				selectedCityView.setText(cityItems.get(position - 1));
				Toast.makeText(this, cityItems.get(position - 1), Toast.LENGTH_SHORT).show();
				// When no screen has set callback, only the label and the toast change.
				if (callback != null) {
					callback.listViewItemSelected(cityItems.get(position - 1));
				}
			}
		}

	}
}
