/*
 * Runs a chat screen: a message list, a text field, an icon that opens or closes a ViewPager
 * panel, and a send button that replaces the icon while text is typed. The activity only handles
 * views and delegates data work to its presenter. The icon's tag holds which drawable is showing,
 * and that tag is the panel's open or closed state. Opening the panel clears the field's focus and
 * hides the keyboard, and focusing the field closes the panel.
 */
package org.sylavik.diancifawork.home.contact.perfectCouple;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.sylavik.diancifawork.R;
import org.sylavik.diancifawork.base.BaseActivity;
import org.sylavik.diancifawork.home.contact.newContactFragment.ContactInfo;

public class ChatActivity extends BaseActivity<ChatActivityPresenter> implements ChatActivityContract.View, TextWatcher, View.OnFocusChangeListener, ViewTreeObserver.OnGlobalLayoutListener {

    @BindView(R.id.chat_srl)
    SmartRefreshLayout mRefresh;
    @BindView(R.id.chat_vp)
    ViewPager mVp;
    @BindView(R.id.chat_rv)
    RecyclerView mRv;
    @BindView(R.id.chat_et)
    EditText mEt;
    @BindView(R.id.chat_iv)
    ImageView mIv;
    @BindView(R.id.chat_send)
    TextView tvSend;

    @Override
    protected int getlayoutResID() {
        return R.layout.activity_chat;
    }

    @Override
    protected void initPresenter() {
        // Registers this activity as the presenter's view so that onFinish, scrollButtom and
        // onFinishActivity can be called back.
        mPresenter.setView(this);
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        // The starting intent must carry a ContactInfo under "data"; otherwise the next line
        // throws a NullPointerException.
        ContactInfo contactInfo = getIntent().getParcelableExtra("data");
        centerBar.setText(contactInfo.getChatName());

        rightBar.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_load_more, 0);
        leftBar.setOnClickListener(v -> onFinishActivity());
        rightBar.setOnClickListener(v -> mPresenter.gotoHomePage(getIntent()));

        mRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // A negative dy means the list moved toward its start, which closes the panel.
                if (dy < 0) {
                    ivClose();
                }
            }
        });

        mEt.addTextChangedListener(this);
        mEt.setOnFocusChangeListener(this);
        mEt.getViewTreeObserver().addOnGlobalLayoutListener(this);

        // Seeds the tag so the click handler's int cast never unboxes a null on the first tap.
        mIv.setTag(R.drawable.ic_chat_close);
        mIv.setOnClickListener(v -> {
            // Dropping focus fires onFocusChange with false, which hides the keyboard before the
            // panel opens.
            mEt.clearFocus();
            if ((int) mIv.getTag() == R.drawable.ic_chat_close) {
                ivOpen();
                scrollButtom();
            } else {
                ivClose();
            }
        });
        tvSend.setOnClickListener(v -> {
            mPresenter.sendMsg(mEt.getText().toString());
            // Clearing the field fires afterTextChanged with empty text, which swaps the send
            // button back to the icon.
            mEt.setText("");
            scrollButtom();
        });

        // The pull-to-refresh spinner keeps going until onFinish calls finishRefresh.
        mRefresh.setOnRefreshListener(refreshLayout -> mPresenter.loadMore());

        // The presenter binds the list first, then loads data from the intent, then binds the
        // panel pager, then calls receiver().
        mPresenter.bindRecycler(mRv);
        mPresenter.getData(getIntent());
        mPresenter.bindViewPager(mVp);
        mPresenter.receiver();
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Empty text shows the icon and makes send INVISIBLE; any text hides the icon with GONE so
        // send takes its place.
        if (!TextUtils.isEmpty(editable.toString())) {
            showTv();
        } else {
            showIv();
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            ivClose();
            scrollButtom();
        } else {
            hideSoftKeyboard(this);
        }
    }

    private void showIv() {
        mIv.setVisibility(View.VISIBLE);
        tvSend.setVisibility(View.INVISIBLE);
    }

    private void showTv() {
        mIv.setVisibility(View.GONE);
        tvSend.setVisibility(View.VISIBLE);
    }

    private void ivOpen() {
        hideSoftKeyboard(this);
        // The tag and the background are set together so the tag always names the drawable on
        // screen.
        mIv.setTag(R.drawable.ic_chat_open);
        mIv.setBackground(ContextCompat.getDrawable(mContext, R.drawable.ic_chat_open));
        mVp.setVisibility(View.VISIBLE);
    }

    private void ivClose() {
        hideSoftKeyboard(this);
        mIv.setTag(R.drawable.ic_chat_close);
        mIv.setBackground(ContextCompat.getDrawable(mContext, R.drawable.ic_chat_close));
        mVp.setVisibility(View.GONE);
    }

    public static void hideSoftKeyboard(Activity activity) {
        // The window's own view: the field may have given up its focus already, and the keyboard
        // still has to go.
        View view = activity.getWindow().getDecorView();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void onFinish() {
        mRefresh.finishRefresh();
    }

    @Override
    public void scrollButtom() {
        ((LinearLayoutManager) mRv.getLayoutManager()).scrollToPositionWithOffset(0, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results go to the presenter, with requestCode passed through unchanged.
        if (resultCode == RESULT_OK) {
            mPresenter.chatResult(requestCode, data);
        }
    }

    /**
     * Runs on every layout pass, so scrollButtom repeats while the keyboard is open.
     */
    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        // 进行判断当前的可见区域和整体的差值.
        int heightDiff = getWindow().getDecorView().getRootView().getHeight() - r.bottom;
        // For example, a root height of 2000 and r.bottom of 1200 gives 800, as when the keyboard
        // covers the bottom; a navigation bar alone covers far less than a quarter.
        if (heightDiff > getWindow().getDecorView().getRootView().getHeight() / 4) {
            scrollButtom();
        }
        Log.d("Keyboard Size", "Size: " + heightDiff);
    }

    @Override
    public void onFinishActivity() {
        // The back button and the left bar both come here, so the presenter's emptyChat runs
        // before every finish.
        mPresenter.emptyChat();
        finish();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so finishing goes through onFinishActivity only.
        onFinishActivity();
    }
}
