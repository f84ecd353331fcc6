/*
 * Robolectric tests for three screens: the video chapter list, a chapter's paged video list and
 * the video player. Each test launches a screen and waits on the main looper or on a condition
 * before it reads views. It then checks which activity was started next and with which extras.
 * `launch`, `waitUntil`, `nextStarted`, `online`, `becomePaidUser` and `server` come from
 * `Harness`. `server.requests()` records one name per request, so counting `"videos"` or
 * `"banner"` entries shows how many page or ad fetches ran.
 */
package dalderel.com.question;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Collections;

import app.ui.list.VideoAdapter;
import cn.pedant.SweetAlert.SweetAlertDialog;
import dalderel.com.question.activities.BuyActivity;
import dalderel.com.question.activities.VideoChaptersActivity;
import dalderel.com.question.activities.VideoListActivity;
import dalderel.com.question.activities.ViewVideoActivity;
import dalderel.com.question6.R;

/** Video chapters, the paged video list and the player, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class VideoTest extends Harness {

    /**
     * Idling the main looper for 50 ms lets posted layout and adapter work run, so the returned
     * list already holds its bound items.
     */
    private RecyclerView list(Activity a, int id) {
        RecyclerView rv = a.findViewById(id);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return rv;
    }

    /**
     * Scrolling first matters because `findViewHolderForAdapterPosition` returns null for a
     * position that is not laid out, and the `.itemView` call would then throw.
     */
    private View row(RecyclerView rv, int pos) {
        rv.scrollToPosition(pos);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    /**
     * Returns the resource id the ImageView's drawable was built from, so it can be compared with
     * an `R.drawable` id; the view must hold a drawable that was set from a resource.
     */
    private int icon(View row, int id) {
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * The first page counts as handled once the progress bar turns GONE; callers then read the
     * adapter without waiting again.
     */
    private VideoListActivity videos(int chapter) {
        VideoListActivity a = launch(VideoListActivity.class, new Intent(app, VideoListActivity.class).putExtra("chapter_id", chapter));
        waitUntil("the first page", () -> a.progressBar.getVisibility() == View.GONE);
        return a;
    }

    /**
     * `setRefreshing(true)` does not call the listener, so the private `mListener` is read by
     * reflection and `onRefresh` is called as a user swipe would call it; this depends on that
     * field name.
     */
    private void refresh(SwipeRefreshLayout swipe) {
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
    }

    /**
     * Counts list-page fetches: with 15 videos and a loader row on screen after one fetch, this
     * returns 1.
     */
    private int videoRequests() {
        return Collections.frequency(server.requests(), "videos");
    }

    /** Chapters of book 0 with the video icon; offline a toast, online the chapter's video list. */
    @Test
    public void videoChapters() {
        VideoChaptersActivity a = launch(VideoChaptersActivity.class);
        RecyclerView rv = list(a, R.id.chapters_list);
        // Book 0 has three chapters; the second one, at position 1, maps to chapter 8.
        assertEquals(3, rv.getAdapter().getItemCount());
        View second = row(rv, 1);
        assertEquals("ویدیوهای علوم", ((TextView) second.findViewById(R.id.chapter_name)).getText().toString());
        assertEquals(R.drawable.vicon, icon(second, R.id.imgLock));
        // Offline, the click must show the toast and start nothing; going back online lets the
        // same row open the list.
        online(false);
        second.performClick();
        assertEquals(a.getString(R.string.for_show_video_have_online), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
        online(true);
        second.performClick();
        Intent next = nextStarted(a);
        assertEquals(VideoListActivity.class.getName(), next.getComponent().getClassName());
        // `getIntExtra` falls back to 0, so 8 proves the extra was really set.
        assertEquals(8, next.getIntExtra("chapter_id", 0));
    }

    /** A chapter's videos; a free one opens the player, a locked one the buy dialog. */
    @Test
    public void videoList() {
        VideoListActivity a = videos(8);
        RecyclerView rv = list(a, R.id.video_list);
        assertEquals("ویدیوهای علوم ", ((TextView) a.findViewById(R.id.txt_title)).getText().toString());
        assertEquals(4, rv.getAdapter().getItemCount());
        // View type 1 is a video row and 0 the loader, so a video in the last of four rows means
        // chapter 8 has no further page.
        assertEquals(1, rv.getAdapter().getItemViewType(3));
        row(rv, 0).performClick();
        Intent next = nextStarted(a);
        assertEquals(ViewVideoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("جلسه ۱: مواد و تغییرات", next.getStringExtra("title"));
        // The player receives the embed URL as the list built it, together with title, teacher and
        // duration extras.
        assertEquals("https://video.example.com/embed/s201?autoplay=0&t=0", next.getStringExtra("url"));
        assertEquals("خانم احمدی", next.getStringExtra("teacher"));
        assertEquals("11:00", next.getStringExtra("duration"));
        View locked = row(rv, 1);
        // Row 1 is a locked video for a free user, so its cover shows the lock, and a click opens
        // the buy dialog instead of the player.
        assertEquals(R.drawable.locked, icon(locked, R.id.img_cover));
        locked.performClick();
        SweetAlertDialog dialog = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(((TextView) dialog.findViewById(R.id.txt_message)).getText().toString().contains("نسخه کامل"));
        dialog.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        assertEquals(BuyActivity.class.getName(), nextStarted(a).getComponent().getClassName());
    }

    /** Labels, the iframe page with the escaped URL, the full-screen swap and the free user's ad. */
    @Test
    public void player() {
        // The URL holds `&` and double quotes so the test can check they are escaped inside the
        // iframe's attribute, as `&amp;` and `&quot;`.
        Intent i = new Intent(app, ViewVideoActivity.class).putExtra("title", "جلسه ۱").putExtra("url", "https://v.example.com/e?a=1&b=\"x\"")
                .putExtra("teacher", "استاد رضایی").putExtra("duration", "9:07");
        ViewVideoActivity a = launch(ViewVideoActivity.class, i);
        assertEquals("جلسه ۱", ((TextView) a.findViewById(R.id.txt_title)).getText().toString());
        assertEquals("مدرس: استاد رضایی", ((TextView) a.findViewById(R.id.txtTeacher)).getText().toString());
        assertEquals("مدت: 9:07", ((TextView) a.findViewById(R.id.txtDuration)).getText().toString());
        WebView web = a.findViewById(R.id.webView);
        // Reads the HTML of the most recent `loadDataWithBaseURL` call on the WebView.
        String page = shadowOf(web).getLastLoadDataWithBaseURL().data;
        assertTrue(page, page.contains("<iframe src=\"https://v.example.com/e?a=1&amp;b=&quot;x&quot;\""));
        WebChromeClient chrome = web.getWebChromeClient();
        ViewGroup parent = a.findViewById(R.id.parentVideo);
        View content = a.findViewById(R.id.nonVideoLayout), full = new View(a);
        // Showing a custom view must attach it to `parentVideo` and hide the normal layout; hiding
        // it must detach it and show the layout again. The callback is a no-op.
        chrome.onShowCustomView(full, () -> { });
        assertSame(parent, full.getParent());
        assertEquals(View.GONE, content.getVisibility());
        chrome.onHideCustomView();
        assertNull(full.getParent());
        assertEquals(View.VISIBLE, content.getVisibility());
        View ad = a.findViewById(R.id.adBanner);
        // A free user gets a banner: it must become visible and a `"banner"` request must be
        // logged.
        waitUntil("the ad banner", () -> ad.getVisibility() == View.VISIBLE);
        assertTrue(server.requests().contains("banner"));
    }

    /** Paging: loader row while pages remain, endless scroll loads page 2 once, then the loader goes. */
    @Test
    public void pagingAndRefresh() {
        VideoListActivity a = videos(7);
        RecyclerView rv = list(a, R.id.video_list);
        VideoAdapter ad = a.adapter;
        // Chapter 7 first returns 15 videos, plus a loader row at position 15 (type 0), for 16
        // items.
        assertEquals(16, ad.getItemCount());
        assertEquals(0, ad.getItemViewType(15));
        assertEquals(1, videoRequests());
        // Scrolling to the end, back 5 px and to the end again reaches the bottom twice. The count
        // of 2 below shows page 2 was fetched only once.
        rv.scrollBy(0, 100000);
        rv.scrollBy(0, -5);
        rv.scrollBy(0, 100000);
        // Page 2 adds three videos and removes the loader, giving 18 items with a video at
        // position 17.
        waitUntil("page 2", () -> ad.getItemCount() == 18);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(2, videoRequests());
        assertEquals("جلسه ۱۸: احتمال", ad.videos.get(17).title);
        assertEquals(1, ad.getItemViewType(17));
        // With no pages left, a further scroll to the end must not fetch again.
        rv.scrollBy(0, 100000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(2, videoRequests());
        SwipeRefreshLayout swipe = a.findViewById(R.id.swipeRefresh);
        // Set before refreshing so the later `isRefreshing()` check proves the reload cleared it.
        swipe.setRefreshing(true);
        refresh(swipe);
        // Refresh empties the adapter at once, before page 1 comes back.
        assertEquals(0, ad.getItemCount());
        waitUntil("page 1 again", () -> ad.getItemCount() == 16);
        assertEquals("جلسه ۱: عددنویسی", ad.videos.get(0).title);
        assertEquals(0, ad.getItemViewType(15));
        assertFalse(swipe.isRefreshing());
        // After a refresh, paging starts over, so page 2 loads again.
        rv.scrollBy(0, 100000);
        waitUntil("page 2 again", () -> ad.getItemCount() == 18);
    }

    /** An empty chapter shows the empty card, a missing extra too; a failed request stops spinner and loader. */
    @Test
    public void emptyAndError() {
        VideoListActivity a = videos(9);
        // Chapter 9 has no videos, so the empty card replaces the list.
        assertEquals(View.VISIBLE, a.findViewById(R.id.cardEmpty).getVisibility());
        assertEquals(View.GONE, a.recyclerView.getVisibility());
        // Without a `chapter_id` extra the screen still ends on the empty card.
        VideoListActivity none = launch(VideoListActivity.class);
        waitUntil("the empty card", () -> none.findViewById(R.id.cardEmpty).getVisibility() == View.VISIBLE);
        // With the server stopped, the refresh request fails; the spinner must still stop.
        server.stop();
        a.swipeRefresh.setRefreshing(true);
        refresh(a.swipeRefresh);
        waitUntil("the error stopping the spinner", () -> !a.swipeRefresh.isRefreshing());
        // A fresh list opened while the server is down holds zero items, not even a loader row.
        assertEquals(0, videos(7).adapter.getItemCount());
    }

    /** Lock rule: a bought user sees no locks, opens a locked video in the player and gets no ad there. */
    @Test
    public void boughtUserOpensLockedVideo() throws Exception {
        becomePaidUser();
        VideoListActivity a = videos(8);
        View locked = row(list(a, R.id.video_list), 1);
        // After buying, the same row that was locked at position 1 shows the video icon and opens
        // the player.
        assertEquals(R.drawable.vicon, icon(locked, R.id.img_cover));
        locked.performClick();
        Intent next = nextStarted(a);
        assertEquals(ViewVideoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("جلسه ۲: انرژی و سوخت", next.getStringExtra("title"));
        waitUntil("the list's banner", () -> server.requests().contains("banner"));
        // The list screen has already requested its banner; the player must add no further banner
        // request for a paid user.
        int banners = Collections.frequency(server.requests(), "banner");
        launch(ViewVideoActivity.class, next);
        // A real-time wait gives any banner request from the player time to be logged before
        // counting.
        Thread.sleep(500);
        assertEquals(banners, Collections.frequency(server.requests(), "banner"));
    }
}
