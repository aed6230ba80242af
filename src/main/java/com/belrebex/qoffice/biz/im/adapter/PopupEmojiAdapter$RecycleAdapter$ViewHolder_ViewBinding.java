/*
 * Connects a PopupEmojiAdapter page cell's holder to its emoji_icon ImageView when constructed,
 * and clears that field again on unbind.
 */
package com.belrebex.qoffice.biz.im.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.hncy.R;

public class PopupEmojiAdapter$RecycleAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PopupEmojiAdapter.RecycleAdapter.ViewHolder target;

  public PopupEmojiAdapter$RecycleAdapter$ViewHolder_ViewBinding(PopupEmojiAdapter.RecycleAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // ButterKnife's findRequiredViewAsType throws, naming the field, if the view is missing or is
    // not an ImageView.
    target.emojiIcon = Utils.findRequiredViewAsType(source, R.id.emoji_icon, "field 'emojiIcon'", ImageView.class);
  }

  @Override
  public void unbind() {
    PopupEmojiAdapter.RecycleAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is nulled before the field is cleared, so a second unbind hits the
    // IllegalStateException above.
    this.target = null;

    target.emojiIcon = null;
  }
}
