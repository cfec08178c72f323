package com.valvalix.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * Letter index down the side of a list; touching a letter shows it in the tip view and tells the
 * listener.
 */
public class SideBar extends View {
	private static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N",
			"O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "☆" };
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int mChoose = -1;
	private TextView mTextDialog;
	private OnTouchingLetterChangedListener mListener;

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setColor(Color.GRAY);
		mPaint.setTextSize(12 * getResources().getDisplayMetrics().density);
		mPaint.setTextAlign(Paint.Align.CENTER);
	}

	public void setTextView(TextView textDialog) {
		mTextDialog = textDialog;
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		mListener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float height = (float) getHeight() / LETTERS.length;
		for (int i = 0; i < LETTERS.length; i++) {
			canvas.drawText(LETTERS[i], getWidth() / 2f, height * (i + 1) - mPaint.descent(), mPaint);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		int index = (int) (event.getY() / getHeight() * LETTERS.length);
		if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			mChoose = -1;
			if (mTextDialog != null) {
				mTextDialog.setVisibility(View.INVISIBLE);
			}
		} else if (index != mChoose && index >= 0 && index < LETTERS.length) {
			mChoose = index;
			if (mListener != null) {
				mListener.onTouchingLetterChanged(LETTERS[index]);
			}
			if (mTextDialog != null) {
				mTextDialog.setText(LETTERS[index]);
				mTextDialog.setVisibility(View.VISIBLE);
			}
		}
		return true;
	}
}
