/*
 * Drives face authentication, registration, enrolment-status checks and deregistration as
 * exchanges between a per-call SDK object and the face register service. Each operation first asks
 * its SDK object (FaceAuthenticator, FaceProcessor, FaceRegistrar or FaceDeregistration) for an
 * init message and stops with onError if the code is not "0". Otherwise it posts that message to a
 * service path and feeds the reply back into the same object. Authentication and registration make
 * two round trips, the second carrying what the SDK produced from the first reply, while the
 * status check and deregistration make one. Requests run on the io scheduler, and SDK reply
 * handling and the final DataCallback call run on the Android main thread.
 */
package com.valmeza.activity.face;

import com.valmeza.etasface.FaceSdk;
import com.valmeza.etasface.bean.FaceBaseInfo;
import com.valmeza.etasface.bean.FaceResponse;
import com.valmeza.etasface.bean.FaceResult;
import com.valmeza.etasface.business.FaceAuthenticator;
import com.valmeza.etasface.business.FaceDeregistration;
import com.valmeza.etasface.business.FaceProcessor;
import com.valmeza.etasface.business.FaceRegistrar;
import com.valmeza.etasface.business.FaceResultCallback;
import com.valmeza.etasface.config.FaceRegisterModes;
import com.belrebex.router.DataCallback;
import com.belrebex.router.ServiceHub;
import com.belrebex.router.exception.EtasException;
import com.belrebex.router.model.FaceResultData;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

/**
 * Holds no fields: all state for an operation lives in the SDK object created inside each method
 * and captured by its anonymous callbacks.
 */
public class FaceOperations implements FaceApi {
    @Override
    public boolean checkSupport() {
        // Support depends only on this FaceSdk check; no enrolment or registration state is read.
        return FaceSdk.isSdkAtLeastM();
    }

    @Override
    public void authenticate(final long requestId, final int auth_mode, final FaceBaseInfo faceBaseInfo, final DataCallback dataCallback) {
        // The object that produces the init message is the same one that later handles the
        // face/authInit reply, so it must stay shared across the whole chain.
        final FaceAuthenticator authenticator = new FaceAuthenticator(faceBaseInfo);
        FaceResult faceResult = authenticator.initAuth();
        // Any code other than "0" aborts before a network call is made. The SDK's code and message
        // are wrapped together with the transaction id so the caller can tie the error to this
        // request.
        if (!"0".equals(faceResult.getCode())) {
            dataCallback.onError(new EtasException(faceResult.getCode(),faceBaseInfo.getTransactionId(),faceResult.getMessage()));
            return;
        }
        // First round trip: the init message is posted to face/authInit on an io thread.
        // observeOn(mainThread) then makes the following flatMap, and with it the SDK's reply
        // handling, run on the main thread.
        ServiceHub.getFaceRegisterService().getFaceRegisterMsg(requestId, auth_mode, "face/authInit", faceResult.getMessage()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).flatMap(new Function() {
            @Override
            public Object apply(Object response) throws Exception {
                // Function is used as a raw type, so this cast assumes the service emits a String.
                // Any other type throws ClassCastException inside flatMap, which ends in the error
                // consumer below.
                return toAuthResult((String) response);
            }

            public ObservableSource<String> toAuthResult(final String response) throws Exception {
                // Wraps the callback-based handleAuthResponse in an Observable so its outcome
                // joins the chain. A "0" result emits the SDK's message as the body of the next
                // request, and any other code fails the chain with an EtasException that reaches
                // handleError.
                return Observable.create(new ObservableOnSubscribe<String>() {
                    @Override
                    public void subscribe(final ObservableEmitter<String> emitter) throws Exception {
                        authenticator.handleAuthResponse(response, new FaceResultCallback() {
                            @Override
                            public void onResult(FaceResult result) {
                                if ("0".equals(result.getCode())) {
                                    String body = result.getMessage();
                                    emitter.onNext(body);
                                } else {
                                    emitter.onError(new EtasException(result.getCode(),faceBaseInfo.getTransactionId(),result.getMessage()));
                                }
                            }
                        });
                    }
                });
            }
        }).observeOn(Schedulers.io()).flatMap(new Function() {
            @Override
            public Object apply(Object response) throws Exception {
                return requestAuthMsg((String) response);
            }

            // Second round trip: the body built from the authInit reply is posted to face/auth.
            // The observeOn(io) just before this flatMap moves the request back off the main
            // thread.
            public ObservableSource<String> requestAuthMsg(String response) throws Exception {
                return ServiceHub.getFaceRegisterService().getFaceRegisterMsg(requestId, auth_mode, "face/auth", response);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
            @Override
            public void accept(Object obj) throws Exception {
                handleResponse((String) obj);
            }

            // Only the server code F0000 counts as success. It yields a FaceResultData holding the
            // transaction id with isSuccess true, and no further SDK check is made here, unlike
            // register.
            public void handleResponse(String response) throws Exception {
                // If parsing fails or getFace() is null, the thrown exception is routed by
                // RxJava's lambda subscriber to the error consumer. The caller then still hears
                // back, through onError.
                FaceResponse faceResponse = FaceResponse.fromJson(response);
                final String code = faceResponse.getFace().getCode();
                if ("F0000".equals(code)) {
                    FaceResultData data = new FaceResultData(faceBaseInfo.getTransactionId());
                    data.isSuccess = true;
                    dataCallback.onDataReceived(data);
                } else {
                    dataCallback.onError(new EtasException(code,faceBaseInfo.getTransactionId(),faceResponse.getFace().getMessage()));
                }
            }
        }, new Consumer() {
            @Override
            public void accept(Object obj) throws Exception {
                handleError((Throwable) obj);
            }

            // Receives network failures, EtasExceptions emitted from the SDK callback and
            // exceptions thrown in the steps above, and passes each one unchanged to the caller.
            public void handleError(Throwable err) throws Exception {
                dataCallback.onError(err);
            }
        });
    }

    @Override
    public void register(final long requestId, final int auth_mode, final FaceBaseInfo faceBaseInfo, final DataCallback<FaceResultData> dataCallback) {
        // The registration mode is set on faceBaseInfo before the FaceProcessor is built from it
        // and before the init message is created.
        faceBaseInfo.setMode(FaceRegisterModes.RegisterMode.FACE_REGISTER_MODE);
        final FaceProcessor processor = new FaceProcessor(faceBaseInfo);
        // Works as in authenticate: a non-"0" code stops here with onError and nothing is sent.
        FaceResult faceResult = processor.createRegisterInit();
        if (!"0".equals(faceResult.getCode())) {
            dataCallback.onError(new EtasException(faceResult.getCode(),faceBaseInfo.getTransactionId(),faceResult.getMessage()));
            return;
        }
        // Registration has the same two-trip shape, going through face/registerInit and then
        // face/register. The first reply is given to processor.handleRegisterResponse on the main
        // thread.
        ServiceHub.getFaceRegisterService().getFaceRegisterMsg(requestId, auth_mode, "face/registerInit", faceResult.getMessage()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).flatMap(new Function() {
            @Override
            public Object apply(Object response) throws Exception {
                return toRegisterResult((String) response);
            }

            public ObservableSource<String> toRegisterResult(final String response) throws Exception {
                return Observable.create(new ObservableOnSubscribe<String>() {
                    @Override
                    public void subscribe(final ObservableEmitter<String> emitter) throws Exception {
                        processor.handleRegisterResponse(response, new FaceResultCallback() {
                            @Override
                            public void onResult(FaceResult result) {
                                // A "0" result supplies the body posted to face/register, and any
                                // other code ends the chain through handleError.
                                if ("0".equals(result.getCode())) {
                                    String body = result.getMessage();
                                    emitter.onNext(body);
                                } else {
                                    emitter.onError(new EtasException(result.getCode(),faceBaseInfo.getTransactionId(),result.getMessage()));
                                }
                            }
                        });
                    }
                });
            }
        }).observeOn(Schedulers.io()).flatMap(new Function() {
            @Override
            public Object apply(Object response) throws Exception {
                return requestRegisterMsg((String) response);
            }

            public ObservableSource<String> requestRegisterMsg(String response) throws Exception {
                return ServiceHub.getFaceRegisterService().getFaceRegisterMsg(requestId, auth_mode, "face/register", response);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
            @Override
            public void accept(Object response) throws Exception {
                handleResponse((String) response);
            }

            public void handleResponse(String response) throws Exception {
                FaceResponse faceResponse = FaceResponse.fromJson(response);
                final String code = faceResponse.getFace().getCode();
                // A server F0000 is not enough on its own. The full reply is also passed to
                // processor.handleAuthResponse, and success is reported only when that local check
                // returns "0" as well. A failure can therefore carry either the server's code or
                // the SDK's code.
                if ("F0000".equals(code)) {
                    FaceResult faceResult = processor.handleAuthResponse(response);
                    if ("0".equals(faceResult.getCode())) {
                        FaceResultData data = new FaceResultData(faceBaseInfo.getTransactionId());
                        data.isSuccess = true;
                        dataCallback.onDataReceived(data);
                    } else {
                        dataCallback.onError(new EtasException(faceResult.getCode(), faceBaseInfo.getTransactionId(), faceResult.getMessage()));
                    }
                } else {
                    dataCallback.onError(new EtasException(code, faceBaseInfo.getTransactionId(), faceResponse.getFace().getMessage()));
                }
            }
        }, new Consumer() {
            @Override
            public void accept(Object err) throws Exception {
                handleError((Throwable) err);
            }

            public void handleError(Throwable err) throws Exception {
                dataCallback.onError(err);
            }
        });
    }

    @Override
    public void checkStatus(final long requestId, final int auth_mode, final FaceBaseInfo faceBaseInfo, final DataCallback<FaceResultData> dataCallback) {
        // The status check makes a single round trip: prepareCapture builds the face/cap message
        // and checkFaceStatus interprets the reply.
        final FaceRegistrar registrar = new FaceRegistrar(faceBaseInfo);
        FaceResult result = registrar.prepareCapture();
        if (!"0".equals(result.getCode())) {
            // Code "3" from prepareCapture is not an error here. It is reported as a successful
            // result with hasFace false, and no request is sent. Every other non-"0" code goes to
            // onError.
            if ("3".equals(result.getCode())) {
                FaceResultData data = new FaceResultData(faceBaseInfo.getTransactionId());
                data.hasFace = false;
                data.isSuccess = true;
                dataCallback.onDataReceived(data);
            } else {
                dataCallback.onError(new EtasException(result.getCode(),faceBaseInfo.getTransactionId(),result.getMessage()));
            }
            return;
        }
        // With only one request there is no flatMap. The subscriber runs on the main thread after
        // the call made on an io thread.
        ServiceHub.getFaceRegisterService().getFaceRegisterMsg(requestId, auth_mode, "face/cap", result.getMessage()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
            @Override
            public void accept(Object response) throws Exception {
                handleResponse((String) response);
            }

            public void handleResponse(String response) throws Exception {
                FaceResponse faceResponse = FaceResponse.fromJson(response);
                final String code = faceResponse.getFace().getCode();
                // After F0000 the local check's outcome is always delivered through
                // onDataReceived, never onError. A "0" gives hasFace and isSuccess true, and
                // anything else gives both false with the SDK's message in msg.
                if ("F0000".equals(code)) {
                    FaceResult result = registrar.checkFaceStatus(response);
                    FaceResultData data = new FaceResultData(faceBaseInfo.getTransactionId());
                    if ("0".equals(result.getCode())) {
                        data.hasFace = true;
                        data.isSuccess = true;
                        dataCallback.onDataReceived(data);
                    } else {
                        data.hasFace = false;
                        data.isSuccess = false;
                        data.msg=result.getMessage();
                        dataCallback.onDataReceived(data);
                    }
                } else if ("F0002".equals(code)) {
                    FaceResultData data = new FaceResultData(faceBaseInfo.getTransactionId());
                    data.hasFace = false;
                    data.isSuccess = true;
                    data.msg=faceResponse.getFace().getMessage();
                    dataCallback.onDataReceived(data);
                } else {
                    // Only server codes other than F0000 and F0002 reach onError on this path.
                    dataCallback.onError(new EtasException(code,faceBaseInfo.getTransactionId(),faceResponse.getFace().getMessage()));
                }
            }
        }, new Consumer() {
            @Override
            public void accept(Object err) throws Exception {
                handleError((Throwable) err);
            }

            public void handleError(Throwable err) throws Exception {
                dataCallback.onError(err);
            }
        });
    }

    @Override
    public void deregister(final long requestId, final int auth_mode, final FaceBaseInfo faceBaseInfo, final DataCallback<FaceResultData> dataCallback) {
        // Deregistration follows the single-trip shape of checkStatus through face/unregister.
        // Unlike checkStatus, every failure, local or from the server, goes to onError.
        final FaceDeregistration deregistration = new FaceDeregistration(faceBaseInfo);
        FaceResult result = deregistration.deregisterInit();
        if (!"0".equals(result.getCode())) {
            dataCallback.onError(new EtasException(result.getCode(), faceBaseInfo.getTransactionId(), result.getMessage()));
            return;
        }
        ServiceHub.getFaceRegisterService().getFaceRegisterMsg(requestId, auth_mode, "face/unregister", result.getMessage()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
            @Override
            public void accept(Object response) throws Exception {
                handleResponse((String) response);
            }

            public void handleResponse(String response) throws Exception {
                FaceResponse faceResponse = FaceResponse.fromJson(response);
                final String code = faceResponse.getFace().getCode();
                // Success needs both the server code F0000 and a "0" from
                // deregistration.handleResponse on the full reply.
                if ("F0000".equals(code)) {
                    FaceResult result = deregistration.handleResponse(response);
                    if ("0".equals(result.getCode())) {
                        FaceResultData data = new FaceResultData(faceBaseInfo.getTransactionId());
                        data.isSuccess = true;
                        dataCallback.onDataReceived(data);
                    } else {
                        dataCallback.onError(new EtasException(result.getCode(), faceBaseInfo.getTransactionId(), result.getMessage()));
                    }
                } else {
                    dataCallback.onError(new EtasException(code, faceBaseInfo.getTransactionId(), faceResponse.getFace().getMessage()));
                }
            }
        }, new Consumer() {
            @Override
            public void accept(Object err) throws Exception {
                handleError((Throwable) err);
            }

            public void handleError(Throwable err) throws Exception {
                dataCallback.onError(err);
            }
        });
    }
}
