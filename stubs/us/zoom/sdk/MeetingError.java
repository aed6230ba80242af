/*
 * Stand-in for the Zoom Android SDK 4.1 type of this name (us.zoom.sdk), not served by any
 * registry: the error codes of the meeting calls and of a FAILED status.
 */
package us.zoom.sdk;

public interface MeetingError {
    int MEETING_ERROR_SUCCESS = 0;
    int MEETING_ERROR_INCORRECT_MEETING_NUMBER = 1;
    int MEETING_ERROR_CLIENT_INCOMPATIBLE = 4;
    int MEETING_ERROR_MEETING_OVER = 8;
    int MEETING_ERROR_MEETING_NOT_EXIST = 9;
    int MEETING_ERROR_LOCKED = 12;
    int MEETING_ERROR_INVALID_ARGUMENTS = 99;
    int MEETING_ERROR_INVALID_STATUS = 101;
}
