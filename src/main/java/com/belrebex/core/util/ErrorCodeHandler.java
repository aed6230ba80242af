/*
 * Turns numeric result codes from server calls into localized error messages and hands them to a
 * DataCallback. Each handle method returns true for code 0 without touching the callback. For any
 * other code it returns false after trying the shared table in mapCodeToStringRes, then its own
 * domain switch, and finally falling back to common_error. The message is posted to the component
 * handler, so onException runs later, after the handle method has returned. getServerErrorMessage
 * returns a string directly instead of calling back.
 */
package com.belrebex.core.util;

import android.content.res.Resources;

import com.belrebex.base.component.aace.AaceManager;
import com.belrebex.base.core.util.DataCallback;
import com.belrebex.cmcc.R;
import com.belrebex.component.ComponentContext;
import com.belrebex.qoffice.biz.login.data.UserSession;

public class ErrorCodeHandler {

    /**
     * Shared table for codes -90001 to -90008, -90099 and -90100, plus 100. It returns 0 when the
     * code is not listed, which tells callers to use their own mapping.
     */
    private static int mapCodeToStringRes(int code, String prefix) {
            switch (code) {
                case -90008:
                    return R.string.RET_FAILURE;
                case -90007:
                    return R.string.RET_NOSERVER;
                case -90006:
                    return R.string.RET_INVALID;
                case -90005:
                    return R.string.RET_NORESPONSE;
                case -90004:
                    return R.string.RET_NOMATHOD;
                case -90003:
                    return R.string.RET_NOINTERFACE;
                case -90002:
                    return R.string.RET_DISCONN;
                case -90001:
                    return R.string.RET_TIMEOUT;
                case -90099:
                    return R.string.RET_UNKNOWN;
                case -90100:
                    return R.string.RET_UNUSE;
                case 100:
                    // Code 100 closes the AaceManager instance and logs the session out before
                    // returning the disconnected text. Every handle method that sees 100 therefore
                    // ends the session as a side effect.
                    AaceManager.getInstance().close();
                    UserSession.getInstance().logout();
                    return R.string.RET_DISCONN;
                default:
                    break;
            }

        return 0;
    }

    /**
     * Maps login codes, mostly in the 3xx range. Code 0 returns true and the callback is not
     * called.
     */
    public static boolean handleLoginError(final int code, DataCallback callback) {
        if (code == 0) {
            return true;
        }

        Resources resource = ComponentContext.getContext().getResources();

        // The shared table is checked first, so the login switch cannot override a shared code;
        // for example, -90001 still yields RET_TIMEOUT here.
        int commonResId = mapCodeToStringRes(code, "(5)");

        if (commonResId == 0) {
            // The default is set before the switch, so any code not listed below, such as 305,
            // keeps the generic common_error text.
            commonResId = com.belrebex.ysx.R.string.common_error;
            switch (code) {
                case 330: //短信获取过于频繁，请稍候
                    commonResId = com.belrebex.ysx.R.string.LOGIN_CHECKCODE_TOO_FREQENCE;
                    break;
                case 303: //验证码错误
                    commonResId = com.belrebex.ysx.R.string.LOGIN_CHECKCODE_ERROR;
                    break;
                case 304: //验证码已过期
                    commonResId = com.belrebex.ysx.R.string.LOGIN_CHECKCODE_TIMEOUT;
                    break;
                case 309: //token错误
                    commonResId = com.belrebex.ysx.R.string.LOGIN_TOKEN_ERROR;
                    break;
                case 310: //token过期
                    commonResId = com.belrebex.ysx.R.string.LOGIN_TOKEN_TIMEOUT;
                    break;

                case 306: //用户ID为空
                    commonResId = com.belrebex.ysx.R.string.LOGIN_USERID_EMPTY;
                    break;
                // Codes 308 and 329 both map to LOGIN_PWD_ERROR.
                case 308: //帐号或密码错误
                    commonResId = com.belrebex.ysx.R.string.LOGIN_PWD_ERROR;
                    break;
                case 328: //没有权限
                    commonResId = com.belrebex.ysx.R.string.LOGIN_NO_PRIVILEGE;
                    break;
                case 314: //密码为空
                    commonResId = com.belrebex.ysx.R.string.LOGIN_PASSWD_EMPTY;
                    break;

                case 327: //用户未设置密码
                    commonResId = com.belrebex.ysx.R.string.LOGIN_USER_NOT_SET_PASSWD;
                    break;

                case 319: //登录二维码Token已经过期
                    commonResId = com.belrebex.ysx.R.string.LOGIN_TWODIMENSIONCODE_TOEKN_TIMEOUT;
                    break;

                case 331: //不允许网页登录
                    commonResId = com.belrebex.ysx.R.string.LOGIN_NOT_ALLOW_LOGIN_WEB;
                    break;

                // Code 322 shares the expired QR token text with 319.
                case 322:
                    commonResId = com.belrebex.ysx.R.string.LOGIN_TWODIMENSIONCODE_TOEKN_TIMEOUT;
                    break;

                case 315:
                    commonResId = com.belrebex.ysx.R.string.LOGIN_NO_VALID_LICENSE;
                    break;

                case 307: //修改原密码错误
                    commonResId = com.belrebex.ysx.R.string.LOGIN_OLD_PWD_ERROR;
                    break;

                case 301: //用户已经被删除或不允许登录,请联系客服
                    commonResId = com.belrebex.ysx.R.string.LOGIN_NO_USER_OR_NOT_ALLOW;
                    break;

                case 329:
                    commonResId = com.belrebex.ysx.R.string.LOGIN_PWD_ERROR;
                    break;

                case 313: //短信发送失败
                    commonResId = com.belrebex.ysx.R.string.LOGIN_SENDSMS_ERROR;
                    break;
                case 316: //用户版本需要升级
                    commonResId = com.belrebex.ysx.R.string.LOGIN_NEED_UPDATE;
                    break;
            }
        }

        // The text is resolved on the caller's thread. The callback later receives the original
        // code together with this text.
        notifyError(code, resource.getString(commonResId), callback);

        // False for every nonzero code, including 100, even after the session has been logged out.
        return false;
    }

    /**
     * Uses only the shared table; every other nonzero code gets common_error.
     */
    public static boolean handleCommonError(final int code, DataCallback callback) {
        if (code == 0) {
            return true;
        }

        Resources resource = ComponentContext.getContext().getResources();

        int commonResId = mapCodeToStringRes(code, "(12)");

        if (commonResId == 0) {
            commonResId = com.belrebex.ysx.R.string.common_error;
        }

        notifyError(code, resource.getString(commonResId), callback);

        return false;
    }

    /**
     * Maps contacts codes. Codes 500 and 501 here mean different things than in handleFriendError.
     */
    public static boolean handleContactsError(final int code, DataCallback callback) {
        if (code == 0) {
            return true;
        }

        Resources resource = ComponentContext.getContext().getResources();

        int commonResId = mapCodeToStringRes(code, "(2)");

        if (commonResId == 0) {
            commonResId = com.belrebex.ysx.R.string.common_error;
            switch (code) {
                case 500: //添加成员已满
                    commonResId = com.belrebex.ysx.R.string.CONTACTS_USER_FULL;
                    break;
                case 501: //非注册用户
                    commonResId = com.belrebex.ysx.R.string.NO_USER_ID;
                    break;

                case 700: //服务器繁忙，请稍候再试
                    commonResId = com.belrebex.ysx.R.string.SERVER_ERROR;
                    break;

                case 701: //参数错误,请重新输入
                    commonResId = com.belrebex.ysx.R.string.PARAM_ERROR;
                    break;


                case 704: //没有资源
                    commonResId = com.belrebex.ysx.R.string.NO_RESOURCE;
                    break;
            }
        }

        notifyError(code, resource.getString(commonResId), callback);

        return false;
    }


    /**
     * Maps group codes, mostly 6xx; for example, 605 yields JOIN_INVALID_TOKEN and an unlisted 604
     * yields common_error.
     */
    public static boolean handleGroupError(final int code, DataCallback callback) {
        if (code == 0) {
            return true;
        }

        Resources resource = ComponentContext.getContext().getResources();

        int commonResId = mapCodeToStringRes(code, "(4)");

        if (commonResId == 0) {
            commonResId = com.belrebex.ysx.R.string.common_error;
            switch (code) {
                case 605: //二维码已过期
                    commonResId = com.belrebex.ysx.R.string.JOIN_INVALID_TOKEN;
                    break;
                case 600: //群组加载失败
                    commonResId = com.belrebex.ysx.R.string.GROUP_LOAD_FAIL;
                    break;
                case 601: //没有发现群组信息，此群可能已经解散
                    commonResId = com.belrebex.ysx.R.string.GROUP_NOT_EXIST;
                    break;
                case 602: //非群成员
                    commonResId = com.belrebex.ysx.R.string.NOT_GROUP_MEMBER;
                    break;
                case 603: //非群主
                    commonResId = com.belrebex.ysx.R.string.NOT_GROUP_CREATOR;
                    break;

                case 608: //没有找到群主
                    commonResId = com.belrebex.ysx.R.string.NOT_FIND_CREATOR;
                    break;


                case 609:
                    commonResId = com.belrebex.ysx.R.string.NO_MEMBER_OUTOF_GROUP;
                    break;

                case 610: //没有找到群成员数据
                    commonResId = com.belrebex.ysx.R.string.NOT_FIND_MEMBER_DATA;
                    break;

                case 611: //群成员人数超过限制
                    commonResId = com.belrebex.ysx.R.string.GROUP_MEMBER_NUM_OUT;
                    break;
                case 612: //没有操作权限
                    commonResId = com.belrebex.ysx.R.string.OPERATION_NO_AUTHORITY;
                    break;
                case 613:
                    commonResId = com.belrebex.ysx.R.string.CREATOR_HAD_SECURITY;
                    break;

                //没有找到该需要反馈已读的群消息
                case 622:
                    commonResId = com.belrebex.ysx.R.string.GROUP_MSG_FIND_NO_MSG;
                    break;
                //该消息不需要反馈已读回执
                case 623:
                    commonResId = com.belrebex.ysx.R.string.GROUP_MSG_NOT_NEEDFEEDBACK;
                    break;

                //不在反馈已读列表中，不需要更新
                case 624:
                    commonResId = com.belrebex.ysx.R.string.GROUP_MSG_NOT_IN_UNREADLIST;
                    break;

                case 625:
                    commonResId = com.belrebex.ysx.R.string.GROUP_MSG_PARAM_FAIL;
                    break;

                case 626:
                    commonResId = com.belrebex.ysx.R.string.GROUP_MSG_NO_RECORD;
                    break;

                case 627:
                    commonResId = com.belrebex.ysx.R.string.GROUP_MSG_MSGID_FAIL;
                    break;

                case 628: //发送人与通过人不是同一人
                    commonResId = com.belrebex.ysx.R.string.GROUP_MSG_NOT_SENDER;
                    break;

                case 607: //已经加入该群
                    commonResId = com.belrebex.ysx.R.string.GROUP_HAD_JOINED;
                    break;

                case 631: //获取群数据增量数据失败
                    commonResId = com.belrebex.ysx.R.string.GROUP_VERSION_ERR;
                    break;

                case 632: //获取群数据没有增量数据
                    commonResId = com.belrebex.ysx.R.string.GROUP_NOT_FIND_DATA;
                    break;
            }
        }

        notifyError(code, resource.getString(commonResId), callback);

        return false;
    }

    /**
     * Starts from server_error in the imported R class. Codes 600 and 601 mean different things
     * here than in handleGroupError. Every other code, 0 included, returns the generic text.
     */
    public static String getServerErrorMessage(int code) {
        Resources resources = ComponentContext.getContext().getResources();
        String message = resources.getString(R.string.server_error);
        switch (code) {
            case 600:
                message = ComponentContext.getContext().getResources().getString(com.belrebex.ysx.R.string.NOT_WITHIN_THE_SCOPE);
                break;
            case 601:
                message = ComponentContext.getContext().getResources().getString(com.belrebex.ysx.R.string.VOTE_DOES_NOT_EXIST);
                break;
            default:
                break;
        }
        return message;
    }


    /**
     * Maps friend request codes, with only 500 and 501 given specific text.
     */
    public static boolean handleFriendError(final int code, DataCallback callback) {
        if (code == 0) {
            return true;
        }

        Resources resource = ComponentContext.getContext().getResources();

        int commonResId = mapCodeToStringRes(code, "(11)");

        if (commonResId == 0) {
            commonResId = com.belrebex.ysx.R.string.common_error;
            switch (code) {
                case 500: //申请非注册用户
                    commonResId = com.belrebex.ysx.R.string.FRIENDE_NON_REG_USER;
                    break;
                case 501: //非请求好友
                    commonResId = com.belrebex.ysx.R.string.FRIENDE_NOT_IN_REQUSET_DATA;
                    break;
            }
        }

        notifyError(code, resource.getString(commonResId), callback);

        return false;
    }

    /**
     * Code, message and callback are captured as finals for the posted Runnable. With a null
     * callback the Runnable does nothing.
     */
    private static final void notifyError(final int code, final String message, final DataCallback callback) {
        ComponentContext.getInstance().getHandler().post(new Runnable() {

            @Override
            public void run() {
                if (callback != null) {
                    callback.onException(code, message);
                }
            }
        });

    }


}
