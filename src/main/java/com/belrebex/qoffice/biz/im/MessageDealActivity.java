/*
 * Lists stored deal messages and lets the user mark them finished, either one at a time or in a
 * batch. initView wires up the adapter and loads every record from the deal-message manager off
 * the main thread into dealMessages, a list the adapter shares. The editMode flag decides what a
 * tap does: open the chat, or toggle selection. The adapter reports each selection change into
 * selectedIds, which drives the select-all label and whether delete is enabled. Each delete
 * removes records from the manager first, then from the shared list, and ends edit mode.
 */
package com.belrebex.qoffice.biz.im;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrebex.base.core.db.entity.DealMessage;
import com.belrebex.base.core.util.SchedulerUtils;
import com.belrebex.base.core.widget.CustomizedButton;
import com.belrebex.base.core.widget.MyRecyclerView;
import com.belrebex.base.core.widget.adapter.CommonAdapter;
import com.belrebex.base.core.widget.dialog.CommonDialog;
import com.belrebex.base.core.widget.emptyview.StandardEmptyView;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.base.qoffice.constants.OfficeCodes;
import com.belrebex.base.qoffice.tracker.EventTracker;
import com.belrebex.component.util.CollectionUtils;
import android.support.v7.widget.LinearLayoutManager;
import com.belrebex.core.app.AppCore;
import com.belrebex.core.widget.dialog.ListDialog;
import com.belrebex.hncy.R;
import com.belrebex.qoffice.biz.im.adapter.MessageDealAdapter;
import com.belrebex.qoffice.biz.im.model.DealMessageVo;
import com.belrebex.qoffice.biz.im.model.MessageVo;
import com.belrebex.qoffice.biz.im.model.mapper.MessageMapper;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.List;

public class MessageDealActivity extends SwipeBackActivity {

  @BindView(R.id.tv_right)
  TextView tvEdit;
  @BindView(R.id.tv_select)
  CustomizedButton tvSelect;
  @BindView(R.id.tv_delete)
  CustomizedButton tvDelete;
  @BindView(R.id.bottom_layout)
  LinearLayout bottomLayout;
  @BindView(com.belrebex.base.R.id.recycler_view)
  MyRecyclerView recyclerView;

  private MessageDealAdapter adapter;

  /**
   * Shared with the adapter; it is cleared and refilled in place, so the adapter sees changes
   * after notifyDataSetChanged.
   */
  private List<DealMessageVo> dealMessages = new ArrayList<>();
  /**
   * Mirrors the adapter's current selection; refreshed by updateSelectionState and emptied on
   * every edit-mode change and after each delete.
   */
  private List<Long>          selectedIds  = new ArrayList<>();
  private boolean             editMode     = false;

  public static void start(Context context) {
    context.startActivity(new Intent(context, MessageDealActivity.class));
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_message_deal);
    ButterKnife.bind(this);

    initView();

    EventTracker.onEvent(OfficeCodes.DEAL_MESSAGE_ENTER);
  }

  private void initView() {
    adapter = new MessageDealAdapter(this, dealMessages);
    adapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(View view, RecyclerView.ViewHolder holder, Object item, int position) {
        DealMessageVo vo = (DealMessageVo) item;
        // In edit mode a tap only toggles selection, and the adapter then reports the new
        // selection through the select listener.
        if (editMode) {
          adapter.toggleSelect(position, vo);
        } else {
          EventTracker.onEvent(OfficeCodes.DEAL_MESSAGE_CLICK_ITEM);
          // messages of type 9 count as no longer available
          if (TextUtils.isEmpty(vo.groupName)) {
            // With no group name, the message is looked up in the single-chat manager and the chat
            // opens with type 1 and the sender name. Otherwise the group-chat manager, type 2 and
            // the group name are used.
            MessageVo message = AppCore.getInstance().getSingleChatManager().getMessage(vo.mid);
            // A missing or deleted message is handled like type 9 and only raises a toast.
            if (message == null
                || message.isDelete
                || message.getType() == 9) {
              showToast(com.belrebex.ysx.R.string.message_not_exist);
            } else {
              ChatDetailActivity.start(MessageDealActivity.this, vo.cid, vo.name, 1, vo.sendTime, false);
            }
          } else {
            MessageVo message = AppCore.getInstance().getGroupChatManager().getMessage(vo.mid);
            if (message == null
                || message.isDelete
                || message.getType() == 9) {
              showToast(com.belrebex.ysx.R.string.message_not_exist);
            } else {
              ChatDetailActivity.start(MessageDealActivity.this, vo.cid, vo.groupName, 2, vo.sendTime, false);
            }
          }
        }
      }

      @Override
      public boolean onItemLongClick(View view, final RecyclerView.ViewHolder holder, final Object item, final int position) {
        // Outside edit mode, a long press offers a one-entry list that leads to the delete
        // confirmation. In edit mode it does nothing.
        if (!editMode) {
          EventTracker.onEvent(OfficeCodes.DEAL_MESSAGE_LONG_CLICK);
          List<String> dataList = new ArrayList<>();
          dataList.add(getString(com.belrebex.ysx.R.string.deal_finish));
          final ListDialog dialog = new ListDialog(MessageDealActivity.this, dataList.toArray(new String[0]));
          dialog.setOnItemClickListener((adapterView, itemView, which, id) -> {
            // The position is captured when the dialog opens, and the record id is read from
            // dealMessages at that position when the entry is picked.
            confirmDeleteMessage(dealMessages.get(position).mid);
            dialog.dismiss();
          });
          dialog.show();
        }
        return false;
      }
    });
    // Every selection change from the adapter goes through updateSelectionState.
    adapter.setOnSelectListener(selected -> {
      updateSelectionState(selected);
    });

    // Orientation 1 is LinearLayoutManager.VERTICAL.
    recyclerView.setLayoutManager(new LinearLayoutManager(this, 1, false));
    recyclerView.setAdapter(adapter);

    // The empty view is built here but attached only in showDealMessages, so it cannot appear
    // before the first load returns.
    StandardEmptyView emptyView = new StandardEmptyView(this);
    emptyView.setImageRes(com.belrebex.ysx.R.drawable.empty_activity);
    emptyView.setTitle(com.belrebex.ysx.R.string.deal_empty);
    emptyView.setMainButtonVisibility(View.GONE);
    recyclerView.setEmptyParentLevel(2);

    // queryDealMessages runs via ioToMain and its list is shown on the main thread. A load error
    // is ignored, leaving the list empty and no empty view attached.
    disposables.add(
      createDealMessagesObservable()
        .compose(SchedulerUtils.ioToMain())
        .subscribeWith(new DisposableObserver<Object>() {
          @Override
          public void onNext(Object result) {
            showDealMessages((List<DealMessageVo>) result, emptyView);
          }

          @Override
          public void onError(Throwable e) {

          }

          @Override
          public void onComplete() {

          }
        })
    );
  }

  /**
   * Example with 5 records: 3 selected enables delete and keeps the label at select all; all 5
   * switch it to cancel; none disables delete.
   */
  private void updateSelectionState(List<Long> selections) {
    selectedIds.clear();
    if (CollectionUtils.isEmpty(selections)) {
      tvEdit.setText(com.belrebex.ysx.R.string.select_all);
      tvDelete.setEnabled(false);
    } else {
      selectedIds.addAll(selections);
      tvDelete.setEnabled(true);

      if (selections.size() < dealMessages.size()) {
        tvEdit.setText(com.belrebex.ysx.R.string.select_all);
      } else {
        tvEdit.setText(R.string.phone_select_all_cancel);
      }
    }
  }

  // region data load
  private Observable<List<DealMessageVo>> createDealMessagesObservable() {
    // Observable.create is lazy, so queryDealMessages runs only when subscribed.
    return Observable.create(MessageDealActivity::queryDealMessages);
  }

  protected void showDealMessages(List<DealMessageVo> result, StandardEmptyView emptyView) {
    recyclerView.setEmptyView(emptyView);

    dealMessages.clear();
    if (CollectionUtils.isEmpty(result)) {
      // With no records the batch button is hidden, matching what setEditMode(false) does.
      tvEdit.setVisibility(View.GONE);
    } else {
      tvEdit.setVisibility(View.VISIBLE);
      dealMessages.addAll(result);
    }
    adapter.notifyDataSetChanged();
  }

  private static void queryDealMessages(ObservableEmitter emitter) throws Exception {
    List<DealMessage> dealMessages = AppCore.getInstance().getDealMessageManager().queryAll();
    // Maps every stored entity to a view object, emits them once as a single list, then completes.
    emitter.onNext(MessageMapper.INSTANCE.dealDbListToVo(dealMessages));
    emitter.onComplete();
  }
  // endregion

  // region data delete
  private void deleteDealMessage(long id) {
    // The manager is updated before the in-memory list. The scan runs from the end and stops at
    // the first record whose mid matches.
    AppCore.getInstance().getDealMessageManager().delete(id);
    for (int i = dealMessages.size() - 1; i >= 0; i--) {
      DealMessageVo message = dealMessages.get(i);
      if (id == message.mid) {
        dealMessages.remove(message);
        break;
      }
    }
    adapter.notifyDataSetChanged();
    // A single delete also calls setEditMode(false); it is reached only from the long-press menu,
    // which opens only outside edit mode.
    setEditMode(false);
    selectedIds.clear();
  }

  private void deleteSelectedDealMessages() {
    // Deletes all selected ids in one manager call, then removes matching rows from the shared
    // list. Walking backwards keeps the indexes of rows not yet visited valid as rows are removed.
    AppCore.getInstance().getDealMessageManager().deleteByIds(selectedIds);
    for (int i = dealMessages.size() - 1; i >= 0; i--) {
      DealMessageVo message = dealMessages.get(i);
      for (Long id : selectedIds) {
        if (id == message.mid) {
          dealMessages.remove(message);
          break;
        }
      }
    }
    adapter.notifyDataSetChanged();
    setEditMode(false);
    selectedIds.clear();
  }
  // endregion

  // region event listeners
  @OnClick({com.belrebex.cmcc.R.id.back, R.id.tv_right, R.id.tv_select, R.id.tv_delete})
  public void click(View v) {
    int i = v.getId();
    if (i == com.belrebex.cmcc.R.id.back) {
      onBackPressed();

    } else if (i == R.id.tv_right) {
      if (editMode) {
        // 全选或取消
        if (selectedIds.size() < dealMessages.size()) {
          // Fewer selected than listed means some rows are unselected, so all get selected;
          // otherwise all are cleared. The adapter's select listener then refreshes selectedIds
          // and the label.
          EventTracker.onEvent(OfficeCodes.DEAL_MESSAGE_SELECT_ALL);
          adapter.selectAll(true);
        } else {
          EventTracker.onEvent(OfficeCodes.DEAL_MESSAGE_UNSELECT_ALL);
          adapter.selectAll(false);
        }
      } else if (CollectionUtils.isNotEmpty(dealMessages)) {
        EventTracker.onEvent(OfficeCodes.DEAL_MESSAGE_BATCH);
        setEditMode(true);
      }

    } else if (i == R.id.tv_select) {
      // tv_select acts as the cancel button of edit mode.
      EventTracker.onEvent(OfficeCodes.DEAL_MESSAGE_CANCEL);

      setEditMode(false);
    } else if (i == R.id.tv_delete) {
      EventTracker.onEvent(OfficeCodes.DEAL_MESSAGE_FINISH);

      // Pressing delete with nothing selected just leaves edit mode, with no dialog.
      if (CollectionUtils.isNotEmpty(selectedIds)) {
        confirmDeleteSelected();
      } else {
        setEditMode(false);
      }
    }
  }

  /**
   * Both delete paths pass through a confirmation dialog; nothing is removed unless the user
   * confirms.
   */
  private void confirmDeleteMessage(final long id) {
    CommonDialog dialog = new CommonDialog(this);
    dialog.setContentText(getString(com.belrebex.ysx.R.string.deal_finish_confirm));
    dialog.setOnConfirmListener(() -> deleteMessageAfterConfirm(id));

    dialog.show();
  }

  private void deleteMessageAfterConfirm(long id) {
    deleteDealMessage(id);
  }

  private void confirmDeleteSelected() {
    CommonDialog dialog = new CommonDialog(this);
    dialog.setContentText(getString(com.belrebex.ysx.R.string.deal_finish_confirm));
    dialog.setOnConfirmListener(this::deleteSelectedAfterConfirm);

    dialog.show();
  }

  private void deleteSelectedAfterConfirm() {
    deleteSelectedDealMessages();
  }

  /**
   * Passes the new mode to the adapter and empties selectedIds, so each edit session starts with
   * nothing selected and delete disabled.
   */
  private void setEditMode(boolean editMode) {
    this.editMode = editMode;
    adapter.removeSelectMode(editMode);
    selectedIds.clear();

    if (editMode) {
      tvEdit.setText(com.belrebex.ysx.R.string.select_all);
      bottomLayout.setVisibility(View.VISIBLE);
      tvDelete.setEnabled(false);
    } else {
      tvEdit.setText(com.belrebex.ysx.R.string.deal_batch);
      // Leaving edit mode hides the batch button when no records remain, for example after
      // deleting the last one.
      if (CollectionUtils.isEmpty(dealMessages)) {
        tvEdit.setVisibility(View.GONE);
      } else {
        tvEdit.setVisibility(View.VISIBLE);
      }
      bottomLayout.setVisibility(View.GONE);
    }
  }

  @Override
  public void onBackPressed() {
    // Back first leaves edit mode; only a press outside edit mode closes the screen.
    if (editMode) {
      setEditMode(false);
    } else {
      super.onBackPressed();
    }
  }
  // endregion
}
