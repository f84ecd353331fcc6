/*
 * Helpers for tinting drawables. applyTint returns null for a null drawable and the same drawable
 * when there is no colour list. Otherwise it returns a mutated DrawableCompat wrapper with the
 * tint mode set when one is given. createTintFilter builds a colour filter from the colour the
 * list maps to the drawable's current state.
 */
package tint;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;

import androidx.core.graphics.drawable.DrawableCompat;

public final class TintHelper {

    public static Drawable applyTint(Drawable drawable, ColorStateList colorStateList, PorterDuff.Mode mode) {
        // Computed before the null check; it only matters when there is no colour list.
        boolean preMarshmallow = Build.VERSION.SDK_INT < Build.VERSION_CODES.M;
        if (drawable == null) {
            return null;
        }
        if (colorStateList == null) {
            if (preMarshmallow) {
                // Before API 23, mutate() gives this drawable its own state, so later changes do
                // not reach others loaded from the same resource.
                drawable.mutate();
            }
            return drawable;
        }
        // Wrapping then mutating makes the tint mode apply only to this instance, and the wrapper,
        // not the original, is returned.
        Drawable mutate = DrawableCompat.wrap(drawable).mutate();
        if (mode != null) {
            DrawableCompat.setTintMode(mutate, mode);
        }
        return mutate;
    }

    public static PorterDuffColorFilter createTintFilter(Drawable drawable, ColorStateList colorStateList, PorterDuff.Mode mode) {
        if (colorStateList == null || mode == null) {
            return null;
        }
        // A state with no matching colour falls back to 0, a fully transparent colour.
        return new PorterDuffColorFilter(colorStateList.getColorForState(drawable.getState(), 0), mode);
    }
}
