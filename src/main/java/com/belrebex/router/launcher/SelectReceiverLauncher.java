/*
 * Starts the receiver-picker route "/app/selectReceiverActivity" for a result, packing int
 * settings under needType, count, selectMeType and itemType and a user list under selectedList1,
 * the same key names the person picker uses. Every variant takes an Activity and passes its
 * request code through activityRequestCode.
 */
package com.belrebex.router.launcher;

import android.app.Activity;
import android.os.Bundle;

import com.sankuai.waimai.router.common.DefaultUriRequest;
import com.belrebex.qoffice.IntentWrapper;
import com.belrebex.router.model.IUserVo;

import java.util.ArrayList;

public class SelectReceiverLauncher {
    /**
     * Adds orgId and the department ids, the latter as one Serializable under depart; the four
     * ints follow in order as needType, count, selectMeType and itemType.
     */
    public static void openSelectReceiverForDepart(Activity activity, long orgId, ArrayList<Long> selecteDepart, int needType, int valueh, int mistypeItem, int type, ArrayList<IUserVo> unableList, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putLong("orgId", orgId);
        bundle.putSerializable("depart", selecteDepart);
        bundle.putInt("needType", needType);
        bundle.putInt("count", valueh);
        bundle.putInt("selectMeType", mistypeItem);
        bundle.putInt("itemType", type);
        IntentWrapper.putExtra(bundle, "selectedList1", unableList);
        DefaultUriRequest builder = new DefaultUriRequest(activity, "/app/selectReceiverActivity");
        builder.putExtras(bundle).activityRequestCode(requestCode).start();
    }

    /**
     * The four ints go in order to needType, count, selectMeType and itemType, and selectType is
     * stored as defaultType.
     */
    public static void openSelectReceiverWithDefault(Activity activity, int selectTab, int itemType, int selectCount, int valueh, ArrayList<IUserVo> list, int selectType, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putInt("needType", selectTab);
        bundle.putInt("count", itemType);
        bundle.putInt("selectMeType", selectCount);
        bundle.putInt("itemType", valueh);
        IntentWrapper.putExtra(bundle, "selectedList1", list);
        bundle.putInt("defaultType", selectType);
        DefaultUriRequest builder = new DefaultUriRequest(activity, "/app/selectReceiverActivity");
        builder.putExtras(bundle).activityRequestCode(requestCode).start();
    }

    /**
     * Same int mapping as openSelectReceiverWithDefault, though written in a different order
     * (third int to selectMeType, fourth to itemType); no defaultType is set.
     */
    public static void openSelectReceiver(Activity activity, int selectTab, int itemType, int selectCount, int valueh, ArrayList<IUserVo> unableList, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putInt("needType", selectTab);
        bundle.putInt("count", itemType);
        bundle.putInt("itemType", valueh);
        bundle.putInt("selectMeType", selectCount);
        IntentWrapper.putExtra(bundle, "selectedList1", unableList);
        DefaultUriRequest builder = new DefaultUriRequest(activity, "/app/selectReceiverActivity");
        builder.putExtras(bundle).activityRequestCode(requestCode).start();
    }
}
