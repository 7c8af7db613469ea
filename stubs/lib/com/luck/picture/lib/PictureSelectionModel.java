// Stand-in for PictureSelector 2.x (com.luck.picture.lib): PictureSelectionModel, the options of one picture
// choice, started with forResult as a system gallery (ACTION_GET_CONTENT) or camera (ACTION_IMAGE_CAPTURE) pick.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class PictureSelectionModel {
    private final Activity activity;
    private final boolean camera;
    final Context context;
    int maxSelectNum = 9;
    private int selectionMode = 2;
    private boolean showCamera;
    private boolean compress;
    boolean gif;
    private int minimumCompressSize = 100;
    File cameraFile;

    PictureSelectionModel(Activity activity, boolean camera) {
        this.activity = activity;
        this.camera = camera;
        this.context = activity.getApplicationContext();
    }

    public PictureSelectionModel maxSelectNum(int n) {
        maxSelectNum = n;
        return this;
    }

    /** The system pickers have no minimum; kept for the call chain. */
    public PictureSelectionModel minSelectNum(int n) {
        return this;
    }

    /** Grid columns of the library's own picker screen, which the system pickers do not have. */
    public PictureSelectionModel imageSpanCount(int n) {
        return this;
    }

    /** 1 = single choice, 2 = multiple choice. */
    public PictureSelectionModel selectionMode(int mode) {
        selectionMode = mode;
        return this;
    }

    /** Preview is part of the system picker itself. */
    public PictureSelectionModel previewImage(boolean preview) {
        return this;
    }

    /** Offers the camera next to the gallery. */
    public PictureSelectionModel isCamera(boolean show) {
        showCamera = show;
        return this;
    }

    /** Thumbnail scale of the library's own picker grid, which the system pickers do not have. */
    public PictureSelectionModel sizeMultiplier(float f) {
        return this;
    }

    public PictureSelectionModel compress(boolean c) {
        compress = c;
        return this;
    }

    public PictureSelectionModel isGif(boolean g) {
        gif = g;
        return this;
    }

    /** Files up to this many KB are not compressed. */
    public PictureSelectionModel minimumCompressSize(int kb) {
        minimumCompressSize = kb;
        return this;
    }

    public void forResult(int requestCode) {
        PictureSelector.last = this;
        Intent intent;
        if (camera) {
            intent = cameraIntent();
        } else {
            intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
            if (selectionMode != 1 && maxSelectNum > 1) {
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            }
            if (showCamera) {
                intent = Intent.createChooser(intent, null)
                        .putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{cameraIntent()});
            }
        }
        activity.startActivityForResult(intent, requestCode);
    }

    private Intent cameraIntent() {
        cameraFile = new File(PictureFileUtils.getCacheDir(context), "camera_" + System.currentTimeMillis() + ".jpg");
        Uri out = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", cameraFile);
        return new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, out)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }

    /** The item for a chosen file: with compress on and the file over the limit, a scaled-down JPEG copy. */
    LocalMedia compressed(File file) {
        if (!compress || file.length() <= minimumCompressSize * 1024L) {
            return new LocalMedia(file.getPath(), null, false);
        }
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), o);
        o.inJustDecodeBounds = false;
        o.inSampleSize = 1;
        while (Math.max(o.outWidth, o.outHeight) / o.inSampleSize > 1920) {
            o.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), o);
        if (bitmap == null) {
            return new LocalMedia(file.getPath(), null, false);
        }
        File out = new File(PictureFileUtils.getCacheDir(context), "compress_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 60, os);
        } catch (IOException e) {
            return new LocalMedia(file.getPath(), null, false);
        }
        return new LocalMedia(file.getPath(), out.getPath(), true);
    }
}
