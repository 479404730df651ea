/*
 * Drives a TextView used as a resend-code button from a CountDownTimer: on each tick it is made
 * unclickable, set to one color and shows the label with the seconds left, and on finish it shows
 * the bare label, becomes clickable and takes a second color.
 */
package com.telnovel.tudcsdk.utils;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.telnovel.tudcsdk.R;

/**
 * @Description:倒计时
 */
public class CountDownTimerUtils extends CountDownTimer {
	private TextView mTextView;
	private Context mContext;

	/**
	 * 参数分别是：总时间，countDownInterval 间隔（即每隔多少时间走一次onTick方法）
	 * @param mContext
	 * @param textView
	 * @param millisInFuture
	 * @param countDownInterval
	 */
	public CountDownTimerUtils(Context mContext, TextView textView, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.mTextView = textView;
		this.mContext = mContext;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		mTextView.setClickable(false);
		// Seconds are millisUntilFinished / 1000 rounded down, so 59500 ms left shows "(59)".
		mTextView.setText(mContext.getResources().getString(R.string.tudc_sdk_resend_verification_code) + "("+millisUntilFinished / 1000 +")");
		mTextView.setTextColor(mContext.getResources().getColor(R.color.color_999999));
	}

	@Override
	public void onFinish() {
		mTextView.setText(mContext.getResources().getString(R.string.tudc_sdk_resend_verification_code));
		mTextView.setClickable(true);
		mTextView.setTextColor(mContext.getResources().getColor(R.color.color_2F9CE8));
	}
}
