/* Stand-in for the Zoom Android SDK 4.1 type of this name (us.zoom.sdk), not served by any registry. */
package us.zoom.sdk;

public class JoinMeetingParams {
    public String meetingNo;
    public String vanityID;
    public String displayName;
    public String password;
}
