package com.belrebex.qoffice.biz.contacts;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.hncy.R;
import com.belrebex.qoffice.IntentWrapper;
import com.belrebex.qoffice.app.AppHolder;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.im.model.GroupMemberVo;
import com.belrebex.qoffice.biz.login.data.UserSession;
import com.belrebex.base.core.db.generator.Group;
import com.belrebex.core.app.AppCore;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Picks people: the members of the user's groups, each once, without the user and without those
 * already picked (extra "selected"). At most "max" can be picked. The result holds the picked
 * UserVo list under "userList" (through IntentWrapper).
 */
public class SelectPersonActivity extends SwipeBackActivity {

    public static void start(Activity activity, int type, int mode, int max, int single, int from, ArrayList<UserVo> selected) {
        activity.startActivity(intent(activity, type, max, from, selected));
    }

    public static void startForResult(Activity activity, int type, int mode, int max, int single, int from,
                                      ArrayList<UserVo> selected, int orgType, int requestCode) {
        activity.startActivityForResult(intent(activity, type, max, from, selected), requestCode);
    }

    private static Intent intent(Activity activity, int type, int max, int from, ArrayList<UserVo> selected) {
        Intent intent = new Intent(activity, SelectPersonActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("max", max);
        intent.putExtra("from", from);
        long[] uids = new long[selected == null ? 0 : selected.size()];
        for (int i = 0; i < uids.length; i++) {
            uids[i] = selected.get(i).uid;
        }
        intent.putExtra("selected", uids);
        return intent;
    }

    private final List<UserVo> people = new ArrayList<>();
    private final List<String> rows = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private ListView listView;
    private Disposable load;

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_member;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(com.belrebex.cmcc.R.id.title)).setText(R.string.im_select_person);
        findViewById(com.belrebex.cmcc.R.id.back).setOnClickListener(v -> finish());
        listView = (ListView) findViewById(R.id.member_list);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, rows);
        listView.setAdapter(adapter);
        findViewById(R.id.btn_confirm).setOnClickListener(v -> confirm());
        load = Observable.fromCallable(this::loadPeople)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showPeople, e -> showToast(R.string.setting_error_unknown));
    }

    private List<UserVo> loadPeople() {
        Map<String, String> found = new LinkedHashMap<>();
        for (Group group : AppCore.getInstance().getDaoSession().getGroupDao().loadAll()) {
            for (GroupMemberVo member : AppHolder.getInstance().getGroupManager().getMembers(group.getGroupId())) {
                found.put(member.uid, member.name);
            }
        }
        found.remove(UserSession.getInstance().getUserId());
        for (long uid : getIntent().getLongArrayExtra("selected")) {
            found.remove(String.valueOf(uid));
        }
        List<UserVo> list = new ArrayList<>();
        for (Map.Entry<String, String> e : found.entrySet()) {
            UserVo user = new UserVo();
            user.uid = Long.parseLong(e.getKey());
            user.name = e.getValue();
            list.add(user);
        }
        return list;
    }

    private void showPeople(List<UserVo> list) {
        people.clear();
        people.addAll(list);
        rows.clear();
        for (UserVo user : list) {
            rows.add(user.name);
        }
        adapter.notifyDataSetChanged();
    }

    private void confirm() {
        SparseBooleanArray checked = listView.getCheckedItemPositions();
        int max = getIntent().getIntExtra("max", Integer.MAX_VALUE);
        ArrayList<UserVo> picked = new ArrayList<>();
        for (int i = 0; i < people.size(); i++) {
            if (checked.get(i)) {
                picked.add(people.get(i));
            }
        }
        if (picked.size() > max) {
            showToast(getString(R.string.im_select_max, max));
            return;
        }
        Bundle bundle = new Bundle();
        IntentWrapper.putExtra(bundle, "userList", picked);
        setResult(RESULT_OK, new Intent().putExtras(bundle));
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        load.dispose();
    }
}
