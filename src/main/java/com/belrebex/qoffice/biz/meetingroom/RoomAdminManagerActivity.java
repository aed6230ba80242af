/*
 * Receives a team id as an intent extra. onCreate attaches an empty MemberGridAdapter to the grid,
 * then fetches that team's members asynchronously and hands them to setMembers. A failed fetch
 * only shows its message as a toast.
 */
package com.belrebex.qoffice.biz.meetingroom;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.GridView;

import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.util.SchedulerUtils;
import com.belrebex.core.util.ErrorHandler;
import com.belrebex.hncy.R;
import com.belrebex.qoffice.biz.workbench.data.teamschedule.TeamScheduleManager;
import com.belrebex.qoffice.biz.workbench.teamschedule.adapter.MemberGridAdapter;

/**
 * Manages a team (started with its id): shows the team's members.
 */
public class RoomAdminManagerActivity extends AppBaseActivity {

    public static void start(Activity activity, long teamId) {
        // The id travels as the "teamId" extra, which onCreate reads back.
        activity.startActivity(new Intent(activity, RoomAdminManagerActivity.class).putExtra("teamId", teamId));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_room_admin_manager;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBack();
        MemberGridAdapter adapter = new MemberGridAdapter(this);
        ((GridView) findViewById(R.id.member_grid)).setAdapter(adapter);
        // If the extra is missing, 0 is passed as the team id.
        disposables.add(TeamScheduleManager.getInstance().getTeamMembers(getIntent().getLongExtra("teamId", 0))
                .compose(SchedulerUtils.applySchedulers())
                .subscribe(adapter::setMembers,
                        e -> ErrorHandler.handleError(e, (code, message) -> showToast(message))));
    }
}
