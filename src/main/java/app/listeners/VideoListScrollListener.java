/*
 * Extends EndlessScrollListener with a VideoListActivity reference, passing the list's
 * LinearLayoutManager up to the parent constructor.
 */
package app.listeners;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.menu.EndlessScrollListener;

import dalderel.com.question.activities.VideoListActivity;

public final class VideoListScrollListener extends EndlessScrollListener {
    public final VideoListActivity activity;

    public VideoListScrollListener(LinearLayoutManager linearLayoutManager, VideoListActivity videoListActivity) {
        super(linearLayoutManager);
        this.activity = videoListActivity;
    }
}
