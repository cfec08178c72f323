/*
 * Lets the user pick one of twelve ball types and returns the pick to the caller. Every icon's
 * click goes to this activity's onClick. onClick maps the view id to a fixed index from 0 to 11,
 * puts it in the "ball" extra with RESULT_OK, and finishes. A caller that started this screen for
 * a result reads that extra.
 */
package com.valvalix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import com.valvalix.BaseActivity;
import com.valvalix.R;
import com.valvalix.view.HeaderLayout;
import com.valvalix.view.HeaderLayout.HeaderStyle;

public class BallActivity extends BaseActivity implements OnClickListener {
	private HeaderLayout header;

	/**
	 * The fields are declared out of order; each icon returns the number in its own name, not its
	 * declaration position.
	 */
	private ImageView ballIcon0;

	private ImageView ballIcon1;

	private ImageView ballIcon11;

	private ImageView ballIcon10;

	private ImageView ballIcon3;

	private ImageView ballIcon2;

	private ImageView ballIcon5;

	private ImageView ballIcon4;

	private ImageView ballIcon7;

	private ImageView ballIcon6;

	private ImageView ballIcon9;

	private ImageView ballIcon8;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ball);
		init();
	}

	/**
	 * Order matters: initListeners calls setOnClickListener on every field that initViews looks
	 * up.
	 */
	private void init() {
		initViews();
		initListeners();
	}

	/**
	 * activity_ball must contain all twelve ballIcon ids, or the matching field stays null and
	 * listener setup fails.
	 */
	protected void initViews() {
		header = (HeaderLayout) findViewById(R.id.campaign_header);
		header.init(HeaderLayout.HeaderStyle.TITLE_RIGHT_IMAGEBUTTON);
		header.setDefaultTitle("选择球类", null);

		ballIcon0 = (ImageView) findViewById(R.id.ballIcon0);
		ballIcon1 = (ImageView) findViewById(R.id.ballIcon1);
		ballIcon2 = (ImageView) findViewById(R.id.ballIcon2);
		ballIcon3 = (ImageView) findViewById(R.id.ballIcon3);
		ballIcon4 = (ImageView) findViewById(R.id.ballIcon4);
		ballIcon5 = (ImageView) findViewById(R.id.ballIcon5);
		ballIcon6 = (ImageView) findViewById(R.id.ballIcon6);
		ballIcon7 = (ImageView) findViewById(R.id.ballIcon7);
		ballIcon8 = (ImageView) findViewById(R.id.ballIcon8);
		ballIcon9 = (ImageView) findViewById(R.id.ballIcon9);
		ballIcon10 = (ImageView) findViewById(R.id.ballIcon10);
		ballIcon11 = (ImageView) findViewById(R.id.ballIcon11);
	}

	/**
	 * Registers the activity once for all twelve icons; the switch in onClick tells them apart by
	 * view id.
	 */
	protected void initListeners() {
		ballIcon0.setOnClickListener(this);
		ballIcon1.setOnClickListener(this);
		ballIcon2.setOnClickListener(this);
		ballIcon3.setOnClickListener(this);
		ballIcon4.setOnClickListener(this);
		ballIcon5.setOnClickListener(this);
		ballIcon6.setOnClickListener(this);
		ballIcon7.setOnClickListener(this);
		ballIcon8.setOnClickListener(this);
		ballIcon9.setOnClickListener(this);
		ballIcon10.setOnClickListener(this);
		ballIcon11.setOnClickListener(this);
	}

	/**
	 * Each case builds its own result; for example, tapping ballIcon7 returns ball=7 with
	 * RESULT_OK and closes the screen. A view id outside the twelve matches no case, so nothing is
	 * returned and the screen stays open.
	 */
	@Override
	public void onClick(View v) {
		// Each click gets a fresh intent that carries only the "ball" extra.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.ballIcon0:
			intent.putExtra("ball", 0);
			setResult(RESULT_OK, intent);
			finish();
			break;
		case R.id.ballIcon1:
			intent.putExtra("ball", 1);
			setResult(RESULT_OK, intent);
			finish();
			break;
		case R.id.ballIcon2:
			intent.putExtra("ball", 2);
			setResult(RESULT_OK, intent);
			finish();
			break;
		case R.id.ballIcon3:
			intent.putExtra("ball", 3);
			setResult(RESULT_OK, intent);
			finish();
			break;
		case R.id.ballIcon4:
			intent.putExtra("ball", 4);
			setResult(RESULT_OK, intent);
			finish();
			break;
		case R.id.ballIcon5:
			intent.putExtra("ball", 5);
			setResult(RESULT_OK, intent);
			finish();
			break;
		case R.id.ballIcon6:
			intent.putExtra("ball", 6);
			setResult(RESULT_OK, intent);
			finish();
			break;
		case R.id.ballIcon7:
			intent.putExtra("ball", 7);
			setResult(RESULT_OK, intent);
			finish();
			break;
		case R.id.ballIcon8:
			intent.putExtra("ball", 8);
			setResult(RESULT_OK, intent);
			finish();
			break;
		case R.id.ballIcon9:
			intent.putExtra("ball", 9);
			setResult(RESULT_OK, intent);
			finish();
			break;
		case R.id.ballIcon10:
			intent.putExtra("ball", 10);
			setResult(RESULT_OK, intent);
			finish();
			break;
		case R.id.ballIcon11:
			intent.putExtra("ball", 11);
			setResult(RESULT_OK, intent);
			finish();
			break;
		}
	}
}
