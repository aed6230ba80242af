/*
 * Reports the play time of one period as a BaseEvent of type MGEVENT_PLAYER_PLAYDURATION. All
 * values are text. appendExtraInfo adds the rate under PlayRate to the map the base class fills,
 * and PlayDurationField names the other keys.
 */
package com.ixvevik.player.sqm;

import java.util.Map;

/**
 * Periodic play-time report: the time played in the last period and the playback rate.
 */
public class PlayDurationEvent extends BaseEvent {
    public static final String RATE_KEY = "PlayRate";
    private String session;
    private String subsession;
    private String eventPeriod;
    private String playDuration;
    private String rate;

    public enum PlayDurationField {
        Session("Session"),
        Subsession("Subsession"),
        EventPeriod("EventPeriod"),
        PlayDuration("PlayDuration"),
        NetType("NetType");

        private String key;

        PlayDurationField(String key) {
            this.key = key;
        }

        public String getKey() {
            return key;
        }
    }

    public String getSession() {
        return session;
    }

    public void setSession(String session) {
        this.session = session;
    }

    public String getSubsession() {
        return subsession;
    }

    public void setSubsession(String subsession) {
        this.subsession = subsession;
    }

    public String getEventPeriod() {
        return eventPeriod;
    }

    public void setEventPeriod(String eventPeriod) {
        this.eventPeriod = eventPeriod;
    }

    /** The time played in the period. */
    public void setDuration(String duration) {
        // Writes playDuration, the value that getPlayDuration returns, even though the setter and
        // getter have different names.
        this.playDuration = duration;
    }

    public String getPlayDuration() {
        return playDuration;
    }

    /** Rate in thousandths, e.g. "1500" for 1.5x. */
    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getRate() {
        return rate;
    }

    @Override
    public void appendExtraInfo(Map<String, String> map) {
        // The base entries go in first, so PlayRate is written after them and replaces any
        // PlayRate entry already there. If setRate was never called, the map gets null under that
        // key.
        super.appendExtraInfo(map);
        map.put(RATE_KEY, rate);
    }

    @Override
    public EventType getEventType() {
        return EventType.MGEVENT_PLAYER_PLAYDURATION;
    }
}
