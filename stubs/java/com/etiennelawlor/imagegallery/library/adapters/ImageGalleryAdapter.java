// Stand-in for com.etiennelawlor.imagegallery.library.adapters.ImageGalleryAdapter (ImageGallery library,
// modified fork; not served by any registry). Written from the app's callers: a grid adapter whose
// square thumbnails are drawn by the app's ImageThumbnailLoader.
package com.etiennelawlor.imagegallery.library.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;

/**
 * This stub is a BaseAdapter for a GridView. It reuses a convert view and asks the loader for each
 * square thumbnail, while the public ImageGalleryAdapter is a RecyclerView adapter with view
 * holders.
 */
public class ImageGalleryAdapter extends BaseAdapter {

    public interface ImageThumbnailLoader {
        void loadImageThumbnail(ImageView imageView, String imageUrl, int dimension);
    }

    private final List<String> images;
    private final int dimension;
    private final ImageThumbnailLoader imageThumbnailLoader;

    public ImageGalleryAdapter(List<String> images, int dimension, ImageThumbnailLoader imageThumbnailLoader) {
        this.images = images;
        this.dimension = dimension;
        this.imageThumbnailLoader = imageThumbnailLoader;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = new ImageView(parent.getContext());
            imageView.setLayoutParams(new AbsListView.LayoutParams(dimension, dimension));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        imageThumbnailLoader.loadImageThumbnail(imageView, images.get(position), dimension);
        return imageView;
    }
}
