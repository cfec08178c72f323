/*
 * Shows the user's chosen ball hobbies as inflated tiles spread over three rows, and opens a
 * HobbyDialog to add or edit one. onCreate runs initViews, setListeners and initData in that
 * order: setListeners needs the header and dialog made in initViews, and initData ends in
 * rebuildHobbyViews, which places the moreView that setListeners inflates. The shared state is
 * selectedHobbies, a SparseArray keyed by position in resourceManager.getBallTypes() that holds
 * three setting ints per ball. loadFavor fills it from the user's favor bitmask and ballsExtra
 * JSON, rebuildHobbyViews draws it and recomputes favorBits, the twelve hobby buttons open the
 * dialog for one index, and updateFavor sends it as a set_favor request.
 */
package com.valvalix.activity;

import android.annotation.SuppressLint;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.valvalix.BaseActivity;
import com.valvalix.R;
import com.valvalix.dialog.HobbyDialog;
import com.valvalix.dialog.SimpleListDialog.DialogListener;
import com.valvalix.entity.People;
import com.valvalix.manager.ResourceManager.ListItem;
import com.valvalix.proto.MsgProto.Id;
import com.valvalix.view.AdapterView;
import com.valvalix.view.HeaderLayout;
import com.valvalix.view.HeaderLayout.HeaderStyle;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IndexHobbyActivity extends BaseActivity implements OnClickListener, DialogListener {
	/**
	 * Tile layout for each list position; rebuildHobbyViews inflates itemLayoutIds[i] for
	 * ball-type position i, so the twelve entries must follow the order of getBallTypes().
	 */
	private int[] itemLayoutIds;
	LinearLayout rowFirst;
	LinearLayout rowSecond;
	LinearLayout rowThird;
	private HeaderLayout header;
	/**
	 * Key is the position in the getBallTypes() list, not the type value; a present key means the
	 * ball is selected, and its array holds the three setting values.
	 */
	SparseArray<int[]> selectedHobbies;
	HobbyDialog hobbyDialog;
	private ImageView hobbyButton3;
	private ImageView hobbyButton2;
	private ImageView hobbyButton0;
	private ImageView hobbyButton1;
	private ImageView hobbyButton4;
	private ImageView hobbyButton5;
	private ImageView hobbyButton6;
	private ImageView hobbyButton7;
	private ImageView hobbyButton8;
	private ImageView hobbyButton9;
	private ImageView hobbyButton10;
	private ImageView hobbyButton11;
	private ImageView hobbyBadge3;
	private ImageView hobbyBadge2;
	private ImageView hobbyBadge0;
	private ImageView hobbyBadge1;
	private ImageView hobbyBadge4;
	private ImageView hobbyBadge5;
	private ImageView hobbyBadge6;
	private ImageView hobbyBadge7;
	private ImageView hobbyBadge8;
	private ImageView hobbyBadge9;
	private ImageView hobbyBadge10;
	private ImageView hobbyBadge11;
	// 1-based position of the last placed hobby item, -1 before any was placed
	int lastPosition = -1;

	/**
	 * Set on every tile by rebuildHobbyViews; each tile's id is 100 plus its list position.
	 */
	public View.OnClickListener itemClickListener = new ItemClickListener(this);

	/**
	 * Each tile inflated by rebuildHobbyViews is appended here, and showItemControls walks this
	 * list.
	 */
	List<Object> itemViews;
	View currentItem;
	/**
	 * The add tile, inflated in setListeners; rebuildHobbyViews places it hidden after the last
	 * tile.
	 */
	View moreView;

	/**
	 * Bitmask with bit (1 << type) for each selected ball; it starts as user.favor, is recomputed
	 * by rebuildHobbyViews and is sent by updateFavor.
	 */
	int favorBits;
	People user;

	boolean editMode;

	/**
	 * Reveals the modify and delete icons that rebuildHobbyViews hides; moreView is only made
	 * visible when itemViews has at least one entry, because that call sits inside the loop.
	 */
	private void showItemControls() {

		for (int i = 0; i < itemViews.size(); i++) {
			View view = (View) itemViews.get(i);
			view.findViewById(R.id.ivModify).setVisibility(View.VISIBLE);
			view.findViewById(R.id.ivDelete).setVisibility(View.VISIBLE);
			moreView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Tests the stored user.favor, not favorBits; a value of zero keeps the screen open and shows
	 * a long toast asking for at least one hobby.
	 */
	final void confirmAndFinish() {
		if (user.favor > 0) {
			finish();
		} else {
			Toast.makeText(activity, "请至少选择一种喜好。", Toast.LENGTH_LONG).show();
		}
	}

	private void initData() {
		user = dataManager.findPeople(userId);
		itemViews = new ArrayList<Object>();
		itemLayoutIds = new int[] { R.layout.hobby_basketball, R.layout.hobby_swimming,
				R.layout.hobby_football, R.layout.hobby_ping_pang_qiu, R.layout.hobby_bateball,
				R.layout.hobby_yong_mao_qiu, R.layout.hobby_skiing, R.layout.hobby_golf,
				R.layout.hobby_yong_qi_qiu, R.layout.hobby_wang_qiu, R.layout.hobby_biliard_ball,
				R.layout.hobby_ma_que_qiu };

		// With no People found for userId, only the broadcast manager and an IntentFilter for
		// "com.message" are set up, and loadFavor then leaves the screen empty.
		if (user == null) {
			localBroadcastManager = LocalBroadcastManager.getInstance(application
					.getApplicationContext());
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("com.message");
		}
		loadFavor();
	}

	/**
	 * Both branches fill selectedHobbies and then call rebuildHobbyViews. Example: favor 9 (binary
	 * 1001) selects the list entries whose type is 0 or 3, since 1 << 3 = 8 and 8 & 9 = 8 > 0.
	 */
	private void loadFavor() {
		if (user != null) {
			favorBits = user.favor;

			JSONObject extra = null;
			if (user.ballsExtra != null) {
				try {
					extra = new JSONObject(user.ballsExtra);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			int i;
			if (extra == null) {
				// no stored settings: select the balls from the favor bits only
				for (i = 0; i < resourceManager.getBallTypes()
						.size(); i++) {
					// The shift binds tighter than &, so this tests (1 << type) & favorBits; with
					// no stored JSON, a selected ball gets three zero settings.
					if ((1 << (resourceManager.getBallTypes().get(i).type) & favorBits) > 0) {
						selectedHobbies.put(i, new int[3]);
					}
				}
			} else {
				// read the three stored values of each selected ball
				for (i = 0; i < resourceManager.getBallTypes().size(); i++) {
					ListItem item = resourceManager.getBallTypes().get(i);
					if ((favorBits & (1 << item.type)) > 0) {
						int[] vars = new int[3];
						JSONArray field;
						try {
							// The key is the type value as a string, so type 3 reads "3"; if the
							// key is missing, continue skips the ball and it stays unselected even
							// though its favor bit is set.
							field = extra.getJSONArray("" + item.type);
						} catch (JSONException e) {
							e.printStackTrace();
							continue;
						}
						int k;
						// Each value is read on its own, so a missing or non-integer entry leaves
						// that slot at 0 while the later slots are still read.
						for (k = 0; k < vars.length; k++) {
							try {
								vars[k] = field.getInt(k);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						selectedHobbies.put(i, vars);
					}
				}
			}
			rebuildHobbyViews();
		}
	}

	/**
	 * Inflates one tile per selected position, in list order, and returns the recomputed mask.
	 * Example: positions 0 and 4 selected with types 0 and 4 give tile ids 100 and 104 in the
	 * first row and a return value of 1 + 16 = 17.
	 */
	final int rebuildHobbyViews() {
		// Clearing the rows also detaches moreView, so it can be added again below without an
		// already-has-parent error.
		rowFirst.removeAllViews();
		rowSecond.removeAllViews();
		rowThird.removeAllViews();
		List<ListItem> hobbies = resourceManager.getBallTypes();

		// Reset so that the mask reflects only the entries now in selectedHobbies.
		favorBits = 0;

		int itemCount = 0;
		LayoutInflater inflater = LayoutInflater.from(activity);
		View viewDivider = null;
		for (int i = 0; i < hobbies.size(); i++) {
			if (selectedHobbies.get(i) != null) {
				itemCount++;

				// 用来分隔左右两个图片
				viewDivider = inflater.inflate(R.layout.hobby_item_divider, null);
				int id = itemCount;
				lastPosition = id;
				currentItem = inflater.inflate(itemLayoutIds[i], null);
				// Tiles start without their edit icons; showItemControls turns them on when
				// editMode is set.
				currentItem.findViewById(R.id.ivModify).setVisibility(View.GONE);
				currentItem.findViewById(R.id.ivDelete).setVisibility(View.GONE);
				itemViews.add(currentItem);

				// items 1-5 go to the first row, 6-10 to the second, the rest to the third
				if (itemCount < 6) {
					rowFirst.addView(currentItem);
					rowFirst.addView(viewDivider);
					rowFirst.setVisibility(View.VISIBLE);
					rowSecond.setVisibility(View.GONE);
					rowThird.setVisibility(View.GONE);
				} else if (itemCount < 11) {
					rowSecond.addView(currentItem);
					rowSecond.addView(viewDivider);
					rowFirst.setVisibility(View.VISIBLE);
					rowSecond.setVisibility(View.VISIBLE);
					rowThird.setVisibility(View.GONE);
				} else {
					rowThird.addView(currentItem);
					rowThird.addView(viewDivider);
					rowFirst.setVisibility(View.VISIBLE);
					rowSecond.setVisibility(View.VISIBLE);
					rowThird.setVisibility(View.VISIBLE);
				}
				// The id encodes the list position, so position 4 gets id 104.
				currentItem.setId(100 + i);
				currentItem.setOnClickListener(itemClickListener);
				// Example: a ball of type 2 adds 1 << 2 = 4.
				favorBits += (1 << hobbies.get(i).type);
			}
		}

		// moreView joins the row of the last tile: lastPosition 5 puts it in row one, 8 in row two
		// and 12 in row three; -1 also lands in row one.
		if (lastPosition < 6) {
			rowFirst.addView(moreView);
			moreView.setVisibility(View.GONE);

		} else
		{
			if (lastPosition < 11) {
				rowSecond.addView(moreView);
				moreView.setVisibility(View.GONE);
			} else {
				rowThird.addView(moreView);
				moreView.setVisibility(View.GONE);
			}
		}
		// No tile was ever placed; row one is cleared before moreView is added again, because the
		// step above already put moreView there and a view cannot be added twice.
		if (lastPosition < 0) {
			rowFirst.removeAllViews();
			rowFirst.addView(moreView);
			moreView.setVisibility(View.GONE);
		}

		if (editMode) {
			showItemControls();
		}
		updateButtonVisibility();
		return favorBits;
	}

	/**
	 * Badge n is visible exactly when list position n is selected, for positions 0 to 11.
	 */
	private void updateButtonVisibility() {
		if (selectedHobbies.get(3) != null) {
			hobbyBadge3.setVisibility(View.VISIBLE);
		} else {
			hobbyBadge3.setVisibility(View.GONE);
		}
		if (selectedHobbies.get(2) != null) {
			hobbyBadge2.setVisibility(View.VISIBLE);
		} else {
			hobbyBadge2.setVisibility(View.GONE);
		}
		if (selectedHobbies.get(0) != null) {
			hobbyBadge0.setVisibility(View.VISIBLE);
		} else {
			hobbyBadge0.setVisibility(View.GONE);
		}
		if (selectedHobbies.get(1) != null) {
			hobbyBadge1.setVisibility(View.VISIBLE);
		} else {
			hobbyBadge1.setVisibility(View.GONE);
		}
		if (selectedHobbies.get(4) != null) {
			hobbyBadge4.setVisibility(View.VISIBLE);
		} else {
			hobbyBadge4.setVisibility(View.GONE);
		}
		if (selectedHobbies.get(5) != null) {
			hobbyBadge5.setVisibility(View.VISIBLE);
		} else {
			hobbyBadge5.setVisibility(View.GONE);
		}
		if (selectedHobbies.get(6) != null) {
			hobbyBadge6.setVisibility(View.VISIBLE);
		} else {
			hobbyBadge6.setVisibility(View.GONE);
		}
		if (selectedHobbies.get(7) != null) {
			hobbyBadge7.setVisibility(View.VISIBLE);
		} else {
			hobbyBadge7.setVisibility(View.GONE);
		}
		if (selectedHobbies.get(8) != null) {
			hobbyBadge8.setVisibility(View.VISIBLE);
		} else {
			hobbyBadge8.setVisibility(View.GONE);
		}
		if (selectedHobbies.get(9) != null) {
			hobbyBadge9.setVisibility(View.VISIBLE);
		} else {
			hobbyBadge9.setVisibility(View.GONE);
		}
		if (selectedHobbies.get(10) != null) {
			hobbyBadge10.setVisibility(View.VISIBLE);
		} else {
			hobbyBadge10.setVisibility(View.GONE);
		}
		if (selectedHobbies.get(11) != null) {
			hobbyBadge11.setVisibility(View.VISIBLE);
		} else {
			hobbyBadge11.setVisibility(View.GONE);
		}
	}

	/**
	 * Creates selectedHobbies and hobbyDialog; setListeners and loadFavor both depend on these
	 * objects.
	 */
	@SuppressLint("UseSparseArrays")
	@Override
	protected void initViews() {
		rowFirst = (LinearLayout) findViewById(R.id.rowFirst);
		rowSecond = (LinearLayout) findViewById(R.id.rowSecond);
		rowThird = (LinearLayout) findViewById(R.id.rowThird);

		selectedHobbies = new SparseArray<int[]>();
		hobbyDialog = new HobbyDialog(activity);

		header = (HeaderLayout) findViewById(R.id.pageHeader);
		header.init(HeaderStyle.TITLE_RIGHT_IMAGEBUTTON);

		header.setTitleRightImageButton("选择你爱好的球类", null, R.drawable.top_btn_bt_confirm,
				new IndexHobbyActivity$OnRightImageButtonClickListener(this));

		hobbyButton3 = ((ImageView) findViewById(R.id.hobby_3));
		hobbyButton2 = ((ImageView) findViewById(R.id.hobby_2));
		hobbyButton0 = ((ImageView) findViewById(R.id.hobby_0));
		hobbyButton1 = ((ImageView) findViewById(R.id.hobby_1));
		hobbyButton4 = ((ImageView) findViewById(R.id.hobby_4));
		hobbyButton5 = ((ImageView) findViewById(R.id.hobby_5));
		hobbyButton6 = ((ImageView) findViewById(R.id.hobby_6));
		hobbyButton7 = ((ImageView) findViewById(R.id.hobby_7));
		hobbyButton8 = ((ImageView) findViewById(R.id.hobby_8));
		hobbyButton9 = ((ImageView) findViewById(R.id.hobby_9));
		hobbyButton10 = ((ImageView) findViewById(R.id.hobby_10));
		hobbyButton11 = ((ImageView) findViewById(R.id.hobby_11));
		hobbyBadge3 = ((ImageView) findViewById(R.id.hobby_badge_3));
		hobbyBadge2 = ((ImageView) findViewById(R.id.hobby_badge_2));
		hobbyBadge0 = ((ImageView) findViewById(R.id.hobby_badge_0));
		hobbyBadge1 = ((ImageView) findViewById(R.id.hobby_badge_1));
		hobbyBadge4 = ((ImageView) findViewById(R.id.hobby_badge_4));
		hobbyBadge5 = ((ImageView) findViewById(R.id.hobby_badge_5));
		hobbyBadge6 = ((ImageView) findViewById(R.id.hobby_badge_6));
		hobbyBadge7 = ((ImageView) findViewById(R.id.hobby_badge_7));
		hobbyBadge8 = ((ImageView) findViewById(R.id.hobby_badge_8));
		hobbyBadge9 = ((ImageView) findViewById(R.id.hobby_badge_9));
		hobbyBadge10 = ((ImageView) findViewById(R.id.hobby_badge_10));
		hobbyBadge11 = ((ImageView) findViewById(R.id.hobby_badge_11));
	}

	@Override
	protected void setListeners() {
		header.backButton.setOnClickListener(new HeaderBackListener(this));
		moreView = LayoutInflater.from(activity).inflate(R.layout.hobby_add, null);
		moreView.setOnClickListener(new MoreClickListener(this));

		// The dialog gets this same SparseArray, and the result of its OK button goes to a
		// DialogResultListener bound to this activity.
		hobbyDialog.setSavedSelections(selectedHobbies);
		hobbyDialog.setOnOkListener(new DialogResultListener(this));
		hobbyButton3.setOnClickListener(this);
		hobbyButton2.setOnClickListener(this);
		hobbyButton0.setOnClickListener(this);
		hobbyButton1.setOnClickListener(this);
		hobbyButton4.setOnClickListener(this);
		hobbyButton5.setOnClickListener(this);
		hobbyButton6.setOnClickListener(this);
		hobbyButton7.setOnClickListener(this);
		hobbyButton8.setOnClickListener(this);
		hobbyButton9.setOnClickListener(this);
		hobbyButton10.setOnClickListener(this);
		hobbyButton11.setOnClickListener(this);
	}

	/**
	 * Maps button hobby_N to list position N, then opens the dialog in edit mode for a selected
	 * ball or in add mode for one not yet chosen.
	 */
	@Override
	public void onClick(View v) {
		int hobbyIndex = -1;
		switch (v.getId()) {
		case R.id.hobby_0:
			hobbyIndex = 0;
			break;
		case R.id.hobby_1:
			hobbyIndex = 1;
			break;
		case R.id.hobby_2:
			hobbyIndex = 2;
			break;
		case R.id.hobby_3:
			hobbyIndex = 3;
			break;
		case R.id.hobby_4:
			hobbyIndex = 4;
			break;
		case R.id.hobby_5:
			hobbyIndex = 5;
			break;
		case R.id.hobby_6:
			hobbyIndex = 6;
			break;
		case R.id.hobby_7:
			hobbyIndex = 7;
			break;
		case R.id.hobby_8:
			hobbyIndex = 8;
			break;
		case R.id.hobby_9:
			hobbyIndex = 9;
			break;
		case R.id.hobby_10:
			hobbyIndex = 10;
			break;
		case R.id.hobby_11:
			hobbyIndex = 11;
			break;
		}
		if (selectedHobbies.get(hobbyIndex) != null) {
			hobbyDialog.showSelection(hobbyIndex, true);
		} else {
			hobbyDialog.showAdd(hobbyIndex);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_index_hobbies);
		initViews();
		setListeners();
		initData();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * These DialogListener callbacks do nothing here; the dialog's OK handling is the
	 * DialogResultListener set in setListeners.
	 */
	@Override
	public void onOk() {
	}

	@Override
	public void onCancel() {
	}

	/**
	 * The id field carries favorBits as last computed by rebuildHobbyViews, so call
	 * rebuildHobbyViews after changing selectedHobbies or the id and the JSON will disagree. The
	 * extra field maps each type string to its three settings, for example {"3":[1,0,2]}, and that
	 * same string is passed to FavorSaveCallback.
	 */
	public void updateFavor() {
		Id msg = new Id();
		msg.id.set(favorBits);

		JSONObject ball = new JSONObject();
		// A JSONException stops the loop, but the request is still sent with whatever entries were
		// added before it.
		try {
			List<ListItem> items = resourceManager.getBallTypes();
			for (int i = 0; i < items.size(); i++) {
				if (selectedHobbies.get(i) != null) {
					int[] ballSetting = selectedHobbies.get(i);
					JSONArray settingValues = new JSONArray();
					settingValues.put(ballSetting[0]);
					settingValues.put(ballSetting[1]);
					settingValues.put(ballSetting[2]);
					ball.put("" + items.get(i).type, settingValues);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String extraString = ball.toString();
		msg.extra.set(extraString);
		requestHelper.sendRequest("set_favor", msg.toByteArray(), new FavorSaveCallback(this, extraString));
	}

	@Override
	public void onDialogItemClick(AdapterView<?> parent, View view, int position, long id) {
	}
}
