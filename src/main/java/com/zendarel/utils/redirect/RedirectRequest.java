/*
 * Resolves the final redirect target of a URL on a background thread and posts the result to a
 * RedirectHandler. startRequest starts the thread, and run calls resolveRedirect. resolveRedirect
 * requests each hop without following redirects automatically and reads that hop's Location
 * header. run then wraps the final URL and the starting URL in a success message, or the exception
 * text in an error message. Because the class is a Thread, startRequest can be called only once
 * per instance.
 */
package com.zendarel.utils.redirect;

import android.os.Bundle;
import android.os.Message;

import com.zendarel.utils.AdLogger;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Description: do a url request, in order to resolve redirect path,
 */
public class RedirectRequest extends Thread {
    private static final String TAG = "RedirectRequest ";
    private RedirectHandler handler;
    private String url;

    public RedirectRequest(FileDownloadCallback callback,String url) {
        handler = new RedirectHandler(callback);
        this.url = url;
    }


    private String resolveRedirect(String url) throws Exception {
        URL urlObject = null;
        String resultUrlString = url;
        String temp = resultUrlString;
        // follow Location headers until a non-http url is reached or no redirect is left
        while (temp != null) {
            if (!temp.startsWith("http") && !temp.startsWith("https")) {
                return temp;
            }
            HttpURLConnection conn = null;
            try {
                urlObject = new URL(temp);
                conn = (HttpURLConnection) urlObject.openConnection();
                // Redirects are followed by hand so that each Location can be read. getHeaderField
                // is what sends the request.
                conn.setInstanceFollowRedirects(false);
                conn.setConnectTimeout(5000);
                String redirectUrl = conn.getHeaderField("Location");
                resultUrlString = temp;
                // A Location without a scheme is relative and is resolved against the url requested.
                temp = (redirectUrl == null || redirectUrl.matches("(?s)[a-zA-Z][a-zA-Z0-9+.-]*:.*"))
                        ? redirectUrl : new URL(urlObject, redirectUrl).toString();
            } catch (Exception e) {
                // A failed hop is rethrown so run() reports it as an error only.
                throw e;
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }

        return resultUrlString;
    }

    public void startRequest() {
        start();
    }

    @Override
    public void run() {
        super.run();
        if (handler != null) {
            try {
                // The handler was built on the main looper, so the callback runs on the main
                // thread even though this work runs on the request thread.
                String redirectUrl = resolveRedirect(url);
                Message msg = handler.obtainMessage();
                msg.what = RedirectHandler.MSG_SUCCESS;
                // obj duplicates the URL, but RedirectHandler reads only the bundle.
                msg.obj = redirectUrl;
                Bundle bundle = new Bundle();
                bundle.putString(RedirectHandler.KEY_REDIRECT_URL,redirectUrl);
                bundle.putString(RedirectHandler.KEY_OLD_URL,url);
                msg.setData(bundle);
                handler.sendMessage(msg);
            } catch (Exception e) {
                Message msg = handler.obtainMessage();
                msg.what = RedirectHandler.MSG_ERROR;
                msg.obj = e.getMessage();
                handler.sendMessage(msg);
                AdLogger.log(1, TAG + e.getMessage(), null);
            }
        }
    }

}
