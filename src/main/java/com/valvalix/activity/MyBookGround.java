/*
 * Shows a bookings screen with a header and a list. onCreate sets the layout, then runs initViews,
 * initListeners and initBooks in that order. The order matters because initListeners uses the
 * header that initViews finds.
 */
package com.valvalix.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.valvalix.BaseActivity;
import com.valvalix.R;
import com.valvalix.view.HeaderLayout;
import com.valvalix.view.ListView;

public class MyBookGround extends BaseActivity  implements View.OnClickListener,AdapterView.OnItemClickListener{
	
	private HeaderLayout header;
	private ListView bookList;
	
	private void initBooks() {
		
	}

	protected void initViews() {
		header = (HeaderLayout) findViewById(R.id.my_books_header);
		header.setDefaultTitle("我的预定", null);
		header.setBackButton();
		bookList=(ListView) findViewById(R.id.my_bookground_list);
	}

	protected void initListeners() {
		// The header's left button goes to BookBackClickListener.
		header.leftButton.setOnClickListener(new BookBackClickListener(this));
	}

	@Override
	public void onClick(View v) {
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_bookground_list);
		initViews();
		initListeners();
		initBooks();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
	}
}
