/*
 * Defines int constants in groups marked by the Chinese comments: call states 0 to 8, a two-value
 * ongoing/over state type, registration states 0 to 2, an in-conference versus in-service pair,
 * and error codes 2501 to 2513. Values repeat across groups; for example, 0 is AVAILABLE, ONGOING,
 * UNREGISTERED and IN_CONFERENCE. A stored number therefore only has meaning together with the
 * group its field uses. NO_REPLY is 6 and REFUSE is 7, the reverse of their declaration order, so
 * compare against the names rather than relying on that order.
 */
package com.belrebex.protocol.yunshixunstorage;

/**
 * These are plain int constants rather than a Java enum, so any int is accepted where they are
 * expected. Nothing checks that a value belongs to the right group or range.
 */
public class YunshixunStorageEnum {
    /**
     * 通话状态
     */

    /**
     * 空闲
     */
    public static final int AVAILABLE = 0;

    /**
     * 等待通话
     */
    public static final int CALLING = 1;

    /**
     * 加入中
     */
    public static final int JOINING = 2;

    /**
     * 已离开
     */
    public static final int LEFT = 3;

    /**
     * 不存在
     */
    public static final int NOT_FOUND = 4;

    /**
     * 正忙
     */
    public static final int BUSY = 5;

    /**
     * 拒绝
     */
    public static final int REFUSE = 7;

    /**
     * 未回
     */
    public static final int NO_REPLY = 6;

    /**
     * 呼叫失败
     */
    public static final int CALL_FAILURE = 8;

    /**
     * 状态type
     */

    /**
     * 进行中
     */
    public static final int ONGOING = 0;

    /**
     * 已结束
     */
    public static final int OVER = 1;

    /**
     * 注册状态
     */

    /**
     * 尚未注册
     */
    public static final int UNREGISTERED = 0;

    /**
     * 注册中
     */
    public static final int REGISTERING = 1;

    /**
     * 已注册
     */
    public static final int REGISTERED = 2;

    /**
     * 会议中
     */
    public static final int IN_CONFERENCE = 0;

    /**
     * 服务中
     */
    public static final int IN_SERVICE = 1;

    /**
     * 错误码
     */

    /**
     * 内部错误
     */
    public static final int INTERNAL_ERR = 2501;

    /**
     * 参数错误
     */
    public static final int PARAM_ERR = 2502;

    /**
     * 手机号码无效
     */
    public static final int MOBILE_INVALID = 2503;

    /**
     * 已注册
     */
    public static final int REGISTERED_ALREADY = 2504;

    /**
     * 未注册
     */
    public static final int UNREGISTERED_YET = 2505;

    /**
     * 硬件已绑定
     */
    public static final int DEVICE_BOUND_ALREADY = 2506;

    /**
     * 会议室不存在
     */
    public static final int CONFERENCE_ROOM_NOT_FOUND = 2507;
    /**
     * 会议室在服务中
     */
    public static final int CONFERENCE_ROOM_IN_SERVICE = 2508;
    /**
     * 会议不存在
     */
    public static final int CONFERENCE_NOT_FOUND = 2509;
    /**
     * 会议已结束
     */
    public static final int CONFERENCE_OVER = 2510;

    /**
     * 成员已存在
     */
    public static final int CONFERENCE_MEMBER_ALREADY_EXIST = 2511;

    /**
     * 成员数量超限
     */
    public static final int CONFERENCE_MEMBER_NUM_LIMIT = 2512;

    /**
     * 无创建会议权限
     */
    public static final int NO_CREATE_PERMISSION = 2513;

}
