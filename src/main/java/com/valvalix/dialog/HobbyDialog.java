/*
 * Lets the user pick a sport from twelve icons and set up to three spinner values for it. loadData
 * builds one BallSelectLayout per sport, and a sport's index is its position in ballLayouts,
 * ballIconViews and ballIconResIds alike. Tapping an icon, showAdd or showSelection calls
 * showLayout, which fills the rows and restores spinner positions from savedSelections, a
 * caller-supplied SparseArray of int[3] keyed by index. confirmSelection and removeSelection write
 * that map and then notify okListener. The constructor must run bindViews, bindListeners and
 * loadData in that order.
 */
package com.valvalix.dialog;

import com.valvalix.R;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.valvalix.BaseDialog;
import com.valvalix.data.BallSelectLayout;
import com.valvalix.view.AdapterView;

import java.util.ArrayList;
import java.util.List;

public class HobbyDialog extends BaseDialog implements AdapterView.OnItemClickListener
{
    /**
     * Null until setOnOkListener is called; confirmSelection and removeSelection then skip the
     * callback but still update savedSelections.
     */
    private HobbyDialog$OnOkListener okListener;
    /**
     * Set only by showLayout; it is the key that confirmSelection and removeSelection write under,
     * and the sport that show() re-displays.
     */
    int selectedIndex;
    TextView okButton;
    TextView deleteButton;
    TextView cancelButton;
    private TextView confirmButton;
    private ImageView ballIcon1;
    private ImageView ballIcon2;
    private ImageView ballIcon3;
    private ImageView ballIcon4;
    private ImageView ballIcon5;
    private ImageView ballIcon6;
    private ImageView ballIcon7;
    private ImageView ballIcon8;
    private ImageView ballIcon9;
    private ImageView ballIcon10;
    private ImageView ballIcon11;
    private ImageView ballIcon12;
    /**
     * Created in bindListeners and filled in loadData; position i describes sport i, so the add
     * order in loadData fixes every sport's index.
     */
    private List<Object> ballLayouts;
    /**
     * Maps a sport index to its icon view in a fixed non-sequential order, for example index 0 is
     * ballIcon4 and index 1 is ballIcon11; onClick recovers the index by searching this list for
     * the clicked view.
     */
    private List<Object> ballIconViews;
    /**
     * Highlight drawable for each sport index, applied as the background of the matching entry of
     * ballIconViews.
     */
    private int[] ballIconResIds;
    ViewFlipper flipper;
    TextView nameText;
    TextView firstLabelText;
    TextView secondLabelText;
    TextView thirdLabelText;
    RelativeLayout firstRow;
    RelativeLayout secondRow;
    RelativeLayout thirdRow;
    View firstRowGroup;
    View secondRowGroup;
    View thirdRowGroup;
    Spinner firstSpinner;
    Spinner secondSpinner;
    Spinner thirdSpinner;
    public String[] skillLevels;
    /**
     * The six-entry ages and handicaps arrays set in the constructor are replaced by loadData
     * before any layout uses them.
     */
    public String[] ages;
    public String[] handicaps;
    public String[] tennisLevels;
    public String[] playStyles;
    public String[] badmintonLevels;
    public String[] pingPongLevels;
    /**
     * Owned by the caller and may be null; when null, showLayout neither restores nor resets
     * selectedValues, and confirm and remove store nothing.
     */
    SparseArray<int[]> savedSelections;
    int initialIndex;
    /**
     * Spinner positions for the sport on screen, one slot per row; confirmSelection stores this
     * array object under selectedIndex.
     */
    int[] selectedValues;
    /**
     * Stays true until the first icon loop in showAdd, showSelection or onClick runs; while true,
     * show() does not call showLayout and showLayout leaves the delete button label alone.
     */
    private boolean firstOpen;

    public HobbyDialog(final Context context) {
        super(context);
        this.skillLevels = new String[] { "业余初级", "业余中级", "业余高级", "专业初级", "专业中级", "专业高级" };
        this.ages = new String[] { "0", "1", "2", "3", "4", "5" };
        this.handicaps = new String[] { "0", "1", "2", "3", "4", "5" };
        this.playStyles = new String[] { "单打", "双打", "混双", "无偏好" };
        this.initialIndex = 0;
        this.selectedValues = null;
        this.firstOpen = true;
        // The layout has to be in place before bindViews can find any of its views.
        this.setCustomView(R.layout.dialog_hobby);
        this.bindViews();
        this.bindListeners();
        // Must follow bindListeners, which creates the ballLayouts list that loadData fills;
        // called earlier, loadData would fail on a null list.
        this.loadData();
    }
    
    private void bindListeners() {
        // All twelve icons route to onClick in this class, which works out the sport index from
        // ballIconViews.
        this.ballIcon1.setOnClickListener(this);
        this.ballIcon2.setOnClickListener(this);
        this.ballIcon3.setOnClickListener(this);
        this.ballIcon4.setOnClickListener(this);
        this.ballIcon5.setOnClickListener(this);
        this.ballIcon6.setOnClickListener(this);
        this.ballIcon7.setOnClickListener(this);
        this.ballIcon8.setOnClickListener(this);
        this.ballIcon9.setOnClickListener(this);
        this.ballIcon10.setOnClickListener(this);
        this.ballIcon11.setOnClickListener(this);
        this.ballIcon12.setOnClickListener(this);
        // Created here rather than in loadData, which is why loadData has to run after this
        // method.
        this.ballLayouts = new ArrayList<Object>();
        // Each helper listener is given this dialog so it can reach the dialog's package-private
        // state and methods.
        this.deleteButton.setOnClickListener(new HobbyDialog$DeleteClickListener(this));
        this.confirmButton.setOnClickListener(new HobbyDialog$AddClickListener(this));
        this.cancelButton.setOnClickListener(new HobbyDialog$CancelClickListener(this));
        this.okButton.setOnClickListener(new HobbyDialog$ConfirmClickListener(this));
        this.firstSpinner.setOnItemSelectedListener(new HobbyDialog$FirstSpinnerListener(this));
        this.secondSpinner.setOnItemSelectedListener(new HobbyDialog$SecondSpinnerListener(this));
        this.thirdSpinner.setOnItemSelectedListener(new HobbyDialog$ThirdSpinnerListener(this));
    }
    
    private void bindViews() {
        this.ballIcon1 = (ImageView)this.findViewById(R.id.hobby_ball_icon1);
        this.ballIcon2 = (ImageView)this.findViewById(R.id.hobby_ball_icon2);
        this.ballIcon3 = (ImageView)this.findViewById(R.id.hobby_ball_icon3);
        this.ballIcon4 = (ImageView)this.findViewById(R.id.hobby_ball_icon4);
        this.ballIcon5 = (ImageView)this.findViewById(R.id.hobby_ball_icon5);
        this.ballIcon6 = (ImageView)this.findViewById(R.id.hobby_ball_icon6);
        this.ballIcon7 = (ImageView)this.findViewById(R.id.hobby_ball_icon7);
        this.ballIcon8 = (ImageView)this.findViewById(R.id.hobby_ball_icon8);
        this.ballIcon9 = (ImageView)this.findViewById(R.id.hobby_ball_icon9);
        this.ballIcon10 = (ImageView)this.findViewById(R.id.hobby_ball_icon10);
        this.ballIcon11 = (ImageView)this.findViewById(R.id.hobby_ball_icon11);
        this.ballIcon12 = (ImageView)this.findViewById(R.id.hobby_ball_icon12);
        this.flipper = (ViewFlipper)this.findViewById(R.id.hobby_flipper);
        this.okButton = (TextView)this.findViewById(R.id.hobby_ok_button);
        this.deleteButton = (TextView)this.findViewById(R.id.hobby_delete_button);
        this.confirmButton = (TextView)this.findViewById(R.id.hobby_confirm_button);
        this.cancelButton = (TextView)this.findViewById(R.id.hobby_cancel_button);
        this.nameText = (TextView)this.findViewById(R.id.hobby_name_text);
        this.firstLabelText = (TextView)this.findViewById(R.id.hobby_first_label_text);
        this.secondLabelText = (TextView)this.findViewById(R.id.hobby_second_label_text);
        this.thirdLabelText = (TextView)this.findViewById(R.id.hobby_third_label_text);
        this.firstRow = (RelativeLayout)this.findViewById(R.id.hobby_first_row);
        this.secondRow = (RelativeLayout)this.findViewById(R.id.hobby_second_row);
        this.thirdRow = (RelativeLayout)this.findViewById(R.id.hobby_third_row);
        this.firstRowGroup = this.findViewById(R.id.hobby_first_row_group);
        this.secondRowGroup = this.findViewById(R.id.hobby_second_row_group);
        this.thirdRowGroup = this.findViewById(R.id.hobby_third_row_group);
        this.firstSpinner = (Spinner)this.findViewById(R.id.hobby_first_spinner);
        this.secondSpinner = (Spinner)this.findViewById(R.id.hobby_second_spinner);
        this.thirdSpinner = (Spinner)this.findViewById(R.id.hobby_third_spinner);
        // Runs after this class's own lookups and before the ok button is styled.
        this.initBaseViews();
        // The ok button starts disabled in its greyed color; showLayout enables it and switches
        // its color once a sport is shown.
        this.okButton.setEnabled(false);
        this.okButton.setTextColor(-572662307);
        // Touching outside the dialog cancels it.
        this.setCanceledOnTouchOutside(true);
    }
    
    private void loadData() {
        // Order must match ballIconViews, so drawable i highlights the icon stored at position i
        // there.
        this.ballIconResIds = new int[] { R.drawable.hobby_ball_on_0, R.drawable.hobby_ball_on_1, R.drawable.hobby_ball_on_2, R.drawable.hobby_ball_on_3, R.drawable.hobby_ball_on_4, R.drawable.hobby_ball_on_5, R.drawable.hobby_ball_on_6, R.drawable.hobby_ball_on_7, R.drawable.hobby_ball_on_8, R.drawable.hobby_ball_on_9, R.drawable.hobby_ball_on_10, R.drawable.hobby_ball_on_11 };
        (this.ballIconViews = new ArrayList<Object>()).add(this.ballIcon4);
        // Remaining icons in index order; reordering these lines changes which icon opens which
        // sport.
        this.ballIconViews.add(this.ballIcon11);
        this.ballIconViews.add(this.ballIcon3);
        this.ballIconViews.add(this.ballIcon6);
        this.ballIconViews.add(this.ballIcon1);
        this.ballIconViews.add(this.ballIcon10);
        this.ballIconViews.add(this.ballIcon2);
        this.ballIconViews.add(this.ballIcon7);
        this.ballIconViews.add(this.ballIcon12);
        this.ballIconViews.add(this.ballIcon5);
        this.ballIconViews.add(this.ballIcon8);
        this.ballIconViews.add(this.ballIcon9);
        // Ages are the strings "0" to "29", 30 entries, copied into an array before the list grows
        // further.
        final List<String> ageList = new ArrayList<String>();
        for (int i = 0; i < 30; ++i) {
            ageList.add(new StringBuilder(String.valueOf(i)).toString());
        }
        this.ages = new String[ageList.size()];
        ageList.toArray(this.ages);
        // The same list is then extended to "59" and an ellipsis appended, giving handicaps 61
        // entries whose first 30 equal ages.
        for (int i = 30; i < 60; ++i) {
            ageList.add(new StringBuilder(String.valueOf(i)).toString());
        }
        ageList.add("\u2026");
        this.handicaps = new String[ageList.size()];
        ageList.toArray(this.handicaps);
        // Level strings step by 0.5: i = 2 gives 1/2 = 1 with ".0", so "1.0", and i = 3 gives
        // "1.5"; through i = 10 that is tennis, "1.0" to "5.0", 9 entries.
        final List<String> levelList = new ArrayList<String>();
        for (int i = 2; i < 11; ++i) {
            final int j = i / 2;
            levelList.add(new StringBuilder(String.valueOf(j)).append((i % 2 == 0) ? ".0" : ".5").toString());
        }
        this.tennisLevels = new String[levelList.size()];
        levelList.toArray(this.tennisLevels);
        // Extends the shared list with i = 11 to 16, "5.5" to "8.0", so badminton has 15 entries
        // from "1.0".
        for (int i = 11; i < 17; ++i) {
            final int j = i / 2;
            levelList.add(new StringBuilder(String.valueOf(j)).append((i % 2 == 0) ? ".0" : ".5").toString());
        }
        this.badmintonLevels = new String[levelList.size()];
        levelList.toArray(this.badmintonLevels);
        // i = 17 to 20 adds "8.5" to "10.0", giving table tennis 19 entries; each later array
        // contains every earlier one as its prefix.
        for (int i = 17; i < 21; ++i) {
            final int j = i / 2;
            levelList.add(new StringBuilder(String.valueOf(j)).append((i % 2 == 0) ? ".0" : ".5").toString());
        }
        this.pingPongLevels = new String[levelList.size()];
        levelList.toArray(this.pingPongLevels);
        // Each layout carries a name and three label-and-options pairs; the add order below sets
        // indexes 0 to 11.
        final BallSelectLayout ballSelectLayout = new BallSelectLayout();
        ballSelectLayout.setName("羽毛球");
        ballSelectLayout.setFirst("球龄", this.ages);
        ballSelectLayout.setSecond("水平", this.badmintonLevels);
        ballSelectLayout.setThird("擅长", this.playStyles);
        this.ballLayouts.add(ballSelectLayout);
        final BallSelectLayout ballSelectLayout2 = new BallSelectLayout();
        ballSelectLayout2.setName("网球");
        ballSelectLayout2.setFirst("球龄", this.ages);
        ballSelectLayout2.setSecond("水平", this.tennisLevels);
        ballSelectLayout2.setThird("擅长", this.playStyles);
        this.ballLayouts.add(ballSelectLayout2);
        final BallSelectLayout ballSelectLayout3 = new BallSelectLayout();
        ballSelectLayout3.setName("篮球");
        ballSelectLayout3.setFirst("球龄", this.ages);
        ballSelectLayout3.setSecond("等级", this.skillLevels);
        ballSelectLayout3.setThird("场上位置", new String[] { "控球后卫", "得分后卫", "小前锋", "大前锋", "强力前锋", "二中锋", "中锋" });
        this.ballLayouts.add(ballSelectLayout3);
        final BallSelectLayout ballSelectLayout4 = new BallSelectLayout();
        ballSelectLayout4.setName("足球");
        ballSelectLayout4.setFirst("球龄", this.ages);
        ballSelectLayout4.setSecond("等级", this.skillLevels);
        ballSelectLayout4.setThird("场上位置", new String[] { "中锋", "二前锋", "边锋", "前腰", "前卫", "边前卫", "后腰", "边后卫", "中后卫", "清道夫", "门将" });
        this.ballLayouts.add(ballSelectLayout4);
        final BallSelectLayout ballSelectLayout5 = new BallSelectLayout();
        ballSelectLayout5.setName("桌球");
        ballSelectLayout5.setFirst("球龄", this.ages);
        ballSelectLayout5.setSecond("等级", this.skillLevels);
        ballSelectLayout5.setThird("擅长", new String[] { "斯诺克", "8球", "14.1", "15球积分", "3球开伦", "4球开伦" });
        this.ballLayouts.add(ballSelectLayout5);
        final BallSelectLayout ballSelectLayout6 = new BallSelectLayout();
        ballSelectLayout6.setName("乒乓球");
        ballSelectLayout6.setFirst("球龄", this.ages);
        ballSelectLayout6.setSecond("水平", this.pingPongLevels);
        ballSelectLayout6.setThird("擅长", this.playStyles);
        this.ballLayouts.add(ballSelectLayout6);
        final BallSelectLayout ballSelectLayout7 = new BallSelectLayout();
        ballSelectLayout7.setName("保龄球");
        ballSelectLayout7.setFirst("球龄", this.ages);
        ballSelectLayout7.setSecond("等级", this.skillLevels);
        // An empty label makes showLayout hide this row, so the null options never reach an
        // adapter.
        ballSelectLayout7.setThird("", null);
        this.ballLayouts.add(ballSelectLayout7);
        final BallSelectLayout ballSelectLayout8 = new BallSelectLayout();
        ballSelectLayout8.setName("高尔夫球");
        ballSelectLayout8.setFirst("球龄", this.ages);
        ballSelectLayout8.setSecond("差点", this.handicaps);
        ballSelectLayout8.setThird("", null);
        this.ballLayouts.add(ballSelectLayout8);
        final BallSelectLayout ballSelectLayout9 = new BallSelectLayout();
        ballSelectLayout9.setName("排球");
        ballSelectLayout9.setFirst("球龄", this.ages);
        ballSelectLayout9.setSecond("水平", this.skillLevels);
        ballSelectLayout9.setThird("场上位置", new String[] { "主攻", "副攻", "二传", "接应", "自由人" });
        this.ballLayouts.add(ballSelectLayout9);
        final BallSelectLayout ballSelectLayout10 = new BallSelectLayout();
        ballSelectLayout10.setName("骑行");
        ballSelectLayout10.setFirst("骑龄", this.ages);
        // This sport keeps only its first row; both later rows are hidden.
        ballSelectLayout10.setSecond("", null);
        ballSelectLayout10.setThird("", null);
        this.ballLayouts.add(ballSelectLayout10);
        final BallSelectLayout ballSelectLayout11 = new BallSelectLayout();
        ballSelectLayout11.setName("徒步");
        // With all three labels empty, showLayout hides every row and sets the ok button text to
        // the finishing label instead of the next-step label.
        ballSelectLayout11.setFirst("", null);
        ballSelectLayout11.setSecond("", null);
        ballSelectLayout11.setThird("", null);
        this.ballLayouts.add(ballSelectLayout11);
        final BallSelectLayout ballSelectLayout12 = new BallSelectLayout();
        ballSelectLayout12.setName("其他");
        ballSelectLayout12.setFirst("", null);
        ballSelectLayout12.setSecond("", null);
        ballSelectLayout12.setThird("", null);
        this.ballLayouts.add(ballSelectLayout12);
    }
    
    /**
     * Opens straight on the detail page for the sport at index. When not editable, the spinners
     * are disabled and the cancel button is hidden; otherwise, as in showAdd, they are enabled
     * and it is shown.
     */
    public void showSelection(final int index, final boolean isEditable) {
        // Moves off the first flipper child so the sport detail is what appears.
        if (this.flipper.getDisplayedChild() == 0) {
            this.flipper.showNext();
        }
        // Clears every icon's background and highlights only the one at index; firstOpen turns
        // false on the first pass.
        for (int i = 0; i < this.ballIconViews.size(); ++i) {
            final ImageView ballIconImageView = (ImageView)this.ballIconViews.get(i);
            ballIconImageView.setBackgroundResource(0);
            if (i == index) {
                ballIconImageView.setBackgroundResource(this.ballIconResIds[i]);
            }
            this.firstOpen = false;
        }
        // Runs before the spinners are enabled or disabled, so the restored positions are set
        // whatever the edit mode.
        this.showLayout(index);
        if (!isEditable) {
            this.firstSpinner.setEnabled(false);
            this.secondSpinner.setEnabled(false);
            this.thirdSpinner.setEnabled(false);
            this.cancelButton.setVisibility(View.GONE);
        }
        else {
            this.firstSpinner.setEnabled(true);
            this.secondSpinner.setEnabled(true);
            this.thirdSpinner.setEnabled(true);
            this.cancelButton.setVisibility(View.VISIBLE);
            this.cancelButton.setText("删除");
        }
        this.confirmButton.setText("确定");
        // Calls the base show directly, because this class's show() would step the flipper back
        // and redraw.
        super.show();
    }
    
    /**
     * Fills the detail page for sport i, which must be 0 to 11 or the list lookup throws.
     */
    private void showLayout(final int i) {
        this.selectedIndex = i;
        // From here on the ok button is usable, with its active text color.
        this.okButton.setEnabled(true);
        this.okButton.setTextColor(-16214286);
        final BallSelectLayout ballSelectLayout = (BallSelectLayout)this.ballLayouts.get(i);
        this.nameText.setText( ballSelectLayout.name);
        this.firstLabelText.setText( ballSelectLayout.firstLabel);
        this.secondLabelText.setText( ballSelectLayout.secondLabel);
        this.thirdLabelText.setText( ballSelectLayout.thirdLabel);
        // All rows are made visible first; the label checks below hide the ones this sport lacks.
        this.firstRow.setVisibility(View.VISIBLE);
        this.secondRow.setVisibility(View.VISIBLE);
        this.thirdRow.setVisibility(View.VISIBLE);
        // A stored int[3] for this sport is applied and reused as selectedValues; no entry,
        // including one cleared to null by removeSelection, leaves a fresh zeroed array instead.
        if (this.savedSelections != null) {
            this.selectedValues = this.savedSelections.get(i);
            if (this.selectedValues != null) {
                this.firstSpinner.setSelection(this.selectedValues[0]);
                this.secondSpinner.setSelection(this.selectedValues[1]);
                this.thirdSpinner.setSelection(this.selectedValues[2]);
                // The delete button reads as a delete action only for a sport already saved and
                // only after the first icon loop has run.
                if (!this.firstOpen) {
                    this.deleteButton.setText("删除");
                }
            }
            else {
                this.deleteButton.setText("取消");
                this.selectedValues = new int[3];
            }
        }
        // An empty first label also means there is no next step, so the ok button shows the
        // finishing text; otherwise it shows the next-step text.
        if ("".equals(ballSelectLayout.firstLabel)) {
            this.firstRow.setVisibility(View.GONE);
            this.firstRowGroup.setVisibility(View.GONE);
            this.okButton.setText("确定");
        }
        else {
            this.firstRowGroup.setVisibility(View.VISIBLE);
            final ArrayAdapter<String> sa = new ArrayAdapter<String>(this.context, R.layout.hobby_spinner_item, ballSelectLayout.firstOptions);
            this.firstSpinner.setAdapter(sa);
            this.okButton.setText("下一步");
            // Saved positions are applied again after the new adapter, checked against its size:
            // position 20 fits the 30 ages, while 40 would be skipped and the spinner stays at its
            // default.
            if (this.selectedValues != null && this.selectedValues[0] < this.firstSpinner.getCount()) {
                this.firstSpinner.setSelection(this.selectedValues[0]);
            }
        }
        if ("".equals(ballSelectLayout.secondLabel)) {
            this.secondRow.setVisibility(View.GONE);
            this.secondRowGroup.setVisibility(View.GONE);
        }
        else {
            this.secondRowGroup.setVisibility(View.VISIBLE);
            final ArrayAdapter<String> sa = new ArrayAdapter<String>(this.context, R.layout.hobby_spinner_item, ballSelectLayout.secondOptions);
            this.secondSpinner.setAdapter(sa);
            // Same bound check for the second row, so a stored position beyond this sport's option
            // count is ignored.
            if (this.selectedValues != null && this.selectedValues[1] < this.secondSpinner.getCount()) {
                this.secondSpinner.setSelection(this.selectedValues[1]);
            }
        }
        if ("".equals(ballSelectLayout.thirdLabel)) {
            this.thirdRow.setVisibility(View.GONE);
            this.thirdRowGroup.setVisibility(View.GONE);
        }
        else {
            this.thirdRowGroup.setVisibility(View.VISIBLE);
            final ArrayAdapter<String> sa = new ArrayAdapter<String>(this.context, R.layout.hobby_spinner_item, ballSelectLayout.thirdOptions);
            this.thirdSpinner.setAdapter(sa);
            // Same bound check for the third row.
            if (this.selectedValues != null && this.selectedValues[2] < this.thirdSpinner.getCount()) {
                this.thirdSpinner.setSelection(this.selectedValues[2]);
            }
        }
    }
    
    /**
     * The caller keeps this map and sees every write from confirmSelection and removeSelection; it
     * should be set before showing so saved values can be restored.
     */
    public void setSavedSelections(final SparseArray<int[]> savedSelections) {
        this.savedSelections = savedSelections;
    }
    
    public void setOnOkListener(final HobbyDialog$OnOkListener listener) {
        this.okListener = listener;
    }
    
    /**
     * Like the editable branch of showSelection, but labels the cancel button for cancelling and
     * the confirm button for adding.
     */
    public void showAdd(final int index) {
        if (this.flipper.getDisplayedChild() == 0) {
            this.flipper.showNext();
        }
        for (int i = 0; i < this.ballIconViews.size(); ++i) {
            final ImageView ballIconImageView = (ImageView)this.ballIconViews.get(i);
            ballIconImageView.setBackgroundResource(0);
            if (i == index) {
                // The index is used both for ballIconViews and ballIconResIds, so both must stay
                // in the same order.
                ballIconImageView.setBackgroundResource(this.ballIconResIds[i]);
            }
            this.firstOpen = false;
        }
        this.showLayout(index);
        this.firstSpinner.setEnabled(true);
        this.secondSpinner.setEnabled(true);
        this.thirdSpinner.setEnabled(true);
        this.cancelButton.setVisibility(View.VISIBLE);
        this.cancelButton.setText("取消");
        this.confirmButton.setText("添加");
        // Bypasses this class's show() for the same reason as showSelection.
        super.show();
    }
    
    @Override
    public void dismiss() {
        // Forwards only while the dialog is showing, so dismissing twice or before showing does
        // nothing here.
        if (this.isShowing()) {
            super.dismiss();
        }
    }
    
    @Override
    public void onClick(final View v) {
        // The base class handles the click first; the loop below then runs for every click routed
        // here.
        super.onClick(v);
        // Clears all highlights and, when the clicked view is one of the icons, highlights it and
        // shows that sport; any other view leaves every icon unhighlighted and the detail page
        // unchanged.
        for (int i = 0; i < this.ballIconViews.size(); ++i) {
            final ImageView ballIconImageView = (ImageView)this.ballIconViews.get(i);
            ballIconImageView.setBackgroundResource(0);
            if (v == ballIconImageView) {
                ballIconImageView.setBackgroundResource(this.ballIconResIds[i]);
                this.showLayout(i);
            }
            this.firstOpen = false;
        }
    }
    
    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
    }
    
    /**
     * Stores selectedValues before calling the listener, so onConfirm already sees the updated
     * map.
     */
    final void confirmSelection() {
        if (this.savedSelections != null) {
            this.savedSelections.put(this.selectedIndex, this.selectedValues);
        }
        if (this.okListener != null) {
            this.okListener.onConfirm(this.selectedIndex);
        }
    }
    
    final void removeSelection() {
        if (this.savedSelections != null) {
            // Storing null means the next showLayout for this index finds no entry and starts from
            // zeroed positions.
            this.savedSelections.put(this.selectedIndex, null);
        }
        if (this.okListener != null) {
            this.okListener.onRemove(this.selectedIndex);
        }
    }
    
    @Override
    public void show() {
        // When the detail page is current, it steps back one page and relabels the cancel button
        // as a back action.
        super.show();
        if (this.flipper.getDisplayedChild() > 0) {
            this.flipper.showPrevious();
            this.cancelButton.setText("上一步");
        }
        // Once an icon loop has run, the last shown sport's rows are rebuilt so they match
        // savedSelections.
        if (!this.firstOpen) {
            this.showLayout(this.selectedIndex);
        }
        // The cancel button is shown again even if showSelection hid it in read-only mode.
        this.cancelButton.setVisibility(View.VISIBLE);
    }
    
}
