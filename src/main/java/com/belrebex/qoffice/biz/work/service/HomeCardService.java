/*
 * Wraps the card-center client calls for editing the workbench's common apps, cards and scenes as
 * RxJava sources, behind a lazily built singleton. Each public method only defines an Observable
 * or Completable, and the blocking client call runs when it is subscribed, on whatever thread that
 * subscription uses. Every fetch fills a fresh holder in place. A return code of 0 emits the
 * holder and completes, while any other code becomes an AceException carrying that code. Scene
 * cards pass through WorkMapper in both directions, between CardATO and HomeCardVo.
 */
package com.belrebex.qoffice.biz.work.service;

import com.belrebex.base.core.BaseService;
import com.belrebex.base.core.exception.AceException;
import com.belrebex.protocol.appcenter.CardCenterServiceClient;
import com.belrebex.protocol.homepage.CardATO;
import com.belrebex.protocol.homepage.HRequestVo;
import com.belrebex.protocol.homepage.ShortCutVo;
import com.belrebex.protocol.homepage.VisibleSetting;
import com.belrebex.qoffice.biz.work.model.HomeCardVo;
import com.belrebex.qoffice.biz.work.model.WorkMapper;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.ArrayList;
import java.util.List;

public class HomeCardService extends BaseService {
    /**
     * volatile so that a thread reading a non-null value in getInstance's double-checked locking
     * sees a fully constructed instance.
     */
    private static volatile HomeCardService instance;

    private HomeCardService() {
    }

    public static HomeCardService getInstance() {
        if (instance == null) {
            synchronized (HomeCardService.class) {
                // Checked again inside the lock because another thread may have created the
                // instance between the first check and taking the lock.
                if (instance == null) {
                    instance = new HomeCardService();
                }
            }
        }
        return instance;
    }

    //获取工作台常用应用编辑项
    public Observable<List<ShortCutVo>> getShortCuts(HRequestVo orgId){
        return Observable.create(emitter -> this.fetchShortCuts(orgId,emitter));
    }

    private void fetchShortCuts(HRequestVo orgId, ObservableEmitter emitter)throws Exception{
        // When the connectivity check returns false, this method emits nothing itself and the
        // client is never called.
        if (isThereInternetConnection(emitter)) {
            ArrayList<ShortCutVo> list = new ArrayList<>();
            // The client writes its result into list and returns a status code. The list is
            // emitted only when the code is 0; on any other code the subscriber gets only the
            // error.
            int code = CardCenterServiceClient.get().getAllAppsEdit(orgId,list);
            if (code == 0) {
                emitter.onNext(list);
                emitter.onComplete();
            } else {
                emitter.onError(new AceException(code));
            }
        }
    }

    //获取APP可见设置
    public Observable<VisibleSetting> getVisibleSetting(HRequestVo orgId, ShortCutVo shortCutVo){
        return Observable.create(emitter -> fetchVisibleSetting(orgId,shortCutVo,emitter));
    }

    private void fetchVisibleSetting(HRequestVo orgId,ShortCutVo shortCutVo,ObservableEmitter emitter)throws Exception {
        if (isThereInternetConnection(emitter)) {
            VisibleSetting visibleSetting = new VisibleSetting();
            // visibleSetting starts blank and is filled in by the client. It is discarded on a
            // non-zero code.
            int code = CardCenterServiceClient.get().getAppVisibleSetting(orgId, shortCutVo, visibleSetting);
            if (code == 0) {
                emitter.onNext(visibleSetting);
                emitter.onComplete();
            } else {
                emitter.onError(new AceException(code));
            }
        }
    }

    //获取工作台常用组件编辑项
    public Observable<List<CardATO>> getWorkCards(HRequestVo orgId){
        return Observable.create(emitter -> this.fetchWorkCards(orgId,emitter));
    }

    private void fetchWorkCards(HRequestVo orgId, ObservableEmitter emitter)throws Exception{
        if (isThereInternetConnection(emitter)) {
            ArrayList<CardATO> list = new ArrayList<>();
            int code = CardCenterServiceClient.get().getWorkCardsToEdit(orgId,list);
            if (code == 0) {
                emitter.onNext(list);
                emitter.onComplete();
            } else {
                emitter.onError(new AceException(code));
            }
        }
    }

    //保存工作台常用应用
    public Completable saveCommonTools(HRequestVo orgId, List<ShortCutVo> cards){
        return Completable.create(emitter -> pushCommonTools(orgId,cards,emitter));
    }

    private void pushCommonTools(HRequestVo orgId, List<ShortCutVo> cards,CompletableEmitter emitter)throws Exception{
        if (isThereInternetConnection(emitter)) {
            // A new ArrayList copy of cards is handed to the client, not the caller's list itself.
            int code = CardCenterServiceClient.get().editCommonTools(orgId,new ArrayList<>(cards));
            if (code == 0) {
                emitter.onComplete();
            } else {
                emitter.onError(new AceException(code));
            }
        }
    }

    //获取工作台场景编辑项
    public Observable<List<HomeCardVo>> getHomeCards(HRequestVo orgId){
        return Observable.create(emitter -> this.fetchHomeCards(orgId,emitter));
    }

    private void fetchHomeCards(HRequestVo orgId, ObservableEmitter emitter)throws Exception{
        if (isThereInternetConnection(emitter)) {
            ArrayList<CardATO> list = new ArrayList<>();
            int code = CardCenterServiceClient.get().getWorkCardScenes(orgId,list);
            if (code == 0) {
                // The raw CardATO list is converted to HomeCardVo before emission, so subscribers
                // never see the protocol type.
                emitter.onNext(WorkMapper.INSTANCE.cardsToVos(list));
                emitter.onComplete();
            } else {
                emitter.onError(new AceException(code));
            }
        }
    }

    //保存工作台场景方案
    public Completable saveHomeCards(HRequestVo orgId, List<HomeCardVo> cards){
        return Completable.create(emitter -> pushHomeCards(orgId, cards,emitter));
    }

    private void pushHomeCards(HRequestVo orgId, List<HomeCardVo> cards,CompletableEmitter emitter)throws Exception{
        if (isThereInternetConnection(emitter)) {
            // The reverse mapping turns the HomeCardVo edits back into CardATO entries before
            // saving. An exception thrown there is raised inside create, so it reaches the
            // subscriber as an error.
            int code = CardCenterServiceClient.get().saveWorkCardScenes(orgId,WorkMapper.INSTANCE.vosToCards(cards));
            if (code == 0) {
                emitter.onComplete();
            } else {
                emitter.onError(new AceException(code));
            }
        }
    }
}
