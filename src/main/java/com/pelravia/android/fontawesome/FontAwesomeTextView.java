package com.pelravia.android.fontawesome;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

/**
 * A TextView that shows its text (an fa_* glyph string) in the icon font named by the fa_font
 * attribute.
 */
public class FontAwesomeTextView extends TextView {

    /**
     * The font used when no fa_font is given.
     */
    static final String DEFAULT_FONT = "fontawesome";

    private static final Map<String, Typeface> TYPEFACES = new HashMap<>();

    public FontAwesomeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.FontAwesomeTextView);
        String font = attributes.getString(R.styleable.FontAwesomeTextView_fa_font);
        attributes.recycle();
        setTypeface(typeface(context, font));
    }

    /**
     * Loads "fonts/" + font + ".ttf" from the assets once and keeps it for every later view and
     * drawable.
     */
    static synchronized Typeface typeface(Context context, String font) {
        String asset = "fonts/" + (font != null ? font : DEFAULT_FONT) + ".ttf";
        Typeface typeface = TYPEFACES.get(asset);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), asset);
            TYPEFACES.put(asset, typeface);
        }
        return typeface;
    }
}
