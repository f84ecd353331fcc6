/*
 * Shows StatusInfo chapters in the same row layout as the chapter list, but every row gets one
 * fixed icon, with no lock check. Each holder looks up its views once when created; each bind then
 * sets the title, the second name and the icon. Each row's holder forwards clicks, with the row's
 * adapter position, to the optional listener field.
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
import app.model.StatusInfo;
import dalderel.com.question6.R;

import app.menu.MainMenuHelper;

public final class ChapterIconAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final List<StatusInfo> chapters;
    public final LayoutInflater inflater;
    public PreferencesStore settings;
    /**
     * May stay null; clicks are then dropped.
     */
    public OnChapterIconClickListener listener;

    public interface OnChapterIconClickListener {
        void onItemClick(int position);
    }

    public ChapterIconAdapter(Context context, ArrayList<StatusInfo> chapters, MainMenuHelper mainMenuHelper) {
        this.chapters = chapters;
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        Intrinsics.checkNotNullExpressionValue(layoutInflater, "from(context)");
        this.inflater = layoutInflater;
        Intrinsics.checkNotNull(context);
        this.settings = new PreferencesStore(context);
        this.settings.isStatusValid();
        this.settings.getVisitCount();
    }

    @Override
    public final int getItemCount() {
        return this.chapters.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup recyclerView, int viewType) {
        Intrinsics.checkNotNullParameter(recyclerView, "viewGroup");
        // Reuses the chapter row layout, so the view ids below must match those used by
        // ChapterAdapter.
        View view = this.inflater.inflate(R.layout._chapter_item, recyclerView, false);
        Intrinsics.checkNotNullExpressionValue(view, "view");
        return new ChapterIconViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ChapterIconViewHolder chapterIconViewHolder = (ChapterIconViewHolder) holder;
        StatusInfo chapter = this.chapters.get(position);
        chapterIconViewHolder.titleView.setText(chapter.name);
        chapterIconViewHolder.niceNameView.setText(chapter.nicName);
        // The icon does not depend on the chapter, and each bind sets it again, so a recycled row
        // never keeps a different image.
        chapterIconViewHolder.lockView.setImageResource(R.drawable.vicon);
    }

    public final class ChapterIconViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView titleView;
        public TextView niceNameView;
        public ImageView lockView;

        public ChapterIconViewHolder(View view) {
            super(view);
            // Lookups run once per holder; binds reuse these references.
            View rawTitleView = view.findViewById(R.id.chapter_name);
            Intrinsics.checkNotNullExpressionValue(rawTitleView, "itemView.findViewById(R.id.chapter_name)");
            this.titleView = (TextView) rawTitleView;
            View rawNiceNameView = view.findViewById(R.id.chapter_nice_name);
            Intrinsics.checkNotNullExpressionValue(rawNiceNameView, "itemView.findViewById(R.id.chapter_nice_name)");
            this.niceNameView = (TextView) rawNiceNameView;
            View rawLockView = view.findViewById(R.id.imgLock);
            Intrinsics.checkNotNullExpressionValue(rawLockView, "itemView.findViewById(R.id.imgLock)");
            this.lockView = (ImageView) rawLockView;
            view.setOnClickListener(this);
        }

        @Override
        public final void onClick(View view) {
            OnChapterIconClickListener onChapterIconClickListener;
            Intrinsics.checkNotNullParameter(view, "view");
            // The field is copied to a local, and that copy is called.
            if (ChapterIconAdapter.this.listener != null && (onChapterIconClickListener = ChapterIconAdapter.this.listener) != null) {
                // getAdapterPosition can be RecyclerView.NO_POSITION (-1) if the row was removed
                // before the click arrives.
                onChapterIconClickListener.onItemClick(getAdapterPosition());
            }
        }
    }
}
