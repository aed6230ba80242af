/*
 * Implements the rolodex repository against an HTTP card service and keeps the local rolodex
 * manager in step with the server. Reads are RxJava concatenations: the stored groups or cards are
 * emitted first, then a blocking OkHttp call fetches the server copy, refreshes local storage and
 * emits it. Writes start from the session headers of buildRequestHeaders and post to one endpoint.
 * Only on a success status do they update local storage, post an EventRolodex on the default
 * EventBus for group deletes, moves, saves and edits, and emit a result. Card pictures go up
 * through uploadCard, which records upload status on the card around the request, and
 * exportToContacts copies a card's fields into the device's contacts.
 */
package com.belrebex.qoffice.biz.rolodex.remote;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.Context;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.belrebex.base.core.BaseService;
import com.belrebex.base.core.util.DataCallback;
import com.belrebex.base.core.utils.PreferenceUtils;
import com.belrebex.base.core.util.SchedulerUtils;
import com.belrebex.base.core.utils.StringUtils;
import com.belrebex.base.core.db.entity.RolodexGroupEntity;
import com.belrebex.base.core.db.generator.BCradInfo;
import com.belrebex.base.core.db.generator.RolodexInfo;
import com.belrebex.base.core.exception.AceException;
import com.belrebex.component.ComponentContext;
import com.belrebex.component.thread.pool.BackgroundExecutor;
import com.belrebex.component.util.JsonUtils;
import com.belrebex.component.utils.date.DateTimeUtils;
import com.belrebex.core.app.AppCore;
import com.belrebex.core.eventbus.EventRolodex;
import com.belrebex.qoffice.biz.login.data.UserSession;
import com.belrebex.qoffice.biz.rolodex.common.CardContent;
import com.belrebex.qoffice.biz.rolodex.common.RolodexParser;
import com.belrebex.qoffice.biz.rolodex.common.UploadStatus;
import com.belrebex.qoffice.biz.rolodex.data.RolodexRepository;
import com.belrebex.qoffice.biz.rolodex.model.RolodexInfoVo;
import com.belrebex.qoffice.biz.rolodex.model.RolodexItemVo;
import com.belrebex.qoffice.biz.rolodex.utils.RolodexConverter;
import com.belrebex.uban.AppUrlConfig;
import com.belrebex.ysx.R;

import de.greenrobot.event.EventBus;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Remote RolodexRepository backed by the card service under AppUrlConfig.CARD_SERVER_URL. Each write
 * reaches the local rolodex manager only after the server answers with a success status, so a
 * failed request leaves local data as it was. Most operations return early, with no request, when
 * isThereInternetConnection reports false.
 */
public class RolodexRemoteRepository extends BaseService implements RolodexRepository {

    /**
     * Preference key under which fetchRolodexList stores the last non-empty server card list;
     * loadLocalRolodexList reads it back only when the database query returns null.
     */
    private final String rolodexListKey = "key_rolodex_list";
    /**
     * Media type given to every body built by executePost, including the empty string bodies sent
     * by the card removal calls.
     */
    public static final MediaType jsonMediaType = MediaType.parse("application/json");

    /**
     * Starts a builder with the headers every card-service call here needs: token, user id and org
     * id, read from UserSession at call time, so a call made after the session changes carries the
     * new values. Callers add endpoint-specific headers to the returned builder; saveCardOnServer
     * replaces orgId with header() rather than adding a second value.
     */
    private Request.Builder buildRequestHeaders() {
        Request.Builder headerBuilder = new Request.Builder();
        headerBuilder.addHeader("Content-Type", "text/plain");
        headerBuilder.addHeader("token", UserSession.getInstance().getToken());
        headerBuilder.addHeader("userId", UserSession.getInstance().getUserId());
        headerBuilder.addHeader("orgId", String.valueOf(UserSession.getInstance().getOrgId()));
        return headerBuilder;
    }

    /**
     * Runs a blocking GET on the calling thread with a fresh OkHttpClient; Android forbids network
     * calls on the main thread, so this must run on a background thread. The caller owns the
     * returned Response and must read or close it. Network failures surface as exceptions, while
     * HTTP error statuses come back as a normal Response.
     */
    private Response executeGet(String url, Request.Builder requestBuilder) throws Exception {
        OkHttpClient client = new OkHttpClient();
        Request request = requestBuilder.url(url).get().build();
        return client.newCall(request).execute();
    }

    /**
     * Same contract as executeGet, but posts json as the body with jsonMediaType; an empty string
     * gives an empty body.
     */
    private Response executePost(String url, Request.Builder requestBuilder, String json) throws Exception {
        OkHttpClient client = new OkHttpClient();
        RequestBody body = RequestBody.create(jsonMediaType, json);
        Request request = requestBuilder.url(url).post(body).build();
        return client.newCall(request).execute();
    }

    /**
     * Emits up to two lists in order: the stored groups, then the server's groups once fetched. A
     * subscriber that wants the freshest data should act on the last emission; if the server call
     * fails, the stored list has already been delivered before onError.
     */
    @Override
    public Observable<List<RolodexGroupEntity>> getGroupList() {
        return Observable.concat(loadLocalGroups(), loadRemoteGroups()).compose(SchedulerUtils.applySchedulers());
    }

    private Observable<List<RolodexGroupEntity>> loadLocalGroups() {
        return Observable.create((ObservableOnSubscribe<List<RolodexGroupEntity>>) emitter -> {
            queryLocalGroups(emitter);
        });
    }

    /**
     * A null result from queryGroups becomes an empty list, since RxJava 2 rejects null items in
     * onNext.
     */
    private static void queryLocalGroups(ObservableEmitter emitter) throws Exception {
        List<RolodexGroupEntity> list = AppCore.getInstance().getRolodexManager().queryGroups();
        emitter.onNext(list == null ? new ArrayList<RolodexGroupEntity>() : list);
        emitter.onComplete();
    }

    private Observable<List<RolodexGroupEntity>> loadRemoteGroups() {
        return Observable.create((ObservableOnSubscribe<List<RolodexGroupEntity>>) emitter -> {
            fetchGroups(emitter);
        });
    }

    /**
     * Parses the body as a JSON array of objects, each needing groupId and name; a missing field
     * throws JSONException and ends in onError. Stored groups are replaced through refreshGroups
     * only when the array has at least one element, so an empty body or "[]" emits an empty list
     * but keeps the stored groups. Example: [{"groupId":7,"name":"A"}] stores and emits one entity
     * with groupId 7.
     */
    private void fetchGroups(ObservableEmitter emitter) throws Exception {
        if (!isThereInternetConnection(emitter)) {
            return;
        }
        List<RolodexGroupEntity> list = new ArrayList<>();
        try {
            Response response = executeGet(AppUrlConfig.CARD_SERVER_URL + "group/list", buildRequestHeaders());
            if (response.isSuccessful()) {
                String json = StringUtils.fromBytes(response.body().bytes());
                if (!TextUtils.isEmpty(json)) {
                    JSONArray array = new JSONArray(json);
                    if (array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            // Each element is re-parsed from its string form, so an element that
                            // is not a JSON object fails here.
                            JSONObject obj = new JSONObject(array.get(i).toString());
                            long groupId = obj.getLong("groupId");
                            String name = obj.getString("name");
                            list.add(new RolodexGroupEntity(null, groupId, name));
                        }
                        AppCore.getInstance().getRolodexManager().refreshGroups(list);
                    }
                }
                emitter.onNext(list);
                emitter.onComplete();
            } else {
                response.close();
                // A non-success status becomes an AceException carrying the HTTP code; the
                // response is closed first because its body is never read on this path.
                emitter.onError(new AceException(response.code()));
            }
        } catch (Throwable e) {
            emitter.onError(e);
        }
    }

    /**
     * Emits the server's new group id as a Long, or the Integer 0 when the server body is empty,
     * so consumers cannot assume one numeric type.
     */
    @Override
    public Observable createGroup(long groupId, String name) {
        return Observable.create((ObservableOnSubscribe<Object>) emitter -> {
            createGroupOnServer(groupId, name, emitter);
        }).compose(SchedulerUtils.applySchedulers());
    }

    /**
     * A negative groupId leaves groupId out of the request, so only the name is sent; for example,
     * groupId -1 and name "Clients" gives {"name":"Clients"}. On success the body is read as the
     * id in decimal text. A non-numeric body makes Long.valueOf throw, which the catch turns into
     * onError without touching local groups.
     */
    private void createGroupOnServer(long groupId, String name, ObservableEmitter emitter) throws Exception {
        if (!isThereInternetConnection(emitter)) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        if (groupId >= 0) {
            map.put("groupId", String.valueOf(groupId));
        }
        map.put("name", name);
        String json = JsonUtils.toJson(map);
        try {
            Response response = executePost(AppUrlConfig.CARD_SERVER_URL + "group/create", buildRequestHeaders(), json);
            if (response.isSuccessful()) {
                String strId = new String(response.body().bytes(), "UTF-8");
                if (!TextUtils.isEmpty(strId)) {
                    groupId = Long.valueOf(strId);
                    AppCore.getInstance().getRolodexManager().addGroup(groupId, name);
                    emitter.onNext(groupId);
                } else {
                    // With an empty body nothing is added locally and 0 is emitted.
                    emitter.onNext(0);
                }
                emitter.onComplete();
            } else {
                response.close();
                emitter.onError(new AceException(response.code()));
            }
        } catch (Throwable e) {
            emitter.onError(e);
        }
    }

    @Override
    public Observable deleteGroup(long groupId) {
        return Observable.create((ObservableOnSubscribe<Object>) emitter -> {
            deleteGroupOnServer(groupId, emitter);
        }).compose(SchedulerUtils.applySchedulers());
    }

    /**
     * Local removal and the EventRolodex carrying deleteGroupId happen only after a success
     * status, so listeners never hear of a delete the server refused.
     */
    private void deleteGroupOnServer(long groupId, ObservableEmitter emitter) throws Exception {
        if (!isThereInternetConnection(emitter)) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("groupId", String.valueOf(groupId));
        String json = JsonUtils.toJson(map);
        try {
            Response response = executePost(AppUrlConfig.CARD_SERVER_URL + "group/delete", buildRequestHeaders(), json);
            if (response.isSuccessful()) {
                response.close();
                AppCore.getInstance().getRolodexManager().deleteGroup(groupId);
                EventRolodex event = new EventRolodex();
                event.deleteGroupId = groupId;
                EventBus.getDefault().post(event);
                // An empty Optional stands in for "no value", because RxJava 2 does not allow null
                // items.
                emitter.onNext(com.annimon.stream.Optional.empty());
                emitter.onComplete();
            } else {
                response.close();
                emitter.onError(new AceException(response.code()));
            }
        } catch (Throwable e) {
            emitter.onError(e);
        }
    }

    @Override
    public Observable moveCardsToGroup(long groupId, List<String> selectIds) {
        return Observable.create((ObservableOnSubscribe<Object>) emitter -> {
            moveCardsToGroupOnServer(groupId, selectIds, emitter);
        }).compose(SchedulerUtils.applySchedulers());
    }

    /**
     * Sends cardIds as the given list and groupId as a string, leaving groupId out when it is
     * negative. On success the local cards are regrouped with the same groupId even when it was
     * left out of the request. An EventRolodex carrying selectIds and groupId is then posted, and
     * the raw response text is emitted.
     */
    private void moveCardsToGroupOnServer(long groupId, List<String> selectIds, ObservableEmitter emitter) throws Exception {
        if (!isThereInternetConnection(emitter)) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        if (groupId >= 0) {
            map.put("groupId", String.valueOf(groupId));
        }
        map.put("cardIds", selectIds);
        String json = JsonUtils.toJson(map);
        try {
            Response response = executePost(AppUrlConfig.CARD_SERVER_URL + "card/updateGroup", buildRequestHeaders(), json);
            if (response.isSuccessful()) {
                String strGroupId = new String(response.body().bytes());
                AppCore.getInstance().getRolodexManager().updateCardsGroup(selectIds, groupId);
                EventRolodex event = new EventRolodex();
                event.selectIds = selectIds;
                event.groupId = groupId;
                EventBus.getDefault().post(event);
                emitter.onNext(strGroupId);
                emitter.onComplete();
            } else {
                response.close();
                emitter.onError(new AceException(response.code()));
            }
        } catch (Throwable e) {
            emitter.onError(e);
        }
    }

    /**
     * Same two-step shape as getGroupList: stored cards first, then the server list; a server
     * failure arrives after the stored list has already been emitted.
     */
    @Override
    public Observable<List<RolodexInfo>> getRolodexList() {
        return Observable.concat(loadRolodexList(), loadRemoteRolodexList()).compose(SchedulerUtils.applySchedulers());
    }

    /**
     * Public, so callers can read the stored cards alone without any network request.
     */
    @Override
    public Observable<List<RolodexInfo>> loadRolodexList() {
        return Observable.create((ObservableOnSubscribe<List<RolodexInfo>>) emitter -> {
            loadLocalRolodexList(emitter);
        });
    }

    /**
     * Reads the user's database first, which the writes here keep current, and falls back to the
     * preference cache only when the database gives no list.
     */
    private void loadLocalRolodexList(ObservableEmitter emitter) throws Exception {
        Type type = new TypeToken<List<RolodexInfo>>() {
        }.getType();
        List<RolodexInfo> list = AppCore.getInstance().getRolodexManager().queryRolodexList();
        if (list == null) {
            // The TypeToken passes the full generic List<RolodexInfo> type to the preference store
            // rather than the raw List class.
            list = (List<RolodexInfo>) PreferenceUtils.getInstance().getObject(rolodexListKey, type);
        }
        emitter.onNext(list == null ? new ArrayList<RolodexInfo>() : list);
        emitter.onComplete();
    }

    private Observable<List<RolodexInfo>> loadRemoteRolodexList() {
        return Observable.create((ObservableOnSubscribe<List<RolodexInfo>>) emitter -> {
            fetchRolodexList(emitter);
        });
    }

    /**
     * Adds type and isArtificial headers, both "1", to the session headers for the list request.
     * An empty body or an empty parsed list emits an empty list and leaves both the preference
     * cache and the database unchanged, so the next local read still returns the older data.
     */
    private void fetchRolodexList(ObservableEmitter emitter) throws Exception {
        if (!isThereInternetConnection(emitter)) {
            return;
        }
        Request.Builder headerBuilder = buildRequestHeaders();
        headerBuilder.addHeader("type", "1");
        headerBuilder.addHeader("isArtificial", "1");
        try {
            Response response = executeGet(AppUrlConfig.CARD_SERVER_URL + "card/getCard", headerBuilder);
            if (response.isSuccessful()) {
                List<RolodexInfo> list = null;
                String body = StringUtils.fromBytes(response.body().bytes());
                if (!TextUtils.isEmpty(body)) {
                    list = RolodexParser.parseList(body);
                    if (null != list && list.size() > 0) {
                        // The cache and the database are refreshed together;
                        // loadLocalRolodexList reads the database first.
                        PreferenceUtils.getInstance().putObject(rolodexListKey, list);
                        AppCore.getInstance().getRolodexManager().refreshRolodexList(list);
                    }
                }
                // A null from RolodexParser.parseList also becomes an empty list here.
                emitter.onNext(list == null ? new ArrayList<RolodexInfo>() : list);
                emitter.onComplete();
            } else {
                response.close();
                emitter.onError(new AceException(response.code()));
            }
        } catch (Throwable e) {
            emitter.onError(e);
        }
    }

    /**
     * Emits the RolodexInfo built from the server reply, after storing it locally and posting it
     * to EventBus listeners as newRolodex.
     */
    @Override
    public Observable saveCard(String cardId, long orgId, long groupId, String headAddress, CardContent content, int cardType) {
        return Observable.create((ObservableOnSubscribe<Object>) emitter -> {
            saveCardOnServer(cardId, groupId, headAddress, orgId, cardType, content, emitter);
        }).compose(SchedulerUtils.applySchedulers());
    }

    /**
     * Card metadata travels in headers, and the card content string is the POST body. header() on
     * orgId replaces the session orgId from buildRequestHeaders, so the caller's orgId is the one
     * sent, while the other headers are added alongside. A null cardId or headAddress makes
     * addHeader throw before the try block; Observable.create still delivers that as onError.
     */
    private void saveCardOnServer(String cardId, long groupId, String headAddress, long orgId, int cardType, CardContent content, ObservableEmitter emitter) throws Exception {
        if (!isThereInternetConnection(emitter)) {
            return;
        }
        Request.Builder headerBuilder = buildRequestHeaders();
        headerBuilder.addHeader("cardId", cardId);
        headerBuilder.addHeader("groupId", "" + groupId);
        headerBuilder.addHeader("headAddress", headAddress);
        headerBuilder.header("orgId", "" + orgId);
        headerBuilder.addHeader("isArtificial", "1");
        headerBuilder.addHeader("cardType", String.valueOf(cardType));
        try {
            String json = new String(content.getContent().getBytes(), "utf-8");
            Response response = executePost(AppUrlConfig.CARD_SERVER_URL + "card/saveCard", headerBuilder, json);
            if (response.isSuccessful()) {
                String body = new String(response.body().bytes(), "UTF-8");
                // Builds the stored record from the server reply together with the head address,
                // content, group and card type that were sent, so the local copy is made without a
                // second fetch.
                RolodexInfo rolodexInfo = RolodexConverter.fromResponse(body, headAddress, content.getContent(), groupId, cardType);
                AppCore.getInstance().getRolodexManager().saveRolodex(rolodexInfo);
                EventRolodex event = new EventRolodex();
                event.newRolodex = rolodexInfo;
                EventBus.getDefault().post(event);
                emitter.onNext(rolodexInfo);
                emitter.onComplete();
            } else {
                response.close();
                emitter.onError(new AceException(response.code()));
            }
        } catch (Throwable e) {
            emitter.onError(e);
        }
    }

    @Override
    public Observable editCard(RolodexInfoVo rolodexInfoVo, CardContent content) {
        return Observable.create((ObservableOnSubscribe<Object>) emitter -> {
            editCardOnServer(rolodexInfoVo, content, emitter);
        }).compose(SchedulerUtils.applySchedulers());
    }

    /**
     * Posts to the same card/saveCard endpoint as saveCard, adding only cardId, groupId and
     * headAddress, so orgId stays the session's and no isArtificial or cardType header is sent. On
     * success the new content is written into rolodexInfoVo before parsing, because
     * RolodexParser.parse is given it back from that object; the passed object is therefore
     * changed in place. The raw reply text is emitted, not the saved record.
     */
    private void editCardOnServer(RolodexInfoVo rolodexInfoVo, CardContent content, ObservableEmitter emitter) throws Exception {
        if (!isThereInternetConnection(emitter)) {
            return;
        }
        Request.Builder headerBuilder = buildRequestHeaders();
        headerBuilder.addHeader("cardId", rolodexInfoVo.getCardId());
        headerBuilder.addHeader("groupId", String.valueOf(rolodexInfoVo.getGroupId()));
        headerBuilder.addHeader("headAddress", rolodexInfoVo.getHeadAddress());
        try {
            String json = new String(content.getContent().getBytes(), "utf-8");
            Response response = executePost(AppUrlConfig.CARD_SERVER_URL + "card/saveCard", headerBuilder, json);
            if (response.isSuccessful()) {
                String body = new String(response.body().bytes(), "UTF-8");
                rolodexInfoVo.setContent(content.getContent());
                RolodexInfo rolodexInfo = RolodexParser.parse(rolodexInfoVo.getContent(), rolodexInfoVo.RolodexInfoFromDb());
                AppCore.getInstance().getRolodexManager().saveRolodex(rolodexInfo);
                EventRolodex event = new EventRolodex();
                event.editRolodex = rolodexInfo;
                EventBus.getDefault().post(event);
                emitter.onNext(body);
                emitter.onComplete();
            } else {
                response.close();
                emitter.onError(new AceException(response.code()));
            }
        } catch (Throwable e) {
            emitter.onError(e);
        }
    }

    @Override
    public Observable removeCard(BCradInfo cradInfo) {
        return Observable.create((ObservableOnSubscribe<Object>) emitter -> {
            removeCardOnServer(cradInfo, emitter);
        }).compose(SchedulerUtils.applySchedulers());
    }

    /**
     * Posts an empty body with the card's uuid as the cardId header, then on success deletes the
     * given BCradInfo locally; unlike the group and save paths, no EventRolodex is posted.
     */
    private void removeCardOnServer(BCradInfo cardInfo, ObservableEmitter emitter) throws Exception {
        if (!isThereInternetConnection(emitter)) {
            return;
        }
        Request.Builder headerBuilder = buildRequestHeaders();
        headerBuilder.addHeader("cardId", cardInfo.getUuId());
        try {
            Response response = executePost(AppUrlConfig.CARD_SERVER_URL + "card/removeCard", headerBuilder, "");
            if (response.isSuccessful()) {
                response.close();
                AppCore.getInstance().getRolodexManager().deleteCard(cardInfo);
                emitter.onNext(com.annimon.stream.Optional.empty());
                emitter.onComplete();
            } else {
                response.close();
                emitter.onError(new AceException(response.code()));
            }
        } catch (Throwable e) {
            emitter.onError(e);
        }
    }

    @Override
    public Observable removeCardById(String cardId) {
        return Observable.create((ObservableOnSubscribe<Object>) emitter -> {
            removeCardByIdOnServer(cardId, emitter);
        }).compose(SchedulerUtils.applySchedulers());
    }

    /**
     * Same endpoint and headers as removeCardOnServer, differing only in deleting by id locally,
     * for callers that hold an id rather than a BCradInfo.
     */
    private void removeCardByIdOnServer(String cardId, ObservableEmitter emitter) throws Exception {
        if (!isThereInternetConnection(emitter)) {
            return;
        }
        Request.Builder headerBuilder = buildRequestHeaders();
        headerBuilder.addHeader("cardId", cardId);
        try {
            Response response = executePost(AppUrlConfig.CARD_SERVER_URL + "card/removeCard", headerBuilder, "");
            if (response.isSuccessful()) {
                response.close();
                AppCore.getInstance().getRolodexManager().deleteCardById(cardId);
                emitter.onNext(com.annimon.stream.Optional.empty());
                emitter.onComplete();
            } else {
                response.close();
                emitter.onError(new AceException(response.code()));
            }
        } catch (Throwable e) {
            emitter.onError(e);
        }
    }

    @Override
    public Observable batchRemoveCards(List<String> selectIds) {
        return Observable.create((ObservableOnSubscribe<Object>) emitter -> {
            batchRemoveCardsOnServer(selectIds, emitter);
        }).compose(SchedulerUtils.applySchedulers());
    }

    /**
     * Sends all ids in one JSON body to card/batchRemoveCard and, on success, deletes them locally
     * in a single call; an empty list is still sent.
     */
    private void batchRemoveCardsOnServer(List<String> selectIds, ObservableEmitter emitter) throws Exception {
        if (!isThereInternetConnection(emitter)) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("cardIds", selectIds);
        String json = JsonUtils.toJson(map);
        try {
            Response response = executePost(AppUrlConfig.CARD_SERVER_URL + "card/batchRemoveCard", buildRequestHeaders(), json);
            if (response.isSuccessful()) {
                response.close();
                AppCore.getInstance().getRolodexManager().deleteCards(selectIds);
                emitter.onNext(com.annimon.stream.Optional.empty());
                emitter.onComplete();
            } else {
                response.close();
                emitter.onError(new AceException(response.code()));
            }
        } catch (Throwable e) {
            emitter.onError(e);
        }
    }

    @Override
    public Observable getCard(String cardId) {
        return Observable.create((ObservableOnSubscribe<Object>) emitter -> {
            getCardOnServer(cardId, emitter);
        }).compose(SchedulerUtils.applySchedulers());
    }

    /**
     * Fetches one card by appending cardId to the path and emits it converted to a RolodexInfoVo;
     * nothing is stored locally. An error status and a success body that does not convert both end
     * in the same AceException with code -1 and a fixed message, so the HTTP code is not passed
     * on.
     */
    private void getCardOnServer(String cardId, ObservableEmitter emitter) throws Exception {
        if (!isThereInternetConnection(emitter)) {
            return;
        }
        try {
            Response response = executeGet(AppUrlConfig.CARD_SERVER_URL + "card/getCard/" + cardId, buildRequestHeaders());
            if (response.isSuccessful()) {
                String body = StringUtils.fromBytes(response.body().bytes());
                RolodexInfo rolodexInfo = RolodexConverter.fromJson(body);
                if (rolodexInfo != null) {
                    RolodexInfoVo rolodexInfoVo = RolodexConverter.toRolodexInfoVo(rolodexInfo);
                    emitter.onNext(rolodexInfoVo);
                    emitter.onComplete();
                    return;
                }
            }
            // Reached on both a failed status and an unconvertible body; closing again after
            // bytes() has read the body does no harm.
            response.close();
            emitter.onError(new AceException(-1, "名片获取失败"));
        } catch (Throwable e) {
            emitter.onError(e);
        }
    }

    /**
     * Unlike the other calls here, this one makes no connection check, so the card is stored with
     * upload status and the request is attempted regardless.
     */
    @Override
    public Observable uploadCard(BCradInfo bCradInfo, long newGroupId, int mode, boolean arti) {
        return Observable.create((ObservableOnSubscribe<Object>) emitter -> {
            uploadCardOnServer(bCradInfo, arti, newGroupId, mode, emitter);
        }).compose(SchedulerUtils.applySchedulers());
    }

    /**
     * Mutates the passed card: its date and status are set and saved before the request, then the
     * status is saved again as succeeded or failed once the call ends. Example: a picture path
     * that points to no file still saves the card as uploading, the body cannot be read during the
     * call, and the catch saves it as failed before onError.
     */
    private static void uploadCardOnServer(BCradInfo bCradInfo, boolean arti, long newGroupId, int mode, ObservableEmitter emitter) throws Exception {
        // The date is the display-formatted current time, reset on each upload attempt.
        bCradInfo.setDate(DateTimeUtils.formatDisplayTime(new Date().getTime()));
        bCradInfo.setStatus(UploadStatus.upload.toString());
        AppCore.getInstance().getRolodexManager().saveCard(bCradInfo);

        File file = new File(bCradInfo.getPicPath());

        // Builds its own headers instead of using buildRequestHeaders because the body is a binary
        // picture rather than JSON; arti becomes isArtificial "1" or "0".
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.addHeader("Content-Type", "application/octet-stream");
        requestBuilder.addHeader("token", UserSession.getInstance().getToken());
        requestBuilder.addHeader("userId", UserSession.getInstance().getUserId());
        requestBuilder.addHeader("isArtificial", arti ? "1" : "0");
        // groupId comes from the card and becomes 0 when it is null.
        requestBuilder.addHeader("orgId", String.valueOf(UserSession.getInstance().getOrgId()));
        requestBuilder.addHeader("cardId", bCradInfo.getUuId());
        requestBuilder.addHeader("groupId", String.valueOf(bCradInfo.getGroupId() == null ? 0 : bCradInfo.getGroupId()));
        // The mode argument is sent as the cardType header.
        requestBuilder.addHeader("cardType", String.valueOf(mode));

        RequestBody body = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        Request request = requestBuilder.url(AppUrlConfig.CARD_SERVER_URL + "card/resolve").post(body).build();

        try {

            // 30-second timeouts for the image upload
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS).build();

            Response response = client.newCall(request).execute();
            if (response.isSuccessful()) {
                // The reply text is emitted unparsed; only the card's status is updated locally
                // from this outcome.
                String content = StringUtils.fromBytes(response.body().bytes());
                bCradInfo.setStatus(UploadStatus.upload_succeed.toString());
                AppCore.getInstance().getRolodexManager().saveCard(bCradInfo);
                emitter.onNext(content);
                emitter.onComplete();

            } else {
                bCradInfo.setStatus(UploadStatus.upload_failed.toString());
                AppCore.getInstance().getRolodexManager().saveCard(bCradInfo);
                response.close();
                emitter.onError(new AceException(response.code()));
            }

        } catch (Throwable e) {
            bCradInfo.setStatus(UploadStatus.upload_failed.toString());
            AppCore.getInstance().getRolodexManager().saveCard(bCradInfo);
            emitter.onError(e);
        }
    }

    /**
     * Builds one ContactsContract batch on a BackgroundExecutor thread: a raw contact, then data rows
     * tied to it. The result goes to the listener on the ComponentContext handler, and a null listener
     * is allowed.
     */
    @Override
    public void exportToContacts(final Context context, final String name, final ArrayList<RolodexItemVo> personPhones,
                                 final ArrayList<RolodexItemVo> personEmails, final ArrayList<RolodexItemVo> orgs,
                                 final ArrayList<RolodexItemVo> address, final ArrayList<RolodexItemVo> websites,
                                 final ArrayList<RolodexItemVo> socials, final String companyNote, final DataCallback<Boolean> listener) {

        BackgroundExecutor.execute(new Runnable() {

            @Override
            public void run() {
                // The two string arrays are paired by index into a map from field key to display
                // label, used below as labels for phone, website and IM rows; the values array
                // must be at least as long as the keys array. A key missing from the map gives a
                // null label.
                final String rolodexKeys[] = context.getResources().getStringArray(R.array.rolodex_info_key);
                final String rolodexValues[] = context.getResources().getStringArray(R.array.rolodex_info_values);
                Map<String, String> rolodexInfoKvNameMap = new HashMap<String, String>();
                int infoLen = rolodexKeys.length;
                for (int i = 0; i < infoLen; ++i) {
                    rolodexInfoKvNameMap.put(rolodexKeys[i], rolodexValues[i]);
                }

                // 插入一条空数据
                ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
                ops.clear();
                // This raw contact insert must stay at index 0, because every data row below uses
                // withValueBackReference(..., 0) to take its raw contact id from the result of
                // this first operation.
                ops.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
                        .withValue(android.provider.ContactsContract.RawContacts.ACCOUNT_NAME, null).build());
                // 加入username数据
                if (!TextUtils.isEmpty(name)) {
                    // Without a name, no structured name row is added.
                    ops.add(ContentProviderOperation
                            .newInsert(ContactsContract.Data.CONTENT_URI)
                            .withValueBackReference(
                                    ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID, 0)
                            .withValue(ContactsContract.Contacts.Data.MIMETYPE,
                                    ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                            .withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, name).build());
                }

                // 加入手机
                if (null != personPhones && personPhones.size() > 0) {
                    // Each phone item needs both key and value non-empty or it is skipped.
                    // personPhone, workFax and homeFax map to the fixed type values assigned
                    // below; any other key becomes TYPE_CUSTOM. Every phone row also gets the
                    // display label looked up for its key.
                    int isPubPhone = 0;
                    for (int i = 0; i < personPhones.size(); i++) {
                        RolodexItemVo tmpPhoneVo = personPhones.get(i);
                        if (null != tmpPhoneVo && !TextUtils.isEmpty(tmpPhoneVo.getKey()) && !TextUtils.isEmpty(tmpPhoneVo.getValue())) {
                            if ("personPhone".equals(tmpPhoneVo.getKey())) {
                                isPubPhone = 2;
                            } else if ("workFax".equals(tmpPhoneVo.getKey())) {
                                isPubPhone = 4;
                            } else if ("homeFax".equals(tmpPhoneVo.getKey())) {
                                isPubPhone = 5;
                            } else {
                                isPubPhone = ContactsContract.CommonDataKinds.Phone.TYPE_CUSTOM;
                            }
                            ops.add(ContentProviderOperation.newInsert(
                                    ContactsContract.Data.CONTENT_URI)
                                    .withValueBackReference(
                                            ContactsContract.Data.RAW_CONTACT_ID, 0)
                                    .withValue(ContactsContract.Contacts.Data.MIMETYPE,
                                            ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                                    .withValue(ContactsContract.CommonDataKinds.Phone.TYPE,
                                            isPubPhone)
                                    .withValue(ContactsContract.CommonDataKinds.Website.LABEL,
                                            rolodexInfoKvNameMap.get(tmpPhoneVo.getKey()))
                                    .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER,
                                            tmpPhoneVo.getValue()).build());
                        }
                    }
                }

                // 加入email
                if (null != personEmails && personEmails.size() > 0) {
                    for (int i = 0; i < personEmails.size(); i++) {
                        RolodexItemVo tmpEmailVo = personEmails.get(i);
                        if (null != tmpEmailVo && !TextUtils.isEmpty(tmpEmailVo.getKey()) && !TextUtils.isEmpty(tmpEmailVo.getValue())) {
                            // Unknown email keys keep this TYPE_HOME default, the same as
                            // personEmail.
                            int emailType = ContactsContract.CommonDataKinds.Email.TYPE_HOME;
                            if ("officeEmail".equals(tmpEmailVo.getKey())) {
                                emailType = ContactsContract.CommonDataKinds.Email.TYPE_WORK;
                            } else if ("personEmail".equals(tmpEmailVo.getKey())) {
                                emailType = ContactsContract.CommonDataKinds.Email.TYPE_HOME;
                            } else if ("otherEmail".equals(tmpEmailVo.getKey())) {
                                emailType = ContactsContract.CommonDataKinds.Email.TYPE_OTHER;
                            }
                            ops.add(ContentProviderOperation
                                    .newInsert(ContactsContract.Data.CONTENT_URI)
                                    .withValueBackReference(
                                            ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID, 0)
                                    .withValue(ContactsContract.Contacts.Data.MIMETYPE,
                                            ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE)
                                    .withValue(ContactsContract.CommonDataKinds.Email.TYPE,
                                            emailType)
                                    .withValue(ContactsContract.CommonDataKinds.Email.DATA,
                                            tmpEmailVo.getValue()).build());
                        }
                    }
                }

                // 加入单位和职位
                if (null != orgs && orgs.size() > 0) {
                    // Only the first non-empty org value and the first non-empty title value are
                    // kept; later ones are ignored. Example: org "A", org "B", title "T" gives
                    // company "A" and title "T". One organization row is added whenever orgs is
                    // non-empty, even if both strings stay empty.
                    String company = "";
                    String title = "";
                    for (int i = 0; i < orgs.size(); i++) {
                        RolodexItemVo tmpOrgVo = orgs.get(i);
                        if (null != tmpOrgVo && !TextUtils.isEmpty(tmpOrgVo.getKey()) && !TextUtils.isEmpty(tmpOrgVo.getValue())) {
                            if (company.length() == 0 && "org".equals(tmpOrgVo.getKey())) {
                                company = tmpOrgVo.getValue();
                            } else if (title.length() == 0 && "title".equals(tmpOrgVo.getKey())) {
                                title = tmpOrgVo.getValue();
                            }
                        }
                    }
                    ops.add(ContentProviderOperation
                            .newInsert(ContactsContract.Data.CONTENT_URI)
                            .withValueBackReference(
                                    ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID, 0)
                            .withValue(ContactsContract.Contacts.Data.MIMETYPE,
                                    ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE)
                            .withValue(ContactsContract.CommonDataKinds.Organization.COMPANY,
                                    company)
                            .withValue(ContactsContract.CommonDataKinds.Organization.TITLE, title)
                            .build());
                }

                // 加入网站
                if (null != websites && websites.size() > 0) {

                    for (int i = 0; i < websites.size(); i++) {
                        RolodexItemVo tmpWebVo = websites.get(i);
                        if (null != tmpWebVo && !TextUtils.isEmpty(tmpWebVo.getKey()) && !TextUtils.isEmpty(tmpWebVo.getValue())) {
                            // companyUrl maps to TYPE_WORK, otherUrl to TYPE_OTHER and every other
                            // key to TYPE_HOME, so this initial TYPE_WORK is always overwritten.
                            int webType = ContactsContract.CommonDataKinds.Website.TYPE_WORK;
                            if ("companyUrl".equals(tmpWebVo.getKey())) {
                                webType = ContactsContract.CommonDataKinds.Website.TYPE_WORK;
                            } else if ("otherUrl".equals(tmpWebVo.getKey())) {
                                webType = ContactsContract.CommonDataKinds.Website.TYPE_OTHER;
                            } else {
                                webType = ContactsContract.CommonDataKinds.Website.TYPE_HOME;
                            }
                            ops.add(ContentProviderOperation
                                    .newInsert(ContactsContract.Data.CONTENT_URI)
                                    .withValueBackReference(
                                            ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID, 0)
                                    .withValue(ContactsContract.Contacts.Data.MIMETYPE,
                                            ContactsContract.CommonDataKinds.Website.CONTENT_ITEM_TYPE)
                                    .withValue(ContactsContract.CommonDataKinds.Website.TYPE,
                                            webType)
                                    .withValue(ContactsContract.CommonDataKinds.Website.LABEL,
                                            rolodexInfoKvNameMap.get(tmpWebVo.getKey()))
                                    .withValue(ContactsContract.CommonDataKinds.Website.URL,
                                            tmpWebVo.getValue()).build());
                        }
                    }
                }

                // 加入社交信息
                if (null != socials && socials.size() > 0) {
                    for (int i = 0; i < socials.size(); i++) {
                        RolodexItemVo tmpSocVo = socials.get(i);
                        if (null != tmpSocVo && !TextUtils.isEmpty(tmpSocVo.getKey()) && !TextUtils.isEmpty(tmpSocVo.getValue())) {
                            // Only the qq key gets a built-in protocol; any other key keeps -1 and
                            // is identified by the CUSTOM_PROTOCOL and LABEL values taken from
                            // rolodexInfoKvNameMap.
                            int imType = -1;
                            if ("qq".equals(tmpSocVo.getKey())) {
                                imType = ContactsContract.CommonDataKinds.Im.PROTOCOL_QQ;
                            }

                            ops.add(ContentProviderOperation
                                    .newInsert(ContactsContract.Data.CONTENT_URI)
                                    .withValueBackReference(
                                            ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID, 0)
                                    .withValue(ContactsContract.Contacts.Data.MIMETYPE,
                                            ContactsContract.CommonDataKinds.Im.CONTENT_ITEM_TYPE)
                                    .withValue(ContactsContract.CommonDataKinds.Im.PROTOCOL,
                                            imType)
                                    .withValue(ContactsContract.CommonDataKinds.Im.CUSTOM_PROTOCOL,
                                            rolodexInfoKvNameMap.get(tmpSocVo.getKey()))
                                    .withValue(ContactsContract.CommonDataKinds.Im.LABEL,
                                            rolodexInfoKvNameMap.get(tmpSocVo.getKey()))
                                    .withValue(ContactsContract.CommonDataKinds.Im.DATA,
                                            tmpSocVo.getValue()).build());
                        }
                    }
                }

                // 加入公司注释
                if (!TextUtils.isEmpty(companyNote)) {
                    ops.add(ContentProviderOperation
                            .newInsert(ContactsContract.Data.CONTENT_URI)
                            .withValueBackReference(
                                    ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID, 0)
                            .withValue(ContactsContract.Contacts.Data.MIMETYPE,
                                    ContactsContract.CommonDataKinds.Note.CONTENT_ITEM_TYPE)
                            .withValue(ContactsContract.CommonDataKinds.Note.NOTE, companyNote).build());
                }

                ContentResolver resolver = context.getContentResolver();
                try {
                    // All rows go to the contacts provider in one applyBatch call. Any exception
                    // it throws, such as a SecurityException when contacts permission is missing,
                    // reports false to the listener instead of propagating.
                    resolver.applyBatch(ContactsContract.AUTHORITY, ops);

                    if (listener != null) {
                        // Posted to the ComponentContext handler, so the listener runs on that
                        // handler's thread rather than on the background executor.
                        ComponentContext.getInstance().getHandler().post(new Runnable() {

                            @Override
                            public void run() {
                                listener.onDataReceived(true);
                            }
                        });
                    }
                } catch (Exception e) {

                    if (listener != null) {
                        ComponentContext.getInstance().getHandler().post(new Runnable() {

                            @Override
                            public void run() {
                                listener.onDataReceived(false);
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * No schedulers are composed here and no connection check is made, so the request runs on
     * whichever thread subscribes and is attempted even when offline.
     */
    @Override
    public Completable markCardsArtificial(List<String> cardIds) {

        return Completable.create((CompletableOnSubscribe) emitter -> {
            markCardsArtificialOnServer(cardIds, emitter);
        });
    }

    /**
     * Joins the ids with commas and sends them as a single cardIds header with no body. Example:
     * ["a","b","c"] gives "a,b,c", and an empty list gives an empty header value.
     */
    private static void markCardsArtificialOnServer(List<String> cardIds, CompletableEmitter emitter) throws Exception {

        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < cardIds.size(); i++) {
            if (i == 0) {
                sb.append(cardIds.get(i));
            } else {
                sb.append("," + cardIds.get(i));
            }
        }
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.addHeader("Content-Type", "application/octet-stream");
        requestBuilder.addHeader("token", UserSession.getInstance().getToken());
        requestBuilder.addHeader("userId", UserSession.getInstance().getUserId());
        requestBuilder.addHeader("cardIds", sb.toString());
        // No method is set on the builder, so OkHttp sends a GET.
        Request request = requestBuilder.url(AppUrlConfig.CARD_SERVER_URL + "card/artificial").build();

        try {
            OkHttpClient client = new OkHttpClient();
            Response response = client.newCall(request).execute();
            // Closing before the check works because isSuccessful reads only the status code, and
            // the body is not needed.
            response.close();
            if (response.isSuccessful()) {
                emitter.onComplete();
            } else {
                emitter.onError(new AceException(response.code()));
            }

        } catch (Throwable e) {
            emitter.onError(e);
        }
    }


}
