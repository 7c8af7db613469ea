/*
 * Drives the chat screen, ChatService and a second WebSocket peer against the local test server,
 * checking that messages travel between user 1 and user 2 both ways. Each test starts with user 1
 * logged in and the server chat between 1 and 2 emptied. Peer opens its own socket as user 2 and
 * records every frame it hears, while service() starts ChatService and waits until its socket
 * field is set. A message sent from the screen reaches the service as a recorded start intent that
 * the test replays by hand with startCommand. Incoming frames reach the screen as "CHAT"
 * broadcasts, and local history is kept in LitePal ChatCacheModel rows that cache() seeds and the
 * tests count.
 */
package org.sylavik.diancifawork;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.sylavik.diancifawork.Acc.click;
import static org.sylavik.diancifawork.Acc.next;
import static org.sylavik.diancifawork.ScreensJobsTest.text;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.leon.lfilepickerlibrary.utils.Constant;
import com.neovisionaries.ws.client.WebSocket;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.OkHttpClient;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;
import org.sylavik.diancifawork.common.NVWebSocketClient;
import org.sylavik.diancifawork.common.RetrofitHelper;
import org.sylavik.diancifawork.home.contact.newContactFragment.ContactInfo;
import org.sylavik.diancifawork.home.contact.perfectCouple.ChatActivity;
import org.sylavik.diancifawork.home.contact.perfectCouple.ChatAdapter;
import org.sylavik.diancifawork.home.contact.perfectCouple.ChatCacheModel;
import org.sylavik.diancifawork.home.contact.perfectCouple.ChatMultiItemEntity;
import org.sylavik.diancifawork.home.contact.service.ChatService;
import org.sylavik.diancifawork.img.PhotoActivity;
import org.sylavik.diancifawork.into.login.LoginActivity;
import org.sylavik.diancifawork.util.CommonUtil;
import org.sylavik.diancifawork.util.ConstantsUtil;
import org.sylavik.diancifawork.util.net.UserApi;
import org.litepal.LitePal;

/** J13-J16: the chat screen, sending and receiving, picture and file messages, ChatService. */
@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest {

    @Before
    public void setUp() throws Exception {
        Jobs.server();
        Acc.fresh();
        Acc.login1();
        // Empties the server chat between 1 and 2 (chat type 1), the same state j13 waits for with
        // queryChat, so earlier runs cannot change the row counts asserted below; execute() runs
        // the call synchronously.
        api().emptyChat("1", "2", 1).execute();
    }

    /**
     * Creates a new UserApi proxy on the app's shared Retrofit instance for each call.
     */
    private static UserApi api() {
        return RetrofitHelper.getRetrofit().create(UserApi.class);
    }

    /** The other side of the chat: its own socket to the server. */
    private static final class Peer implements NVWebSocketClient.WebSocketListener {
        final NVWebSocketClient client;
        /**
         * Frames may be added from the socket's thread while the test thread streams over the list
         * in heard(), so a copy-on-write list is used.
         */
        final List<String> got = new CopyOnWriteArrayList<>();
        /**
         * Null until onConnected runs after the handshake.
         */
        WebSocket ws;

        Peer(String who) {
            // The tests pass who as "2," plus a per-run suffix, or "1,another-device" to sign user
            // 1 in a second time.
            client = new NVWebSocketClient(ConstantsUtil.WEB_SOCKET + who);
            client.setWebSocketListener(this);
            client.connect();
            // Idles the main looper until onConnected has stored the socket, so say() cannot reach
            // a null ws; fails after the 10 s limit of Jobs.waitFor.
            Jobs.waitFor(() -> ws != null);
        }

        @Override
        public void onConnected(WebSocket websocket, Map<String, List<String>> headers) {
            ws = websocket;
        }

        @Override
        public void onTextMessage(WebSocket websocket, String text) {
            // Every frame is kept, including the server's replies to this peer's own messages,
            // which j13 reads back.
            got.add(text);
        }

        /** Says content to user 1, as the app's chat does (BaseChatInfo). */
        void say(String content) {
            ws.sendText(json("2", "用户2", content));
        }

        /**
         * Counts frames, not occurrences: a frame holding s twice counts once, and each frame
         * holding s counts.
         */
        long heard(String s) {
            return got.stream().filter(t -> t.contains(s)).count();
        }
    }

    /**
     * The receiver is derived from the sender: json("1", …) addresses user "2" and any other from
     * addresses "1". content is inserted as is, so it must hold no characters that need JSON
     * escaping.
     */
    private static String json(String from, String name, String content) {
        return "{\"mine\":{\"id\":\"" + from + "\",\"avatar\":\"\",\"username\":\"" + name + "\",\"content\":\""
                + content + "\"},\"to\":{\"id\":\"" + (from.equals("1") ? "2" : "1") + "\",\"type\":\"friend\"}}";
    }

    /**
     * User 2 as seen by sender 1 in chat type 1; the screen reads it from the "data" extra and
     * shows the chat name in its title.
     */
    private static ContactInfo friend2() {
        ContactInfo c = new ContactInfo();
        c.setId("2");
        c.setAcceptUserName("2");
        c.setSendUserName("1");
        c.setChatName("用户2");
        c.setChatImgUrl("");
        c.setChatType(1);
        return c;
    }

    private static ChatActivity chat() {
        // setup() takes a new screen through create, start and resume, so each call loads history
        // afresh, which j13 uses to show the cache again.
        return Robolectric.buildActivity(ChatActivity.class,
                new Intent(Acc.app(), ChatActivity.class).putExtra("data", friend2())).setup().get();
    }

    private static List<ChatMultiItemEntity> rows(Activity a) {
        // Returns the adapter's live list, so a reference kept by a test sees later additions,
        // which the waits on rows.size() rely on.
        return ((ChatAdapter) ((RecyclerView) a.findViewById(R.id.chat_rv)).getAdapter()).getData();
    }

    private static View row(Activity a, int list, int position) {
        // Laying out first makes the holders exist; for a position not laid out
        // findViewHolderForAdapterPosition gives null and this throws.
        Acc.layout(a);
        return ((RecyclerView) a.findViewById(list)).findViewHolderForAdapterPosition(position).itemView;
    }

    /** ChatService started with state 0, once its socket is open. */
    private static ServiceController<ChatService> service() {
        // State 0 with start id 1; later commands in the tests use ids 2, 3 and 4.
        ServiceController<ChatService> sc = Robolectric.buildService(ChatService.class,
                new Intent().putExtra("state", 0)).create().startCommand(0, 1);
        // The socket is a private field, read by reflection; the wait ends as soon as it is
        // non-null.
        Jobs.waitFor(() -> ReflectionHelpers.getField(sc.get(), "mWebSocket") != null);
        return sc;
    }

    private static boolean broadcast(String part) {
        // Scans every broadcast sent so far, so a match from an earlier step also counts.
        return shadowOf(Acc.app()).getBroadcastIntents().stream().anyMatch(i -> "CHAT".equals(i.getAction())
                && i.getStringExtra("text").contains(part));
    }

    /** Drags the list down by hand and lets go. */
    private static void pull(View v) {
        // All events share one event time t. The moves run y = 40, 80, … 480, twelve steps of 40
        // below the down at y 10, and the finger lifts at 500.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 40; y <= 500; y += 40) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 500, 0));
    }

    /**
     * Writes a type 1 cache row whose direction follows from: "1" sends to "2", anything else to
     * "1"; tests count rows with msgId above 0.
     */
    private static void cache(long msgId, String from, String content) {
        ChatCacheModel m = new ChatCacheModel();
        m.setMsgId(msgId);
        m.setSendUserName(from);
        m.setAcceptUserName(from.equals("1") ? "2" : "1");
        m.setType(1);
        m.setContent(json(from, from.equals("1") ? "阀门用户" : "用户2", content));
        m.setCreatetime("2026-01-01 10:00:00");
        m.save();
    }

    @Test
    public void j13_historyFromCacheOlderOnPullContactPageAndLeavingEmptiesServer() throws Exception {
        // Each run connects user 2 under a new suffix taken from System.nanoTime.
        Peer peer = new Peer("2,peer" + System.nanoTime());
        for (String s : new String[]{"h1", "h2", "h3"}) peer.say(s);
        // Each message said brings back one frame containing "hz" whose data carries the server's
        // chatrecordId; the test takes the third recorded frame as h3's.
        Jobs.waitFor(() -> peer.heard("\"hz\"") == 3);
        long newest = new JSONObject(peer.got.get(2)).getJSONObject("data").getLong("chatrecordId");
        // Only h3 and a newer own message (id newest + 1000) are cached; h2 and h1 exist only on
        // the server.
        cache(newest, "2", "h3");
        cache(newest + 1000, "1", "mine");

        ChatActivity a = chat();
        assertEquals("用户2", text(a, R.id.toolbar_tv_center));
        List<ChatMultiItemEntity> rows = rows(a);
        // Rows are newest first: the own message (newest + 1000) at 0, h3 at 1.
        assertEquals(2, rows.size());
        assertEquals(ChatMultiItemEntity.M_LAYOUT, rows.get(0).getItemType());
        assertEquals(ChatMultiItemEntity.H_LAYOUT, rows.get(1).getItemType());
        View mine = row(a, R.id.chat_rv, 0);
        assertEquals("mine", ((TextView) mine.findViewById(R.id.item_chat_tv)).getText().toString());
        assertEquals("阀门用户", ((TextView) mine.findViewById(R.id.item_chat_me_tv_name)).getText().toString());
        assertEquals("用户2", ((TextView) row(a, R.id.chat_rv, 1).findViewById(R.id.item_chat_he_tv_name)).getText().toString());

        // The pull loads older messages from the server, appended after h3: h2 at 2, then h1 at 3.
        pull(a.findViewById(R.id.chat_srl));
        Jobs.waitFor(() -> rows.size() == 4);
        assertTrue(rows.get(2).getData().getContent().contains("h2"));
        assertTrue(rows.get(3).getData().getContent().contains("h1"));

        click(a, R.id.toolbar_tv_right);
        // The contact is passed as JSON in the query string, with its opening brace
        // percent-encoded as %7B.
        assertTrue(next(a).getStringExtra("url").startsWith(ConstantsUtil.LINK_MAN_PERSON + "?person=%7B\"id\":\"2\""));
        a.onBackPressed();
        assertTrue(a.isFinishing());
        // BooleanSupplier cannot throw checked exceptions, so the server call's exception is
        // wrapped.
        Jobs.waitFor(() -> {
            try {
                return api().queryChat("1", "2", 1, 70, 0L).execute().body().getData().isEmpty();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        // once the reply is handled, the local cache still holds this chat, and it shows again
        OkHttpClient http = (OkHttpClient) RetrofitHelper.getRetrofit().callFactory();
        Jobs.waitFor(() -> http.dispatcher().runningCallsCount() == 0);
        int cached = LitePal.where("msgId > ?", "0").find(ChatCacheModel.class).size();
        // Two seeded rows plus the two pulled from the server, which were saved locally as well.
        assertEquals(4, cached);
        assertEquals(cached, rows.size());
        assertEquals(cached, rows(chat()).size());
        peer.client.onDisconnect();
    }

    @Test
    public void j14_sendThroughServiceReceiveFromSocketAndForcedLogout() {
        Peer peer = new Peer("2,peer" + System.nanoTime());
        ServiceController<ChatService> sc = service();
        ChatActivity a = chat();
        ((EditText) a.findViewById(R.id.chat_et)).setText("你好");
        assertEquals(View.VISIBLE, a.findViewById(R.id.chat_send).getVisibility());
        click(a, R.id.chat_send);
        List<ChatMultiItemEntity> rows = rows(a);
        assertEquals(1, rows.size());
        assertEquals(ChatMultiItemEntity.M_LAYOUT, rows.get(0).getItemType());
        Intent send = shadowOf(Acc.app()).getNextStartedService();
        assertEquals(2, send.getIntExtra("state", 0));
        // Robolectric only records the service start, so the test delivers the intent to the
        // running service itself, with start id 2.
        sc.withIntent(send).startCommand(0, 2);
        Jobs.waitFor(() -> peer.heard("你好") == 1);
        // Waits until the sent message is cached with a positive msgId.
        Jobs.waitFor(() -> !LitePal.where("msgId > ?", "0").find(ChatCacheModel.class).isEmpty());

        peer.say("收到");
        Jobs.waitFor(() -> rows.size() == 2);
        // The reply is the newest row, so it takes index 0.
        assertEquals(ChatMultiItemEntity.H_LAYOUT, rows.get(0).getItemType());
        assertTrue(rows.get(0).getData().getContent().contains("收到"));

        // A second sign-in as user 1 finishes the open screen, opens LoginActivity with type 1,
        // clears USER_ID and empties the chat cache.
        Peer other = new Peer("1,another-device");
        Jobs.waitFor(a::isFinishing);
        Intent login = next(a);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(1, login.getIntExtra("type", 0));
        assertNull(Acc.sp(ConstantsUtil.USER_ID));
        Jobs.waitFor(() -> LitePal.where("msgId > ?", "0").find(ChatCacheModel.class).isEmpty());
        other.client.onDisconnect();
        peer.client.onDisconnect();
        sc.destroy();
    }

    @Test
    public void emptyMessageIsRefused() {
        // Nothing is typed, so the send is refused: a toast, no row and no service start.
        ChatActivity a = chat();
        click(a, R.id.chat_send);
        assertTrue(Acc.toasted("内容为空"));
        assertTrue(rows(a).isEmpty());
        assertNull(shadowOf(Acc.app()).getNextStartedService());
    }

    @Test
    public void j15_pictureAndFileMessagesUploadSendOpenAndDownload() throws Exception {
        // Storage permissions are granted before the screen starts so its picture and file actions
        // are not stopped by a permission check.
        shadowOf(Acc.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ChatActivity a = chat();
        // the panel opens over a closed keyboard
        EditText et = a.findViewById(R.id.chat_et);
        et.requestFocus();
        InputMethodManager imm = (InputMethodManager) a.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(et, 0);
        // Tapping chat_iv hides the shown keyboard and reveals the chat_vp panel.
        click(a, R.id.chat_iv);
        assertFalse(shadowOf(imm).isSoftInputVisible());
        assertEquals(View.VISIBLE, a.findViewById(R.id.chat_vp).getVisibility());
        Acc.layout(a);
        row(a, R.id.tool_rv, 0).performClick();
        Acc.pickPicture(a, "valve.png");
        List<ChatMultiItemEntity> rows = rows(a);
        Jobs.waitFor(() -> rows.size() == 1);
        String sent = shadowOf(Acc.app()).getNextStartedService().getStringExtra("msg");
        // The service message holds the uploaded picture as img[url], where the url starts with
        // http and ends with /valve.png.
        assertTrue(sent.matches(".*img\\[http.*/valve\\.png\\].*"));
        View picture = row(a, R.id.chat_rv, 0);
        assertEquals(View.VISIBLE, picture.findViewById(R.id.item_chat_iv).getVisibility());
        // Tapping the picture's frame opens PhotoActivity on the same url; tapping the photo
        // closes that viewer.
        picture.findViewById(R.id.item_chat_fl).performClick();
        Intent photo = next(a);
        assertEquals(PhotoActivity.class.getName(), photo.getComponent().getClassName());
        assertTrue(photo.getStringExtra("url").endsWith("/valve.png"));
        PhotoActivity viewer = Robolectric.buildActivity(PhotoActivity.class, photo).setup().get();
        viewer.findViewById(R.id.photo).performClick();
        assertTrue(viewer.isFinishing());
        row(a, R.id.tool_rv, 1).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // Tool 1 asks the camera for a picture with request code 188.
        assertEquals(188, camera.requestCode);

        row(a, R.id.tool_rv, 2).performClick();
        ShadowActivity.IntentForResult choose = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(600, choose.requestCode);
        File pdf = new File(a.getCacheDir(), "manual.pdf");
        // An empty file is enough, as long as it exists at the returned path.
        new FileOutputStream(pdf).close();
        // The chooser's reply carries the chosen paths as a string list under
        // Constant.RESULT_INFO.
        shadowOf(a).receiveResult(choose.intent, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra(Constant.RESULT_INFO, new ArrayList<>(Collections.singletonList(pdf.getPath()))));
        Jobs.waitFor(() -> rows.size() == 2);
        View file = row(a, R.id.chat_rv, 0);
        assertEquals("manual.pdf", ((TextView) file.findViewById(R.id.item_chat_file_tv_title)).getText().toString());
        // The newest row shows the file name and its extension.
        assertEquals("pdf", ((TextView) file.findViewById(R.id.item_chat_file_tv_msg)).getText().toString());
        file.findViewById(R.id.item_chat_file_tv_down).performClick();
        // The file is already on disk, so the tap opens it with ACTION_VIEW instead of
        // downloading.
        assertTrue(Acc.toasted("文件存在"));
        assertEquals(Intent.ACTION_VIEW, next(a).getAction());

        String url = ConstantsUtil.BASE_HEAD + "files/other.pdf";
        // An incoming file message in the server's frame shape: content file(url)[name], sent from
        // user 2.
        Acc.app().sendBroadcast(new Intent("CHAT").putExtra("text", "{\"sys\":\"sys\",\"data\":{\"chatrecordId\":9,"
                + "\"fromid\":\"2\",\"id\":\"2\",\"content\":\"file(" + url + ")[other.pdf]\",\"avatar\":\"\","
                + "\"username\":\"用户2\",\"type\":\"friend\"}}"));
        Jobs.waitFor(() -> rows.size() == 3);
        row(a, R.id.chat_rv, 0).findViewById(R.id.item_chat_file_tv_down).performClick();
        // This file is not local, so the tap queues one DownloadManager request and records the
        // url in the user's download list.
        Jobs.waitFor(() -> shadowOf((DownloadManager) a.getSystemService(Context.DOWNLOAD_SERVICE)).getRequestCount() == 1);
        assertTrue(CommonUtil.getUserDown(a).stream().anyMatch(m -> url.equals(m.getDownUrl())));
    }

    @Test
    public void j16_serviceConnectsSendsBroadcastsAndDisconnects() {
        Peer peer = new Peer("2,peer" + System.nanoTime());
        ServiceController<ChatService> sc = service();
        // State 2 sends the msg extra through the open socket.
        sc.withIntent(new Intent().putExtra("state", 2).putExtra("msg", json("1", "阀门用户", "j16"))).startCommand(0, 2);
        Jobs.waitFor(() -> peer.heard("j16") == 1);
        // The peer receives it in the server's form, with the sender as fromid.
        assertTrue(peer.got.get(0).contains("\"fromid\":\"1\""));
        // The server's "hz" reply to the sender comes back to the app as a CHAT broadcast.
        Jobs.waitFor(() -> broadcast("\"hz\""));
        peer.say("back");
        Jobs.waitFor(() -> broadcast("back"));
        // State 1 closes the socket.
        sc.withIntent(new Intent().putExtra("state", 1)).startCommand(0, 3);
        Jobs.waitFor(() -> !((WebSocket) ReflectionHelpers.getField(sc.get(), "mWebSocket")).isOpen());
        // The system passes a null intent when it restarts a sticky service, so this call stands
        // in for that path.
        sc.get().onStartCommand(null, 0, 4); // a sticky restart connects again
        Jobs.waitFor(() -> ((WebSocket) ReflectionHelpers.getField(sc.get(), "mWebSocket")).isOpen());
        sc.destroy();
        peer.client.onDisconnect();
    }
}
