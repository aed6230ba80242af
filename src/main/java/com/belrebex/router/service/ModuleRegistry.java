/*
 * Single-method contract handed the Application object through register.
 */
package com.belrebex.router.service;

import android.app.Application;

public interface ModuleRegistry {
    void register(Application application);
}
