// Stand-in for PictureSelector (com.luck.picture.lib), whose support-library build no registry serves:
// the media types.
package com.luck.picture.lib.config;

public final class PictureMimeType {
    private PictureMimeType() {
    }

    public static int ofImage() {
        return 1;
    }
}
