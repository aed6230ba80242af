/*
 * Groups two enums: AuthEvent, the states and outcomes an authentication attempt can report, and
 * ResultCode, which pairs each outcome with a fixed integer.
 */
package com.valmeza.etas;

public class EtasConstants {
    public enum AuthEvent{
        STATUS_WAITING_FOR_INPUT,
        STATUS_INPUTTING,
        STATUS_NO_MATCH,
        RESULT_CANCELED,
        RESULT_TIMEOUT, //超时
        RESULT_SYSTEMBLOCK, //系统多次错误被锁定
        RESULT_FAIL,
        RESULT_SUCCESS,
        RESULT_COMPLETED,
        RESULT_FALLBACK
    }

    /**
     * The integers are not in declaration order and leave gaps: 2, 3 and 7 are unused, and 20 and
     * 21 sit among lower values. Map values with getCode(), never with ordinal().
     */
    public enum ResultCode {
        SUCCESS(0),
        STATUS_NOT_SUPPORT(1),
        STATUS_NOT_ENROLLED(4), //没有指纹/人脸
        STATUS_NOT_REGISTERED(5),
        STATUS_DELETED(20), //已被删除
        STATUS_REGISTERED(6),
        CLIENT_ERROR(8),
        CLIENT_ERROR_MULTI_FP_NOT_SUPPORT(21),
        SERVER_ERROR(9),
        NETWORK_ERROR(10), //网络错误
        WRONG_AUTHDATAINDEX(11),
        POLICY_REJECTED(12),
        USER_REJECTED(13), //用户取消
        IFAA_NOT_SUPPORT_SERVICE(14),
        IFAA_NO_CONSUMPTION_AMOUNT(15),
        IFAA_NO_MERCHANT(16),
        IFAA_NO_MERCHANT_RATE(17),
        APPID_NOT_FOUNDAPPID_NOT_FOUND(18),
        DEVICE_MODEL_NOT_FOUND(19),
        STATUS_RESULT_CANCELED(22), //取消
        STATUS_RESULT_TIMEOUT(23), // 超时
        STATUS_RESULT_AUTH_FAIL(24),
        STATUS_RESULT_SYSTEM_BLOCK(25), //系统多次错误被锁定
        STATUS_RESULT_FALLBACK(26), //切换密码
        STATUS_RESULT_TEE_ERROR(27), // TEE 返回错误
        STATUS_RESULT_SYSTEM_ERROR(28), // 系统错误
        PERMISSION_DENIED(29); //没有权限

        private int code;
        private ResultCode(int code){
            this.code=code;
        }

        public int getCode() {
            return code;
        }
    }
}
