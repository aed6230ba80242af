/*
 * Carries the settings of one authentication; setters accept any value, null included, without
 * checks. Only getProvider combines fields: it needs context and authType set beforehand, and once
 * it has built a provider, later setContext or setAuthType calls no longer change what it returns.
 */
package com.valmeza.etas;

import android.content.Context;

import com.bioauth.sdk.auth.AuthCallback;
import com.bioauth.sdk.auth.data.AuthRequest;
import com.biometric.core.factory.ProviderFactory;
import com.biometric.core.provider.AuthProvider;

/**
 * The settings of one authentication: set by the caller, read through getters. provider is made
 * on first use.
 */
public class SdkConfig {
    private Context context;
    private String appId;
    private String appKey;
    private String userId;
    private String transactionId;
    private String ticket;
    private AuthType authType;
    private String transactionType ;
    private String transactionPayload;
    /**
     * This is a boxed Boolean, so it stays null until setEnabled is called. Unboxing getEnabled()
     * before then throws NullPointerException.
     */
    private Boolean enabled;
    private AuthProvider provider;

    public Boolean getEnabled() {
        return enabled;
    }

    public String getTransactionType() {
        return transactionType;
    }

    public String getTransactionPayload() {
        return transactionPayload;
    }

    public Context getContext() {
        return context;
    }
    public AuthType getAuthType() {
        return authType;
    }
    public AuthProvider getProvider() {
        // The type reaches the factory as its bit value from AuthType, for example 4 for
        // AUTHTYPE_FACE. If authType is unset, this line throws NullPointerException.
        if(provider==null){
            provider = ProviderFactory.create(context, authType.getValue());
            if(provider==null){
                // When the factory has no provider for the type, a do-nothing provider is cached
                // in its place, so this getter never returns null. Its init does nothing,
                // getStatus reports 0, and authenticate never invokes the callback.
                provider = new AuthProvider() {
                    @Override
                    public void init() {
                    }

                    @Override
                    public int getStatus(Context context) {
                        return 0;
                    }

                    @Override
                    public void authenticate(AuthRequest request, AuthCallback callback) {
                    }
                };
            }
        }
        return provider;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getUserId() {
        return userId;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public String getTicket() {
        return ticket;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public void setAuthType(AuthType authType) {
        this.authType = authType;
    }

    public void setTransactionType(String transactionType) {
        this.transactionType = transactionType;
    }

    public void setTransactionPayload(String transactionPayload) {
        this.transactionPayload = transactionPayload;
    }

    /** True: the SDK shows its own authentication screen (FingerPrintAuthActivity/FaceAuthActivity). */
    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * The values are distinct powers of two (1, 2, 4, 8, 16), so getValue() results for several
     * types can be OR-ed into one int without collision.
     */
    public enum AuthType {
        AUTHTYPE_FINGERPRINT(1),
        AUTHTYPE_IRIS(2),
        AUTHTYPE_FACE(4),
        AUTHTYPE_HARDWARE_IC(8),
        AUTHTYPE_IN_SCREEN_FINGERPRINT(16);

        private final int value;

        AuthType(int value) {
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }
    }
}
