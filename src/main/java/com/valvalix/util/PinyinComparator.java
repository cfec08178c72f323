/*
 * Orders people by ranking each one's sort letters and subtracting the ranks.
 */
package com.valvalix.util;

import com.valvalix.entity.People;

import java.util.Comparator;

/**
 * Orders people by sort letter: the coach section ("教练") first, then A-Z, then "☆" (or "#",
 * anything that is not a letter).
 */
public class PinyinComparator implements Comparator<People> {

	public int compare(People o1, People o2) {
		return rank(o1.getSortLetters()) - rank(o2.getSortLetters());
	}

	/**
	 * Coach is 0, a single capital A to Z is 1 to 26, and anything else (null, lower case, longer)
	 * is 27; so "C" gives 3 and sorts after "A" at 1.
	 */
	private static int rank(String letters) {
		if ("教练".equals(letters)) {
			return 0;
		}
		if (letters != null && letters.length() == 1 && letters.charAt(0) >= 'A' && letters.charAt(0) <= 'Z') {
			return 1 + letters.charAt(0) - 'A';
		}
		return 27;
	}
}
