/*
 * Holds the source bitmap for a crop screen and cuts the selected region out of it. setBitmap
 * stores the bitmap and, on a background thread, posts resetView to the UI thread; rotate builds a
 * rotated copy off the UI thread and swaps it in on the UI thread. isCropping is read by
 * CropImageView to ignore touches and by cropBitmap to refuse a second crop. The context must be
 * an Activity, since it is cast to one for isFinishing and runOnUiThread.
 */
package com.valvalix.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;

public class CropImage {
	Bitmap sourceBitmap;
	
	public boolean isSaving;
	public boolean isCropping;
	Handler handler;
	
	CropImageView cropImageView;
	/**
	 * Set by CropImageView when a focused frame is lifted in saving mode; cropBitmap returns the
	 * source unchanged while it is null.
	 */
	public HighlightView selectedView;

	public CropImage(Context context, CropImageView cropImageView, Handler handler) {
		this.context = context;
		this.cropImageView = cropImageView;
		this.cropImageView.setCropImage(this);
		
		this.handler = handler;
	}
	
	/**
	 * When run, sends sourceBitmap to the handler as a what-1 message, then clears isCropping.
	 */
	Runnable r = new Runnable()
	{
		public void run()
		{
			if (handler != null) {
				Message msg = new Message();
				msg.what = 1;
				msg.obj = sourceBitmap;
				handler.sendMessage(msg);
			}
			isCropping = false;
		}
	};
	
	private Context context;

	private void runInBackground(String message, Runnable r, Handler h) {
		RunOnHandlerRunnable task = new RunOnHandlerRunnable(this, message, r, h);
		new Thread(task).start();
	}
	
	private Bitmap cropBitmap(Bitmap source) {
		if (isCropping) {
			return source;
		}
		
		if (selectedView == null) {
			return source;
		}
		
		// Stays true after this method returns; r is what clears it.
		isCropping = true;
		
		Rect imageRect = selectedView.getCropRect();
		
		int width = imageRect.width();
		int height = imageRect.height();
		
		// Copies the crop rectangle into a new bitmap of the same size: a rect of (100,50,400,350)
		// gives a 300×300 result.
		Bitmap croppedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(croppedBitmap);
		Rect dstRect = new Rect(0, 0, width, height);
        canvas.drawBitmap(source, imageRect, dstRect, null);
        
        return croppedBitmap;
	}
	
	private void startCrop() {
		// Skips the work when the Activity is closing, since the result is posted to its UI
		// thread.
		if (((Activity) context).isFinishing()) {
			return;
		}
		
		// Runs on a new thread through LoadingTask; resetView is posted back to the UI thread.
		runInBackground("请稍等...", new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = sourceBitmap;
				if (bitmap != null) {
					((Activity) context).runOnUiThread(new Runnable() {
						@Override
						public void run() {
							cropImageView.resetView(bitmap);
						}
					});
				}	
			}
		}, handler);
	}
	
	public Bitmap getCroppedBitmap() {
		Bitmap bmp = cropBitmap(sourceBitmap);
        
		// Clearing the list means the crop frame is no longer drawn on the next redraw.
		cropImageView.highlightViews.clear();
		
		return bmp;
	}

	public void rotate(final float angle) {	
		if (((Activity) context).isFinishing()) {
			return;
		}
		
		runInBackground("请稍等...", new Runnable() {
			@Override
			public void run() {
				final Bitmap source = sourceBitmap;
				if (source != null) {
					Matrix m = new Matrix();
					m.reset();
					m.postRotate(angle);
					// The filtered rotation swaps width and height for 90°: an 800×600 image
					// becomes 600×800.
					final Bitmap rotated = Bitmap.createBitmap(source, 0, 0, 
							source.getWidth(), source.getHeight(), m, true);
					((Activity) context).runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// Assigned on the UI thread, together with resetView, so a later crop
							// uses the rotated image.
							sourceBitmap = rotated;
							cropImageView.resetView(rotated);
						}
					});
				}	
			}
		}, handler);
	}
	
	public void setBitmap(Bitmap bitmap) {
		sourceBitmap = bitmap;
		startCrop();
	}
	
	
}
