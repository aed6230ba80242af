/*
 * Counts down in 100 ms ticks on a Handler and calls the listener when the count runs out. start()
 * posts tickRunnable. Each run decrements remainingTicks and posts itself again, or at zero or
 * below calls onFinished and stops posting. stop() removes any pending tick and sets stopped for
 * good. After that, start() only posts runs that do nothing, so an instance cannot be restarted.
 */
package com.zendarel.bussiness.bootscreenad;

import android.os.Handler;

/*********************************************************************************
 * Explain: 开屏广告倒计时
 **********************************************************************************/
public class CountdownTimer {

	/**
	 * One tick is 100 ms. The default of 6 ticks finishes on the sixth run, 600 ms after start().
	 */
	private static final int               TICK_MS         = 100;

	private boolean                        stopped         = false;
	// 剩余时长（单位：1/10s）
	private long                           remainingTicks  = 6;
	// 监听器
	private CountdownFinishedListener      listener        = null;

	/**
	 * Handler() binds to the Looper of the thread that constructs this object; ticks and
	 * onFinished run on that thread.
	 */
	private Handler                        handler         = new Handler();
	private Runnable                       tickRunnable    = new Runnable() {
		public void run() {
			if (!stopped) {
				try {
					remainingTicks--;
					// 剩余时长不大于0时结束，已设置监听器则回调
					if (remainingTicks <= 0) {
						if (null != listener) {
							listener.onFinished();
						}
						// Returning without posting again ends the chain, leaving remainingTicks
						// at 0 or below.
						return;
					}
					handler.postDelayed(this, TICK_MS);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};

	/** *********************************getter and setter methods*********************************** **/
	/**
	 * 获取剩余倒计时时长
	 * @return
	 */
	public long getRemainingTicks() {
		return remainingTicks;
	}

	/**
	 * 设置剩余倒计时时长（单位为1/10秒）
	 * @param remainingTicks
	 */
	public void setRemainingTicks(long remainingTicks) {
		// Call this before start(). A value of 1 or less finishes on the first tick, after 100 ms.
		this.remainingTicks = remainingTicks;
	}

	/**
	 * 设置倒计时结束监听器
	 * @param listener
	 */
	public void setListener(CountdownFinishedListener listener) {
		this.listener = listener;
	}

	/**
	 * 获取listener
	 * @return
	 */
	public CountdownFinishedListener getListener() {
		return listener;
	}

	/** *******************************倒计时开始/停止操作********************************* **/
	/**
	 * 倒计时开始
	 */
	public void start() {
		// Each call posts its own chain, and all chains decrement the same counter.
		handler.postDelayed(tickRunnable, TICK_MS);
	}
	/**
	 * 停止
	 */
	public void stop() {
		handler.removeCallbacks(tickRunnable);
		// stopped is never reset, so a tick already running or posted later does nothing.
		stopped = true;
	}
	
	/**
	 * 倒计时结束回调
	 *
	 */
	public interface CountdownFinishedListener{
		void onFinished();
	}
}
