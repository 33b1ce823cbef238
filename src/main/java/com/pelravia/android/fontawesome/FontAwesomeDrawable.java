/*
 * Renders a string resource as text, using the typeface FontAwesomeTextView.typeface returns for a
 * null font name, which is the default font asset. setTextSize sets both the paint size and the
 * square intrinsic size, which stays 0 until it is called. Colour, alpha and colour filter all go
 * to the one paint, and each setter invalidates so the next draw uses them.
 */
package com.pelravia.android.fontawesome;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;

/**
 * Draws one fa_* glyph string centred in its bounds, in the default icon font.
 */
public class FontAwesomeDrawable extends Drawable {

    private final String text;
    private final DisplayMetrics displayMetrics;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int size;

    public FontAwesomeDrawable(Context context, int stringResId) {
        text = context.getString(stringResId);
        displayMetrics = context.getResources().getDisplayMetrics();
        paint.setTypeface(FontAwesomeTextView.typeface(context, null));
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setTextColor(int color) {
        paint.setColor(color);
        invalidateSelf();
    }

    /**
     * The size in dp; it is also the drawable's width and height.
     */
    public void setTextSize(int textSize) {
        // Converts dp to pixels with the display density; for example, 24 dp at density 2.0 gives
        // 48 px.
        size = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, textSize, displayMetrics));
        paint.setTextSize(size);
        invalidateSelf();
    }

    @Override
    public int getIntrinsicWidth() {
        return size;
    }

    @Override
    public int getIntrinsicHeight() {
        return size;
    }

    @Override
    public void draw(Canvas canvas) {
        // Ascent is negative: with ascent -40 and descent 10 the baseline lies 15 px below the
        // bounds' centre.
        Rect bounds = getBounds();
        // The baseline sits so that the glyph's ascent and descent are centred vertically.
        float baseline = bounds.exactCenterY() - (paint.ascent() + paint.descent()) / 2;
        // With Align.CENTER the x coordinate is the horizontal middle of the text.
        canvas.drawText(text, bounds.exactCenterX(), baseline, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // The glyph leaves transparent pixels around it, so the drawable cannot report itself as
        // opaque.
        return PixelFormat.TRANSLUCENT;
    }
}
