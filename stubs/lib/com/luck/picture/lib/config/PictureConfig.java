// Stand-in for PictureSelector 2.x (com.luck.picture.lib): PictureConfig, the request code constant the app checks.
package com.luck.picture.lib.config;

public final class PictureConfig {
    /** Request code of a picture choice, which the app passes to forResult. */
    public static final int CHOOSE_REQUEST = 188;

    private PictureConfig() {
    }
}
