/*
 * Keeps one application Context and builds one shared face detector with tracking turned off,
 * created lazily on first use. initialize must run before getDetector, or getAppContext throws. A
 * double-checked class lock builds the detector at most once, and the volatile field makes it
 * visible to other threads.
 */
package com.landatix.glide.facedetection.transformation.detector;

import android.content.Context;

import com.google.android.gms.vision.face.FaceDetector;

public class FaceDetectorHolder {
    private static Context appContext;
    private static volatile FaceDetector detector;

    public static Context getAppContext() {
        if (appContext == null) {
            throw new RuntimeException("Initialize FaceDetectorHolder by calling FaceDetectorHolder.initialize(context).");
        }
        return appContext;
    }

    public static void initialize(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Context must not be null.");
        }
        // Stores the application context rather than the caller's context, so the static field
        // does not hold an activity.
        appContext = context.getApplicationContext();
    }

    private static void ensureDetector() {
        if (detector == null) {
            synchronized (FaceDetectorHolder.class) {
                if (detector == null) {
                    detector = new FaceDetector.Builder(getAppContext()).setTrackingEnabled(false).build();
                }
            }
        }
    }

    public static FaceDetector getDetector() {
        ensureDetector();
        return detector;
    }
}
