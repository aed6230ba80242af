/*
 * Contract with two redirect methods, each taking a Context and a result string.
 */
package com.belrebex.router.service;

import android.content.Context;

public interface WebRedirectService {
    void commonRedirect(Context context, String result);

    void commonWebRedirect(Context context, String result);
}
