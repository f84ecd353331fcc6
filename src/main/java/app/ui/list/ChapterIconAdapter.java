package app.ui.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.model.PreferencesStore;
import app.model.StatusInfo;
import dalderel.com.question6.R;

import app.menu.MainMenuHelper;

/**
 * Uses the chapter row layout but always shows the video icon, whatever the lock state.
 */
public final class ChapterIconAdapter extends RecyclerView.e_2 {
    public final List<StatusInfo> chapters;
    public final LayoutInflater inflater;
    public PreferencesStore settings;
    public OnChapterIconClickListener listener;

    public interface OnChapterIconClickListener {
        void onItemClick(int i);
    }

    public ChapterIconAdapter(Context context, ArrayList<StatusInfo> chapters, MainMenuHelper mainMenuHelper) {
        this.chapters = chapters;
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        k6.c.d(layoutInflater, "from(context)");
        this.inflater = layoutInflater;
        k6.c.b(context);
        this.settings = new PreferencesStore(context);
        this.settings.isStatusValid();
        this.settings.getVisitCount();
    }

    @Override
    public final int a() {
        return this.chapters.size();
    }

    @Override
    public final RecyclerView.a0_2 e(RecyclerView recyclerView, int i) {
        k6.c.e(recyclerView, "viewGroup");
        // This shares the chapter item layout, so the holder looks up the same view ids as
        // ChapterAdapter.
        View view = this.inflater.inflate(R.layout._chapter_item, recyclerView, false);
        k6.c.d(view, "view");
        return new ChapterIconViewHolder(view);
    }

    @Override
    public final void d(RecyclerView.a0_2 holder, int i) {
        ChapterIconViewHolder chapterIconViewHolder = (ChapterIconViewHolder) holder;
        StatusInfo statusInfo = this.chapters.get(i);
        chapterIconViewHolder.titleView.setText(statusInfo.name);
        chapterIconViewHolder.niceNameView.setText(statusInfo.niceName);
        // The icon is set on every bind, so a recycled row never shows an image from an earlier
        // item.
        chapterIconViewHolder.lockView.setImageResource(R.drawable.vicon);
    }

    public final class ChapterIconViewHolder extends RecyclerView.a0_2 implements View.OnClickListener {
        public TextView titleView;
        public TextView niceNameView;
        public ImageView lockView;

        /**
         * Each id must exist in the chapter item layout. Otherwise the checks after findViewById
         * fail as the holder is built.
         */
        public ChapterIconViewHolder(View view) {
            super(view);
            View rawTitleView = view.findViewById(R.id.chapter_name);
            k6.c.d(rawTitleView, "itemView.findViewById(R.id.chapter_name)");
            this.titleView = (TextView) rawTitleView;
            View rawNiceNameView = view.findViewById(R.id.chapter_nice_name);
            k6.c.d(rawNiceNameView, "itemView.findViewById(R.id.chapter_nice_name)");
            this.niceNameView = (TextView) rawNiceNameView;
            View rawLockView = view.findViewById(R.id.imgLock);
            k6.c.d(rawLockView, "itemView.findViewById(R.id.imgLock)");
            this.lockView = (ImageView) rawLockView;
            view.setOnClickListener(this);
        }

        @Override
        public final void onClick(View view) {
            OnChapterIconClickListener onChapterIconClickListener;
            k6.c.e(view, "view");
            // Clicks are ignored while no listener is set. The listener is read at click time, so
            // one set later still applies.
            if (ChapterIconAdapter.this.listener != null && (onChapterIconClickListener = ChapterIconAdapter.this.listener) != null) {
                onChapterIconClickListener.onItemClick(c());
            }
        }
    }
}
