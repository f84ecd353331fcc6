/*
 * Starts loading the next page of a video list when a RecyclerView is scrolled to its end. Though
 * abstract, it reaches the activity through a cast to VideoListScrollListener, so any other
 * subclass throws ClassCastException here.
 */
package app.menu;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.listeners.VideoListScrollListener;
import dalderel.com.question.activities.VideoListActivity;

public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {

    public LinearLayoutManager layoutManager;

    public EndlessScrollListener(LinearLayoutManager linearLayoutManager) {
        this.layoutManager = linearLayoutManager;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.OnScrollListener
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Example: with 5 children shown, first visible 10 and 15 items, 5 + 10 reaches 15 and
        // loading starts; with 14 items it never does.
        int childCount = this.layoutManager.getChildCount();
        int itemCount = this.layoutManager.getItemCount();
        int firstVisible = this.layoutManager.findFirstVisibleItemPosition();
        VideoListActivity videoListActivity = ((VideoListScrollListener) this).activity;
        // Loads the next page once the end of a full page is reached.
        if (videoListActivity.isLoadingNextPage || videoListActivity.isLoading || childCount + firstVisible < itemCount || firstVisible < 0 || itemCount < 15) {
            return;
        }
        // The flag is set before loading, so further scroll events are ignored until it is
        // cleared.
        videoListActivity.isLoadingNextPage = true;
        videoListActivity.currentPage++;
        videoListActivity.loadVideos();
    }
}
