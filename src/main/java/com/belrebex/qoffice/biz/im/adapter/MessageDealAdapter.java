/*
 * Lists DealMessageVo rows and supports a multi-select mode. selectMode decides whether each row
 * shows a check icon, and selectIds holds the mid of every checked message. removeSelectMode,
 * selectAll and toggleSelect change this state, pass the current id list to the
 * SelectItemListener, and refresh rows so that convert redraws the icons.
 */
package com.belrebex.qoffice.biz.im.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.belrebex.base.core.util.TimeUtils;
import com.belrebex.base.core.widget.adapter.CommonAdapter;
import com.belrebex.base.core.widget.adapter.ViewHolder;
import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.core.util.CoreUtils;
import com.belrebex.core.util.EmojiUtils;
import com.belrebex.hncy.R;
import com.belrebex.qoffice.biz.im.model.DealMessageVo;

import java.util.ArrayList;
import java.util.List;

public class MessageDealAdapter extends CommonAdapter<DealMessageVo> {
    protected boolean selectMode = false;
    /**
     * Checked rows are tracked by message mid, not by position. toggleSelect's contains check
     * keeps each mid in the list at most once.
     */
    protected List<Long> selectIds = new ArrayList<>();
    protected SelectItemListener selectItemListener;

    public MessageDealAdapter(Context context, List<DealMessageVo> list) {
        super(context, R.layout.message_deal_item, list);
        setItemClickable(true);
    }

    /**
     * Turns select mode on or off. Turning it off also empties the selection and reports the empty
     * list, so the listener is not left holding ids. A full refresh is needed because the icon
     * visibility of every row changes.
     */
    public void removeSelectMode(boolean select) {
        this.selectMode = select;
        if (!select) {
            selectIds.clear();
            if (selectItemListener != null) {
                selectItemListener.onSelectItem(selectIds);
            }
        }
        notifyDataSetChanged();
    }


    @Override
    protected void convert(final ViewHolder holder, DealMessageVo item) {
        AvatarImageView avatarImageView = (AvatarImageView) holder.getView(R.id.img_single_avatar);
        avatarImageView.setAvatar(item.name, item.uid);
        holder.setText(com.belrebex.ysx.R.id.tv_title, item.name);
        String msg = CoreUtils.getMessageDesc(item.type, item.content);
        holder.setText(R.id.tv_message, EmojiUtils.parseEmoji(
                context, msg, context.getResources().getDimensionPixelSize(com.belrebex.ysx.R.dimen.smily_column_min_width)));
        // Rows with an empty or null groupName are labelled as coming from a private chat. All
        // other rows are labelled with the quoted group name.
        if (TextUtils.isEmpty(item.groupName)) {
            holder.setText(R.id.tv_from_group, "来自私聊");
        } else {
            holder.setText(R.id.tv_from_group, "来自群组“" + item.groupName + "”");
        }

        holder.setText(R.id.send_time, TimeUtils.formatTime(item.time));
        FontIcon fontIcon = (FontIcon) holder.getView(R.id.fi_select);

        // Outside select mode the icon is GONE. In select mode, a checked row gets the tick glyph
        // in the brand colour and an unchecked row gets the empty glyph in grey.
        if (selectMode) {
            fontIcon.setVisibility(View.VISIBLE);
            if (selectIds.contains(item.mid)) {
                fontIcon.setText(com.belrebex.ysx.R.string.icon_font_duigou11);
                fontIcon.setTextColor(context.getResources().getColor(com.belrebex.cmcc.R.color.c_brand));
            } else {
                fontIcon.setText(com.belrebex.ysx.R.string.icon_font_weixuanzhong);
                fontIcon.setTextColor(context.getResources().getColor(com.belrebex.cmcc.R.color.c_gray4));
            }
        } else {
            fontIcon.setVisibility(View.GONE);
        }
    }


    public void setOnSelectListener(SelectItemListener selectItemListener) {
        this.selectItemListener = selectItemListener;
    }


    /**
     * Clears the selection first. With select set to true it then adds the mid of every row in
     * dataList; with false the selection stays empty. The listener receives the adapter's own
     * selectIds list, not a copy.
     */
    public void selectAll(boolean select) {
        selectIds.clear();
        if (select) {
            for (DealMessageVo vo : dataList) {
                selectIds.add(vo.mid);
            }
        }
        if (selectItemListener != null) {
            selectItemListener.onSelectItem(selectIds);
        }
        notifyDataSetChanged();
    }

    /**
     * Moves one message into or out of the selection and reports the list. It then redraws only
     * the row at position, so position must be the row that shows item.
     */
    public void toggleSelect(int position, DealMessageVo item) {
        if (selectIds.contains(item.mid)) {
            selectIds.remove(item.mid);
        } else {
            selectIds.add(item.mid);
        }
        if (selectItemListener != null) {
            selectItemListener.onSelectItem(selectIds);
        }
        notifyItemChanged(position);
    }


    public interface SelectItemListener {
        void onSelectItem(List<Long> ids);
    }
}
