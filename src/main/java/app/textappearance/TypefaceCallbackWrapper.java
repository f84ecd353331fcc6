package app.textappearance;

import android.graphics.Typeface;

import com.google.android.material.resources.TextAppearanceFontCallback;

public final class TypefaceCallbackWrapper extends TextAppearanceFontCallback {
    public final Typeface typeface;
    public final TypefaceConsumer callback;
    public boolean cancelled;

    /**
     * Passes the loaded typeface, or the given fallback typeface when loading fails, to the
     * consumer unless {@link #cancelled} is set. The {@code isFallback} argument of
     * {@link #onFontRetrieved(Typeface, boolean)} is ignored.
     */
    public TypefaceCallbackWrapper(TypefaceConsumer callback, Typeface typeface) {
        this.typeface = typeface;
        this.callback = callback;
    }

    @Override
    public void onFontRetrievalFailed(int reason) {
        if (!cancelled) {
            callback.accept(typeface);
        }
    }

    @Override
    public void onFontRetrieved(Typeface font, boolean isFallback) {
        if (!cancelled) {
            callback.accept(font);
        }
    }

    /** A void function that takes a Typeface arg. */
    public interface TypefaceConsumer {
        void accept(Typeface typeface);
    }
}
