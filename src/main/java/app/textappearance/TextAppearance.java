/*
 * Holds text styling read once from a style resource and applies it to a TextPaint. The
 * constructor reads size, colors, style, font family, shadow and letter spacing. The font is
 * resolved lazily: getFont loads it synchronously, and requestFont loads it asynchronously when it
 * is not already cached. Whenever no font loads, createDefaultTypeface fills in a system typeface.
 * The font field and the fontResolved flag are shared state; once the flag is set, later requests
 * reuse the stored font instead of loading again. applyToPaint applies font, color and shadow
 * together.
 */
package app.textappearance;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextPaint;
import android.util.Log;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.provider.FontsContractCompat.FontRequestCallback;

import com.google.android.material.R;
import com.google.android.material.resources.TextAppearanceFontCallback;

public final class TextAppearance {
  public float textSize;
  public final String fontFamily;
  public final int fontFamilyIndex;
  public ColorStateList textColor;
  public final ColorStateList shadowColor;
  public final float shadowDx;
  public final float shadowDy;
  public final float shadowRadius;
  public final int textStyle;
  public final float letterSpacing;
  public final boolean hasLetterSpacing;
  /**
   * Set once a font attempt finishes, whether it succeeded or failed; getFont and requestFont then
   * return the stored font without loading again.
   */
  public boolean fontResolved = false;
  /**
   * Resource id of the font family, or 0 when the attribute is absent or holds no resource
   * reference; 0 means no font resource is ever loaded.
   */
  public final int fontId;
  public Typeface font;

  /**
   * Reads the text appearance attributes of the style {@code resId} with the theme of {@code
   * context}.
   */
  public TextAppearance(Context context, int resId) {
    TypedArray a = context.obtainStyledAttributes(resId, R.styleable.TextAppearance);
    textSize = a.getDimension(R.styleable.TextAppearance_android_textSize, 0);
    textColor = AttrResources.resolveColorStateList(context, a, R.styleable.TextAppearance_android_textColor);
    AttrResources.resolveColorStateList(context, a, R.styleable.TextAppearance_android_textColorHint);
    AttrResources.resolveColorStateList(context, a, R.styleable.TextAppearance_android_textColorLink);
    textStyle = a.getInt(R.styleable.TextAppearance_android_textStyle, Typeface.NORMAL);
    // Defaults to 1, which createDefaultTypeface maps to sans serif.
    fontFamilyIndex = a.getInt(R.styleable.TextAppearance_android_typeface, 1);
    // The app-namespace fontFamily attribute takes precedence over android:fontFamily when both
    // are set.
    int fontFamilyResourceId = a.hasValue(R.styleable.TextAppearance_fontFamily) ? R.styleable.TextAppearance_fontFamily : R.styleable.TextAppearance_android_fontFamily;
    fontId = a.getResourceId(fontFamilyResourceId, 0);
    fontFamily = a.getString(fontFamilyResourceId);

    a.getBoolean(R.styleable.TextAppearance_textAllCaps, false);

    shadowColor = AttrResources.resolveColorStateList(context, a, R.styleable.TextAppearance_android_shadowColor);
    shadowDx = a.getFloat(R.styleable.TextAppearance_android_shadowDx, 0);
    shadowDy = a.getFloat(R.styleable.TextAppearance_android_shadowDy, 0);
    shadowRadius = a.getFloat(R.styleable.TextAppearance_android_shadowRadius, 0);

    // Recycled only after every read from this array; letter spacing is read from a separate array
    // below.
    a.recycle();

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      TypedArray a2 = context.obtainStyledAttributes(resId, R.styleable.MaterialTextAppearance);
      // hasLetterSpacing tells an unset attribute apart from an explicit 0, so applyFontToPaint
      // leaves the paint's spacing alone when none was styled.
      hasLetterSpacing = a2.hasValue(R.styleable.MaterialTextAppearance_android_letterSpacing);
      letterSpacing = a2.getFloat(R.styleable.MaterialTextAppearance_android_letterSpacing, 0);
      a2.recycle();
    } else {
      hasLetterSpacing = false;
      letterSpacing = 0;
    }
  }

  /**
   * Returns the font for the given text appearance, or the fallback font.
   *
   * <p>This will load and cache the font if necessary.
   *
   * @param context used to load the font
   */
  public Typeface getFont(Context context) {
    // Returns the cached result, which may be the fallback typeface from an earlier failed load.
    if (fontResolved) {
      return font;
    }

    // A restricted context skips resource loading and goes straight to the fallback.
    if (!context.isRestricted()) {
      try {
        font = ResourcesCompat.getFont(context, fontId);
        if (font != null) {
          // Reapplies the style bits from textStyle to the loaded family.
          font = Typeface.create(font, textStyle);
        }
      } catch (UnsupportedOperationException e) {
        // Fall back to the default typeface below.
      } catch (Resources.NotFoundException e) {
        // Fall back to the default typeface below.
      } catch (Exception e) {
        Log.d("TextAppearance", "Error loading font " + fontFamily, e);
      }
    }

    // Fills font only if it is still null, so a loaded font is kept and a failed load ends with a
    // system typeface.
    createDefaultTypeface();

    fontResolved = true;
    return font;
  }

  /**
   * Loads the typeface, asynchronously if needed, and reports it to {@code callback}.
   *
   * @see #getFont(Context)
   */
  public void requestFont(Context context, final TextAppearanceFontCallback callback) {
    // A font already in the ResourcesCompat cache is loaded synchronously here, which also sets
    // fontResolved.
    if (hasFontResource(context)) {
      getFont(context);
    } else {
      // Even if we can't load a font, we'll still setup our fallback default typeface.
      createDefaultTypeface();
    }
    // With no font resource there is nothing to wait for, so the default typeface set above is
    // final.
    if (fontId == 0) {
      fontResolved = true;
    }

    // On this path the callback runs immediately with isFallback true, even when getFont returned
    // the loaded font.
    if (fontResolved) {
      callback.onFontRetrieved(font, true);
      return;
    }

    try {
      ResourcesCompat.FontCallback fontResultCallback = new ResourcesCompat.FontCallback() {
            @Override
            public void onFontRetrieved(Typeface typeface) {
              // The async result is styled and cached before the caller is told, so later getFont
              // calls return it.
              font = Typeface.create(typeface, textStyle);
              fontResolved = true;
              callback.onFontRetrieved(font, false);
            }

            @Override
            public void onFontRetrievalFailed(int reason) {
              // Marks resolution on failure too, so later calls keep the default typeface instead
              // of retrying.
              fontResolved = true;
              callback.onFontRetrievalFailed(reason);
            }
          };

      if (context.isRestricted()) {
        // A restricted context cannot read the resource, so the failure is reported through the
        // same callback as an async load failure.
        fontResultCallback.callbackFailAsync(FontRequestCallback.FAIL_REASON_SECURITY_VIOLATION, null);
      } else {
        // Passing no handler leaves the delivery thread to ResourcesCompat.
        ResourcesCompat.getFont(context, fontId, fontResultCallback, null);
      }
    } catch (Resources.NotFoundException e) {
      // The font resource is missing; report the failure so the fallback font is used.
      fontResolved = true;
      callback.onFontRetrievalFailed(FontRequestCallback.FAIL_REASON_FONT_NOT_FOUND);
    } catch (Exception e) {
      // Any other error is logged and reported as a load error; fontResolved is set so the
      // fallback stays in use.
      Log.d("TextAppearance", "Error loading font " + fontFamily, e);
      fontResolved = true;
      callback.onFontRetrievalFailed(FontRequestCallback.FAIL_REASON_FONT_LOAD_ERROR);
    }
  }

  /**
   * Applies a cached font at once. Otherwise it applies the default typeface now and requests the
   * font, passing a PaintUpdatingCallback built from this appearance, the context, the paint and
   * the caller's callback.
   */
  public void applyFont(
      final Context context,
      final TextPaint textPaint,
      final TextAppearanceFontCallback callback) {
    if (hasFontResource(context)) {
      applyFontToPaint(context, textPaint, getFont(context));
    } else {
      // Even if we can't load a font, we'll still setup our fallback default typeface.
      createDefaultTypeface();
      applyFontToPaint(context, textPaint, font);
      requestFont(context, new PaintUpdatingCallback(this, context, textPaint, callback));
    }
  }

  /**
   * Applies {@code typeface}, adjusted for the configured font weight, and the style information
   * to {@code textPaint}.
   */
  public void applyFontToPaint(
      Context context, TextPaint textPaint, Typeface typeface) {
    // A null result from the weight adjustment means the typeface is used unchanged.
    Typeface adjustedTypeface = FontWeightCompat.applyWeightAdjustment(context.getResources().getConfiguration(), typeface);
    if (adjustedTypeface != null) {
      typeface = adjustedTypeface;
    }
    textPaint.setTypeface(typeface);

    // Style bits that textStyle asks for but the typeface lacks are simulated. Example: textStyle
    // BOLD_ITALIC (3) with a BOLD typeface (1) gives fake = 3 & ~1 = 2, so only italic is faked,
    // with a skew of -0.25, and fake bold stays off.
    int fake = textStyle & ~typeface.getStyle();
    textPaint.setFakeBoldText((fake & Typeface.BOLD) != 0);
    textPaint.setTextSkewX((fake & Typeface.ITALIC) != 0 ? -0.25F : 0);
    textPaint.setTextSize(textSize);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      if (hasLetterSpacing) {
        textPaint.setLetterSpacing(letterSpacing);
      }
    }
  }

  public void createDefaultTypeface() {
    // The named family is tried first; only a null font is replaced, so a loaded font is never
    // overwritten.
    if (font == null && fontFamily != null) {
      font = Typeface.create(fontFamily, textStyle);
    }
    if (font == null) {
      // Map the typeface attribute to a system font family.
      switch (fontFamilyIndex) {
        case 1:
          font = Typeface.SANS_SERIF;
          break;
        case 2:
          font = Typeface.SERIF;
          break;
        case 3:
          font = Typeface.MONOSPACE;
          break;
        default:
          font = Typeface.DEFAULT;
      }
      font = Typeface.create(font, textStyle);
    }
  }

  /**
   * True only when fontId is set, the context is unrestricted and the font is already in the
   * ResourcesCompat cache; it never starts a load.
   */
  public boolean hasFontResource(Context context) {
    Typeface font;
    if (fontId != 0) {
      if (!context.isRestricted()) {
        font = ResourcesCompat.getCachedFont(context, fontId);
      } else {
        font = null;
      }
    } else {
      font = null;
    }
    return font != null;
  }

  /**
   * Applies {@link TextAppearance} font, text color, size, style and shadow information to {@code
   * textPaint}.
   */
  public void applyToPaint(
      Context context,
      TextPaint textPaint,
      TextAppearanceFontCallback callback) {
    // The font is applied first; the color and shadow below do not depend on it.
    applyFont(context, textPaint, callback);
    // The color is picked for the paint's drawableState, falling back to the list's default; with
    // no textColor the paint becomes black.
    textPaint.setColor(
        textColor != null
            ? textColor.getColorForState(textPaint.drawableState, textColor.getDefaultColor())
            : Color.BLACK);
    // With no shadowColor the shadow layer is transparent, so no shadow shows even with a nonzero
    // radius.
    textPaint.setShadowLayer(
        shadowRadius,
        shadowDx,
        shadowDy,
        shadowColor != null
            ? shadowColor.getColorForState(textPaint.drawableState, shadowColor.getDefaultColor())
            : Color.TRANSPARENT);
  }
}
