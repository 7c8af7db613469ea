/*
 * Drives WebActivity under Robolectric: each test builds the screen with a "url" extra, takes the
 * WebView out of the web_fl frame, and calls that view's WebViewClient and WebChromeClient
 * directly, as the page would. setUp logs a user in before every test, so the page's JavaScript
 * object and the chat links see user id 1 and name 13800000001. Links go through
 * shouldOverrideUrlLoading, and the intent each one starts is read back with next. The download
 * tests first store a real file on the server through upload, then ask the page to fetch it.
 */
package org.sylavik.diancifawork;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.sylavik.diancifawork.Acc.next;
import static org.sylavik.diancifawork.Acc.sp;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

import java.io.File;
import java.util.Collections;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;
import org.sylavik.diancifawork.common.AndroidInterface;
import org.sylavik.diancifawork.common.RetrofitHelper;
import org.sylavik.diancifawork.home.contact.newContactFragment.ContactInfo;
import org.sylavik.diancifawork.home.contact.perfectCouple.ChatActivity;
import org.sylavik.diancifawork.into.login.LoginActivity;
import org.sylavik.diancifawork.shop.home.ShopHomeActivity;
import org.sylavik.diancifawork.util.ConstantsUtil;
import org.sylavik.diancifawork.util.net.UserApi;
import org.sylavik.diancifawork.web.WebActivity;

/** J10-J12: the web screen, its page links and its file input. */
@RunWith(RobolectricTestRunner.class)
public class WebJobsTest {

    @Before
    public void setUp() {
        Jobs.server();
        Acc.fresh();
        // isLoadUrl is static app state, so it is reset here to keep one test's reload flag out of
        // the next; j10 sets it to true itself.
        App.isLoadUrl = false;
        Acc.login1();
    }

    /**
     * setup() runs create, start and resume, so when this returns the WebView exists and has
     * already been asked to load url.
     */
    private static WebActivity web(String url) {
        return Robolectric.buildActivity(WebActivity.class,
                new Intent(Acc.app(), WebActivity.class).putExtra("url", url)).setup().get();
    }

    private static WebView view(Activity a) {
        // Expects the WebView to be the first child of web_fl; anything added before it in that
        // frame makes this cast fail.
        return (WebView) ((FrameLayout) a.findViewById(R.id.web_fl)).getChildAt(0);
    }

    /** A link tapped in the page, as the WebView hands it to its client. */
    private static boolean link(Activity a, String url) {
        // A true result means the client handled the link itself instead of letting the WebView
        // navigate, and every handled scheme below is asserted to return true.
        return shadowOf(view(a)).getWebViewClient().shouldOverrideUrlLoading(view(a), url);
    }

    /** Stores a file on the server (file/upload) and returns its address. */
    private static String upload(String name, byte[] bytes) throws Exception {
        RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data"), bytes);
        // execute() runs the upload synchronously, and the raw JSON body is read as a string.
        String json = RetrofitHelper.getRetrofit().create(UserApi.class)
                .uploadPic(Collections.singletonList(MultipartBody.Part.createFormData("file", name, body)))
                .execute().body().string();
        // Expects a response shaped {"data":{"src":...}} and returns src, which the download links
        // then point at.
        return new JSONObject(json).getJSONObject("data").getString("src");
    }

    @Test
    public void j10_loadsUrlWithJsObjectInjectsReloadsOnceAfterLoginAndGoesBack() {
        // With the flag set, the first onPageFinished must inject the localStorage script, reload
        // exactly once and clear the flag.
        App.isLoadUrl = true;
        WebActivity a = web(ConstantsUtil.QUESTION_URL);
        WebView v = view(a);
        ShadowWebView sv = shadowOf(v);
        assertEquals(ConstantsUtil.QUESTION_URL, sv.getLastLoadedUrl());
        // The page reaches the app through the interface registered as "Android"; its getters
        // return the user logged in by setUp.
        AndroidInterface js = (AndroidInterface) sv.getJavascriptInterface("Android");
        assertEquals("1", js.getUserId());
        assertEquals("13800000001", js.getUserName());

        sv.getWebViewClient().onPageFinished(v, ConstantsUtil.QUESTION_URL);
        assertTrue(sv.getLastEvaluatedJavascript().contains("localStorage.userId = window.Android.getUserId()"));
        assertEquals(1, sv.getReloadInvocations());
        assertFalse(App.isLoadUrl);
        // The flag is now false, so a second page finish must not reload, and the count stays at
        // 1.
        sv.getWebViewClient().onPageFinished(v, ConstantsUtil.QUESTION_URL);
        assertEquals(1, sv.getReloadInvocations());

        // Two history entries make canGoBack true, so the back key goes back in the page and
        // leaves the screen open; the toolbar's left button then closes it anyway and runs
        // delSocket() in the page.
        sv.pushEntryToHistory(ConstantsUtil.QUESTION_URL);
        sv.pushEntryToHistory(ConstantsUtil.ABOUT_URL);
        a.onBackPressed();
        assertEquals(1, sv.getGoBackInvocations());
        assertFalse(a.isFinishing());
        a.findViewById(R.id.web_left).performClick();
        assertTrue(a.isFinishing());
        assertEquals("delSocket()", sv.getLastEvaluatedJavascript());
    }

    @Test
    public void j11_linksOpenLoginAndChatPayAndExchangeCloses() {
        WebActivity a = web(ConstantsUtil.PERSON_URL);
        assertTrue(link(a, ConstantsUtil.REGISTER_URL));
        assertEquals(LoginActivity.class.getName(), next(a).getComponent().getClassName());

        // Chat links carry '|'-separated fields; this one must yield group id 100, the
        // percent-decoded group name, sendUserName "1" and chat type 2, while the CHAT_PERSON link
        // below gives type 1.
        assertTrue(link(a, ConstantsUtil.CHAT + "?a=1|100|%E9%98%80%E9%97%A8%E4%BA%A4%E6%B5%81%E7%BE%A4|g.png"));
        Intent chat = next(a);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        ContactInfo group = chat.getParcelableExtra("data");
        assertEquals("100", group.getId());
        assertEquals("阀门交流群", group.getChatName());
        assertEquals("1", group.getSendUserName());
        assertEquals(2, group.getChatType());
        assertTrue(link(a, ConstantsUtil.CHAT_PERSON + "|2|用户2|h.png"));
        assertEquals(1, ((ContactInfo) next(a).getParcelableExtra("data")).getChatType());

        assertTrue(link(a, "pay://A1001|0.5"));
        assertEquals("0.5", sp(ConstantsUtil.USER_MONEY));
        Jobs.waitFor(() -> Acc.toasted("支付未完成"));

        assertFalse(a.isFinishing());
        assertTrue(link(a, ConstantsUtil.EXCHANGE_URL));
        assertTrue(a.isFinishing());
    }

    @Test
    public void j11_homeLinkClosesShopAndWebScreens() {
        // The HOME_URL link, although it is tapped on the second web screen, must finish the shop
        // screen and both web screens.
        ShopHomeActivity shop = Robolectric.buildActivity(ShopHomeActivity.class).setup().get();
        WebActivity first = web(ConstantsUtil.SHOP_UEL);
        WebActivity second = web(ConstantsUtil.CART_URL);
        assertTrue(link(second, ConstantsUtil.HOME_URL));
        assertTrue(shop.isFinishing());
        assertTrue(first.isFinishing());
        assertTrue(second.isFinishing());
    }

    @Test
    public void j11_downloadSavesIntoTheAppFolderThenOpensTheFile() throws Exception {
        // Storage permissions are granted up front so the download runs without a permission
        // request.
        shadowOf(Acc.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        String src = upload("manual.pdf", new byte[3000]);
        WebActivity a = web(ConstantsUtil.DATA_BANK_DETAIL_URL);
        // nanoTime makes the title unique, so the first request cannot hit the branch where the
        // file already exists.
        String title = "说明书" + System.nanoTime();
        assertTrue(link(a, "download://" + src + "|" + title));
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        File file = new File(Environment.getExternalStorageDirectory(), "data/" + a.getPackageName() + "/" + title + ".pdf");
        Intent[] open = new Intent[1];
        // The download completes outside the test thread, so the test polls until the VIEW intent
        // appears.
        Jobs.waitFor(() -> (open[0] = next(a)) != null);
        assertEquals(Intent.ACTION_VIEW, open[0].getAction());
        assertEquals(3000, file.length());
        assertTrue(Acc.toasted("下载成功"));

        // The same link again finds the file already there: the VIEW intent is started at once and
        // the 文件存在 toast shows.
        assertTrue(link(a, "download://" + src + "|" + title));
        assertEquals(Intent.ACTION_VIEW, next(a).getAction());
        assertTrue(Acc.toasted("文件存在"));
    }

    @Test
    public void downloadRefusesUndefinedAndAPathOutsideTheFolder() {
        shadowOf(Acc.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        WebActivity a = web(ConstantsUtil.DATA_BANK_DETAIL_URL);
        link(a, "download://undefined");
        assertTrue(Acc.toasted("下载地址错误"));
        // The toast count lets the next check prove that exactly one toast followed, with no
        // dialog, no started screen and no file written.
        int toasts = shadowOf(Acc.app()).getShownToasts().size();
        // The title ../../evil would resolve above the app folder, so this download must be
        // refused.
        link(a, "download://" + ConstantsUtil.BASE_HEAD + "x.pdf|../../evil");
        assertEquals(toasts + 1, shadowOf(Acc.app()).getShownToasts().size());
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(next(a));
        assertFalse(new File(Environment.getExternalStorageDirectory(), "evil.pdf").exists());
    }

    @Test
    public void j12_fileInputChooserResultOrNullReachesThePage() {
        WebActivity a = web(ConstantsUtil.FEEDBACK_URL);
        WebChromeClient chrome = shadowOf(view(a)).getWebChromeClient();
        // got[1] is preset to an empty array, so the null found after the cancel proves the
        // callback really ran and passed null.
        Uri[][] got = new Uri[2][];
        chrome.onShowFileChooser(view(a), r -> got[0] = r, null);
        ShadowActivity.IntentForResult req = shadowOf(a).getNextStartedActivityForResult();
        // The chooser is started for result with request code 1234 and two initial intents;
        // receiveResult sends the outcome back to the file path callback.
        assertEquals(1234, req.requestCode);
        assertEquals(Intent.ACTION_CHOOSER, req.intent.getAction());
        assertEquals(2, req.intent.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS).length);
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(a).receiveResult(req.intent, Activity.RESULT_OK, new Intent().setData(picked));
        assertArrayEquals(new Uri[]{picked}, got[0]);

        got[1] = new Uri[0];
        chrome.onShowFileChooser(view(a), r -> got[1] = r, null);
        req = shadowOf(a).getNextStartedActivityForResult();
        // A cancel with no data intent must hand the page null, not an empty array.
        shadowOf(a).receiveResult(req.intent, Activity.RESULT_CANCELED, null);
        assertNull(got[1]);
    }
}
