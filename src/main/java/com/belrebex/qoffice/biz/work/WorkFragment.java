/*
 * Builds the workbench tab from three independent streams that load starts: the open to-do count,
 * the current car order, and the organization's cards with its apps. A background HandlerThread
 * backs the AppShortcutCache that supplies app order and click counts; the thread starts with the
 * view and quits when the view is destroyed. sortShortcuts ranks the apps before show fills the
 * rows, and openApp records a click that later loads can rank by. Every subscription is added to
 * disposables.
 */
package com.belrebex.qoffice.biz.work;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrebex.base.core.MBaseFragment;
import com.belrebex.base.core.db.entity.AppClickEntity;
import com.belrebex.base.core.db.entity.AppOrderEntity;
import com.belrebex.base.core.util.SchedulerUtils;
import com.belrebex.core.common.CommonRedirectActivity;
import com.belrebex.core.eventbus.EventUpdateWorkManager;
import com.belrebex.core.util.ErrorHandler;
import com.belrebex.hncy.R;
import com.belrebex.protocol.homepage.CardATO;
import com.belrebex.protocol.homepage.ShortCutVo;
import com.belrebex.protocol.homepage.WorkATO;
import com.belrebex.protocol.worknum.WorkNumClient;
import com.belrebex.qoffice.biz.backlog.BacklogListActivity;
import com.belrebex.qoffice.biz.login.data.UserSession;
import com.belrebex.qoffice.biz.work.model.WorkData;
import com.belrebex.qoffice.biz.work.service.AppShortcutCache;
import com.belrebex.qoffice.biz.work.service.WorkCardService;
import com.belrebex.qoffice.biz.work.util.WorkUtils;
import com.belrebex.qoffice.biz.work.workmanager.sceneedit.WorkSceneEditActivity;
import com.belrebex.qoffice.biz.workbench.teamschedule.SelectScheduleMemberActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The workbench tab of the current organization: the open to-dos (opens the to-do list), the car
 * order in progress, the scenes (cards) and the apps. Apps are in the order the user set, else the
 * most used first (clicks counted per day); tapping one counts it and opens its target. The scenes
 * are edited in WorkSceneEditActivity; a saved edit (EventUpdateWorkManager) loads the tab again.
 */
public class WorkFragment extends MBaseFragment {
    /**
     * Request code passed when the backlog row opens the to-do list.
     */
    public static final int REQUEST_BACKLOG = 2001;

    private HandlerThread cacheThread;
    private AppShortcutCache shortcutCache;
    private TextView backlogCount;
    private TextView carOrder;
    private LinearLayout cards;
    private LinearLayout apps;
    private View empty;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_work, container, false);
        backlogCount = view.findViewById(R.id.work_backlog_count);
        carOrder = view.findViewById(R.id.work_car_order);
        cards = view.findViewById(R.id.work_cards);
        apps = view.findViewById(R.id.work_apps);
        empty = view.findViewById(R.id.work_empty);
        view.findViewById(R.id.work_backlog).setOnClickListener(v -> BacklogListActivity.start(getActivity(), REQUEST_BACKLOG));
        view.findViewById(R.id.work_edit_scenes).setOnClickListener(v -> WorkSceneEditActivity.start(getActivity()));
        view.findViewById(R.id.work_team_schedule).setOnClickListener(v -> SelectScheduleMemberActivity.start(getActivity()));
        // The thread is started before getLooper is read, because HandlerThread.getLooper returns
        // null for a thread that has not started.
        cacheThread = new HandlerThread("app-shortcut-cache");
        cacheThread.start();
        shortcutCache = new AppShortcutCache(new Handler(cacheThread.getLooper()));
        // load runs only after every view field is assigned, because its subscribers write into
        // backlogCount, carOrder, cards, apps and empty.
        load();
        return view;
    }

    @Override
    public void onDestroyView() {
        // Quits after queued cache work is done, so a recreated view gets its own thread and the
        // old one does not keep running.
        cacheThread.quitSafely();
        super.onDestroyView();
    }

    /**
     * Reloads the whole tab after a saved scene edit; all three streams run again.
     */
    public void onEventMainThread(EventUpdateWorkManager event) {
        load();
    }

    public void load() {
        WorkCardService service = WorkCardService.getInstance();
        disposables.add(service.getWorkDataNum(new WorkData(WorkNumClient.TYPE_BACKLOG, getString(R.string.work_backlog)))
                .compose(SchedulerUtils.applySchedulers())
                .subscribe(num -> backlogCount.setText(String.valueOf(num)), this::showError));
        disposables.add(service.getCurrentCarOrder()
                .compose(SchedulerUtils.applySchedulers())
                .subscribe(order -> {
                    carOrder.setVisibility(View.VISIBLE);
                    carOrder.setText(getString(R.string.work_car_order, order.getStatusText(), order.getEndAddress()));
                }, e -> carOrder.setVisibility(View.GONE)));
        disposables.add(service.getUserWorkCards(WorkUtils.getCurrentOrgId())
                .map(work -> work.isPresent() ? work.get() : new WorkATO())
                .map(work -> Pair.create(work.getCards(), sortShortcuts(work.getAllShortcuts())))
                .compose(SchedulerUtils.applySchedulers())
                .subscribe(result -> show(result.first, result.second), this::showError));
    }

    /** The user's order when one is kept for the organization, else the most clicked first. */
    private List<ShortCutVo> sortShortcuts(List<ShortCutVo> shortcuts) {
        // Copies into a new list so sorting never reorders the WorkATO's list; null becomes an
        // empty list, which show relies on because it does not null-check shortcuts.
        List<ShortCutVo> sorted = shortcuts == null ? new ArrayList<>() : new ArrayList<>(shortcuts);
        long orgId = UserSession.getInstance().getCurrentOrgId();
        final Map<Long, Integer> rank = new HashMap<>();
        List<AppOrderEntity> orders = shortcutCache.getOrders(orgId);
        // Any stored order for the organization wins outright; click counts are used only when
        // there is no order entry.
        if (!orders.isEmpty()) {
            for (AppOrderEntity order : orders) {
                rank.put(order.getShortCutId(), order.getOrder());
            }
        } else {
            for (AppClickEntity click : shortcutCache.queryClicks(orgId)) {
                // Counts are negated so the ascending sort puts the most clicked first: 5 clicks
                // rank -5 and 2 clicks rank -2.
                rank.put(click.getShortCutId(), -click.getClickCount());
            }
        }
        // Apps missing from rank get Integer.MAX_VALUE and go last, and Collections.sort is
        // stable, so ties keep the server's order. For example, with clicks A=5, B=2 and C
        // unrecorded, the ranks -5, -2 and MAX give the order A, B, C.
        Collections.sort(sorted, (a, b) -> Integer.compare(
                rank.containsKey(a.getShortCutId()) ? rank.get(a.getShortCutId()) : Integer.MAX_VALUE,
                rank.containsKey(b.getShortCutId()) ? rank.get(b.getShortCutId()) : Integer.MAX_VALUE));
        return sorted;
    }

    private void show(List<CardATO> cardList, List<ShortCutVo> shortcuts) {
        // Clearing both containers first keeps a reload from appending duplicate rows.
        cards.removeAllViews();
        apps.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        if (cardList != null) {
            for (CardATO card : cardList) {
                TextView row = (TextView) inflater.inflate(R.layout.item_work_row, cards, false);
                row.setText(card.getName());
                cards.addView(row);
            }
        }
        for (ShortCutVo shortcut : shortcuts) {
            TextView row = (TextView) inflater.inflate(R.layout.item_work_row, apps, false);
            row.setText(shortcut.getName());
            row.setOnClickListener(v -> openApp(shortcut));
            apps.addView(row);
        }
        // The empty view shows only when neither cards nor apps produced a row.
        empty.setVisibility(cards.getChildCount() + apps.getChildCount() == 0 ? View.VISIBLE : View.GONE);
    }

    private void openApp(ShortCutVo shortcut) {
        // Locale.ROOT keeps the eight-digit year-month-day text in ASCII digits whatever the
        // device language, so a given day always formats the same way.
        String today = new SimpleDateFormat("yyyyMMdd", Locale.ROOT).format(new Date());
        // The click is counted before redirecting, and it is counted even when the target is empty
        // and nothing opens.
        shortcutCache.recordClick(new AppClickEntity(shortcut.getAppId(), UserSession.getInstance().getCurrentOrgId(),
                0, shortcut.getShortCutId(), today, 0));
        if (!TextUtils.isEmpty(shortcut.getTarget())) {
            CommonRedirectActivity.redirect(getActivity(), shortcut.getTarget());
        }
    }

    private void showError(Throwable e) {
        // ErrorHandler splits the throwable into a code and a message; only the message is shown,
        // as a toast.
        ErrorHandler.handleError(e, (code, message) -> showToast(message));
    }
}
