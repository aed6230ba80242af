/*
 * Shows the special messages held by the group-chat manager, and lets the user add special
 * contacts when there are none. initView sets up the list and, only when no special contacts
 * exist, attaches an empty view whose button opens the person picker with request code 111.
 * onActivityResult maps the picker's result to members and adds them through the special-contact
 * manager. After a successful add, the empty view becomes a plain no-messages prompt and the
 * messages load again. Each load runs off the main thread and replaces messageVoList, which the
 * adapter shares.
 */
package com.belrebex.qoffice.biz.im;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belrebex.base.R;
import com.belrebex.base.core.util.SchedulerUtils;
import com.belrebex.base.core.widget.MyRecyclerView;
import com.belrebex.base.core.widget.adapter.CommonAdapter;
import com.belrebex.base.core.widget.emptyview.StandardEmptyView;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.base.qoffice.constants.OfficeCodes;
import com.belrebex.base.qoffice.tracker.EventTracker;
import com.belrebex.component.util.CollectionUtils;
import android.support.v7.widget.LinearLayoutManager;
import com.belrebex.core.app.AppCore;
import com.belrebex.core.util.ErrorHandler;
import com.belrebex.qoffice.IntentWrapper;
import com.belrebex.qoffice.app.AppHolder;
import com.belrebex.qoffice.biz.contacts.SelectPersonActivity;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.im.adapter.MessageEspecialAdapter;
import com.belrebex.qoffice.biz.im.model.MessageVo;
import com.belrebex.qoffice.biz.workbench.model.MemberVo;
import com.belrebex.qoffice.biz.workbench.model.mapper.WorkbenchMapper;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.List;

public class MessageSpecialActivity extends SwipeBackActivity {

  @BindView(R.id.recycler_view)
  MyRecyclerView recyclerView;

  private MessageEspecialAdapter messageEspecialAdapter;
  /**
   * Shared with the adapter and refilled in place by showMessages.
   */
  private List<MessageVo> messageVoList = new ArrayList<>();

  public static void start(Context context) {
    Intent intent = new Intent(context, MessageSpecialActivity.class);
    context.startActivity(intent);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(com.belrebex.hncy.R.layout.activity_message_special);
    ButterKnife.bind(this);

    initView();

    EventTracker.onEvent(OfficeCodes.SPECIAL_MESSAGE_ENTER);
  }

  private void initView() {
    initBack();
    messageEspecialAdapter = new MessageEspecialAdapter(this, messageVoList);
    messageEspecialAdapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(View view, RecyclerView.ViewHolder holder, Object item, int position) {
        EventTracker.onEvent(OfficeCodes.SPECIAL_MESSAGE_CLICK_ITEM);
        MessageVo messageVo = (MessageVo) item;
        // Every item opens with chat type 2 and an empty title, passing the message's cid and
        // sendTime.
        ChatDetailActivity.start(MessageSpecialActivity.this, messageVo.cid, "", 2, messageVo.sendTime,
            false);
      }

      @Override
      public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, Object item, int position) {
        return false;
      }
    });

    // Orientation 1 is LinearLayoutManager.VERTICAL.
    recyclerView.setLayoutManager(new LinearLayoutManager(this, 1, false));
    recyclerView.setAdapter(messageEspecialAdapter);
    recyclerView.setEmptyParentLevel(2);
    StandardEmptyView emptyView = new StandardEmptyView(this);
    // The add prompt is attached only when there are no special contacts; otherwise the empty view
    // is left to showMessages.
    if (CollectionUtils.isEmpty(AppHolder.getInstance().getSpecialContactManager().getSpecialContacts())) {
      emptyView.setImageRes(com.belrebex.ysx.R.drawable.empty_activity);
      emptyView.setTitle(com.belrebex.ysx.R.string.special_empty);
      emptyView.setSubTitle(com.belrebex.ysx.R.string.special_empty_subtitle);
      emptyView.setMainButton(com.belrebex.ysx.R.string.special_add);
      emptyView.setMainButtonClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          EventTracker.onEvent(OfficeCodes.SPECIAL_MESSAGE_ADD);
          // 111 is the request code that onActivityResult checks; the picker starts with an empty
          // preselected list.
          SelectPersonActivity.startForResult(MessageSpecialActivity.this, 0, 1, 50, 1, 19,
              new ArrayList<UserVo>(),
              0,
              111);
        }
      });
      recyclerView.setEmptyView(emptyView);
    }
    loadMessages();
  }

  private void loadMessages() {
    // Queries via ioToMain and shows the result on the main thread; errors are ignored and leave
    // the current list in place.
    disposables.add(
      createMessagesObservable()
        .compose(SchedulerUtils.ioToMain())
        .subscribeWith(new DisposableObserver<Object>() {
          @Override
          public void onNext(Object result) {
            showMessages((List<MessageVo>) result);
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

  private void showMessages(List<MessageVo> result) {
    // Once special contacts exist, each load installs a fresh empty view without the add button;
    // until then the add prompt set in initView stays.
    View view = new StandardEmptyView(MessageSpecialActivity.this);
    ((StandardEmptyView) view).setImageRes(com.belrebex.ysx.R.drawable.empty_activity);
    ((StandardEmptyView) view).setTitle(com.belrebex.ysx.R.string.special_message_empty);
    ((StandardEmptyView) view).setMainButtonVisibility(View.GONE);
    if (CollectionUtils.isNotEmpty(AppHolder.getInstance().getSpecialContactManager().getSpecialContacts())) {
      recyclerView.setEmptyView(view);
    }
    messageVoList.clear();
    messageVoList.addAll(result);
    messageEspecialAdapter.notifyDataSetChanged();
  }

  private Observable<List<MessageVo>> createMessagesObservable() {
    // Observable.create is lazy, so each loadMessages call queries the manager again.
    return Observable.create(MessageSpecialActivity::queryMessages);
  }

  private static void queryMessages(ObservableEmitter emitter) throws Exception {
    List<MessageVo> t = AppCore.getInstance().getGroupChatManager().getSpecialMessages();
    emitter.onNext(t);
    emitter.onComplete();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only a RESULT_OK answer to request 111 is handled; the userList extra is cast to a list of
    // UserVo and mapped to MemberVo.
    if (resultCode == RESULT_OK && requestCode == 111) {
      List<UserVo> userVoList = (List<UserVo>) IntentWrapper.getExtra(data, "userList");
      List<MemberVo> memberVoList = WorkbenchMapper.INSTANCE.userVotoMemberVos(userVoList);
      addSpecialMembers(memberVoList);
    }
  }

  private void addSpecialMembers(List<MemberVo> memberVoList) {
    // An empty selection returns before the loading indicator is shown, so there is nothing to
    // hide.
    if (CollectionUtils.isEmpty(memberVoList)) {
      return;
    }

    // The loading shown here is hidden in both onComplete and onError.
    showLoading();
    disposables.add(AppHolder.getInstance().getSpecialContactManager()
        .addSpecialContacts(memberVoList)
        // cache(): leaving the screen drops only these callbacks, the add itself still completes.
        .cache()
        .subscribeWith(new io.reactivex.observers.DisposableCompletableObserver() {
          @Override
          public void onComplete() {
            hideLoading();
            showToast(com.belrebex.ysx.R.string.especially_add_success);

            // The existing empty view is reused and switched from the add prompt to the
            // no-messages text, hiding its subtitle and button. The list is then loaded again.
            View view = recyclerView.getEmptyView();
            if (view != null && view instanceof StandardEmptyView) {
              StandardEmptyView emptyView = (StandardEmptyView) view;
              emptyView.setImageRes(com.belrebex.ysx.R.drawable.empty_activity);
              emptyView.setTitle(com.belrebex.ysx.R.string.special_message_empty);
              emptyView.setSubTitleVisable(View.GONE);
              emptyView.setMainButtonVisibility(View.GONE);
            }

            loadMessages();
          }

          @Override
          public void onError(Throwable e) {
            hideLoading();
            // handleError passes an errno and a message to the callback; any code other than 999
            // shows that message as given.
            ErrorHandler.handleError(e, (errno, errmsg) -> {
              // 999: the limit of special contacts is reached
              if (errno == 999) {
                showToast(com.belrebex.ysx.R.string.especially_add_error_max);
              } else {
                showToast(errmsg);
              }
            });
          }
        }));
  }
}
