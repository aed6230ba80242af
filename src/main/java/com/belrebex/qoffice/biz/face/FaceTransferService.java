/*
 * A router-registered service that wraps two blocking FaceTransferClient calls in Observables. One
 * reports whether the user's face status is set across their organizations, and the other relays a
 * face registration message. Each call first checks the connection through
 * isThereInternetConnection(emitter); when that returns false, this code emits nothing itself. A
 * result code of 0 means success, and any other code becomes an AceException carrying that code
 * and the ErrorMsg text.
 */
package com.belrebex.qoffice.biz.face;

import com.sankuai.waimai.router.annotation.RouterService;
import com.belrebex.base.core.BaseService;
import com.belrebex.base.core.exception.AceException;
import com.belrebex.component.util.CollectionUtils;
import com.belrebex.protocol.facetransfer.AppReqFaceDTO;
import com.belrebex.protocol.facetransfer.AppRespFaceDTO;
import com.belrebex.protocol.facetransfer.ErrorMsg;
import com.belrebex.protocol.facetransfer.FaceTransferClient;
import com.belrebex.protocol.facetransfer.ReqUserFaceStatusDTO;
import com.belrebex.protocol.facetransfer.RespUserFaceStatusDTO;
import com.belrebex.qoffice.biz.login.data.UserSession;
import com.belrebex.router.service.FaceRegisterService;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.List;

@RouterService
public class FaceTransferService extends BaseService implements FaceRegisterService {
    /**
     * Emits true only for status 1 and false for any other value. With no organization ids it
     * errors with code -1 and makes no request.
     */
    public Observable<Boolean> getUserFaceStatus() {
        return Observable.create((ObservableOnSubscribe<Boolean>) emitter -> {
            if (isThereInternetConnection(emitter)) {
                List<Long> orgIdList = UserSession.getInstance().getOrgIds();
                ReqUserFaceStatusDTO reqUserFaceStatusDTO = new ReqUserFaceStatusDTO();
                if(CollectionUtils.isNotEmpty(orgIdList)){
                    reqUserFaceStatusDTO.setOrgIds(new ArrayList<>(orgIdList));
                    RespUserFaceStatusDTO respUserFaceStatusDTO = new RespUserFaceStatusDTO();
                    ErrorMsg errorMsg = new ErrorMsg();
                    int res = FaceTransferClient.get().getUserFaceStatus(reqUserFaceStatusDTO, respUserFaceStatusDTO, errorMsg);
                    if (res == 0) {
                        emitter.onNext(respUserFaceStatusDTO.getStatus() == 1);
                        emitter.onComplete();
                    } else {
                        emitter.onError(new AceException(res, errorMsg.getMsg()));
                    }
                }else{
                    emitter.onError(new AceException(-1," orgIds is empty"));
                }
            }
        });
    }

    @Override
    public Observable<String> getFaceRegisterMsg(final long orgId, final int operateType, final String actionName, final String message) {
        return Observable.create((ObservableOnSubscribe<String>) emitter -> {
            if (isThereInternetConnection(emitter)) {
                AppReqFaceDTO appReqFaceDTO = new AppReqFaceDTO();
                appReqFaceDTO.setOrgId(orgId);
                appReqFaceDTO.setSupplierType(0);
                appReqFaceDTO.setOperateType(operateType);
                appReqFaceDTO.setMessage(message);
                appReqFaceDTO.setActionName(actionName);
                AppRespFaceDTO appRespFaceDTO = new AppRespFaceDTO();
                ErrorMsg errorMsg = new ErrorMsg();
                int res = FaceTransferClient.get().faceReqTransfer(appReqFaceDTO, appRespFaceDTO, errorMsg);
                if (res == 0) {
                    emitter.onNext(appRespFaceDTO.getMessage());
                    emitter.onComplete();
                } else {
                    emitter.onError(new AceException(res, errorMsg.getMsg()));
                }

            }
        });
    }
}
