/*
 * Wraps one nv-websocket-client socket for a fixed address. connect builds a socket with a
 * five-second connect timeout and starts it without blocking. reconnect reuses the old socket's
 * settings through recreate, or falls back to connect when no socket was made yet. Failures to
 * create or start a socket are only logged. onDisconnect clears the listener before closing, so
 * callbacks already queued on the main thread find null and are dropped.
 */
package org.sylavik.diancifawork.common;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.neovisionaries.ws.client.WebSocket;
import com.neovisionaries.ws.client.WebSocketAdapter;
import com.neovisionaries.ws.client.WebSocketFactory;

import java.util.List;
import java.util.Map;

/**
 * A websocket to one address (nv-websocket-client). Connecting runs in the background; the
 * listener hears of it on the main thread.
 */
public class NVWebSocketClient {
    private static final String TAG = "NVWebSocketClient";
    private static final int TIMEOUT = 5000;

    private final String url;
    /**
     * Main-looper handler; every listener call is posted through it, so the listener may touch
     * views.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private WebSocket webSocket;
    private WebSocketListener listener;

    public interface WebSocketListener {
        void onConnected(WebSocket websocket, Map<String, List<String>> headers) throws Exception;

        void onTextMessage(WebSocket websocket, String text) throws Exception;
    }

    public NVWebSocketClient(String url) {
        this.url = url;
    }

    public void setWebSocketListener(WebSocketListener listener) {
        this.listener = listener;
    }

    public void connect() {
        try {
            // TIMEOUT is in milliseconds, so 5000 is a five-second limit. If creating the socket
            // throws, webSocket keeps its previous value and the error is only logged.
            webSocket = new WebSocketFactory().setConnectionTimeout(TIMEOUT).createSocket(url);
            webSocket.addListener(new Adapter());
            webSocket.connectAsynchronously();
        } catch (Exception e) {
            Log.e(TAG, "connect " + url, e);
        }
    }

    /**
     * Connects again with a new socket to the same address, unless the socket is open.
     */
    public void reconnect() {
        // No socket exists yet, so there is nothing to recreate.
        if (webSocket == null) {
            connect();
            return;
        }
        // An open socket is left alone, so repeated calls do not start a second connection.
        if (webSocket.isOpen()) {
            return;
        }
        try {
            // recreate copies the old socket's address, settings and listeners into a new one, so
            // the Adapter need not be added again.
            webSocket = webSocket.recreate(TIMEOUT);
            webSocket.connectAsynchronously();
        } catch (Exception e) {
            Log.e(TAG, "reconnect " + url, e);
        }
    }

    public void disconnect() {
        if (webSocket != null) {
            webSocket.disconnect();
        }
    }

    /**
     * Closes the socket for good: the listener hears nothing more.
     */
    public void onDisconnect() {
        // Cleared before disconnecting, so queued callbacks reach no one. A later reconnect still
        // connects but reports to nobody until setWebSocketListener runs again.
        listener = null;
        disconnect();
    }

    private class Adapter extends WebSocketAdapter {
        @Override
        public void onConnected(WebSocket websocket, Map<String, List<String>> headers) {
            handler.post(() -> {
                try {
                    // Checked inside the posted task, not at posting time, so a listener cleared
                    // in between receives nothing.
                    if (listener != null) {
                        listener.onConnected(websocket, headers);
                    }
                } catch (Exception e) {
                    Log.e(TAG, "onConnected", e);
                }
            });
        }

        @Override
        public void onTextMessage(WebSocket websocket, String text) {
            handler.post(() -> {
                try {
                    if (listener != null) {
                        listener.onTextMessage(websocket, text);
                    }
                } catch (Exception e) {
                    Log.e(TAG, "onTextMessage", e);
                }
            });
        }
    }
}
