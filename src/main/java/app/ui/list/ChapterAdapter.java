/*
 * Lists StatusInfo chapters, each with a title, a second name and a lock icon whose state comes
 * from PreferencesStore. Some settings are captured once in the constructor, while isStatusValid,
 * getTestCount and isFreeChapter are queried again on every bind. Each row's holder forwards
 * clicks, with the row's adapter position, to the optional listener.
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

public final class ChapterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final List<StatusInfo> chapters;
    public final LayoutInflater inflater;
    /**
     * Created per adapter from the given context and read during each bind.
     */
    public PreferencesStore settings;
    public OnChapterClickListener listener;
    /**
     * Holds the isStatusValid result from construction; any non-zero value unlocks every row.
     */
    public int mode;
    /**
     * Visit count from construction, compared against the current test count on each bind.
     */
    public int threshold;

    public interface OnChapterClickListener {
        void onItemClick(int position);
    }

    public ChapterAdapter(Context context, ArrayList<StatusInfo> chapters, MainMenuHelper mainMenuHelper) {
        this.chapters = chapters;
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        Intrinsics.checkNotNullExpressionValue(layoutInflater, "from(context)");
        this.inflater = layoutInflater;
        Intrinsics.checkNotNull(context);
        this.settings = new PreferencesStore(context);
        // mode and threshold are read only once, here. Later changes in the store are not seen by
        // this adapter. The status checked in onBindViewHolder is read again on every bind.
        this.mode = this.settings.isStatusValid();
        this.threshold = this.settings.getVisitCount();
    }

    @Override
    public final int getItemCount() {
        return this.chapters.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup recyclerView, int viewType) {
        Intrinsics.checkNotNullParameter(recyclerView, "viewGroup");
        View view = this.inflater.inflate(R.layout._chapter_item, recyclerView, false);
        Intrinsics.checkNotNullExpressionValue(view, "view");
        return new ChapterViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ChapterViewHolder chapterViewHolder = (ChapterViewHolder) holder;
        StatusInfo chapter = this.chapters.get(position);
        chapterViewHolder.titleView.setText(chapter.name);
        chapterViewHolder.niceNameView.setText(chapter.nicName);
        // Only a status of 0 shows the lock icon; any other value hides it.
        if (this.settings.isStatusValid() == 0) {
            boolean locked = true;
            // A row is unlocked if mode is non-zero, the test count exceeds threshold, or the
            // chapter id, as a string, is marked free. Example: threshold 3 and test count 4 gives
            // 3 < 4, so the row is unlocked; with test count 3 it stays locked unless the chapter
            // is free.
            if (this.mode != 0 || this.threshold < this.settings.getTestCount() || this.settings.isFreeChapter(String.valueOf(chapter.id))) {
                locked = false;
            }
            // Both outcomes set an image, so a recycled holder's earlier lock image is replaced.
            chapterViewHolder.lockView.setImageResource(locked ? R.drawable.locked : R.drawable.unlocked);
            // Returning here skips the hiding step below.
            return;
        }
        // Invisible, not gone, so the icon keeps its space and rows stay aligned.
        chapterViewHolder.lockView.setVisibility(View.INVISIBLE);
    }

    public final class ChapterViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView titleView;
        public TextView niceNameView;
        public ImageView lockView;

        public ChapterViewHolder(View view) {
            super(view);
            // Lookups run once per holder, and binds reuse the stored views.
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
            OnChapterClickListener onChapterClickListener;
            Intrinsics.checkNotNullParameter(view, "view");
            // The field is copied to a local, and only that copy is called.
            if (ChapterAdapter.this.listener != null && (onChapterClickListener = ChapterAdapter.this.listener) != null) {
                // getAdapterPosition can be RecyclerView.NO_POSITION (-1) if the row was removed
                // before the click arrives.
                onChapterClickListener.onItemClick(getAdapterPosition());
            }
        }
    }
}
