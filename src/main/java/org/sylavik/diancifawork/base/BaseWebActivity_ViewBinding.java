/*
 * Binds mLayout and mProgress of a BaseWebActivity by view id and clears them again on unbind. The
 * one-argument constructor searches the window's decor view. findRequiredViewAsType fails, naming
 * the quoted field, when a view is missing or has the wrong type, and a second unbind throws
 * IllegalStateException.
 */
package org.sylavik.diancifawork.base;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.sylavik.diancifawork.R;

public class BaseWebActivity_ViewBinding implements Unbinder {
  private BaseWebActivity target;

  @UiThread
  public BaseWebActivity_ViewBinding(BaseWebActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseWebActivity_ViewBinding(BaseWebActivity target, View source) {
    this.target = target;

    target.mLayout = Utils.findRequiredViewAsType(source, R.id.web_fl, "field 'mLayout'", FrameLayout.class);
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.web_progress_bar, "field 'mProgress'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseWebActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLayout = null;
    target.mProgress = null;
  }
}
