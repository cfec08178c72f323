package com.valvalix.util;

import android.os.Environment;

public class FileUtils {

	public static boolean isSdcardExist() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
