/*
 * An auto-complete text field that shows a clear icon in its right compound-drawable slot while it
 * has focus and holds text; lifting a finger over that icon empties the field. Focus and
 * text-change callbacks keep the icon in step, and onTouchEvent treats a non-null right slot as
 * meaning the icon is visible.
 */
package com.valvalix.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.widget.AutoCompleteTextView;

import com.valvalix.R;

/**
 * 带清除键的EditText
 * 
 */
public class ClearEditText extends AutoCompleteTextView implements
		TextWatcher, OnFocusChangeListener
{

	/**
	 * 右侧清除键
	 */
	private Drawable clearIcon;

	public ClearEditText(Context context)
	{
		this(context, null);
	}

	public ClearEditText(Context context, AttributeSet attrs)
	{
		// Defaults to the editTextStyle attribute, so the view styles itself like an EditText.
		this(context, attrs, android.R.attr.editTextStyle);
	}

	public ClearEditText(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init();
	}

	private void init()
	{
		// 获取EditText的右侧清除键图标
		clearIcon = getCompoundDrawables()[2];
		// An icon given in the right slot from XML takes priority over the default resource.
		// Bounds are set because setCompoundDrawables draws a drawable with its existing bounds.
		if (clearIcon == null)
		{
			clearIcon = getResources().getDrawable(
					R.drawable.edittext_clear_icon);
		}
		//设置图标大小
		clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(),
				clearIcon.getIntrinsicHeight());
		//初始隐藏清除图标
		setClearIconVisible(false);
		setOnFocusChangeListener(this);
		addTextChangedListener(this);
	}

	protected void setClearIconVisible(boolean visible)
	{
		// The value placed in slot 2, the right side; the other three slots are passed back
		// unchanged.
		Drawable topDrawable = visible ? clearIcon : null;
		//设置右侧图标
		setCompoundDrawables(getCompoundDrawables()[0],
				getCompoundDrawables()[1], topDrawable, getCompoundDrawables()[3]);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// A hidden icon leaves the slot null, so taps cannot clear the text then.
		if (getCompoundDrawables()[2] != null)
		{
			// 获取触摸的事件的行为
			if (event.getAction() == MotionEvent.ACTION_UP)
			{
				//判断抬起位置是否在清除图标上
				boolean onDrawable = event.getX() > (getWidth()
						- getPaddingRight() - clearIcon.getIntrinsicWidth())
						&& (event.getX() < ((getWidth() - getPaddingRight())));
				// Only x is tested. With width 400, right padding 10 and an icon 40 wide, a
				// release between x 350 and 390 clears the text; setText("") then fires
				// onTextChanged, which hides the icon.
				if (onDrawable)
				{
					//清空内容
					this.setText("");
				}
			}
		}

		// The event always reaches super, so normal cursor and selection handling still runs.
		return super.onTouchEvent(event);
	}

	//获得和失去焦点
	@Override
	public void onFocusChange(View v, boolean hasFocus)
	{
		//获得焦点时，有内容才显示清除图标
		if (hasFocus)
		{
			setClearIconVisible(getText().length() > 0);
		}
		else
		{
			setClearIconVisible(false);
		}
	}

	/**
	 * 当输入框里面的内容改变时，显示或隐藏删除图标
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int count,
			int after)
	{
		//当前存在焦点
		if (hasFocus())
		{
			setClearIconVisible(getText().length() > 0);
		}
		else
		{
			setClearIconVisible(false);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after)
	{

	}

	@Override
	public void afterTextChanged(Editable s)
	{

	}
}
