package com.valmeza.etas;

import android.content.Context;

import com.biometric.core.factory.ProviderFactory;
import com.biometric.core.provider.AuthCallback;
import com.biometric.core.provider.AuthProvider;
import com.biometric.core.provider.model.AuthRequest;

/**
 * Fields are read through getters, and provider is the only field this class assigns.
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
        if(provider==null){
            provider = ProviderFactory.create(context, authType.getValue());
            if(provider==null){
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

    /**
     * Each value is a distinct power of two, e.g. FACE is 4 and IRIS is 2. The value, not the
     * ordinal, is what ProviderFactory.create receives.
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
