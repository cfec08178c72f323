package com.valvalix.util;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.widget.TextView;

import java.util.Calendar;
import java.util.List;

public class MyTextUtils {

	private static final String[] CONSTELLATIONS = { "摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座",
			"巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座" };
	/** First day of the second sign of each month (January: 水瓶座 from the 20th). */
	private static final int[] EDGE_DAYS = { 20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22 };

	/** 星座；month is the zero-based Calendar.MONTH */
	public static String getConstellation(int month, int day) {
		return day < EDGE_DAYS[month] ? CONSTELLATIONS[month] : CONSTELLATIONS[month + 1];
	}

	/** Full years from the birthday (zero-based month) to today. */
	public static int getAge(int year, int month, int day) {
		Calendar now = Calendar.getInstance();
		int age = now.get(Calendar.YEAR) - year;
		int m = now.get(Calendar.MONTH);
		if (m < month || m == month && now.get(Calendar.DATE) < day) {
			age--;
		}
		return age;
	}

	public static void addUnderlineText(Context context, TextView textView, int start, int end) {
		SpannableString text = new SpannableString(textView.getText());
		text.setSpan(new UnderlineSpan(), start, end, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
		textView.setText(text);
	}

	/** 以顿号连接 */
	public static String join(List<String> list) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.size(); i++) {
			if (i > 0) {
				sb.append("、");
			}
			sb.append(list.get(i));
		}
		return sb.toString();
	}
}
