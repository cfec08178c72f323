package com.valvalix.urldrawable;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Utils {

	private static final long POLY64 = 0x9a6c9329ac4bc9b5L;
	private static long[] table;

	/**
	 * CRC-64 of the string's UTF-8 bytes in hexadecimal, used as a cache file name.
	 */
	public static String Crc64String(String s) {
		if (table == null) {
			long[] t = new long[256];
			for (int i = 0; i < 256; i++) {
				long part = i;
				for (int j = 0; j < 8; j++) {
					part = (part & 1) != 0 ? (part >>> 1) ^ POLY64 : part >>> 1;
				}
				t[i] = part;
			}
			table = t;
		}
		long crc = -1L;
		byte[] bytes;
		try {
			bytes = s.getBytes("UTF-8");
		} catch (java.io.UnsupportedEncodingException e) {
			bytes = s.getBytes();
		}
		for (byte b : bytes) {
			crc = table[((int) crc ^ b) & 0xff] ^ (crc >>> 8);
		}
		return Long.toHexString(crc);
	}

	public static void copyFile(File src, File dst) throws IOException {
		InputStream in = new FileInputStream(src);
		try {
			copy(in, dst);
		} finally {
			in.close();
		}
	}

	static void copy(InputStream in, File dst) throws IOException {
		File tmp = new File(dst.getPath() + ".tmp");
		OutputStream out = new FileOutputStream(tmp);
		try {
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
		} finally {
			out.close();
		}
		dst.delete();
		if (!tmp.renameTo(dst)) {
			throw new IOException("rename failed: " + dst);
		}
	}

	/**
	 * The app's external cache dir (internal cache when there is none), ending in a separator.
	 */
	public static String getExternalCacheDir(Context context) {
		File dir = context.getExternalCacheDir();
		if (dir == null) {
			dir = context.getCacheDir();
		}
		dir.mkdirs();
		return dir.getAbsolutePath() + File.separator;
	}
}
