// Stand-in for PictureSelector (com.luck.picture.lib), whose support-library build no registry serves:
// the picker options. Only the count options change the answer; the display options are kept
// for the caller's chain and have nothing to show here.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public class PictureSelectionModel {
    private final PictureSelector selector;
    private int maxSelectNum = 9;
    private int selectionMode = PictureConfig.MULTIPLE;

    PictureSelectionModel(PictureSelector selector) {
        this.selector = selector;
    }

    public PictureSelectionModel theme(int themeStyleId) { return this; }

    public PictureSelectionModel maxSelectNum(int maxSelectNum) {
        this.maxSelectNum = maxSelectNum;
        return this;
    }

    public PictureSelectionModel minSelectNum(int minSelectNum) { return this; }

    public PictureSelectionModel imageSpanCount(int imageSpanCount) { return this; }

    public PictureSelectionModel selectionMode(int selectionMode) {
        this.selectionMode = selectionMode;
        return this;
    }

    public PictureSelectionModel previewImage(boolean enable) { return this; }

    public PictureSelectionModel previewVideo(boolean enable) { return this; }

    public PictureSelectionModel enablePreviewAudio(boolean enable) { return this; }

    public PictureSelectionModel isCamera(boolean isCamera) { return this; }

    public PictureSelectionModel isZoomAnim(boolean zoomAnim) { return this; }

    public PictureSelectionModel sizeMultiplier(float sizeMultiplier) { return this; }

    public PictureSelectionModel setOutputCameraPath(String outputCameraPath) { return this; }

    public PictureSelectionModel enableCrop(boolean enableCrop) { return this; }

    public PictureSelectionModel compress(boolean compress) { return this; }

    public PictureSelectionModel glideOverride(int width, int height) { return this; }

    public PictureSelectionModel isGif(boolean isGif) { return this; }

    public PictureSelectionModel previewEggs(boolean previewEggs) { return this; }

    public void forResult(final int requestCode) {
        int max = selectionMode == PictureConfig.SINGLE ? 1 : maxSelectNum;
        ArrayList<LocalMedia> media = new ArrayList<>();
        List<String> files = PictureSelector.pickedFiles();
        for (int i = 0; i < files.size() && i < max; i++) media.add(new LocalMedia(files.get(i)));
        final Intent data = new Intent().putExtra(PictureConfig.EXTRA_RESULT_SELECTION, media);
        final int resultCode = media.isEmpty() ? Activity.RESULT_CANCELED : Activity.RESULT_OK;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // No picker activity starts here, unlike the library, which launches its picker
                // for a result. The answer is posted straight to the fragment and is dropped if
                // the fragment is no longer added when the post runs.
                if (selector.fragment.isAdded()) selector.fragment.onActivityResult(requestCode, resultCode, data);
            }
        });
    }
}
