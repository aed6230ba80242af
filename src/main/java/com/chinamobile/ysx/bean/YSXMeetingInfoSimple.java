/*
 * Holds a meeting result in a lighter shape than YSXMeetingInfo: besides Code it carries a Message
 * string, and its nested Data adds UTCStartTime but has no EndTime and no participant list.
 * Getters and setters only read and write fields, so nothing here converts between StartTime and
 * UTCStartTime or validates any value.
 */
package com.chinamobile.ysx.bean;

public class YSXMeetingInfoSimple {

    /**
     * Named like its nested type Data, which Java allows because types and fields live in separate
     * namespaces; it is null until setData is called.
     */
    private Data Data;
    private int Code;
    /**
     * Text returned next to Code; it stays null when never set, so callers reading it should
     * expect null.
     */
    private String Message;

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

    public void setMessage(String Message) {
        this.Message = Message;
    }

    public String getMessage() {
        return Message;
    }

    public static class Data {

        private String OwnerId;
        private String HostName;
        private String Id;
        private String Topic;
        private String Agenda;
        private int MeetingNo;
        /**
         * StartTime and UTCStartTime are two independent strings; setting one never updates the
         * other, so a caller that needs both must set both.
         */
        private String StartTime;
        /**
         * The int and boolean fields start at 0 and false, so an unset Duration, Status or
         * MeetingType reads as 0 and an unset OpenHostVideo reads as false.
         */
        private boolean OpenHostVideo;
        private int Duration;
        private int Status;
        private int MeetingType;
        private String UTCStartTime;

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

        public void setAgenda(String Agenda) {
            this.Agenda = Agenda;
        }

        public String getAgenda() {
            return Agenda;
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

        public void setUTCStartTime(String UTCStartTime) {
            this.UTCStartTime = UTCStartTime;
        }

        public String getUTCStartTime() {
            return UTCStartTime;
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
    }
}
