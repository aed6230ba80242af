/*
 * Registered through the router's service annotation, this class is the cross-module entry for the
 * video conference feature. It hands init and recycle straight to the YsxSdkFacade singleton. It
 * turns pushed JSON messages into member status events on the default EventBus. It also exposes
 * the remote client's full-member query as an Observable.
 */
package com.belrebex.qoffice.biz.ysx.data;

import android.text.TextUtils;

import com.lib.function.callback.BiConsumer;
import com.google.gson.reflect.TypeToken;
import com.sankuai.waimai.router.annotation.RouterService;
import com.belrebex.base.core.events.ConferenceMemberStatusEvent;
import com.belrebex.base.core.util.AppUtils;
import com.belrebex.qoffice.biz.ysx.data.repository.YsxRemoteClient;
import com.belrebex.qoffice.biz.ysx.model.ConferenceMemberVO;
import com.belrebex.router.service.ConferenceService;

import de.greenrobot.event.EventBus;

import io.reactivex.Observable;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@RouterService
public class ConferenceRouterService implements ConferenceService{

    @Override
    public void init(BiConsumer<Boolean, String> initResult) {
        YsxSdkFacade.getInstance().init(initResult);
    }

    @Override
    public void recycle() {
        YsxSdkFacade.getInstance().recycle();
    }

    @Override
    public void pushMessage2Conference(String message) {
        // An empty message is ignored and malformed JSON is printed and dropped, so no event is
        // posted in either case.
        try {
            if (!TextUtils.isEmpty(message)) {
                JSONObject object = new JSONObject(message);
                // optLong yields 0 when conferenceId is missing, and the member list is parsed
                // from the memberStatus string field.
                long conferenceId = object.optLong("conferenceId");
                List<ConferenceMemberVO> members = AppUtils.fromJson(object.optString("memberStatus"), new TypeToken<List< ConferenceMemberVO>>(){});

                EventBus.getDefault().post(new ConferenceMemberStatusEvent(conferenceId, members));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public Observable<List<String>> getOrgYSXFullMembers(long orgId) {
        return YsxRemoteClient.getInstance().getFullMemberIds(orgId);
    }
}
