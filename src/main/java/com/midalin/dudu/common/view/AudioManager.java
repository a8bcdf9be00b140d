/*
 * Records microphone audio to a new AMR file in a fixed directory through one shared
 * MediaRecorder-backed instance. prepareAudio creates the file, starts recording and then notifies
 * the listener. getVoiceLevel samples the amplitude while recording. release keeps the file and
 * cancel deletes it; both go through stop, which frees the recorder.
 */
package com.midalin.dudu.common.view;

import android.media.MediaRecorder;

import java.io.File;
import java.util.UUID;

/**
 * 录音管理: 用MediaRecorder把声音录到目录下的新文件中
 */
public class AudioManager {

	/**
	 * 录音准备好后的回调
	 */
	public interface AudioStateListener {
		void wellPrepared();
	}

	/**
	 * Created on the first getInstance call. Any directory passed to later calls is ignored.
	 */
	private static AudioManager mInstance;
	private final String mDir;
	private MediaRecorder mMediaRecorder;
	private String mCurrentFilePath;
	/**
	 * True only between a successful start and the next stop. getVoiceLevel checks it before
	 * touching the recorder.
	 */
	private boolean isPrepared;
	private AudioStateListener mListener;

	private AudioManager(String dir) {
		mDir = dir;
	}

	public static synchronized AudioManager getInstance(String dir) {
		if (mInstance == null) {
			mInstance = new AudioManager(dir);
		}
		return mInstance;
	}

	public void setAudioStateListener(AudioStateListener listener) {
		mListener = listener;
	}

	/**
	 * 开始录音,准备好后回调wellPrepared()
	 */
	public void prepareAudio() {
		// Cleared first so that a failure partway through leaves the flag false.
		isPrepared = false;
		try {
			File dir = new File(mDir);
			dir.mkdirs();
			// A random UUID name gives each recording its own file. An earlier recording is
			// therefore never overwritten.
			File file = new File(dir, UUID.randomUUID().toString() + ".amr");
			file.createNewFile();
			mCurrentFilePath = file.getAbsolutePath();
			mMediaRecorder = new MediaRecorder();
			// MediaRecorder requires this order: source, then format, encoder and output file,
			// then prepare and start. Changing the order throws an IllegalStateException.
			mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			mMediaRecorder.setOutputFile(mCurrentFilePath);
			mMediaRecorder.prepare();
			mMediaRecorder.start();
			isPrepared = true;
			if (mListener != null) {
				// Fires only after start succeeded, so the listener can rely on recording being
				// under way.
				mListener.wellPrepared();
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Frees the half-set-up recorder. The empty file created above is kept and
			// mCurrentFilePath still points to it.
			stop();
		}
	}

	/**
	 * 当前音量等级 1..maxLevel
	 */
	public int getVoiceLevel(int maxLevel) {
		if (isPrepared && mMediaRecorder != null) {
			try {
				// getMaxAmplitude ranges from 0 to 32767. With maxLevel 7 and amplitude 16384, the
				// result is 7*16384/32768+1 = 4. With amplitude 32767, it is 6+1 = 7, and the min
				// caps the level at maxLevel.
				return Math.min(maxLevel, maxLevel * mMediaRecorder.getMaxAmplitude() / 32768 + 1);
			} catch (Exception e) {
			}
		}
		return 1;
	}

	/**
	 * 结束录音,保留文件
	 */
	public void release() {
		stop();
	}

	/**
	 * 取消录音,删除文件
	 */
	public void cancel() {
		stop();
		if (mCurrentFilePath != null) {
			// The file is deleted even when recording never started.
			new File(mCurrentFilePath).delete();
			mCurrentFilePath = null;
		}
	}

	public String getCurrentFilePath() {
		return mCurrentFilePath;
	}

	private void stop() {
		// Cleared before the recorder is released, so a concurrent getVoiceLevel returns 1 instead
		// of using a released recorder.
		isPrepared = false;
		if (mMediaRecorder != null) {
			try {
				mMediaRecorder.stop();
			} catch (RuntimeException e) {
				// 录音时间太短时stop会抛异常
			}
			mMediaRecorder.release();
			mMediaRecorder = null;
		}
	}
}
