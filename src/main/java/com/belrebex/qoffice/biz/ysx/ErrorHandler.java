/*
 * Turns a Throwable into an integer code plus a user-facing message and hands both to a consumer
 * supplied by the caller. reportError is the entry point. AceException codes 2503 and 2505–2513
 * map to conference-specific strings, other AceException codes go on to reportServiceError, and
 * network, database and all other errors get code -1 with a generic string. Every path calls the
 * consumer exactly once and synchronously, so callers can put cleanup such as hiding a loading
 * indicator inside it. Strings come from the resources of the Context returned by
 * ComponentContext.getContext().
 */
package com.belrebex.qoffice.biz.ysx;

import android.content.Context;
import android.text.TextUtils;

import com.lib.function.callback.BiConsumer;
import com.belrebex.base.core.exception.AceException;
import com.belrebex.base.core.exception.NetworkConnectionException;
import com.belrebex.component.ComponentContext;
import com.belrebex.ysx.R;

import org.greenrobot.greendao.DaoException;

public class ErrorHandler {


    /**
     * This is the second-stage lookup for AceException codes that reportError does not match. The
     * code handed to the consumer is always the exception's own code and is never replaced.
     */
    private static void reportServiceError(AceException aceException, BiConsumer<Integer, String> consumer) {
        Context context = ComponentContext.getContext();
        switch (aceException.getCode()) {
            case -90001:
                consumer.accept(aceException.getCode(), context.getResources().getString(R.string.RET_TIMEOUT));
                break;
            case -90002:
                consumer.accept(aceException.getCode(), context.getResources().getString(R.string.RET_DISCONN));
                break;
            case -90003:
                consumer.accept(aceException.getCode(), context.getResources().getString(R.string.RET_NOINTERFACE));
                break;
            case -90004:
                consumer.accept(aceException.getCode(), context.getResources().getString(R.string.RET_NOMATHOD));
                break;
            case -90005:
                consumer.accept(aceException.getCode(), context.getResources().getString(R.string.RET_NORESPONSE));
                break;
            case -90006:
                consumer.accept(aceException.getCode(), context.getResources().getString(R.string.RET_INVALID));
                break;
            case -90007:
                consumer.accept(aceException.getCode(), context.getResources().getString(R.string.RET_NOSERVER));
                break;
            case -90008:
                consumer.accept(aceException.getCode(), context.getResources().getString(R.string.RET_FAILURE));
                break;
            case -90100:
                consumer.accept(aceException.getCode(), context.getResources().getString(R.string.RET_UNUSE));
                break;
            case -90099:
                consumer.accept(aceException.getCode(), context.getResources().getString(R.string.RET_UNKNOWN));
                break;
            // This uses the same net_error string that reportError uses for
            // NetworkConnectionException, but it keeps the exception's code instead of -1.
            case -80001:
                consumer.accept(aceException.getCode(), context.getResources().getString(R.string.net_error));
                break;
            case -80002:
                consumer.accept(aceException.getCode(), context.getResources().getString(R.string.ISALREADY_ADMIN_ERROR));
                break;

            // Code 104 uses a hard-coded literal message instead of a string resource, so it does
            // not follow the app's localized resources.
            case 104:
                consumer.accept(aceException.getCode(), "该功能已无法使用，请升级至最新版本");
                break;

            // For any other code the exception's own message is preferred. TextUtils.isEmpty
            // treats a null and an empty message alike, and both fall back to the generic
            // server_error string.
            default:
                if (!TextUtils.isEmpty(aceException.getMessage())) {
                    consumer.accept(aceException.getCode(), aceException.getMessage());
                } else {
                    consumer.accept(aceException.getCode(), context.getResources().getString(R.string.server_error));
                }
                break;
        }
    }


    /**
     * The AceException test comes first, so its codes are checked before the type-based fallbacks.
     * A null error fails every instanceof test and ends in the final branch.
     */
    public static void reportError(Throwable error, BiConsumer<Integer, String> consumer) {
        Context context = ComponentContext.getContext();
        if (error instanceof AceException) {
            AceException aceException = (AceException) error;
            switch (aceException.getCode()) {
                case 2507:
                    consumer.accept(aceException.getCode(), context.getResources().getString(R.string.error_code_conference_room_not_found));
                    break;
                case 2508:
                    consumer.accept(aceException.getCode(), context.getResources().getString(R.string.error_code_conference_room_in_service));
                    break;
                case 2509:
                    consumer.accept(aceException.getCode(), context.getResources().getString(R.string.error_code_conference_not_found));
                    break;
                case 2510:
                    consumer.accept(aceException.getCode(), context.getResources().getString(R.string.error_code_conference_over));
                    break;
                case 2511:
                    consumer.accept(aceException.getCode(), context.getResources().getString(R.string.error_code_conference_member_already_exist));
                    break;
                case 2512:
                    consumer.accept(aceException.getCode(), context.getResources().getString(R.string.error_code_conference_member_num_limit));
                    break;
                case 2513:
                    consumer.accept(aceException.getCode(), context.getResources().getString(R.string.error_code_no_create_permission));
                    break;
                case 2505:
                    consumer.accept(aceException.getCode(), context.getResources().getString(R.string.error_code_unregistered_yet));
                    break;
                case 2506:
                    consumer.accept(aceException.getCode(), context.getResources().getString(R.string.error_code_device_bound_already));
                    break;
                case 2503:
                    consumer.accept(aceException.getCode(), context.getResources().getString(R.string.ysx_no_open));
                    break;
                // Codes not listed here are not reported directly; they get a second lookup in
                // reportServiceError.
                default:
                    reportServiceError(aceException, consumer);
                    break;
            }
        } else if (error instanceof NetworkConnectionException) {
            // Errors other than AceException carry no code of their own, so -1 is passed for all
            // of them.
            consumer.accept(-1, context.getResources().getString(R.string.net_error));
        } else if (error instanceof DaoException) {
            consumer.accept(-1, context.getResources().getString(R.string.database_error));
        } else {
            // This branch covers any other Throwable, including a null error.
            consumer.accept(-1, context.getResources().getString(R.string.unknown_error));
        }
    }
}
