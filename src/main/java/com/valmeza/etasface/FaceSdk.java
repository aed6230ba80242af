/*
 * Holds process-wide SDK settings as static state, mainly how many liveness actions to require. It
 * also exposes a version string and an Android API-level check, and passes device identification
 * to CommonUtils.
 */
package com.valmeza.etasface;

import android.content.Context;
import android.os.Build;

import com.valmeza.etasface.util.CommonUtils;
import com.valmeza.etasface.util.Logger;

public class FaceSdk {

    /**
     * Public and static, so it can be assigned directly, which skips the range check in
     * setActionCount; starts at 2.
     */
    public static int actionCount = 2;

    /**
     * 设置本地活体动作次数
     * @param count 活体检测动作次数 大于1次 小于6次
     */
    public static void setActionCount(int count){
        // Only 2 to 5 are accepted. For example, 1 or 6 leaves the current count unchanged and
        // only logs a message.
        if (count > 1 && count < 6) actionCount = count;
        else Logger.logInfo("\u672c\u5730\u52a8\u4f5c\u6d3b\u4f53\u52a8\u4f5c\u6b21\u6570\u5e94\u8be5\u5927\u4e8e1\u6b21\u5c0f\u4e8e6\u6b21");
    }

    public static boolean isSdkAtLeastM(){
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static int getActionCount() {
        return actionCount;
    }

    public static String getVersion() {
        String version = "[4.1.2.release] [release]";
        return version;
    }
    public static String getDeviceInfo(Context context){
        return CommonUtils.getAppIdDigest(context);
    }
}
