/*
 * Abstract RecyclerView holder whose default bind ignores the position and calls bindContent,
 * which each subclass must supply.
 */
package app.ui.list;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

public abstract class BaseItemViewHolder extends RecyclerView.ViewHolder {
    public BaseItemViewHolder(View view) {
        super(view);
        Intrinsics.checkNotNull(view);
    }

    public abstract void bindContent();

    public void bind(int position) {
        bindContent();
    }
}
