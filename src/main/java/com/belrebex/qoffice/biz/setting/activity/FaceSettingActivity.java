/*
 * Shows whether the signed-in user has a face registered and runs face actions through a
 * FaceAuthService looked up from the router under "etasface". The starting state comes from the
 * "haveFace" intent extra. Later register, deregister and check results update the tip views
 * through showFaceStatus and post an EventFaceStatusChange on the EventBus so subscribers learn
 * the new status. Registering first asks for the camera permission. Every action does nothing when
 * the service lookup returned null, and shows a not-supported toast when the service reports no
 * face support.
 */
package com.belrebex.qoffice.biz.setting.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lib.function.callback.BiConsumer;
import com.sankuai.waimai.router.Router;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.core.eventbus.EventFaceStatusChange;
import com.belrebex.core.util.ErrorHandler;
import com.belrebex.hncy.R;
import com.belrebex.qoffice.biz.login.data.UserSession;
import com.belrebex.router.DataCallback;
import com.belrebex.router.model.FaceResultData;
import com.belrebex.router.service.FaceAuthService;
import com.tbruyelle.rxpermissions2.RxPermissions;

import de.greenrobot.event.EventBus;

/**
 * 人脸设置页面
 */
public class FaceSettingActivity extends SwipeBackActivity {

    @BindView(R.id.btn_register)
    View btnRegister;
    @BindView(R.id.btn_register2)
    View btnRegister2;

    @BindView(R.id.tv_tip)
    TextView tvTip;
    @BindView(R.id.tv_tip2)
    TextView tvTip2;

    @BindView(R.id.test_layout)
    View testLayout;

    /**
     * Initial status read from the launch intent; results from the service go straight to
     * showFaceStatus and do not write this field.
     */
    private boolean haveFace;
    /**
     * Null when the router has no matching service; each action checks this before use.
     */
    private FaceAuthService faceService;

    /**
     * Pass whether a face is already known to be registered; it only sets the initial text and
     * button state.
     */
    public static void start(Context context, boolean haveFace){
        Intent intent = new Intent(context, FaceSettingActivity.class);
        intent.putExtra("haveFace", haveFace);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_face_setting;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBack();

        // A missing extra counts as no face, so the screen opens offering registration.
        // showFaceStatus writes to the tip views and the register button, so those fields must
        // already be bound here.
        haveFace = getIntent().getBooleanExtra("haveFace", false);
        showFaceStatus(haveFace);
        faceService = (FaceAuthService) Router.getService(FaceAuthService.class, "etasface");
    }

    /**
     * Asks the service for the current registration status. On success, the result's hasFace
     * drives both the screen and the broadcast event. On failure, ErrorHandler turns the error
     * into a code and a message, and the message is shown as a toast.
     */
    private void checkFace(){
        if (faceService != null) {
            if (faceService.isSupportFace()) {
                // Every service call passes the organisation id, 0, the mobile number and a transaction id
                // taken from the service at call time.
                faceService.faceCheckStatus(this, UserSession.getInstance().getOrgId(),0, UserSession.getInstance().getMobile(),faceService.getTransactionId(), new DataCallback(){

                    @Override
                    public void onDataReceived(Object data) {
                        // The callback hands back a plain Object, which this code treats as
                        // FaceResultData.
                        onFaceCheckResult((FaceResultData) data);
                    }

                    public void onFaceCheckResult(FaceResultData faceResultData) {
                        showFaceStatus(faceResultData.hasFace);
                        EventBus.getDefault().post(new EventFaceStatusChange(faceResultData.hasFace));
                    }

                    @Override
                    public void onError(Throwable t) {
                        ErrorHandler.handleError(t, new BiConsumer<Integer, String>() {
                            @Override
                            public void accept(Integer integer, String s) {
                                showErrorMessage(integer, s);
                            }

                            public void showErrorMessage(Integer code, String message) {
                                showToast(message);
                            }
                        });
                    }
                });
            }else{
                showToast(R.string.etas_error_not_support_face);
            }
        }
    }


    /**
     * True shows the have-face text, reveals the second tip and hides the register button; false
     * shows the no-face text, hides the second tip and shows the register button.
     */
    private void showFaceStatus(boolean haveFace){
        if(haveFace){
            tvTip.setText(R.string.etas_have_face);
            tvTip2.setVisibility(View.VISIBLE);
            btnRegister.setVisibility(View.GONE);
        }else{
            tvTip.setText(R.string.etas_no_face);
            tvTip2.setVisibility(View.GONE);
            btnRegister.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({R.id.btn_register})
    public void onViewClicked() {
        // Registration starts only after the camera permission result arrives; the request runs
        // asynchronously and its result is delivered to onCameraPermission.
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions
                .request( Manifest.permission.CAMERA)
                .subscribe(this :: onCameraPermission);
    }

    /**
     * A denied permission does nothing and shows no message. The throws clause matches RxJava's
     * Consumer, whose accept may throw.
     */
    private void onCameraPermission(Boolean granted) throws Exception{
        if(granted){
            registerFace();
        }
    }

    /**
     * Runs an authentication against the registered face and only shows the raw result or the
     * error message as a toast; unlike the other actions, it changes no status and posts no event.
     */
    @OnClick(R.id.btn_1)
    public void onFaceAuthentication() {
        if (faceService != null) {
            if(faceService.isSupportFace()){
                faceService.faceAuthentication(this, UserSession.getInstance().getOrgId(),0, UserSession.getInstance().getMobile(),faceService.getTransactionId(), new DataCallback(){

                    @Override
                    public void onDataReceived(Object data) {
                        onFaceAuthenticationResult((FaceResultData) data);
                    }

                    public void onFaceAuthenticationResult(FaceResultData faceResultData) {
                        showToast(faceResultData.toString());
                    }

                    @Override
                    public void onError(Throwable t) {
                        showToast(t.getMessage());
                    }
                });
            }else{
                showToast(R.string.etas_error_not_support_face);
            }
        }
    }

    @OnClick(R.id.btn_3)
    public void onFaceCheck() {
        checkFace();
    }

    /**
     * Removes the registered face. On success, the result is toasted, the screen switches to the
     * no-face state and a false status event is posted. Errors show the throwable's message
     * directly rather than going through ErrorHandler.
     */
    @OnClick(R.id.btn_2)
    public void onFaceDeregister() {
        if (faceService != null) {
            if(faceService.isSupportFace()){
                faceService.faceDeregister(this, UserSession.getInstance().getOrgId(),0, UserSession.getInstance().getMobile(),faceService.getTransactionId(),  new DataCallback(){

                    @Override
                    public void onDataReceived(Object data) {
                        onFaceDeregisterResult((FaceResultData) data);
                    }

                    public void onFaceDeregisterResult(FaceResultData faceResultData) {
                        showToast(faceResultData.toString());
                        showFaceStatus(false);

                        EventBus.getDefault().post(new EventFaceStatusChange(false));
                    }

                    @Override
                    public void onError(Throwable t) {
                        showToast(t.getMessage());
                    }
                });
            }else{
                showToast(R.string.etas_error_not_support_face);
            }
        }
    }

    /**
     * Registers a face once the camera is allowed. Success always shows the have-face state and
     * posts a true event without reading the result, and errors go through ErrorHandler as in
     * checkFace.
     */
    private void registerFace(){
        if (faceService != null) {
            if (faceService.isSupportFace()) {
                faceService.faceRegister(this, UserSession.getInstance().getOrgId(),0, UserSession.getInstance().getMobile(),faceService.getTransactionId(), new DataCallback(){

                    @Override
                    public void onDataReceived(Object data) {
                        onFaceRegisterResult((FaceResultData) data);
                    }

                    public void onFaceRegisterResult(FaceResultData faceResultData) {
                        showFaceStatus(true);
                        EventBus.getDefault().post(new EventFaceStatusChange(true));
                    }

                    @Override
                    public void onError(Throwable t) {
                        ErrorHandler.handleError(t, new BiConsumer<Integer, String>() {
                            @Override
                            public void accept(Integer integer, String s) {
                                showErrorMessage(integer, s);
                            }

                            public void showErrorMessage(Integer code, String message) {
                                showToast(message);
                            }
                        });
                    }
                });
            }else{
                showToast(R.string.etas_error_not_support_face);
            }
        }
    }
}
