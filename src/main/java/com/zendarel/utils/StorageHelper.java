/*
 * Stores whole UTF-8 text files under files/miguad. save overwrites the file. load returns "" when
 * the file is missing or a read fails, and I/O errors are logged at level 1 instead of thrown.
 */
package com.zendarel.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * 文本文件存储（应用私有目录 miguad/）
 */
public class StorageHelper {

	public static void save(Context context, String data, String name) {
		File file = new File(dir(context), name);
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			// A null string is written as an empty file, so load later returns "" in both cases.
			out.write((data == null ? "" : data).getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			AdLogger.log(1, "save " + name + ": " + e.getMessage(), null);
		} finally {
			close(out);
		}
	}

	public static String load(Context context, String name) {
		File file = new File(dir(context), name);
		if (!file.exists()) {
			return "";
		}
		FileInputStream in = null;
		try {
			in = new FileInputStream(file);
			// The buffer is sized from the file length at open time. The loop reads until the
			// buffer is full or the stream ends, and only the bytes actually read are decoded.
			byte[] data = new byte[(int) file.length()];
			int read = 0;
			while (read < data.length) {
				int n = in.read(data, read, data.length - read);
				if (n < 0) {
					break;
				}
				read += n;
			}
			return new String(data, 0, read, StandardCharsets.UTF_8);
		} catch (IOException e) {
			AdLogger.log(1, "load " + name + ": " + e.getMessage(), null);
			return "";
		} finally {
			close(in);
		}
	}

	private static File dir(Context context) {
		File dir = new File(context.getFilesDir(), "miguad");
		// Called on every access; mkdirs simply returns false when the directory already exists.
		dir.mkdirs();
		return dir;
	}

	private static void close(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				// nothing left to do
			}
		}
	}
}
