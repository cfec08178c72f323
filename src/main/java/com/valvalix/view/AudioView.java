/*
 * A voice-message view that plays a cached audio file, downloading it first when it is not cached,
 * and draws a three-frame speaker bitmap plus a ring for download progress. A URL is hashed to a
 * cache name: if that file exists it goes straight to setSource, which prepares the MediaPlayer;
 * if not, a DownloadTask is started with the URL and the target file. copyStream copies a stream
 * and posts progress messages to progressHandler, which runs on the main looper. The disk cache
 * and HTTP client are static and shared by all instances. init builds the player, handler and a
 * 200 ms Timer task, and release tears them down; onDetachedFromWindow releases and
 * onAttachedToWindow re-inits.
 */
package com.valvalix.view;

import com.valvalix.R;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AnimationUtils;

import com.valvalix.urldrawable.DiskCache;
import com.valvalix.urldrawable.Utils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;

public class AudioView extends View implements MediaPlayer.OnCompletionListener, OnClickListener {
	public interface OnPlayListener
	{
		public void onPlayComplete();
		public void onProgress(int i);
		public void onSeek(int i);
	}

	Timer timer;
	TimerTask timerTask;
	/**
	 * Progress on a 0..9500 scale, set by copyStream and read by onDraw for the ring.
	 */
	private int downloadProgress;

	/**
	 * onDraw draws the progress ring only while this equals 1.
	 */
	int playState = 0;
	
	OnPlayListener playListener;
	
	private Paint bitmapPaint = new Paint();
	Paint arcPaint = new Paint();
	private Context context;
	 
	boolean initialized = false;
	
	/**
	 * Field initializers run after the View super constructor, so getResources() is usable here
	 * and in the frame arrays below.
	 */
	float density = getResources().getDisplayMetrics().density;
	
	/**
	 * Built once when the class loads and shared by every instance.
	 */
	static DefaultHttpClient sHttpClient = createHttpClient();
	
	Handler progressHandler;
	
	/**
	 * Shared by every instance; the first call to init creates it, so download and mapUrl need
	 * init to have run.
	 */
	static DiskCache sDiskCache;
	
    MediaPlayer mediaPlayer;
	/**
	 * Three animation frames for each side; the view draws from leftFrames or rightFrames
	 * according to isLeft.
	 */
	private Bitmap[] leftFrames = { BitmapFactory.decodeResource(getResources(), R.drawable.l_sound0),
			BitmapFactory.decodeResource(getResources(), R.drawable.l_sound1),
			BitmapFactory.decodeResource(getResources(), R.drawable.l_sound2) };
	
	private Bitmap[] rightFrames = { BitmapFactory.decodeResource(getResources(), R.drawable.r_sound0),
			BitmapFactory.decodeResource(getResources(), R.drawable.r_sound1),
			BitmapFactory.decodeResource(getResources(), R.drawable.r_sound2) };
	String sourcePath;
	
	private static final int BUFFER_SIZE = 4096;
	
	protected String tag = "audioview";
	boolean isLeft = false;
	int frameIndex = 0;
	Rect frameRect = new Rect();
	RectF viewRect = new RectF();
	
	RectF arcRect = new RectF();

	public AudioView(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public AudioView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public AudioView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}

	// 把url转化成crc64后的字符串
	private String cacheName(String url) {
		// The same URL always gives the same name, so a file that mapUrl copies in is later found
		// by download for that URL.
		return "audio_" + Utils.Crc64String(url);
	}

	/**
	 * Reports progress on the 0..9500 scale: with fileSize 10000 and 4000 bytes copied, it sends
	 * 3800 as arg1 of a what-0 message. Closing bis in finally also closes in; out is left open
	 * for the caller. progressHandler must already exist, so init must have run.
	 */
	final void copyStream(InputStream in, long fileSize, OutputStream out) throws IOException {
        long startTime = 0;
        final BufferedInputStream bis = new BufferedInputStream(in, BUFFER_SIZE);
        try {
        	final byte[] buffer = new byte[BUFFER_SIZE];
            long count = 0;
            int n = 0;
            while ((n = bis.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                count += n;
                if (AnimationUtils.currentAnimationTimeMillis() - startTime > 100) {
    				downloadProgress = (int) ((float) count / (float) fileSize * 9500.0f);
    				Message msg = new Message();
    				msg.what = 0;
    				msg.arg1 = downloadProgress;
    				progressHandler.sendMessage(msg);
                }
            }
        } finally {
            bis.close();
        }
	}
	
	 private static DefaultHttpClient createHttpClient() {
	        SchemeRegistry registry = new SchemeRegistry();
	        // Plain HTTP is always registered. If the SSL factory throws, the error is logged and
	        // the client supports only http.
	        registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
	        try {
	            SSLSocketFactory sslSocketFactory = SSLSocketFactory.getSocketFactory();
	            sslSocketFactory.setHostnameVerifier(SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);
	            registry.register(new Scheme("https", sslSocketFactory, 443));
	        } catch (Exception e) {
	        	Log.e("HttpDownloader", "can't support https on this devices.");
	        }
	        // The thread-safe connection manager lets one static client serve downloads running on
	        // several threads.
	        ThreadSafeClientConnManager manager = new ThreadSafeClientConnManager(
	                new BasicHttpParams(), registry);
	        DefaultHttpClient client = new DefaultHttpClient(manager, null);
	        return client;
	 }
	 
	// 下载音频，已缓存则直接设置为播放源
	public void download(String url) {
		
		// init creates sDiskCache, so it must run before the cache lookup below.
		if (!initialized) {
			init();
		}
		String cacheName = cacheName(url);
		// 查找本地缓存，若存在直接设置为播放源
		File file = sDiskCache.getFile(cacheName);
		// When the cache returns no file, nothing happens and no source is set.
		if (file != null) {
			if (file.exists()) {
				setSource(file.getAbsolutePath());
			} else {
				new DownloadTask(this, url, file).start();
			}
		}
	}
	
	// 把本地文件复制到url对应的缓存文件，并设置为播放源
	public void mapUrl(String json, String local) {
		File src = new File(local);
		String cacheName = cacheName(json);
		File dst = sDiskCache.getFile(cacheName);
		try {
			// If the copy throws, the source is still set to dst below, and setSource catches any
			// failure to open it.
			Utils.copyFile(src, dst);
		} catch (IOException e) {
			e.printStackTrace();
		}
		setSource(dst.getAbsolutePath());
	}
	
	public int getDuration() {
		return mediaPlayer.getDuration();
	}
	
	public int getTime(Handler h) {
		return mediaPlayer.getDuration();
	}
	
	public void init() {
		frameRect.left = 0;
		frameRect.top = 0;
		// The source rectangle comes from the left frames and is used for every frame drawn; each
		// bitmap is scaled from it to the full view.
		frameRect.right = leftFrames[0].getWidth();
		frameRect.bottom = leftFrames[1].getHeight();
		
		// Progress messages sent from download threads are handled on the main thread through this
		// handler.
		progressHandler = new ProgressHandler(this, context.getMainLooper());

		mediaPlayer = new MediaPlayer();
		mediaPlayer.setOnCompletionListener(this);
		
		bitmapPaint.setAntiAlias(true);
		bitmapPaint.setFilterBitmap(true);
		
		arcPaint.setAlpha(50);
		arcPaint.setStyle(Paint.Style.STROKE);	
		arcPaint.setAntiAlias(true);
		arcPaint.setStrokeWidth(4 * density);
		
		// A new Timer is needed on each init, because release cancels the old one and a cancelled
		// Timer cannot be scheduled again.
		timer = new Timer();
		timerTask = new PlayProgressTask(this);
		timer.schedule(timerTask, 0, 200);
		
		if (sDiskCache == null) {
			sDiskCache = new DiskCache(Utils.getExternalCacheDir(context));
		}
		initialized = true;
	}
	
	public void setIsLeft(boolean isLeft) {
		this.isLeft = isLeft;
	}
	
	public void onClick(View v) {
		
	}
	
	public void onCompletion(MediaPlayer mp) {
		// Redraws with the idle frame now that isPlaying() is false.
		postInvalidate();
		if (playListener != null) {
			playListener.onPlayComplete();
		}
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (!initialized) {
			init();
		}
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Sets initialized to false, so onAttachedToWindow builds a fresh player and timer if the
		// view is attached again.
		release();
	}	

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		viewRect.left = viewRect.top = 0;
		viewRect.right = getWidth();
		viewRect.bottom = getHeight(); 
		
		// Insets the ring 5 dp from each edge; at density 2 that is 10 px.
		arcRect.left = arcRect.top = 5 * density;
		arcRect.right = getWidth() - 5 * density;
		arcRect.bottom = getHeight() - 5 * density;
		
		if (mediaPlayer.isPlaying()) {
			if (isLeft) {
				// frameIndex cycles through the three frames, so a frameIndex of 7 draws frame 1;
				// when not playing, frame 2 is shown.
				canvas.drawBitmap(leftFrames[frameIndex % 3], frameRect, viewRect, bitmapPaint);	
			} else {
				canvas.drawBitmap(rightFrames[frameIndex % 3], frameRect, viewRect, bitmapPaint);
			}
		} else {
			if (isLeft) {
				canvas.drawBitmap(leftFrames[2], frameRect, viewRect, bitmapPaint);	
			} else {
				canvas.drawBitmap(rightFrames[2], frameRect, viewRect, bitmapPaint);
			}
		}
		
		// 绘制下载进度圆环
		if (playState == 1) {
			// The sweep shrinks as the download goes on: progress 0 gives a full 360°, 3800 gives
			// 216° and 9500 gives 0°.
			canvas.drawArc(arcRect, 0, (9500 - downloadProgress) * 1.0f / 9500.0f * 360.0f, false, arcPaint);
		} 
	}
	
	public void pause() {
		mediaPlayer.pause();
		postInvalidate();
	}
	
	public void play() {
		mediaPlayer.start();
	}
	
	/**
	 * The task and its Timer thread are both cancelled here. After this the
	 * player methods other than setSource must not be called until init() runs again.
	 */
	public void release() {
		timerTask.cancel();
		timer.cancel();

		mediaPlayer.release();
		// After this, setSource does nothing, because it checks for a null player.
		mediaPlayer = null;
		initialized = false;
	}
	
	public void setOnPlayListener(OnPlayListener playListener) {
		this.playListener = playListener;
	}
	
	public void setSource(String url) {
		if (mediaPlayer != null) {
			try {
				// Calling reset, then setDataSource, then prepare follows the MediaPlayer state
				// order. prepare runs synchronously on the calling thread.
				mediaPlayer.reset();
				mediaPlayer.setDataSource(url);
				mediaPlayer.prepare();
				
				// Updated only when preparation succeeds, so a failed source keeps the previous
				// path.
				sourcePath = url;
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}


			// Sent whether or not preparation succeeded.
			progressHandler.sendEmptyMessage(3);
			
			postInvalidate();
		}
	}
	
	public void stop() {
		mediaPlayer.stop();
		postInvalidate();
	}
	
	public void switchState() {
		// Toggles playback; the view is not redrawn here.
		if (mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
		} else {
			mediaPlayer.start();
		}
	}
}
