/*
 * Tracks one user operation as a BaseEvent of type MGEVENT_USER_OPERATION: its times, type, sync
 * mode and result. Each field starts at its UNKNOWN value, so an event with nothing set reports
 * type index 0, sync UNKNOWN and result -1. UserOperationField names the report keys.
 */
package com.ixvevik.player.sqm;

/**
 * A user operation on the player, from its start message (info 20000004) to its end message
 * (info 20000005) or until another operation of the same type overrides it.
 */
public class UserOperationEvent extends BaseEvent {
    private long startTime;
    private long endTime;
    private OperationType operationType = OperationType.UNKNOWN;
    private SyncType syncType = SyncType.UNKNOWN;
    /**
     * Held as the int code rather than the enum, so any int can be stored. OVERRIDED_BY_OTHER (2)
     * marks an operation ended by a newer operation of the same type.
     */
    private int result = OperationResult.UNKNOWN.getCode();

    /** Operation names as the player sends them under "type"; the index is sent as "type_index". */
    public enum OperationType {
        /**
         * UNKNOWN is index 0, and the others run from 1 to 5 in declaration order, so each index
         * equals the constant's ordinal.
         */
        UNKNOWN(0),
        SEEK(1),
        PAUSE(2),
        RESUME(3),
        SWITCH_QUALITY(4),
        SWITCH_SPEED(5);

        private int index;

        OperationType(int index) {
            this.index = index;
        }

        public int getIndex() {
            return index;
        }
    }

    /**
     * Whether the operation completes synchronously or asynchronously. It stays UNKNOWN until set.
     */
    public enum SyncType {
        UNKNOWN,
        SYNC,
        ASYNC
    }

    public enum OperationResult {
        UNKNOWN(-1),
        SUCCESS(0),
        FAILED(1),
        OVERRIDED_BY_OTHER(2);

        private int code;

        OperationResult(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    public enum UserOperationField {
        MG_MSG_USER_OPERATION_START("MG_MSG_USER_OPERATION_START"),
        MG_MSG_USER_OPERATION_END("MG_MSG_USER_OPERATION_END"),
        MG_MSG_USER_OPERATION_DURATION("MG_MSG_USER_OPERATION_DURATION"),
        MG_MSG_USER_OPERATION_TYPE("MG_MSG_USER_OPERATION_TYPE"),
        MG_MSG_USER_OPERATION_SYNC("MG_MSG_USER_OPERATION_SYNC"),
        MG_MSG_USER_OPERATION_RESULT("MG_MSG_USER_OPERATION_RESULT");

        private String key;

        UserOperationField(String key) {
            this.key = key;
        }

        public String getKey() {
            return key;
        }
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    /** 0 until the end time is set. */
    public long getDuration() {
        // A start of 1200 and an end of 1450 give 250. While endTime is 0, the result is 0 rather
        // than a negative time.
        return endTime > 0 ? endTime - startTime : 0;
    }

    public OperationType getOperationType() {
        return operationType;
    }

    public void setOperationType(OperationType operationType) {
        this.operationType = operationType;
    }

    public SyncType getSyncType() {
        return syncType;
    }

    public void setSyncType(SyncType syncType) {
        this.syncType = syncType;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    @Override
    public EventType getEventType() {
        return EventType.MGEVENT_USER_OPERATION;
    }
}
