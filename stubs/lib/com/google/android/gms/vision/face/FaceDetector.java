// Stand-in for the play-services vision face detector (com.google.android.gms.vision), a device service
// that cannot run here: the detector finds no face unless a
// test has supplied faces with setFaces, which every detect() then reports.
package com.google.android.gms.vision.face;

import android.content.Context;
import android.util.SparseArray;

import com.google.android.gms.vision.Frame;

import java.util.ArrayList;
import java.util.List;

public class FaceDetector {
    private static final List<Face> suppliedFaces = new ArrayList<>();

    private FaceDetector() {
    }

    /** Test hook: the faces that detect() reports, keyed by their ids. */
    public static void setFaces(List<Face> faces) {
        synchronized (suppliedFaces) {
            suppliedFaces.clear();
            suppliedFaces.addAll(faces);
        }
    }

    /**
     * This always returns true. On a device, the library reports false until the detector's native
     * dependencies are available.
     */
    public boolean isOperational() {
        return true;
    }

    public SparseArray<Face> detect(Frame frame) {
        SparseArray<Face> faces = new SparseArray<>();
        synchronized (suppliedFaces) {
            for (Face face : suppliedFaces) faces.put(face.getId(), face);
        }
        return faces;
    }

    public static class Builder {
        public Builder(Context context) {
        }

        public Builder setTrackingEnabled(boolean trackingEnabled) {
            return this;
        }

        public FaceDetector build() {
            return new FaceDetector();
        }
    }
}
