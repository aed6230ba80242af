/*
 * Stand-in for the player vendor's "javadish" utility jar (cn.valrerex.xlncz.javadish), which no
 * registry serves: MGLog writes to android.util.Log, filtered by the switch and level set with
 * setLogEnabled (on, all levels, until set).
 */
package cn.valrerex.xlncz.javadish.MGLogUtil;

import android.util.Log;

public class MGLog {
    private static volatile boolean sEnabled = true;
    private static volatile int sLevel = Log.VERBOSE;
    private static volatile boolean sCrashLog = false;

    /**
     * @param enabled  false silences everything
     * @param level    lowest android.util.Log priority written
     * @param toFile   unused here: the stand-in never writes log files
     * @param filePath unused here
     */
    public static void setLogEnabled(boolean enabled, int level, boolean toFile, String filePath) {
        sEnabled = enabled;
        sLevel = level;
    }

    public static void setCrashLogSwitch(boolean on) {
        sCrashLog = on;
    }

    public static boolean isCrashLogOn() {
        return sCrashLog;
    }

    private static int write(int priority, String tag, String msg, Throwable e) {
        if (!sEnabled || priority < sLevel) {
            return 0;
        }
        String text = msg == null ? "null" : msg;
        if (e != null) {
            text = text + '\n' + Log.getStackTraceString(e);
        }
        return Log.println(priority, tag == null ? "" : tag, text);
    }

    public static int v(String tag, String msg) {
        return write(Log.VERBOSE, tag, msg, null);
    }

    public static int v(String tag, String msg, Throwable e) {
        return write(Log.VERBOSE, tag, msg, e);
    }

    public static int d(String tag, String msg) {
        return write(Log.DEBUG, tag, msg, null);
    }

    public static int d(String tag, String msg, Throwable e) {
        return write(Log.DEBUG, tag, msg, e);
    }

    public static int i(String tag, String msg) {
        return write(Log.INFO, tag, msg, null);
    }

    public static int i(String tag, String msg, Throwable e) {
        return write(Log.INFO, tag, msg, e);
    }

    public static int w(String tag, String msg) {
        return write(Log.WARN, tag, msg, null);
    }

    public static int w(String tag, String msg, Throwable e) {
        return write(Log.WARN, tag, msg, e);
    }

    public static int e(String tag, String msg) {
        return write(Log.ERROR, tag, msg, null);
    }

    public static int e(String tag, String msg, Throwable e) {
        return write(Log.ERROR, tag, msg, e);
    }
}
