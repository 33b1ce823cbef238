// Stand-in for com.etiennelawlor.imagegallery.library.adapters.FullScreenImageGalleryAdapter (ImageGallery
// library, modified fork; not served by any registry). Written from the app's callers: builds the page for
// one image, drawn by the app's FullScreenImageLoader.
package com.etiennelawlor.imagegallery.library.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.List;

/**
 * This stub builds a single page on demand through getView(context, position): the loader fills a
 * black, centred background. The public adapter is a ViewPager PagerAdapter that makes its pages
 * in instantiateItem.
 */
public class FullScreenImageGalleryAdapter {

    public interface FullScreenImageLoader {
        void loadFullScreenImage(ImageView imageView, String imageUrl, int width, LinearLayout bgLinearLayout);
    }

    private final List<String> images;
    private final FullScreenImageLoader fullScreenImageLoader;

    public FullScreenImageGalleryAdapter(List<String> images, FullScreenImageLoader fullScreenImageLoader) {
        this.images = images;
        this.fullScreenImageLoader = fullScreenImageLoader;
    }

    public View getView(Context context, int position) {
        LinearLayout bgLinearLayout = new LinearLayout(context);
        bgLinearLayout.setBackgroundColor(Color.BLACK);
        bgLinearLayout.setGravity(Gravity.CENTER);

        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        bgLinearLayout.addView(imageView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        int width = context.getResources().getDisplayMetrics().widthPixels;
        fullScreenImageLoader.loadFullScreenImage(imageView, images.get(position), width, bgLinearLayout);
        return bgLinearLayout;
    }
}
