/*
 * Hold-to-talk voice recording button. A long press starts audio preparation, and the audio
 * manager's prepared callback is posted to a handler. That handler shows the recording dialog and
 * starts a background thread that advances the elapsed time and asks for a volume update every 100
 * ms. Moving the finger switches between recording and want-cancel depending on whether it has
 * left the button area. Releasing either reports the file to the listener, cancels it, or shows a
 * too-short notice. The UI thread and the ticker thread share isRecording, mReady and mTime, and
 * reset clears all of them.
 */
package com.midalin.dudu.common.view;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.midalin.dudu.R;

import java.io.File;

public class AutoRecorderButton extends Button implements AudioManager.AudioStateListener {

	private static final int MSG_AUDIO_PREPARED = 0x110;
	private static final int MSG_VOICE_CHANGED = 0x111;
	private static final int MSG_DIALOG_DIMISS = 0x112;

	private AudioManager mAudioManager;
	private DialogManager mDialogManager;
	public int mCurrentStatus = STATUS_NORMAL;
	public static final int STATUS_NORMAL = 1; // 默认状态
	public static final int STATUS_RECORDING = 2; // 录音状态
	public static final int STATUS_WANT_CANCEL = 3; // 想要取消
	/**
	 * Elapsed seconds, advanced by 0.1 per tick of the background thread and compared against 0.6
	 * on release.
	 */
	private float mTime = 0;// 计算时间

	/**
	 * Pixels the finger may move above or below the button before a move counts as wanting to
	 * cancel; leaving sideways has no margin.
	 */
	public static final int DISTANCE_Y_CANCEL = 50;// 手指滑动的距离
	// 是否正在录音
	private boolean isRecording;
	private Context mContext;
	/**
	 * Set once the long press has started preparation; a release without it means the press ended
	 * before the long click fired.
	 */
	private boolean mReady;// 是否准备好

	public AutoRecorderButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;
		mDialogManager = new DialogManager(getContext());
		// 存储录音文件路径
		String dir = Environment.getExternalStorageDirectory() + File.separator
				+ "duduMedias";
		mAudioManager = AudioManager.getInstance(dir);

		// 注册接口
		mAudioManager.setAudioStateListener(this);

		// 设置button的LongClick事件
		setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				// 需要设置true,否则touch回调不了，longClick后会释放掉touch
				v.getParent().requestDisallowInterceptTouchEvent(true);

				mAudioManager.prepareAudio();// 启动音频录制

				mReady = true;
				return false;
			}
		});
	}

	/**
	 * 录音完成后接口
	 */
	public interface AudioFinishRecorderListener {
		public void onFinish(float seconds, String filePath);
	}

	private AudioFinishRecorderListener mListener;

	/**
	 * 设置接口
	 * 
	 * @param listener
	 */
	public void setAudioFinishRecorderListener(
			AudioFinishRecorderListener listener) {
		mListener = listener;
	}

	@Override
	public void wellPrepared() {
		// Posting to the handler keeps the dialog and the ticker thread start on the handler's
		// thread instead of the caller's.
		mHandler.sendEmptyMessage(MSG_AUDIO_PREPARED);
	}

	/**
	 * 计算音量大小获取音量更新dialog
	 */
	private Runnable mGetVoiceLevelRunnable = new Runnable() {

		@Override
		public void run() {
			// The loop stops once reset clears isRecording; about six ticks, roughly 0.6 s, are
			// needed before a release counts as a real recording.
			while (isRecording) {
				try {
					Thread.sleep(100);
					mTime += 0.1f;
					mHandler.sendEmptyMessage(MSG_VOICE_CHANGED);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	};

	/**
	 * 录音线程handler
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// 音频预备完成
			case MSG_AUDIO_PREPARED:
				mDialogManager.showRecordingDialog();// 开始显示dialog
				isRecording = true;
				// 开启线程计算音量大小，音量根据时间0.1s大小改变
				new Thread(mGetVoiceLevelRunnable).start();
				break;
			// 音量大小改变
			case MSG_VOICE_CHANGED:
				int level = mAudioManager.getVoiceLevel(DialogManager.MAX_VOICE_LEVEL);
				mDialogManager.updateVoiceLevel(level);
				break;
			// 释放录音
			case MSG_DIALOG_DIMISS:
				reset();
				break;
			}
		};
	};

	public AutoRecorderButton(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AutoRecorderButton(Context context) {
		this(context, null);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		getParent().requestDisallowInterceptTouchEvent(true);// 获取父控件准许事件传递
		int action = event.getAction();
		int x = (int) event.getX();
		int y = (int) event.getY();

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			mTime = 0;
			changeStatus(STATUS_RECORDING);

			break;
		case MotionEvent.ACTION_UP:
			// 执行了longclick，为true，而press时间过短，声音未准备
			if (!mReady) {
				reset();
				return super.onTouchEvent(event);
			}
			// 如果录音还未完成,prepared会在录音准备完成设为true
			// 时间太短
			if (!isRecording || mTime < 0.6f) {
				mDialogManager.tooShort();
				mAudioManager.cancel();
				mHandler.sendEmptyMessageDelayed(MSG_DIALOG_DIMISS, 1300);// 延迟关闭
				return super.onTouchEvent(event);// 延迟关闭时再恢复状态
			} else if (mCurrentStatus == STATUS_RECORDING) {// 正常录制结束
				mAudioManager.release();
				// 引发回调，得到录音数据和时间
				if (mListener != null) {
					mListener.onFinish(mTime, mAudioManager.getCurrentFilePath());
				}
			} else if (mCurrentStatus == STATUS_WANT_CANCEL) {// 处于想要取消的状态,取消
				mAudioManager.cancel();
			}

			reset();
			break;
		case MotionEvent.ACTION_MOVE:
			// The cancel state is only tracked once recording has actually started.
			if (isRecording) {
				if (wantCancel(x, y)) {
					changeStatus(STATUS_WANT_CANCEL);
				} else {
					changeStatus(STATUS_RECORDING);
				}
			}

			break;
		}
		return super.onTouchEvent(event);
	}

	/**
	 * 恢复状态，标志位
	 */
	private void reset() {
		isRecording = false;
		mReady = false;
		changeStatus(STATUS_NORMAL);
		mDialogManager.dimssDialg();
		mTime = 0;
	}

	/**
	 * Example: on a 100-pixel-high button, any y from -50 to 150 keeps recording, while any x
	 * outside 0 to the width counts as cancel.
	 */
	private boolean wantCancel(int x, int y) {
		if (x < 0 || x > getWidth()) {
			return true;
		}
		if (y < -DISTANCE_Y_CANCEL || y > getHeight() + DISTANCE_Y_CANCEL) {
			return true;
		}
		return false;
	}

	/**
	 * 改变状态
	 * 
	 * @param statusRecording
	 */
	private void changeStatus(int statusRecording) {
		// Acts only on a real change, so repeated move events don't reapply the background and
		// text or notify the dialog again.
		if (mCurrentStatus != statusRecording) {
			mCurrentStatus = statusRecording;
			switch (statusRecording) {
			case STATUS_NORMAL:
				setBackgroundResource(R.drawable.recorder_normal_shap);
				setText(R.string.recorder_normal);
				break;
			case STATUS_RECORDING:
				setBackgroundResource(R.drawable.recorder_recording_shap);
				setText(R.string.recorder_recording);
				if (isRecording) {
					mDialogManager.recording();
				}
				break;
			case STATUS_WANT_CANCEL:
				setBackgroundResource(R.drawable.recorder_recording_shap);
				setText(R.string.recorder_want_cancel);
				mDialogManager.wantToCancel();
				break;
			}
		}
	}
}
