/*
 * Routes several unrelated callbacks through one object: a Volley response, a Volley error and a
 * SweetAlert button click. Only onResponse reads type, which picks a branch; target and extra are
 * then cast to the objects that branch needs, so the constructor arguments must match the callback
 * in use. Type 1 copies a status reply into the preferences held by PreferencesStore, and type 2
 * appends a page of video rows to the list adapter and manages its trailing loader row. Any other
 * type shows or hides a banner image. onClick opens the download screen from a saved update map,
 * and onErrorResponse closes a progress dialog and shows a toast.
 */
package app.listeners;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.menu.MainMenuHelper;
import app.model.PreferencesStore;
import app.model.VideoItem;
import app.ui.list.VideoAdapter;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bumptech.glide.Glide;
import com.example.android.trivialdrivesample.util.IabHelper;

import java.util.ArrayList;
import java.util.Map;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import dalderel.com.question.activities.DownloadActivity;
import dalderel.com.question.activities.MainActivity;
import dalderel.com.question.activities.SplashActivity;
import dalderel.com.question.activities.VideoListActivity;
import dalderel.com.question.activities.ViewActivity;
import dalderel.com.question6.R;

public final class ApiResponseHandler implements SweetAlertDialog.OnSweetClickListener, Response.Listener, Response.ErrorListener, IabHelper.QueryInventoryFinishedListener {
    /**
     * Selects the onResponse branch: 1 for the splash status reply, 2 for a page of videos, any
     * other value for the banner reply. onClick and onErrorResponse never read it.
     */
    public final int type;
    /**
     * Cast per callback to SplashActivity (type 1), VideoListActivity (type 2), ImageView (other
     * types), MainActivity in onClick, or ViewActivity in onErrorResponse. A mismatched object
     * fails with ClassCastException at the cast.
     */
    public final Object target;
    /**
     * Cast per callback, in the same order as target, to PreferencesStore, the ArrayList of
     * VideoItem, a Context, the update Map, or an AppCompatActivity.
     */
    public final Object extra;

    /**
     * Any exception a branch does not catch itself, checked JSONException included, reaches the
     * outer catch and is rethrown unchecked to the caller rather than being swallowed.
     */
    @Override
    public final void onResponse(Object result) {
        try {
            switch (type) {
                case 1:
                    SplashActivity splashActivity = (SplashActivity) this.target;
                    PreferencesStore preferencesStore = (PreferencesStore) this.extra;
                    JSONObject response = (JSONObject) result;
                    Intrinsics.checkNotNullParameter(splashActivity, "this$0");
                    Intrinsics.checkNotNullParameter(preferencesStore, "$userModel");
                    Intrinsics.checkNotNullParameter(response, "response");
                    // Fields are read in the order below, and each getString, getInt or getBoolean
                    // throws JSONException on a missing key. The catch then skips every later
                    // field, while writes already applied stay saved.
                    try {
                        // Example: a local status of 0 with buy_status 1 saves 1 and, only when
                        // iconFontsInstalled is set, opens the book screen. A local status of 1
                        // with buy_status 0 saves 0. Matching values leave the status untouched.
                        if (preferencesStore.isStatusValid() == 0 && response.getInt("buy_status") == 1) {
                            preferencesStore.saveStatus(1);
                            if (splashActivity.iconFontsInstalled) {
                                MainMenuHelper mainMenuHelper = splashActivity.commonMethods;
                                // commonMethods is a late-initialised property; reading it before
                                // it is set throws UninitializedPropertyAccessException instead of
                                // opening the screen.
                                if (mainMenuHelper == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("commonMethods");
                                    throw null;
                                }
                                mainMenuHelper.openBookActivity();
                            }
                        } else {
                            if (preferencesStore.isStatusValid() == 1 && response.getInt("buy_status") == 0) {
                                preferencesStore.saveStatus(0);
                            }
                        }
                        // The stored label, read with an empty-string default, is rewritten only
                        // when it differs from the server value, so an unchanged reply costs no
                        // preference write.
                        if (!Intrinsics.areEqual(String.valueOf(preferencesStore.buyPrefs.getString("price_label", "")), response.getString("price_label"))) {
                            String priceLabel = response.getString("price_label");
                            Intrinsics.checkNotNullExpressionValue(priceLabel, "response.getString(\"price_label\")");
                            SharedPreferences.Editor editor = preferencesStore.buyPrefs.edit();
                            editor.putString("price_label", priceLabel);
                            editor.apply();
                        }
                        if (preferencesStore.getMainPrice() != response.getInt("main_price")) {
                            preferencesStore.setMainPrice(response.getInt("main_price"));
                        }
                        if (!Intrinsics.areEqual(String.valueOf(preferencesStore.buyPrefs.getString("off_price_label", "")), response.getString("off_price_label"))) {
                            String offPriceLabel = response.getString("off_price_label");
                            Intrinsics.checkNotNullExpressionValue(offPriceLabel, "response.getString(\"off_price_label\")");
                            SharedPreferences.Editor editor = preferencesStore.buyPrefs.edit();
                            editor.putString("off_price_label", offPriceLabel);
                            editor.apply();
                        }
                        // ref_code and ref_count are written only when the server sends a
                        // non-empty value; an empty value keeps whatever was saved before.
                        if (!(response.getString("ref_code") == null || response.getString("ref_code").length() == 0)) {
                            String refCode = response.getString("ref_code");
                            Intrinsics.checkNotNullExpressionValue(refCode, "response.getString(\"ref_code\")");
                            SharedPreferences.Editor editor = preferencesStore.buyPrefs.edit();
                            editor.putString("ref_code", refCode);
                            editor.apply();
                        }
                        if (!(response.getString("ref_count") == null || response.getString("ref_count").length() == 0)) {
                            String refCount = response.getString("ref_count");
                            Intrinsics.checkNotNullExpressionValue(refCount, "response.getString(\"ref_count\")");
                            SharedPreferences.Editor editor = preferencesStore.buyPrefs.edit();
                            editor.putString("ref_count", refCount);
                            editor.apply();
                        }
                        if (response.getInt("ref_price") != preferencesStore.getRefPrice()) {
                            preferencesStore.setRefPrice(response.getInt("ref_price"));
                        }
                        // The ad label is compared with the first element of getAdInfo(). When it
                        // changes, label and ad_url are written in one edit, so the stored pair
                        // always comes from the same reply.
                        if (!Intrinsics.areEqual(response.getString("ad_label"), (String) preferencesStore.getAdInfo().getFirst())) {
                            String adLabel = response.getString("ad_label");
                            Intrinsics.checkNotNullExpressionValue(adLabel, "response.getString(\"ad_label\")");
                            String adUrl = response.getString("ad_url");
                            Intrinsics.checkNotNullExpressionValue(adUrl, "response.getString(\"ad_url\")");
                            SharedPreferences.Editor editor = preferencesStore.buyPrefs.edit();
                            editor.putString("ad_label", adLabel);
                            editor.putString("ad_url", adUrl);
                            editor.apply();
                        }
                        // An app update replaces message, link and force flag in updatePrefs. With
                        // no update, updatePrefs is cleared, which removes a notice saved by an
                        // earlier reply.
                        if (response.getBoolean("have_update")) {
                            String updateMessage = response.getString("update_message");
                            Intrinsics.checkNotNullExpressionValue(updateMessage, "response.getString(\"update_message\")");
                            String updateLink = response.getString("update_link");
                            Intrinsics.checkNotNullExpressionValue(updateLink, "response.getString(\"update_link\")");
                            boolean forceUpdate = response.getBoolean("force_update");
                            SharedPreferences.Editor editor = preferencesStore.updatePrefs.edit();
                            editor.putString("message", updateMessage);
                            editor.putString("link", updateLink);
                            editor.putBoolean("force", forceUpdate);
                            editor.apply();
                        } else {
                            SharedPreferences.Editor editor = preferencesStore.updatePrefs.edit();
                            editor.clear();
                            editor.apply();
                        }
                        // Content-update details go through saveAppUpdateInfo; without an update,
                        // dbUpdatePrefs is cleared in the same way.
                        if (response.getBoolean("db_have_update")) {
                            String dbUpdateMessage = response.getString("db_update_message");
                            Intrinsics.checkNotNullExpressionValue(dbUpdateMessage, "response.getString(\"db_update_message\")");
                            String dbUpdateLink = response.getString("db_update_link");
                            Intrinsics.checkNotNullExpressionValue(dbUpdateLink, "response.getString(\"db_update_link\")");
                            int dbVersion = response.getInt("db_version");
                            String dbChangeMessage = response.getString("db_change_message");
                            Intrinsics.checkNotNullExpressionValue(dbChangeMessage, "response.getString(\"db_change_message\")");
                            preferencesStore.saveAppUpdateInfo(dbUpdateMessage, dbUpdateLink, dbVersion, dbChangeMessage, response.getBoolean("db_force_update"));
                        } else {
                            SharedPreferences.Editor editor = preferencesStore.dbUpdatePrefs.edit();
                            editor.clear();
                            editor.apply();
                        }
                        // Saved as active_store, the value that CommonClickListener and
                        // DialogClickListener append to their support messages, with "google" as
                        // the default.
                        if (!(response.getString("change_store") == null || response.getString("change_store").length() == 0)) {
                            String activeStore = response.getString("change_store");
                            Intrinsics.checkNotNullExpressionValue(activeStore, "response.getString(\"change_store\")");
                            SharedPreferences.Editor editor = preferencesStore.buyPrefs.edit();
                            editor.putString("active_store", activeStore);
                            editor.apply();
                        }
                        // The key is read as a string only to check that it is non-empty;
                        // getBoolean then parses it and throws JSONException for anything other
                        // than a boolean or the text true/false.
                        if (!(response.getString("have_mobile_number") == null || response.getString("have_mobile_number").length() == 0)) {
                            boolean hasMobileNumber = response.getBoolean("have_mobile_number");
                            SharedPreferences.Editor editor = preferencesStore.buyPrefs.edit();
                            editor.putBoolean("is_register", hasMobileNumber);
                            editor.apply();
                        }
                        if (!(response.getString("allow_screen") == null || response.getString("allow_screen").length() == 0)) {
                            boolean allowScreen = response.getBoolean("allow_screen");
                            SharedPreferences.Editor editor = preferencesStore.buyPrefs.edit();
                            editor.putBoolean("allow_screen", allowScreen);
                            editor.apply();
                        }
                        // The site is stored only while none is saved: the first non-empty value
                        // wins. Example: with "" stored, a reply carrying a site saves it, and
                        // later replies with a different site change nothing.
                        if (!(response.getString("site") == null || response.getString("site").length() == 0)) {
                            String savedSite = String.valueOf(preferencesStore.buyPrefs.getString("site", ""));
                            if (savedSite.length() == 0) {
                                String site = response.getString("site");
                                Intrinsics.checkNotNullExpressionValue(site, "response.getString(\"site\")");
                                SharedPreferences.Editor editor = preferencesStore.buyPrefs.edit();
                                editor.putString("site", site);
                                editor.apply();
                            }
                        }
                    } catch (JSONException jsonException) {
                        jsonException.printStackTrace();
                    }
                    return;
                case 2:
                    // Unlike type 1, this branch has no inner catch, so a missing key throws out
                    // of onResponse through rethrowUnchecked.
                    VideoListActivity videoListActivity = (VideoListActivity) this.target;
                    ArrayList<VideoItem> arrayList = (ArrayList) this.extra;
                    JSONObject listResponse = (JSONObject) result;
                    int videoListValue = VideoListActivity.defaultChapterId;
                    Intrinsics.checkNotNullParameter(videoListActivity, "this$0");
                    Intrinsics.checkNotNullParameter(arrayList, "$items");
                    Intrinsics.checkNotNullParameter(listResponse, "response");
                    if (listResponse.getInt("status") == 1) {
                        // On page 1 the full-screen progress bar is hidden; later pages show
                        // progress through the adapter's placeholder row instead.
                        if (videoListActivity.currentPage == 1) {
                            View view = videoListActivity.progressBar;
                            if (view != null) {
                                view.setVisibility(View.GONE);
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("progressBar");
                                throw null;
                            }
                        }
                        JSONObject data = listResponse.getJSONObject("data");
                        // last_page is kept as pageSize and compared with currentPage further down
                        // to decide whether another page follows.
                        videoListActivity.pageSize = data.getInt("last_page");
                        JSONArray rows = data.getJSONArray("data");
                        int length = rows.length();
                        // An empty first page swaps the list for the cardEmpty view. An empty
                        // later page changes no visibility.
                        if (length <= 0 && videoListActivity.currentPage == 1) {
                            View emptyView = videoListActivity.recyclerView;
                            if (emptyView == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("recyclerView");
                                throw null;
                            }
                            emptyView.setVisibility(View.GONE);
                            videoListActivity.findViewById(R.id.cardEmpty).setVisibility(View.VISIBLE);
                        }
                        // The loop covers indexes 0 to lastIndex inclusive; for zero rows
                        // lastIndex is -1 and the loop is skipped. Each row's title, url, teacher,
                        // duration and free are copied into a new VideoItem appended to the extra
                        // list.
                        int lastIndex = length - 1;
                        if (0 <= lastIndex) {
                            int index = 0;
                            while (true) {
                                JSONObject row = rows.getJSONObject(index);
                                VideoItem videoItem = new VideoItem(0);
                                row.getInt("id");
                                String title = row.getString("title");
                                Intrinsics.checkNotNullExpressionValue(title, "row.getString(\"title\")");
                                videoItem.title = title;
                                String url = row.getString("url");
                                Intrinsics.checkNotNullExpressionValue(url, "row.getString(\"url\")");
                                videoItem.url = url;
                                String teacher = row.getString("teacher");
                                Intrinsics.checkNotNullExpressionValue(teacher, "row.getString(\"teacher\")");
                                videoItem.teacher = teacher;
                                String duration = row.getString("duration");
                                Intrinsics.checkNotNullExpressionValue(duration, "row.getString(\"duration\")");
                                videoItem.duration = duration;
                                videoItem.free = row.getInt("free");
                                arrayList.add(videoItem);
                                if (index == lastIndex) {
                                    break;
                                }
                                index++;
                            }
                        }
                        // Drop the loading placeholder appended for the previous page
                        if (videoListActivity.currentPage != videoListActivity.firstPage) {
                            VideoAdapter videoAdapter = videoListActivity.adapter;
                            if (videoAdapter == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("adapter");
                                throw null;
                            }
                            videoAdapter.showLoader = false;
                            // size - 1 is the index of the last adapter element, where the
                            // placeholder was appended after the previous page's rows.
                            int size = videoAdapter.videos.size() - 1;
                            videoAdapter.videos.remove(size);
                            videoAdapter.notifyItemRemoved(size);
                        }
                        VideoAdapter videoAdapter2 = videoListActivity.adapter;
                        if (videoAdapter2 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("adapter");
                            throw null;
                        }
                        // Each item in the extra list is appended and announced on its own at the
                        // new last index. For example, an adapter holding 10 rows announces
                        // positions 10, 11 and so on.
                        for (VideoItem item : arrayList) {
                            Intrinsics.checkNotNullParameter(item, "response");
                            videoAdapter2.videos.add(item);
                            int insertedPosition = videoAdapter2.videos.size() - 1;
                            videoAdapter2.notifyItemInserted(insertedPosition);
                        }
                        SwipeRefreshLayout swipeRefreshLayout = videoListActivity.swipeRefresh;
                        if (swipeRefreshLayout == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("swipeRefresh");
                            throw null;
                        }
                        swipeRefreshLayout.setRefreshing(false);
                        // Example: page 2 with last_page 5 appends a placeholder VideoItem with
                        // showLoader set, so the list ends in a loader row. On page 5 no
                        // placeholder is added and isLoading is set to true instead.
                        if (videoListActivity.currentPage < videoListActivity.pageSize) {
                            VideoAdapter videoAdapter3 = videoListActivity.adapter;
                            if (videoAdapter3 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("adapter");
                                throw null;
                            }
                            videoAdapter3.showLoader = true;
                            VideoItem placeholder = new VideoItem(0);
                            videoAdapter3.videos.add(placeholder);
                            int loaderPosition = videoAdapter3.videos.size() - 1;
                            videoAdapter3.notifyItemInserted(loaderPosition);
                        } else {
                            videoListActivity.isLoading = true;
                        }
                        videoListActivity.isLoadingNextPage = false;
                    } else {
                        // A failed page stops the loaders, as an error reply does.
                        videoListActivity.progressBar.setVisibility(View.GONE);
                        videoListActivity.swipeRefresh.setRefreshing(false);
                    }
                    return;
                default:
                    // Banner branch: the raw response body is parsed here instead of by a JSON
                    // request.
                    ImageView imageView = (ImageView) this.target;
                    Context context = (Context) this.extra;
                    NetworkResponse networkResponse = (NetworkResponse) result;
                    Intrinsics.checkNotNull(networkResponse);
                    // The bytes are decoded as UTF-8 before parsing, so a non-UTF-8 body may not
                    // yield valid JSON.
                    byte[] bytes = networkResponse.data;
                    Intrinsics.checkNotNullExpressionValue(bytes, "response!!.data");
                    try {
                        JSONObject json = new JSONObject(new String(bytes, Charsets.UTF_8));
                        String image = json.getString("image");
                        String link = json.getString("url");
                        // An empty image string hides the view. Otherwise Glide loads the image
                        // URL into it, and a click listener is attached only when url is also
                        // non-empty.
                        if (!Intrinsics.areEqual(image, "")) {
                            imageView.setVisibility(View.VISIBLE);
                            Glide.with(context).load(image).into(imageView);
                            if (!Intrinsics.areEqual(link, "")) {
                                // Kind 0 of UrlClickListener opens the link with
                                // FLAG_ACTIVITY_NEW_TASK, which lets it start from a plain
                                // Context.
                                imageView.setOnClickListener(new UrlClickListener(0, context, link));
                            }
                        } else {
                            imageView.setVisibility(View.GONE);
                        }
                    } catch (JSONException jsonException) {
                        jsonException.printStackTrace();
                    }
                    return;
            }
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    /**
     * Dismisses the dialog, then opens DownloadActivity with the map's link, version and
     * change_message entries as extras. A missing link or change_message becomes the string "null"
     * through String.valueOf. version must be a Number, otherwise the cast or intValue() throws.
     */
    @Override
    public final void onClick(SweetAlertDialog sweetAlertDialog) {
        MainActivity mainActivity = (MainActivity) this.target;
        // A copy of the content-update prefs, which MainActivity clears right after showing the notice.
        Map<?, ?> sharedPreferences = (Map<?, ?>) this.extra;
        Intrinsics.checkNotNullParameter(mainActivity, "this$0");
        Intrinsics.checkNotNullParameter(sharedPreferences, "$updateInfo");
        Intrinsics.checkNotNullParameter(sweetAlertDialog, "sDialog");
        sweetAlertDialog.dismissWithAnimation();
        Intent intent = new Intent(mainActivity, DownloadActivity.class);
        intent.putExtra("update_link", String.valueOf(sharedPreferences.get("link")));
        intent.putExtra("db_version", ((Number) sharedPreferences.get("version")).intValue());
        intent.putExtra("change_message", String.valueOf(sharedPreferences.get("change_message")));
        mainActivity.startActivity(intent);
        // The transition has to follow startActivity directly to apply to this launch.
        mainActivity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * Stores the three values unchanged. Callers must pair type with the classes the chosen
     * callback casts target and extra to.
     */
    public ApiResponseHandler(int type, Object target, Object extra) {
        this.type = type;
        this.target = target;
        this.extra = extra;
    }

    /**
     * Logs the Volley message under the ViewActivity tag, dismisses the progress dialog and shows
     * a short toast on the given activity. If progressDialog was never set, it throws
     * UninitializedPropertyAccessException instead and no toast appears.
     */
    @Override
    public final void onErrorResponse(VolleyError error) {
        ViewActivity viewActivity = (ViewActivity) this.target;
        AppCompatActivity activity = (AppCompatActivity) this.extra;
        Intrinsics.checkNotNullParameter(viewActivity, "this$0");
        Intrinsics.checkNotNullParameter(activity, "$activity");
        Log.i("ViewActivity", "increaseAmount: " + error.getMessage());
        Dialog dialog = viewActivity.progressDialog;
        if (dialog != null) {
            dialog.dismiss();
            Toast.makeText(activity, "خطایی رخ داد!", Toast.LENGTH_SHORT).show();
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("progressDialog");
        throw null;
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast to T is erased, so the original Throwable is thrown unchanged. The
        // RuntimeException return type never returns; it only lets callers write throw
        // rethrowUnchecked(...) so the compiler sees the path end.
        throw (T) thrown;
    }
}
