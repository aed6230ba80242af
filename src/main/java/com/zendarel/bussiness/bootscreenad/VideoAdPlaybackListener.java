package com.zendarel.bussiness.bootscreenad;

import android.view.View;

import com.zendarel.MIGUVideoAdItemEventListener;

 /** 
 * @ClassName: VideoAdPlaybackListener 
 * @Description: 视频播放操作监听
 */
public interface VideoAdPlaybackListener {

	/**
	    * 视频播放开始
	 */
	public void onStart();

	/**
	    * 视频跳过
	* @return void
	 */
	public void onSkip();

	/**
	    * 视频播放首个25%位置
	* @return void
	 */
	public void onFirstQuartile();

	/**
	    * 视频播放中间50%位置
	* @return void
	 */
	public void onMiddle();

	/**
	    * 视频播放75%位置
	* @return void
	 */
	public void onThirdQuartile();

	/**
	    * 视频播放结束
	* @return void
	 */
	public void onOver();

	/**
	    * 回放
	* @return void
	 */
	public void onRewind();

	/**
	    * 静音
	* @return void
	 */
	public void onMute();

	/**
	    * 回到正常音量
	* @return void
	 */
	public void onUnMute();

	/**
	    * 全屏
	* @return void
	 */
	public void onFullScreen();
	
	/**
	 * 退出全屏
	 */
    public void onExitFullScreen();

	/**
	 * 暂停
	 */
    public void onPause();

	/**
	 * 恢复播放
	 */
    public void onResume();

    /**
     * 播放到时间点
     */
    public void onPoint(int point);
    
    /**
     * onClicked
     *
     * @param downX
     * @param downY
     * @param upX
     * @param upY
     * @param view
     */
    public void onClicked(int downX, int downY, int upX, int upY, View view);

    /**
     * 设置事件监听
     */
    public void onEventListener(MIGUVideoAdItemEventListener eventListener);

	/**
	 * 点击
	 */
    public void onClick(View view);
}
