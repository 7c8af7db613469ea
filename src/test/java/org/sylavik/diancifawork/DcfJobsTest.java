/*
 * Tests the DCF login, the special-instruction list and the test-record screens against the local
 * test server, with the static CommonConfig.dcf_login_bean as the shared sign-in state. setUp and
 * tearDown clear that field so one test's login cannot leak into the next, and dcfUser sets a bean
 * with id "1" to skip the login screen. dcf() builds the "type" and "specialInstructions" extras
 * these screens read. spinning() reads the refresh layout's progress view to tell when a load has
 * ended. submit() clears old toasts before each tap so Jobs.toast() reports only the new one.
 */
package org.sylavik.diancifawork;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.sylavik.diancifawork.ScreensJobsTest.drag;
import static org.sylavik.diancifawork.ScreensJobsTest.next;
import static org.sylavik.diancifawork.ScreensJobsTest.row;
import static org.sylavik.diancifawork.ScreensJobsTest.text;
import static org.sylavik.diancifawork.Jobs.toast;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowToast;
import org.sylavik.diancifawork.activitydcf.data.DcfDataActivity;
import org.sylavik.diancifawork.activitydcf.list.DcfListActivity;
import org.sylavik.diancifawork.activitydcf.login.DcfLoginActivity;
import org.sylavik.diancifawork.bean.DcfLoginBean;
import org.sylavik.diancifawork.config.CommonConfig;
import org.sylavik.diancifawork.util.SHPUtils;
import org.sylavik.diancifawork.view.pulltorefresh.SwipyRefreshLayout;

/** Jobs J19-J21: DCF login, special list, test records. */
@RunWith(RobolectricTestRunner.class)
public class DcfJobsTest {

    @Before
    public void setUp() {
        Jobs.server();
        // A static field, so it is reset before and after every test.
        CommonConfig.dcf_login_bean = null;
    }

    @After
    public void tearDown() {
        CommonConfig.dcf_login_bean = null;
    }

    /**
     * Id "1" is the user whose list requests succeed; j20 switches it to "0" to make one load
     * fail.
     */
    static void dcfUser() {
        DcfLoginBean bean = new DcfLoginBean();
        bean.id = "1";
        CommonConfig.dcf_login_bean = bean;
    }

    /**
     * special may be null; the screens then get a null extra.
     */
    static Intent dcf(Class<?> screen, int type, String special) {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("type", type)
                .putExtra("specialInstructions", special);
    }

    /** Whether the layout's spinner shows, i.e. a refresh or load is in progress. */
    static boolean spinning(SwipyRefreshLayout srl) {
        // Reports the visibility of the first ProgressBar child; a layout without one is an
        // assertion error, not false.
        for (int i = 0; i < srl.getChildCount(); i++) {
            if (srl.getChildAt(i) instanceof ProgressBar) {
                return srl.getChildAt(i).getVisibility() == View.VISIBLE;
            }
        }
        throw new AssertionError("no spinner in the refresh layout");
    }

    static void submit(DcfLoginActivity a, String user, String pass) {
        // Cleared first so that a wait on toast() != null ends only on this submit's toast.
        ShadowToast.reset();
        ((EditText) a.findViewById(R.id.user_id)).setText(user);
        ((EditText) a.findViewById(R.id.pass)).setText(pass);
        a.findViewById(R.id.submit).performClick();
    }

    @Test
    public void j19_dcfLoginChecksFieldsStoresUserOpensDataAndRemembers() {
        ActivityController<DcfLoginActivity> c = Robolectric.buildActivity(DcfLoginActivity.class,
                dcf(DcfLoginActivity.class, 1, null)).setup();
        DcfLoginActivity a = c.get();
        // The user name is checked before the password, and neither empty case sends a request.
        submit(a, "", "");
        assertEquals("请输入用户名", toast());
        submit(a, "dcfuser", "");
        assertEquals("请输入密码", toast());
        // A wrong password gets an error toast from the server and leaves the bean null.
        submit(a, "dcfuser", "654321");
        Jobs.waitFor(() -> toast() != null);
        assertEquals("用户名或密码错误", toast());
        assertNull(CommonConfig.dcf_login_bean);

        ((CheckBox) a.findViewById(R.id.is_save)).setChecked(true);
        submit(a, "dcfuser", "123456");
        Jobs.waitFor(() -> CommonConfig.dcf_login_bean != null);
        assertEquals("1", CommonConfig.dcf_login_bean.id);
        // Type 1 is passed on to DcfDataActivity, and the login screen finishes.
        assertEquals(1, next(a, DcfDataActivity.class).getIntExtra("type", -1));
        assertTrue(a.isFinishing());
        c.destroy();
        assertEquals("dcfuser", SHPUtils.getParame(a, "dcf_id"));

        // Remembered fields come back; unticked, they are forgotten. Type 2 opens the special list.
        ActivityController<DcfLoginActivity> c2 = Robolectric.buildActivity(DcfLoginActivity.class,
                dcf(DcfLoginActivity.class, 2, null)).setup();
        DcfLoginActivity a2 = c2.get();
        assertEquals("dcfuser", text(a2, R.id.user_id));
        assertEquals("123456", text(a2, R.id.pass));
        ((CheckBox) a2.findViewById(R.id.is_save)).setChecked(false);
        // Cleared so the wait below ends only on this second login.
        CommonConfig.dcf_login_bean = null;
        // The remembered fields are already filled, so the form is submitted as is.
        a2.findViewById(R.id.submit).performClick();
        Jobs.waitFor(() -> CommonConfig.dcf_login_bean != null);
        next(a2, DcfListActivity.class);
        c2.destroy();
        // Unticked, "dcf_id" reads back as an empty string.
        assertEquals("", SHPUtils.getParame(a2, "dcf_id"));
    }

    @Test
    public void j20_specialListPagesRefreshesAndOpensData() {
        dcfUser();
        DcfListActivity a = Robolectric.buildActivity(DcfListActivity.class).setup().get();
        ListView list = a.findViewById(R.id.list);
        SwipyRefreshLayout srl = a.findViewById(R.id.refresh_view);
        // The first page fills exactly PAGE_SIZE rows.
        Jobs.waitFor(() -> list.getAdapter().getCount() == CommonConfig.PAGE_SIZE);

        list.setSelection(CommonConfig.PAGE_SIZE - 1);
        // relayout always returns true, so it only forces a layout before the real check that the
        // list cannot scroll further down.
        Jobs.waitFor(() -> ScreensJobsTest.relayout(list) && !list.canScrollVertically(1));
        CommonConfig.dcf_login_bean.id = "0"; // this load fails; the next pull asks for page 2 again
        // Dragging from y 400 up to 20 at the list's end asks for the next page.
        drag(srl, 400, 20);
        Jobs.waitFor(() -> !spinning(srl));
        assertEquals("用户不存在", toast());
        CommonConfig.dcf_login_bean.id = "1";
        drag(srl, 400, 20); // pull up at the end: page 2 (5 rows)
        // The spinner shows straight after the gesture, before the looper is idled.
        assertTrue(spinning(srl));
        Jobs.waitFor(() -> !spinning(srl));
        // Page 2 adds 5 rows: 15 = PAGE_SIZE + 5, so PAGE_SIZE is 10 here.
        assertEquals(15, list.getAdapter().getCount());
        list.setSelection(14);
        Jobs.waitFor(() -> ScreensJobsTest.relayout(list) && !list.canScrollVertically(1));
        drag(srl, 400, 20); // page 3 is empty
        Jobs.waitFor(() -> !spinning(srl));
        assertEquals("没有更多", toast());
        // An empty page adds nothing and shows a toast instead.
        assertEquals(15, list.getAdapter().getCount());
        list.setSelection(0);
        Jobs.waitFor(() -> ScreensJobsTest.relayout(list) && !list.canScrollVertically(-1));
        drag(srl, 20, 400); // pull down: page 1 again
        Jobs.waitFor(() -> !spinning(srl));
        // A refresh replaces the rows with page 1 instead of adding to them.
        assertEquals(CommonConfig.PAGE_SIZE, list.getAdapter().getCount());

        list.performItemClick(null, 0, 0);
        Intent data = next(a, DcfDataActivity.class);
        // A list row opens the data screen with type 2 and that row's special instruction.
        assertEquals(2, data.getIntExtra("type", -1));
        assertEquals("专项说明1", data.getStringExtra("specialInstructions"));
    }

    @Test
    public void j21_dcfDataShowsRecordsNarrowedByResultTimeAndProject() {
        dcfUser();
        DcfDataActivity a = Robolectric.buildActivity(DcfDataActivity.class, dcf(DcfDataActivity.class, 1, null))
                .setup().get();
        assertEquals("历史测试查询", text(a, R.id.toolbar_tv_center));
        LinearLayout table = a.findViewById(R.id.dcf_data_table);
        RecyclerView left = a.findViewById(R.id.dcf_data_left_rv);
        // The first load fills three table rows and three date rows.
        Jobs.waitFor(() -> table.getChildCount() == 3);
        assertEquals("阀门B-历史", text(a, R.id.dcf_data_project));
        assertEquals(3, left.getAdapter().getItemCount());
        assertEquals("无", text(table.getChildAt(1), R.id.text2));
        assertEquals("1", text(table.getChildAt(0), R.id.text1));
        // The left column shows dates exactly ten characters long.
        assertEquals(10, text(row(left, 0), R.id.date).length());

        // 测试结果 fold: 正常, then 查询.
        a.findViewById(R.id.item_dcf_fold_ll).performClick();
        RecyclerView fold = a.findViewById(R.id.item_dcf_fold_rv);
        assertEquals("正常", ((TextView) row(fold, 2)).getText().toString());
        // Picking the fold's item at position 2 only selects it; the table narrows after the query
        // button.
        row(fold, 2).performClick();
        a.findViewById(R.id.dcf_data_query).performClick();
        Jobs.waitFor(() -> table.getChildCount() == 2);
        assertEquals("正常", text(table.getChildAt(0), R.id.text2));
        assertEquals("正常", text(table.getChildAt(1), R.id.text2));

        // Time pop-up: 近1天.
        a.findViewById(R.id.dcf_data_days).performClick();
        ShadowListPopupWindow.getLatestListPopupWindow().performItemClick(1);
        // Pop-up item 1 narrows the records to one row and the label shows the chosen span.
        Jobs.waitFor(() -> table.getChildCount() == 1);
        assertEquals("近1天", text(a, R.id.dcf_data_days));

        // Project pop-up: the other finished project has no such record.
        ShadowToast.reset();
        a.findViewById(R.id.dcf_data_project).performClick();
        ShadowListPopupWindow.getLatestListPopupWindow().performItemClick(1);
        Jobs.waitFor(() -> table.getChildCount() == 0 && toast() != null);
        assertEquals("阀门D-历史", text(a, R.id.dcf_data_project));
        assertEquals("暂无测试数据", toast());
    }

    @Test
    public void dcfDataTypePicksOnlineOrSpecialProjects() {
        dcfUser();
        // Both screens run at once: type 0 shows the online project, and type 2 with a special
        // instruction shows the special one and its two records.
        DcfDataActivity online = Robolectric.buildActivity(DcfDataActivity.class,
                dcf(DcfDataActivity.class, 0, null)).setup().get();
        DcfDataActivity special = Robolectric.buildActivity(DcfDataActivity.class,
                dcf(DcfDataActivity.class, 2, "专项说明1")).setup().get();
        LinearLayout table = special.findViewById(R.id.dcf_data_table);
        Jobs.waitFor(() -> table.getChildCount() == 2);
        assertEquals("阀门C-专项", text(special, R.id.dcf_data_project));
        Jobs.waitFor(() -> "阀门A-在线".equals(text(online, R.id.dcf_data_project)));
    }
}
