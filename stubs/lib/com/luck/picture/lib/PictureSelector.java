// Stand-in for PictureSelector 2.x (com.luck.picture.lib): PictureSelector, which opens the system picture
// pickers (gallery / camera) and turns their result into LocalMedia items with local file paths.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public final class PictureSelector {
    /** The last started choice; its options shape the next obtainMultipleResult. */
    static PictureSelectionModel last;

    private final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(activity, false);
    }

    public PictureSelectionModel openCamera(int mimeType) {
        return new PictureSelectionModel(activity, true);
    }

    /**
     * The chosen pictures of a picker result: a gallery pick (one Uri or several in ClipData) or, when
     * the result names none, the camera's output file. content:// results are copied into the
     * picker's cache folder so each item has a file path; GIFs are left out unless isGif(true);
     * compress(true) writes a smaller JPEG for files over minimumCompressSize KB.
     */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> list = new ArrayList<>();
        PictureSelectionModel m = last;
        if (m == null) {
            return list;
        }
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data == null ? null : data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data != null && data.getData() != null) {
            uris.add(data.getData());
        } else if (m.cameraFile != null && m.cameraFile.length() > 0) {
            uris.add(Uri.fromFile(m.cameraFile));
        }
        for (Uri uri : uris) {
            if (list.size() >= m.maxSelectNum) {
                break;
            }
            File file = toFile(m.context, uri, list.size());
            if (file == null || (!m.gif && isGif(file))) {
                continue;
            }
            list.add(m.compressed(file));
        }
        return list;
    }

    private static File toFile(Context context, Uri uri, int index) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return new File(uri.getPath());
        }
        String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(context.getContentResolver().getType(uri));
        File out = new File(PictureFileUtils.getCacheDir(context),
                "pick_" + System.currentTimeMillis() + "_" + index + "." + (ext == null ? "jpg" : ext));
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream os = new FileOutputStream(out)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                os.write(buf, 0, n);
            }
            return out;
        } catch (IOException e) {
            return null;
        }
    }

    private static boolean isGif(File file) {
        byte[] head = new byte[4];
        try (InputStream in = new java.io.FileInputStream(file)) {
            return in.read(head) == 4 && new String(head, "US-ASCII").equals("GIF8");
        } catch (IOException e) {
            return false;
        }
    }
}
