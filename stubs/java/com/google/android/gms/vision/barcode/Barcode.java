// Stand-in for com.google.android.gms.vision.barcode.Barcode (Google Play services vision; no Play services
// app runs under Robolectric). Written from the app's callers.
package com.google.android.gms.vision.barcode;

public class Barcode {

    public static final int ALL_FORMATS = 0;

    public String rawValue;
    public String displayValue;

    Barcode(String value) {
        rawValue = value;
        displayValue = value;
    }
}
