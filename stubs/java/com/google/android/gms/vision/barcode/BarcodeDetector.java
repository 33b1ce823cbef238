// Stand-in for com.google.android.gms.vision.barcode.BarcodeDetector (Google Play services vision; no Play
// services app runs under Robolectric). Written from the app's callers: decodes the code in a frame with
// ZXing's MultiFormatReader, which tries every format it knows (the app asks for ALL_FORMATS).
package com.google.android.gms.vision.barcode;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;

import com.google.android.gms.vision.Detector;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

public class BarcodeDetector extends Detector<Barcode> {

    public static class Builder {

        public Builder(Context context) {
        }

        public Builder setBarcodeFormats(int formats) {
            return this;
        }

        public BarcodeDetector build() {
            return new BarcodeDetector();
        }
    }

    private BarcodeDetector() {
    }

    @Override
    public SparseArray<Barcode> detect(Bitmap frame) {
        int width = frame.getWidth();
        int height = frame.getHeight();
        int[] pixels = new int[width * height];
        frame.getPixels(pixels, 0, width, 0, 0, width, height);

        SparseArray<Barcode> barcodes = new SparseArray<>();
        try {
            String value = new MultiFormatReader()
                    .decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))))
                    .getText();
            barcodes.put(0, new Barcode(value));
        } catch (NotFoundException e) {
            // No code in this frame: no detections.
        }
        return barcodes;
    }
}
