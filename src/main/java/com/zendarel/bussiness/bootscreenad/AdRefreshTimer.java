/*
 * Fires a periodic refresh from a java.util.Timer. start() creates the Timer, a TimerTask and a
 * Handler, then schedules the task to run after refreshInterval and every refreshInterval after
 * that. Each run posts message 1 to the Handler, whose handleMessage gives the shared PrefStore to
 * the listener, so the listener can read values stored earlier through putValue. stop() cancels
 * and clears the timer and the task so that a later start() builds fresh ones.
 */
package com.zendarel.bussiness.bootscreenad;

import android.os.Handler;
import android.os.Message;

import com.zendarel.utils.PrefStore;

import java.util.Timer;
import java.util.TimerTask;

/*********************************************************************************
 * Explain: 开屏广告刷新
 **********************************************************************************/
public class AdRefreshTimer {
	
	private AdRefreshListener          listener          = null;
	private Timer                      timer             = null;
	// Timer要执行的TimerTask
	private TimerTask                   refreshTask      = null;
	// 刷新处理Handler
	private Handler                     refreshHandler   = null;
	// 键值对存储
	private PrefStore                   keyValueStore    = null;
	// 默认刷新间隔为1个钟头
	private long                        refreshInterval  = (long) 60 * 60 * 1000;

	public AdRefreshTimer() {
		keyValueStore = new PrefStore();
	}

	/**
	 * 获取刷新间隔
	 * @return
	 */
	public long getRefreshInterval() {
		return refreshInterval;
	}

	/**
	 * 读取存储的值
	 * 
	 * @Title: getValue 
	 * @param key
	 * @return
	 * @return: String
	 */
	public String getValue(String key) {
		return keyValueStore.get(key);
	}

	/**
	 * 设置刷新等待时长
	 * @param refreshInterval
	 */
	public void setRefreshInterval(long refreshInterval) {
		this.refreshInterval = refreshInterval;
	}

	/**
	 * 设置刷新监听器
	 */
	public void setListener(AdRefreshListener 	listener) {
		this.listener = listener;
	}

	/**
	 * 用键值对存储信息
	 * 
	 * @Title: putValue 
	 * @param key      
	 * @param value
	 * @return: void
	 */
	public void putValue(String key, String value) {
		keyValueStore.put(key, value);
	}

	/**
	 * 刷新开始
	 */
	public void start() {
		if (null == timer) {
			timer = new Timer();
		}

		if (null == refreshTask) {
			// The task only sends a message; the listener runs on the Handler's thread, not on the
			// Timer thread.
			refreshTask = new TimerTask() {
				@Override
				public void run() {
					Message message = new Message();
					message.what = 1;
					refreshHandler.sendMessage(message);
				}
			};

		}
		// 开屏广告刷新处理
		if (null == refreshHandler) {
			// Handler() binds to the Looper of the thread that calls start(), so that thread must
			// have a Looper. The handler is not cleared by stop() and is reused on the next
			// start().
			refreshHandler = new Handler() {
				public void handleMessage(Message msg) {
					if (null != listener) {
						listener.onRefresh(keyValueStore);
					}
					super.handleMessage(msg);
				}
			};
		}

		// The interval is read only here, so a later setRefreshInterval takes effect only after
		// stop and start. Timer rejects a non-positive interval with IllegalArgumentException. It
		// rejects a second start without stop with IllegalStateException, because the same task is
		// already scheduled.
		timer.schedule(refreshTask, refreshInterval, refreshInterval);
	}

	/**
	 * 刷新结束
	 */
	public void stop() {
		// A cancelled Timer or TimerTask cannot be scheduled again, so both are set to null and
		// start() rebuilds them.
		if (null != timer) {
			timer.cancel();
			timer = null;
		}

		if (null != refreshTask) {
			refreshTask.cancel();
			refreshTask = null;
		}
	}

	/**
	 * 自动刷新广告监听器，仅提供监听
	 * AdRefreshListener 返回PrefStore对象
	 */

	public interface AdRefreshListener {

		void onRefresh(PrefStore keyValueStore);
	}
}
