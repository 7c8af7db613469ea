/*
 * Builds three fragments and three title-only tabs in the same order, so tab i shows
 * fragments.get(i). CommonTabLayout swaps the fragments inside home_fl and starts on the first.
 * Each time a logged-in user's screen resumes, the presenter is asked to start the chat service.
 */
package org.sylavik.diancifawork.home;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;

import java.util.ArrayList;

import org.sylavik.diancifawork.R;
import org.sylavik.diancifawork.base.BaseActivity;
import org.sylavik.diancifawork.common.TabEntity;
import org.sylavik.diancifawork.home.data.DataFragment;
import org.sylavik.diancifawork.home.home.HomeFragment;
import org.sylavik.diancifawork.home.mine.MineFragment;

/**
 * Main screen: the home, data and mine pages under bottom tabs.
 */
public class HomeActivity extends BaseActivity<HomeActivityPresenter> implements HomeActivityContract.View {
    private String[] mTitles = {"首页", "资料库", "我的"};
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    private ArrayList<Fragment> fragments = new ArrayList<>();

    @Override
    protected int getlayoutResID() {
        return R.layout.activity_home;
    }

    @Override
    protected void initPresenter() {
        mPresenter.setView(this);
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        CommonTabLayout tabLayout = findViewById(R.id.home_tab);
        fragments.add(new HomeFragment());
        fragments.add(new DataFragment());
        fragments.add(MineFragment.newInstance("", ""));
        // mTitles and fragments must keep the same length and order, since a tab's position
        // selects the fragment at that index.
        for (String title : mTitles) {
            mTabEntities.add(new TabEntity(title, 0, 0));
        }
        // The activity is passed in so the tab layout can use its fragment manager to show the
        // fragments in home_fl.
        tabLayout.setTabData(mTabEntities, this, R.id.home_fl, fragments);
        tabLayout.setCurrentTab(0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also runs on coming back from the login page; an open chat socket stays as it is.
        if (isLogin()) {
            mPresenter.startChatService();
        }
    }
}
