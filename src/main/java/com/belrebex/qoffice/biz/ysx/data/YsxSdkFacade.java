/*
 * Gives one shared entry point to the Ysx SDK and to meeting login. Each SDK call is forwarded to
 * a YsxSdkManagerWrapper built around this facade, and a fixed fallback applies when no delegate
 * is set. login fetches credentials for the current user's phone from MeetingRepository and
 * reports either the credentials or an error message through the caller's callbacks. launch
 * bypasses the delegate and passes the account details to MeetingHelper.openMeeting.
 */
package com.belrebex.qoffice.biz.ysx.data;

import android.app.Activity;
import android.content.Context;

import com.chinamobile.ysx.YSXMessageListener;
import com.chinamobile.ysx.responselistener.ResponseListenerCommon;
import com.lib.function.callback.BiConsumer;
import com.lib.function.callback.Consumer;
import com.belrebex.base.core.util.SchedulerUtils;
import com.belrebex.protocol.yunshixunstorage.YSXLoginInfo;
import com.belrebex.qoffice.biz.ysx.ErrorHandler;
import com.belrebex.qoffice.biz.ysx.MeetingHelper;
import com.belrebex.qoffice.biz.ysx.data.repository.MeetingRepository;
import com.belrebex.qoffice.biz.ysx.model.MeetingInfo;

public class YsxSdkFacade implements YsxSdkManager, YsxLauncher {
    /**
     * The JVM initialises Holder, and so creates the single facade, only when getInstance first
     * reads it.
     */
    private static class Holder {
        private static final YsxSdkFacade instance = new YsxSdkFacade();
    }

    public static YsxSdkFacade getInstance() {
        return Holder.instance;
    }

    private YsxSdkManager sdk;

    private YsxSdkFacade() {
        // The delegate is built once, around the facade itself, and no shown code reassigns sdk
        // afterwards.
        sdk = new YsxSdkManagerWrapper(this);
    }

    @Override
    public void init(BiConsumer<Boolean, String> callback) {
        // Without a delegate the callback still runs, with false and a fixed message, so callers
        // waiting on init are not left hanging. The other void forwards do nothing in that case.
        if (sdk != null) {
            sdk.init(callback);
        } else {
            if (callback != null) {
                callback.accept(false, "找不到云视讯SDK");
            }
        }
    }

    @Override
    public void startInstantMeeting(Activity activity, String account, String accountPwd, Consumer<Boolean> onFinish) {
        if (sdk != null) {
            sdk.startInstantMeeting(activity, account, accountPwd, onFinish);
        }
    }

    @Override
    public void startMeeting(Activity activity, MeetingInfo meeting) {
        if (sdk != null) {
            sdk.startMeeting(activity, meeting);
        }
    }

    @Override
    public void joinMeeting(Activity activity, MeetingInfo meeting) {
        if (sdk != null) {
            sdk.joinMeeting(activity, meeting);
        }
    }

    @Override
    public void joinMeeting(Activity activity, MeetingInfo meeting, YSXMessageListener listener) {
        if (sdk != null) {
            sdk.joinMeeting(activity, meeting, listener);
        }
    }

    @Override
    public void sendInvite(String subject, String participants, ResponseListenerCommon responseListener) {
        if (sdk != null) {
            sdk.sendInvite(subject, participants, responseListener);
        }
    }

    @Override
    public String getToken() {
        if (sdk != null) {
            return sdk.getToken();
        }
        // An empty token is the fallback when there is no delegate; getCurrentMeetingID below uses
        // the same fallback.
        return "";
    }

    @Override
    public void recycle() {
        if (sdk != null) {
            sdk.recycle();
        }
    }

    @Override
    public String getCurrentMeetingID() {
        if (sdk != null) {
            return sdk.getCurrentMeetingID();
        }
        return "";
    }

    @Override
    public boolean isTrialAccount() {
        if (sdk != null) {
            return sdk.isTrialAccount();
        }
        // With no delegate the account counts as a trial account, so callers fall back to trial
        // behaviour.
        return true;
    }

    @Override
    public void login(Consumer<YSXLoginInfo> onSuccess, Consumer<String> onError) {
        // Each call starts a new lookup for the phone number from MeetingHelper.getUserPhone. The
        // stream is adapted by SchedulerUtils.applySchedulers before the observer subscribes.
        MeetingRepository.getInstance().getLoginInfo(MeetingHelper.getUserPhone())
                .compose(SchedulerUtils.<YSXLoginInfo>applySchedulers())
                .subscribe(new io.reactivex.observers.DefaultObserver<YSXLoginInfo>() {
                    @Override
                    public void onNext(YSXLoginInfo ysxLoginInfo) {
                        if (onSuccess != null) {
                            onSuccess.accept(ysxLoginInfo);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // ErrorHandler.reportError passes back a code and a message. Only the
                        // message reaches the caller's onError, and the code is dropped in
                        // notifyError.
                        ErrorHandler.reportError(e, (code, msg) -> notifyError(onError, code, msg));
                    }

                    // The callback is taken as a raw Consumer. A null callback means the error is
                    // reported to ErrorHandler but not passed on.
                    private void notifyError(Consumer onError, Integer code, String msg) {
                        if (onError != null) {
                            onError.accept(msg);
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    public void launch(Context context, String accountId, String accountPwd, int meetingType) {
        // This call does not go through sdk, so it works the same whether or not a delegate
        // exists.
        MeetingHelper.openMeeting(context, accountId, accountPwd, meetingType);
    }
}
