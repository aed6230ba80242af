package com.belrebex.qoffice.biz.ysx.model;

import com.belrebex.protocol.yunshixunstorage.ConferenceRoom;
import com.belrebex.protocol.yunshixunstorage.ConferenceRoomListEle;

/**
 * A conference room of the organization: a room name and the room's meeting device. status 1 means
 * a conference is running in it (YunshixunStorageEnum.IN_SERVICE).
 */
public class ConferenceRoomVO {
    private long roomId;
    private String roomName;
    private String deviceCode;
    private String remark;
    private int status;

    public ConferenceRoomVO(String roomName, String deviceCode, String remark) {
        this.roomName = roomName;
        this.deviceCode = deviceCode;
        this.remark = remark;
    }

    public ConferenceRoomVO(ConferenceRoomListEle ele) {
        this.roomId = ele.getRoomId();
        this.roomName = ele.getRoomName();
        this.status = ele.getStatus();
    }

    /** The record sent to add the room: the device code is its account, the remark its password. */
    public ConferenceRoom toConferenceRoom() {
        ConferenceRoom room = new ConferenceRoom();
        room.setRoomName(roomName);
        room.setDeviceAccount(deviceCode);
        room.setDevicePassword(remark);
        return room;
    }

    public long getRoomId() {
        return roomId;
    }

    /** The server answers the new room's id as text. */
    public void setRoomId(String roomId) {
        this.roomId = Long.parseLong(roomId);
    }

    public String getRoomName() {
        return roomName;
    }

    public int getStatus() {
        return status;
    }
}
