/*
 * Checks under Robolectric that CharacterParser turns Chinese names into lower-case pinyin and
 * leaves Latin text as it is. It also checks that PinyinComparator orders contacts by their sort
 * letters: "教练" first, then A to Z, then "#", then "☆". Every name gets its sort letter by the
 * same rule, so the resulting order tests only the comparator.
 */
package com.valvalix.util;

import static org.junit.Assert.assertEquals;

import com.valvalix.entity.People;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PinyinComparatorTest {

	@Test
	public void convertsChineseNamesToPinyin() {
		CharacterParser parser = CharacterParser.getInstance();
		assertEquals("zhangsan", parser.convert("张三"));
		assertEquals("lisi", parser.toPinyin("李四"));
		assertEquals("Bob", parser.convert("Bob"));
	}

	@Test
	public void sortsContactsByLetterWithCoachesFirstAndOthersLast() {
		List<People> list = new ArrayList<People>();
		for (String name : new String[] { "张三", "123", "Bob", "李四", "阿强", "#小明", "bill", "王五" }) {
			People p = new People();
			p.name = name;
			// As the contact screens set it: first pinyin letter, "☆" for anything else.
			String first = CharacterParser.getInstance().convert(name).substring(0, 1).toUpperCase();
			p.setSortLetters(first.matches("[A-Z]") ? first : "☆");
			list.add(p);
		}
		People coach = new People();
		coach.name = "赵教练";
		coach.setSortLetters("教练");
		list.add(coach);
		People hash = new People();
		hash.name = "未知";
		hash.setSortLetters("#");
		// Inserted at index 0, so the comparator, not insertion order, has to move it behind all
		// the letters.
		list.add(0, hash);

		Collections.sort(list, new PinyinComparator());
		StringBuilder names = new StringBuilder();
		for (People p : list) {
			names.append(p.name).append(',');
		}
		// Bob stays ahead of bill, and 123 ahead of #小明, because each pair shares a sort letter
		// and Collections.sort is stable.
		assertEquals("赵教练,阿强,Bob,bill,李四,王五,张三,未知,123,#小明,", names.toString());
	}
}
