/*
 * Shows message-box conversations in a tabbed pager. onCreate builds a fixed list of tab models
 * and hands it, by reference, to a MessageBoxAdapter that drives the ViewPager. It also scans the
 * conversation manager's list once to gather message-box ids into comma-joined strings for the
 * first and last tabs, and keeps those conversation objects in messageItems. On destroy, each kept
 * conversation's current unread count and last message are written back to the conversation
 * manager.
 */
package com.belrebex.qoffice.biz.im;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import butterknife.BindView;

import android.support.design.widget.TabLayout;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.core.util.CoreUtils;
import com.belrebex.qoffice.app.AppHolder;
import com.belrebex.qoffice.biz.im.adapter.MessageBoxAdapter;
import com.belrebex.qoffice.biz.im.data.impl.ConversationModel;
import com.belrebex.ysx.R;

import java.util.ArrayList;
import java.util.List;

public class MessageBoxActivity extends SwipeBackActivity {
    @BindView(R.id.tab_layout)
    TabLayout mTabLayout;
    @BindView(R.id.viewpager)
    ViewPager mViewPager;
    MessageBoxAdapter adapter;
    /**
     * The adapter is built on this same list before it is filled, so it shows the tabs added later
     * in onCreate.
     */
    private List<ConversationModel> tabItems = new ArrayList<>();

    public static final void start(Context context){
        context.startActivity(new Intent(context, MessageBoxActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBack();
        // Linking first lets the tabs take their titles from the adapter once it is set on the
        // pager at the end of onCreate.
        mTabLayout.setupWithViewPager(mViewPager);
        adapter = new MessageBoxAdapter(getSupportFragmentManager(), tabItems);
        List<ConversationModel> itemList = AppHolder.getInstance().getConversationManager().getConversations();
        // Comma-separated ids of all message box conversations, and of those without a tab of their own
        String otherIds = "";
        String otherIds2 = "";
        if(itemList.size() > 0) {
            for (ConversationModel item : itemList) {
                String conversationId = item.getCid();
                // Example: message-box cids A (uncategorized) and B (categorized) give otherIds
                // "A,B," and otherIds2 "A,"; other cids are skipped entirely.
                if(CoreUtils.isMessageBoxCid(conversationId)){
                    messageItems.add(item);
                    otherIds += conversationId + ",";
                    if(!CoreUtils.isCategorizedCid(conversationId)){
                        otherIds2 += item.getCid() + ",";
                    }
                }
            }
        }
        // Drops the trailing comma, so "A,B," becomes "A,B"; with no matches the string stays
        // empty and its tab is still added.
        if(otherIds.length() > 0){
            otherIds = otherIds.substring(0, otherIds.length() - 1);
        }
        if(otherIds2.length() > 0){
            otherIds2 = otherIds2.substring(0, otherIds2.length() - 1);
        }
        tabItems.add(new ConversationModel(otherIds, getString(R.string.all)));
        tabItems.add(new ConversationModel("10102", "审批"));
        tabItems.add(new ConversationModel("10100", "签到"));
        tabItems.add(new ConversationModel("10109", "报销"));
        tabItems.add(new ConversationModel("10107", "日程"));
        tabItems.add(new ConversationModel("10115", "工作报告"));
        tabItems.add(new ConversationModel("10103", "任务"));
        tabItems.add(new ConversationModel(otherIds2, "其他"));
        // Set after all eight tabs are in tabItems, so the adapter's first count includes every
        // tab.
        mViewPager.setAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        for(ConversationModel model : messageItems){
            AppHolder.getInstance().getConversationManager().updateConversation(model.getCid(), model.getUnreadCount(), model.getLastMessage());
        }
    }
    /**
     * Holds the same model objects the conversation manager returned, which onDestroy reads back.
     */
    private List<ConversationModel> messageItems = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return com.belrebex.hncy.R.layout.activity_messagebox;
    }

}
