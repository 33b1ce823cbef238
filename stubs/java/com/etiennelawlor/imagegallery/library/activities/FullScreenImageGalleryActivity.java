// Stand-in for com.etiennelawlor.imagegallery.library.activities.FullScreenImageGalleryActivity
// (ImageGallery library, modified fork; not served by any registry). Written from the app's callers:
// shows the image at the "position" extra of the "images" extra, drawn by the registered
// FullScreenImageLoader.
package com.etiennelawlor.imagegallery.library.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.etiennelawlor.imagegallery.library.adapters.FullScreenImageGalleryAdapter;

import java.util.ArrayList;

public class FullScreenImageGalleryActivity extends AppCompatActivity {

    private static FullScreenImageGalleryAdapter.FullScreenImageLoader fullScreenImageLoader;

    public static void setFullScreenImageLoader(FullScreenImageGalleryAdapter.FullScreenImageLoader loader) {
        fullScreenImageLoader = loader;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<String> images = getIntent().getStringArrayListExtra("images");
        int position = getIntent().getIntExtra("position", 0);
        setTitle((position + 1) + " / " + images.size());
        setContentView(new FullScreenImageGalleryAdapter(images, fullScreenImageLoader).getView(this, position));
    }
}
