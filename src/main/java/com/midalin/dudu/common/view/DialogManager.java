/*
 * Builds and updates the dialog shown while recording voice. showRecordingDialog creates the
 * dialog in code and switches to the recording state. The state methods then swap the icon and
 * label, and updateVoiceLevel sets how much of the microphone icon is visible. Every update is
 * skipped unless the dialog is showing, and dimssDialg drops the dialog so a new one is built next
 * time.
 */
package com.midalin.dudu.common.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.midalin.dudu.R;

/**
 * 录音时的提示对话框: 录音中(随音量变化) / 松开取消 / 时间过短
 */
public class DialogManager {

	/**
	 * Highest level updateVoiceLevel expects. It maps to the full ClipDrawable level of 10000.
	 */
	static final int MAX_VOICE_LEVEL = 7;
	private final Context mContext;
	private Dialog mDialog;
	private ImageView mIcon;
	private TextView mLabel;
	private ClipDrawable mVoice;

	public DialogManager(Context context) {
		mContext = context;
	}

	public void showRecordingDialog() {
		// A new dialog is built on every call. Call dimssDialg first, or the earlier dialog is no
		// longer referenced here.
		mDialog = new Dialog(mContext);
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout layout = new LinearLayout(mContext);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		int padding = (int) (20 * mContext.getResources().getDisplayMetrics().density);
		layout.setPadding(padding, padding, padding, padding);
		mIcon = new ImageView(mContext);
		mLabel = new TextView(mContext);
		mLabel.setGravity(Gravity.CENTER);
		layout.addView(mIcon);
		layout.addView(mLabel);
		// Clips vertically from the bottom, so higher levels reveal more of the microphone icon
		// from its base up.
		mVoice = new ClipDrawable(mContext.getResources().getDrawable(android.R.drawable.ic_btn_speak_now),
				Gravity.BOTTOM, ClipDrawable.VERTICAL);
		mDialog.setContentView(layout);
		mDialog.show();
		// Starts in the recording state so the microphone icon and hint show at once.
		recording();
	}

	public void recording() {
		if (isShowing()) {
			mIcon.setImageDrawable(mVoice);
			mLabel.setText("手指上滑，取消发送");
		}
	}

	public void wantToCancel() {
		if (isShowing()) {
			mIcon.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
			mLabel.setText(R.string.recorder_want_cancel);
		}
	}

	public void tooShort() {
		if (isShowing()) {
			mIcon.setImageResource(android.R.drawable.ic_dialog_alert);
			mLabel.setText("录音时间过短");
		}
	}

	/**
	 * 音量等级 1..7: 话筒图标按等级显示相应的高度
	 */
	public void updateVoiceLevel(int level) {
		if (isShowing()) {
			// ClipDrawable levels range from 0 to 10000. Level 4 gives 10000*4/7 = 5714 (integer
			// division), about 57 percent visible, and level 7 gives 10000.
			mVoice.setLevel(10000 * level / MAX_VOICE_LEVEL);
		}
	}

	public void dimssDialg() {
		if (isShowing()) {
			mDialog.dismiss();
		}
		// Cleared even when the dialog was not showing. Later state calls then become no-ops
		// through isShowing.
		mDialog = null;
	}

	private boolean isShowing() {
		return mDialog != null && mDialog.isShowing();
	}
}
