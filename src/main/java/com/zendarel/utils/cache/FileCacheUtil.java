/*
 * Maps a URL to a file in the app's private files area, named by the 32-character lowercase hex
 * MD5 of the URL's bytes, so one URL always maps to one file. getFilePath treats a missing or
 * empty file as not cached. The md5 overloads hash either a byte array or a whole file.
 */
package com.zendarel.utils.cache;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 广告素材文件缓存的位置：应用私有目录 miguad_cache/，文件名为地址的 MD5。
 */
public class FileCacheUtil {

	public static File getCacheDir(Context context) {
		File dir = new File(context.getFilesDir(), "miguad_cache");
		// mkdirs runs on every call and its result is ignored; it returns false when the directory
		// already exists.
		dir.mkdirs();
		return dir;
	}

	public static File getCacheFile(Context context, String url) {
		// getBytes uses the platform default charset, and a null url throws here.
		return new File(getCacheDir(context), md5(url.getBytes()));
	}

	/**
	 * 已缓存时返回本地路径，否则为 null
	 */
	public static String getFilePath(Context context, String url) {
		if (context == null || TextUtils.isEmpty(url)) {
			return null;
		}
		File file = getCacheFile(context, url);
		return file.exists() && file.length() > 0 ? file.getAbsolutePath() : null;
	}

	public static String md5(byte[] data) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			return hex(digest.digest(data));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	public static String md5(File file) throws IOException {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			InputStream in = new FileInputStream(file);
			try {
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) > 0) {
					digest.update(buffer, 0, n);
				}
			} finally {
				in.close();
			}
			return hex(digest.digest());
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String hex(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) {
			// Masking with 0xff keeps negative bytes positive, so -1 prints as ff and not as a
			// sign-extended value; %02x pads 10 to 0a.
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}
}
