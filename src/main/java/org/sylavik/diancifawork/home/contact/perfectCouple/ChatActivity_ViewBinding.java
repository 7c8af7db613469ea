/*
 * Connects ChatActivity's six view fields to the views with the matching ids in its layout, and
 * clears those fields again on unbind.
 */
package org.sylavik.diancifawork.home.contact.perfectCouple;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.sylavik.diancifawork.R;

public class ChatActivity_ViewBinding implements Unbinder {
  private ChatActivity target;

  @UiThread
  public ChatActivity_ViewBinding(ChatActivity target) {
    // The window's decor view is the root that is searched, so the content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChatActivity_ViewBinding(ChatActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not of the given class; the quoted
    // text names the field in that error.
    target.mRv = Utils.findRequiredViewAsType(source, R.id.chat_rv, "field 'mRv'", RecyclerView.class);
    target.mVp = Utils.findRequiredViewAsType(source, R.id.chat_vp, "field 'mVp'", ViewPager.class);
    target.mEt = Utils.findRequiredViewAsType(source, R.id.chat_et, "field 'mEt'", EditText.class);
    target.mIv = Utils.findRequiredViewAsType(source, R.id.chat_iv, "field 'mIv'", ImageView.class);
    target.tvSend = Utils.findRequiredViewAsType(source, R.id.chat_send, "field 'tvSend'", TextView.class);
    target.mRefresh = Utils.findRequiredViewAsType(source, R.id.chat_srl, "field 'mRefresh'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatActivity target = this.target;
    // Calling unbind a second time throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the activity's references to the views.
    target.mRv = null;
    target.mVp = null;
    target.mEt = null;
    target.mIv = null;
    target.tvSend = null;
    target.mRefresh = null;
  }
}
