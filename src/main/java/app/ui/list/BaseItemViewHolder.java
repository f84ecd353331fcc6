package app.ui.list;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseItemViewHolder extends RecyclerView.a0_2 {
    public BaseItemViewHolder(View view) {
        super(view);
        k6.c.b(view);
    }

    public abstract void bindContent();

    /**
     * The position is ignored here. Subclasses that need it override this method.
     */
    public void bind(int i) {
        bindContent();
    }
}
