package org.sylavik.diancifawork;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Shared test helper: the server stand-in, waiting on the main looper, and the recorded text-message codes. */
public final class Jobs {

    private Jobs() {
    }

    /** Starts the server stand-in in this process once, unless its port is already served. */
    public static void server() {
        // without the setting the app would call its production address
        assertNotNull("run with -Dserver.address=host:port (mvn test sets it)", System.getProperty("server.address"));
        StubServer.ensureStarted();
    }

    /** Idles the main looper until c holds; fails after about 10 s. */
    public static void waitFor(BooleanSupplier c) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (c.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("condition not met within 10 s");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** The last code the server stand-in sent to phone (null when none). */
    public static String smsCode(String phone) {
        File f = StubServer.smsFile(phone);
        try {
            return f.exists() ? new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8).trim() : null;
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
    }

    /** The text of the latest toast (ToastUtil's own view or a plain one), null when none. */
    public static String toast() {
        Toast t = ShadowToast.getLatestToast();
        if (t == null) return null;
        TextView v = t.getView() == null ? null : t.getView().findViewById(R.id.item_toast_tv);
        return v != null ? v.getText().toString() : ShadowToast.getTextOfLatestToast();
    }
}
