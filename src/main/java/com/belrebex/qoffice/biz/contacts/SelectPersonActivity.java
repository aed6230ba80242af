/*
 * Lets the user check people and returns them to the caller. onCreate builds one list from three
 * sources in a fixed order: the locked ("unable") people, then the preselected ones, then the
 * organization's contacts, merging duplicates by uid. It sorts that list, shows it in a
 * multiple-choice ListView and checks the locked and preselected rows. Locked rows are disabled
 * and stay checked, and getPicked leaves them out; both the confirm button's count and the result
 * use getPicked. Confirm finishes at once with the picked people or, for frequent contacts, first
 * sends their uids to FrequentContactsManager and finishes only on success.
 */
package com.belrebex.qoffice.biz.contacts;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.hncy.R;
import com.belrebex.core.util.ErrorHandler;
import com.belrebex.qoffice.IntentWrapper;
import com.belrebex.qoffice.app.AppHolder;
import com.belrebex.qoffice.biz.contacts.data.OrgManager;
import com.belrebex.router.ServiceHub;
import com.belrebex.router.launcher.SelectPersonLauncher;
import com.belrebex.router.model.IUserVo;
import com.belrebex.router.service.OrganizationService;
import com.sankuai.waimai.router.Router;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import butterknife.BindView;
import butterknife.OnClick;

/**
 * The person picker behind /app/selectPersonActivity and /app/selectReceiverActivity. Lists the people of the
 * organisation ("orgId", else the user's organisations) with the given ones: "selectedList1" start checked,
 * "unableList1" are shown checked but cannot be changed and are not returned; at most "count" people can be
 * checked (0: no limit); listed by name when the contacts settings say so. Confirm returns the checked people
 * (IUserVo) under "", "ret_data" and "userList";
 * for the contacts tab's 添加 ("bizType" BIZ_FREQUENT_CONTACTS) it adds them to the frequent contacts first.
 */
public class SelectPersonActivity extends AppBaseActivity {

    /** The contacts tab's frequent contacts. */
    public static final int BIZ_FREQUENT_CONTACTS = 4;

    @BindView(R.id.select_person_list)
    ListView listView;
    @BindView(R.id.select_person_confirm)
    Button confirmBtn;

    /**
     * The adapter's backing list. It is fully built and sorted before the adapter is set, because
     * the checks are then applied by position.
     */
    private final List<IUserVo> people = new ArrayList<>();
    /**
     * Uids of locked rows: the adapter disables these rows and getPicked excludes them.
     */
    private final Set<Long> unableUids = new HashSet<>();
    /**
     * Upper limit on picked people, from the "count" extra; 0 or less means no limit.
     */
    private int count;

    public static void start(Activity activity, int bizType, int needType, int count, int selectMeType, int itemType, ArrayList<? extends IUserVo> selectedList) {
        // The list is copied into an ArrayList of IUserVo to fit the launcher's parameter type;
        // the default type passed here is 0.
        SelectPersonLauncher.openSelectPersonWithDefault(activity, bizType, needType, count, selectMeType, itemType, new ArrayList<IUserVo>(selectedList), 0);
    }

    public static void startForResult(Activity activity, int bizType, int needType, int count, int selectMeType, int itemType, ArrayList<? extends IUserVo> selectedList, int defaultType, int requestCode) {
        SelectPersonLauncher.openSelectPersonWithDefaultResult(activity, bizType, needType, count, selectMeType, itemType, new ArrayList<IUserVo>(selectedList), defaultType, requestCode);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_person;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        count = intent.getIntExtra("count", 0);
        List<IUserVo> unable = (List<IUserVo>) IntentWrapper.getExtra(intent, "unableList1");
        List<IUserVo> selected = (List<IUserVo>) IntentWrapper.getExtra(intent, "selectedList1");
        // Locked people go in first and their uids are recorded before anyone else is added. A
        // preselected or organization entry with the same uid then merges into the locked row
        // instead of adding a second one.
        addPeople(unable);
        for (IUserVo user : people) {
            unableUids.add(user.getUid());
        }
        addPeople(selected);
        // Organization contacts come last, so they only add people not yet listed or replace a
        // listed one whose name is empty.
        addPeople(loadOrganizationPeople(intent.getLongExtra("orgId", 0)));
        OrgManager.sortAsChosen(people);

        listView.setAdapter(new ArrayAdapter<IUserVo>(this, android.R.layout.simple_list_item_multiple_choice, people) {
            @Override
            public boolean isEnabled(int position) {
                // A disabled row takes no clicks in the ListView, so the locked people cannot be
                // unchecked.
                return !unableUids.contains(getItem(position).getUid());
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                IUserVo user = getItem(position);
                // A null mobile shows the name alone; otherwise two spaces separate name and
                // mobile.
                view.setText(user.getMobile() == null ? user.getName() : user.getName() + "  " + user.getMobile());
                view.setEnabled(isEnabled(position));
                return view;
            }
        });
        Set<Long> selectedUids = new HashSet<>();
        if (selected != null) {
            for (IUserVo user : selected) {
                selectedUids.add(user.getUid());
            }
        }
        for (int i = 0; i < people.size(); i++) {
            long uid = people.get(i).getUid();
            // Locked rows are checked too, so they look chosen even though getPicked skips them.
            listView.setItemChecked(i, unableUids.contains(uid) || selectedUids.contains(uid));
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The ListView has already toggled the row when this runs. With a limit of 3 and
                // three picked, checking a fourth gives 4 > 3, so the row is unchecked again with
                // a toast; unchecking a row never trips the limit.
                if (listView.isItemChecked(position) && count > 0 && getPicked().size() > count) {
                    listView.setItemChecked(position, false);
                    showToast(getString(R.string.select_person_limit, count));
                }
                showPickedCount();
            }
        });
        showPickedCount();
    }

    /** People not in the list yet (by uid), in the given order; one there by uid only takes the fuller record. */
    private void addPeople(List<IUserVo> users) {
        if (users == null) {
            return;
        }
        for (IUserVo user : users) {
            // Ends as the index of the last listed person with this uid, or -1 when there is none.
            int at = -1;
            for (int i = 0; i < people.size(); i++) {
                at = people.get(i).getUid() == user.getUid() ? i : at;
            }
            if (at < 0) {
                people.add(user);
            } else if (TextUtils.isEmpty(people.get(at).getName())) {
                people.set(at, user);
            }
        }
    }

    private List<IUserVo> loadOrganizationPeople(long orgId) {
        OrganizationService organizationService = Router.getService(OrganizationService.class, "");
        if (organizationService == null) {
            // Returning null adds nobody, since addPeople ignores a null list.
            return null;
        }
        // A positive orgId limits the list to that organization; 0, the default when the extra is
        // missing, uses all of the user's organizations.
        List<Long> orgIds = orgId > 0 ? Collections.singletonList(orgId) : ServiceHub.getUserService().getOrgIds();
        return organizationService.getContactsAndFriend(orgIds);
    }

    /** The checked people that can be changed, in list order. */
    private ArrayList<IUserVo> getPicked() {
        ArrayList<IUserVo> picked = new ArrayList<>();
        SparseBooleanArray checked = listView.getCheckedItemPositions();
        for (int i = 0; i < people.size(); i++) {
            // Positions with no entry in the checked array read as false.
            if (checked.get(i) && !unableUids.contains(people.get(i).getUid())) {
                picked.add(people.get(i));
            }
        }
        return picked;
    }

    private void showPickedCount() {
        confirmBtn.setText(getString(R.string.select_person_confirm, getPicked().size()));
    }

    @OnClick(R.id.select_person_confirm)
    void onConfirm() {
        ArrayList<IUserVo> picked = getPicked();
        // Only the frequent-contacts business updates the back end before returning; every other
        // bizType returns the picked people at once.
        if (getIntent().getIntExtra("bizType", 0) == BIZ_FREQUENT_CONTACTS) {
            addFrequentContacts(picked);
            return;
        }
        finishWith(picked);
    }

    private void addFrequentContacts(ArrayList<IUserVo> picked) {
        ArrayList<String> uids = new ArrayList<>();
        for (IUserVo user : picked) {
            uids.add(String.valueOf(user.getUid()));
        }
        // The loading indicator is hidden on both outcomes. On failure the picker stays open with
        // a toast, so the user can confirm again.
        showLoading();
        getDisposables().add(AppHolder.getInstance().getFrequentContactsManager().addFrequentUsers(uids)
                .subscribe(() -> {
                    hideLoading();
                    finishWith(picked);
                }, e -> {
                    hideLoading();
                    ErrorHandler.handleError(e, (code, errorInfo) -> showToast(errorInfo));
                }));
    }

    private void finishWith(ArrayList<IUserVo> picked) {
        Bundle result = new Bundle();
        // The same list goes out under three keys, so a caller reading any of them gets the picked
        // people.
        IntentWrapper.putExtra(result, "", picked);
        IntentWrapper.putExtra(result, "ret_data", picked);
        IntentWrapper.putExtra(result, "userList", picked);
        setResult(RESULT_OK, new Intent().putExtras(result));
        finish();
    }
}
