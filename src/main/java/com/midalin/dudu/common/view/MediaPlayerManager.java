/*
 * Streams audio from a URL through a singleton that owns at most one MediaPlayer. Playback starts
 * once asynchronous preparation finishes. The player is released on completion, on setup failure
 * or on the next playUrl call.
 */
package com.midalin.dudu.common.view;

import android.media.MediaPlayer;

/**
 * 播放网络上的录音(边下边播)
 */
public class MediaPlayerManager {

	private static MediaPlayerManager mInstance;
	private MediaPlayer mMediaPlayer;

	public static synchronized MediaPlayerManager getInstance() {
		if (mInstance == null) {
			mInstance = new MediaPlayerManager();
		}
		return mInstance;
	}

	public void playUrl(String url) {
		// Releases any earlier player first, so only one stream plays at a time.
		stopPlay();
		mMediaPlayer = new MediaPlayer();
		mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				// prepareAsync returns at once, and start is only valid after preparation
				// finishes.
				mp.start();
			}
		});
		mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				// Releases the player only if it is still the current one, so a finishing old
				// player cannot release a newer one.
				if (mp == mMediaPlayer) {
					stopPlay();
				}
			}
		});
		try {
			mMediaPlayer.setDataSource(url);
			mMediaPlayer.prepareAsync();
		} catch (Exception e) {
			e.printStackTrace();
			stopPlay();
		}
	}

	public void stopPlay() {
		if (mMediaPlayer != null) {
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
	}
}
