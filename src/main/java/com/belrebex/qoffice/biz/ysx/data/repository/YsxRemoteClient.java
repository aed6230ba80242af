/*
 * Calls the meeting back end for login passwords, user lookups, registration, conference rooms,
 * conferences, members and scheduled meetings, exposing each call as an RxJava Observable or
 * Completable. A public method only builds the stream; its private twin runs on every
 * subscription, on the subscribing thread, and pushes one result or one error into the emitter.
 * Every worker except getFullMemberIds first checks connectivity. Most workers then call
 * YunshixunStorageClient synchronously with empty holders that the call fills, treating 0 as
 * success and any other code as an AceException. The scheduled-meeting workers instead POST JSON
 * with OkHttp and read Code, Message and Data from the reply.
 */
package com.belrebex.qoffice.biz.ysx.data.repository;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.belrebex.base.component.aace.wrapper.IntResultHolder;
import com.belrebex.base.component.aace.wrapper.StringResultHolder;
import com.belrebex.base.core.BaseService;
import com.belrebex.base.core.exception.AceException;
import com.belrebex.base.core.util.AppUtils;
import com.belrebex.base.core.utils.PreferenceUtils;
import com.belrebex.component.util.CollectionUtils;
import com.belrebex.component.util.JsonUtils;
import com.belrebex.protocol.yunshixunstorage.CYUserInfo;
import com.belrebex.protocol.yunshixunstorage.ConferenceRoomListEle;
import com.belrebex.protocol.yunshixunstorage.RegisterInfo;
import com.belrebex.protocol.yunshixunstorage.YSXLoginInfo;
import com.belrebex.protocol.yunshixunstorage.YunshixunStorageClient;
import com.belrebex.qoffice.biz.ysx.MeetingHelper;
import com.belrebex.qoffice.biz.ysx.model.ConferenceMemberVO;
import com.belrebex.qoffice.biz.ysx.model.ConferenceRoomVO;
import com.belrebex.qoffice.biz.ysx.model.ConferenceVO;
import com.belrebex.qoffice.biz.ysx.model.MeetingInfo;
import com.belrebex.qoffice.biz.ysx.model.request.GetDetailRequest;
import com.belrebex.qoffice.biz.ysx.model.request.GetListRequest;
import com.belrebex.qoffice.biz.ysx.model.request.OrderMeetingRequest;
import com.belrebex.uban.AppUrlConfig;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class YsxRemoteClient extends BaseService {
    /**
     * Created lazily by getInstance and then reused, so the one httpClient field below serves
     * every HTTP call.
     */
    private static YsxRemoteClient instance;

    public static YsxRemoteClient getInstance() {
        if (instance == null) {
            instance = new YsxRemoteClient();
        }
        return instance;
    }

    /**
     * Private so that instances come only from getInstance.
     */
    private YsxRemoteClient() {
    }

    public Observable<YSXLoginInfo> loginByMobile(String mobile) {
        // Observable.create defers the work, so nothing is sent until subscription, and each new
        // subscriber triggers its own lookup.
        return Observable.create((ObservableOnSubscribe<YSXLoginInfo>) e -> loginByMobile(mobile, e));
    }

    private void loginByMobile(String mobileNo, ObservableEmitter<YSXLoginInfo> emitter) throws Exception {
        // The check is given the emitter. When it fails, the worker stops here and makes no
        // storage call. Every worker except getFullMemberIds opens with this guard.
        if (!isThereInternetConnection(emitter)) {
            return;
        }
        YSXLoginInfo loginInfo = new YSXLoginInfo();
        // The organisation comes from MeetingHelper.getOrgId(), not from a parameter. The empty
        // loginInfo is filled in place by the call.
        int code = YunshixunStorageClient.get().getPasswordByMobile(MeetingHelper.getOrgId(), mobileNo,
                loginInfo);
        // Only 0 counts as success. For example, a return of 7 reaches subscribers as
        // AceException(7), and the partly filled loginInfo is discarded.
        if (0 == code) {
            emitter.onNext(loginInfo);
            emitter.onComplete();
        } else {
            emitter.onError(new AceException(code));
        }
    }

    public Observable<TreeMap<String, String>> getYidsByUids(ArrayList<String> uids) {
        return Observable.create((ObservableOnSubscribe<TreeMap<String, String>>) e -> getYidsByUids(uids, e));
    }

    private void getYidsByUids(ArrayList<String> uids, ObservableEmitter<TreeMap<String, String>> emitter) throws Exception {
        if (!isThereInternetConnection(emitter)) {
            return;
        }
        TreeMap<String, String> yids = new TreeMap<>();
        // The sorted TreeMap starts empty and is filled by the call. Subscribers get exactly what
        // was filled, which may be fewer entries than the uids passed in.
        int code = YunshixunStorageClient.get().getYidByUidBatch(MeetingHelper.getOrgId(), uids, yids);
        if (0 == code) {
            emitter.onNext(yids);
            emitter.onComplete();
        } else {
            emitter.onError(new AceException(code));
        }
    }

    public Observable<Map<String, CYUserInfo>> getUserInfos(List<String> yids) {
        return Observable.create((ObservableOnSubscribe<Map<String, CYUserInfo>>) e -> getUserInfos(yids, e));
    }

    private void getUserInfos(List<String> yids, ObservableEmitter<Map<String, CYUserInfo>> emitter) throws Exception {
        if (!isThereInternetConnection(emitter)) {
            return;
        }
        TreeMap<String, CYUserInfo> infos = new TreeMap<>();
        // The storage call needs an ArrayList, so yids must be one. Any other List type fails this
        // cast, and Observable.create turns the exception into an error for the subscriber.
        int code = YunshixunStorageClient.get().getUserInfoByYidBatch(MeetingHelper.getOrgId(), (ArrayList<String>) yids, infos);
        if (0 == code) {
            emitter.onNext(infos);
            emitter.onComplete();
        } else {
            emitter.onError(new AceException(code));
        }
    }

    public Observable<Integer> checkRegister(long orgId) {
        return Observable.create((ObservableOnSubscribe<Integer>) e -> checkRegister(orgId, e));
    }

    private void checkRegister(long orgId, ObservableEmitter<Integer> emitter) throws Exception {
        if (!isThereInternetConnection(emitter)) {
            return;
        }
        IntResultHolder isRegister = new IntResultHolder();
        RegisterInfo info = new RegisterInfo();
        int code = YunshixunStorageClient.get().checkIfRegister(orgId, isRegister, info);
        if (0 == code) {
            // Only the integer flag is emitted. The RegisterInfo filled by the same call is
            // dropped.
            emitter.onNext(isRegister.getValue());
            emitter.onComplete();
        } else {
            emitter.onError(new AceException(code));
        }
    }

    public Observable<List<ConferenceRoomVO>> getConferenceRooms(long orgId) {
        return Observable.create((ObservableOnSubscribe<List<ConferenceRoomVO>>) e -> getConferenceRooms(orgId, e));
    }

    private void getConferenceRooms(long orgId, ObservableEmitter<List<ConferenceRoomVO>> emitter) throws Exception {
        if (!isThereInternetConnection(emitter)) {
            return;
        }
        ArrayList<ConferenceRoomListEle> conferenceRoomListEles = new ArrayList<>();
        int code = YunshixunStorageClient.get().getConferenceRoomList(orgId, conferenceRoomListEles);
        if (0 == code) {
            List<ConferenceRoomVO> rooms = new ArrayList<>();
            // Each storage element is wrapped in a ConferenceRoomVO in order. If the server
            // returns no rooms, an empty list is emitted rather than an error.
            for (ConferenceRoomListEle conferenceRoomListEle : conferenceRoomListEles) {
                rooms.add(new ConferenceRoomVO(conferenceRoomListEle));
            }
            emitter.onNext(rooms);
            emitter.onComplete();
        } else {
            emitter.onError(new AceException(code));
        }
    }

    public Completable deleteConferenceRoom(long orgId, long roomId) {
        // A Completable carries no value, so success is signalled only by completion.
        return Completable.create(e -> deleteConferenceRoom(orgId, roomId, e));
    }

    private void deleteConferenceRoom(long orgId, long roomId, CompletableEmitter emitter) throws Exception {
        if (!isThereInternetConnection(emitter)) {
            return;
        }
        int code = YunshixunStorageClient.get().delConferenceRoom(orgId, roomId);
        if (0 == code) {
            emitter.onComplete();
        } else {
            emitter.onError(new AceException(code));
        }
    }

    public Completable addConferenceRoom(long orgId, ConferenceRoomVO room) {
        return Completable.create(e -> addConferenceRoom(orgId, room, e));
    }

    private void addConferenceRoom(long orgId, ConferenceRoomVO room, CompletableEmitter emitter) throws Exception {
        if (!isThereInternetConnection(emitter)) {
            return;
        }
        StringResultHolder roomId = new StringResultHolder();
        int code = YunshixunStorageClient.get().addConferenceRoom(orgId, room.toConferenceRoom(), roomId);
        if (0 == code) {
            // The server-assigned id is written back into the caller's room object before
            // completion. That object is the only place the new id is available.
            room.setRoomId(roomId.getValue());
            emitter.onComplete();
        } else {
            emitter.onError(new AceException(code));
        }
    }

    public Completable createConference(long orgId, ConferenceVO conference) {
        return Completable.create(e -> createConference(conference, orgId, e));
    }

    private void createConference(ConferenceVO conference, long orgId, CompletableEmitter emitter) throws Exception {
        if (!isThereInternetConnection(emitter)) {
            return;
        }
        StringResultHolder conferenceId = new StringResultHolder();
        TreeMap<String, String> members = new TreeMap<>();
        // Members are keyed by uid, so a duplicate uid keeps the last name seen. A null or empty
        // member list sends an empty map.
        if (CollectionUtils.isNotEmpty(conference.getMembers())) {
            for (ConferenceMemberVO e : conference.getMembers()) {
                members.put(e.getUid(), e.getName());
            }
        }
        int code = YunshixunStorageClient.get().createConference(orgId, conference.getRoomId(), members, conferenceId);
        if (0 == code) {
            // As with addConferenceRoom, the new conference id is stored on the passed conference
            // rather than emitted.
            conference.setConferenceId(conferenceId.getValue());
            emitter.onComplete();
        } else {
            emitter.onError(new AceException(code));
        }
    }

    public Completable closeConference(long orgId, long conferenceId) {
        return Completable.create(e -> closeConference(orgId, conferenceId, e));
    }

    private void closeConference(long orgId, long conferenceId, CompletableEmitter emitter) throws Exception {
        if (!isThereInternetConnection(emitter)) {
            return;
        }
        int code = YunshixunStorageClient.get().closeConference(orgId, conferenceId);
        if (0 == code) {
            emitter.onComplete();
        } else {
            emitter.onError(new AceException(code));
        }
    }

    /**
     * Muting and cancelMuteConference follow the same pattern as closeConference and differ only
     * in the storage call made.
     */
    public Completable muteConference(long orgId, long conferenceId) {
        return Completable.create(e -> muteConference(orgId, conferenceId, e));
    }

    private void muteConference(long orgId, long conferenceId, CompletableEmitter emitter) throws Exception {
        if (!isThereInternetConnection(emitter)) {
            return;
        }
        int code = YunshixunStorageClient.get().muteConference(orgId, conferenceId);
        if (0 == code) {
            emitter.onComplete();
        } else {
            emitter.onError(new AceException(code));
        }
    }

    public Completable cancelMuteConference(long orgId, long conferenceId) {
        return Completable.create(e -> cancelMuteConference(orgId, conferenceId, e));
    }

    private void cancelMuteConference(long orgId, long conferenceId, CompletableEmitter emitter) throws Exception {
        if (!isThereInternetConnection(emitter)) {
            return;
        }
        int code = YunshixunStorageClient.get().cancelMuteConference(orgId, conferenceId);
        if (0 == code) {
            emitter.onComplete();
        } else {
            emitter.onError(new AceException(code));
        }
    }

    public Completable addConferenceMembers(long orgId, long conferenceId, TreeMap<String, String> members) {
        return Completable.create(e -> addConferenceMembers(orgId, conferenceId, members, e));
    }

    private void addConferenceMembers(long orgId, long conferenceId, TreeMap<String, String> members, CompletableEmitter emitter) throws Exception {
        if (!isThereInternetConnection(emitter)) {
            return;
        }
        // The caller's members map is passed to the storage client as given, with no filtering or
        // copying here.
        int code = YunshixunStorageClient.get().addConferenceMember(orgId, conferenceId, members);
        if (0 == code) {
            emitter.onComplete();
        } else {
            emitter.onError(new AceException(code));
        }
    }

    public Observable<List<String>> getFullMemberIds(long orgId) {
        return Observable.create((ObservableOnSubscribe<List<String>>) e -> getFullMemberIds(orgId, e));
    }

    // Reads the locally cached member list; no network request is made.
    private void getFullMemberIds(long orgId, ObservableEmitter<List<String>> emitter) throws Exception {
        List<String> list = null;
        String ysx_full_user = PreferenceUtils.getInstance().getString("ysx_full_user_" + orgId);
        if (!TextUtils.isEmpty(ysx_full_user)) {
            list = AppUtils.fromJson(ysx_full_user, new TypeToken<List<String>>() {
            });
        }
        // When nothing is cached, or fromJson returns null, subscribers receive an empty list
        // rather than null. The cache stays empty until getOrgFullMembers has succeeded for this
        // orgId.
        emitter.onNext(list == null ? new ArrayList<>() : list);
        emitter.onComplete();
    }

    public Observable<List<String>> getOrgFullMembers(long orgId) {
        return Observable.create((ObservableOnSubscribe<List<String>>) e -> getOrgFullMembers(orgId, e));
    }

    private void getOrgFullMembers(long orgId, ObservableEmitter<List<String>> emitter) throws Exception {
        if (!isThereInternetConnection(emitter)) {
            return;
        }
        ArrayList<String> yids = new ArrayList<>();
        // yids starts empty and is filled by the call. On failure the cache keeps its previous
        // value.
        int code = YunshixunStorageClient.get().getOrgYSXFullMembers(orgId, yids);
        if (0 == code) {
            // The fetched IDs are stored as JSON under "ysx_full_user_" followed by orgId, for
            // example "ysx_full_user_42" (read back by getFullMemberIds), before being emitted.
            PreferenceUtils.getInstance().putString("ysx_full_user_" + orgId, JsonUtils.toJson(yids));
            emitter.onNext(yids);
            emitter.onComplete();
        } else {
            emitter.onError(new AceException(code));
        }
    }

    /**
     * This media type labels every POST body sent by the five HTTP workers below.
     */
    private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");
    private OkHttpClient httpClient = new OkHttpClient();

    public Completable createScheduledMeeting(OrderMeetingRequest request) {
        return Completable.create(e -> createScheduledMeeting(request, e));
    }

    private void createScheduledMeeting(OrderMeetingRequest request, CompletableEmitter emitter) throws Exception {
        if (!isThereInternetConnection(emitter)) {
            return;
        }
        // The request object is serialised with AppUtils.toJson. The path is appended to
        // AppUrlConfig.YSX_MEETING_URL with no separator added.
        String json = AppUtils.toJson(request);
        RequestBody bodyRequest = RequestBody.create(JSON_TYPE, json);
        Request okHttpRequest = new Request.Builder().url(AppUrlConfig.YSX_MEETING_URL + "meeting/createScheduledMeeting")
                .post(bodyRequest).build();
        try {
            // execute blocks the subscribing thread until the reply arrives. Success is judged
            // only by the Code field in the JSON body, whatever the HTTP status.
            Response response = this.httpClient.newCall(okHttpRequest).execute();
            String bodyString = response.body().string();
            JSONObject result = new JSONObject(bodyString);
            int code = result.getInt("Code");
            if (0 == code) {
                emitter.onComplete();
            } else {
                // On a non-zero Code the reply must also carry a Message string. If it does not,
                // getString throws and the catch below reports that exception instead of the code.
                emitter.onError(new AceException(code, result.getString("Message")));
            }
        } catch (Exception e) {
            // Any failure in the try block becomes an AceException wrapping the cause, including
            // I/O errors, a body that is not JSON, or a missing Code.
            emitter.onError(new AceException(e));
        }
    }

    public Completable updateMeeting(OrderMeetingRequest request) {
        return Completable.create(e -> updateMeeting(request, e));
    }

    private void updateMeeting(OrderMeetingRequest request, CompletableEmitter emitter) throws Exception {
        if (!isThereInternetConnection(emitter)) {
            return;
        }
        String json = AppUtils.toJson(request);
        RequestBody bodyRequest = RequestBody.create(JSON_TYPE, json);
        // Request and reply handling are the same as in createScheduledMeeting; only the path
        // differs.
        Request okHttpRequest = new Request.Builder().url(AppUrlConfig.YSX_MEETING_URL + "meeting/update")
                .post(bodyRequest).build();
        try {
            Response response = this.httpClient.newCall(okHttpRequest).execute();
            String bodyString = response.body().string();
            JSONObject result = new JSONObject(bodyString);
            int code = result.getInt("Code");
            if (0 == code) {
                emitter.onComplete();
            } else {
                emitter.onError(new AceException(code, result.getString("Message")));
            }
        } catch (Exception e) {
            emitter.onError(new AceException(e));
        }
    }

    public Observable<MeetingInfo> getMeetingDetail(GetDetailRequest request) {
        return Observable.create((ObservableOnSubscribe<MeetingInfo>) e -> getMeetingDetail(request, e));
    }

    private void getMeetingDetail(GetDetailRequest request, ObservableEmitter<MeetingInfo> emitter) throws Exception {
        if (!isThereInternetConnection(emitter)) {
            return;
        }
        String json = AppUtils.toJson(request);
        RequestBody bodyRequest = RequestBody.create(JSON_TYPE, json);
        Request okHttpRequest = new Request.Builder().url(AppUrlConfig.YSX_MEETING_URL + "meeting/get")
                .post(bodyRequest).build();
        try {
            Response response = this.httpClient.newCall(okHttpRequest).execute();
            String bodyString = response.body().string();
            // This worker parses with Gson's JsonParser instead of org.json. A body that is not a
            // JSON object throws here and is caught below.
            JsonObject result = new JsonParser().parse(bodyString).getAsJsonObject();
            int code = result.get("Code").getAsInt();
            if (0 == code) {
                // Data is read from a second parse of the same body and must be a JSON object.
                // Gson then fills MeetingInfo by matching field names.
                JsonObject data = new JsonParser().parse(bodyString).getAsJsonObject().get("Data").getAsJsonObject();
                MeetingInfo meetingInfo = new Gson().fromJson(data, MeetingInfo.class);
                emitter.onNext(meetingInfo);
                emitter.onComplete();
            } else {
                emitter.onError(new AceException(code, result.get("Message").getAsString()));
            }
        } catch (Exception e) {
            emitter.onError(new AceException(e));
        }
    }

    public Observable<List<MeetingInfo>> getMeetingList(GetListRequest request) {
        return Observable.create((ObservableOnSubscribe<List<MeetingInfo>>) e -> getMeetingList(request, e));
    }

    private void getMeetingList(GetListRequest request, ObservableEmitter<List<MeetingInfo>> emitter) throws Exception {
        if (!isThereInternetConnection(emitter)) {
            return;
        }
        String json = AppUtils.toJson(request);
        RequestBody bodyRequest = RequestBody.create(JSON_TYPE, json);
        Request okHttpRequest = new Request.Builder().url(AppUrlConfig.YSX_MEETING_URL + "meeting/list")
                .post(bodyRequest).build();
        try {
            Response response = this.httpClient.newCall(okHttpRequest).execute();
            String bodyString = response.body().string();
            JsonObject result = new JsonParser().parse(bodyString).getAsJsonObject();
            int code = result.get("Code").getAsInt();
            if (0 == code) {
                // Data must be a JSON array. getAsJsonArray throws otherwise, and the catch
                // reports it.
                JsonArray array = result.get("Data").getAsJsonArray();
                // The TypeToken keeps the element type, which generic erasure would otherwise
                // lose. Without it Gson would build generic maps instead of MeetingInfo objects.
                Type type = new TypeToken<List<MeetingInfo>>() {
                }.getType();
                List<MeetingInfo> meetings = new Gson().fromJson(array, type);
                // An empty Data array is emitted as an empty list.
                emitter.onNext(meetings);
                emitter.onComplete();
            } else {
                emitter.onError(new AceException(code, result.get("Message").getAsString()));
            }
        } catch (Exception e) {
            emitter.onError(new AceException(e));
        }
    }

    public Completable deleteMeeting(GetDetailRequest request) {
        return Completable.create(e -> deleteMeeting(request, e));
    }

    private void deleteMeeting(GetDetailRequest request, CompletableEmitter emitter) throws Exception {
        if (!isThereInternetConnection(emitter)) {
            return;
        }
        String json = AppUtils.toJson(request);
        RequestBody bodyRequest = RequestBody.create(JSON_TYPE, json);
        // Deletion reuses GetDetailRequest as its body, and its reply is checked the same way as
        // createScheduledMeeting's.
        Request okHttpRequest = new Request.Builder().url(AppUrlConfig.YSX_MEETING_URL + "meeting/delete")
                .post(bodyRequest).build();
        try {
            Response response = this.httpClient.newCall(okHttpRequest).execute();
            String bodyString = response.body().string();
            JSONObject result = new JSONObject(bodyString);
            int code = result.getInt("Code");
            if (0 == code) {
                emitter.onComplete();
            } else {
                emitter.onError(new AceException(code, result.getString("Message")));
            }
        } catch (Exception e) {
            emitter.onError(new AceException(e));
        }
    }
}
