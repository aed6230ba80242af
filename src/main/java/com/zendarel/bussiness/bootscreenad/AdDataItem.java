package com.zendarel.bussiness.bootscreenad;

import android.content.Context;

 /**
 * @ClassName: AdDataItem 
 * @Description: 界面层调用的获取开屏广告详细信息有关内容
 */
public interface AdDataItem {
    
    /* getter and setter methods                           */
    
    /**
    * 设置上下文
    * @param context
    */
    public void setContext(Context context);
    
      /**
       * 获取广告行业的类型
    * @return String
    */
   	public String getAdType();

      /**
       * 获取文本说明地址
    * @return String
    */
   	public String getAdMark();

      /**
       * 获取标注详细说明信息
    * @return String
    */
   	public String getAdMarkFlag();

      /**
       * 获取开屏内容详细信息
    * @return String
    */
   	public String getAdOwner();

      /**
       * 获取详细广告内容
    * @return String
    */
   	public String getAdOwnerFlag();

      /**
       * 获取标题内容
    * @return String
    */
   	public String getTitle();
   	
      /**
       * 获取副标题内容
    * @return String
    */
   	public String getSubTitle();

      /**
       * 获取图片地址Url
    * @return String
    */
   	public String getImage();

      /**
       * 获取图标地址Url
    * @return String
    */
  	public String getIcon();
  	
      /**
       * 获取视频地址Url
    * @return String
    */
   	public String getVideoUrl();
   	
      /**
       * 获取视频时长
    * @return String
    */
   	public String getDuration();
   	
      /**
       * 获取MIME类型
    * @return String
    */
   	public String getMime();
   	
    /**
     * 获得时间点数组
    * @return int[]
    */
   	public int[] getTimePoints();
   	
      /**
       * 获取播放视频位置
    * @return int
    */
   	public int getPlayProgress();
   	
    /**
     * 设置播放视频进度
    * @param playProgress
    */
   	public void setPlayProgress(int playProgress);
   	
      /**
       * 获得播放状态
    * @return int
    */
   	public int getPlayState();
   	
    /**
     * 设置播放状态
    * @param playState
    */
   	public void setPlayState(int playState);
   	
      /**
       * 设置数据参数
    * @param key
    * @param value
    */
   	public abstract void setParameter(String key, String value);
	
}
