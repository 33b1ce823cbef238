package com.pelravia.project;

import android.Manifest;
import android.content.Intent;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;
import com.pelravia.universal.PermissionSetup;

import java.io.IOException;

/**
 * Scans barcodes of any format with the camera. The first value is forwarded to the activity named
 * in the launching intent, under the key given there.
 */
public class QRCodeScanActivity extends AppCompatActivity {
    private BarcodeDetector barcodeDetector;
    private CameraSource cameraSource;
    private SurfaceView surfaceQRScanner;

    private PermissionSetup permissionSetup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Camera setup happens in init, which runs from onResume once the last detector and camera
        // source have gone with their surface, so a resume over a live surface keeps them.
        setContentView(R.layout.activity_project_qrcode_scan);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // If the permission is refused, the camera does not start. Granted, it starts on the surface
        // that asked, as surfaceCreated does not come again for it. Granted after that surface has
        // gone with its camera, the next resume builds a new one and its surface starts it.
        boolean permissionAccess = permissionSetup.validatePermissionResult(requestCode, permissions, grantResults);
        if(permissionAccess==true && cameraSource != null) {
            startCamera();
        }
    }

    /**
     * Start QR code camera scanner
     */
    private void startCamera() {
        try {
            cameraSource.start(surfaceQRScanner.getHolder());
        } catch (IOException e) {
            Log.e("Camera start error-->> ", e.getMessage().toString());
        }
    }

    private void init() {
        surfaceQRScanner = findViewById(R.id.surfaceQRScanner);
        barcodeDetector = new BarcodeDetector.Builder(this)
                .setBarcodeFormats(Barcode.ALL_FORMATS)
                .build();

        // 1024x768 is only the requested preview size.
        cameraSource = new CameraSource.Builder(getApplicationContext(), barcodeDetector)
                .setRequestedPreviewSize(1024, 768)
                .setAutoFocusEnabled(true)
                .build();

        surfaceQRScanner.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder surfaceHolder) {
                // Ask user for camera permission
                permissionSetup = new PermissionSetup(QRCodeScanActivity.this, ACCESS_CAMERA_PERMISSION_CODE, CAMERA);
                if(permissionSetup.requestPermissionsIfNeeded() == false) {
                    startCamera();
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
                // The camera is stopped with the surface so it is not left running without a
                // preview; it, its detector and this callback go, and the next resume builds new ones.
                cameraSource.stop();
                barcodeDetector.release();
                cameraSource = null;
                surfaceHolder.removeCallback(this);
            }
        });

        barcodeDetector.setProcessor(new Detector.Processor<Barcode>() {
            @Override
            public void release() {
            }

            @Override
            public void receiveDetections(Detector.Detections<Barcode> detections) {
                final SparseArray<Barcode> barCodes = detections.getDetectedItems();
                if (barCodes.size() > 0) {
                    // The detector is released at the first hit so later frames do not launch the
                    // result activity again.
                    barcodeDetector.release();

                    // Volume 100 is the top of ToneGenerator's 0 to 100 range. The beep lasts 150
                    // ms.
                    ToneGenerator toneGenerator = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, 100);
                    toneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP, 150);

                    // When several codes are seen, only the first one is used.
                    String scanResult = barCodes.valueAt(0).displayValue.toString();

                    String resultKey = getIntent().getStringExtra(QrCodeScanIntent.RESULT_KEY);
                    String resultActivityClassName = getIntent().getStringExtra(QrCodeScanIntent.RESULT_ACTIVITY_CLASS);
                    Class<?> resultClass;
                    try {
                        // The class name comes from QrCodeScanIntent. A missing class is treated
                        // as a programming error.
                        resultClass = Class.forName(resultActivityClassName);
                    } catch (ClassNotFoundException e) {
                        throw new IllegalStateException("Can not find activity result class: " + resultActivityClassName, e);
                    }

                    Intent intent = new Intent(QRCodeScanActivity.this, resultClass);
                    intent.putExtra(resultKey, scanResult);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (cameraSource == null) {
            init();
        }
    }


    private static final int ACCESS_CAMERA_PERMISSION_CODE = 1024;

    private static final String CAMERA = Manifest.permission.CAMERA ;
}
