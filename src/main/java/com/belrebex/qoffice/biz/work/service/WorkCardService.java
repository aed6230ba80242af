/*
 * Exposes workbench, scene, card and unread-count requests as lazy RxJava sources behind a
 * double-checked singleton. Each public method only builds an Observable or Completable. On
 * subscription, the private helper checks connectivity and makes one blocking client call that
 * fills a fresh holder. It then emits that holder and completes on code 0, or emits an
 * AceException carrying the code otherwise. The two user workbench fetches also write every
 * returned shortcut into the app info store for the current organization, after the result has
 * been emitted, and saveOrgLayout combines two requests into one.
 */
package com.belrebex.qoffice.biz.work.service;

import com.annimon.stream.Optional;
import com.belrebex.base.component.aace.wrapper.MutableInteger;
import com.belrebex.base.core.BaseService;
import com.belrebex.base.core.db.entity.AppInfoEntity;
import com.belrebex.base.core.exception.AceException;
import com.belrebex.component.util.CollectionUtils;
import com.belrebex.core.app.AppCore;
import com.belrebex.protocol.appcenter.CardCenterServiceClient;
import com.belrebex.protocol.entpay.CarOrderServiceClient;
import com.belrebex.protocol.entpay.CurrentCarOrderVO;
import com.belrebex.protocol.entpay.Response;
import com.belrebex.protocol.homepage.CardATO;
import com.belrebex.protocol.homepage.HRequestVo;
import com.belrebex.protocol.homepage.SceneEditATO;
import com.belrebex.protocol.homepage.ShortCutVo;
import com.belrebex.protocol.homepage.WorkATO;
import com.belrebex.protocol.homepage.WorkTabEditATO;
import com.belrebex.protocol.worknum.WorkNumClient;
import com.belrebex.qoffice.biz.login.data.UserSession;
import com.belrebex.qoffice.biz.work.model.WorkData;
import com.belrebex.qoffice.biz.work.model.WorkMapper;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WorkCardService extends BaseService {

    /**
     * volatile so that the double-checked read in getInstance cannot see a partly constructed
     * instance.
     */
    private static volatile WorkCardService instance;

    private WorkCardService() {

    }

    public static WorkCardService getInstance() {
        if (instance == null) {
            synchronized (WorkCardService.class) {
                // The second check under the lock stops two racing threads from each creating an
                // instance.
                if (instance == null) {
                    instance = new WorkCardService();
                }
            }
        }

        return instance;
    }

    //获取推荐应用未读数据
    public Observable<Integer> getWorkNum(int type, long id) {
        return Observable.create(e -> requestWorkNum(type, id, e));
    }

    private void requestWorkNum(int type, long id, ObservableEmitter e) throws Exception {
        // If the connectivity check returns false, this helper emits nothing itself and makes no
        // request.
        if (isThereInternetConnection(e)) {
            MutableInteger workNum = new MutableInteger();
            // type and id are passed through unchanged. The client stores the count in workNum,
            // which is read only when the code is 0.
            int code = WorkNumClient.get().getNum(type, id, workNum);
            if (code == 0) {
                e.onNext(workNum.get());
                e.onComplete();
            } else {
                e.onError(new AceException(code));
            }
        }
    }

    //获取用户版工作台数据
    public Observable<Optional<WorkATO>> getUserWorkCards(HRequestVo vo) {
        // Optional.empty() stands for "unchanged", so callers can tell it apart from new data
        // without emitting null, which RxJava does not accept as an item.
        return Observable.create(e -> fetchUserWorkCards(vo, e));
    }

    private void fetchUserWorkCards(HRequestVo vo, ObservableEmitter e) throws Exception {
        if (isThereInternetConnection(e)) {
            WorkATO workATO = new WorkATO();
            int code = CardCenterServiceClient.get().getWorkCardsUserV628(vo, workATO);
            if (code == 0) {
                // Example: hpVer 5 with a returned version of 5 emits Optional.empty() and leaves the
                // stored app infos untouched. A returned version of 6 emits Optional.of(workATO) and
                // saves all shortcuts.
                if (vo.getHpVer() == workATO.getVersion()) {
                    e.onNext(Optional.empty());
                    e.onComplete();
                } else {
                    // Emission and completion come before the app infos are saved, so subscribers
                    // receive the data without waiting on the database write. That write still
                    // runs afterwards, on the same thread inside this callback.
                    e.onNext(Optional.of(workATO));
                    e.onComplete();
                    //保存所有应用
                    List<AppInfoEntity> list = WorkMapper.INSTANCE.shortcutsToEntities(workATO.getAllShortcuts(), UserSession.getInstance().getCurrentOrgId());
                    AppCore.getInstance().getAppInfoManager().saveAppInfos(list, 1);
                }
            } else {
                e.onError(new AceException(code));
            }
        }
    }

    //获取用户版工作台数据
    public Observable<Optional<WorkATO>> getUserEduWorkCards(HRequestVo vo) {
        return Observable.create(e -> fetchUserEduWorkCards(vo, e));
    }

    private void fetchUserEduWorkCards(HRequestVo vo, ObservableEmitter e) throws Exception {
        if (isThereInternetConnection(e)) {
            WorkATO workATO = new WorkATO();
            int code = CardCenterServiceClient.get().getWorkCardsUserEduV628(vo, workATO);
            if (code == 0) {
                // The edu variant has no version check. An empty card list is what yields Optional.empty().
                if (CollectionUtils.isEmpty(workATO.getCards())) {
                    e.onNext(Optional.empty());
                    e.onComplete();
                } else {
                    e.onNext(Optional.of(workATO));
                    e.onComplete();
                    //保存所有应用
                    List<AppInfoEntity> list = WorkMapper.INSTANCE.shortcutsToEntities(workATO.getAllShortcuts(), UserSession.getInstance().getCurrentOrgId());
                    AppCore.getInstance().getAppInfoManager().saveAppInfos(list, 1);
                }
            } else {
                e.onError(new AceException(code));
            }
        }
    }

    //查询用户是否有车辆订单
    public Observable<CurrentCarOrderVO> getCurrentCarOrder() {
        return Observable.create(e -> fetchCurrentCarOrder(e));
    }

    private void fetchCurrentCarOrder(ObservableEmitter e) throws Exception {
        if (isThereInternetConnection(e)) {
            CurrentCarOrderVO currentCarOrderVO = new CurrentCarOrderVO();
            Response response = new Response();
            int code = CarOrderServiceClient.get().queryCurrentCarOrderAction(currentCarOrderVO, response);
            // Success needs both a 0 code and a successful response. For example, code 0 with
            // getSuccess() false still emits AceException(0), so callers cannot treat code 0 alone
            // as success.
            if (code == 0 && response.getSuccess()) {
                e.onNext(currentCarOrderVO);
                e.onComplete();
            } else {
                e.onError(new AceException(code));
            }
        }
    }

    //获取工作台未读数
    public Observable<Integer> getWorkDataNum(WorkData workData) {
        return Observable.create(e -> fetchWorkDataNum(workData, e));
    }

    private void fetchWorkDataNum(WorkData workData, ObservableEmitter e) throws Exception {
        if (isThereInternetConnection(e)) {
            MutableInteger workNum = new MutableInteger();
            // Unlike getWorkNum, the first argument here is the work item's data id and the second
            // is always the logged-in user's id from UserSession.
            int code = WorkNumClient.get().getNum(workData.getDataId(), UserSession.getInstance().getUserId(), workNum);
            if (code == 0) {
                e.onNext(workNum.get());
                e.onComplete();
            } else {
                e.onError(new AceException(code));
            }
        }
    }

    //保存Hyh快捷方式顺序
    public Completable saveHyhSequence(HRequestVo vo, ArrayList<CardATO> lists) {
        return Completable.create(e -> pushHyhSequence(vo, lists, e));
    }

    private void pushHyhSequence(HRequestVo vo, ArrayList<CardATO> lists, CompletableEmitter e) throws Exception{
        if (isThereInternetConnection(e)) {
            // The list is sent as given, with no mapping or copy here.
            int code = CardCenterServiceClient.get().saveHyhShortcutSequence(vo, lists);
            if (code == 0) {
                e.onComplete();
            } else {
                e.onError(new AceException(code));
            }
        }
    }

    //获取工作台Tab编辑项目
    public Observable<WorkTabEditATO> getWorkTabEdit(HRequestVo vo) {
        return Observable.create(e -> fetchWorkTabEdit(vo, e));
    }

    private void fetchWorkTabEdit(HRequestVo vo, ObservableEmitter e) throws Exception {
        if (isThereInternetConnection(e)) {
            WorkTabEditATO workTabEditATO = new WorkTabEditATO();
            int code = CardCenterServiceClient.get().getWorkTabEditATOV627(vo, workTabEditATO);
            if (code == 0) {
                e.onNext(workTabEditATO);
                e.onComplete();
            } else {
                e.onError(new AceException(code));
            }
        }
    }

    //开关公告
    public Observable<Boolean> setAnnounceOpen(HRequestVo vo, boolean isOpen) {
        // Emits true only after the server accepts the change, and a rejected request becomes an
        // error, so the Boolean is never false.
        return Observable.create(e -> pushAnnounceOpen(vo, isOpen, e));
    }

    private void pushAnnounceOpen(HRequestVo vo, boolean isOpen, ObservableEmitter e) throws Exception {
        if (isThereInternetConnection(e)) {
            int code = CardCenterServiceClient.get().openOrCloseAnnounceV627(vo, isOpen);
            if (code == 0) {
                e.onNext(true);
                e.onComplete();
            } else {
                e.onError(new AceException(code));
            }
        }
    }

    //拉取团队场景编辑卡片
    public Observable<SceneEditATO> getSceneEdit(HRequestVo vo) {
        return Observable.create(e -> fetchSceneEdit(vo, e));
    }

    private void fetchSceneEdit(HRequestVo vo, ObservableEmitter e) throws Exception {
        if (isThereInternetConnection(e)) {
            SceneEditATO sceneEditATO = new SceneEditATO();
            // The client fills sceneEditATO in place. On a failing code it is dropped and never
            // emitted.
            int code = CardCenterServiceClient.get().getOrgSceneEditCardsV628(vo, sceneEditATO);
            if (code == 0) {
                e.onNext(sceneEditATO);
                e.onComplete();
            } else {
                e.onError(new AceException(code));
            }
        }
    }

    //拉取常用组件编辑卡片
    public Observable<List<CardATO>> getCommonUtilsCards(HRequestVo vo) {
        return Observable.create(e -> fetchCommonUtilsCards(vo, e));
    }

    private void fetchCommonUtilsCards(HRequestVo vo, ObservableEmitter e) throws Exception {
        if (isThereInternetConnection(e)) {
            ArrayList<CardATO> cardATOS = new ArrayList<>();
            int code = CardCenterServiceClient.get().getEditCommonUtilsCardsV627(vo, cardATOS);
            if (code == 0) {
                e.onNext(cardATOS);
                e.onComplete();
            } else {
                e.onError(new AceException(code));
            }
        }
    }

    //保存团队常用组件
    public Completable saveOrgCommonUtils(HRequestVo vo, ArrayList<ShortCutVo> seqList) {
        return Completable.create(e -> pushOrgCommonUtils(vo, seqList, e));
    }

    private void pushOrgCommonUtils(HRequestVo vo, ArrayList<ShortCutVo> seqList, CompletableEmitter e) throws Exception {
        if (isThereInternetConnection(e)) {
            int code = CardCenterServiceClient.get().saveOrgCommonUtilsV627(vo, seqList);
            if (code == 0) {
                e.onComplete();
            } else {
                e.onError(new AceException(code));
            }
        }
    }

    //保存组件卡片
    public Completable saveOrgCard(HRequestVo vo, CardATO card) {
        return Completable.create(e -> pushOrgCard(vo, card, e));
    }

    private void pushOrgCard(HRequestVo vo, CardATO card, CompletableEmitter e) throws Exception{
        if (isThereInternetConnection(e)) {
            int code = CardCenterServiceClient.get().saveOrgCardV627(vo, card);
            if (code == 0) {
                e.onComplete();
            } else {
                e.onError(new AceException(code));
            }
        }
    }

    //删除组件卡片
    public Completable deleteOrgCard(HRequestVo vo, long cardId){
        return Completable.create(e -> pushDeleteOrgCard(vo, cardId, e));
    }

    private void pushDeleteOrgCard(HRequestVo vo, long cardId, CompletableEmitter e) throws Exception{
        if (isThereInternetConnection(e)) {
            int code = CardCenterServiceClient.get().deleteOrgCardV627(vo, cardId);
            if (code == 0) {
                e.onComplete();
            } else {
                e.onError(new AceException(code));
            }
        }
    }

    //团队保存场景卡片和场景展示方式
    public Completable saveOrgLayout(HRequestVo vo, ArrayList<CardATO> cards, int showType) {
        // Completable.merge subscribes to both saves together, so the scene cards request and the
        // show type request run in no set order. The merged Completable completes after both
        // complete, and the first error ends it and disposes the other. Each part still runs its
        // own connectivity check.
        List<Completable> list = Arrays.asList(saveOrgSceneCards(vo, cards), saveSceneShowType(vo, showType));
        return Completable.merge(list);
    }

    //保存团队场景卡片
    public Completable saveOrgSceneCards(HRequestVo vo, ArrayList<CardATO> cardATOS) {
        return Completable.create(e -> pushOrgSceneCards(vo, cardATOS, e));
    }

    private void pushOrgSceneCards(HRequestVo vo, ArrayList<CardATO> cardATOS, CompletableEmitter e) throws Exception{
        if (isThereInternetConnection(e)) {
            int code = CardCenterServiceClient.get().saveOrgSceneCardsV627(vo, cardATOS);
            if (code == 0) {
                e.onComplete();
            } else {
                e.onError(new AceException(code));
            }
        }
    }

    //保存场景展示方式
    public Completable saveSceneShowType(HRequestVo vo, int showType) {
        return Completable.create(e -> pushSceneShowType(vo, showType, e));
    }

    private void pushSceneShowType(HRequestVo vo, int showType, CompletableEmitter e) throws Exception{
        if (isThereInternetConnection(e)) {
            // showType is forwarded unchanged, with no range check here.
            int code = CardCenterServiceClient.get().saveSceneShowTypeV628(vo, showType);
            if (code == 0) {
                e.onComplete();
            } else {
                e.onError(new AceException(code));
            }
        }
    }

    //获取APP卡片编辑项
    public Observable<ArrayList<CardATO>> getAppEditCards(HRequestVo vo){
        return Observable.create(e -> fetchAppEditCards(vo, e));
    }

    private void fetchAppEditCards(HRequestVo vo, ObservableEmitter e) throws Exception{
        if (isThereInternetConnection(e)) {
            ArrayList<CardATO> cardATOS = new ArrayList<>();
            int code = CardCenterServiceClient.get().getAppEditCardsV627(vo,cardATOS);
            if (code == 0) {
                e.onNext(cardATOS);
                e.onComplete();
            } else {
                e.onError(new AceException(code));
            }
        }
    }

    //保存显示的APP卡片以及顺序
    public Completable saveAppVisibleCards(HRequestVo vo, ArrayList<CardATO> cardATOS) {
        return Completable.create(e ->  pushAppVisibleCards(vo, cardATOS, e));
    }

    private void pushAppVisibleCards(HRequestVo vo, ArrayList<CardATO> cardATOS, CompletableEmitter e) throws Exception{
        if (isThereInternetConnection(e)) {
            int code = CardCenterServiceClient.get().saveAppVisibleInCardsV627(vo, cardATOS);
            if (code == 0) {
                e.onComplete();
            } else {
                e.onError(new AceException(code));
            }
        }
    }

    //获取消息页快捷入口
    public Observable<List<ShortCutVo>> getMessageTabShortcuts(HRequestVo vo) {
        return Observable.create(e -> fetchMessageTabShortcuts(vo, e));
    }

    private void fetchMessageTabShortcuts(HRequestVo vo, ObservableEmitter e) throws Exception {
        if (isThereInternetConnection(e)) {
            WorkATO workATO = new WorkATO();
            int code = CardCenterServiceClient.get().getMessageTabCardsV627(vo, workATO);
            if (code == 0) {
                // A null shortcut list from the server is replaced with an empty list, since
                // emitting null would make RxJava signal an error instead.
                e.onNext(workATO.getAllShortcuts() == null ? new ArrayList<ShortCutVo>() : workATO.getAllShortcuts());
                e.onComplete();
            } else {
                e.onError(new AceException(code));
            }
        }
    }
}
