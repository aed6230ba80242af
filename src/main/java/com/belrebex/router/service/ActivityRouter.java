/*
 * Contract for starting a screen from a Context, with overloads taking a string, a string plus a
 * long, or two strings.
 */
package com.belrebex.router.service;

import android.content.Context;

public interface ActivityRouter {
    void startActivity(Context context, String uid);

    void startActivity(Context context, String s, long uid);

    void startActivity(Context context, String s, String tag);
}
