/*
 * Lists VideoItem entries and can show a loading row in the place of the last entry. Each holder
 * extends BaseItemViewHolder and binds itself: the video holder overrides bind to read its item by
 * position, while the loading holder shows nothing. A status value read once at construction
 * decides, together with each item's free flag, whether the cover shows a lock.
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
import app.model.VideoItem;
import dalderel.com.question6.R;

import app.menu.MainMenuHelper;

public final class VideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final List<VideoItem> videos;
    public OnVideoClickListener listener;
    /**
     * When true, the last list entry is drawn as the loading row instead of as a video, because
     * getItemCount does not add an extra row.
     */
    public boolean showLoader;
    /**
     * isStatusValid result from construction; a non-zero value unlocks every video.
     */
    public int mode;

    public interface OnVideoClickListener {
        void onItemClick(int position);
    }

    @Override
    public final int getItemCount() {
        return this.videos.size();
    }

    // View type 0 is the loading row shown as the last item.
    @Override
    public final int getItemViewType(int position) {
        // Example: with 5 videos and showLoader set, position 4 is type 0 and positions 0 to 3 are
        // type 1.
        return (this.showLoader && position == this.videos.size() - 1) ? 0 : 1;
    }

    /**
     * Every holder made in onCreateViewHolder extends BaseItemViewHolder, so the cast holds. Each holder binds
     * itself.
     */
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((BaseItemViewHolder) holder).bind(position);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        BaseItemViewHolder holder;
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        // Type 0 gets the loading layout; any other type gets a video row.
        if (viewType == 0) {
            View loadingView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout._recycler_loading, viewGroup, false);
            holder = new LoadingViewHolder(loadingView);
        } else {
            View videoView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout._video_item, viewGroup, false);
            Intrinsics.checkNotNullExpressionValue(videoView, "from(parent.context).inf…ideo_item, parent, false)");
            holder = new VideoViewHolder(videoView);
        }
        return holder;
    }

    public VideoAdapter(Context context, ArrayList<VideoItem> videos, MainMenuHelper mainMenuHelper) {
        this.videos = videos;
        Intrinsics.checkNotNull(context);
        // The store is read only here, so later status changes are not seen until a new adapter is
        // built.
        this.mode = new PreferencesStore(context).isStatusValid();
    }

    public final class VideoViewHolder extends BaseItemViewHolder implements View.OnClickListener {
        public TextView titleView;
        public TextView durationView;
        public TextView teacherView;
        public ImageView coverView;

        public VideoViewHolder(View view) {
            super(view);
            View rawTitleView = view.findViewById(R.id.video_title);
            Intrinsics.checkNotNullExpressionValue(rawTitleView, "itemView.findViewById(R.id.video_title)");
            this.titleView = (TextView) rawTitleView;
            View rawDurationView = view.findViewById(R.id.video_duration);
            Intrinsics.checkNotNullExpressionValue(rawDurationView, "itemView.findViewById(R.id.video_duration)");
            this.durationView = (TextView) rawDurationView;
            View rawTeacherView = view.findViewById(R.id.video_teacher);
            Intrinsics.checkNotNullExpressionValue(rawTeacherView, "itemView.findViewById(R.id.video_teacher)");
            this.teacherView = (TextView) rawTeacherView;
            View rawCoverView = view.findViewById(R.id.img_cover);
            Intrinsics.checkNotNullExpressionValue(rawCoverView, "itemView.findViewById(R.id.img_cover)");
            this.coverView = (ImageView) rawCoverView;
            view.setOnClickListener(this);
        }

        @Override
        public final void bind(int position) {
            // Overriding bind means bindContent is not called for video rows; the position indexes
            // the backing list directly.
            VideoItem videoItem = VideoAdapter.this.videos.get(position);
            this.titleView.setText(videoItem.title);
            this.teacherView.setText(videoItem.teacher);
            this.durationView.setText(videoItem.duration);
            // The lock shows only when the item's free flag is 0 and mode is 0; free 0 with mode 1
            // shows vicon.
            this.coverView.setImageResource((videoItem.free == 0 && VideoAdapter.this.mode == 0) ? R.drawable.locked : R.drawable.vicon);
        }

        @Override
        public final void bindContent() {
        }

        @Override
        public final void onClick(View view) {
            Intrinsics.checkNotNullParameter(view, "view");
            OnVideoClickListener onVideoClickListener = VideoAdapter.this.listener;
            if (onVideoClickListener != null) {
                onVideoClickListener.onItemClick(getAdapterPosition());
            }
        }
    }

    /**
     * The loading row has no data; its inherited bind calls only the empty bindContent.
     */
    public final class LoadingViewHolder extends BaseItemViewHolder {
        public LoadingViewHolder(View view) {
            super(view);
        }

        @Override
        public final void bindContent() {
        }
    }
}
