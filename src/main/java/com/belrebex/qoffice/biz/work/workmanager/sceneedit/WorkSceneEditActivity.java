/*
 * Screen where the user picks which cards belong to the current organisation's layout, orders
 * them, and chooses a display mode. onCreate loads the layout, and loadScene splits it into
 * selectedCards, unselectedCards and showType. refreshList then turns both lists into sections for
 * SceneEditAdapter. The nested holders call back through SceneEditListener to move a card between
 * the lists or to report a reorder, and each callback enables the title button. complete saves
 * selectedCards with showType, and the mode is picked in WorkShowModelActivity with request code
 * 1001.
 */
package com.belrebex.qoffice.biz.work.workmanager.sceneedit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.util.SchedulerUtils;
import com.belrebex.component.util.CollectionUtils;
import com.belrebex.component.util.ToastUtil;
import com.belrebex.core.eventbus.EventUpdateWorkManager;
import com.belrebex.core.util.ErrorHandler;
import com.belrebex.hncy.R;
import com.belrebex.protocol.homepage.SceneEditATO;
import com.belrebex.qoffice.biz.work.WorkShowModelActivity;
import com.belrebex.qoffice.biz.work.model.HomeCardVo;
import com.belrebex.qoffice.biz.work.model.WorkMapper;
import com.belrebex.qoffice.biz.work.service.WorkCardService;
import com.belrebex.qoffice.biz.work.util.WorkUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class WorkSceneEditActivity extends AppBaseActivity implements SceneEditListener {

    @BindView(R.id.rv_list)
    RecyclerView      mRvList;

    @BindView(R.id.title_btn)
    TextView          mTitleBtn;

    @BindView(R.id.tv_select_model)
    TextView          mTvSelectModel;

    private SceneEditAdapter adapter;

    /**
     * Both lists stay null until loadScene runs; after that, the listener callbacks edit them in
     * place.
     */
    private List<HomeCardVo>  selectedCards;
    private List<HomeCardVo>  unselectedCards;
    /**
     * Display mode: 1 and 2 each set a label, while any other value leaves the label unchanged but
     * is still sent on save.
     */
    private int showType;

    public static void start(Context context) {
        Intent intent = new Intent(context, WorkSceneEditActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initBack();

        mRvList.setLayoutManager(new LinearLayoutManager(this));
        // Starts with an empty section list so the screen can draw before the load returns.
        adapter = new SceneEditAdapter(new ArrayList<>(), this, this);
        mRvList.setAdapter(adapter);

        showLoading();
        disposables.add(
                WorkCardService
                        .getInstance()
                        .getSceneEdit(WorkUtils.getCurrentOrgId())
                        .compose(SchedulerUtils.applySchedulers())
                        .subscribe(ato -> loadScene(ato),
                                e -> onLoadError(e))
        );
    }

    private void loadScene(SceneEditATO ato) throws Exception {
        hideLoading();

        selectedCards = WorkMapper.INSTANCE.cardsToVos(ato.getOrgCards());
        if (selectedCards == null) {
            selectedCards = new ArrayList<>();
        }
        List<HomeCardVo> defaultVos = WorkMapper.INSTANCE.cardsToVos(ato.getDefaultCards());
        if (defaultVos == null) {
            defaultVos = new ArrayList<>();
        }
        // removeAll matches cards with HomeCardVo.equals: defaults [A,B,C] with selected [B] leave
        // [A,C] as unselected.
        defaultVos.removeAll(selectedCards);
        unselectedCards = defaultVos;
        showType = ato.getShowType();

        if(showType == 1){
            mTvSelectModel.setText("列表");
        }else if (showType == 2){
            mTvSelectModel.setText("卡片");

        }

        refreshList();
    }

    private void onLoadError(Throwable e) throws Exception {
        // finish runs after the handler returns, so a failed load closes the screen.
        ErrorHandler.handleError(e, (errorCode, errorMsg) -> showLoadError(errorCode, errorMsg));

        hideLoading();
        finish();
    }

    private void showLoadError(Integer errorCode, String errorMsg) {
        showToast(errorMsg);
    }

    // each non-empty group gets a header (1 or 2) followed by its card list (3 or 4)
    private void refreshList() {
        List<SceneSection> sectionList = new ArrayList<>();
        if (!CollectionUtils.isEmpty(selectedCards)) {
            sectionList.add(new SceneSection(1));
            sectionList.add(new SceneSection(selectedCards, 3));
        }

        if (!CollectionUtils.isEmpty(unselectedCards)) {
            sectionList.add(new SceneSection(2));
            sectionList.add(new SceneSection(unselectedCards, 4));
        }

        adapter.setItems(sectionList);
    }

    @Override
    public void onCardDeselected(HomeCardVo vo) {
        // Appends to the end of the unselected list, so a removed card reappears last. refreshList
        // then rebuilds the sections, and a group that becomes empty loses its header.
        selectedCards.remove(vo);
        unselectedCards.add(vo);

        updateSubmitState();

        refreshList();
    }

    @Override
    public void onCardSelected(HomeCardVo vo) {
        unselectedCards.remove(vo);
        // The newly selected card goes to the end of the selected order.
        selectedCards.add(vo);

        updateSubmitState();

        refreshList();
    }

    @Override
    public void onCardOrderChanged() {
        updateSubmitState();
    }

    private void updateSubmitState() {
        // Enabling only goes one way here: once any edit happens, the button stays enabled.
        if (!mTitleBtn.isEnabled()) {
            mTitleBtn.setEnabled(true);
        }
    }

    @OnClick(R.id.title_btn)
    void complete(View v) {
        showLoading();
        // Only selectedCards are sent; unselectedCards are never saved.
        ArrayList selectedCardsATO = WorkMapper.INSTANCE.vosToCards(selectedCards);
        disposables.add(
                WorkCardService
                        .getInstance()
                        .saveOrgLayout(WorkUtils.getCurrentOrgId(), selectedCardsATO, showType)
                        .compose(SchedulerUtils.applyCompletableSchedulers())
                        .subscribe(() -> onSaveSuccess(),
                                e -> onSaveError(e))
        );
    }

    /**
     * On success, the update event is posted and the screen closes; on error, the screen stays
     * open and only shows the message.
     */
    private void onSaveSuccess() throws Exception{
        EventBus.getDefault().post(new EventUpdateWorkManager());
        hideLoading();
        ToastUtil.show(this, com.belrebex.ysx.R.string.save_success);

        finish();
    }

    private void onSaveError(Throwable e) throws Exception{
        hideLoading();

        ErrorHandler.handleError(e, (errorCode, errorMsg) -> showSaveError(errorCode, errorMsg));
    }

    private void showSaveError(Integer errorCode, String errorMsg) {
        showToast(errorMsg);
    }

    @OnClick(R.id.rl_model_setting)
    void goModelSetting(View v) {
        // 1001 is the request code that onActivityResult checks for.
        WorkShowModelActivity.startForResult(this, showType,1001 );
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK && requestCode == 1001) {
            // A missing extra yields 0, which matches neither mode, so showType becomes 0 while
            // the label and button stay as they were.
            showType = data.getIntExtra("showType", 0);

            if(showType == 1){
                mTvSelectModel.setText("列表");
                mTitleBtn.setEnabled(true);

            }else if (showType == 2){
                mTvSelectModel.setText("卡片");
                mTitleBtn.setEnabled(true);
            }

        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_work_scene_edit;
    }

}
