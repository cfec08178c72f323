package com.valvalix.util;

import android.icu.text.Transliterator;

/**
 * Chinese characters to pinyin (lower case, no tones, no spaces) through ICU's Han-Latin
 * transliteration; other characters are kept.
 */
public class CharacterParser {

	private static CharacterParser instance;
	private final Transliterator transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");

	public static synchronized CharacterParser getInstance() {
		if (instance == null) {
			instance = new CharacterParser();
		}
		return instance;
	}

	public String convert(String chs) {
		return transliterator.transliterate(chs).replace(" ", "");
	}

	public String toPinyin(String chs) {
		return convert(chs);
	}
}
