/*
 * Binds a WebViewHolder's title text view and web view from a source view when constructed, and
 * nulls both fields on unbind.
 */
package com.belrebex.qoffice.biz.enterpriseserve.adapter.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.cmcc.R;
import com.belrebex.qoffice.biz.enterpriseserve.widget.MeasureWebView;

public class WebViewHolder_ViewBinding implements Unbinder {
  private WebViewHolder target;

  public WebViewHolder_ViewBinding(WebViewHolder target, View source) {
    this.target = target;

    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    // The web view id comes from a different R class than the title id, so both layouts' resources
    // must define their ids.
    target.webView = Utils.findRequiredViewAsType(source, com.belrebex.hncy.R.id.web_view, "field 'webView'", MeasureWebView.class);
  }

  @Override
  public void unbind() {
    WebViewHolder target = this.target;
    // A second unbind throws, because the first one nulls the held target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.webView = null;
  }
}
