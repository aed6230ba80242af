/*
 * Fills each cell of the built-in avatar grid from a ChangeAvatarModel: convert sets the cell's
 * image from the model's drawable resource and its content description from the model's name. The
 * item layout must contain an ImageView with the id iv_avatar.
 */
package com.belrebex.qoffice.biz.enterpriseserve.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.belrebex.base.core.widget.adapter.CommonAdapter;
import com.belrebex.base.core.widget.adapter.ViewHolder;
import com.belrebex.hncy.R;
import com.belrebex.qoffice.biz.enterpriseserve.model.ChangeAvatarModel;

import java.util.List;

/**
 * The grid of built-in avatars in the avatar picker.
 */
public class ChangeAvatarAdapter extends CommonAdapter<ChangeAvatarModel> {

    public ChangeAvatarAdapter(Context context, int layoutId, List<ChangeAvatarModel> dataList) {
        super(context, layoutId, dataList);
    }

    @Override
    protected void convert(ViewHolder holder, ChangeAvatarModel item) {
        ImageView imageView = holder.getView(R.id.iv_avatar);
        imageView.setImageResource(item.getResId());
        imageView.setContentDescription(item.getName());
    }
}
