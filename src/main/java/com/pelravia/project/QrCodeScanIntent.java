/*
 * Builds and starts the intent that opens QRCodeScanActivity, telling it which activity to open
 * with the scanned text and under which extra key.
 */
package com.pelravia.project;

import android.content.Context;
import android.content.Intent;

public class QrCodeScanIntent {
    public static final String RESULT_KEY = "ResultKey";
    public static final String RESULT_ACTIVITY_CLASS = "ResultActivityClass";
    private final Context context;
    private final String resultKey;
    private final Class resultActivity;

    public QrCodeScanIntent(Context context, Class resultActivity) {
        // Default extra key when the caller names none.
        this(context, "ScanResult", resultActivity);
    }

    public QrCodeScanIntent(Context context, String resultKey, Class resultActivity) {
        this.context = context;
        this.resultKey = resultKey;
        this.resultActivity = resultActivity;
    }

    public void startScanner() {
        Intent intent = new Intent(context, QRCodeScanActivity.class);
        intent.putExtra(RESULT_KEY, resultKey);
        // The class is passed by name; the scanner resolves it with Class.forName and throws if it
        // cannot be found.
        intent.putExtra(RESULT_ACTIVITY_CLASS, resultActivity.getName());
        context.startActivity(intent);
    }
}
