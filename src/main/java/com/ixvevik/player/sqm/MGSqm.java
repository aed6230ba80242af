package com.ixvevik.player.sqm;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Hub of the player quality reports: SqmCollection hands each finished map to notifyDataToApp,
 * which passes it to every registered listener. It also keeps the traffic totals of all players.
 */
public class MGSqm {
    /** Bits of SqmCollection.setFeatureFlags, one per player-stage event. */
    public static final int kSQMCreatePlayerEnable = 1;
    public static final int kSQMSetURLEnable = 1 << 1;
    public static final int kSQMGSLBReqEnable = 1 << 2;
    public static final int kSQMDNSParseEnable = 1 << 3;
    public static final int kSQMTCPOpenEnable = 1 << 4;
    public static final int kSQMM3U8ReqEnable = 1 << 5;
    public static final int kSQMM3U8ParseEnable = 1 << 6;
    public static final int kSQMMediaOpenEnable = 1 << 7;
    public static final int kSQMMediaInfoEnable = 1 << 8;
    public static final int kSQMStartCmdEnable = 1 << 9;
    public static final int kSQMTSReqEnable = 1 << 10;
    public static final int kSQMDecoderInitEnable = 1 << 11;
    public static final int kSQMContiSeekEnable = 1 << 12;
    public static final int kSQMFirstDecoderDataEnable = 1 << 13;
    public static final int kSQMHttpConnectEnable = 1 << 14;

    private static final MGSqm sInstance = new MGSqm();
    private static final List<IMGSqmListener> sListeners = new ArrayList<>();
    private static long sMobileDataUsage = 0L;
    private static long sWifiDataUsage = 0L;

    private MGSqm() {
    }

    public static MGSqm getSqmInstance() {
        return sInstance;
    }

    /**
     * A null listener or one already registered is ignored.
     */
    public static void registerSqmListener(IMGSqmListener listener) {
        synchronized (sListeners) {
            if (listener != null && !sListeners.contains(listener)) {
                sListeners.add(listener);
            }
        }
    }

    public static void unregisterSqmListener(IMGSqmListener listener) {
        synchronized (sListeners) {
            sListeners.remove(listener);
        }
    }

    /**
     * Adds the traffic of one report to the process totals.
     */
    public static synchronized void updateDataUsage(long mobileUsage, long wifiUsage) {
        sMobileDataUsage += mobileUsage;
        sWifiDataUsage += wifiUsage;
    }

    public static synchronized long getMobileDataUsage() {
        return sMobileDataUsage;
    }

    public static synchronized long getWifiDataUsage() {
        return sWifiDataUsage;
    }

    /**
     * Each listener gets the same map, in registration order.
     */
    public void notifyDataToApp(Map<String, String> map) {
        List<IMGSqmListener> listeners;
        synchronized (sListeners) {
            listeners = new ArrayList<>(sListeners);
        }
        for (IMGSqmListener listener : listeners) {
            listener.handleSQMEvent(map);
        }
    }
}
