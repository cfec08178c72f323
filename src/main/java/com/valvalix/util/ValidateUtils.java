/*
 * Input checks: whether an EditText holds nothing but whitespace, and whether a string is an
 * 11-digit mobile number that starts with 1 followed by a digit from 3 to 9.
 */
package com.valvalix.util;

import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ValidateUtils {
	/**
	 * 验证输入框是否为空
	 * 
	 * @param name
	 *            输入框对象
	 * @return 是否为空的标记
	 */
	public static boolean isNull(EditText name) {
		String value = name.getText().toString().trim();
		if (value != null && value.length() > 0) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * 验证号码
	 * 
	 * @param mobiles
	 * @return 验证通过返回true
	 */
	public static boolean matchPhone(String mobiles) {
		// matches requires the whole string to fit the pattern. For example, 13912345678 passes,
		// but 12912345678 fails on its second digit.
		Pattern p = Pattern.compile("^1[3-9]\\d{9}$");
		Matcher m = p.matcher(mobiles);
		return m.matches();
	}
}
