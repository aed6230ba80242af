package com.belrebex.qoffice.upgrade;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.belrebex.base.component.aace.wrapper.StringResultHolder;
import com.belrebex.component.ComponentContext;

import io.reactivex.Observable;

/**
 * Asks the back end whether a newer version than the installed one is offered. The answer is kept
 * in UpgradeChecker for the screens that show it.
 */
public class UpgradeManager {

    /** Emits true when a newer version is offered; fails when the back end cannot answer. */
    public Observable<Boolean> checkUpgrade() {
        return Observable.fromCallable(() -> {
            StringResultHolder newVersion = new StringResultHolder();
            int ret = UpgradeServiceClient.get().checkUpgrade("android", installedVersion(), newVersion);
            if (ret != 0) {
                throw new IllegalStateException("upgrade check failed: " + ret);
            }
            UpgradeChecker.setNewVersion(TextUtils.isEmpty(newVersion.getValue()) ? null : newVersion.getValue());
            return UpgradeChecker.hasNewVersion();
        });
    }

    private static String installedVersion() {
        Context context = ComponentContext.getContext();
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
