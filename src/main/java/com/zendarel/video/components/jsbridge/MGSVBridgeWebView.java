/*
 * Lets page JavaScript call named native handlers and get answers back. BRIDGE_JS stores each page
 * callback in a table under an id such as cb_0, then passes the name, the data (stringified unless
 * already a string) and that id to the injected interface. BridgeInterface is invoked off the main
 * thread and posts each call to the main looper, where dispatch looks up the handler. An answer
 * goes back through a javascript: URL that calls _callback, which runs the stored callback and
 * deletes it.
 */
package com.zendarel.video.components.jsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * WebView with a JS bridge: the page calls
 * WebViewJavascriptBridge.callHandler(name, data, callback) (defined by MGSVBridgeWebViewClient
 * when a page finishes loading, over the "MGSVJSBridge" interface); the handler registered under
 * that name runs on the main thread and may answer through the callback.
 */
public class MGSVBridgeWebView extends WebView {
    public static final String JS_INTERFACE = "MGSVJSBridge";
    /** Defines WebViewJavascriptBridge.callHandler in the page. */
    static final String BRIDGE_JS = "javascript:(function(){if(window.WebViewJavascriptBridge)return;"
            + "var cbs={},n=0;window.WebViewJavascriptBridge={callHandler:function(name,data,cb){"
            + "var id='';if(cb){id='cb_'+(n++);cbs[id]=cb;}"
            + "MGSVJSBridge.callHandler(name,typeof data==='string'?data:JSON.stringify(data),id);},"
            + "_callback:function(id,data){var cb=cbs[id];if(cb){delete cbs[id];cb(data);}}};})();";

    /**
     * A later registerHandler under the same name replaces the earlier handler; a null handler is
     * ignored.
     */
    private final Map<String, MGSVBridgeHandler> mHandlers = new HashMap<>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public MGSVBridgeWebView(Context context) {
        super(context);
        init();
    }

    public MGSVBridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * JavaScript must be on for both BRIDGE_JS and the javascript: answer URLs; the interface
     * object is visible to pages loaded after this call.
     */
    private void init() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new BridgeInterface(), JS_INTERFACE);
    }

    public void registerHandler(String name, MGSVBridgeHandler handler) {
        if (handler != null) {
            mHandlers.put(name, handler);
        }
    }

    public void unregisterHandler(String name) {
        mHandlers.remove(name);
    }

    /** Runs the handler registered under name, as a page call would. */
    void dispatch(String name, String data, final String callbackId) {
        MGSVBridgeHandler handler = mHandlers.get(name);
        // An unknown name is dropped silently, so the page's callback stays in its table and never
        // runs.
        if (handler == null) {
            return;
        }
        handler.handler(data, new MGSVCallBackFunction() {
            @Override
            public void onCallBack(String answer) {
                // BRIDGE_JS sends an empty id when the page passed no callback, so there is
                // nowhere to send the answer.
                if (callbackId == null || callbackId.isEmpty()) {
                    return;
                }
                // Both id and answer are JSON-quoted to form valid JS string literals; a null
                // answer reaches the page as an empty string.
                loadUrl("javascript:WebViewJavascriptBridge._callback(" + JSONObject.quote(callbackId)
                        + "," + JSONObject.quote(answer == null ? "" : answer) + ");");
            }
        });
    }

    private class BridgeInterface {
        @JavascriptInterface
        public void callHandler(final String name, final String data, final String callbackId) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    dispatch(name, data, callbackId);
                }
            });
        }
    }
}
