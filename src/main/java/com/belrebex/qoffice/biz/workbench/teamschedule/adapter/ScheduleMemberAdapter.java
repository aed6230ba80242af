/*
 * Lists schedule choices in a RecyclerView: one "all schedules" row, team rows and member rows,
 * picked by each item's type (2 is a team, 3 is a member, anything else is "all"). Binding stores
 * the item on its row as a tag. A tap reads that tag back and hands it to onMemberSelected. That
 * method records the team id for team and member choices, posts EventChangeTeamSchedule and closes
 * the activity. The item list is the caller's own, not a copy, so later changes reach the adapter
 * only after the caller notifies it.
 */
package com.belrebex.qoffice.biz.workbench.teamschedule.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belrebex.base.core.common.AppFlavor;
import com.belrebex.base.core.common.ClickUtils;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.component.util.CollectionUtils;
import com.belrebex.core.eventbus.EventChangeTeamSchedule;
import com.belrebex.hncy.R;
import com.belrebex.qoffice.biz.login.data.UserSession;
import com.belrebex.qoffice.biz.meetingroom.RoomAdminManagerActivity;
import com.belrebex.qoffice.biz.workbench.data.teamschedule.TeamScheduleManager;
import com.belrebex.qoffice.biz.workbench.model.MemberVo;
import com.belrebex.qoffice.biz.workbench.model.teamschedule.SelectScheduleMemberVO;
import com.belrebex.qoffice.biz.workbench.model.teamschedule.TeamMemberDetailVo;
import com.belrebex.uban.AppConfig;

import de.greenrobot.event.EventBus;

import java.util.Collection;
import java.util.List;

public class ScheduleMemberAdapter extends RecyclerView.Adapter {

    private Activity activity;
    /**
     * The same list instance passed to the constructor, shared with the caller.
     */
    private List<SelectScheduleMemberVO> items;

    public ScheduleMemberAdapter(Activity activity, List<SelectScheduleMemberVO> items) {
        this.activity = activity;
        this.items = items;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {

        LayoutInflater inflater = LayoutInflater.from(activity);
        switch (type) {
            // Member rows reuse the "all" row layout and differ only in what their holder binds;
            // any unknown type falls back to the "all" holder.
            case 2:
                return new TeamViewHolder(inflater.inflate(R.layout.item_select_schedule_member_team, viewGroup, false));
            case 3:
                return new MemberViewHolder(inflater.inflate(R.layout.item_select_schedule_member_all, viewGroup, false));
            default:
                return new AllViewHolder(inflater.inflate(R.layout.item_select_schedule_member_all, viewGroup, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The holder's class reflects the type chosen in onCreateViewHolder, so each row is bound
        // by the holder built for its type.
        if (holder instanceof AllViewHolder) {
            ((AllViewHolder) holder).bind(items.get(position));
        } else if (holder instanceof TeamViewHolder) {
            ((TeamViewHolder) holder).bind(items.get(position));
        } else if (holder instanceof MemberViewHolder) {
            ((MemberViewHolder) holder).bind(items.get(position));
        }
    }

    @Override
    public int getItemCount() {

        // A null or empty list counts as zero rows.
        return CollectionUtils.isEmpty((Collection) items) ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {

        // The item's own type decides the holder; for example, an item of type 2 is created as a
        // TeamViewHolder.
        return items.get(position).getType();
    }

    class AllViewHolder extends RecyclerView.ViewHolder {

        @BindView(com.belrebex.cmcc.R.id.title_tv)
        TextView titleTv;
        @BindView(com.belrebex.ysx.R.id.check_fi)
        FontIcon checkFi;

        AllViewHolder(View itemView) {

            super(itemView);
            ButterKnife.bind(this, itemView);
            // The listener is attached once per holder, while the holder is rebound to different
            // items, so the click reads the current item from the tag instead of capturing one.
            ClickUtils.setOnClickListener(itemView, this::onItemClick);
        }

        private void onItemClick(View v) {

            SelectScheduleMemberVO vo = (SelectScheduleMemberVO) v.getTag();
            onMemberSelected(vo);
        }

        public void bind(SelectScheduleMemberVO item) {

            // The tag must be set here, because the click handler reads it; rebinding replaces it
            // with the new item.
            itemView.setTag(item);
            // The title is fixed; only the selected flag of the item is shown.
            titleTv.setText(com.belrebex.ysx.R.string.wb_all_schedule);
            if (item.getSelected()) {
                checkFi.setVisibility(View.VISIBLE);
            } else {
                checkFi.setVisibility(View.GONE);
            }
        }
    }

    class TeamViewHolder extends RecyclerView.ViewHolder {

        @BindView(com.belrebex.cmcc.R.id.title_tv)
        TextView titleTv;
        @BindView(R.id.edit_fi)
        FontIcon editFi;
        @BindView(com.belrebex.ysx.R.id.check_fi)
        FontIcon checkFi;

        TeamViewHolder(View itemView) {

            super(itemView);
            ButterKnife.bind(this, itemView);
            ClickUtils.setOnClickListener(itemView, this::onItemClick);
            // The edit handler reads the tag from the row view, because the item is stored on
            // itemView and not on the icon.
            ClickUtils.setOnClickListener(editFi, view -> onEditClick(itemView, view));
        }

        private void onItemClick(View v) {

            SelectScheduleMemberVO vo = (SelectScheduleMemberVO) v.getTag();
            onMemberSelected(vo);
        }

        private void onEditClick(View v, View view) {

            SelectScheduleMemberVO vo = (SelectScheduleMemberVO) v.getTag();
            // Opens the team's management screen for the tapped row's team id.
            RoomAdminManagerActivity.start(activity, vo.getTeamMemberDetailVo().getTeamId());
        }

        public void bind(SelectScheduleMemberVO item) {

            itemView.setTag(item);
            TeamMemberDetailVo vo = item.getTeamMemberDetailVo();
            // With no team detail, the title and edit icon keep whatever the holder's previous
            // item set.
            if (vo != null) {
                titleTv.setText(vo.getTeamName());
                // Only the team's creator may edit it, and only in the HUNAN flavor or in the CAIYUN flavor for other than one excluded id
                if ((AppConfig.appType == AppFlavor.HUNAN.getValue()
                        || AppConfig.appType == AppFlavor.CAIYUN.getValue() && UserSession.getInstance().getOrgId() != 5717118013L)
                        && UserSession.getInstance().getUserId().equals(vo.getCreator().getUid())) {
                    // The edit icon appears only when the flavor and creator checks above both
                    // pass.
                    editFi.setVisibility(View.VISIBLE);
                } else {
                    editFi.setVisibility(View.GONE);
                }
            }
            // The check mark appears only on the selected choice.
            if (item.getSelected()) {
                checkFi.setVisibility(View.VISIBLE);
            } else {
                checkFi.setVisibility(View.GONE);
            }
        }
    }

    class MemberViewHolder extends RecyclerView.ViewHolder {

        @BindView(com.belrebex.cmcc.R.id.title_tv)
        TextView titleTv;
        @BindView(com.belrebex.ysx.R.id.check_fi)
        FontIcon checkFi;

        MemberViewHolder(View itemView) {

            super(itemView);
            ButterKnife.bind(this, itemView);
            ClickUtils.setOnClickListener(itemView, this::onItemClick);
        }

        private void onItemClick(View v) {

            SelectScheduleMemberVO vo = (SelectScheduleMemberVO) v.getTag();
            onMemberSelected(vo);
        }

        public void bind(SelectScheduleMemberVO item) {

            itemView.setTag(item);
            MemberVo vo = item.getMemberVo();
            // With no member detail, the title keeps the text from the holder's previous item.
            if (vo != null) {
                titleTv.setText(vo.getName());
            }
            // The check mark is visible only while this item is selected.
            if (item.getSelected()) {
                checkFi.setVisibility(View.VISIBLE);
            } else {
                checkFi.setVisibility(View.GONE);
            }
        }
    }

    private void onMemberSelected(SelectScheduleMemberVO vo) {

        // Member choices also read the team id from getTeamMemberDetailVo, so items of type 3 need
        // a team detail as well as a member.
        switch (vo.getType()) {
            case 2:
            case 3:
                TeamScheduleManager.getInstance().setCurrentTeamId(vo.getTeamMemberDetailVo().getTeamId());
                break;
            // The "all" choice leaves the current team id as it was; the selection reaches
            // listeners only through the event below.
            default:
                break;
        }

        // The event carries the whole chosen item, and the activity is finished afterward, so each
        // tap ends the selection screen.
        EventBus.getDefault().post(new EventChangeTeamSchedule(vo));
        activity.finish();
    }
}
