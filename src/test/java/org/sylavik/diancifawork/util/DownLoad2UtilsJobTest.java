/*
 * Runs DownLoad2Utils under Robolectric to check how it handles the update download. With storage
 * permission granted, it must enqueue one DownloadManager request that saves into a folder named
 * after the app's package. When ACTION_DOWNLOAD_COMPLETE arrives, it compares the downloaded
 * archive with the installed package. A matching archive must open the package installer. A
 * foreign archive must be refused, reported in a toast and deleted. If the permission is denied,
 * nothing is enqueued.
 */
package org.sylavik.diancifawork.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.sylavik.diancifawork.Jobs;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDownloadManager;

/** J26: the update download asks the permissions, enqueues the archive and installs only a matching one. */
@RunWith(RobolectricTestRunner.class)
public class DownLoad2UtilsJobTest {
    private static final String PACKAGE = "org.sylavik.diancifawork";
    /**
     * The same signature goes on the installed package and on every test archive, so only the
     * package name decides whether an archive matches.
     */
    private static final Signature SIGNATURE = new Signature("0a1b2c3d");
    private AppCompatActivity activity;
    private ShadowDownloadManager downloads;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // Granting both storage permissions up front lets the constructor enqueue at once, without
        // a permission dialog.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Gives the installed package a signature for the downloaded archive to be compared with.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(PACKAGE).signatures =
                new Signature[]{SIGNATURE};
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        downloads = shadowOf((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE));
    }

    /** Enqueues the download and completes it with an archive of the given package. */
    private File download(String archivePackage) throws Exception {
        new DownLoad2Utils(activity, ConstantsUtil.BASE_URL + "files/app.apk", "app.apk");
        assertEquals(1, downloads.getRequestCount());
        DownloadManager.Request request = null;
        // The shadow assigns request ids itself, so ids are probed from 0 upward; the count of 1
        // asserted just above keeps this loop finite.
        for (long id = 0; request == null; id++) {
            request = downloads.getRequest(id);
        }
        File file = new File(shadowOf(request).getDestination().getPath());
        assertEquals(PACKAGE, file.getParentFile().getName());
        // The shadow manager writes no file, so the test creates the folder and a three-byte file
        // where the download would land.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{1, 2, 3});
        }
        PackageInfo archive = new PackageInfo();
        archive.packageName = archivePackage;
        archive.signatures = new Signature[]{SIGNATURE};
        // Makes getPackageArchiveInfo on that path return the archive, with the chosen package
        // name and the shared signature.
        shadowOf(activity.getPackageManager()).setPackageArchiveInfo(file.getAbsolutePath(), archive);
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        // The completion receiver runs on the main looper, so the looper is drained before the
        // caller checks the outcome.
        shadowOf(activity.getMainLooper()).idle();
        return file;
    }

    @Test
    public void j26_matchingArchiveOpensTheInstaller() throws Exception {
        download(PACKAGE);
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // a later download of another app opens nothing
        activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        shadowOf(activity.getMainLooper()).idle();
        // The installer intent was already taken at the first check, so null here means the second
        // broadcast started nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void j26_foreignArchiveIsRefusedAndDeleted() throws Exception {
        File file = download("com.example.other");
        assertEquals("安装包校验失败", Jobs.toast());
        assertFalse(file.exists());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void j26_deniedPermissionEnqueuesNothing() {
        // Overrides the grant from setUp for this test only.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        new DownLoad2Utils(activity, ConstantsUtil.BASE_URL + "files/app.apk", "app.apk");
        // Drains the looper so the permission request posted by the constructor is recorded before
        // it is read back.
        shadowOf(activity.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        // Feeds a denial back through the activity, as the system would after the user refuses.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("请允许权限", Jobs.toast());
        assertEquals(0, downloads.getRequestCount());
    }
}
