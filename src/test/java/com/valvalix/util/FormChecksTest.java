/*
 * Checks small helpers used by forms. ValidateUtils checks phone input, MyTextUtils gives the star
 * sign and age for a birthday, and MyTextUtils.join builds the line of selected campaign filter
 * names.
 */
package com.valvalix.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FormChecksTest {

	@Test
	public void addContactChecksPhoneInput() {
		EditText input = new EditText(RuntimeEnvironment.getApplication());
		input.setText("   ");
		// isNull treats a field holding only spaces as empty.
		assertTrue(ValidateUtils.isNull(input));
		input.setText(" 13812345678 ");
		assertFalse(ValidateUtils.isNull(input));
		// The phone is accepted only after trimming. Rejected are ten digits, a leading 2, and a
		// letter in place of a digit.
		assertTrue(ValidateUtils.matchPhone(input.getText().toString().trim()));
		assertFalse(ValidateUtils.matchPhone("1381234567"));
		assertFalse(ValidateUtils.matchPhone("23812345678"));
		assertFalse(ValidateUtils.matchPhone("1381234567a"));
	}

	@Test
	public void birthdayStepShowsSignAndAge() {
		// Months are zero-based Calendar constants, and each pair of days sits on either side of a
		// sign boundary.
		assertEquals("摩羯座", MyTextUtils.getConstellation(Calendar.JANUARY, 19));
		assertEquals("水瓶座", MyTextUtils.getConstellation(Calendar.JANUARY, 20));
		assertEquals("白羊座", MyTextUtils.getConstellation(Calendar.MARCH, 21));
		assertEquals("射手座", MyTextUtils.getConstellation(Calendar.DECEMBER, 21));
		assertEquals("摩羯座", MyTextUtils.getConstellation(Calendar.DECEMBER, 22));

		Calendar c = Calendar.getInstance();
		// Someone born exactly 20 years ago today is 20. With the birthday one day later it has
		// not come yet, giving 19.
		assertEquals(20, MyTextUtils.getAge(c.get(Calendar.YEAR) - 20, c.get(Calendar.MONTH), c.get(Calendar.DATE)));
		c.add(Calendar.DATE, 1);
		assertEquals(19, MyTextUtils.getAge(c.get(Calendar.YEAR) - 20, c.get(Calendar.MONTH), c.get(Calendar.DATE)));
	}

	@Test
	public void campaignFilterJoinsSelectedNames() {
		// Names are joined with 、 and no separator at the ends.
		assertEquals("篮球、足球", MyTextUtils.join(Arrays.asList("篮球", "足球")));
	}
}
