/*
 * Drives one libVLC media player drawing onto a video surface and an optional subtitle surface
 * inside a FrameLayout. The constructor creates the library and the player; prepareMedia then
 * loads a URI with any matching subtitle files, and startPlayback attaches views and listeners and
 * starts playing. VoutCallback, VlcEventListener and MessageHandler share this object's package
 * fields for video size, callback and surfaces. stopPlayback detaches everything and releases the
 * library, pausePlayback stops while remembering the position for resumePlayback, and release
 * frees the player itself.
 */
package com.peldeza.player;

import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnLayoutChangeListener;
import android.webkit.MimeTypeMap;
import android.widget.FrameLayout;

import java.io.File;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Arrays;
import java.util.Locale;

import org.videolan.libvlc.IVLCVout;
import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.LibVLC.OnNativeCrashListener;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;
import org.videolan.libvlc.MediaPlayer.EventListener;

public final class VlcPlayManager implements OnNativeCrashListener {

	private static final String TAG = "VLCPlayManager";
	// file extensions treated as subtitle files
	private static String[] subtitleExtensions = {
			"idx", "sub",
			"srt",
			"ssa", "ass",
			"smi",
			"utf", "utf8", "utf-8", "rt", "aqt", "txt",
			"usf",
			"jss",
			"cdg",
			"psb",
			"mpsub",
			"mpl2",
			"pjs",
			"dks",
			"stl", };

	MediaPlayer mediaPlayer;
	SurfaceView videoSurface;
	SurfaceView subtitleSurface;
	FrameLayout parentLayout;

	private Media media;

	private int mediaState = 2;
	private LibVLC libVlc;
	PlaybackCallback callback;			

	private boolean useHwDecoder = true;
	private boolean noAudio = false;
	private long savedTime = 0L;
	private boolean resumeOnShow = false;
	
	public boolean repeat = false;

	public boolean hasSubtitles = false;

	/**
	 * Video geometry last reported by VoutCallback; it stays zero until the first layout, which
	 * makes MessageHandler wait.
	 */
	int videoWidth;
	int videoHeight;
	int visibleWidth;
	int visibleHeight;
	int sarNum;
	int sarDen;

	Uri mediaUri;
	boolean autoResize = true;

	/**
	 * Runs MessageHandler on the main thread, since it changes view layout params.
	 */
	final Handler uiHandler = new Handler(Looper.getMainLooper(), new MessageHandler(this));

	private OnLayoutChangeListener layoutChangeListener = new LayoutChangeHandler(this);
	private IVLCVout.Callback voutCallback = new VoutCallback(this);
	private EventListener eventListener = new VlcEventListener(this);

	/**
	 * Cuts the name at its last dot: "movie.en.srt" gives "movie.en", while a name without a dot,
	 * or null, comes back unchanged.
	 */
	private static synchronized String stripExtension(String s) {
		String result = s;
		if (s != null) {
			int index = s.lastIndexOf(".");
			if (index >= 0)
				result = s.substring(0, index);
		}
		return result;
	}

	/**
	 * Formats milliseconds as zero-padded HH:MM:SS with a leading minus for negatives; -3725000 is
	 * 3725 s, so 5 s, 2 min and 1 h, giving "-01:02:05", while 59000 gives "00:00:59". Hours are
	 * not wrapped, so 100 h prints "100".
	 */
	public static String formatTime(long duration) {
		boolean sign = duration < 0;
		duration = Math.abs(duration);
		int sec = (int) ((duration / 1000) % 60);
		int min = (int) ((duration / 1000 / 60) % 60);
		long hour = (duration / 1000 / 60 / 60);
		DecimalFormat decimalFormat = (DecimalFormat) NumberFormat
				.getInstance(Locale.US);
		decimalFormat.applyPattern("00");

		if (hour > 0) {
			return (sign ? "-" : "") + decimalFormat.format((int) hour) + ":"
					+ decimalFormat.format(min) + ":"
					+ decimalFormat.format(sec);
		} else {
			return (sign ? "-" : "") + "00:" + decimalFormat.format(min) + ":"
					+ decimalFormat.format(sec);
		}
	}


	/**
	 * Matches the lowercased extension, taken from a file URI built from the name, against
	 * subtitleExtensions, so "Movie.SRT" counts as srt.
	 */
	private static synchronized boolean isSubtitleFile(String name) {
		boolean subFile = false;
		String testFile = Uri.fromFile(new File(name)).toString();

		String extension = MimeTypeMap.getFileExtensionFromUrl(testFile.toLowerCase());
		for (String ext : subtitleExtensions) {
			if (ext.equals(extension)) {
				subFile = true;
				break;
			}
		}

		return subFile;
	}

	public long getTime() {
		return mediaPlayer == null ? 0 : mediaPlayer.getTime();
	}
	
	public void setSpuTrack(int index) {
		mediaPlayer.setSpuTrack(index);
	}

	/**
	 * Seeks only while playing and once the length is known; times past the end are ignored and
	 * negative times clamp to 0.
	 */
	public void seekTo(long time) {
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			if (mediaPlayer.getLength() > 0 && time <= mediaPlayer.getLength()) {
				if (time < 0) {
					time = 0;
				}
				mediaPlayer.setTime(time);
			}
		}
	}

	/**
	 * Does nothing unless libVlc is still alive. Subtitles come from two places: each name in
	 * subfilesPrefix under subfilesDir, then every subtitle-extension file beside a local media
	 * file whose name contains the media's base name, so movie.mkv picks up movie.en.srt.
	 */
	public void prepareMedia(Uri uri, String subfilesDir, String subfilesPrefix[]) {
		if (libVlc != null) {
			this.mediaUri = uri;
			boolean subtitleAdded = false;
			if (uri != null) {
				// Add known subtitles for this media to the player
				if (subfilesDir != null && subfilesPrefix != null) {
					Log.v(TAG, "GeneratePreFetchList: " + subfilesDir + " " + Arrays.toString(subfilesPrefix));
					for (String subPath : subfilesPrefix) {
						String path = "file://" + subfilesDir + "/" + subPath;
						Log.v(TAG, "Add subtitle: " + path);
						mediaPlayer.setSubtitleFile(path);
						subtitleAdded = true;
					}
				}
				File filePath = new File(uri.getPath());
				if (filePath.exists()) {
					String filename = stripExtension(filePath.getName());
					Log.v(TAG, "GeneratePreFetchList() " + filename);
					File parentDir = new File(filePath.getParent());
					for (File subtitle : parentDir.listFiles()) {
						String name = subtitle.getName();
						if (name != null && isSubtitleFile(name)) {
							if (name.indexOf(filename) >= 0) {
								String path = "file://" + subtitle.getPath();
								Log.v(TAG, "Add subtitle: " + path);
								mediaPlayer.setSubtitleFile(path);
								subtitleAdded = true;
							}
						}
					}
				}
			}
			// True if either source handed any subtitle path to the player.
			hasSubtitles = subtitleAdded;

			// Create a new media object and set our custom [input] media options
			media = new Media(libVlc, uri);
			// Hardware decoding follows the constructor's API-level check.
			media.setHWDecoderEnabled(useHwDecoder, false);
			if (noAudio) {
				media.addOption(":no-audio");
			}
			mediaPlayer.setMedia(media);
			media.release();
		}
	}

	public void setCallback(PlaybackCallback callback) {
		this.callback = callback;
	}

	/**
	 * Views must be set before attachViews, and the event listener is registered before play so
	 * the Playing event reaches VlcEventListener. The subtitle view is attached only when that
	 * surface exists and is not GONE.
	 */
	public void startPlayback() {
		resumeOnShow = false;
		IVLCVout vlcVout = mediaPlayer.getVLCVout();
		vlcVout.setVideoView(videoSurface);
		if (subtitleSurface != null && (subtitleSurface.getVisibility() != View.GONE)) {
			vlcVout.setSubtitlesView(subtitleSurface);
		}
		parentLayout.addOnLayoutChangeListener(layoutChangeListener);
		vlcVout.addCallback(voutCallback);
		mediaPlayer.setEventListener(eventListener);
		vlcVout.attachViews();
		videoSurface.setKeepScreenOn(true);
		mediaPlayer.play();
	}

	/**
	 * Restarts only if pausePlayback stopped a player that was playing, at the time it stopped.
	 */
	public void resumePlayback() {
		if (mediaPlayer != null && resumeOnShow) {
			startPlayback();
			mediaPlayer.setTime(savedTime);
		}
	}

	/**
	 * Pausing is a full stop. resumeOnShow records that resumePlayback should restart, from
	 * savedTime.
	 */
	public void pausePlayback() {
		if (mediaPlayer != null) {
			if (mediaPlayer.isPlaying()) {
				savedTime = mediaPlayer.getTime();
				resumeOnShow = true;
				stopPlayback();
			}
		}
	}

	/**
	 * Also stops a player restarted after libVlc was released, so a second pause stops it too.
	 * The event listener is removed before stop() so this stop sends no events to the callback.
	 */
	public void stopPlayback() {
		if (mediaPlayer != null) {
			Log.v(TAG, "stopping " + mediaUri);
			if (mediaUri != null) Log.v(TAG, "stop&release " + mediaUri.toString());
			mediaPlayer.setEventListener(null);
			mediaPlayer.stop();
			mediaPlayer.getVLCVout().removeCallback(voutCallback);
			mediaPlayer.getVLCVout().detachViews();
			if (libVlc != null) libVlc.release();
			libVlc = null;
			// Drops any queued resize so MessageHandler cannot touch the surfaces after stopping.
			uiHandler.removeMessages(0);	
			parentLayout.removeOnLayoutChangeListener(layoutChangeListener);
			videoSurface.setKeepScreenOn(false);
		}
	}

	/**
	 * Stops playback and frees the player for good, when the screen or window that shows it goes.
	 */
	public void release() {
		// stopPlayback must run first, since it calls into mediaPlayer before the player is
		// released and nulled.
		stopPlayback();
		if (mediaPlayer != null) mediaPlayer.release();
		mediaPlayer = null;
	}

	public boolean isPlaying() {
		return mediaPlayer != null && mediaPlayer.isPlaying();
	}
	
	public MediaPlayer.TrackDescription[] getSpuTracks(){
		return mediaPlayer.getSpuTracks();
	}
	
	public int getSpuTrack(){
		return mediaPlayer.getSpuTrack();
	}

	public VlcPlayManager(SurfaceView videoSurface, SurfaceView subtitleSurface) {
		// Hardware decoding is enabled only below API 23 (Marshmallow).
		useHwDecoder = Build.VERSION.SDK_INT < Build.VERSION_CODES.M;
		this.videoSurface = videoSurface;
		this.subtitleSurface = subtitleSurface;
		if (this.subtitleSurface != null) {
			// Places the subtitle surface above the video surface with a transparent format, so
			// only the subtitle text covers the picture.
			this.subtitleSurface.setZOrderMediaOverlay(true);
			this.subtitleSurface.getHolder().setFormat(PixelFormat.TRANSPARENT);
		}
		noAudio = false;
		libVlc = new LibVLC();
		LibVLC.setOnNativeCrashListener(this);
		mediaPlayer = new MediaPlayer(libVlc);
		// parentLayout is cast from the video surface's parent, so that parent must be a
		// FrameLayout.
		parentLayout = (FrameLayout) videoSurface.getParent();
	}

	@Override
	public void onNativeCrash() {
		Log.v(TAG, "#####onNativeCrash: ");
		// Any native libVLC crash ends the whole app process.
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
