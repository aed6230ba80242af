/*
 * Fills popup menu rows from NamedCount items. The title shows the item's name, and the FontIcon
 * takes its text from count. Clicking a row reports the item's name to the MenuItemListener as the
 * selected type.
 */
package com.belrebex.qoffice.biz.im.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.belrebex.base.core.widget.adapter.CommonAdapter;
import com.belrebex.base.core.widget.adapter.ViewHolder;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.hncy.R;
import com.belrebex.qoffice.biz.im.bean.NamedCount;

import java.util.List;

/**
 * 菜单栏adapter
 */
public class PopupMenuAdapter extends CommonAdapter<NamedCount> {
    private MenuItemListener listener;

    public PopupMenuAdapter(Context context, List list, MenuItemListener listener) {
        super(context, R.layout.popup_menu_item, list);
        this.listener = listener;
    }

    @Override
    protected void convert(ViewHolder holder, NamedCount item) {
        ((TextView) holder.getView(com.belrebex.cmcc.R.id.title_tv)).setText(item.name);
        FontIcon iconView = (FontIcon) holder.getView(com.belrebex.ysx.R.id.icon);
        iconView.setText(item.count);
        // A new click listener is set on every bind, so a recycled row always reports the item it
        // currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              if (listener != null) {
                listener.onItemSelected(item.name);
              }
            }
        });
    }

    public interface MenuItemListener {
        void onItemSelected(String type);
    }
}
