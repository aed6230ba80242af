/*
 * Carries the details of a player error, tagged with the player-error code 58000000: code, level,
 * action, a free-text info string, a detail code, an HTTP header and a DRM error string. It only
 * stores these values and has no map-building method. The protected key constants and the
 * ErrorField names are available to the package and to subclasses for labelling the values.
 */
package com.ixvevik.player.sqm;

public class ErrorEvent extends BaseEvent {
    /**
     * These are candidate values for errorAction. setErrorAction accepts any int, and the field
     * starts at 0, which matches neither constant.
     */
    protected static int ERROR_ACTION_RETRY = 1;
    protected static int ERROR_ACTION_ABORT = 2;

    /**
     * 埋点到平台的field key
     */
    protected static String ERR_LEVEL_KEY = "mg_err_level";
    protected static String DRM_ACTION_KEY = "drm_action";
    protected static String DRM_ERROR_KEY = "drm_error";
    protected static String DRM_ERROR_KEY_INT = "drm_error_int";
    protected static String HTTP_HEADER_KEY = "HttpHeader";

    private static final String EVENT_NAME = "MGPlayerErrorEvent";
    /**
     * errorCode, errorLevel and errorAction default to 0, and the string fields default to null,
     * until their setters run.
     */
    private int errorCode;
    private String commonInfo;
    private int errorLevel;
    private int errorAction;
    /**
     * Starts at 2 rather than 0, so an event whose detail code is never set reports 2.
     */
    private int failedDetailCode = 2;
    private String httpHeader;
    private String drmError;

    public ErrorEvent() {
    }

    /**
     * Each constant's key equals its own name, for example Error_Code maps to "Error_Code".
     */
    public enum ErrorField {
        Error_Code("Error_Code"),
        Error_Action("Error_Action"),
        Common_Info("Common_Info"),
        Failed_Detail_Code("Failed_Detail_Code");

        private String key;

        ErrorField(String key){
            this.key = key;
        }

        public String getKey(){
            return this.key;
        }
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getCommonInfo() {
        return commonInfo;
    }

    public void setCommonInfo(String commonInfo) {
        this.commonInfo = commonInfo;
    }

    public int getErrorLevel() {
        return errorLevel;
    }

    public void setErrorLevel(int errorLevel) {
        this.errorLevel = errorLevel;
    }

    public void setHttpHeader(String httpHeader){
        this.httpHeader = httpHeader;
    }

    public int getErrorAction() {
        return errorAction;
    }

    public void setErrorAction(int errorAction) {
        this.errorAction = errorAction;
    }

    public void setDrmError(String drmError){
        this.drmError = drmError;
    }

    public int getFailedDetailCode(){
        return this.failedDetailCode;
    }

    public void setFailedDetailCode(int failedDetailCode){
        this.failedDetailCode = failedDetailCode;
    }

    public String getHttpHeader(){
        return this.httpHeader;
    }

    public String getDrmError(){
        return this.drmError;
    }

    @Override
    public EventType getEventType() {
        return EventType.MGEVENT_PLAYER_ERROR;
    }
}
