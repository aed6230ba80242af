/*
 * Carries the URL and cache mode that BitmapLoader reads. A null cache mode does not equal
 * INTERNAL_CACHE there, so it disables caching.
 */
package com.zendarel.utils.image;

/**
 * 图片加载参数：地址与缓存方式
 */
public class ImageLoadOptions {

	public enum CacheMode {
		/** 不缓存 */
		NO_CACHE,
		/** 缓存到应用私有目录 */
		INTERNAL_CACHE
	}

	private String url;
	private CacheMode cacheMode = CacheMode.NO_CACHE;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public CacheMode getCacheMode() {
		return cacheMode;
	}

	public void setCacheMode(CacheMode cacheMode) {
		this.cacheMode = cacheMode;
	}
}
