/*
 * Contract with an init taking a Context and an id string, an activity start and a phone setter.
 */
package com.belrebex.router.service;

import android.content.Context;

public interface MiguService {
    void init(Context context, String cemId);

    void startMiguActivity(Context context, String input);

    void setPhone(Context context, String phoneNum);
}
