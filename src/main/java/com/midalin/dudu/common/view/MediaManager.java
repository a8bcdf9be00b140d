/*
 * Plays a local audio file through one static MediaPlayer reused across calls. Each call resets
 * the player, sets the new source, prepares synchronously and starts playback.
 */
package com.midalin.dudu.common.view;

import android.media.MediaPlayer;

/**
 * 播放本地录音
 */
public class MediaManager {

	private static MediaPlayer mMediaPlayer;

	public static void playSound(String filePath, MediaPlayer.OnCompletionListener onCompletionListener) {
		if (mMediaPlayer == null) {
			mMediaPlayer = new MediaPlayer();
			// On a playback error the player is reset. Returning false also makes MediaPlayer call
			// the completion listener.
			mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					mp.reset();
					return false;
				}
			});
		} else {
			// setDataSource only works on an idle player, so a reused player is reset before every
			// new file.
			mMediaPlayer.reset();
		}
		try {
			mMediaPlayer.setOnCompletionListener(onCompletionListener);
			mMediaPlayer.setDataSource(filePath);
			// Synchronous prepare, which blocks the calling thread until the file is ready.
			mMediaPlayer.prepare();
			mMediaPlayer.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
