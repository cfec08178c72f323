/*
 * XOR helpers plus an MD5 hex digest. The string and most byte xor methods share a static key,
 * codeKey, which setKey fills from the first usable source in order: a key file, a
 * SharedPreferences entry, the telephony device ID, the Wi-Fi MAC address, or else an empty
 * string. When the key file does not supply the value, setKey writes the chosen value back to it.
 * Each codeKey method first calls setKey if codeKeyLen is still 0. The xorInLimit methods use the
 * separate codeEmosmKey and never call setKey. XOR is its own inverse, so encode and decode
 * perform the same operation.
 */
package com.valvalix.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.valvalix.BaseApplication;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SecurityUtils {

	private static char[] codeKey = { 0, 1, 0, 1 };
	private static byte[] codeEmosmKey = { 0, 1, 0, 1 };
	private static int codeEmosmKeyLen = 4;
	/**
	 * Length of codeKey after setKey has loaded it; 0 means not yet loaded, which each codeKey
	 * method checks before use. It is volatile, so other threads see the value assigned inside
	 * setKey.
	 */
	private static volatile int codeKeyLen = 0;
	private static final String KEY_FILE = "";
	private static String APP_NAME = "";
	private static String SECURITY_KEY = "SECURE";

	/**
	 * 使用MD5加密
	 * 
	 * @param content
	 *            要加密的原始字符串
	 * @return 通过MD5加密后的字符串
	 */
	public static String getMD5(byte[] content) {
		char[] DIGITS = "0123456789abcdef".toCharArray();
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			digest.update(content);

			byte[] message = digest.digest();
			char[] str = new char[32];
			// Each of the 16 digest bytes becomes two lowercase hex characters, high nibble first,
			// giving 32. For example, byte 0xA3 gives 'a' then '3'; the mask drops the sign bits
			// that >>> carries down from a negative byte.
			for (int i = 0, k = 0; i < 16; i++) {
				byte byte0 = message[i];
				str[k++] = DIGITS[(byte0 >>> 4) & 0xf];
				str[k++] = DIGITS[byte0 & 0xf];
			}
			return new String(str);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		// Reached only when no MD5 implementation is available.
		return null;
	}

	private static boolean isKeyFileExists(Context context) {
		return (context.getFileStreamPath(KEY_FILE) != null && context.getFileStreamPath(KEY_FILE).exists()) ? true : false;
	}

	private static String readKeyCodeFile(Context context) throws IOException {
		FileInputStream fis = context.openFileInput(KEY_FILE);
		// Reads the whole file in a single read sized by available(), then decodes it as UTF-8.
		byte[] keyBuffer = new byte[fis.available()];
		fis.read(keyBuffer);
		fis.close();
		return new String(keyBuffer, "UTF-8");
	}

	/**
	 * 初始化异或密钥，依次取key文件、SP、设备ID或MAC地址
	 * 
	 * @param context
	 */
	public static void setKey(Context context) {
		String inString = null;
		// Locking on the shared KEY_FILE constant keeps concurrent setKey calls from interleaving
		// the read, write and assignment of the key.
		synchronized (KEY_FILE) {
			if (isKeyFileExists(context)) { // key文件存在
				try {
					inString = readKeyCodeFile(context);
					// A value shorter than the current codeKey array counts as missing, and the
					// file is read once more after a 200 ms pause. A failure here is swallowed and
					// leads to the fallbacks below.
					if (inString == null || inString.length() < codeKey.length) {
						Thread.sleep(200);
						inString = readKeyCodeFile(context);
					}
				} catch (Exception e) {
				}
			}
			if (inString == null || inString.length() < codeKey.length) { // key文件不存在或损坏
				inString = context.getSharedPreferences(APP_NAME, Context.MODE_PRIVATE).getString(SECURITY_KEY, null);
				if (inString == null || inString.length() < codeKey.length) { // SP文件不存在或损坏
					try {
						// Any exception from the telephony or Wi-Fi lookups is swallowed, and the
						// length check below then decides.
						TelephonyManager tm = (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
						inString = tm.getDeviceId();
						if (inString == null || inString.length() < codeKey.length) {
							WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE); // 获取于wifi相关的系统服务
							WifiInfo wi = wm.getConnectionInfo(); // 通过wifi管理器获取WIFI连接信息；
							inString = wi.getMacAddress();
						}
					} catch (Exception e) {
					}
					if (inString == null || inString.length() < codeKey.length) {
						inString = "";
					}
				}
				try {
					// Stores the chosen value so that later calls find it in the key file. Write
					// errors are ignored, and the in-memory key is still set below.
					writeKeyCodeFile(context, inString);
				} catch (IOException e) {
				}
			}
			codeKey = inString.toCharArray();
			codeKeyLen = codeKey.length;
		}
	}

	private static void writeKeyCodeFile(Context context, String data) throws IOException {
		FileOutputStream fos = context.openFileOutput(KEY_FILE, Context.MODE_PRIVATE);
		fos.write(data.getBytes("UTF-8"));
		fos.close();
	}

	/**
	 * String 异或加密、解密
	 * 
	 * @param inString
	 *            待有效加密、解密的string
	 * @return String 加解密后string
	 */
	private static String xor(String inString) {
		// Null input returns null. Each char is XORed with the key char at the same index,
		// wrapping modulo the key length when the input is longer; for example, with a key of
		// length 3, index 4 uses key index 1.
		if (inString == null) {
			return null;
		}
		if (codeKeyLen == 0) {
			setKey(BaseApplication.app);
		}
		char[] inChar = inString.toCharArray();
		char[] encodedInChar = new char[inChar.length];
		// When the key is at least as long as the input, no wrap is needed and indexes are used
		// directly.
		if (codeKeyLen >= inChar.length) {
			for (int i = 0; i < inChar.length; i++) {
				encodedInChar[i] = (char) (inChar[i] ^ codeKey[i]);
			}
		} else {
			for (int i = 0; i < inChar.length; i++) {
				encodedInChar[i] = (char) (inChar[i] ^ codeKey[i % codeKeyLen]);
			}
		}
		// Empty input gives an empty string.
		return (encodedInChar.length == 0) ? "" : new String(encodedInChar);
	}

	public static String decode(String inString) {
		return xor(inString);
	}

	public static String encode(String inString) {
		return xor(inString);
	}

	/**
	 * 对byte[]进行有效加密、解密
	 * 
	 * @param offset
	 *            数据在数组中的偏移
	 * @param dataSize
	 *            要处理的数据大小
	 * @param dataOffset
	 *            当前数据相对于数据的偏移
	 */
	public static void xor(byte[] inBytes, int offset, int dataSize, long dataOffset) {
		if (inBytes == null) {
			return;
		}
		if (codeKeyLen == 0) {
			setKey(BaseApplication.app);
		}
		// The key index comes from dataOffset + i, the position in the whole data rather than in
		// this buffer, so separately processed chunks match one pass over all the data. For
		// example, with key length 4, dataOffset 1030 and i 0, key index 2 is used. Only the low 8
		// bits of a key char affect the byte.
		for (int i = 0; i < dataSize; i++) {
			inBytes[offset + i] = (byte) (inBytes[offset + i] ^ codeKey[(int) ((dataOffset + i) % codeKeyLen)]);
		}
	}

	/**
	 * 对byte[]进行有效加密、解密
	 * 
	 * @param inBytes
	 *            源byte[]
	 * @return xor的byte[]
	 */
	public static byte[] xor(byte[] inBytes) {
		if (inBytes == null) {
			return inBytes;
		}
		if (codeKeyLen == 0) {
			setKey(BaseApplication.app);
		}
		// Returns a new array and leaves the input unchanged.
		byte[] encodeBytes = new byte[inBytes.length];
		for (int j = 0; j < encodeBytes.length; j++) {
			encodeBytes[j] = (byte) (inBytes[j] ^ codeKey[j % codeKeyLen]);
		}
		return encodeBytes;
	}

	/**
	 * 对byte[]进行异或
	 * 
	 * @param inBytes
	 *            源byte[]
	 * @param mpos
	 *            密钥的起始位置
	 * @return 异或后的byte[]
	 */
	public static byte[] xor(byte[] inBytes, int mpos) {
		if (inBytes == null) {
			return inBytes;
		}
		if (codeKeyLen == 0) {
			setKey(BaseApplication.app);
		}
		byte[] encodeBytes = new byte[inBytes.length];
		// mpos shifts the starting key position. For example, with mpos 2 and key length 4, byte 0
		// uses key index 2 and byte 3 uses index 1.
		for (int j = 0; j < encodeBytes.length; j++) {
			encodeBytes[j] = (byte) (inBytes[j] ^ codeKey[(j + mpos) % codeKeyLen]);
		}
		return encodeBytes;
	}

	/**
	 * 对数据在限定值内加密、解密
	 * 
	 * @param offset
	 *            数据在数组中的偏移
	 * @param dataSize
	 *            要处理的数据大小
	 * @param dataOffset
	 *            当前数据相对于数据的偏移
	 * @param limit
	 *            限定值
	 */
	public static void xorInLimit(byte[] inBytes, int offset, int dataSize, long dataOffset, int limit) {
		// Only bytes whose data position is below limit are changed; a chunk that starts at or
		// past limit is left untouched.
		if (inBytes == null || dataOffset >= (long) limit) {
			return;
		}
		// Example: limit 100, dataOffset 90 and dataSize 32 give 10, so only the first 10 bytes of
		// the chunk are XORed.
		int len2Xor = (int) (limit - dataOffset);
		if (len2Xor > dataSize) {
			len2Xor = dataSize;
		}
		for (int i = 0; i < len2Xor; i++) {
			inBytes[offset + i] = (byte) (inBytes[offset + i] ^ codeEmosmKey[(int) ((dataOffset + i) % codeEmosmKeyLen)]);
		}
	}

	/**
	 * 对数据在限定值内加密、解密
	 * 
	 * @param inBytes
	 *            数据
	 * @param limit
	 *            限定值
	 */
	public static byte[] xorInLimit(byte[] inBytes, int limit) {
		if (inBytes == null) {
			return inBytes;
		}
		// Works in place and returns the same array. limit must not exceed inBytes.length, and key
		// positions count from index 0.
		for (int j = 0; j < limit; j++) {
			inBytes[j] = (byte) (inBytes[j] ^ codeEmosmKey[j % codeEmosmKeyLen]);
		}
		return inBytes;
	}
}
