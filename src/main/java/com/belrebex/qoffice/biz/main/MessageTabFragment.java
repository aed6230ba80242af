package com.belrebex.qoffice.biz.main;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belrebex.base.core.MBaseFragment;
import com.belrebex.base.core.util.SchedulerUtils;
import com.belrebex.core.util.ErrorHandler;
import com.belrebex.hncy.R;
import com.belrebex.qoffice.biz.main.adapter.MessageTabAdapter;
import com.belrebex.qoffice.biz.work.service.WorkCardService;
import com.belrebex.qoffice.biz.work.util.WorkUtils;

/**
 * The message tab's shortcuts of the current organization (the card center's message-tab
 * cards); a shortcut opens its target.
 */
public class MessageTabFragment extends MBaseFragment {

    private MessageTabAdapter adapter;
    private View empty;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message_tab, container, false);
        RecyclerView list = view.findViewById(R.id.message_tab_shortcuts);
        empty = view.findViewById(R.id.message_tab_empty);
        list.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        adapter = new MessageTabAdapter(getActivity(), null);
        list.setAdapter(adapter);
        load();
        return view;
    }

    public void load() {
        disposables.add(WorkCardService.getInstance().getMessageTabShortcuts(WorkUtils.getCurrentOrgId())
                .compose(SchedulerUtils.applySchedulers())
                .subscribe(shortcuts -> {
                    adapter.setShortCuts(shortcuts);
                    empty.setVisibility(shortcuts.isEmpty() ? View.VISIBLE : View.GONE);
                }, e -> ErrorHandler.handleError(e, (code, message) -> showToast(message))));
    }
}
