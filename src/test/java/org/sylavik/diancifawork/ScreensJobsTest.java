/*
 * Walks the app's main screens against the local test server: start, the home tabs, the home feed,
 * the data bank, the mine page, the shop and several layout-only screens. For each screen it
 * checks what is shown and which screen or URL each tap opens. Static helpers are shared with the
 * other test classes. login() writes the user keys into preferences, and next() and nextUrl() take
 * the next started activity and check its class. row() scrolls a RecyclerView and returns a
 * laid-out row, relayout() forces a measure-and-layout pass, and drag() fakes a vertical finger
 * pull. Views are laid out by hand inside Jobs.waitFor conditions, which idle the main looper
 * between checks.
 */
package org.sylavik.diancifawork;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.sylavik.diancifawork.Jobs.toast;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.sylavik.diancifawork.activitydcf.data.DcfDataActivity;
import org.sylavik.diancifawork.activitydcf.list.DcfListActivity;
import org.sylavik.diancifawork.activitydcf.login.DcfLoginActivity;
import org.sylavik.diancifawork.bean.BannerBean;
import org.sylavik.diancifawork.bean.DcfLoginBean;
import org.sylavik.diancifawork.config.CommonConfig;
import org.sylavik.diancifawork.home.HomeActivity;
import org.sylavik.diancifawork.home.contact.service.ChatService;
import org.sylavik.diancifawork.home.data.DataFragment;
import org.sylavik.diancifawork.home.data.item.ItemFragment;
import org.sylavik.diancifawork.home.home.HomeAdapter;
import org.sylavik.diancifawork.home.home.HomeFragment;
import org.sylavik.diancifawork.home.home.HomeMutipleItem;
import org.sylavik.diancifawork.home.home.test2.TestActivity;
import org.sylavik.diancifawork.home.mine.MineFragment;
import org.sylavik.diancifawork.home.mine.about.AboutActivity;
import org.sylavik.diancifawork.into.forget.ForgetActivity;
import org.sylavik.diancifawork.into.login.LoginActivity;
import org.sylavik.diancifawork.shop.cart.ShopCartActivity;
import org.sylavik.diancifawork.shop.goods.GoodsActivity;
import org.sylavik.diancifawork.shop.home.ShopHomeActivity;
import org.sylavik.diancifawork.shop.pay.ShopPayActivity;
import org.sylavik.diancifawork.start.StartActivity;
import org.sylavik.diancifawork.util.ConstantsUtil;
import org.sylavik.diancifawork.util.RxSPTool;
import org.sylavik.diancifawork.web.WebActivity;

/** Jobs J1-J5, J17, J18: start, main screen tabs, home, data bank, mine, shop. */
@RunWith(RobolectricTestRunner.class)
public class ScreensJobsTest {

    @Before
    public void setUp() {
        Jobs.server();
        // dcf_login_bean is static, so it is cleared before and after every test to keep j3's DCF
        // login from reaching others.
        CommonConfig.dcf_login_bean = null;
    }

    @After
    public void tearDown() {
        CommonConfig.dcf_login_bean = null;
    }

    /** Stores the user keys as the login does. */
    static void login(String id, String name, String nickName) {
        // The uuid is "uuid-" plus the id and the head is empty; a null nickName leaves that key
        // unset, so the mine page falls back to the user name.
        Context c = RuntimeEnvironment.getApplication();
        RxSPTool.putString(c, ConstantsUtil.USER_ID, id);
        RxSPTool.putString(c, ConstantsUtil.USER_NAME, name);
        RxSPTool.putString(c, ConstantsUtil.USER_UUID, "uuid-" + id);
        RxSPTool.putString(c, ConstantsUtil.USER_HEAD, "");
        if (nickName != null) RxSPTool.putString(c, ConstantsUtil.USER_NICKNAME, nickName);
    }

    /** The next screen the activity opened: its class name (and the intent, for extras). */
    static Intent next(Activity a, Class<?> expected) {
        // getNextStartedActivity removes the intent it returns, so successive calls check the
        // screens in the order they were opened.
        Intent i = shadowOf(a).getNextStartedActivity();
        assertNotNull("nothing opened", i);
        assertEquals(expected.getName(), i.getComponent().getClassName());
        return i;
    }

    static String nextUrl(Activity a) {
        // Only a WebActivity passes, and its "url" extra is returned.
        return next(a, WebActivity.class).getStringExtra("url");
    }

    /** The laid-out row at pos, scrolled into view. */
    static View row(RecyclerView rv, int pos) {
        // scrollToPosition only requests the scroll; the wait lays the list out until the holder
        // exists, and fails after 10 s for a position that never appears.
        rv.scrollToPosition(pos);
        Jobs.waitFor(() -> relayout(rv) && rv.findViewHolderForAdapterPosition(pos) != null);
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    /** Lays v out again at its size, as the next frame would. */
    static boolean relayout(View v) {
        // Measures exactly at the current size and lays out at the current bounds; it returns true
        // so it can lead an && condition.
        v.measure(View.MeasureSpec.makeMeasureSpec(v.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(v.getHeight(), View.MeasureSpec.EXACTLY));
        v.layout(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
        return true;
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @SuppressWarnings("unchecked")
    static <T extends Fragment> T page(FragmentActivity a, Class<T> type) {
        // Looks only in the activity's own fragment manager, so a fragment held by a child manager
        // gives null, as j4 checks.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return (T) f;
        }
        return null;
    }

    /** Taps bottom tab i of the main screen. */
    static void tab(HomeActivity home, int i) {
        ((ViewGroup) ((ViewGroup) home.findViewById(R.id.home_tab)).getChildAt(0)).getChildAt(i).performClick();
        // A condition that is already true just idles the main looper once, running the work the
        // tab switch posted.
        Jobs.waitFor(() -> true);
    }

    /** A finger pulling from y0 to y1 on v. */
    static void drag(View v, float y0, float y1) {
        // Ten moves, each a tenth of the way and 10 ms apart, then the lift at t + 120; drag(v,
        // 400, 20) moves through 362, 324, … down to 20.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y0, 0));
        for (int s = 1; s <= 10; s++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + s * 10, MotionEvent.ACTION_MOVE, 50, y0 + (y1 - y0) * s / 10, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 50, y1, 0));
    }

    @Test
    public void j1_startOpensMainScreenWhoseTabsShowPagesAndStartsChatAfterLogin() {
        Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // The start screen opens the main screen and finishes itself.
        Intent main = next(start, HomeActivity.class);
        assertTrue(start.isFinishing());

        ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class, main).setup();
        HomeActivity home = c.get();
        // With no user stored, no chat service is started.
        assertNull(shadowOf(home).getNextStartedService());
        assertTrue(page(home, HomeFragment.class).isVisible());
        tab(home, 1);
        assertTrue(page(home, DataFragment.class).isVisible());
        assertTrue(page(home, HomeFragment.class).isHidden());
        tab(home, 2);
        assertTrue(page(home, MineFragment.class).isVisible());
        assertEquals("未登录", text(home, R.id.mine_tv_nickname));

        // Back from the login page with a user: the chat socket is started.
        login("1", "13800000001", "阀门用户");
        // A pause and resume runs the resume path again with the user keys present, which starts
        // ChatService with state 0 and shows the nickname.
        c.pause().resume();
        Intent service = shadowOf(home).getNextStartedService();
        assertEquals(ChatService.class.getName(), service.getComponent().getClassName());
        assertEquals(0, service.getIntExtra("state", -1));
        assertEquals("阀门用户", text(home, R.id.mine_tv_nickname));
    }

    @Test
    public void j2_homePageShowsBannerButtonsNewsOpensPagesAndRefreshes() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView rv = home.findViewById(R.id.home_rv);
        // banner, five buttons, header, three news
        Jobs.waitFor(() -> rv.getAdapter().getItemCount() == 10);
        // Rows 1 and 5 are the first and last of the five buttons.
        assertEquals("测试仪器", text(row(rv, 1), R.id.item_home_top_title));
        assertEquals("在线商城", text(row(rv, 5), R.id.item_home_top_title));

        // The banner view holds its ViewPager as its first child.
        ViewPager banner = (ViewPager) ((ViewGroup) row(rv, 0).findViewById(R.id.banner)).getChildAt(0);
        Jobs.waitFor(() -> banner.getAdapter() != null && banner.getAdapter().getCount() == 3 && banner.getChildCount() > 0);
        banner.getChildAt(0).performClick();
        assertEquals(ConstantsUtil.NEWS_UEL + "?id=1", nextUrl(home));

        // Row 6 is the header, opening the full news list.
        row(rv, 6).performClick();
        assertEquals(ConstantsUtil.MANY_NEWS_UEL, nextUrl(home));
        View news = row(rv, 7);
        assertEquals("电磁阀寿命测试标准更新", text(news, R.id.item_home_content_tv_msg));
        assertEquals("2024-05-20 09:30:00", text(news, R.id.item_home_content_tv_time));
        news.performClick();
        assertEquals(ConstantsUtil.NEWS_UEL + "?id=1", nextUrl(home));

        // Pull to refresh: banner and news are loaded again in place and the header goes back.
        List<HomeMutipleItem> rows = ((HomeAdapter) rv.getAdapter()).getData();
        // The banner is emptied and the last news row removed (10 down to 9), so only a real
        // reload brings both back.
        rows.set(0, new HomeMutipleItem<>(0, new ArrayList<BannerBean>(), 2));
        rows.remove(9);
        rv.getAdapter().notifyDataSetChanged();
        rv.scrollToPosition(0);
        row(rv, 0);
        View srl = home.findViewById(R.id.home_srl);
        // A pull from y 20 down to 600; the list is shifted down while the refresh runs.
        drag(srl, 20, 600);
        assertTrue(rv.getTranslationY() > 0);
        // The shift returns to 0 and the rows are back to 10.
        Jobs.waitFor(() -> rv.getTranslationY() == 0 && rows.size() == 10);
        assertEquals(3, ((List<?>) rows.get(0).getData()).size());
    }

    @Test
    public void j3_entryButtonsOpenTestDcfLoginOrDataAndShop() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView rv = home.findViewById(R.id.home_rv);
        Jobs.waitFor(() -> rv.getAdapter().getItemCount() == 10);
        row(rv, 1).performClick();
        next(home, TestActivity.class);
        // Without a DCF login, rows 2, 3 and 4 open the DCF login with types 0, 1 and 2.
        for (int type = 0; type < 3; type++) {
            row(rv, 2 + type).performClick();
            assertEquals(type, next(home, DcfLoginActivity.class).getIntExtra("type", -1));
        }
        row(rv, 5).performClick();
        next(home, ShopHomeActivity.class);

        // Already logged in to DCF: 在线/历史 open the data, 专项 the special list.
        CommonConfig.dcf_login_bean = new DcfLoginBean();
        row(rv, 2).performClick();
        assertEquals(0, next(home, DcfDataActivity.class).getIntExtra("type", -1));
        row(rv, 3).performClick();
        assertEquals(1, next(home, DcfDataActivity.class).getIntExtra("type", -1));
        row(rv, 4).performClick();
        next(home, DcfListActivity.class);
    }

    @Test
    public void j4_dataBankTabsListItemsWithPrefixAndOpenDetail() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        tab(home, 1);
        DataFragment data = page(home, DataFragment.class);
        ViewPager vp = data.getView().findViewById(R.id.data_vp);
        // Two categories load and the loading view is hidden.
        Jobs.waitFor(() -> vp.getAdapter() != null && vp.getAdapter().getCount() == 2);
        assertEquals("产品资料", vp.getAdapter().getPageTitle(1));
        assertEquals(View.GONE, data.getView().findViewById(R.id.data_fl_load).getVisibility());

        // The pages belong to the data page, not to the main screen.
        assertNull(page(home, ItemFragment.class));
        // The first page fragment, from the data fragment's child manager.
        ItemFragment first = (ItemFragment) data.getChildFragmentManager().getFragments().get(0);
        RecyclerView rv = first.getView().findViewById(R.id.item_rv);
        Jobs.waitFor(() -> rv.getAdapter().getItemCount() == 2);
        assertEquals("(文章)电磁阀工作原理", text(row(rv, 0), R.id.item_data_item_title));
        assertEquals("(PDF)响应时间测试手册", text(row(rv, 1), R.id.item_data_item_title));
        assertEquals("PDF 操作手册", text(row(rv, 1), R.id.item_data_item_info));
        row(rv, 0).performClick();
        // The item's id goes into the url, with an empty fileurl.
        assertEquals(ConstantsUtil.DATA_BANK_DETAIL_URL + "?id=11&fileurl=", nextUrl(home));

        // The second tab lists its own category; a plain item has no prefix.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) data.getView().findViewById(R.id.data_tab)).getChildAt(0);
        tabs.getChildAt(1).performClick();
        Jobs.waitFor(() -> vp.getCurrentItem() == 1);
        // instantiateItem hands back the fragment already made for position 1.
        RecyclerView rv2 = ((Fragment) vp.getAdapter().instantiateItem(vp, 1)).getView().findViewById(R.id.item_rv);
        Jobs.waitFor(() -> rv2.getAdapter().getItemCount() == 3);
        assertEquals("常见故障", text(row(rv2, 2), R.id.item_data_item_title));
    }

    @Test
    public void j5_minePageLoggedOutAsksForLogin() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        tab(home, 2);
        assertEquals("未登录", text(home, R.id.mine_tv_nickname));
        assertEquals(View.VISIBLE, home.findViewById(R.id.constraint_ll3).getVisibility());
        for (int id : new int[]{R.id.mine_tv_order, R.id.mine_tv_collection, R.id.mine_tv_feedback}) {
            // Cleared for each entry so toast() reports that entry's own toast.
            ShadowToast.reset();
            home.findViewById(id).performClick();
            assertEquals("请登录", toast());
        }
        home.findViewById(R.id.mine_btn).performClick();
        next(home, LoginActivity.class);
        // The question page opens without a login.
        home.findViewById(R.id.mine_tv_problem).performClick();
        assertTrue(nextUrl(home).endsWith("/dcf_ios/question.html"));
    }

    @Test
    public void j5_minePageLoggedInShowsUserAndOpensPages() {
        // No nickname is stored, so the user name is shown.
        login("2", "13800000002", null);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        tab(home, 2);
        // No nickname: the user name shows.
        assertEquals("13800000002", text(home, R.id.mine_tv_nickname));
        assertEquals(View.GONE, home.findViewById(R.id.constraint_ll3).getVisibility());
        home.findViewById(R.id.mine_tv_order).performClick();
        assertTrue(nextUrl(home).endsWith("/dcf_ios/myOrder.html"));
        home.findViewById(R.id.mine_tv_collection).performClick();
        assertTrue(nextUrl(home).endsWith("/dcf_ios/myCollect.html"));
        home.findViewById(R.id.mine_tv_feedback).performClick();
        assertTrue(nextUrl(home).endsWith("/dcf_ios/feedback.html"));
        home.findViewById(R.id.mine_tv_we).performClick();
        assertTrue(nextUrl(home).endsWith("/dcf_ios/about.html"));
    }

    @Test
    public void j17_shopShowsBannerHotGoodsTabsAndCartWhenLoggedIn() {
        // Logged in, so the cart count is loaded and reads "2".
        login("1", "13800000001", "阀门用户");
        ShopHomeActivity shop = Robolectric.buildActivity(ShopHomeActivity.class).setup().get();
        RecyclerView hot = shop.findViewById(R.id.item_shop_home_top_rv);
        ViewPager vp = shop.findViewById(R.id.shop_home_vp);
        TextView cart = shop.findViewById(R.id.shop_cart_tv);
        Jobs.waitFor(() -> hot.getAdapter().getItemCount() == 3 && vp.getAdapter().getCount() == 2
                && "2".equals(cart.getText().toString()));
        assertEquals("配件", vp.getAdapter().getPageTitle(1));
        // Hot row 1 opens the goods page for id 3.
        row(hot, 1).performClick();
        assertEquals(ConstantsUtil.GOOD_URL + "?id=3", nextUrl(shop));

        // The fragment the pager already made for its first tab.
        Fragment tab = (Fragment) vp.getAdapter().instantiateItem(vp, 0);
        RecyclerView goods = tab.getView().findViewById(R.id.tab_rv);
        Jobs.waitFor(() -> goods.getAdapter().getItemCount() == 2);
        View good = row(goods, 1);
        assertEquals("先导式电磁阀 DN25", text(good, R.id.item_tab_goods_tv_name));
        assertEquals("¥356.50", text(good, R.id.item_tab_goods_tv_money));
        good.performClick();
        assertEquals(ConstantsUtil.GOOD_URL + "?id=2", nextUrl(shop));

        // The cart opens the cart url, and the title opens the search url.
        shop.findViewById(R.id.shop_cart_rl).performClick();
        assertEquals(ConstantsUtil.CART_URL, nextUrl(shop));
        shop.findViewById(R.id.toolbar_tv_center).performClick();
        assertEquals(ConstantsUtil.SEARCH_URL, nextUrl(shop));
    }

    @Test
    public void j17_shopCartLoggedOutAsksForLogin() {
        ShopHomeActivity shop = Robolectric.buildActivity(ShopHomeActivity.class).setup().get();
        // Logged out: a toast, no screen opened and an empty cart count.
        shop.findViewById(R.id.shop_cart_rl).performClick();
        assertEquals("请您登录!", toast());
        assertNull(shadowOf(shop).getNextStartedActivity());
        assertEquals("", ((TextView) shop.findViewById(R.id.shop_cart_tv)).getText().toString());
    }

    @Test
    public void j18_layoutOnlyScreensOpenAndAboutShowsVersion() {
        // Each of these screens finishes itself when its left toolbar button is tapped.
        for (Class<? extends Activity> screen : java.util.Arrays.asList(
                ShopCartActivity.class, GoodsActivity.class, ShopPayActivity.class, ForgetActivity.class)) {
            Activity a = Robolectric.buildActivity(screen).setup().get();
            assertNotNull(screen.getSimpleName(), a.findViewById(R.id.toolbar_tv_left));
            a.findViewById(R.id.toolbar_tv_left).performClick();
            assertTrue(a.isFinishing());
        }
        Activity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // The about screen shows the app name with its version.
        assertEquals("电磁阀 v1.0", text(about, R.id.about_tv_app));
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
