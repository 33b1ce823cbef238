// Stand-in for com.google.android.gms.vision.CameraSource (Google Play services vision; no Play services app
// and no camera under Robolectric). Written from the app's callers: start() takes one frame from the image
// file named by the system property "com.pelravia.camera.frame" and hands it to the detector.
package com.google.android.gms.vision;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.SurfaceHolder;

import java.io.IOException;

public class CameraSource {

    public static final String FRAME_PROPERTY = "com.pelravia.camera.frame";

    public static class Builder {
        private final Detector<?> detector;

        public Builder(Context context, Detector<?> detector) {
            this.detector = detector;
        }

        /**
         * The frame is used at the size of its file.
         */
        public Builder setRequestedPreviewSize(int width, int height) {
            return this;
        }

        public Builder setAutoFocusEnabled(boolean autoFocusEnabled) {
            return this;
        }

        public CameraSource build() {
            return new CameraSource(detector);
        }
    }

    private final Detector<?> detector;

    private CameraSource(Detector<?> detector) {
        this.detector = detector;
    }

    public CameraSource start(SurfaceHolder surfaceHolder) throws IOException {
        String path = System.getProperty(FRAME_PROPERTY);
        if (path == null) {
            throw new IOException("No camera frame: system property " + FRAME_PROPERTY + " is not set");
        }
        Bitmap frame = BitmapFactory.decodeFile(path);
        if (frame == null) {
            throw new IOException("Can not decode camera frame " + path);
        }
        detector.receiveFrame(frame);
        return this;
    }

    /**
     * The single frame is handed over in start(), so there is nothing left to stop.
     */
    public void stop() {
    }
}
