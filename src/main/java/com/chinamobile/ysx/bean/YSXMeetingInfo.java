/*
 * Holds one meeting-details result as plain data: a top-level integer Code next to a Data object,
 * where Data carries the meeting's owner, host, topic, agenda, number, times, flags and a list of
 * Participants entries. None of the types here compute or check anything; each accessor only reads
 * or writes its own field, so any meaning of Code, Status or MeetingType, and any time format, is
 * set by whatever fills and reads these objects.
 */
package com.chinamobile.ysx.bean;

import java.util.List;

public class YSXMeetingInfo {

    /**
     * The field and its type share the name Data; Java keeps type names and variable names apart,
     * so this compiles, and inside this class Data used as a type means the nested class below. It
     * stays null until setData is called.
     */
    private Data Data;
    /**
     * Defaults to 0 until set; nothing here limits its range.
     */
    private int Code;

    public void setData(Data Data) {
        this.Data = Data;
    }

    public Data getData() {
        return Data;
    }

    public void setCode(int Code) {
        this.Code = Code;
    }

    public int getCode() {
        return Code;
    }

    public static class Data {
        private String OwnerId;
        private String HostName;
        private String Id;
        private String Topic;
        private String Agenda;
        private int MeetingNo;
        /**
         * Start and end times are kept as text exactly as set; nothing here parses them or checks
         * that the end follows the start.
         */
        private String StartTime;
        private String EndTime;
        private boolean OpenHostVideo;
        private int Duration;
        private int Status;
        private int MeetingType;
        /**
         * setParticipants stores the caller's list reference without copying it, so later changes
         * to that list show through getParticipants; it is null until set.
         */
        private List<Participants> Participants;

        public void setOwnerId(String OwnerId) {
            this.OwnerId = OwnerId;
        }

        public String getOwnerId() {
            return OwnerId;
        }

        public void setHostName(String HostName) {
            this.HostName = HostName;
        }

        public String getHostName() {
            return HostName;
        }

        public void setId(String Id) {
            this.Id = Id;
        }

        public String getId() {
            return Id;
        }

        public void setTopic(String Topic) {
            this.Topic = Topic;
        }

        public String getTopic() {
            return Topic;
        }

        public String getAgenda() {
            return Agenda;
        }

        public void setAgenda(String Agenda) {
            this.Agenda = Agenda;
        }

        public void setMeetingNo(int MeetingNo) {
            this.MeetingNo = MeetingNo;
        }

        public int getMeetingNo() {
            return MeetingNo;
        }

        public void setStartTime(String StartTime) {
            this.StartTime = StartTime;
        }

        public String getStartTime() {
            return StartTime;
        }

        public void setEndTime(String EndTime) {
            this.EndTime = EndTime;
        }

        public String getEndTime() {
            return EndTime;
        }

        public void setOpenHostVideo(boolean OpenHostVideo) {
            this.OpenHostVideo = OpenHostVideo;
        }

        public boolean getOpenHostVideo() {
            return OpenHostVideo;
        }

        public void setDuration(int Duration) {
            this.Duration = Duration;
        }

        public int getDuration() {
            return Duration;
        }

        public void setStatus(int Status) {
            this.Status = Status;
        }

        public int getStatus() {
            return Status;
        }

        public void setMeetingType(int MeetingType) {
            this.MeetingType = MeetingType;
        }

        public int getMeetingType() {
            return MeetingType;
        }

        public void setParticipants(List<Participants> Participants) {
            this.Participants = Participants;
        }

        public List<Participants> getParticipants() {
            return Participants;
        }
    }

    /**
     * One invitee entry inside Data's participant list: an id, a display name and a mobile number,
     * all strings that stay null until set.
     */
    public static class Participants {

        private String Id;
        private String Name;
        private String MobileNo;

        public void setId(String Id) {
            this.Id = Id;
        }

        public String getId() {
            return Id;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public String getName() {
            return Name;
        }

        public void setMobileNo(String MobileNo) {
            this.MobileNo = MobileNo;
        }

        public String getMobileNo() {
            return MobileNo;
        }
    }
}
