/*
 * Stand-in for the Hyphenate (Easemob) IM SDK 3.x client com.hyphenate.chat.EMClient, which no
 * registry here serves. It logs in to the accounts of EMCloud (the stand-in IM server) and hands
 * the logged-in user's messages to the chat manager's listeners on the main thread.
 */
package com.hyphenate.chat;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMClient {
    private static final EMClient instance = new EMClient();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final EMChatManager chatManager = new EMChatManager();
    private final EMGroupManager groupManager = new EMGroupManager();
    private final List<EMConnectionListener> connectionListeners = new CopyOnWriteArrayList<>();
    private EMOptions options;
    private boolean debugMode;
    private volatile String currentUser;

    public static EMClient getInstance() {
        return instance;
    }

    public void init(Context context, EMOptions options) {
        this.options = options;
    }

    /**
     * Only stored. Nothing here reads the flag, whereas the SDK turns on its debug logging.
     */
    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    /** Code 202 (wrong user or password) or 1 (init not called) reach onError. */
    public void login(final String user, final String password, final EMCallBack callback) {
        mainHandler.post(() -> {
            if (options == null) {
                callback.onError(1, "EMClient is not initialized");
            } else if (!EMCloud.checkPassword(user, password)) {
                callback.onError(202, "invalid user or password");
            } else {
                currentUser = user;
                callback.onSuccess();
                for (EMConnectionListener l : connectionListeners) {
                    l.onConnected();
                }
                deliverPending();
            }
        });
    }

    public void logout(boolean unbindToken, final EMCallBack callback) {
        mainHandler.post(() -> {
            // unbindToken is ignored here. In the SDK, true also unbinds the device's push token.
            currentUser = null;
            callback.onSuccess();
        });
    }

    public String getCurrentUser() {
        return currentUser;
    }

    public boolean isLoggedInBefore() {
        // Reflects only this process's login, whereas the SDK also remembers an earlier login
        // across restarts for auto-login.
        return currentUser != null;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }

    public void addConnectionListener(EMConnectionListener listener) {
        connectionListeners.add(listener);
    }

    public void removeConnectionListener(EMConnectionListener listener) {
        connectionListeners.remove(listener);
    }

    void deliverPending() {
        mainHandler.post(() -> {
            String user = currentUser;
            if (user == null) {
                return;
            }
            List<EMMessage> messages = EMCloud.take(user);
            if (!messages.isEmpty()) {
                chatManager.received(messages);
            }
        });
    }
}
