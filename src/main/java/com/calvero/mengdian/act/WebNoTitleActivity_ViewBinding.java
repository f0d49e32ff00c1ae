/*
 * Binds WebNoTitleActivity's web view field from the layout and clears it on unbind, following
 * ButterKnife's Unbinder contract.
 */
package com.calvero.mengdian.act;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvero.mengdian.R;
import com.calvero.mengdian.view.X5WebView;

public class WebNoTitleActivity_ViewBinding<T extends WebNoTitleActivity> implements Unbinder {
  protected T target;

  @UiThread
  public WebNoTitleActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mWebDetail = Utils.findRequiredViewAsType(source, R.id.web_detail, "field 'mWebDetail'", X5WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mWebDetail = null;

    this.target = null;
  }
}
