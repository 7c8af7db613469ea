/*
 * Wires ToolFragment's mRv to the tool_rv RecyclerView inside the given root view, and clears it
 * again on unbind.
 */
package org.sylavik.diancifawork.home.contact.perfectCouple.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.sylavik.diancifawork.R;

public class ToolFragment_ViewBinding implements Unbinder {
  private ToolFragment target;

  @UiThread
  public ToolFragment_ViewBinding(ToolFragment target, View source) {
    this.target = target;

    target.mRv = Utils.findRequiredViewAsType(source, R.id.tool_rv, "field 'mRv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ToolFragment target = this.target;
    // A second unbind finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRv = null;
  }
}
