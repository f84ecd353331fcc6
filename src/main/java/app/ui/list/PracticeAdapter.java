/*
 * Lists ProductInfo pages as rows with a label and one of three icons chosen from PreferencesStore
 * values. threshold is captured once in the constructor, while the status, test count and
 * free-practice check are read again on every bind. Each row's holder forwards clicks, with the
 * row's adapter position, to the optional listener.
 */
package app.ui.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

import app.model.PreferencesStore;
import app.model.ProductInfo;
import dalderel.com.question6.R;

import app.menu.MainMenuHelper;

public final class PracticeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final List<ProductInfo> pages;
    public final LayoutInflater inflater;
    public OnPracticeClickListener listener;
    public PreferencesStore settings;
    /**
     * Visit count read once at construction; later changes in the store are not seen here.
     */
    public int threshold;

    public interface OnPracticeClickListener {
        void onItemClick(int position);
    }

    public PracticeAdapter(Context context, ArrayList<ProductInfo> pages, MainMenuHelper mainMenuHelper) {
        this.pages = pages;
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        Intrinsics.checkNotNullExpressionValue(layoutInflater, "from(context)");
        this.inflater = layoutInflater;
        Intrinsics.checkNotNull(context);
        this.settings = new PreferencesStore(context);
        this.threshold = this.settings.getVisitCount();
    }

    @Override
    public final int getItemCount() {
        return this.pages.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup recyclerView, int viewType) {
        Intrinsics.checkNotNullParameter(recyclerView, "viewGroup");
        View view = this.inflater.inflate(R.layout._practice_item, recyclerView, false);
        Intrinsics.checkNotNullExpressionValue(view, "view");
        return new PracticeViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PracticeViewHolder practiceViewHolder = (PracticeViewHolder) holder;
        ProductInfo practice = this.pages.get(position);
        // The label is the name, a fixed word and the page number in parentheses; a name "X" on
        // page 12 shows as "X <word> (12)".
        practiceViewHolder.nameView.setText(practice.name + " صفحه (" + practice.pageNumber + ")");
        // A non-zero status shows the book icon for every row, whatever the counts or free list
        // say.
        if (this.settings.isStatusValid() != 0) {
            practiceViewHolder.iconView.setImageResource(R.drawable.book_icon);
        } else if (this.settings.isStatusValid() != 0 || this.threshold < this.settings.getTestCount() || this.settings.isFreePractice(String.valueOf(practice.id))) {
            practiceViewHolder.iconView.setImageResource(R.drawable.unlocked);
        } else {
            // Every branch sets an image, so a recycled holder never keeps the previous row's
            // icon.
            practiceViewHolder.iconView.setImageResource(R.drawable.locked);
        }
    }

    public final class PracticeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView nameView;
        public ImageView iconView;

        public PracticeViewHolder(View view) {
            super(view);
            // Lookups run once per holder, and binds reuse these views.
            View rawNameView = view.findViewById(R.id.practice_name);
            Intrinsics.checkNotNullExpressionValue(rawNameView, "itemView.findViewById(R.id.practice_name)");
            this.nameView = (TextView) rawNameView;
            View rawIconView = view.findViewById(R.id.practice_icon);
            Intrinsics.checkNotNullExpressionValue(rawIconView, "itemView.findViewById(R.id.practice_icon)");
            this.iconView = (ImageView) rawIconView;
            view.setOnClickListener(this);
        }

        @Override
        public final void onClick(View view) {
            OnPracticeClickListener onPracticeClickListener;
            Intrinsics.checkNotNullParameter(view, "view");
            // The field is copied to a local before the call, and that copy is called.
            if (PracticeAdapter.this.listener != null && (onPracticeClickListener = PracticeAdapter.this.listener) != null) {
                onPracticeClickListener.onItemClick(getAdapterPosition());
            }
        }
    }
}
