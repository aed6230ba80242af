/*
 * Stand-in for the vendor player engine com.ixvevik.player (served by no registry): the playback
 * settings handed to a video view before setVideoPath.
 */
package com.ixvevik.player.playerConfig;

public class MGPlayerConfig {
    /** Time allowed from setVideoPath to prepared, in ms; 0 waits forever. */
    private int loadingTimeout = 0;
    /** Time allowed for one buffering (info 701 to 702), in ms; 0 waits forever. */
    private int bufferingTimeout = 0;
    private boolean hardwareDecode = true;
    private boolean loop = false;

    public int getLoadingTimeout() {
        return loadingTimeout;
    }

    public void setLoadingTimeout(int loadingTimeout) {
        this.loadingTimeout = loadingTimeout;
    }

    public int getBufferingTimeout() {
        return bufferingTimeout;
    }

    public void setBufferingTimeout(int bufferingTimeout) {
        this.bufferingTimeout = bufferingTimeout;
    }

    public boolean isHardwareDecode() {
        return hardwareDecode;
    }

    public void setHardwareDecode(boolean hardwareDecode) {
        this.hardwareDecode = hardwareDecode;
    }

    public boolean isLoop() {
        return loop;
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }
}
