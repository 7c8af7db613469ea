/*
 * Exercises TestActivity against a BlunoDevice that setUp powers on and tearDown powers off,
 * working the activity only through clicks, text fields and ViewPager pages. The device's replies
 * arrive outside the main looper, so every wait goes through step, which advances the looper clock
 * 10 ms and then sleeps 5 ms, and through waitFor, which repeats step until its condition holds.
 * An operation counts as done once its final toast shows, which clickUntilToast checks after
 * clearing the toast record. Values written to the instrument are read back with
 * device.setting(index), and floats are compared by bit pattern.
 */
package org.sylavik.diancifawork.home.home.test2;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.sylavik.diancifawork.R;
import org.sylavik.diancifawork.mydevice.BlunoLibrary.connectionStateEnum;

import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import stubdevice.BlunoDevice;

/** J22-J24: the test instrument over Bluetooth LE, with the stand-in Bluno device. */
@RunWith(RobolectricTestRunner.class)
public class TestActivityTest {
    private BlunoDevice device;
    private TestActivity activity;

    @Before
    public void setUp() {
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // The true flag is the one the timeout test sets to false, for a device that never answers
        // authentication.
        device = new BlunoDevice("Bluno", "F0:C7:7F:00:00:01", true).powerOn();
        activity = Robolectric.buildActivity(TestActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        device.powerOff();
    }

    /** 10 ms of the main looper's clock, and a moment for the device's replies to come in. */
    private static void step() {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(10));
        try {
            Thread.sleep(5);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    private static void waitFor(BooleanSupplier c) {
        // Gives up after 1000 steps, about 10 s of looper time, and the final assert then fails
        // the test instead of letting it hang.
        for (int i = 0; i < 1000 && !c.getAsBoolean(); i++) step();
        assertTrue(c.getAsBoolean());
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void setText(int id, String value) {
        ((TextView) activity.findViewById(id)).setText(value);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    /** Clicks id and waits for the toast that ends what it started. */
    private void clickUntilToast(int id, String toast) {
        // The reset stops an older toast with the same text from satisfying the wait at once.
        ShadowToast.reset();
        click(id);
        waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Scans and taps the named device's row (again if the tap came too soon after another). */
    private void connect(String name) {
        // The right toolbar button starts a scan while it reads 搜索, and it becomes the disconnect
        // button (断开) once connected.
        click(R.id.toolbar_tv_right);
        RecyclerView list = activity.findViewById(R.id.test_rv);
        waitFor(() -> list.getChildCount() > 0);
        View row = list.getChildAt(0);
        // Falls back to the first row when no row shows the name; if several match, the last one
        // wins.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView tv = list.getChildAt(i).findViewById(R.id.item_test_device_tv);
            if (tv.getText().toString().equals(name)) row = list.getChildAt(i);
        }
        View tap = row;
        // The condition runs again on each step, so a tap that left the state at 扫描就绪 is simply
        // repeated.
        waitFor(() -> {
            if (activity.mConnectionState == connectionStateEnum.扫描就绪) tap.performClick();
            return activity.mConnectionState != connectionStateEnum.扫描就绪;
        });
    }

    /** Connects to the instrument and waits until authentication and the first readout are done. */
    private void connect() {
        connect("Bluno");
        waitFor(() -> "设置读取完成".equals(ShadowToast.getTextOfLatestToast()));
    }

    private static int bits(float f) {
        // The device stores float settings as raw IEEE bits, so expected values are compared as
        // int bits, e.g. bits(42.5f).
        return Float.floatToIntBits(f);
    }

    @Test
    public void j22_scanConnectAuthenticateAndDisconnect() {
        click(R.id.toolbar_tv_right);
        RecyclerView list = activity.findViewById(R.id.test_rv);
        waitFor(() -> list.getChildCount() > 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.test_test_ll).getVisibility());
        assertEquals("Bluno", ((TextView) list.getChildAt(0).findViewById(R.id.item_test_device_tv)).getText().toString());
        connect();
        for (int id : new int[]{R.id.test_status, R.id.routine_status, R.id.module_status}) {
            assertEquals("状态: 已连接", text(id));
        }
        assertEquals("设备: Bluno", text(R.id.routine_device));
        assertEquals("已连接: Bluno", text(R.id.test_tv_bluetooth));
        assertEquals("设置: DC", text(R.id.test_dcac));
        assertEquals("断开", text(R.id.toolbar_tv_right));

        // The same button now disconnects, the state returns to 扫描就绪, and the status, device and
        // button texts go back to their idle values.
        click(R.id.toolbar_tv_right);
        waitFor(() -> activity.mConnectionState == connectionStateEnum.扫描就绪);
        assertEquals("状态: 扫描就绪", text(R.id.module_status));
        assertEquals("设备: 无", text(R.id.test_device));
        assertEquals("搜索", text(R.id.toolbar_tv_right));
    }

    @Test
    public void j23_testRunFillsResultPagesAndStopEndsIt() {
        // Before any connection, the test button only shows the 未连接 toast.
        click(R.id.testbutton);
        assertEquals("未连接", ShadowToast.getTextOfLatestToast());
        connect();
        clickUntilToast(R.id.testbutton, "测试结束");
        assertEquals("0.62", text(R.id.response_p));
        assertEquals("35.0", text(R.id.response_t1));
        assertEquals("48.0", text(R.id.response_t2));
        assertEquals("12.0", text(R.id.response_fm));
        assertEquals("42.2", text(R.id.response_du));

        // Long press on the cycle-life page: a looping run, until 停止.
        ((ViewPager) activity.findViewById(R.id.test_viewPager)).setCurrentItem(1);
        activity.findViewById(R.id.testbutton).performLongClick();
        assertEquals("停止", text(R.id.testbutton));
        // Waits for at least one completed cycle before stopping, so the cycle-life fields hold
        // real readings.
        waitFor(() -> Float.parseFloat(text(R.id.cyclelife_nc)) >= 1);
        clickUntilToast(R.id.testbutton, "测试结束");
        assertEquals("测试", text(R.id.testbutton));
        assertEquals("5.0", text(R.id.cyclelife_fq));
        assertEquals("50.0", text(R.id.cyclelife_du));
        assertEquals("0.62", text(R.id.cyclelife_p));
    }

    @Test
    public void electricSignalAndEnergyRunsFillTheirPages() {
        connect();
        ViewPager pages = activity.findViewById(R.id.test_viewPager);
        // Pages 2, 3 and 4 are the electric-signal, single-value and energy runs, and each must
        // end with its own 测试结束 toast.
        pages.setCurrentItem(2);
        clickUntilToast(R.id.testbutton, "测试结束");
        // The t00 label follows the DC/AC setting: it reads 初始电阻 under DC here, and 功率因数 after j24
        // switches to AC.
        assertEquals("初始电阻", text(R.id.t00));
        assertEquals("22.4", text(R.id.electricpara_r0));
        assertEquals("25.1", text(R.id.electricpara_r));
        assertEquals("91.0", text(R.id.electricpara_t));
        assertEquals("24.0", text(R.id.electricpara_u));
        assertEquals("956.63", text(R.id.electricpara_i));
        pages.setCurrentItem(3);
        clickUntilToast(R.id.testbutton, "测试结束");
        assertEquals("0.62", text(R.id.single_p));
        pages.setCurrentItem(4);
        clickUntilToast(R.id.testbutton, "测试结束");
        assertEquals("25.7", text(R.id.energy_pp));
        assertEquals("1071.4", text(R.id.energy_ip));
        assertEquals("7.7", text(R.id.energy_ph));
        assertEquals("321.4", text(R.id.energy_ih));
        assertEquals("28.0", text(R.id.energy_tp));
        assertEquals("35.0", text(R.id.energy_tc));
    }

    @Test
    public void j24_settingsUploadAndDownload() {
        connect();
        clickUntilToast(R.id.NormalSetting_Upload, "设置读取完成");
        assertEquals("50.0", text(R.id.tchongqi));
        assertEquals("5.0", text(R.id.tfq));
        assertEquals("1000", text(R.id.tnt));
        assertEquals("20.0", text(R.id.chushidianzu));
        assertTrue(((RadioButton) activity.findViewById(R.id.dcac_1)).isChecked());

        ((RadioButton) activity.findViewById(R.id.dcac_0)).setChecked(true);
        setText(R.id.tchongqi, "42.5");
        setText(R.id.tnt, "500");
        setText(R.id.ttime, "02:30:00");
        setText(R.id.tdu, "60");
        clickUntilToast(R.id.NormalSetting_Download, "下载设置完成");
        // Index map shown by these checks: 43 DC/AC, 25 tchongqi float, 21 tnt int, 20 tdu float.
        assertEquals(0, device.setting(43));
        assertEquals(bits(42.5f), device.setting(25));
        assertEquals(500, device.setting(21));
        assertEquals(bits(60f), device.setting(20));
        assertEquals("设置: AC", text(R.id.test_dcac));
        assertEquals("功率因数", text(R.id.t00));
        // Clearing the field and uploading again proves the time came back from the device and was
        // not just left in the field.
        setText(R.id.ttime, "");
        clickUntilToast(R.id.NormalSetting_Upload, "设置读取完成");
        assertEquals("02:30:00", text(R.id.ttime));

        clickUntilToast(R.id.ModuleSetting_Upload, "设置读取完成");
        assertEquals("10.0", text(R.id.cyliDiameter));
        assertEquals("1200.0", text(R.id.qtDcCurPeakUp));
        assertEquals("95.0", text(R.id.qtAcCloseTime));
        setText(R.id.cyliDiameter, "12.5");
        setText(R.id.qtAcCloseTime, "88.5");
        clickUntilToast(R.id.ModuleSetting_Download, "下载设置完成");
        assertEquals(bits(12.5f), device.setting(46));
        assertEquals(bits(88.5f), device.setting(41));
        // Index 28 was never edited, yet it holds 1200, so the module download writes back
        // unchanged fields as they were read.
        assertEquals(bits(1200f), device.setting(28));
    }

    @Test
    public void downloadStopsAtABlankMalformedOrOutOfRangeValue() {
        connect();
        // Each case puts one bad value in a field and clicks download; the download still ends
        // with 下载设置完成, but the case's reminder toast must have shown and that field's setting must
        // stay unchanged. tdu is refused at both 0 and 100, and the old text is restored so the
        // next case starts from valid fields.
        Object[][] cases = {   // field, text, reminder, setting index
                {R.id.tchongqi, "", "输入为空,已中止下载", 25},
                {R.id.tchongqi, "10000.5", "数据超出设置范围，已中止下载", 25},
                {R.id.tdu, "100", "百分比超出设置范围，已中止下载", 20},
                {R.id.tdu, "0", "百分比超出设置范围，已中止下载", 20},
                {R.id.tnt, "1000000001", "数据超出设置范围，已中止下载", 21},
                {R.id.ttime, "2:30", "时间格式应为HH:mm:ss，已中止下载", 22},
                {R.id.tnt, "12.5", "数据格式错误，已中止下载", 21},
                {R.id.tchongqi, "-", "数据格式错误，已中止下载", 25},
                {R.id.tdu, ".", "数据格式错误，已中止下载", 20},
        };
        clickUntilToast(R.id.NormalSetting_Upload, "设置读取完成");
        for (Object[] c : cases) {
            int field = (Integer) c[0];
            int before = device.setting((Integer) c[3]);
            String old = text(field);
            setText(field, (String) c[1]);
            clickUntilToast(R.id.NormalSetting_Download, "下载设置完成");
            assertTrue((String) c[2], ShadowToast.showedToast((String) c[2]));
            assertEquals(before, device.setting((Integer) c[3]));
            setText(field, old);
        }
        // Nothing after the refused field was written: index 9 comes last in the chain.
        setText(R.id.lengtaiweidu, "30.0");
        // The blank tph stops the chain, so the setting at index 9 keeps 25 even though
        // lengtaiweidu now reads 30.0.
        setText(R.id.tph, "");
        clickUntilToast(R.id.NormalSetting_Download, "下载设置完成");
        assertEquals(bits(25f), device.setting(9));
    }

    @Test
    public void framesSplitMergedAndWithABadHeader() {
        connect();
        TextView single = activity.findViewById(R.id.single_p);
        // A frame is 12 bytes; sent as a 5-byte part and a 7-byte part, it must be joined back
        // into one reading of 1.23.
        byte[] a = BlunoDevice.frame(4, 0x1D, bits(1.23f));
        device.send(Arrays.copyOfRange(a, 0, 5), Arrays.copyOfRange(a, 5, 12));
        waitFor(() -> single.getText().toString().equals("1.23"));

        // Two frames in one 24-byte buffer must both be parsed, with the later value, 3.75, left
        // on screen.
        byte[] two = new byte[24];
        System.arraycopy(BlunoDevice.frame(4, 0x1D, bits(2.5f)), 0, two, 0, 12);
        System.arraycopy(BlunoDevice.frame(4, 0x1D, bits(3.75f)), 0, two, 12, 12);
        device.send(two);
        waitFor(() -> single.getText().toString().equals("3.75"));

        // A buffer that does not start with 06 A5 is dropped whole, a good frame behind it too.
        byte[] bad = BlunoDevice.frame(4, 0x1D, bits(9.99f));
        // Changing byte 1 spoils the header; late starts with two zero bytes, so its good frame is
        // behind a bad start too, and only the third buffer's 4.0 gets through.
        bad[1] = 0x5A;
        byte[] late = new byte[14];
        System.arraycopy(BlunoDevice.frame(4, 0x1D, bits(5.5f)), 0, late, 2, 12);
        device.send(bad, late, BlunoDevice.frame(4, 0x1D, bits(4.0f)));
        waitFor(() -> single.getText().toString().equals("4.0"));
        // Without a good frame after them, the two bad buffers must leave 4.0 unchanged after 20
        // steps.
        device.send(bad, late);
        for (int i = 0; i < 20; i++) step();
        assertEquals("4.0", single.getText().toString());
    }

    @Test
    public void authenticationWithoutReplyTimesOutAndDisconnects() {
        // A second device that never answers authentication, which can still be connected to.
        BlunoDevice bare = new BlunoDevice("Other", "F0:C7:7F:00:00:02", false).powerOn();
        connect("Other");
        waitFor(() -> activity.mConnectionState == connectionStateEnum.已连接);
        assertEquals("状态: 已连接", text(R.id.test_status));
        // Advancing the looper by the activity's overtime makes the authentication timer fire.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(activity.overtime));
        waitFor(() -> activity.mConnectionState == connectionStateEnum.扫描就绪);
        assertTrue(ShadowToast.showedToast("验证超时，断开连接"));
        assertEquals("状态: 扫描就绪", text(R.id.routine_status));
        // This device is powered off here because tearDown only powers off device.
        bare.powerOff();
    }
}
