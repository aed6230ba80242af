/*
 * Chooses a directory for log files when init is called and offers info and warning logging
 * methods, which the other utilities call on their error paths.
 */
package com.valmeza.etasface.util;

import android.content.Context;
import android.os.Environment;

public class Logger {
    private static String storageDir = null;

    public static void init(Context context) {
        storageDir = getStorageDir(context);
    }


    /**
     * 获取日志存储路径
     *
     * @return 路径
     */
    private static String getStorageDir(Context context) {
        String dir;
        // 有SDCard，则获取SDCard地址；没有就获取内部存储地址
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            dir = context.getExternalFilesDir(null).getPath();
        } else {
            dir = context.getFilesDir().getPath();
        }
        // 返回路径
        return dir;
    }



    /**
     * Info日志（空实现，不写入任何内容）
     *
     * @param msg 消息
     */
    public static void logInfo(String msg) {
    }


    /**
     * Warning日志（空实现，不写入任何内容）
     *
     * @param msg 消息
     */
    public static void logWarning(String msg) {
    }




}
