// Stand-in for PictureSelector 2.x (com.luck.picture.lib): PictureMimeType, the media kinds a picker opens for.
package com.luck.picture.lib.config;

public final class PictureMimeType {
    private PictureMimeType() {
    }

    /** Images only. */
    public static int ofImage() {
        return 1;
    }
}
