/*
 * Loads the schedule-view choices from TeamScheduleManager and shows them in a vertical list
 * through ScheduleMemberAdapter, with a loading indicator while the request runs.
 */
package com.belrebex.qoffice.biz.workbench.teamschedule;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.util.SchedulerUtils;
import com.belrebex.core.util.ErrorHandler;
import com.belrebex.hncy.R;
import com.belrebex.qoffice.biz.workbench.data.teamschedule.TeamScheduleManager;
import com.belrebex.qoffice.biz.workbench.teamschedule.adapter.ScheduleMemberAdapter;

/**
 * Chooses whose schedule the team schedule shows: all, a team or a member of the current team.
 * A choice is posted as EventChangeTeamSchedule and closes the screen.
 */
public class SelectScheduleMemberActivity extends AppBaseActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, SelectScheduleMemberActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_schedule_member;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBack();
        RecyclerView list = findViewById(R.id.rv_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        // The indicator appears before the request starts; both the success and the error path
        // hide it.
        showLoading();
        // The subscription goes into disposables and runs on the threads
        // SchedulerUtils.applySchedulers sets. The adapter is created only when the choices
        // arrive, so the list stays blank until then.
        disposables.add(TeamScheduleManager.getInstance().getChoices()
                .compose(SchedulerUtils.applySchedulers())
                .subscribe(choices -> {
                    hideLoading();
                    list.setAdapter(new ScheduleMemberAdapter(this, choices));
                }, e -> {
                    hideLoading();
                    // On failure ErrorHandler supplies a message that is shown as a toast, and the
                    // list keeps no adapter.
                    ErrorHandler.handleError(e, (code, message) -> showToast(message));
                }));
    }
}
