/*
 * Wires DataFragment's tab strip, ViewPager and mLoadFl FrameLayout to the data_tab, data_vp and
 * data_fl_load views in the given root, and clears all three on unbind.
 */
package org.sylavik.diancifawork.home.data;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;

import org.sylavik.diancifawork.R;

public class DataFragment_ViewBinding implements Unbinder {
  private DataFragment target;

  @UiThread
  public DataFragment_ViewBinding(DataFragment target, View source) {
    this.target = target;

    // Each lookup throws if its view is absent or of another type, so the layout must contain all
    // three ids.
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.data_tab, "field 'mTabLayout'", SlidingTabLayout.class);
    target.mVp = Utils.findRequiredViewAsType(source, R.id.data_vp, "field 'mVp'", ViewPager.class);
    target.mLoadFl = Utils.findRequiredViewAsType(source, R.id.data_fl_load, "field 'mLoadFl'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DataFragment target = this.target;
    // A second unbind throws, since target was cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mVp = null;
    target.mLoadFl = null;
  }
}
