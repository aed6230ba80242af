/* Stand-in for the Zoom Android SDK 4.1 type of this name (us.zoom.sdk), not served by any registry. */
package us.zoom.sdk;

public class RoomSystemDevice {
    private String ip;
    private int deviceType;

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }
}
