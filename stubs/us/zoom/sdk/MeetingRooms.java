/*
 * Part of the stand-in for the Zoom Android SDK 4.1 (us.zoom.sdk), not served by any registry. Not
 * a type of the real SDK: it stands in for the meeting rooms of the meeting cloud, kept in this
 * process. A room exists from its start until its host ends it (or the last user leaves); the local
 * client (MeetingService) enters rooms by start and join, and other devices by open() and join()
 * here. Numbers and user ids are handed out in order.
 */
package us.zoom.sdk;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class MeetingRooms {
    private static final Map<Long, Room> rooms = new LinkedHashMap<>();
    private static long nextUserId = 16778240L;
    private static long nextNumber = 810000001L;

    /** One running meeting: its number, its RTC meeting id (a UUID) and the users in it. */
    public static class Room {
        public final long number;
        public final String id = UUID.randomUUID().toString();
        public final String topic;
        long hostId;
        boolean locked;
        final Map<Long, InMeetingUserInfo> users = new LinkedHashMap<>();

        Room(long number, String topic) {
            this.number = number;
            this.topic = topic;
        }

        public synchronized List<Long> userIds() {
            return new ArrayList<>(users.keySet());
        }

        public synchronized List<String> userNames() {
            List<String> names = new ArrayList<>();
            for (InMeetingUserInfo user : users.values()) {
                names.add(user.userName);
            }
            return names;
        }

        public long getHostId() {
            return hostId;
        }
    }

    /** Another device starts hosting the meeting of this number; returns the room. */
    public static synchronized Room open(long number, String hostName) {
        Room room = rooms.get(number);
        if (room == null) {
            room = new Room(number, hostName + "的会议");
            rooms.put(number, room);
        }
        room.hostId = addUser(room, hostName, "");
        ZoomSDK.getInstance().inMeetingService.usersJoined(room, room.hostId);
        return room;
    }

    /** Another device joins the running meeting; returns its user id, or 0 when none runs. */
    public static synchronized long join(long number, String name) {
        Room room = rooms.get(number);
        if (room == null) {
            return 0;
        }
        long userId = addUser(room, name, "");
        ZoomSDK.getInstance().inMeetingService.usersJoined(room, userId);
        return userId;
    }

    public static synchronized Room get(long number) {
        return rooms.get(number);
    }

    /** Forgets every room (between test cases). */
    public static synchronized void reset() {
        rooms.clear();
    }

    static synchronized Room create(String topic) {
        Room room = new Room(nextNumber++, topic);
        rooms.put(room.number, room);
        return room;
    }

    static synchronized Room openForStart(long number, String topic) {
        Room room = rooms.get(number);
        if (room == null) {
            room = new Room(number, topic);
            rooms.put(number, room);
        }
        return room;
    }

    static synchronized long addUser(Room room, String name, String email) {
        long userId = nextUserId++;
        synchronized (room) {
            room.users.put(userId, new InMeetingUserInfo(userId, name, email));
        }
        return userId;
    }

    /** Takes the user out; the room closes when its host ends it or nobody is left. */
    static synchronized void removeUser(Room room, long userId, boolean end) {
        synchronized (room) {
            room.users.remove(userId);
            if ((end && room.hostId == userId) || room.users.isEmpty()) {
                room.users.clear();
                rooms.remove(room.number);
            }
        }
    }
}
