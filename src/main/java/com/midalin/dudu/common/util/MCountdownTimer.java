/*
 * Countdown shown as minutes:seconds in a TextView, with a fixed end message on finish.
 * getInstance creates one static instance; later calls return it unchanged and ignore new
 * durations and views until clear cancels it and drops the reference. The public two-argument
 * constructor does not touch that instance and leaves the TextView null, so its ticks and finish
 * do nothing.
 */
package com.midalin.dudu.common.util;

import android.os.CountDownTimer;
import android.util.Log;
import android.widget.TextView;

public class MCountdownTimer extends CountDownTimer {

	private static MCountdownTimer mCountdownTimer;
	private TextView timeText = null;
	private static final String TAG = MCountdownTimer.class.getSimpleName();

	/*****************************************************
	 * 静态构造方法
	 * 
	 * @param millisInFuture
	 * @param countDownInterval
	 * @param timeText
	 * @return
	 *****************************************************/
	public static MCountdownTimer getInstance(long millisInFuture,
			long countDownInterval, TextView timeText) {
		if (mCountdownTimer == null) {
			mCountdownTimer = new MCountdownTimer(millisInFuture,
					countDownInterval, timeText);
		}
		return mCountdownTimer;
	}

	/*****************************************************
	 * 构造方法
	 * 
	 * @param millisInFuture
	 * @param countDownInterval
	 * @param timeText
	 *****************************************************/
	private MCountdownTimer(long millisInFuture, long countDownInterval,
			TextView timeText) {
		super(millisInFuture, countDownInterval);
		this.timeText = timeText;
		Log.d(TAG, "[MCountdownTimer] new instance");
	}

	public MCountdownTimer(long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
	}

	public void clear() {
		// Cancels the static instance, which may not be this object, and nulls only this object's
		// TextView.
		if (mCountdownTimer != null)
			mCountdownTimer.cancel();
		mCountdownTimer = null;
		timeText = null;
	}

	@Override
	public void onFinish() {
		if (timeText != null) {
			timeText.setText("比赛结束");
		}
	}

	@Override
	public void onTick(long diff) {
		if (timeText == null) {// 没有显示时间的控件
			return;
		}
		// Splits the remaining ms into days, hours, minutes and seconds, but only minutes and
		// seconds are shown: 3725000 ms gives hour 1, minute 2 and second 5 and shows 02:05.
		long day = diff / (24 * 60 * 60 * 1000);
		long hour = (diff / (60 * 60 * 1000) - day * 24);
		long minute = ((diff / (60 * 1000)) - day * 24 * 60 - hour * 60);
		long second = (diff / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - minute * 60);
		String timeStr = "";

		if (minute < 10) {
			timeStr += "0" + minute;
		} else {
			timeStr += minute;
		}
		if (second < 10) {
			timeStr += ":0" + second;
		} else {
			timeStr += ":" + second;
		}

		timeText.setText(timeStr);
		// A negative remaining time replaces the text with the end message.
		if (diff < 0) {
			timeText.setText("比赛结束");
		}
	}
}
