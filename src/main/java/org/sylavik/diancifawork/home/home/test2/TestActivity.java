/*
 * Drives a device over the serial link from BlunoLibrary, using three top-level tabs; the first
 * tab holds a five-page pager of test modes. Commands go out as 12-byte frames built in
 * sentCommend, and replies are reassembled in onSerialReceived. Running_Newdata routes each reply
 * by its callback code to a handler that usually sends the next request, so settings reads,
 * settings writes and result reads run as chains with one request outstanding at a time.
 * mDeviceStatus is the shared state gating new work: it leaves Available when a chain or test
 * begins and returns only through overUpload, overDownload or testOver.
 */
package org.sylavik.diancifawork.home.home.test2;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.jaeger.library.StatusBarUtil;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.sylavik.diancifawork.R;
import org.sylavik.diancifawork.common.TabEntity;
import org.sylavik.diancifawork.home.home.test2.fragment.Fragment_Cyclelife;
import org.sylavik.diancifawork.home.home.test2.fragment.Fragment_Electricpara;
import org.sylavik.diancifawork.home.home.test2.fragment.Fragment_Energypara;
import org.sylavik.diancifawork.home.home.test2.fragment.Fragment_Response;
import org.sylavik.diancifawork.home.home.test2.fragment.Fragment_Single;
import org.sylavik.diancifawork.home.home.test2.model.ModuleFragment;
import org.sylavik.diancifawork.home.home.test2.routine.RoutineFragment;
import org.sylavik.diancifawork.home.home.test2.test.TestFragment;
import org.sylavik.diancifawork.mydevice.BlunoLibrary;
import org.sylavik.diancifawork.mydevice.TestingDevice;
import org.sylavik.diancifawork.util.CheckClickUtil;
import org.sylavik.diancifawork.util.ToastUtil;

/**
 * mConnectionState, mDeviceName, mDeviceAddress, mHandler and overtime are not declared here and
 * come from the supertypes; dataType is TestingDevice's enum, as the qualified uses further down
 * show.
 */
public class TestActivity extends BlunoLibrary implements TestingDevice, OnTabSelectListener {

    /**
     * Pager of the five test-mode pages inside the test tab; its current item is also the mode
     * code sent by setTestMode and the index into deviceStatus.values() in startTesting.
     */
    private ViewPager mVp2;
    /**
     * Segmented tabs kept in step with mVp2 in both directions by the two listeners set in test().
     */
    private SegmentTabLayout mTabLayout2;
    private MyPagerAdapter myPagerAdapter;
    /**
     * Label on the test page showing the AC/DC choice; only acdcCtrl_change writes it.
     */
    private TextView Test_dcac;
    /**
     * Top-level tab bar; given a container id and the fragments list, it swaps the three pages
     * into R.id.test_fl itself, which is why this activity's own onTabSelect does nothing.
     */
    private CommonTabLayout mTabLayout;
    /**
     * One TabEntity is built per title, so this array's length must equal the size of fragments.
     */
    private String[] mTitles = {"测试", "常规设置", "模块设置"};
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    /**
     * Top-level pages in tab order: test, routine settings, module settings. test(),
     * regularSetup() and modelSetup() read their layout views on each onStart.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private TestFragment testFragment;
    private RoutineFragment routineFragment;
    private ModuleFragment moduleFragment;
    /**
     * Looked up from the activity's view tree rather than from testFragment's layout, and updated
     * only when the device confirms a write of setting 43.
     */
    private TextView Test_signalCtrl;
    // device
    deviceStatus mDeviceStatus = deviceStatus.Available;
    /**
     * Its text toggles between "测试" and "停止"; the device list reads that text to block switching
     * devices while a test runs.
     */
    private Button testButton;
    /**
     * Carries ic_status_one or ic_status_two as its right-hand icon, set through addRightIcon at
     * each start and end of a test.
     */
    private TextView testingStatus_TextView;
    /**
     * Stays null until acdcCtrl_change runs, which happens when setting 43 is read after
     * authentication or written by a download. electricParaDataCB and testDone_noError switch on
     * it, and a switch on a null enum throws, so one of those must have happened first.
     */
    private ACDC mACDC;
    private RecyclerView mDeviceRecycler;
    /**
     * Created anew on each onStart in test(), always over the same deviceArrayList.
     */
    private TestAdapter testAdapter;
    /**
     * Reassembly buffer for incoming serial chunks. It holds up to 40 bytes, but its contents are
     * only dispatched at exactly 12 or 24 bytes, that is one or two frames.
     */
    private byte[] TestingInformationBuffer = new byte[40];
    /**
     * Count of valid bytes at the front of TestingInformationBuffer; it is only ever reset
     * together with zero-filling the buffer.
     */
    private int BufferLength = 0;
    /**
     * Records whether the running test was started by a long press; setModeCB uses it to choose
     * the looping start, and the cycle-life end paths use it to add the 0x1E error read.
     */
    private boolean OnLongClick = false;
    private LinearLayout devicesLl;
    /**
     * Backing list of TestAdapter. setDeviceList replaces its contents and onPause empties it; it
     * is mutated in place and never reassigned, so each adapter built in test() sees the same
     * data.
     */
    private ArrayList<BluetoothDevice> deviceArrayList = new ArrayList<>();
    /**
     * Toolbar right-hand item; its clicks go to buttonScanOnClickProcess, and
     * onConectionStateChange sets its text to "搜索" or "断开".
     */
    TextView Bluetooth_Search_Item = null;
    private TextView test_tv_bluetooth;
    // tab
    private String[] titles = {"响应测试", "寿命测试", "电参测试", "信号测试", "能参测试"};
    /**
     * The five test-mode pages, created with the activity. The data callbacks write straight into
     * their public view fields, which works only once those views exist.
     */
    public Fragment_Response fragment_response = new Fragment_Response();
    public Fragment_Cyclelife fragment_cyclelife = new Fragment_Cyclelife();
    public Fragment_Electricpara fragment_electricpara = new Fragment_Electricpara();
    public Fragment_Single fragment_single = new Fragment_Single();
    public Fragment_Energypara fragment_energypara = new Fragment_Energypara();
    /**
     * Pager pages in the same order as titles; the order must also match the first five constants
     * of deviceStatus, because startTesting picks the mode by page index.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    /**
     * Last selected pager page. test() restores it each time it rebinds the pager in onStart, and
     * onDestroy sets it back to 0.
     */
    private int itemPosition = 0;
    // Routine
    private EditText CyliDiameter;
    /**
     * Response settings for indices 25, 26 and 27, bound by regularSetup and sent as FLOAT1.
     */
    private EditText qtT1, qtT2, maxFq;
    /**
     * Cycle-life settings for indices 19, 20, 21, 48, 22 and 23 in field order; lifeTestDu and
     * lifeTestJdgP are written as BFB, lifeTestTotN and lifeTestArdN as INT, and lifeTestTime as
     * TIM.
     */
    private EditText lifeTestFq, lifeTestDu, lifeTestTotN, lifeTestArdN, lifeTestTime, lifeTestJdgP;
    /**
     * Inputs for indices 10 (initR) and 9 (enviT), the last two writes of the routine download
     * chain.
     */
    private EditText initR, enviT;
    /**
     * DC module inputs, mapped to setting indices 28 CurPeakUp, 30 CurPeakDown, 32 CurHoldUp, 34
     * CurHoldDown, 36 PeakTimeUp, 38 PeakTimeDown and 40 CloseTime; the read and write chains both
     * use this mapping.
     */
    private EditText QtDCCurPeakUp, QtDCCurPeakDown, QtDCCurHoldUp, QtDCCurHoldDown, QtDCPeakTimeUp, QtDCPeakTimeDown, QtDCCloseTime;
    /**
     * AC counterparts at the odd indices 29, 31, 33, 35, 37, 39 and 41, in the same field order as
     * the DC line above.
     */
    private EditText QtACCurPeakUp, QtACCurPeakDown, QtACCurHoldUp, QtACCurHoldDown, QtACPeakTimeUp, QtACPeakTimeDown, QtACCloseTime;
    /**
     * Radio groups whose checked child index is the value written for settings 43, 44 and 45; on a
     * read, the received value selects the child at that index, so the child order must stay in
     * step with the device's values.
     */
    private RadioGroup dcac, signalCtrl, bdu;
    /**
     * Device-name and connection labels, one pair per top-level page; onConectionStateChange
     * updates all three pairs together.
     */
    private TextView test_device, test_status;
    private TextView routine_device, routine_status;
    private TextView module_device, module_status;

    /**
     * Builds the tabs and starts the serial link. Views inside the fragments are bound later, in
     * onStart, by test(), regularSetup() and modelSetup().
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        initStatusBar();
        initView();
    }

    /**
     * Creates both fragment lists and the pager adapter before handing the top-level fragments to
     * mTabLayout; the adapter is only attached to mVp2 later, in test(). Bluetooth setup follows
     * the tabs, and initBar runs last.
     */
    private void initView() {
        mTabLayout = findViewById(R.id.test_tab);
        // fragment页
        testFragment = TestFragment.newInstance("测试", "");
        routineFragment = RoutineFragment.newInstance("常规设置", "");
        moduleFragment = ModuleFragment.newInstance("模块测试", "");
        fragments.add(testFragment);
        fragments.add(routineFragment);
        fragments.add(moduleFragment);
        mFragments.add(fragment_response);
        mFragments.add(fragment_cyclelife);
        mFragments.add(fragment_electricpara);
        mFragments.add(fragment_single);
        mFragments.add(fragment_energypara);
        myPagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
        // One tab entry per title, with both icon resources 0.
        for (int i = 0; i < mTitles.length; i++) {
            mTabEntities.add(new TabEntity(mTitles[i], 0, 0));
        }
        mTabLayout.setTabData(mTabEntities, this, R.id.test_fl, fragments);
        mTabLayout.setCurrentTab(0);
        mTabLayout.setOnTabSelectListener(this);
        // 加载蓝牙
        onCreateProcess();
        serialBegin(38400);
        initBar();
    }

    /**
     * Rebinds all fragment views and listeners on every start, so each top-level fragment's
     * getLayoutView() must be non-null by now. setOnClickListener replaces the previous handler,
     * so repeated starts do not stack click handlers.
     */
    @Override
    protected void onStart() {
        super.onStart();
        test();
        regularSetup();
        modelSetup();
    }

    /**
     * Paints the status bar white and asks for dark icons through setLightMode; the third argument
     * to setColor is the library's status-bar alpha: 0 from API 23 (M) on and 50 below it.
     */
    private void initStatusBar() {
        int color = ContextCompat.getColor(this, R.color.colorWhite);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarUtil.setColor(this, color, 0);
        } else {
            StatusBarUtil.setColor(this, color, 50);
        }
        StatusBarUtil.setLightMode(this);
    }

    /**
     * Binds the shared toolbar: the left item finishes the activity, the centre shows the title,
     * and the right item drives scanning and disconnecting.
     */
    private void initBar() {
        findViewById(R.id.toolbar_tv_left).setOnClickListener(view -> finish());
        ((TextView) findViewById(R.id.toolbar_tv_center)).setText("多功能测试仪器");
        Bluetooth_Search_Item = findViewById(R.id.toolbar_tv_right);
        Bluetooth_Search_Item.setOnClickListener(view -> buttonScanOnClickProcess());
        Bluetooth_Search_Item.setText("搜索");
    }

    /**
     * Binds the test page: the start button, the device list and the nested mode pager. It runs on
     * every onStart, so the pager listener is cleared before it is re-added, and itemPosition
     * brings back the page chosen before the last stop.
     */
    private void test() {
        test_device = testFragment.getLayoutView().findViewById(R.id.test_device);
        test_status = testFragment.getLayoutView().findViewById(R.id.test_status);
        Test_dcac = testFragment.getLayoutView().findViewById(R.id.test_dcac);
        Test_signalCtrl = findViewById(R.id.test_signalCtrl);
        testButton = testFragment.getLayoutView().findViewById(R.id.testbutton);
        testingStatus_TextView = testFragment.getLayoutView().findViewById(R.id.teststatus);
        // A short press starts or stops a test only while connected; passing false makes setModeCB
        // send the single-run start command.
        testButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {  //普通点击
                if (mConnectionState == connectionStateEnum.已连接) {
                    startTesting(false);
                    System.out.println("按钮按下=============================");
                } else {
                    Toast.makeText(TestActivity.this, "未连接", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // A long press does the same but records true, which lets setModeCB send the looping start
        // when the mode reply's second code is 1. Returning true consumes the event, so no short
        // click follows.
        testButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {  //长按点击
                if (mConnectionState == connectionStateEnum.已连接) {
                    startTesting(true);
                } else {
                    Toast.makeText(TestActivity.this, "未连接", Toast.LENGTH_SHORT).show();
                }
                return true;
            }

        });
        mDeviceRecycler = testFragment.getLayoutView().findViewById(R.id.test_rv);
        mDeviceRecycler.setLayoutManager(new LinearLayoutManager(this));
        testAdapter = new TestAdapter(R.layout.item_test_device, deviceArrayList);
        mDeviceRecycler.setAdapter(testAdapter);
        test_tv_bluetooth = testFragment.getLayoutView().findViewById(R.id.test_tv_bluetooth);
        devicesLl = testFragment.getLayoutView().findViewById(R.id.test_test_ll);
        // tab
        mTabLayout2 = testFragment.getLayoutView().findViewById(R.id.test_segment_tab);
        mVp2 = testFragment.getLayoutView().findViewById(R.id.test_viewPager);
        mTabLayout2.setTabData(titles);
        mVp2.setAdapter(myPagerAdapter);
        // A limit of 5 keeps all five mode pages alive once created, so the result callbacks can
        // write into any page's views, not only the visible one.
        mVp2.setOffscreenPageLimit(5);
        // test() runs on every onStart, so the listener of the previous start is dropped first.
        mVp2.clearOnPageChangeListeners();
        // Swiping keeps the segment tabs and itemPosition in step with the pager.
        mVp2.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            @Override
            public void onPageSelected(int position) {
                mTabLayout2.setCurrentTab(position);
                itemPosition = position;
            }
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Restores the saved page; itemPosition is 0 on the first start.
        mVp2.setCurrentItem(itemPosition);
        // Tapping a segment moves the pager, and the pager listener above then records the same
        // position again.
        mTabLayout2.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                mVp2.setCurrentItem(position);
                itemPosition = position;
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
    }

    // 开始测试方法
    private void startTesting(boolean isLongClick) {
        // Acts as a start/stop toggle keyed on mDeviceStatus. From Available it records the press
        // kind, takes the mode from the pager page by its position in deviceStatus.values() (page
        // 2 gives the third constant), and sends setTestMode; the reply drives setModeCB. A second
        // press during Cyclelife, ElectricPara or single only moves to the matching _TestStop
        // state; stopTest goes out later, when the next 0x10 status poll reports 4. Any other
        // state is refused with a toast.
        switch (mDeviceStatus) {
            case Available:
                OnLongClick = isLongClick;
                int currentItem = mVp2.getCurrentItem();
                mDeviceStatus = deviceStatus.values()[currentItem]; // 获取当前测试模式
                setTestMode(currentItem);
                addRightIcon(testingStatus_TextView, R.drawable.ic_status_one);
                // Only pages 1 to 3 switch the button to "停止", the three modes that have a
                // _TestStop state; on pages 0 and 4 the text stays, and a second press falls into
                // the default branch.
                if(currentItem == 1 || currentItem ==2 || currentItem ==3) {
                    testButton.setText("停止");
                }
                break;
            case Cyclelife:
                mDeviceStatus = deviceStatus.Cyclelife_TestStop;
                addRightIcon(testingStatus_TextView, R.drawable.ic_status_two);
                break;
            case ElectricPara:
                mDeviceStatus = deviceStatus.ElectricPara_TestStop;
                addRightIcon(testingStatus_TextView, R.drawable.ic_status_two);
                break;
            case single:
                mDeviceStatus = deviceStatus.single_TestStop;
                addRightIcon(testingStatus_TextView, R.drawable.ic_status_two);
                break;
            default:
                Toast.makeText(this, "当前有任务", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * Selects ACDC by ordinal, so type must be a valid index: readCB_Public checks the bound
     * before calling, and startDownload passes dcac's checked child index. It then relabels the
     * four electric-parameter captions and units to match; mACDC also decides how
     * electricParaDataCB formats R0 and which energy chain testDone_noError starts.
     */
    private void acdcCtrl_change(int type) {
        mACDC = ACDC.values()[type];
        Test_dcac.setText(String.format("设置: %s", mACDC.toString()));
        switch (mACDC) {
            case AC:
                fragment_electricpara.Electricpara_tv00.setText(getResources().getString(R.string.pf));
                fragment_electricpara.Electricpara_tv01.setText(getResources().getString(R.string.f));
                fragment_electricpara.Electricpara_tv10.setText(getResources().getString(R.string.s));
                fragment_electricpara.Electricpara_tv11.setText(getResources().getString(R.string.p));
                fragment_electricpara.Electricpara_d00.setText(getResources().getString(R.string.lyut_bf));
                fragment_electricpara.Electricpara_d01.setText(getResources().getString(R.string.lyut_hz));
                fragment_electricpara.Electricpara_d10.setText(getResources().getString(R.string.lyut_w));
                fragment_electricpara.Electricpara_d11.setText(getResources().getString(R.string.lyut_w));
                break;
            case DC:
                fragment_electricpara.Electricpara_tv00.setText(getResources().getString(R.string.r0));
                fragment_electricpara.Electricpara_tv01.setText(getResources().getString(R.string.t));
                fragment_electricpara.Electricpara_tv10.setText(getResources().getString(R.string.p));
                fragment_electricpara.Electricpara_tv11.setText(getResources().getString(R.string.r));
                fragment_electricpara.Electricpara_d00.setText(getResources().getString(R.string.lyut_rm));
                fragment_electricpara.Electricpara_d01.setText(getResources().getString(R.string.lyut_wd));
                fragment_electricpara.Electricpara_d10.setText(getResources().getString(R.string.lyut_w));
                fragment_electricpara.Electricpara_d11.setText(getResources().getString(R.string.lyut_rm));
                break;
        }
    }

    // func
    private void regularSetup() {
        // Binds the routine-settings page. Upload reads from index 25 through the response,
        // cycle-life and electric settings and ends with 43 and 44. Download writes 43 and 44
        // first, then the same order from 25 through to 9. Both pass through setting_startUpload
        // or startDownload, so only one chain runs at a time.
        Button regularUpload = routineFragment.getLayoutView().findViewById(R.id.NormalSetting_Upload);
        regularUpload.setOnClickListener(view -> setting_startUpload((byte) 25));
        Button regularDownload = routineFragment.getLayoutView().findViewById(R.id.NormalSetting_Download);
        regularDownload.setOnClickListener(view -> startDownload((byte) 43));
        dcac = routineFragment.getLayoutView().findViewById(R.id.dcac);    // setting_public
        signalCtrl = routineFragment.getLayoutView().findViewById(R.id.onetwo);
        bdu = routineFragment.getLayoutView().findViewById(R.id.zuiyouzhankongbi);// setting_response
        qtT1 = routineFragment.getLayoutView().findViewById(R.id.tchongqi);// setting_response
        qtT2 = routineFragment.getLayoutView().findViewById(R.id.tfangqi);// setting_response
        maxFq = routineFragment.getLayoutView().findViewById(R.id.maxfq);// setting_response
        lifeTestFq = routineFragment.getLayoutView().findViewById(R.id.tfq);// setting_life
        lifeTestDu = routineFragment.getLayoutView().findViewById(R.id.tdu);// setting_life
        lifeTestTotN = routineFragment.getLayoutView().findViewById(R.id.tnt);// setting_life
        lifeTestArdN = routineFragment.getLayoutView().findViewById(R.id.ljnt);// setting_life
        lifeTestTime = routineFragment.getLayoutView().findViewById(R.id.ttime);// setting_life
        lifeTestJdgP = routineFragment.getLayoutView().findViewById(R.id.tph);// setting_life
        initR = routineFragment.getLayoutView().findViewById(R.id.chushidianzu);// setting_electric
        enviT = routineFragment.getLayoutView().findViewById(R.id.lengtaiweidu);// setting_electric
        routine_device = routineFragment.getLayoutView().findViewById(R.id.routine_device);// 设备名称
        routine_status = routineFragment.getLayoutView().findViewById(R.id.routine_status);// 连接状态
    }

    // 从设备读取设置，从给定的设置索引开始
    private void setting_startUpload(byte settingindex) {
        // Starts a settings read chain only when connected and idle; setting_Upload then refuses
        // tests and other transfers until overUpload runs at the end of the chain.
        if (mConnectionState == connectionStateEnum.已连接) {
            if(mDeviceStatus == deviceStatus.Available) {
                mDeviceStatus = deviceStatus.setting_Upload;
                Toast.makeText(TestActivity.this, "正在读取设置", Toast.LENGTH_SHORT).show();
                readSetting(settingindex);
            }else {
                Toast.makeText(TestActivity.this, "当前有任务", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(TestActivity.this, "未连接", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Binds the module-settings page. Both buttons start at index 46; the read chain then visits
     * 30, 28, 34, 32, 38, 36, 40 and the AC indices 31, 29, 35, 33, 39, 37, 41, ending in
     * overUpload. The write chain visits the same indices in the same order and ends in
     * overDownload.
     */
    private void modelSetup() {
        Button moduleUpload = moduleFragment.getLayoutView().findViewById(R.id.ModuleSetting_Upload);
        moduleUpload.setOnClickListener(view -> setting_startUpload((byte) 46));
        Button moduleDownload = moduleFragment.getLayoutView().findViewById(R.id.ModuleSetting_Download);
        moduleDownload.setOnClickListener(view -> startDownload((byte) 46));
        CyliDiameter = moduleFragment.getLayoutView().findViewById(R.id.cyliDiameter);//初始-圆柱直径

        QtDCCurPeakUp = moduleFragment.getLayoutView().findViewById(R.id.qtDcCurPeakUp);//Dc-锁定峰值上边
        QtDCCurPeakDown = moduleFragment.getLayoutView().findViewById(R.id.qtDcCurPeakDown);//Dc-锁定峰值下边
        QtDCCurHoldUp = moduleFragment.getLayoutView().findViewById(R.id.qtDcCurHoldUp);//Dc-锁定保持上边
        QtDCCurHoldDown = moduleFragment.getLayoutView().findViewById(R.id.qtDcCurHoldDown);//Dc-锁定保持下边
        QtDCPeakTimeUp = moduleFragment.getLayoutView().findViewById(R.id.qtDcPeakTimeUp);//Dc-锁定时间上边
        QtDCPeakTimeDown = moduleFragment.getLayoutView().findViewById(R.id.qtDcPeakTimeDown);//Dc-锁定时间下边
        QtDCCloseTime = moduleFragment.getLayoutView().findViewById(R.id.qtDcCloseTime);//Dc-分闸时间上限

        QtACCurPeakUp = moduleFragment.getLayoutView().findViewById(R.id.qtAcCurPeakUp);//Ac-锁定峰值上边
        QtACCurPeakDown = moduleFragment.getLayoutView().findViewById(R.id.qtAcCurPeakDown);//Ac-锁定峰值下边
        QtACCurHoldUp = moduleFragment.getLayoutView().findViewById(R.id.qtAcCurHoldUp);//Ac-锁定保持上边
        QtACCurHoldDown = moduleFragment.getLayoutView().findViewById(R.id.qtAcCurHoldDown);//Ac-锁定保持下边
        QtACPeakTimeUp = moduleFragment.getLayoutView().findViewById(R.id.qtAcPeakTimeUp);//Ac-锁定时间上边
        QtACPeakTimeDown = moduleFragment.getLayoutView().findViewById(R.id.qtAcPeakTimeDown);//Ac-锁定时间下边
        QtACCloseTime = moduleFragment.getLayoutView().findViewById(R.id.qtAcCloseTime);//Ac-分闸时间上限
        module_device = moduleFragment.getLayoutView().findViewById(R.id.module_device);// 设备名称
        module_status = moduleFragment.getLayoutView().findViewById(R.id.module_status);// 连接状态
    }

    /**
     * Uses the labels bound in onStart. Every state updates the three status labels. On 已连接 it
     * resets all readings with initData and begins authentication, which leaves mDeviceStatus at
     * setting_Upload until the first settings read ends. States other than the four handled here
     * only update those labels. notifyDataSetChanged re-runs convert, so the row for
     * mDeviceAddress is hidden or shown again.
     */
    @Override
    public void onConectionStateChange(connectionStateEnum theConnectionState) {
        test_status.setText(String.format("状态: %s", theConnectionState.toString()));
        routine_status.setText(String.format("状态: %s", theConnectionState.toString()));
        module_status.setText(String.format("状态: %s", theConnectionState.toString()));
        switch (theConnectionState) {
            case 已连接:
                initData();
                Toast.makeText(TestActivity.this, "已连接", Toast.LENGTH_SHORT).show();
                connected_start();
                Bluetooth_Search_Item.setText("断开");
                test_tv_bluetooth.setText(String.format("已连接: %s", mDeviceName));
                testAdapter.notifyDataSetChanged();
                break;
            case 正在连接:
                test_device.setText(String.format("设备: %s", mDeviceName));
                routine_device.setText(String.format("设备: %s", mDeviceName));
                module_device.setText(String.format("设备: %s", mDeviceName));
                test_tv_bluetooth.setText(String.format("正在连接: %s", mDeviceName));
                break;
            case 扫描就绪:
                test_device.setText(String.format("设备: %s", "无"));
                routine_device.setText(String.format("设备: %s", "无"));
                module_device.setText(String.format("设备: %s", "无"));
                test_tv_bluetooth.setText(String.format("已连接: %s", "无"));
                Bluetooth_Search_Item.setText("搜索");
                testAdapter.notifyDataSetChanged();
                break;
            case 正在断开:
                Toast.makeText(TestActivity.this, "断开连接", Toast.LENGTH_SHORT).show();
                Bluetooth_Search_Item.setText("搜索");
                testAdapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * Marks the device busy before anything else can start, sends the authentication command and
     * arms authentication_OverTimeRunnable after overtime. Only authentication_Check removes that
     * runnable, so if no reply comes the link is dropped.
     */
    private void connected_start() { // 已连接初始化操作
        mDeviceStatus = deviceStatus.setting_Upload;
        System.out.println("身份认证");
        authentication();
        mHandler.postDelayed(authentication_OverTimeRunnable, overtime);
    }

    /**
     * Reassembles reply frames from serial chunks of any size. A chunk that would overflow the
     * 40-byte buffer clears it first, and a chunk longer than 40 on its own is dropped. The header
     * is checked after every append, so the first chunk of a frame must carry both header bytes: a
     * lone 0x06 fails because byte 1 is still zero. Only exactly 12 or 24 buffered bytes are
     * dispatched; chunks of 8 and 4 make one frame, 20 and 4 make two, and other totals wait for
     * more bytes.
     */
    @Override
    public void onSerialReceived(byte[] theBytes) { // 直接数据
        System.out.println("onSerialReceived");
        int len = theBytes.length;
        if (len > TestingInformationBuffer.length - BufferLength) {
            clearInformationBuffer();
            if (len > TestingInformationBuffer.length) {
                return;
            }
        }
        System.arraycopy(theBytes, 0, TestingInformationBuffer, BufferLength, len);
        BufferLength += len;
        boolean headerCorrect = (TestingInformationBuffer[0] == 0x06) & (TestingInformationBuffer[1] == (byte) 0xA5);
        if (!headerCorrect) {
            clearInformationBuffer();
        } else if (BufferLength == 12) {
            Running_Newdata(TestingInformationBuffer);
            clearInformationBuffer();
        } else if (BufferLength == 24) {
            // When 24 bytes have built up, both frames are dispatched in order.
            Running_Newdata(Arrays.copyOf(TestingInformationBuffer, 12));
            Running_Newdata(Arrays.copyOfRange(TestingInformationBuffer, 12, 24));
            clearInformationBuffer();
        }
    }

    /**
     * The zero fill matters: onSerialReceived tests bytes 0 and 1 even when fewer bytes have
     * arrived, and zeros make that test fail.
     */
    private void clearInformationBuffer() {
        BufferLength = 0;
        Arrays.fill(TestingInformationBuffer, (byte) 0x00);
    }

    /**
     * 读取设置
     *
     * @param settingtype 设置的索引
     */
    private void readSetting(byte settingtype) {
        // Payload layout shared by all commands: byte 0 is the command, byte 1 the index, and
        // bytes 3-6 an optional little-endian value. The value stays zero here; the reply comes
        // back as ReadSettingCB, with the index in frame byte 5.
        byte[] commendData = new byte[]{0x00, settingtype, 0x00, 0x00, 0x00, 0x00, 0x00};
        sentCommend(commendData);
    }

    /**
     * 上传修改设置
     *
     * @param settingtype 设置的索引
     * @param datatype    传输数据的类型
     * @param data        数据
     */
    private void writeSetting(byte settingtype, dataType datatype, String data) {
        // A null from stringToByte ends the chain: overDownload puts mDeviceStatus back to
        // Available, and the settings after this index are not sent. Otherwise the four value
        // bytes go into payload bytes 3-6, which sentCommend places at frame bytes 7-10, the same
        // place the reply handlers read values from.
        byte[] dataBytes = stringToByte(data, datatype);
        if (dataBytes == null) {
            overDownload();
        } else {
            byte[] commendData = new byte[]{0x01, settingtype, 0x00, 0x00, 0x00, 0x00, 0x00};
            System.arraycopy(dataBytes, 0, commendData, 3, 4);
            sentCommend(commendData);
        }
    }

    /**
     * 身份认证
     */
    private void authentication() {
        // The device answers with AuthenticationCheck, and authentication_Check accepts only the
        // value 1.
        byte[] commendData = new byte[]{0x02, 0x00, 0x00, 0x12, 0x30, 0x00, 0x00};
        sentCommend(commendData);
    }

    /**
     * 设置测试模式
     *
     * @param modeCode 测试模式代码（当前测试页的序号）
     */
    private void setTestMode(int modeCode) {
        // Byte 2 is the class constant alignment; a compile-time int constant in byte range can
        // sit in a byte[] initializer without a cast. modeCode is the pager index 0-4.
        byte[] commendData = new byte[]{0x03, 0x01, alignment, (byte) modeCode, 0x00, 0x00, 0x00};
        sentCommend(commendData);
    }

    /**
     * 开始测试
     */
    private void startTest() {
        // Sent from setModeCB for a single run; it and startLTest differ only in payload byte 3.
        byte[] commendData = new byte[]{0x03, 0x02, 0x00, 0x00, 0x00, 0x00, 0x00};
        sentCommend(commendData);
    }

    /**
     * 开始循环测试
     */
    private void startLTest() {
        // Sent instead of startTest when the test began with a long press and the mode reply's
        // second code was 1.
        byte[] commendData = new byte[]{0x03, 0x02, 0x00, 0x01, 0x00, 0x00, 0x00};
        sentCommend(commendData);
    }

    /**
     * 读取数据
     *
     * @param readdatacode 数据项代码
     */
    private void readData(byte readdatacode) {
        // Results and status are read one item at a time; readDataCB routes each reply to the
        // handler that picks the next code.
        byte[] commendData = new byte[]{0x04, readdatacode, 0x00, 0x00, 0x00, 0x00, 0x00};
        sentCommend(commendData);
    }

    /**
     * 停止测试
     */
    private void stopTest() {
        // Sent from testStatusCB when a status poll finds a _TestStop state; the StopTestCB reply
        // goes to stopTestCB.
        byte[] commendData = new byte[]{0x05, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};
        sentCommend(commendData);
    }

    // data
    private void Running_Newdata(byte[] data) {
        // Checks the three header bytes again, then uses byte 4 as the ordinal of testCallback, so
        // that enum's declaration order must match the device's reply codes. Byte 5 carries the
        // setting or data index, byte 7 a mode code, and bytes 7-10 a 4-byte little-endian value.
        System.out.println("Running_Newdata");
        boolean frameCorrect = (data[0] == 0x06) & (data[1] == (byte) 0xA5) & (data[2] == 0x08);
        if (frameCorrect) {
            byte CBDataIndex = data[4];
            testCallback[] callbacks = testCallback.values();
            // byte is signed, so codes from 0x80 up arrive negative and are rejected, along with
            // codes past the last constant.
            if (CBDataIndex < 0 || CBDataIndex >= callbacks.length) {
                System.out.println("无命令反馈，代码：" + data[4]);
                return;
            }
            testCallback callback = callbacks[CBDataIndex];
            switch (callback) {
                case ReadSettingCB:
                    byte[] readsettingData = new byte[]{data[7], data[8], data[9], data[10]};
                    readSettingCB(data[5], readsettingData);
                    break;
                case WriteSettingCB:
                    writeSettingCB(data[5]);
                    break;
                case AuthenticationCheck:
                    byte[] authenticationData = new byte[]{data[7], data[8], data[9], data[10]};
                    authentication_Check(bytetoInt(authenticationData));
                    break;
                case SetModeCB:
                    setModeCB(data[5], data[7]);
                    break;
                case ReadDataCB:
                    byte[] readdataData = new byte[]{data[7], data[8], data[9], data[10]};
                    readDataCB(data[5], readdataData);
                    break;
                case StopTestCB:
                    stopTestCB();
                    break;
                default:
                    System.out.println("无命令反馈，代码：" + data[4]);
                    break;
            }
        } else {
            System.out.println("表头和位数错误：" + data[0] + " " + data[1] + " " + data[2]);
        }
    }

    /**
     * 读取设置反馈指令
     *
     * @param settingindex 设置索引
     * @param data         读取到的数据
     */
    private void readSettingCB(byte settingindex, byte[] data) {
        // testSetting.settingType sorts an index into a group. Each group handler acts only on the
        // indices in its own case labels, and an index that no handler lists sends no further
        // read, so the chain stops there.
        switch (testSetting.settingType(settingindex)) {
            case public_setting:
                readCB_Public(settingindex, data);
                break;
            case response_setting:
                readCB_Response(settingindex, data);
                break;
            case lifetest_setting:
                readCB_CycleLife(settingindex, data);
                break;
            case electric_setting:
                readCB_Elctric(settingindex, data);
                break;
            case cylidiameterANDqtDc:
                readCB_CylidiameterANDqtDc(settingindex, data);
                break;
            case qtAc:
                readCB_QtAC(settingindex, data);
                break;
            default:
                break;
        }
    }

    /**
     * Every read handler sends the next read before filling its widget, so the device is already
     * working on the next index while the UI updates. 43 chains to 44, and 44 ends the chain with
     * overUpload; the read after authentication starts here, and a routine upload reaches here
     * last.
     */
    private void readCB_Public(byte index, byte[] r) {
        byte n = r[0];
        switch (index) {
            case 43:// 交流直流
                readSetting((byte) 44);
                // Both bounds are checked so a bad byte cannot throw; an out-of-range value leaves
                // the radio group and mACDC unchanged, and the chain still moves on to 44.
                if (n >= 0 && n < dcac.getChildCount() && n < ACDC.values().length) {
                    RadioButton radioButton = (RadioButton) dcac.getChildAt(n);
                    radioButton.setChecked(true);
                    acdcCtrl_change(n);
                }
                break;
            case 44:// 信号控制
                if (n >= 0 && n < signalCtrl.getChildCount()) {
                    RadioButton controlButton = (RadioButton) signalCtrl.getChildAt(n);
                    controlButton.setChecked(true);
                }
                overUpload();
                break;
        }
    }

    /**
     * Routine chain 25 → 26 → 27 → 45 → 19, each value shown with one decimal; for 45 the bdu
     * radio child is chosen from the low byte alone.
     */
    private void readCB_Response(byte index, byte[] r) {
        switch (index) {
            case 25:
                readSetting((byte) 26);
                qtT1.setText(byteToString(r, dataType.FLOAT1));
                break;
            case 26:
                readSetting((byte) 27);
                qtT2.setText(byteToString(r, dataType.FLOAT1));
                break;
            case 27:
                readSetting((byte) 45);
                maxFq.setText(byteToString(r, dataType.FLOAT1));
                break;
            case 45:// bdu
                readSetting((byte) 19);
                if (r[0] >= 0 && r[0] < bdu.getChildCount()) {
                    RadioButton bdu_RadioButton = (RadioButton) bdu.getChildAt(r[0]);
                    bdu_RadioButton.setChecked(true);
                }
                break;
        }
    }

    /**
     * Continues 19 → 20 → 21 → 48 → 22 → 23 → 10. 19 and 20 also refresh the cycle-life result
     * page; 21 and 48 are shown as whole ints and 22 as HH:mm:ss.
     */
    private void readCB_CycleLife(byte index, byte[] r) {
        String r_FLOAT1;
        switch (index) {
            case 19:
                readSetting((byte) 20);
                r_FLOAT1 = byteToString(r, dataType.FLOAT1);
                lifeTestFq.setText(r_FLOAT1);
                fragment_cyclelife.Cyclelife_Fq.setText(r_FLOAT1);
                break;
            case 20:
                readSetting((byte) 21);
                r_FLOAT1 = byteToString(r, dataType.FLOAT1);
                lifeTestDu.setText(r_FLOAT1);
                fragment_cyclelife.Cyclelife_Du.setText(r_FLOAT1);
                break;
            case 21:
                readSetting((byte) 48);
                lifeTestTotN.setText(byteToString(r, dataType.INT));
                break;
            case 48:
                readSetting((byte) 22);
                lifeTestArdN.setText(byteToString(r, dataType.INT));
                break;
            case 22:
                readSetting((byte) 23);
                lifeTestTime.setText(byteToString(r, dataType.TIM));
                break;
            case 23:
                readSetting((byte) 10);
                lifeTestJdgP.setText(byteToString(r, dataType.FLOAT1));
                break;
        }
    }

    /**
     * Goes 10 → 9 → 43, handing the routine chain over to readCB_Public, which finishes it. The
     * value is decoded before the switch, so it is computed even for indices not listed.
     */
    private void readCB_Elctric(byte index, byte[] r) {
        String r_FLOAT1 = byteToString(r, dataType.FLOAT1);
        switch (index) {
            case 9:// 环境温度
                readSetting((byte) 43);
                enviT.setText(r_FLOAT1);
                break;
            case 10:// 初始电阻
                readSetting((byte) 9);
                initR.setText(r_FLOAT1);
                break;
        }
    }

    /**
     * The module chain starts at 46 (CyliDiameter) and walks the DC fields 30, 28, 34, 32, 38, 36,
     * 40 in that order; 40 requests the AC index 31, so readCB_QtAC continues the chain.
     */
    private void readCB_CylidiameterANDqtDc(byte index, byte[] r) {
        String r_FLOAT1 = byteToString(r, dataType.FLOAT1);
        switch (index) {
            case 28:
                readSetting((byte) 34);
                QtDCCurPeakUp.setText(r_FLOAT1);
                break;
            case 30:
                readSetting((byte) 28);
                QtDCCurPeakDown.setText(r_FLOAT1);
                break;
            case 32:
                readSetting((byte) 38);
                QtDCCurHoldUp.setText(r_FLOAT1);
                break;
            case 34:
                readSetting((byte) 32);
                QtDCCurHoldDown.setText(r_FLOAT1);
                break;
            case 36:
                readSetting((byte) 40);
                QtDCPeakTimeUp.setText(r_FLOAT1);
                break;
            case 38:
                readSetting((byte) 36);
                QtDCPeakTimeDown.setText(r_FLOAT1);
                break;
            case 40:
                readSetting((byte) 31);
                QtDCCloseTime.setText(r_FLOAT1);
                break;
            case 46:
                readSetting((byte) 30);
                CyliDiameter.setText(r_FLOAT1);
                break;
        }
    }

    /**
     * Continues 31 → 29 → 35 → 33 → 39 → 37 → 41; only 41 reads nothing further, and it calls
     * overUpload.
     */
    private void readCB_QtAC(byte index, byte[] r) {
        String r_FLOAT1 = byteToString(r, dataType.FLOAT1);
        switch (index) {
            case 29:
                readSetting((byte) 35);
                QtACCurPeakUp.setText(r_FLOAT1);
                break;
            case 31:
                readSetting((byte) 29);
                QtACCurPeakDown.setText(r_FLOAT1);
                break;
            case 33:
                readSetting((byte) 39);
                QtACCurHoldUp.setText(r_FLOAT1);
                break;
            case 35:
                readSetting((byte) 33);
                QtACCurHoldDown.setText(r_FLOAT1);
                break;
            case 37:
                readSetting((byte) 41);
                QtACPeakTimeUp.setText(r_FLOAT1);
                break;
            case 39:
                readSetting((byte) 37);
                QtACPeakTimeDown.setText(r_FLOAT1);
                break;
            case 41:
                QtACCloseTime.setText(r_FLOAT1);
                overUpload();
                break;
        }
    }

    /**
     * End of every read chain; it frees mDeviceStatus so tests and transfers can start again.
     */
    private void overUpload() {
        Toast.makeText(TestActivity.this, "设置读取完成", Toast.LENGTH_SHORT).show();
        mDeviceStatus = deviceStatus.Available;
    }

    /**
     * 下载自定义设置
     */
    private void startDownload(byte settingindex) {
        // Write counterpart of setting_startUpload. Only when connected and idle, it moves to
        // setting_download and writes the first index; every later write is sent from
        // writeSettingCB when the device confirms the one before. Only 43 and 46 start a chain.
        // For 43 it sends dcac's checked child index and changes the AC/DC labels at once, before
        // the device confirms.
        if (mConnectionState == connectionStateEnum.已连接) {
            if(mDeviceStatus == deviceStatus.Available) {
                mDeviceStatus = deviceStatus.setting_download;
                Toast.makeText(TestActivity.this, "正在下载设置", Toast.LENGTH_SHORT).show();
                switch (settingindex) {
                    case 43:
                        int dcacIndex = dcac.indexOfChild(dcac.findViewById(dcac.getCheckedRadioButtonId()));
                        writeSetting((byte) 43, TestingDevice.dataType.INT, String.valueOf(dcacIndex));
                        acdcCtrl_change(dcacIndex);
                        break;
                    case 46:// 圆柱直径
                        writeSetting((byte) 46, TestingDevice.dataType.FLOAT1, CyliDiameter.getText().toString());
                        break;
                }
            }else {
                Toast.makeText(TestActivity.this, "请等待下载完成", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(TestActivity.this, "未连接", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 上传修改设置 反馈
     *
     * @param settingindex 设置索引
     */
    private void writeSettingCB(byte settingindex) {
        // Each confirmation writes the next setting and reads its text only at that moment, so
        // edits made while the chain runs still reach later indices.
        switch (testSetting.settingType(settingindex)) {
            case public_setting:
                writeCB_Public(settingindex);
                break;
            case response_setting:
                writeCB_Response(settingindex);
                break;
            case lifetest_setting:
                writeCB_CycleLife(settingindex);
                break;
            case electric_setting:
                writeCB_Elctric(settingindex);
                break;
            case cylidiameterANDqtDc:
                writeCB_CyliDimAndQtDC(settingindex);
                break;
            case qtAc:
                writeCB_QtAC(settingindex);
                break;
        }
    }

    /**
     * After 43 is confirmed it sends signalCtrl's checked index as 44 and shows "(2)" for index 0
     * and "(1)" for any other; after 44 it moves on to the response settings with qtT1 as 25.
     */
    private void writeCB_Public(byte index) {
        int value;
        switch (index) {
            case 43:
                value = signalCtrl.indexOfChild(signalCtrl.findViewById(signalCtrl.getCheckedRadioButtonId()));
                writeSetting((byte) 44, TestingDevice.dataType.INT, String.valueOf(value));
                Test_signalCtrl.setText(value == 0 ? "(2)" : "(1)");
                break;
            case 44:
                writeSetting((byte) 25, TestingDevice.dataType.FLOAT1, qtT1.getText().toString());
                break;
        }
    }

    /**
     * 25 → 26 → 27 → 45 → 19. The bdu choice is sent as its child index, and the frequency text is
     * copied onto the cycle-life result page as it is sent.
     */
    private void writeCB_Response(byte index) {
        switch (index) {
            case 25:
                writeSetting((byte) 26, TestingDevice.dataType.FLOAT1, qtT2.getText().toString());
                break;
            case 26:
                writeSetting((byte) 27, TestingDevice.dataType.FLOAT1, maxFq.getText().toString());
                break;
            case 27:// bdu
                int bduIndex = bdu.indexOfChild(bdu.findViewById(bdu.getCheckedRadioButtonId()));
                writeSetting((byte) 45, TestingDevice.dataType.INT, String.valueOf(bduIndex));
                break;
            case 45:
                String fq = lifeTestFq.getText().toString();
                writeSetting((byte) 19, TestingDevice.dataType.FLOAT1, fq);
                fragment_cyclelife.Cyclelife_Fq.setText(fq);
                break;
        }
    }

    /**
     * 19 → 20 → 21 → 48 → 22 → 23 → 10. BFB values must lie strictly between 0 and 100, TIM must
     * parse as HH:mm:ss, and INT values may not exceed 1000000000; a failure stops the chain
     * inside writeSetting.
     */
    private void writeCB_CycleLife(byte index) {
        String du;
        switch (index) {
            case 19:
                du = lifeTestDu.getText().toString();
                writeSetting((byte) 20, TestingDevice.dataType.BFB, du);
                fragment_cyclelife.Cyclelife_Du.setText(du);
                break;
            case 20:
                writeSetting((byte) 21, TestingDevice.dataType.INT, lifeTestTotN.getText().toString());
                break;
            case 21:
                writeSetting((byte) 48, TestingDevice.dataType.INT, lifeTestArdN.getText().toString());
                break;
            case 48:
                writeSetting((byte) 22, TestingDevice.dataType.TIM, lifeTestTime.getText().toString());
                break;
            case 22:
                writeSetting((byte) 23, TestingDevice.dataType.BFB, lifeTestJdgP.getText().toString());
                break;
            case 23:
                writeSetting((byte) 10, TestingDevice.dataType.FLOAT1, initR.getText().toString());
                break;
        }
    }

    /**
     * 10 → 9, and confirmation of 9 ends the routine download.
     */
    private void writeCB_Elctric(byte index) {
        switch (index) {
            case 9:
                overDownload();
                break;
            case 10:
                writeSetting((byte) 9, TestingDevice.dataType.FLOAT1, enviT.getText().toString());
                break;
        }
    }

    /**
     * DC part of the module chain, 46 → 30 → 28 → 34 → 32 → 38 → 36 → 40; confirmation of 40
     * starts the AC part with 31. Every field is sent as FLOAT1, so values above 10000 are
     * refused.
     */
    private void writeCB_CyliDimAndQtDC(byte index) {
        switch (index) {
            case 28:
                writeSetting((byte) 34, TestingDevice.dataType.FLOAT1, QtDCCurHoldDown.getText().toString());
                break;
            case 30:
                writeSetting((byte) 28, TestingDevice.dataType.FLOAT1, QtDCCurPeakUp.getText().toString());
                break;
            case 32:
                writeSetting((byte) 38, TestingDevice.dataType.FLOAT1, QtDCPeakTimeDown.getText().toString());
                break;
            case 34:
                writeSetting((byte) 32, TestingDevice.dataType.FLOAT1, QtDCCurHoldUp.getText().toString());
                break;
            case 36:
                writeSetting((byte) 40, TestingDevice.dataType.FLOAT1, QtDCCloseTime.getText().toString());
                break;
            case 38:
                writeSetting((byte) 36, TestingDevice.dataType.FLOAT1, QtDCPeakTimeUp.getText().toString());
                break;
            case 40:
                writeSetting((byte) 31, TestingDevice.dataType.FLOAT1, QtACCurPeakDown.getText().toString());
                break;
            case 46:
                writeSetting((byte) 30, TestingDevice.dataType.FLOAT1, QtDCCurPeakDown.getText().toString());
                break;
        }
    }

    /**
     * 31 → 29 → 35 → 33 → 39 → 37 → 41; confirmation of 41 ends the module download.
     */
    private void writeCB_QtAC(byte index) {
        switch (index) {
            case 29:
                writeSetting((byte) 35, TestingDevice.dataType.FLOAT1, QtACCurHoldDown.getText().toString());
                break;
            case 31:
                writeSetting((byte) 29, TestingDevice.dataType.FLOAT1, QtACCurPeakUp.getText().toString());
                break;
            case 33:
                writeSetting((byte) 39, TestingDevice.dataType.FLOAT1, QtACPeakTimeDown.getText().toString());
                break;
            case 35:
                writeSetting((byte) 33, TestingDevice.dataType.FLOAT1, QtACCurHoldUp.getText().toString());
                break;
            case 37:
                writeSetting((byte) 41, TestingDevice.dataType.FLOAT1, QtACCloseTime.getText().toString());
                break;
            case 39:
                writeSetting((byte) 37, TestingDevice.dataType.FLOAT1, QtACPeakTimeUp.getText().toString());
                break;
            case 41:
                overDownload();
                break;
        }
    }

    /**
     * 身份验证反馈
     *
     * @param data 反馈数据
     */
    private void authentication_Check(int data) {
        // Cancels the timeout whatever the result. The value is bytes 7-10 read little-endian, so
        // {01 00 00 00} gives 1, which starts the read of 43 and 44; that read's overUpload is
        // what sets mDeviceStatus to Available after connecting. Any other value disconnects.
        mHandler.removeCallbacks(authentication_OverTimeRunnable);
        System.out.println("身份验证反馈：" + data);
        if (data == 1) {
            readSetting((byte) 43);
        } else {
            Toast.makeText(TestActivity.this, "未知设备，断开连接", Toast.LENGTH_SHORT).show();
            goDisconnect();
        }
    }

    /**
     * Ends a write chain, whether the last index was confirmed or writeSetting rejected a value.
     */
    private void overDownload() {
        Toast.makeText(TestActivity.this, "下载设置完成", Toast.LENGTH_SHORT).show();
        mDeviceStatus = deviceStatus.Available;
    }

    /**
     * 模式设置反馈
     *
     * @param code1 反馈代码1
     * @param code2 反馈代码2
     */
    private void setModeCB(int code1, int code2) {
        // A code1 of 1 answers setTestMode and sends the start command, looping only for a long
        // press whose reply has code2 1. Any other code1 counts as the start confirmation and
        // sends the mode's first read: the first result item for cycle-life, electric and single,
        // or the 0x10 status poll for response and energy, whose results are read only after they
        // finish. States with no case here, such as a _TestStop, send nothing.
        if (code1 == 1) {
            boolean loop = (code2 == 1);
            if (OnLongClick & loop)
                startLTest();
            else
                startTest();
        } else {
            switch (mDeviceStatus) {
                case Cyclelife:
                    readData((byte) 0x13);
                    break;
                case ElectricPara:
                    readData((byte) 0x17);
                    break;
                case single:
                    readData((byte) 0x1D);
                    break;
                case Response:
                case EnergyPara:
                    readData((byte) 0x10);
            }
        }
    }

    /**
     * testData.dataType sorts each data code into a group. The group handlers each chain to the
     * next code, and the cycle-life, electric and single handlers return to the 0x10 status poll
     * while a test is still running, which keeps their readings refreshing.
     */
    private void readDataCB(byte index, byte[] data) {
        switch (testData.dataType(index)) {
            case ResponseData:
                responseDataCB(index, data);
                break;
            case CyclelifeData:
                cyclelifeDataCB(index, data);
                break;
            case ElectricParaData:
                electricParaDataCB(index, data);
                break;
            case SingleData:
                singleDataCB(data);
                break;
            case EnergyParaData_AC:
                energyDataCB_AC(index, data);
                break;
            case EnergyParaData_DC:
                energyDataCB_DC(index, data);
                break;
            case TestingStatusData:
                testStatusCB(index, data);
                break;
        }
    }

    /**
     * Reached only after the status poll reports completion: 0x00 → 0x01 → 0x02 → 0x03 → 0x12, and
     * 0x12 ends the test with testOver. P is shown with two decimals, the rest with one.
     */
    private void responseDataCB(byte index, byte[] data) {
        switch (index) {
            case 0x00:    //0  R_P
                readData((byte) 0x01);
                fragment_response.Response_P.setText(byteToString(data, TestingDevice.dataType.FLOAT2));
                break;
            case 0x01:  //1  r_t1
                readData((byte) 0x02);
                fragment_response.Response_T1.setText(byteToString(data, dataType.FLOAT1));
                break;
            case 0x02:  //2  r_t2
                readData((byte) 0x03);
                fragment_response.Response_T2.setText(byteToString(data, dataType.FLOAT1));
                break;
            case 0x03:  //3  r_fm
                readData((byte) 0x12);
                fragment_response.Response_Fm.setText(byteToString(data, dataType.FLOAT1));
                break;
            case 0x12:  //18  r_du
                fragment_response.Response_Du.setText(byteToString(data, dataType.FLOAT1));
                testOver("测试结束");
                break;
        }
    }

    /**
     * 0x13 → 0x14 → 0x15 → 0x16. At 0x16 the state decides: while running it polls status 0x10,
     * whose reply can start another round; once testDone_noError has set Stopped, this last read
     * ends the test. Nc goes through FLOAT0, so it is truncated to a whole number.
     */
    private void cyclelifeDataCB(byte index, byte[] data) {
        switch (index) {
            case 0x13:  //19  R_P
                readData((byte) 0x14);
                fragment_cyclelife.Cyclelife_P.setText(byteToString(data, TestingDevice.dataType.FLOAT2));
                break;
            case 0x14:  //20  R_Fq
                readData((byte) 0x15);
                fragment_cyclelife.Cyclelife_Fq.setText(byteToString(data, dataType.FLOAT1));
                break;
            case 0x15:  //21  R_Du
                readData((byte) 0x16);
                System.out.println("R_Nc");
                fragment_cyclelife.Cyclelife_Du.setText(byteToString(data, dataType.FLOAT1));
                break;
            case 0x16:  //22  R_Nc
                if (mDeviceStatus == deviceStatus.Stopped) {
                    testOver("测试结束");
                } else {
                    readData((byte) 0x10);
                }
                fragment_cyclelife.Cyclelife_Nc.setText(byteToString(data, dataType.FLOAT0));
                break;
        }
    }

    /**
     * Same pattern as cycle-life: 0x17 through 0x1C in turn, with 0x1C either polling status or,
     * once Stopped, ending the test. R0 is shown as a raw int under AC and with one decimal under
     * DC.
     */
    private void electricParaDataCB(byte index, byte[] data) {
        switch (index) {
            case 0x17:    //23  R_Rm
                readData((byte) 0x18);
                switch (mACDC) {
                    case AC:
                        fragment_electricpara.Electricpara_R0.setText(byteToString(data, TestingDevice.dataType.INT));
                        break;
                    case DC:
                        fragment_electricpara.Electricpara_R0.setText(byteToString(data, TestingDevice.dataType.FLOAT1));
                        break;
                }
                break;
            case 0x18:    //24  R_T
                readData((byte) 0x19);
                fragment_electricpara.Electricpara_T.setText(byteToString(data, dataType.FLOAT1));
                break;
            case 0x19:  //25  R_P
                readData((byte) 0x1A);
                fragment_electricpara.Electricpara_P.setText(byteToString(data, dataType.FLOAT1));
                break;
            case 0x1A:  //26  R_R
                readData((byte) 0x1B);
                fragment_electricpara.Electricpara_R.setText(byteToString(data, dataType.FLOAT1));
                break;
            case 0x1B:  //27  R_U
                readData((byte) 0x1C);
                fragment_electricpara.Electricpara_U.setText(byteToString(data, dataType.FLOAT1));
                break;
            case 0x1C:  //28  R_I
                if (mDeviceStatus == deviceStatus.Stopped) {
                    testOver("测试结束");
                } else {
                    readData((byte) 0x10);
                }
                BigDecimal i = new BigDecimal(byteToString(data, TestingDevice.dataType.FLOAT3));
                String mA = i.multiply(new BigDecimal(1000)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
                fragment_electricpara.Electricpara_I.setText(mA);
                break;
        }
    }

    /**
     * Single mode has one value, so any code in this group acts as the last read: Stopped ends the
     * test, otherwise polling continues.
     */
    private void singleDataCB(byte[] data) {
        if (mDeviceStatus == deviceStatus.Stopped) {
            testOver("测试结束");
        } else {
            readData((byte) 0x10);
        }
        fragment_single.Single_P.setText(byteToString(data, TestingDevice.dataType.FLOAT2));
    }

    /**
     * AC results are read 0x0A → 0x0B → 0x0E → 0x0C → 0x0D → 0x0F, then testOver. 0x0A and 0x0C
     * park a factor in the fragment's Up and Uh fields for the step that follows, so that order
     * matters: Up 220.0 and Ip 500.0 give round(220.0 × 500.0 / 1000 × 10) / 10 = 110.0.
     */
    private void energyDataCB_AC(byte index, byte[] data) {
        switch (index) {
            case 0x0A:    //10  AC_Pp
                readData((byte) 0x0B);
                fragment_energypara.Up = toFloat(data);
                break;
            case 0x0B:    //11  AC_Ip
                readData((byte) 0x0E);
                float ac_Pp = Math.round(fragment_energypara.Up * toFloat(data) / 1000 * 10) / 10f;
                fragment_energypara.Energy_Pp.setText(String.valueOf(ac_Pp));
                fragment_energypara.Energy_Ip.setText(String.valueOf(toFloat(data)));
                break;
            case 0x0C:    //12  AC_Ph
                readData((byte) 0x0D);
                fragment_energypara.Uh = toFloat(data);
                break;
            case 0x0D:    //13  AC_Ih
                readData((byte) 0x0F);
                float ac_Ph = Math.round(fragment_energypara.Uh * toFloat(data) / 1000 * 10) / 10f;
                fragment_energypara.Energy_Ph.setText(String.valueOf(ac_Ph));
                fragment_energypara.Energy_Ih.setText(String.valueOf(toFloat(data)));
                break;
            case 0x0E:  //14  AC_Tp
                readData((byte) 0x0C);
                fragment_energypara.Energy_Tp.setText(byteToString(data, TestingDevice.dataType.FLOAT1));
                break;
            case 0x0F:  //15  AC_Tc
                fragment_energypara.Energy_Tc.setText(byteToString(data, TestingDevice.dataType.FLOAT1));
                testOver("测试结束");
                break;
        }
    }

    /**
     * DC results: 0x04 → 0x05 → 0x08 → 0x06 → 0x07 → 0x09, with the same products through Up and
     * Uh. Like the AC chain it ends with testOver without checking Stopped.
     */
    private void energyDataCB_DC(byte index, byte[] data) {
        switch (index) {
            case 0x04:    //4  DC_Pp
                readData((byte) 0x05);
                fragment_energypara.Up = toFloat(data);
                break;
            case 0x05:    //5  DC_Ip
                readData((byte) 0x08);
                float dc_Pp = Math.round(fragment_energypara.Up * toFloat(data) / 1000 * 10) / 10.0f;
                fragment_energypara.Energy_Pp.setText(String.valueOf(dc_Pp));
                fragment_energypara.Energy_Ip.setText(String.valueOf(toFloat(data)));
                break;
            case 0x06:    //6  DC_Ph
                readData((byte) 0x07);
                fragment_energypara.Uh = toFloat(data);
                break;
            case 0x07:    //7  DC_Ih
                readData((byte) 0x09);
                float dc_Ph = Math.round(fragment_energypara.Uh * toFloat(data) / 1000 * 10) / 10f;
                fragment_energypara.Energy_Ph.setText(String.valueOf(dc_Ph));
                fragment_energypara.Energy_Ih.setText(String.valueOf(toFloat(data)));
                break;
            case 0x08:  //8  DC_Tp
                readData((byte) 0x06);
                fragment_energypara.Energy_Tp.setText(byteToString(data, TestingDevice.dataType.FLOAT1));
                break;
            case 0x09:  //9  DC_Tc
                fragment_energypara.Energy_Tc.setText(byteToString(data, TestingDevice.dataType.FLOAT1));
                testOver("测试结束");
                break;
        }
    }

    /**
     * The value is decoded as a one-decimal float and cut to an int. Status 4 on 0x10 keeps going
     * per mode, re-reading live values or polling again, or sends stopTest for a _TestStop state.
     * Status 5 finishes electric and single at once; cycle-life finishes too, or first reads 0x1E
     * after a long press; response and energy read the error status 0x11. Any other value on 0x10
     * or 0x11 sends nothing further, so polling stops and mDeviceStatus stays as it was.
     */
    private void testStatusCB(byte index, byte[] data) {
        int r = (int) toFloat(data);
        switch (index) {
            case 0x10:    //16  R_Status
                switch (r) {
                    case 4:
                        switch (mDeviceStatus) {
                            case Cyclelife:
                                readData((byte) 0x13);
                                break;
                            case ElectricPara:
                                readData((byte) 0x17);
                                break;
                            case single:
                                readData((byte) 0x1D);
                                break;
                            case Response:
                            case EnergyPara:
                                readData((byte) 0x10);
                                break;
                            case Cyclelife_TestStop:
                            case ElectricPara_TestStop:
                            case single_TestStop:
                                stopTest();
                                break;
                        }
                        break;
                    case 5:
                        switch (mDeviceStatus) {
                            case ElectricPara:
                            case single:
                                testDone_noError();
                                break;
                            case Cyclelife:
                                if (OnLongClick) {
                                    readData((byte) 0x1E);
                                } else {
                                    testDone_noError();
                                }
                                break;
                            case Response:
                            case EnergyPara:
                                readData((byte) 0x11);
                                break;
                        }
                        break;
                }
                break;
            case 0x11:    //17  R_ErrorStatus
                switch (r) {
                    case 0:    //正常
                        testDone_noError();
                        break;
                    case 1:    //交流出错
                        testOver("交流出错");
                        break;
                    case 2:    //气源或压力传感器出错
                        testOver("气源或压力传感器出错");
                        break;
                }
                break;
            case 0x1E:    //30  R_CycleErrorStatus
                System.out.println("OnLongClick_R_CycleErrorStatus:" + r);
                if (r == 0) {
                    testDone_noError();
                } else {
                    testOver("循环测试报错");
                }
                break;
        }
    }

    /**
     * After a stop is confirmed, a long-press cycle-life test reads its 0x1E error status first;
     * every other case goes straight to the final result read.
     */
    private void stopTestCB() {
        if ((mDeviceStatus == deviceStatus.Cyclelife_TestStop) & OnLongClick) {
            readData((byte) 0x1e);
        } else {
            testDone_noError();
        }
    }

    /**
     * Sends one last read of the mode's first result item and sets Stopped, so the chain handlers
     * end with testOver once they reach their last item; meanwhile the button and icon already
     * show idle. mDeviceStatus is switched on before it is overwritten. For energy, the first code
     * depends on mACDC: 0x0A for AC, 0x04 for DC.
     */
    private void testDone_noError() {
        switch (mDeviceStatus) {
            case Cyclelife:
            case Cyclelife_TestStop:
                readData((byte) 0x13);
                break;
            case ElectricPara:
            case ElectricPara_TestStop:
                readData((byte) 0x17);
                break;
            case single:
            case single_TestStop:
                readData((byte) 0x1D);
                break;
            case Response:
                readData((byte) 0x00);
                break;
            case EnergyPara:
                switch (mACDC) {
                    case AC:
                        readData((byte) 0x0A);
                        mDeviceStatus = deviceStatus.Stopped;
                        testButton.setText("测试");
                        addRightIcon(testingStatus_TextView,R.drawable.ic_status_one);
                        return;
                    case DC:
                        readData((byte) 0x04);
                        mDeviceStatus = deviceStatus.Stopped;
                        testButton.setText("测试");
                        addRightIcon(testingStatus_TextView,R.drawable.ic_status_one);
                        return;
                    default:
                        mDeviceStatus = deviceStatus.Stopped;
                        testButton.setText("测试");
                        addRightIcon(testingStatus_TextView,R.drawable.ic_status_one);
                        return;
                }
        }
        mDeviceStatus = deviceStatus.Stopped;
        testButton.setText("测试");
        addRightIcon(testingStatus_TextView,R.drawable.ic_status_one);
    }

    /**
     * The one end of a test that returns mDeviceStatus to Available; it shows e as a toast, resets
     * the button and sets ic_status_two.
     */
    private void testOver(String e) {
        Toast.makeText(TestActivity.this, e, Toast.LENGTH_SHORT).show();
        mDeviceStatus = deviceStatus.Available;
        testButton.setText("测试");
        addRightIcon(testingStatus_TextView,R.drawable.ic_status_two);
    }

    // revise-util

    /**
     * 将指令和数据转换为最终数据，发送串口
     *
     * @param data 数据
     */
    private void sentCommend(byte[] data) {
        // Wraps a payload of at least 7 bytes into a 12-byte frame: 0x06 0xA5 0x08 0x00, the
        // payload at bytes 4-10, and at byte 11 the XOR of bytes 2-10. For readSetting(43), bytes
        // 2-10 are 08 00 00 2B 00 00 00 00 00, so the check byte is 0x08 ^ 0x2B = 0x23.
        byte[] sentCommendData = new byte[12];
        sentCommendData[0] = 0x06;
        sentCommendData[1] = (byte) 0xA5;
        sentCommendData[2] = 0x08;
        sentCommendData[3] = 0x00;
        System.arraycopy(data, 0, sentCommendData, 4, 7);
        sentCommendData[11] = 0x00;
        // 校验位：第2到第10字节异或
        for (int i = 2; i < 11; i++) {
            sentCommendData[11] ^= sentCommendData[i];
        }
        serialSend(sentCommendData);
    }

    /**
     * Reads bytes 0-3 as a little-endian int, then formats it by type: INT as is, FLOAT0 truncated
     * toward zero, FLOAT1 and FLOAT2 rounded with Math.round to one or two decimals, FLOAT3
     * unrounded, and TIM as HH:mm:ss of that many epoch milliseconds in the default time zone. NaN
     * shows as 0. {00 00 20 41} is 0x41200000, giving "10.0" for FLOAT1 and "1092616192" for INT;
     * 1.25f gives round(12.5) = 13, so "1.3".
     */
    private String byteToString(byte[] bytes, dataType type) {
        int data = 0;
        for (int i = 0; i < 4; i++) {
            data |= (bytes[i] & 0xFF) << (i * 8);
        }
        float f;
        switch (type) {
            case INT:
                return String.valueOf(data);
            case FLOAT0:
                f = Float.intBitsToFloat(data);
                if (Float.isNaN(f)) {
                    f = 0.0f;
                }
                return String.valueOf((int) f);
            case FLOAT1:
                f = Float.intBitsToFloat(data);
                if (Float.isNaN(f)) {
                    f = 0.0f;
                }
                int ff = Math.round(f * 10);
                return String.valueOf((float) ff / 10);
            case FLOAT2:
                f = Float.intBitsToFloat(data);
                if (Float.isNaN(f)) {
                    f = 0.0f;
                }
                int fff = Math.round(f * 100);
                return String.valueOf((float) fff / 100);
            case TIM:
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss", Locale.CHINA);
                return simpleDateFormat.format(new Date(data));
            case FLOAT3:
                f = Float.intBitsToFloat(data);
                if (Float.isNaN(f)) {
                    f = 0.0f;
                }
                return String.valueOf(f);
            default:
                return null;
        }
    }

    /**
     * Little-endian assembly without any conversion; {01 00 00 00} gives 1.
     */
    private int bytetoInt(byte[] bytes) {
        int num = 0;
        for (int i = 0; i < 4; i++) {
            num |= (bytes[i] & 0xFF) << (i * 8);
        }
        return num;
    }

    /**
     * Works like FLOAT1 in byteToString but returns the float: NaN becomes 0, and the value is
     * rounded to one decimal, so the energy products multiply already-rounded inputs.
     */
    private float toFloat(byte[] bytes) {
        int num = 0;
        for (int i = 0; i < 4; i++) {
            num |= (bytes[i] & 0xFF) << (i * 8);
        }
        float f = Float.intBitsToFloat(num);
        if (Float.isNaN(f)) {
            f = 0.0f;
        }
        int ff = Math.round(f * 10);
        return (float) ff / 10;
    }

    /**
     * Limits by type: INT at most 1000000000, with negatives passing; FLOAT1 at most 10000; BFB
     * strictly between 0 and 100. Floats are sent as their IEEE bits, so "12.5" becomes
     * 0x41480000, sent as {00 00 48 41}. TIM parses HH:mm:ss in the default time zone to epoch
     * milliseconds, the inverse of byteToString's TIM; "01:00:00" in a UTC zone gives 3600000. Any
     * other type sends 0.
     */
    private byte[] stringToByte(String data, dataType type) {
        // Encodes user text into the 4 little-endian bytes that byteToString decodes. It returns
        // null, after a toast, when the value must not be sent. Blank or malformed text is always
        // rejected.
        if (data.trim().equals("")) {
            Toast.makeText(this, "输入为空,已中止下载", Toast.LENGTH_SHORT).show();
            return null;
        }
        byte[] dataBytes = new byte[4];
        int cheng;
        switch (type) {
            case INT:
                try {
                    cheng = Integer.valueOf(data);
                } catch (NumberFormatException e) {
                    Toast.makeText(this, "数据格式错误，已中止下载", Toast.LENGTH_SHORT).show();
                    return null;
                }
                if (cheng > 1000000000) {
                    Toast.makeText(this, "数据超出设置范围，已中止下载", Toast.LENGTH_SHORT).show();
                    return null;
                }
                break;
            case FLOAT1:
                float f;
                try {
                    f = Float.parseFloat(data);
                } catch (NumberFormatException e) {
                    Toast.makeText(this, "数据格式错误，已中止下载", Toast.LENGTH_SHORT).show();
                    return null;
                }
                if (f > 10000) {
                    Toast.makeText(this, "数据超出设置范围，已中止下载", Toast.LENGTH_SHORT).show();
                    return null;
                }
                cheng = Float.floatToIntBits(f);
                break;
            case TIM:
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss", Locale.CHINA);
                Date date;
                try {
                    date = simpleDateFormat.parse(data);
                } catch (ParseException e) {
                    Toast.makeText(this, "时间格式应为HH:mm:ss，已中止下载", Toast.LENGTH_SHORT).show();
                    return null;
                }
                cheng = (int) date.getTime();
                break;
            case BFB:
                float bfb;
                try {
                    bfb = Float.parseFloat(data);
                } catch (NumberFormatException e) {
                    Toast.makeText(this, "数据格式错误，已中止下载", Toast.LENGTH_SHORT).show();
                    return null;
                }
                if (bfb >= 100 | bfb <= 0) {
                    Toast.makeText(this, "百分比超出设置范围，已中止下载", Toast.LENGTH_SHORT).show();
                    return null;
                }
                cheng = Float.floatToIntBits(bfb);
                break;
            default:
                cheng = 0;
                break;
        }
        // Low byte first, the same order byteToString reads back.
        dataBytes[0] = (byte) (cheng & 0xFF);
        dataBytes[1] = (byte) ((cheng >> 8) & 0xFF);
        dataBytes[2] = (byte) ((cheng >> 16) & 0xFF);
        dataBytes[3] = (byte) ((cheng >> 24) & 0xFF);
        return dataBytes;
    }

    // common
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates menu_valvetest; returning true lets the menu show.
        getMenuInflater().inflate(R.menu.menu_valvetest, menu);
        return true;
    }

    /**
     * Forwards to the superclass's onResumeProcess after the framework's own onResume.
     */
    @Override
    protected void onResume() {
        super.onResume();
        System.out.println("BlUNOActivity onResume");
        onResumeProcess();
    }

    /**
     * onActivityResultProcess sees the result before the framework's own handling runs.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        onActivityResultProcess(requestCode, resultCode, intent);
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Besides onPauseProcess, it hides and empties the scan list; only setDeviceList fills and
     * shows it again.
     */
    @Override
    protected void onPause() {
        super.onPause();
        onPauseProcess();
        // 探测设备清空
        devicesLl.setVisibility(View.GONE);
        deviceArrayList.clear();
        testAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onStop() {
        super.onStop();
        onStopProcess();
    }

    /**
     * Clears itemPosition before onDestroyProcess, so the saved page does not carry past this
     * point.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        itemPosition = 0;
        onDestroyProcess();
    }

    /**
     * The superclass calls this with scan results; it replaces the shared list in place, so the
     * current adapter picks up the new devices on notifyDataSetChanged.
     */
    @Override
    protected void setDeviceList(ArrayList<BluetoothDevice> mbluetoothdevicesList) {
        devicesLl.setVisibility(View.VISIBLE);
        deviceArrayList.clear();
        deviceArrayList.addAll(mbluetoothdevicesList);
        testAdapter.notifyDataSetChanged();
    }

    /**
     * Superclass hook; here it only resets the button caption, and mDeviceStatus is left as it is.
     */
    @Override
    protected void testActivityViewGone() {
        testButton.setText("测试");
    }

    /**
     * Rows for scanned devices. The row whose address equals mDeviceAddress is hidden, so each
     * notifyDataSetChanged after a connection change hides or shows it again.
     */
    public class TestAdapter extends BaseQuickAdapter<BluetoothDevice, BaseViewHolder> {
        public TestAdapter(int layoutResId, @Nullable List<BluetoothDevice> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, BluetoothDevice item) {
            TextView tv = helper.getView(R.id.item_test_device_tv);
            tv.setText(item.getName());
            if (item.getAddress().equals(mDeviceAddress)) {
                tv.setTextColor(ContextCompat.getColor(mContext, R.color.colorBlue));
                helper.itemView.setVisibility(View.GONE);
            } else {
                tv.setTextColor(ContextCompat.getColor(mContext, R.color.colorWhite));
                helper.itemView.setVisibility(View.VISIBLE);
            }
            // A row tap switches device only when CheckClickUtil.checkClick() returns true, no
            // connection is under way (judged by the label text) and no test is running (judged by
            // the button reading "停止"). The reassembly buffer is cleared after the switch, so
            // leftover bytes are not joined to the new device's frames.
            helper.itemView.setOnClickListener(view -> {
                if (item == null) return;
                if (CheckClickUtil.checkClick()) {
                    if (TestActivity.this.test_tv_bluetooth.getText().toString().contains("正在连接")) {
                        ToastUtil.mackToastSHORT("当前设备正在连接");
                        return;
                    }
                    if(testButton.getText().equals("停止")) {
                        ToastUtil.mackToastSHORT("请停止当前的测试才可切换设备");
                        return;
                    }
                    switchDevice(item);
                    clearInformationBuffer();
                }
            });
        }
    }

    // device
    private final static int alignment = 0x00;

    /**
     * Nothing to do here: CommonTabLayout switches the top-level fragments itself.
     */
    @Override
    public void onTabSelect(int position) {
    }

    @Override
    public void onTabReselect(int position) {
    }

    /**
     * Posted by connected_start and removed by authentication_Check; if it runs, no authentication
     * reply arrived within overtime and the link is dropped.
     */
    private Runnable authentication_OverTimeRunnable = new Runnable() {
        @Override
        public void run() {
            Toast.makeText(TestActivity.this, "验证超时，断开连接", Toast.LENGTH_SHORT).show();
            goDisconnect();
        }
    };

    // adapter
    private class MyPagerAdapter extends FragmentPagerAdapter {

        /**
         * Pages come from mFragments and titles, so the two must match in size and order.
         */
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        /**
         * Hands out the instances held in mFragments, the same objects whose fields the data
         * callbacks write to.
         */
        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

    }


    /**
     * setCompoundDrawables draws nothing for a drawable without bounds, so its intrinsic size is
     * set first; the right-hand slot replaces any earlier icon.
     */
    private void addRightIcon(TextView textview, int res) {
        Drawable drawableRight = ContextCompat.getDrawable(this, res);
        drawableRight.setBounds(0, 0, drawableRight.getIntrinsicWidth(), drawableRight.getIntrinsicHeight());
        // 画在右边
        textview.setCompoundDrawables(null, null, drawableRight, null);
    }

    /**
     * Runs on each new connection and resets every reading on all five pages to its zero
     * placeholder before fresh results arrive.
     */
    private void initData() {
//        response
        fragment_response.Response_P.setText("0.00");
        fragment_response.Response_T1.setText(getResources().getText(R.string.lyut_00));
        fragment_response.Response_T2.setText(getResources().getText(R.string.lyut_00));
        fragment_response.Response_Fm.setText(getResources().getText(R.string.lyut_00));
        fragment_response.Response_Du.setText(getResources().getText(R.string.lyut_0));
//        cyclelife
        fragment_cyclelife.Cyclelife_P.setText("0.00");
        fragment_cyclelife.Cyclelife_Fq.setText(getResources().getText(R.string.lyut_00));
        fragment_cyclelife.Cyclelife_Du.setText(getResources().getText(R.string.lyut_0));
        fragment_cyclelife.Cyclelife_Nc.setText(getResources().getText(R.string.lyut_0));
//        electricPara
        fragment_electricpara.Electricpara_R0.setText(getResources().getText(R.string.lyut_00));
        fragment_electricpara.Electricpara_T.setText(getResources().getText(R.string.lyut_00));
        fragment_electricpara.Electricpara_P.setText(getResources().getText(R.string.lyut_00));
        fragment_electricpara.Electricpara_R.setText(getResources().getText(R.string.lyut_00));
        fragment_electricpara.Electricpara_U.setText(getResources().getText(R.string.lyut_00));
        fragment_electricpara.Electricpara_I.setText(getResources().getText(R.string.lyut_00));
//        single
        fragment_single.Single_P.setText("0.00");
//        energyPara
        fragment_energypara.Energy_Pp.setText(getResources().getText(R.string.lyut_00));
        fragment_energypara.Energy_Ph.setText(getResources().getText(R.string.lyut_00));
        fragment_energypara.Energy_Ip.setText(getResources().getText(R.string.lyut_00));
        fragment_energypara.Energy_Ih.setText(getResources().getText(R.string.lyut_00));
        fragment_energypara.Energy_Tp.setText(getResources().getText(R.string.lyut_00));
        fragment_energypara.Energy_Tc.setText(getResources().getText(R.string.lyut_00));
    }
}
