/*
 * Test screen fragment whose layout id comes from getLayoutResource for BaseFragment to use.
 * newInstance packs two strings into the arguments Bundle and onCreate reads them back.
 * onViewCreated keeps the root view for getLayoutView. The tab layout, view pager and divider
 * fields are filled by TestFragment_ViewBinding. initView switches the bound divider to software
 * rendering, and initPresenter gives the presenter this fragment as its View.
 */
package org.sylavik.diancifawork.home.home.test2.test;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.flyco.tablayout.SegmentTabLayout;

import java.util.ArrayList;

import org.sylavik.diancifawork.R;
import org.sylavik.diancifawork.base.BaseFragment;

public class TestFragment extends BaseFragment<TestFragmentPresenter> implements TestFragmentContract.View {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_test;
    }

    private View layoutView;

    /**
     * Stores both values under the keys "param1" and "param2", so onCreate can read them back. A
     * null argument is stored and read back as null.
     */
    public static TestFragment newInstance(String param1, String param2) {
        TestFragment fragment = new TestFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment is built with the plain constructor instead of
        // newInstance. In that case mParam1 and mParam2 keep their default null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Assigned before super.onViewCreated, so getLayoutView already returns the root view
        // while the base class handles the callback.
        layoutView = view;
        super.onViewCreated(view, savedInstanceState);
    }

    public View getLayoutView() {
        return layoutView;
    }

    /**
     * LAYER_TYPE_SOFTWARE with a null Paint makes the divider draw through software rather than
     * the GPU. The precondition is that 'line' has already been bound when this runs, or the call
     * throws a NullPointerException.
     */
    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        //关闭硬件加速
        line.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private String mParam1;
    private String mParam2;
    private ArrayList<Fragment> mFragments = new ArrayList<>();


    private String[] titles = {"响应测试", "寿命测试", "电参测试", "信号测试", "能参测试"};
    @BindView(R.id.test_viewPager)
    public ViewPager mVp;
    /**
     * mTabLayout and line are package-private and mVp is public, because TestFragment_ViewBinding
     * assigns them directly from another class in this package. A private field could not be
     * assigned that way.
     */
    @BindView(R.id.test_segment_tab)
    SegmentTabLayout mTabLayout;
    @BindView(R.id.test_v_line)
    View line;

    @Override
    protected void initPresenter() {
        // mPresenter is inherited from BaseFragment and must be non-null by the time this runs.
        mPresenter.setView(this);
    }
}
