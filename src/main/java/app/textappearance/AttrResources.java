/*
 * Resolves themed attribute values. For color state lists, read from a TypedArray or
 * TintTypedArray, and for drawables from a TypedArray, it first loads the referenced resource
 * through AppCompatResources and uses the array's own value only when that fails. It also reports
 * whether the user's font scale counts as large.
 */
package app.textappearance;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.TintTypedArray;

public final class AttrResources {
  /**
   * Resolves a color state list, preferring the referenced resource id over the value held by the
   * TypedArray.
   */
  public static ColorStateList resolveColorStateList(
      Context context, TypedArray attributes, int themeAttributeId) {
    if (attributes.hasValue(themeAttributeId)) {
      int resourceId = attributes.getResourceId(themeAttributeId, 0);
      // A resource id of 0 means the attribute holds an inline value, such as a literal color,
      // rather than a reference.
      if (resourceId != 0) {
        ColorStateList value = AppCompatResources.getColorStateList(context, resourceId);
        if (value != null) {
          return value;
        }
      }
    }

    return attributes.getColorStateList(themeAttributeId);
  }

  /**
   * Uses the same reference-first lookup as resolveColorStateList, for AppCompat's TintTypedArray
   * wrapper.
   */
  public static ColorStateList resolveColorStateListFromWrapper(
      Context context, TintTypedArray attrsContainer, int themeAttributeId) {
    if (attrsContainer.hasValue(themeAttributeId)) {
      int resourceId = attrsContainer.getResourceId(themeAttributeId, 0);
      if (resourceId != 0) {
        ColorStateList value = AppCompatResources.getColorStateList(context, resourceId);
        if (value != null) {
          return value;
        }
      }
    }

    return attrsContainer.getColorStateList(themeAttributeId);
  }

  /**
   * Falls back to the TypedArray's own drawable when the attribute is absent, holds no reference,
   * or AppCompatResources returns null.
   */
  public static Drawable resolveDrawable(
      Context context, TypedArray attributes, int themeAttributeId) {
    if (attributes.hasValue(themeAttributeId)) {
      int resourceId = attributes.getResourceId(themeAttributeId, 0);
      if (resourceId != 0) {
        Drawable value = AppCompatResources.getDrawable(context, resourceId);
        if (value != null) {
          return value;
        }
      }
    }

    return attributes.getDrawable(themeAttributeId);
  }

  /**
   * The threshold is inclusive: a fontScale of 1.3 returns true and 1.15 returns false.
   */
  public static boolean isLargeFontScale(Context context) {
    Resources resources = context.getResources();
    Configuration configuration = resources.getConfiguration();
    return configuration.fontScale >= LARGE_FONT_SCALE;
  }

  private static final float LARGE_FONT_SCALE = 1.3f;
}
