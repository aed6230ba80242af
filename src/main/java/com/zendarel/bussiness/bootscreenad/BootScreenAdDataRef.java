package com.zendarel.bussiness.bootscreenad;

import android.content.Context;

import com.zendarel.MIGUAdDataRef;

 /** 
 * @ClassName: BootScreenAdDataRef 
 * @Description: 界面层调用的开屏广告数据处理接口
 */
public interface BootScreenAdDataRef extends MIGUAdDataRef {
	
	/* getter and setter methods                         */
	
	/**
	 * 设置上下文
	 * @param context             上下文环境
	 */
	public void setContext(Context context);
	
	/**
	    * 获取图片地址
	 * @return String
	 */
	public String getImage();
	
	/**
	     * 设置数据参数
	 * @param key                     参数关键字
	 * @param value                   参数值
	 */
	public abstract void setParameter(String key, String value);
}
