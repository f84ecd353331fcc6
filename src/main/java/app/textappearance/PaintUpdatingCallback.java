/*
 * Relays font-load results to another TextAppearanceFontCallback. When a font arrives, it first
 * applies it to the held TextPaint through the TextAppearance, so the paint stays in step with the
 * loaded font. Failures go straight through and leave the paint unchanged.
 */
package app.textappearance;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;

import com.google.android.material.resources.TextAppearanceFontCallback;

public final class PaintUpdatingCallback extends TextAppearanceFontCallback {
  public final TextAppearanceFontCallback callback;

  // Holds the TextAppearance so the paint can be updated once the font has been loaded.
  public final TextAppearance textAppearance;
  public final TextPaint paint;
  public final Context context;

  public PaintUpdatingCallback(
      TextAppearance textAppearance, Context context, TextPaint paint, TextAppearanceFontCallback callback) {
    this.textAppearance = textAppearance;
    this.context = context;
    this.paint = paint;
    this.callback = callback;
  }

  @Override
  public void onFontRetrievalFailed(int reason) {
    callback.onFontRetrievalFailed(reason);
  }

  @Override
  public void onFontRetrieved(Typeface typeface, boolean isFallback) {
    // The paint is updated before the wrapped callback runs, so that callback already sees the
    // paint with the new typeface.
    textAppearance.applyFontToPaint(context, paint, typeface);
    callback.onFontRetrieved(typeface, isFallback);
  }
}
