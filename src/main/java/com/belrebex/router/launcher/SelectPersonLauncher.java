/*
 * Builds a Bundle of selection settings and starts the person-picker route
 * "/app/selectPersonActivity" with it, one variant per combination of extras. Every variant writes
 * ints under needType, count, selectMeType and itemType; some add bizType, orgId, templateId,
 * defaultType, onlySearch, a department list, or user lists under selectedList1 and unableList1.
 * Each variant taking an Activity attaches its request code through activityRequestCode so the
 * result returns to that activity, while the Context variants just start the route. User lists go
 * through IntentWrapper.putExtra rather than a Bundle put method.
 */
package com.belrebex.router.launcher;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.sankuai.waimai.router.common.DefaultUriRequest;
import com.belrebex.qoffice.IntentWrapper;
import com.belrebex.router.model.IUserVo;

import java.util.ArrayList;
import java.util.List;

public class SelectPersonLauncher {

    /**
     * Sends both an initial selection under selectedList1 and a list under unableList1, with orgId
     * as a long; the result returns to activity under requestCode.
     */
    public static void openSelectPerson(Activity activity, int needType, int count, int selectMeType, long orgId, int itemType, ArrayList<IUserVo> selectedList, ArrayList<IUserVo> unableList, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putInt("needType", needType);
        bundle.putInt("count", count);
        bundle.putInt("selectMeType", selectMeType);
        bundle.putLong("orgId", orgId);
        bundle.putInt("itemType", itemType);
        // Lists are stored through IntentWrapper, so how a list is encoded, and what happens with
        // a null list, is decided there.
        IntentWrapper.putExtra(bundle, "selectedList1", selectedList);
        IntentWrapper.putExtra(bundle,"unableList1", unableList);
        DefaultUriRequest builder = new DefaultUriRequest(activity, "/app/selectPersonActivity");
        builder.putExtras(bundle).activityRequestCode(requestCode).start();
    }


    /**
     * Same keys as openSelectPerson plus templateId as a long; keep the two in step when a key
     * changes, since both fill the same names.
     */
    public static void openSelectPersonWithTemplate(Activity activity, int needType, int count, int selectMeType, long orgId, int itemType, long templateId, ArrayList<IUserVo> selectedList, ArrayList<IUserVo> unableList, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putInt("needType", needType);
        bundle.putInt("count", count);
        bundle.putInt("selectMeType", selectMeType);
        bundle.putLong("orgId", orgId);
        bundle.putInt("itemType", itemType);
        bundle.putLong("templateId", templateId);
        IntentWrapper.putExtra(bundle, "selectedList1", selectedList);
        IntentWrapper.putExtra(bundle,"unableList1", unableList);
        DefaultUriRequest builder = new DefaultUriRequest(activity, "/app/selectPersonActivity");
        builder.putExtras(bundle).activityRequestCode(requestCode).start();
    }

    /**
     * Starts the picker without a request code, so no result is routed back; the five ints go, in
     * order, to bizType, needType, count, selectMeType and itemType, so key names differ from
     * parameter names.
     */
    public static void openSelectPersonByBiz(Context context, int selectTab, int itemType, int selectCount, int valueh, int selectItem) {
        Bundle bundle = new Bundle();
        bundle.putInt("bizType", selectTab);
        bundle.putInt("needType", itemType);
        bundle.putInt("count", selectCount);
        bundle.putInt("selectMeType", valueh);
        bundle.putInt("itemType", selectItem);
        DefaultUriRequest builder = new DefaultUriRequest(context, "/app/selectPersonActivity");
        builder.putExtras(bundle).start();
    }

    /**
     * Same five int keys as openSelectPersonByBiz, adding the list as selectedList1, selectType as
     * defaultType and the onlySearch flag; also started without a request code.
     */
    public static void openSelectPersonWithList(Context context, int selectTab, int itemType, int selectCount, int valueh, int selectItem, ArrayList<IUserVo> list, int selectType, boolean onlySearch) {
        Bundle bundle = new Bundle();
        bundle.putInt("bizType", selectTab);
        bundle.putInt("needType", itemType);
        bundle.putInt("count", selectCount);
        bundle.putInt("selectMeType", valueh);
        bundle.putInt("itemType", selectItem);
        IntentWrapper.putExtra(bundle, "selectedList1", list);
        bundle.putInt("defaultType", selectType);
        bundle.putBoolean("onlySearch", onlySearch);


        DefaultUriRequest builder = new DefaultUriRequest(context, "/app/selectPersonActivity");
        builder.putExtras(bundle).start();
    }

    /**
     * Accepts any List rather than an ArrayList and hands it to IntentWrapper as selectedList1;
     * otherwise matches openSelectPersonWithList without onlySearch.
     */
    public static void openSelectPersonWithDefault(Context context, int selectTab, int itemType, int selectCount, int valueh, int selectItem,  List<IUserVo> list, int selectType) {
        Bundle bundle = new Bundle();
        bundle.putInt("bizType", selectTab);
        bundle.putInt("needType", itemType);
        bundle.putInt("count", selectCount);
        bundle.putInt("selectMeType", valueh);
        bundle.putInt("itemType", selectItem);
        IntentWrapper.putExtra(bundle, "selectedList1", list);
        bundle.putInt("defaultType", selectType);

        DefaultUriRequest builder = new DefaultUriRequest(context, "/app/selectPersonActivity");
        builder.putExtras(bundle).start();
    }

    /**
     * Carries only four ints, stored in order as needType, count, selectMeType and itemType, and
     * no lists; the result returns to activity under requestCode.
     */
    public static void openSelectPersonForResult(Activity activity, int selectTab, int itemType, int selectCount, int valueh, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putInt("needType", selectTab);
        bundle.putInt("count", itemType);
        bundle.putInt("selectMeType", selectCount);
        bundle.putInt("itemType", valueh);
        DefaultUriRequest builder = new DefaultUriRequest(activity, "/app/selectPersonActivity");
        builder.putExtras(bundle).activityRequestCode(requestCode).start();
    }

    /**
     * Same four ints in the same order as openSelectPersonForResult, plus unableList under
     * unableList1.
     */
    public static void openSelectPersonUnable(Activity activity, int selectTab, int itemType, int selectCount, int valueh, ArrayList<IUserVo> unableList, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putInt("needType", selectTab);
        bundle.putInt("count", itemType);
        bundle.putInt("selectMeType", selectCount);
        bundle.putInt("itemType", valueh);
        IntentWrapper.putExtra(bundle, "unableList1", unableList);
        DefaultUriRequest builder = new DefaultUriRequest(activity, "/app/selectPersonActivity");
        builder.putExtras(bundle).activityRequestCode(requestCode).start();
    }

    /**
     * Five ints in order to bizType, needType, count, selectMeType and itemType, then defaultType
     * and the list under selectedList1, with a request code for the result.
     */
    public static void openSelectPersonWithDefaultResult(Activity activity, int selectTab, int itemType, int selectCount, int valueh, int selectItem, ArrayList<IUserVo> list, int defaultType, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putInt("bizType", selectTab);
        bundle.putInt("needType", itemType);
        bundle.putInt("count", selectCount);
        bundle.putInt("selectMeType", valueh);
        bundle.putInt("itemType", selectItem);
        bundle.putInt("defaultType", defaultType);
        IntentWrapper.putExtra(bundle, "selectedList1", list);
        DefaultUriRequest builder = new DefaultUriRequest(activity, "/app/selectPersonActivity");
        builder.putExtras(bundle).activityRequestCode(requestCode).start();
    }

    /**
     * Uses the keys of openSelectPersonWithDefaultResult and adds the long parameter, stored as
     * templateId; selectType is stored as defaultType.
     */
    public static void openSelectPersonWithTemplateResult(Activity activity, int selectTab, int itemType, int selectCount, int valueh, int selectItem, long bizType, ArrayList<IUserVo> list, int selectType, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putInt("bizType", selectTab);
        bundle.putInt("needType", itemType);
        bundle.putInt("count", selectCount);
        bundle.putInt("selectMeType", valueh);
        bundle.putInt("itemType", selectItem);
        bundle.putInt("defaultType", selectType);
        bundle.putLong("templateId", bizType);
        IntentWrapper.putExtra(bundle,"selectedList1", list);

        DefaultUriRequest builder = new DefaultUriRequest(activity, "/app/selectPersonActivity");
        builder.putExtras(bundle).activityRequestCode(requestCode).start();
    }

    /**
     * The long is stored as orgId and departList goes under depart as one Serializable object; the
     * four ints follow in order as needType, count, selectMeType and itemType.
     */
    public static void openSelectPersonForDepart(Activity activity, long bizType, ArrayList<Long> departList, int needType, int valueh, int mistypeItem, int type, ArrayList<IUserVo> unableList, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putLong("orgId", bizType);
        bundle.putSerializable("depart", departList);
        bundle.putInt("needType", needType);
        bundle.putInt("count", valueh);
        bundle.putInt("selectMeType", mistypeItem);
        bundle.putInt("itemType", type);
        IntentWrapper.putExtra(bundle,"selectedList1", unableList);
        DefaultUriRequest builder = new DefaultUriRequest(activity, "/app/selectPersonActivity");
        builder.putExtras(bundle).activityRequestCode(requestCode).start();
    }

    /**
     * Same keys as openSelectPersonForDepart plus the second long, stored as templateId.
     */
    public static void openSelectPersonForDepartTemplate(Activity activity, long bizType, ArrayList<Long> departList, int needType, int valueh, int mistypeItem, int type, long selectCount, ArrayList<IUserVo> unableList, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putLong("orgId", bizType);
        bundle.putSerializable("depart", departList);
        bundle.putInt("needType", needType);
        bundle.putInt("count", valueh);
        bundle.putInt("selectMeType", mistypeItem);
        bundle.putInt("itemType", type);
        bundle.putLong("templateId", selectCount);
        IntentWrapper.putExtra(bundle,"selectedList1", unableList);
        DefaultUriRequest builder = new DefaultUriRequest(activity, "/app/selectPersonActivity");
        builder.putExtras(bundle).activityRequestCode(requestCode).start();
    }
}
