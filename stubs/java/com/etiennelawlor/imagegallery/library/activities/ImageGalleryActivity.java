// Stand-in for com.etiennelawlor.imagegallery.library.activities.ImageGalleryActivity (ImageGallery
// library, modified fork with an add handler; not served by any registry). Written from the app's callers:
// a grid of the images in the "images" extra under the "title" extra. The thumbnails are drawn by the
// registered ImageThumbnailLoader; a tap opens FullScreenImageGalleryActivity; the "Legg til" menu passes
// the chosen source to the add handler (1 = camera, 2 = gallery).
package com.etiennelawlor.imagegallery.library.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.etiennelawlor.imagegallery.library.adapters.ImageGalleryAdapter;

import java.util.ArrayList;

/**
 * This stub puts the images in a plain GridView of three columns, each a third of the screen
 * width, and a tap starts FullScreenImageGalleryActivity at that position. The public
 * ImageGalleryActivity lays its grid out with a RecyclerView instead, and the add menu with its
 * static handler has no counterpart in the public library.
 */
public class ImageGalleryActivity extends AppCompatActivity {

    public interface ImageGalleryAdd {
        void menuItemPressed(int item, Activity activity);

        void loadFolderThumbnail(ImageView imageView, Button button, int width, int height);

        void onFolderClick(String folderPath, ImageGalleryActivity activity);
    }

    private static final int COLUMNS = 3;
    private static final int ADD_FROM_CAMERA = 1;
    private static final int ADD_FROM_GALLERY = 2;

    private static ImageGalleryAdd addHandler;
    private static ImageGalleryAdapter.ImageThumbnailLoader imageThumbnailLoader;

    private ArrayList<String> images;

    public static void setAddHandler(ImageGalleryAdd handler) {
        addHandler = handler;
    }

    public static void setImageThumbnailLoader(ImageGalleryAdapter.ImageThumbnailLoader loader) {
        imageThumbnailLoader = loader;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        images = getIntent().getStringArrayListExtra("images");
        setTitle(getIntent().getStringExtra("title"));

        int dimension = getResources().getDisplayMetrics().widthPixels / COLUMNS;
        GridView gridView = new GridView(this);
        gridView.setNumColumns(COLUMNS);
        gridView.setAdapter(new ImageGalleryAdapter(images, dimension, imageThumbnailLoader));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ImageGalleryActivity.this, FullScreenImageGalleryActivity.class);
                intent.putStringArrayListExtra("images", images);
                intent.putExtra("position", position);
                startActivity(intent);
            }
        });
        setContentView(gridView);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        SubMenu add = menu.addSubMenu("Legg til");
        add.getItem().setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        add.add(Menu.NONE, ADD_FROM_CAMERA, Menu.NONE, "Kamera");
        add.add(Menu.NONE, ADD_FROM_GALLERY, Menu.NONE, "Bildegalleri");
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == ADD_FROM_CAMERA || item.getItemId() == ADD_FROM_GALLERY) {
            addHandler.menuItemPressed(item.getItemId(), this);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
