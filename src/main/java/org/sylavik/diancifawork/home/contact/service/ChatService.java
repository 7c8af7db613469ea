/*
 * Keeps one WebSocket client per service instance and drives it from start commands. The int extra
 * state selects connect (0, also the default), disconnect (1) or send (2, with the text taken from
 * the msg extra). Each received text frame is rebroadcast inside the app under action CHAT, with
 * the frame in the text extra. Outgoing text goes through the socket saved in onConnected.
 */
package org.sylavik.diancifawork.home.contact.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.neovisionaries.ws.client.WebSocket;

import java.util.List;
import java.util.Map;

import org.sylavik.diancifawork.App;
import org.sylavik.diancifawork.common.NVWebSocketClient;
import org.sylavik.diancifawork.util.ConstantsUtil;
import org.sylavik.diancifawork.util.RxSPTool;

public class ChatService extends Service implements NVWebSocketClient.WebSocketListener {
    private WebSocket mWebSocket;
    private NVWebSocketClient webSocketClient;

    @Override
    public void onCreate() {
        super.onCreate();

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A sticky restart after the process was killed brings no intent: connect again.
        int state = intent == null ? 0 : intent.getIntExtra("state", 0);
        // Any other state value is ignored, and the service still returns the base class's restart
        // mode.
        switch (state) {
            case 0:
                initWebSocket();
                break;
            case 1:
                webSocketDisconnect();
                break;
            case 2:
                sendText(intent.getStringExtra("msg"));
                break;
            default:
                break;
        }


        return super.onStartCommand(intent, flags, startId);
    }


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * 初始化websocket连接
     */
    private void initWebSocket() {
        // The first call builds the client from the WEB_SOCKET constant followed by the stored
        // user id, a comma and the stored uuid. Later calls reuse that client and reconnect,
        // keeping the same address even if the stored ids have changed.
        if (webSocketClient == null) {
            webSocketClient = new NVWebSocketClient(ConstantsUtil.WEB_SOCKET + RxSPTool.getString(App.getContext(), ConstantsUtil.USER_ID) + "," + RxSPTool.getString(App.getContext(), ConstantsUtil.USER_UUID));

            webSocketClient.connect();
            webSocketClient.setWebSocketListener(this);
        } else {
            webSocketClient.reconnect();
        }

    }


    @Override
    public void onConnected(WebSocket websocket, Map<String, List<String>> headers) throws Exception {
        mWebSocket = websocket;
    }

    @Override
    public void onTextMessage(WebSocket websocket, String text) throws Exception {
        //广播出去消息
        System.out.print("webSocket info ==== " + text);
        sendMsg(text);

    }

    @Override
    public void onDestroy() {
        if (webSocketClient != null) {
            webSocketClient.onDisconnect();
        }
        super.onDestroy();
    }

    public void webSocketDisconnect() {
        if (webSocketClient != null) {
            webSocketClient.disconnect();
        }
    }

    /**
     * Text sent before onConnected has stored a socket is dropped without error.
     */
    public void sendText(String msg) {
        if (mWebSocket != null) {
            mWebSocket.sendText(msg);
        }
    }

    public void sendMsg(String text) {
        Intent intent = new Intent();
        intent.putExtra("text", text);
        intent.setAction("CHAT");
        // Restricting the broadcast to this package keeps it from reaching receivers in other
        // apps.
        intent.setPackage(getPackageName());
        sendBroadcast(intent);

    }
}
