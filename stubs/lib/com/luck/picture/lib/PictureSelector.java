// Stand-in for PictureSelector (com.luck.picture.lib), whose support-library build no registry serves:
// no picker screen runs here. Starting the picker answers the fragment's onActivityResult
// (on the main thread, after the current work) with the files a test supplied through
// setPickedFiles, at most maxSelectNum of them (one in SINGLE mode): RESULT_OK when there
// are some, RESULT_CANCELED when there are none. obtainMultipleResult reads them back.
package com.luck.picture.lib;

import android.support.v4.app.Fragment;
import android.content.Intent;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public final class PictureSelector {
    private static final List<String> pickedFiles = new ArrayList<>();

    final Fragment fragment;

    private PictureSelector(Fragment fragment) {
        this.fragment = fragment;
    }

    public static PictureSelector create(Fragment fragment) {
        return new PictureSelector(fragment);
    }

    /** Test hook: the files the next pickers answer with. */
    public static void setPickedFiles(List<String> paths) {
        pickedFiles.clear();
        pickedFiles.addAll(paths);
    }

    static List<String> pickedFiles() {
        return new ArrayList<>(pickedFiles);
    }

    /**
     * The media type is ignored, so the supplied files are answered whatever type is asked for.
     * The library's gallery lists only media of the requested type.
     */
    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(this);
    }

    public PictureSelectionModel openCamera(int mimeType) {
        return new PictureSelectionModel(this).maxSelectNum(1);
    }

    @SuppressWarnings("unchecked")
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> result = data == null ? null
                : (List<LocalMedia>) data.getSerializableExtra(com.luck.picture.lib.config.PictureConfig.EXTRA_RESULT_SELECTION);
        return result != null ? result : new ArrayList<LocalMedia>();
    }
}
