package org.sylavik.diancifawork;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.sylavik.diancifawork.util.ConstantsUtil;
import org.sylavik.diancifawork.util.RxSPTool;

/** Small helpers of the account, web and chat job tests. */
final class Acc {
    private Acc() {
    }

    /**
     * Before each test: FileProvider keeps the folders of the first test it served in a static
     * cache, and each Robolectric test has folders of its own.
     */
    static void fresh() {
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static String sp(String key) {
        return RxSPTool.getString(app(), key);
    }

    /** The seed user 1 as login stores it, with its own socket uuid. */
    static void login1() {
        RxSPTool.putString(app(), ConstantsUtil.USER_ID, "1");
        RxSPTool.putString(app(), ConstantsUtil.USER_NAME, "13800000001");
        RxSPTool.putString(app(), ConstantsUtil.USER_NICKNAME, "阀门用户");
        RxSPTool.putString(app(), ConstantsUtil.USER_HEAD, "");
        RxSPTool.putString(app(), ConstantsUtil.USER_UUID, "acc" + System.nanoTime());
    }

    /** A phone number no one has registered yet. */
    static String newPhone() {
        return "139" + String.format("%08d", System.nanoTime() % 100_000_000L);
    }

    /** Whether a toast (ToastUtil's own view or a plain one) showed text in this test. */
    static boolean toasted(String text) {
        for (Toast t : shadowOf(app()).getShownToasts()) {
            TextView tv = t.getView() == null ? null : t.getView().findViewById(R.id.item_toast_tv);
            if (tv != null && text.contentEquals(tv.getText())) return true;
        }
        return ShadowToast.showedToast(text);
    }

    /** The message of the latest dialog (UIhelper.dialogSingleHint). */
    static String dialogText() {
        TextView tv = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        return tv.getText().toString();
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    /** Answers the picture picker (request 188) that a started for result with a small PNG named name. */
    static void pickPicture(Activity a, String name) throws IOException {
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(188, pick.requestCode);
        File png = new File(a.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(png)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        }
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
    }

    /** Measures and lays out the whole screen (rows of lists and pagers appear). */
    static void layout(Activity a) {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View d = a.getWindow().getDecorView();
        d.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        d.layout(0, 0, 480, 800);
    }
}
