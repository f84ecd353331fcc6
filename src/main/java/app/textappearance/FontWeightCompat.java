package app.textappearance;

import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Build;

import androidx.core.math.MathUtils;

public final class FontWeightCompat {

  /**
   * Applies the font weight adjustment set in the given {@link Configuration} to the font.
   *
   * <p>Returns null when no adjustment is set, there is no font, or the platform is below API 31.
   */
  public static Typeface applyWeightAdjustment(
      Configuration configuration, Typeface font) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
      if (configuration.fontWeightAdjustment
          != Configuration.FONT_WEIGHT_ADJUSTMENT_UNDEFINED
          && configuration.fontWeightAdjustment != 0 && font != null) {
        // Apply the given weight adjustment amount to the existing font.
        return Typeface.create(
            font,
            MathUtils.clamp(font.getWeight() + configuration.fontWeightAdjustment, 1, 1000),
            font.isItalic());
      }
    }
    return null;
  }
}
