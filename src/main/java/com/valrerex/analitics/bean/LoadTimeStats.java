/*
 * Holds load-time figures behind getters only. Nothing in the class assigns them except reset,
 * which returns every field to null or 0.
 */
package com.valrerex.analitics.bean;

/**
 * 待上报的加载耗时统计
 */
public class LoadTimeStats {
    /**
     * Created eagerly when the class loads, and getInstance always returns this same object.
     */
    private static final LoadTimeStats instance = new LoadTimeStats();
    private String type;
    private String timestamp;
    private long loadTime;
    private int number;
    private String networkType;

    public static LoadTimeStats getInstance() {
        return instance;
    }

    public String getType() {
        return type;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public long getLoadTime() {
        return loadTime;
    }

    public int getNumber() {
        return number;
    }

    public String getNetworkType() {
        return networkType;
    }

    public void reset() {
        type = null;
        timestamp = null;
        loadTime = 0;
        number = 0;
        networkType = null;
    }
}
