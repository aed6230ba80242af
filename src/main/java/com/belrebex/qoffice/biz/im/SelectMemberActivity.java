/*
 * The caller starts this screen with a group id and a mode, and the screen loads that group's
 * members off the main thread. It lists every member but the current user as a multiple-choice
 * row. Each click rebuilds the picked list from the list's checked positions, and the avatar strip
 * shows that picked list. On confirm the screen returns the checked members, plus whether the
 * "all" row was checked.
 */
package com.belrebex.qoffice.biz.im;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.hncy.R;
import com.belrebex.qoffice.app.AppHolder;
import com.belrebex.qoffice.biz.im.adapter.SelectedPersonAdapter;
import com.belrebex.qoffice.biz.im.model.GroupMemberVo;
import com.belrebex.qoffice.biz.login.data.UserSession;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Picks members of a group chat (extra cid) to mention. Mode 1 offers "all members" as the first
 * row. The picked members' avatars are shown in a row above the list. The result has "isAll" and
 * "data", the picked members (the user is not offered).
 */
public class SelectMemberActivity extends SwipeBackActivity {

    /**
     * cid must be the group id as a decimal string, because onCreate parses it with
     * Long.parseLong. Any mode other than 1 leaves out the "all" row.
     */
    public static void startForResult(Activity activity, String cid, int mode, int requestCode) {
        Intent intent = new Intent(activity, SelectMemberActivity.class);
        intent.putExtra("cid", cid);
        intent.putExtra("mode", mode);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * members and rows run in parallel, but rows has one extra leading entry when offerAll is set,
     * so member i sits at row i + 1.
     */
    private final List<GroupMemberVo> members = new ArrayList<>();
    private final List<String> rows = new ArrayList<>();
    /**
     * This same list object is handed to SelectedPersonAdapter, so it is cleared and refilled in
     * place rather than replaced.
     */
    private final List<GroupMemberVo> picked = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private ListView listView;
    private boolean offerAll;
    private Disposable load;

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_member;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(com.belrebex.cmcc.R.id.title)).setText(R.string.im_select_member);
        findViewById(com.belrebex.cmcc.R.id.back).setOnClickListener(v -> finish());
        offerAll = getIntent().getIntExtra("mode", 0) == 1;
        listView = (ListView) findViewById(R.id.member_list);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, rows);
        listView.setAdapter(adapter);
        final RecyclerView selected = (RecyclerView) findViewById(R.id.selected_members);
        selected.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        selected.setAdapter(new SelectedPersonAdapter(this, picked));
        // Rebuilding from the checked positions, rather than toggling one member, keeps picked
        // equal to the list's check state after any click.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            picked.clear();
            picked.addAll(checkedMembers());
            selected.getAdapter().notifyDataSetChanged();
        });
        findViewById(R.id.btn_confirm).setOnClickListener(v -> confirm());
        // A missing or non-numeric cid throws NumberFormatException here, before any loading
        // starts.
        final long groupId = Long.parseLong(getIntent().getStringExtra("cid"));
        // The lookup runs on the io scheduler and delivers on the main thread. On error a toast
        // appears and the list stays empty.
        load = Observable.fromCallable(() -> AppHolder.getInstance().getGroupManager().getMembers(groupId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showMembers, e -> showToast(R.string.setting_error_unknown));
    }

    /**
     * Both lists are rebuilt from scratch, and the current user is dropped by comparing uid with
     * the session's user id.
     */
    private void showMembers(List<GroupMemberVo> list) {
        members.clear();
        rows.clear();
        if (offerAll) {
            rows.add(getString(com.belrebex.ysx.R.string.all_member2));
        }
        String me = UserSession.getInstance().getUserId();
        for (GroupMemberVo member : list) {
            if (!member.uid.equals(me)) {
                members.add(member);
                rows.add(member.name);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * For example, with offerAll and rows [all, A, B] where rows 0 and 2 are checked, the offset
     * is 1 and i = 1 tests row 2, so the result is [B]. The "all" row never adds a member.
     */
    private ArrayList<GroupMemberVo> checkedMembers() {
        SparseBooleanArray checked = listView.getCheckedItemPositions();
        int offset = offerAll ? 1 : 0;
        ArrayList<GroupMemberVo> list = new ArrayList<>();
        for (int i = 0; i < members.size(); i++) {
            if (checked.get(i + offset)) {
                list.add(members.get(i));
            }
        }
        return list;
    }

    private void confirm() {
        SparseBooleanArray checked = listView.getCheckedItemPositions();
        Intent data = new Intent();
        // isAll is true only in mode 1 with row 0 checked. "data" still holds just the
        // individually checked members, so it may be empty even when isAll is true.
        data.putExtra("isAll", offerAll && checked.get(0));
        data.putParcelableArrayListExtra("data", checkedMembers());
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing stops a load that finishes after the activity is gone from calling
        // showMembers.
        load.dispose();
    }
}
