package app.textappearance;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;

public final class PaintUpdatingCallback extends androidx.activity.result.c {
  public final androidx.activity.result.c callback;

  // Holds the TextAppearance so the paint can be updated once the font has been loaded.
  public final TextAppearance textAppearance;
  public final TextPaint paint;
  public final Context context;

  public PaintUpdatingCallback(
      TextAppearance textAppearance, Context context, TextPaint paint, androidx.activity.result.c callback) {
    this.textAppearance = textAppearance;
    this.context = context;
    this.paint = paint;
    this.callback = callback;
  }

  @Override
  public void o(int reason) {
    callback.o(reason);
  }

  @Override
  public void p(Typeface typeface, boolean isFallback) {
    textAppearance.applyFontToPaint(context, paint, typeface);
    callback.p(typeface, isFallback);
  }
}
