package com.valvalix.urldrawable;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A drawable that shows its loading drawable while the image of its URL is fetched (memory cache,
 * then disk cache, then the network) and the image, or the failed drawable, afterwards.
 */
public class URLDrawable extends Drawable implements Drawable.Callback {

	public interface URLDrawableListener {
		void onLoadSuccessed(URLDrawable drawable);

		void onLoadFialed(URLDrawable drawable, Throwable throwable);

		void onLoadCanceled(URLDrawable drawable);

		void onLoadProgressed(URLDrawable drawable, int progress);
	}

	public static final int LOADING = 0;
	public static final int SUCCESSED = 1;
	public static final int FAILED = 2;
	private static final int FADE_TIME = 300;

	static Context sContext;
	static URLDrawableParams sParams;
	static DiskCache sDiskCache;
	static Handler sHandler;
	static final ExecutorService sExecutor = Executors.newFixedThreadPool(3);
	static final Map<String, Bitmap> sMemoryCache = new LinkedHashMap<String, Bitmap>(32, 0.75f, true) {
		@Override
		protected boolean removeEldestEntry(Map.Entry<String, Bitmap> eldest) {
			return size() > 64;
		}
	};

	final String url;
	private Drawable current;
	private Drawable loadingDrawable;
	private final Drawable failedDrawable;
	private volatile int status = LOADING;
	private boolean fadeInImage = true;
	private long fadeStart;
	private URLDrawableListener listener;

	public static void init(Context context, URLDrawableParams params) {
		sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		sParams = params;
		sDiskCache = new DiskCache(Utils.getExternalCacheDir(context));
		sHandler = new Handler(Looper.getMainLooper());
	}

	public static URLDrawable getDrawable(String url) {
		return getDrawable(url, sParams.getLoadingDrawable(), sParams.getFailedDrawable());
	}

	public static URLDrawable getDrawable(String url, Drawable loading, Drawable failed) {
		URLDrawable drawable = new URLDrawable(url, loading, failed);
		Bitmap bitmap;
		synchronized (sMemoryCache) {
			bitmap = sMemoryCache.get(url);
		}
		if (bitmap != null) {
			drawable.status = SUCCESSED;
			drawable.setCurrent(new BitmapDrawable(sContext.getResources(), bitmap));
		} else {
			sExecutor.execute(drawable.new LoadTask());
		}
		return drawable;
	}

	/**
	 * Makes a local file the cached image of a URL (a picture just uploaded to it).
	 */
	public static void mapUrl(String url, File local) {
		try {
			Utils.copyFile(local, sDiskCache.getFile(Utils.Crc64String(url)));
		} catch (IOException e) {
			e.printStackTrace();
		}
		removeMemoryCacheByUrl(url);
	}

	public static void removeMemoryCacheByUrl(String url) {
		synchronized (sMemoryCache) {
			sMemoryCache.remove(url);
		}
	}

	public static void clearMemoryCache() {
		synchronized (sMemoryCache) {
			sMemoryCache.clear();
		}
	}

	public static void clearFileCache() {
		sDiskCache.clear();
	}

	URLDrawable(String url, Drawable loading, Drawable failed) {
		this.url = url;
		loadingDrawable = loading;
		failedDrawable = failed;
		setCurrent(loading);
	}

	public void setURLDrawableListener(URLDrawableListener l) {
		listener = l;
	}

	public void setFadeInImage(boolean fadeIn) {
		fadeInImage = fadeIn;
	}

	public boolean isLoaded() {
		return status == SUCCESSED;
	}

	public int getStatus() {
		return status;
	}

	public void setLoadingDrawable(Drawable drawable) {
		loadingDrawable = drawable;
		if (status == LOADING) {
			setCurrent(drawable);
		}
	}

	private void setCurrent(Drawable drawable) {
		if (current != null) {
			current.setCallback(null);
		}
		current = drawable;
		if (drawable != null) {
			drawable.setCallback(this);
			drawable.setBounds(getBounds());
		}
		invalidateSelf();
	}

	@Override
	protected void onBoundsChange(Rect bounds) {
		if (current != null) {
			current.setBounds(bounds);
		}
	}

	@Override
	public void draw(Canvas canvas) {
		if (current == null) {
			return;
		}
		if (fadeStart > 0) {
			long t = SystemClock.uptimeMillis() - fadeStart;
			if (t < FADE_TIME) {
				current.setAlpha((int) (255 * t / FADE_TIME));
				current.draw(canvas);
				invalidateSelf();
				return;
			}
			fadeStart = 0;
			current.setAlpha(255);
		}
		current.draw(canvas);
	}

	@Override
	public int getIntrinsicWidth() {
		return current != null ? current.getIntrinsicWidth() : -1;
	}

	@Override
	public int getIntrinsicHeight() {
		return current != null ? current.getIntrinsicHeight() : -1;
	}

	@Override
	public void setAlpha(int alpha) {
		if (current != null) {
			current.setAlpha(alpha);
		}
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		if (current != null) {
			current.setColorFilter(cf);
		}
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}

	public void invalidateDrawable(Drawable who) {
		invalidateSelf();
	}

	public void scheduleDrawable(Drawable who, Runnable what, long when) {
		scheduleSelf(what, when);
	}

	public void unscheduleDrawable(Drawable who, Runnable what) {
		unscheduleSelf(what);
	}

	private void download(File file) throws IOException {
		ProtocolDownloader downloader = sParams.createDownloader(url.substring(0, url.indexOf(':')));
		if (downloader != null) {
			downloader.download(url, file);
			return;
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(30000);
		try {
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + conn.getResponseCode() + " " + url);
			}
			int length = conn.getContentLength();
			InputStream in = conn.getInputStream();
			File tmp = new File(file.getPath() + "." + Thread.currentThread().getId());
			OutputStream out = new FileOutputStream(tmp);
			try {
				byte[] buf = new byte[8192];
				int n, count = 0, last = 0;
				while ((n = in.read(buf)) != -1) {
					out.write(buf, 0, n);
					count += n;
					if (length > 0 && count * 100L / length > last) {
						last = (int) (count * 100L / length);
						post(new Result(this, 3, last, null));
					}
				}
			} finally {
				out.close();
				in.close();
			}
			file.delete();
			if (!tmp.renameTo(file)) {
				throw new IOException("rename failed: " + file);
			}
		} finally {
			conn.disconnect();
		}
	}

	private static void post(Runnable r) {
		sHandler.post(r);
	}

	class LoadTask implements Runnable {
		public void run() {
			try {
				File file = sDiskCache.getFile(Utils.Crc64String(url));
				if (!file.exists()) {
					download(file);
				}
				Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
				if (bitmap == null) {
					file.delete();
					throw new IOException("not an image: " + url);
				}
				synchronized (sMemoryCache) {
					sMemoryCache.put(url, bitmap);
				}
				post(new Result(URLDrawable.this, SUCCESSED, 100, bitmap));
			} catch (Throwable t) {
				post(new Result(URLDrawable.this, FAILED, 0, t));
			}
		}
	}

	/**
	 * Applies a load result (or progress, what 3) on the main thread and tells the listener.
	 */
	static class Result implements Runnable {
		final URLDrawable drawable;
		final int what;
		final int progress;
		final Object obj;

		Result(URLDrawable drawable, int what, int progress, Object obj) {
			this.drawable = drawable;
			this.what = what;
			this.progress = progress;
			this.obj = obj;
		}

		public void run() {
			URLDrawableListener l = drawable.listener;
			if (what == SUCCESSED) {
				drawable.status = SUCCESSED;
				if (drawable.fadeInImage) {
					drawable.fadeStart = SystemClock.uptimeMillis();
				}
				drawable.setCurrent(new BitmapDrawable(sContext.getResources(), (Bitmap) obj));
				if (l != null) {
					l.onLoadSuccessed(drawable);
				}
			} else if (what == FAILED) {
				drawable.status = FAILED;
				drawable.setCurrent(drawable.failedDrawable);
				if (l != null) {
					l.onLoadFialed(drawable, (Throwable) obj);
				}
			} else if (l != null) {
				l.onLoadProgressed(drawable, progress);
			}
		}
	}
}
