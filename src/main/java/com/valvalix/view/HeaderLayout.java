/*
 * Builds a title bar from inflated layouts: the bar itself, then a right image-button block and a
 * right text. Both of these go into the right container, so only visibility decides which one
 * shows. init(HeaderStyle) picks those visibilities, the setTitle methods fill in text, images and
 * callbacks, and showSearch and dismissSearch swap the title and right side for a search field.
 * The click listener objects created in init receive this layout, while the listener fields hold
 * the caller's callbacks.
 */
package com.valvalix.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvalix.R;

/**
 * Title bar: a title with optional logo or back button on the left, a search field, and right
 * buttons or a right text, chosen by init(HeaderStyle).
 */
public class HeaderLayout extends LinearLayout {
	private LayoutInflater mInflater;
	/**
	 * The inflated bar, added as this layout's only child at full width and wrapped height.
	 */
	public View container;
	private LinearLayout mLayoutLeftContainer;
	private LinearLayout mLayoutRightContainer;
	private View mLayoutTitle;
	private TextView mHtvTitle;
	private HandyTextView mHtvSubTitle;
	private ImageView mIvLogo;
	/**
	 * backButton and leftButton are the same view, so setBackButton and setLeftBtn replace each
	 * other's click listener.
	 */
	public ImageButton backButton;
	public ImageButton leftButton;
	public View headerButton;
	private View mLayoutSearch;
	private EditText mEtSearch;
	private Button mBtnSearchClear;
	private ImageView mIvSearchLoading;
	private View mLayoutRightImageButtonLayout;
	/**
	 * rightButton is the same view as rightImageButton, just as headerButton is the title layout.
	 */
	public ImageButton rightImageButton;
	public ImageButton rightButton;
	private View mLayoutMiddleImageButtonLayout;
	private ImageButton mIbMiddleImageButton;
	private ImageView mIvMiddleLine;
	private HandyTextView mHtvRightText;
	/**
	 * Set by the setter methods; nothing in this class calls them itself.
	 */
	onRightImageButtonClickListener mOnButtonClickListener;
	onMiddleImageButtonClickListener mOnSecondButtonClickListener;
	onRightTextClickListener mOnHeaderClickListener;

	public enum HeaderStyle {
		DEFAULT_TITLE, TITLE_RIGHT_IMAGEBUTTON, TITLE_RIGHT_TEXT, TITLE_TWO_BUTTON;
	}

	public enum SearchState {
		INPUT, SEARCH;
	}

	public interface onRightImageButtonClickListener {
		void onClick();
	}

	public interface onMiddleImageButtonClickListener {
		void onClick();
	}

	public interface onRightTextClickListener {
		void onClick();
	}

	public interface onSearchListener {
	}

	public HeaderLayout(Context context) {
		super(context);
		init(context);
	}

	public HeaderLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * findViewById searches this layout's children, so the bar must be added before any lookup.
	 * The style reset at the end hides everything but the title.
	 */
	private void init(Context context) {
		mInflater = LayoutInflater.from(context);
		container = mInflater.inflate(R.layout.common_headerbar, null);
		addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mLayoutLeftContainer = (LinearLayout) findViewById(R.id.header_layout_leftview_container);
		mLayoutRightContainer = (LinearLayout) findViewById(R.id.header_layout_rightview_container);
		mLayoutTitle = findViewById(R.id.header_layout_title);
		headerButton = mLayoutTitle;
		mHtvTitle = (TextView) findViewById(R.id.header_stv_title);
		mHtvSubTitle = (HandyTextView) findViewById(R.id.header_htv_subtitle);
		mIvLogo = (ImageView) findViewById(R.id.header_iv_logo);
		backButton = (ImageButton) findViewById(R.id.header_ib_left_imagebutton);
		leftButton = backButton;
		mLayoutSearch = findViewById(R.id.header_layout_search);
		mEtSearch = (EditText) findViewById(R.id.header_et_search);
		mBtnSearchClear = (Button) findViewById(R.id.header_btn_searchclear);
		mIvSearchLoading = (ImageView) findViewById(R.id.header_iv_searchloading);
		mBtnSearchClear.setOnClickListener(new ClearSearchClickListener(this));
		mEtSearch.setOnKeyListener(new HeaderKeyListener(this));
		// Inflating with a root attaches the layout and returns the root, so view here is the
		// right container itself.
		View view = mInflater.inflate(R.layout.include_header_rightimagebutton, mLayoutRightContainer);
		mLayoutRightImageButtonLayout = view.findViewById(R.id.header_layout_right_imagebuttonlayout);
		rightImageButton = (ImageButton) view.findViewById(R.id.header_ib_right_imagebutton);
		rightButton = rightImageButton;
		mLayoutMiddleImageButtonLayout = view.findViewById(R.id.header_layout_middle_imagebuttonlayout);
		mIbMiddleImageButton = (ImageButton) view.findViewById(R.id.header_ib_middle_imagebutton);
		mIvMiddleLine = (ImageView) view.findViewById(R.id.header_iv_middle_line);
		rightImageButton.setOnClickListener(new HeaderRightClickListener(this));
		mIbMiddleImageButton.setOnClickListener(new HeaderSecondClickListener(this));
		// Attached beside the image-button block; the visibility set in init(HeaderStyle) decides
		// which of the two shows.
		mInflater.inflate(R.layout.include_header_righttext, mLayoutRightContainer);
		mHtvRightText = (HandyTextView) findViewById(R.id.header_htv_righttext);
		mHtvRightText.setOnClickListener(new HeaderClickListener(this));
		init(HeaderStyle.DEFAULT_TITLE);
	}

	/**
	 * Always hides the logo and the back button. DEFAULT_TITLE shows no right parts,
	 * TITLE_RIGHT_IMAGEBUTTON shows the right button, TITLE_TWO_BUTTON shows the right and middle
	 * buttons with the divider line, and TITLE_RIGHT_TEXT shows only the right text. The title,
	 * the search field and the right container's own visibility are left as they are.
	 */
	public void init(HeaderStyle style) {
		mIvLogo.setVisibility(View.GONE);
		backButton.setVisibility(View.GONE);
		mLayoutRightImageButtonLayout.setVisibility(style == HeaderStyle.TITLE_RIGHT_IMAGEBUTTON
				|| style == HeaderStyle.TITLE_TWO_BUTTON ? View.VISIBLE : View.GONE);
		mLayoutMiddleImageButtonLayout.setVisibility(style == HeaderStyle.TITLE_TWO_BUTTON ? View.VISIBLE : View.GONE);
		mIvMiddleLine.setVisibility(style == HeaderStyle.TITLE_TWO_BUTTON ? View.VISIBLE : View.GONE);
		mHtvRightText.setVisibility(style == HeaderStyle.TITLE_RIGHT_TEXT ? View.VISIBLE : View.GONE);
	}

	/**
	 * A null title hides the title view, and a later non-null title sets the text without making
	 * it visible again. The subtitle is shown or hidden by every call.
	 */
	public void setDefaultTitle(CharSequence title, CharSequence subTitle) {
		if (title != null) {
			mHtvTitle.setText(title);
		} else {
			mHtvTitle.setVisibility(View.GONE);
		}
		if (subTitle != null) {
			mHtvSubTitle.setText(subTitle);
			mHtvSubTitle.setVisibility(View.VISIBLE);
		} else {
			mHtvSubTitle.setVisibility(View.GONE);
		}
	}

	/**
	 * Leaves the style alone, so the button shows only after init(TITLE_RIGHT_IMAGEBUTTON) or
	 * init(TITLE_TWO_BUTTON); id is a drawable resource.
	 */
	public void setTitleRightImageButton(CharSequence title, CharSequence subTitle, int id,
			onRightImageButtonClickListener listener) {
		setDefaultTitle(title, subTitle);
		setRightImageButton(id);
		mOnButtonClickListener = listener;
	}

	/**
	 * The text is visible only under TITLE_RIGHT_TEXT; its click listener is set separately.
	 */
	public void setTitleRightText(CharSequence title, CharSequence subTitle, CharSequence rightText) {
		setDefaultTitle(title, subTitle);
		mHtvRightText.setText(rightText);
	}

	public void setRightTextClickListener(onRightTextClickListener listener) {
		mOnHeaderClickListener = listener;
	}

	/**
	 * Leaves the title as it is; both ids are drawable resources, shown only under
	 * TITLE_TWO_BUTTON.
	 */
	public void setTitleTwoButton(int middleId, onMiddleImageButtonClickListener middleListener, int rightId,
			onRightImageButtonClickListener rightListener) {
		setMiddleImageButton(middleId);
		setRightImageButton(rightId);
		mOnSecondButtonClickListener = middleListener;
		mOnButtonClickListener = rightListener;
	}

	public void setMiddleImageButton(int id) {
		mIbMiddleImageButton.setImageResource(id);
	}

	public void setRightImageButton(int id) {
		rightImageButton.setImageResource(id);
	}

	/**
	 * A later init(HeaderStyle) hides the logo again.
	 */
	public void setLogo(Drawable drawable) {
		mIvLogo.setImageDrawable(drawable);
		mIvLogo.setVisibility(View.VISIBLE);
	}

	/**
	 * A left button with the given image; its click goes to the right button's listener.
	 */
	public void setLeftBtn(Drawable drawable) {
		// leftButton is backButton, so this replaces any back behavior set by setBackButton.
		leftButton.setImageDrawable(drawable);
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setOnClickListener(new HeaderLeftClickListener(this));
	}

	/**
	 * Shows the back button; by default it closes the screen.
	 */
	public void setBackButton() {
		// Assumes the hosting context is an Activity; the cast fails for any other context.
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				((Activity) getContext()).finish();
			}
		});
	}

	/**
	 * INVISIBLE keeps the right side's space, so the title does not shift.
	 */
	public void hideRightBtn() {
		mLayoutRightContainer.setVisibility(View.INVISIBLE);
	}

	public void showRightBtn() {
		mLayoutRightContainer.setVisibility(View.VISIBLE);
	}

	public void showSearch() {
		mLayoutTitle.setVisibility(View.GONE);
		mLayoutRightContainer.setVisibility(View.GONE);
		mLayoutSearch.setVisibility(View.VISIBLE);
		mEtSearch.requestFocus();
	}

	/**
	 * Makes the right container visible even if hideRightBtn had hidden it.
	 */
	public void dismissSearch() {
		mLayoutSearch.setVisibility(View.GONE);
		mLayoutTitle.setVisibility(View.VISIBLE);
		mLayoutRightContainer.setVisibility(View.VISIBLE);
	}

	public boolean searchIsShowing() {
		return mLayoutSearch.getVisibility() == View.VISIBLE;
	}

	/**
	 * Setting null empties the field, and the state goes back to input, which shows the clear
	 * button.
	 */
	public void clearSearch() {
		mEtSearch.setText(null);
		changeSearchState(SearchState.INPUT);
	}

	/**
	 * INPUT shows the clear button, and any other state shows the loading image in its place, so
	 * exactly one of them is visible.
	 */
	public void changeSearchState(SearchState state) {
		if (state == SearchState.INPUT) {
			mBtnSearchClear.setVisibility(View.VISIBLE);
			mIvSearchLoading.setVisibility(View.GONE);
		} else {
			mBtnSearchClear.setVisibility(View.GONE);
			mIvSearchLoading.setVisibility(View.VISIBLE);
		}
	}
}
