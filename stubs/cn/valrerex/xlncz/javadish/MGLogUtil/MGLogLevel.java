/*
 * Stand-in for the player vendor's "javadish" utility jar (cn.valrerex.xlncz.javadish), which no
 * registry serves: the log levels of MGLog.
 */
package cn.valrerex.xlncz.javadish.MGLogUtil;

import android.util.Log;

public enum MGLogLevel {
    LOG_VERBOSE(Log.VERBOSE),
    LOG_DEBUG(Log.DEBUG),
    LOG_INFO(Log.INFO),
    LOG_WARN(Log.WARN),
    LOG_ERROR(Log.ERROR),
    LOG_SILENT(Log.ASSERT + 1);

    private final int level;

    MGLogLevel(int level) {
        this.level = level;
    }

    public int getLogLevel() {
        return level;
    }
}
