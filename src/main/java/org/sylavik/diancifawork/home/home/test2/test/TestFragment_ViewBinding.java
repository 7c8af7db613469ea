/*
 * Connects TestFragment's annotated fields to views in a given root. The constructor looks up each
 * id in source and assigns the result to the target's field. It fails if an id is missing or the
 * view has the wrong type, and the quoted field name is used in that error message. unbind nulls
 * the same fields so the fragment stops holding those views.
 */
package org.sylavik.diancifawork.home.home.test2.test;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SegmentTabLayout;

import org.sylavik.diancifawork.R;

public class TestFragment_ViewBinding implements Unbinder {
  private TestFragment target;

  @UiThread
  public TestFragment_ViewBinding(TestFragment target, View source) {
    this.target = target;

    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.test_segment_tab, "field 'mTabLayout'", SegmentTabLayout.class);
    target.mVp = Utils.findRequiredViewAsType(source, R.id.test_viewPager, "field 'mVp'", ViewPager.class);
    target.line = Utils.findRequiredView(source, R.id.test_v_line, "field 'line'");
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so that this.target can be cleared before the fields are nulled.
    TestFragment target = this.target;
    // After the first unbind, target is null, so a second call throws instead of clearing the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mVp = null;
    target.line = null;
  }
}
