/*
 * Applies an asset font to a TextView, loading fonts/<fontName> and keeping each successfully
 * loaded typeface in a static map shared by all calls, so later calls reuse it. On success the
 * typeface is set together with the subpixel text flag; if loading fails the stack trace is
 * printed and the view is left unchanged.
 */
package hr.telleza.android.widget.text;

import android.content.res.AssetManager;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

public final class TypefaceLoader {

    private static Map typefaceCache;

    public static void applyFont(TextView view, String fontName) {
        if (typefaceCache == null) {
            typefaceCache = new HashMap(10);
        }

        Typeface typeface = (Typeface) typefaceCache.get(fontName);
        if (typeface == null) {
            AssetManager assets = view.getContext().getAssets();
            try {
                // Failures are not cached, so a missing font is tried again on every call.
                typeface = Typeface.createFromAsset(assets, "fonts/" + fontName);
                if (typeface != null) {
                    typefaceCache.put(fontName, typeface);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (typeface != null) {
            view.setTypeface(typeface);
            view.setPaintFlags(view.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
        }
    }

}
