/*
 * Shows PlanInfo entries as rows with a name and a cover image loaded with Glide from the app's
 * assets. The list passed in is kept by reference, so getItemCount and each bind read it directly.
 * Each row's holder registers itself as its click listener and forwards the adapter position to
 * the listener field.
 */
package app.ui.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

import app.model.PlanInfo;
import dalderel.com.question6.R;

public final class BookAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Context context;
    public final List<PlanInfo> books;
    public final LayoutInflater inflater;
    /**
     * May stay null; clicks are then ignored.
     */
    public OnBookClickListener listener;

    public interface OnBookClickListener {
        void onItemClick(int position);
    }

    public BookAdapter(Context context, ArrayList<PlanInfo> books) {
        Intrinsics.checkNotNullParameter(context, "c");
        this.context = context;
        this.books = books;
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        Intrinsics.checkNotNullExpressionValue(layoutInflater, "from(c)");
        this.inflater = layoutInflater;
    }

    @Override
    public final int getItemCount() {
        return this.books.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup recyclerView, int viewType) {
        Intrinsics.checkNotNullParameter(recyclerView, "viewGroup");
        // attachToRoot is false because RecyclerView adds the row itself; passing the parent still
        // applies its layout params.
        View view = this.inflater.inflate(R.layout._book_item, recyclerView, false);
        Intrinsics.checkNotNullExpressionValue(view, "view");
        return new BookViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BookViewHolder bookViewHolder = (BookViewHolder) holder;
        PlanInfo book = this.books.get(position);
        bookViewHolder.nameView.setText(book.name);
        Glide.with(this.context).load("file:///android_asset/books/" + book.image).into(bookViewHolder.coverView);
    }

    public final class BookViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView nameView;
        public ImageView coverView;

        /**
         * View lookups happen once per holder, so each bind reuses these references instead of
         * searching the row again.
         */
        public BookViewHolder(View view) {
            super(view);
            View rawNameView = view.findViewById(R.id.bookName);
            Intrinsics.checkNotNullExpressionValue(rawNameView, "itemView.findViewById(R.id.bookName)");
            this.nameView = (TextView) rawNameView;
            View rawCoverView = view.findViewById(R.id.bookImage);
            Intrinsics.checkNotNullExpressionValue(rawCoverView, "itemView.findViewById(R.id.bookImage)");
            this.coverView = (ImageView) rawCoverView;
            view.setOnClickListener(this);
        }

        @Override
        public final void onClick(View view) {
            Intrinsics.checkNotNullParameter(view, "view");
            // The field is copied to a local so the null check and the call use the same
            // reference.
            OnBookClickListener onBookClickListener = BookAdapter.this.listener;
            if (onBookClickListener != null) {
                // getAdapterPosition can be RecyclerView.NO_POSITION (-1) if the item was removed
                // before the click is handled, and that value is passed on as is.
                onBookClickListener.onItemClick(getAdapterPosition());
            }
        }
    }
}
