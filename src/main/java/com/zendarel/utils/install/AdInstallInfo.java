/*
 * Holds one ad download: the resolved url and local file path, the target package, status text, an
 * integer state, and four tracking URL arrays. InstallManager reports those arrays when a download
 * starts or succeeds and when an install starts or succeeds.
 */
package com.zendarel.utils.install;

import org.json.JSONArray;

public class AdInstallInfo {
	// 下载地址
	public String url;
	// 下载到本地的存储路径
	public String localPath;

	/**
	 * Matched against package-added broadcasts; "noPackage" makes the entry match any newly added
	 * package.
	 */
	public String packageName;
	public String status;
	/**
	 * InstallManager sets 1 when the download finishes and 2 when the install is seen; the field
	 * defaults to 0.
	 */
	public int state;
	public String label;

	public JSONArray downloadStartUrls;
	public JSONArray downloadSuccessUrls;
	public JSONArray installSuccessUrls;
	public JSONArray installStartUrls;

	public void setDownloadStartUrls(JSONArray downloadStartUrls) {
		this.downloadStartUrls = downloadStartUrls;
	}

	public void setDownloadSuccessUrls(JSONArray downloadSuccessUrls) {
		this.downloadSuccessUrls = downloadSuccessUrls;
	}

	public void setInstallSuccessUrls(JSONArray installSuccessUrls) {
		this.installSuccessUrls = installSuccessUrls;
	}

	public void setInstallStartUrls(JSONArray installStartUrls) {
		this.installStartUrls = installStartUrls;
	}

}
