package com.valvalix.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;

import com.valvalix.activity.imagefactory.ImageFactoryActivity;
import com.valvalix.entity.Message;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Picking, taking, cropping and saving pictures. Request codes: 0 gallery, 1 camera, 2 the
 * ImageFactoryActivity result, which carries the picture's "path".
 */
public class PhotoUtils {

	private static final int INTENT_REQUEST_CODE_ALBUM = 0;
	private static final int INTENT_REQUEST_CODE_CAMERA = 1;
	private static final int INTENT_REQUEST_CODE_CROP = 2;
	/** ImageFactoryActivity types: crop a picture, or confirm (rotate) it. */
	private static final String TYPE_CROP = "crop";
	private static final String TYPE_FLITER = "fliter";
	private static final String IMAGE_DIR = "valvalix/images";

	public static class ResultBitmap {
		public Bitmap bitmap;
	}

	private static File imageDir() {
		File dir = new File(Environment.getExternalStorageDirectory(), IMAGE_DIR);
		dir.mkdirs();
		return dir;
	}

	public static String takePicture(Activity activity) {
		String path = new File(imageDir(), System.currentTimeMillis() + ".jpg").getPath();
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(path)));
		activity.startActivityForResult(intent, INTENT_REQUEST_CODE_CAMERA);
		return path;
	}

	public static void selectPhoto(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		activity.startActivityForResult(intent, INTENT_REQUEST_CODE_ALBUM);
	}

	private static void startImageFactory(Context context, Activity activity, String path, String type) {
		Intent intent = new Intent(context, ImageFactoryActivity.class);
		intent.putExtra("path", path);
		intent.putExtra("type", type);
		activity.startActivityForResult(intent, INTENT_REQUEST_CODE_CROP);
	}

	public static void cropPhoto(Context context, Activity activity, String path) {
		startImageFactory(context, activity, path, TYPE_CROP);
	}

	public static void cropPhoto(Context context, Activity activity, Bitmap bitmap) {
		cropPhoto(context, activity, savePhotoToSDCard(bitmap));
	}

	public static void confirmPhoto(Context context, Activity activity, Bitmap bitmap) {
		startImageFactory(context, activity, savePhotoToSDCard(bitmap), TYPE_FLITER);
	}

	/** The picture decoded so that neither side exceeds maxSize. */
	public static ResultBitmap getResultBitmap(String path, int maxSize) {
		ResultBitmap result = new ResultBitmap();
		result.bitmap = createBitmap(path, maxSize, maxSize);
		return result;
	}

	/** The picture decoded at the largest power-of-two reduction that still covers w x h. */
	public static Bitmap createBitmap(String path, int w, int h) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		int sample = 1;
		while (opts.outWidth / (sample * 2) >= w && opts.outHeight / (sample * 2) >= h) {
			sample *= 2;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, opts);
	}

	public static Bitmap getBitmapFromFile(String path) {
		return BitmapFactory.decodeFile(path);
	}

	public static Bitmap rotateBitmap(int angle, Bitmap bitmap) {
		Matrix matrix = new Matrix();
		matrix.postRotate(angle);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/** Saves the bitmap as a JPEG in the image directory and returns its path (null on failure). */
	public static String savePhotoToSDCard(Bitmap bitmap) {
		File file = new File(imageDir(), System.currentTimeMillis() + ".jpg");
		try {
			FileOutputStream out = new FileOutputStream(file);
			try {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			} finally {
				out.close();
			}
			return file.getPath();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/** The picture decoded at 1/ratio and scaled down to at most width pixels wide. */
	public static Bitmap CompressionPhoto(float width, String path, int ratio) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inSampleSize = ratio;
		Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
		if (bitmap != null && bitmap.getWidth() > width) {
			int h = (int) (bitmap.getHeight() * width / bitmap.getWidth());
			bitmap = Bitmap.createScaledBitmap(bitmap, (int) width, Math.max(h, 1), true);
		}
		return bitmap;
	}

	public static Bitmap takeScreenShot(Activity activity) {
		View view = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	public static byte[] bmpToByteArray(Bitmap bitmap, boolean needRecycle) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		if (needRecycle) {
			bitmap.recycle();
		}
		return out.toByteArray();
	}

	public static void uploadPhoto(String path, Handler handler, Message message) {
		uploadPhoto(path, "image", handler, message);
	}

	/** Uploads in the background; the handler gets what 0 with the message, content = its URL. */
	public static void uploadPhoto(String path, String type, Handler handler, Message message) {
		new FileUploadThread(type, path, message, handler).start();
	}

	public static void deleteImageFile() {
		File[] files = imageDir().listFiles();
		if (files != null) {
			for (File f : files) {
				f.delete();
			}
		}
	}
}
