/*
 * Stand-in for the Zoom Android SDK 4.1 type of this name (us.zoom.sdk), not served by any
 * registry: calls a room system (a SIP/H.323 device) into the current room, where it appears as a
 * user named by its address.
 */
package us.zoom.sdk;

public class InviteRoomSystemHelper {
    private final MeetingService service;

    InviteRoomSystemHelper(MeetingService service) {
        this.service = service;
    }

    public boolean callOutRoomSystem(RoomSystemDevice device) {
        return service.callIn(device.getIp(), "");
    }
}
