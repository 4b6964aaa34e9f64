/*
 * Builds a theme-based tint color list and applies it to a drawable for views that support an
 * indeterminate check state. tintIndeterminateDrawable calls createColorStateList, which reads the
 * muted and accent theme colors and the platform disabled alpha through the two attribute
 * resolvers, using fixed fallbacks when an attribute is unresolved.
 */
package app.widget.tint;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.StateSet;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

/**
 * Helper class for theme-tinting controls.
 */
public class TintHelper {
    /**
     * Scales only the alpha channel and keeps red, green and blue; for example, 0.25 on an opaque
     * color gives round(0.25 × 255) = 64.
     */
    public static int withAlpha(final int color, final float alpha) {
        return Color.argb(Math.round(alpha * Color.alpha(color)),
                Color.red(color), Color.green(color), Color.blue(color));
    }

    public static ColorStateList createColorStateList(final Context context) {
        final int[][] states;
        final int[] colors;
        // ColorStateList uses the first state set that matches, so the disabled state outranks
        // both checked states, and the wildcard must stay last as the default.
        states = new int[][]{new int[]{-android.R.attr.state_enabled}, new int[]{ThemeAttrIds.themeCheckedAttr},
                new int[]{android.R.attr.state_checked}, StateSet.WILD_CARD};
        final int mutedColor = resolveAttrColor(context, ThemeAttrIds.themeMutedAttr, Color.DKGRAY);
        final int accentColor = resolveAttrColor(context, ThemeAttrIds.themeAccentAttr, Color.CYAN);
        // Colors pair with the states by index, so only the checked state gets the accent color.
        colors = new int[]{
                withAlpha(mutedColor, resolveAttrFloat(context, android.R.attr.disabledAlpha, 0.25f)), mutedColor, accentColor, mutedColor
        };
        return new ColorStateList(states, colors);
    }


    public static int resolveAttrColor(final Context context, final int attr, final int fallback) {
        final TypedArray resolved;
        int col;
        resolved = context.getTheme().obtainStyledAttributes(new int[]{attr});
        // The finally block recycles the TypedArray even when getColor throws.
        try {
            col = resolved.getColor(0, fallback);
        } finally {
            resolved.recycle();
        }
        return col;
    }


    public static float resolveAttrFloat(final Context context, final int attr, final float fallback) {
        final TypedValue buf;
        buf = new TypedValue();
        // With resolveRefs set to true, references are followed; getFloat reads the resolved data
        // as a float.
        if (!context.getTheme().resolveAttribute(attr, buf, true))
            return fallback;
        return buf.getFloat();
    }

    public static Drawable tintIndeterminateDrawable(final View forView, final int drawableId) {
        final ColorStateList tint;
        final Drawable drawable;
        if (!(forView instanceof IndeterminateCheckable)) {
            throw new IllegalArgumentException("view must implement IndeterminateCheckable");
        }
        tint = createColorStateList(forView.getContext());
        // The tint is set on the wrapped drawable, and that wrapped drawable is what the method
        // returns.
        drawable = DrawableCompat.wrap(ContextCompat.getDrawable(forView.getContext(), drawableId));
        DrawableCompat.setTintList(drawable, tint);
        return drawable;
    }
}
