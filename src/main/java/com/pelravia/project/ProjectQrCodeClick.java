/*
 * Starts the QR scanner from a menu item or a view click, so the scanned text reaches
 * ProjectQrCodeActivity under the ProjectLink key.
 */
package com.pelravia.project;

import android.content.Context;
import android.view.MenuItem;
import android.view.View;

public class ProjectQrCodeClick implements MenuItem.OnMenuItemClickListener, View.OnClickListener {
    private final Context context;

    public ProjectQrCodeClick(Context context) {
        this.context = context;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        click();
        // True marks the menu click as handled.
        return true;
    }

    @Override
    public void onClick(View v) {
        click();
    }

    private void click() {
        // Launch Scanner
        QrCodeScanIntent intent = new QrCodeScanIntent(context, ProjectQrCodeResultIntent.PROJECT_LINK, ProjectQrCodeActivity.class);
        intent.startScanner();
    }
}
