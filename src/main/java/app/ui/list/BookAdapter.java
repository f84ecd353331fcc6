package app.ui.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.model.PlanInfo;
import dalderel.com.question6.R;

/**
 * Shows each book's name and a cover image loaded from the app's assets.
 */
public final class BookAdapter extends RecyclerView.e_2 {
    public final Context context;
    public final List<PlanInfo> books;
    public final LayoutInflater inflater;
    /**
     * Optional. Clicks are ignored while it is null.
     */
    public OnBookClickListener listener;

    public interface OnBookClickListener {
        void onItemClick(int i);
    }

    public BookAdapter(Context context, ArrayList<PlanInfo> books) {
        k6.c.e(context, "c");
        this.context = context;
        // The caller's list is kept by reference, not copied, so its later contents are what gets
        // bound.
        this.books = books;
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        k6.c.d(layoutInflater, "from(c)");
        this.inflater = layoutInflater;
    }

    @Override
    public final int a() {
        return this.books.size();
    }

    @Override
    public final RecyclerView.a0_2 e(RecyclerView recyclerView, int i) {
        k6.c.e(recyclerView, "viewGroup");
        View view = this.inflater.inflate(R.layout._book_item, recyclerView, false);
        k6.c.d(view, "view");
        return new BookViewHolder(view);
    }

    @Override
    public final void d(RecyclerView.a0_2 holder, int i) {
        BookViewHolder bookViewHolder = (BookViewHolder) holder;
        PlanInfo planInfo = this.books.get(i);
        bookViewHolder.nameView.setText(planInfo.name);
        com.bumptech.glide.b_2.c(this.context).b(this.context).m("file:///android_asset/books/" + planInfo.image).v(bookViewHolder.coverView);
    }

    public final class BookViewHolder extends RecyclerView.a0_2 implements View.OnClickListener {
        public TextView nameView;
        public ImageView coverView;

        public BookViewHolder(View view) {
            super(view);
            View rawNameView = view.findViewById(R.id.bookName);
            k6.c.d(rawNameView, "itemView.findViewById(R.id.bookName)");
            this.nameView = (TextView) rawNameView;
            View rawCoverView = view.findViewById(R.id.bookImage);
            k6.c.d(rawCoverView, "itemView.findViewById(R.id.bookImage)");
            this.coverView = (ImageView) rawCoverView;
            view.setOnClickListener(this);
        }

        @Override
        public final void onClick(View view) {
            k6.c.e(view, "view");
            // The listener is read at click time, so one set after the rows were bound still
            // receives clicks.
            OnBookClickListener onBookClickListener = BookAdapter.this.listener;
            if (onBookClickListener != null) {
                onBookClickListener.onItemClick(c());
            }
        }
    }
}
