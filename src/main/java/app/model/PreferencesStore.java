/*
 * Persists purchase, user and update data in five SharedPreferences files, all opened in private
 * mode by the constructor. Most state lives in buyPrefs: prices, the encoded status marker, free
 * chapter and practice id lists, visit and test counts, ad info and the screen-capture flag. The
 * user id comes from userPrefs and ties buyPrefs together, because saveStatus encodes it and
 * isStatusValid checks the stored marker against it. App update details go to dbUpdatePrefs. All
 * writes use apply(), so later reads in this process see the new value at once while the disk
 * write happens in the background.
 */
package app.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.nio.charset.Charset;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;

public final class PreferencesStore {
    public SharedPreferences buyPrefs;
    public SharedPreferences userPrefs;

    /**
     * Mode 0 is Context.MODE_PRIVATE. This sets all five preference fields, including those
     * declared further down the class, so every method can use them once construction finishes.
     */
    public PreferencesStore(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        SharedPreferences buy = context.getSharedPreferences("buy_shared_pref", 0);
        Intrinsics.checkNotNullExpressionValue(buy, "context.getSharedPrefere\u2026ME, Context.MODE_PRIVATE)");
        this.buyPrefs = buy;
        SharedPreferences user = context.getSharedPreferences("user_id_shared_pref", 0);
        Intrinsics.checkNotNullExpressionValue(user, "context.getSharedPrefere\u2026ME, Context.MODE_PRIVATE)");
        this.userPrefs = user;
        SharedPreferences firstUserView = context.getSharedPreferences("first_user_view", 0);
        Intrinsics.checkNotNullExpressionValue(firstUserView, "context.getSharedPrefere\u2026EW, Context.MODE_PRIVATE)");
        this.firstUserViewPrefs = firstUserView;
        SharedPreferences updateApp = context.getSharedPreferences("update_app", 0);
        Intrinsics.checkNotNullExpressionValue(updateApp, "context.getSharedPrefere\u2026PP, Context.MODE_PRIVATE)");
        this.updatePrefs = updateApp;
        SharedPreferences dbUpdateApp = context.getSharedPreferences("db_update_app", 0);
        Intrinsics.checkNotNullExpressionValue(dbUpdateApp, "context.getSharedPrefere\u2026PP, Context.MODE_PRIVATE)");
        this.dbUpdatePrefs = dbUpdateApp;
    }

    public int getMainPrice() {
        // getInt throws when "main_price" was saved as a String, so the catch parses that string
        // and rewrites it as an int. Example: stored "120" returns 120 and stores int 120, so the
        // next call takes the plain getInt path. A non-numeric string makes parseInt throw
        // NumberFormatException to the caller.
        try {
            return buyPrefs.getInt("main_price", 0);
        } catch (Exception e) {
            String s = buyPrefs.getString("main_price", "0");
            if (s != null) {
                int mainPrice = Integer.parseInt(s);
                setMainPrice(mainPrice);
                return mainPrice;
            }
            return 0;
        }
    }

    public int getRefPrice() {
        // Uses the same string-to-int migration as getMainPrice, here for "ref_price".
        try {
            return buyPrefs.getInt("ref_price", 0);
        } catch (Exception e) {
            String s = buyPrefs.getString("ref_price", "0");
            if (s != null) {
                int refPrice = Integer.parseInt(s);
                setRefPrice(refPrice);
                return refPrice;
            }
            return 0;
        }
    }

    public final void setMainPrice(int mainPrice) {
        SharedPreferences.Editor editor = buyPrefs.edit();
        editor.putInt("main_price", mainPrice);
        editor.apply();
    }

    public final void setRefPrice(int refPrice) {
        SharedPreferences.Editor editor = buyPrefs.edit();
        editor.putInt("ref_price", refPrice);
        editor.apply();
    }

    public final String getUid() {
        // Returns "" when no uid is stored; saveStatus and isStatusValid both build on this value.
        return userPrefs.getString("uid", "");
    }

    // The stored status is the user id, reversed and Base64 encoded.
    public final int isStatusValid() {
        // Returns 1 only when the decoded, re-reversed marker equals the current uid. Example:
        // with uid "abc", saveStatus stored Base64 of "cba", so decoding gives "cba", reversing
        // gives "abc", and the result is 1. A marker saved under a different uid gives 0.
        String savedString = buyPrefs.getString("status", "");
        Intrinsics.checkNotNull(savedString);
        // An empty marker means saveStatus cleared it or nothing was ever saved.
        if (savedString.length() == 0)
            return 0;
        Charset charset = Charsets.UTF_8;
        byte[] bytes = savedString.getBytes(charset);
        Intrinsics.checkNotNullExpressionValue(bytes, "this as java.lang.String).getBytes(charset)");
        byte[] decoded = Base64.decode(bytes, 0);
        Intrinsics.checkNotNullExpressionValue(decoded, "decode(userId.toByteArray(), Base64.DEFAULT)");
        String id = new String(decoded, charset);
        String current = new StringBuilder(id).reverse().toString();
        return Intrinsics.areEqual(current, getUid()) ? 1 : 0;
    }

    public final boolean isFreeChapter(String chapterId) {
        Intrinsics.checkNotNullParameter(chapterId, "chapterId");
        String savedString = buyPrefs.getString("free_chapter", "");
        // Looks for the quoted, comma-terminated item rather than the bare id, so "7" becomes
        // "'7'," and does not match inside "'17',". A chapterId that is not an integer makes
        // toQuotedIdSql throw NumberFormatException.
        return String.valueOf(savedString).indexOf(toQuotedIdSql(chapterId)) >= 0;
    }

    public final boolean isFreePractice(String practiceId) {
        Intrinsics.checkNotNullParameter(practiceId, "practiceId");
        String savedString = buyPrefs.getString("free_practice", "");
        // Matches the same way as isFreeChapter, against the "free_practice" list.
        return String.valueOf(savedString).indexOf(toQuotedIdSql(practiceId)) >= 0;
    }

    public final int getTestCount() {
        // Returns 5 when no count has been stored.
        return buyPrefs.getInt("test_count", 5);
    }

    public final void saveStatus(int status) {
        // The uid is always encoded, but the encoding is stored only for status 1; any other
        // status writes "", which isStatusValid reads as 0.
        SharedPreferences.Editor editor = buyPrefs.edit();
        String userId = getUid();
        String reversedUserId = new StringBuilder(userId).reverse().toString();
        Intrinsics.checkNotNullExpressionValue(reversedUserId, "StringBuilder(id).reverse().toString()");
        byte[] bytes = reversedUserId.getBytes(Charsets.UTF_8);
        Intrinsics.checkNotNullExpressionValue(bytes, "this as java.lang.String).getBytes(charset)");
        String encodedId = Base64.encodeToString(bytes, 0);
        Intrinsics.checkNotNullExpressionValue(encodedId, "encodeToString(userId.to\u2026eArray(), Base64.DEFAULT)");
        if (status == 1) {
            editor.putString("status", encodedId);
        } else {
            editor.putString("status", "");
        }
        editor.apply();
    }

    public final Pair<String, String> getAdInfo() {
        String title = buyPrefs.getString("ad_label", "");
        String url = buyPrefs.getString("ad_url", "");
        // Each part is "" when its key is missing.
        return new Pair<>(String.valueOf(title), String.valueOf(url));
    }

    public SharedPreferences firstUserViewPrefs;
    public SharedPreferences updatePrefs;

    public final void saveAppUpdateInfo(String message, String url, int version, String changeMessage, boolean isForce) {
        // Writes to dbUpdatePrefs under the keys message, link, force, version and change_message.
        SharedPreferences.Editor editor = dbUpdatePrefs.edit();
        editor.putString("message", message);
        editor.putString("link", url);
        editor.putBoolean("force", isForce);
        editor.putInt("version", version);
        editor.putString("change_message", changeMessage);
        editor.apply();
    }

    public SharedPreferences dbUpdatePrefs;

    public final int getVisitCount() {
        return buyPrefs.getInt("visit_count", 0);
    }

    public final void increaseVisitCount() {
        // Adds one to the current count, e.g. 0 becomes 1 on the first call.
        buyPrefs.edit().putInt("visit_count", getVisitCount() + 1).apply();
    }

    // The free lists are strings of toQuotedIdSql items that isFreeChapter/isFreePractice search.
    public final void addFreePractice(String id) {
        // The presence check keeps each id in the list once. Example: "" plus "3" gives "'3',",
        // and adding "12" then gives "'3','12',".
        if (!isFreePractice(id)) {
            buyPrefs.edit().putString("free_practice", getFreePractices() + toQuotedIdSql(id)).apply();
        }
    }

    public final void addFreeChapter(String id) {
        // Appends to the chapter list the same way addFreePractice does.
        if (!isFreeChapter(id)) {
            buyPrefs.edit().putString("free_chapter", getFreeChapters() + toQuotedIdSql(id)).apply();
        }
    }

    public final String getFreePractices() {
        // Gives "" when the list is missing, so appending starts from an empty list.
        return String.valueOf(buyPrefs.getString("free_practice", ""));
    }

    public final String getFreeChapters() {
        return String.valueOf(buyPrefs.getString("free_chapter", ""));
    }

    // Whether the server allows screen capture for bought users (stored by ApiResponseHandler).
    public final boolean getAllowScreen() {
        // Defaults to false when nothing is stored.
        return buyPrefs.getBoolean("allow_screen", false);
    }

    public static String toQuotedIdSql(String id) {
        // Parsing through int normalizes the id, so "007" and "7" both become "'7',". A
        // non-numeric id throws NumberFormatException.
        int intId = Integer.parseInt(id);
        return "'" + intId + "',";
    }
}
