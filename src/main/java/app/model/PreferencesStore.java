package app.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.nio.charset.Charset;

public final class PreferencesStore {
    public SharedPreferences buyPrefs;
    public SharedPreferences userPrefs;

    public PreferencesStore(Context context) {
        k6.c.e(context, "context");
        SharedPreferences buy = context.getSharedPreferences("buy_shared_pref", 0);
        k6.c.d(buy, "context.getSharedPrefere\u2026ME, Context.MODE_PRIVATE)");
        this.buyPrefs = buy;
        SharedPreferences user = context.getSharedPreferences("user_id_shared_pref", 0);
        k6.c.d(user, "context.getSharedPrefere\u2026ME, Context.MODE_PRIVATE)");
        this.userPrefs = user;
        SharedPreferences firstUserView = context.getSharedPreferences("first_user_view", 0);
        k6.c.d(firstUserView, "context.getSharedPrefere\u2026EW, Context.MODE_PRIVATE)");
        this.firstUserViewPrefs = firstUserView;
        SharedPreferences updateApp = context.getSharedPreferences("update_app", 0);
        k6.c.d(updateApp, "context.getSharedPrefere\u2026PP, Context.MODE_PRIVATE)");
        this.updatePrefs = updateApp;
        SharedPreferences dbUpdateApp = context.getSharedPreferences("db_update_app", 0);
        k6.c.d(dbUpdateApp, "context.getSharedPrefere\u2026PP, Context.MODE_PRIVATE)");
        this.dbUpdatePrefs = dbUpdateApp;
    }

    public int getMainPrice() {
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
        return userPrefs.getString("uid", "");
    }

    // The stored status is the user id, reversed and Base64 encoded.
    public final int isStatusValid() {
        String savedString = buyPrefs.getString("status", "");
        k6.c.b(savedString);
        if (savedString.length() == 0)
            return 0;
        Charset charset = q6.a_2.a;
        byte[] bytes = savedString.getBytes(charset);
        k6.c.d(bytes, "this as java.lang.String).getBytes(charset)");
        byte[] decoded = Base64.decode(bytes, 0);
        k6.c.d(decoded, "decode(userId.toByteArray(), Base64.DEFAULT)");
        String id = new String(decoded, charset);
        String current = new StringBuilder(id).reverse().toString();
        return k6.c.a(current, getUid()) ? 1 : 0;
    }

    public final boolean isFreeChapter(String chapterId) {
        k6.c.e(chapterId, "chapterId");
        String savedString = buyPrefs.getString("free_chapter", "");
        return q6.e_2.D(String.valueOf(savedString), toQuotedIdSql(chapterId), false, 6) >= 0;
    }

    public final boolean isFreePractice(String practiceId) {
        k6.c.e(practiceId, "practiceId");
        String savedString = buyPrefs.getString("free_practice", "");
        return q6.e_2.D(String.valueOf(savedString), toQuotedIdSql(practiceId), false, 6) >= 0;
    }

    public final int getTestCount() {
        return buyPrefs.getInt("test_count", 5);
    }

    public final void saveStatus(int status) {
        SharedPreferences.Editor editor = buyPrefs.edit();
        String userId = getUid();
        String reversedUserId = new StringBuilder(userId).reverse().toString();
        k6.c.d(reversedUserId, "StringBuilder(id).reverse().toString()");
        byte[] bytes = reversedUserId.getBytes(q6.a_2.a);
        k6.c.d(bytes, "this as java.lang.String).getBytes(charset)");
        String encodedId = Base64.encodeToString(bytes, 0);
        k6.c.d(encodedId, "encodeToString(userId.to\u2026eArray(), Base64.DEFAULT)");
        if (status == 1) {
            editor.putString("status", encodedId);
        } else {
            editor.putString("status", "");
        }
        editor.apply();
    }

    public final d6.b_2<String, String> getAdInfo() {
        String title = buyPrefs.getString("ad_label", "");
        String url = buyPrefs.getString("ad_url", "");
        return new d6.b_2<>(String.valueOf(title), String.valueOf(url));
    }

    public SharedPreferences firstUserViewPrefs;
    public SharedPreferences updatePrefs;

    public final void saveAppUpdateInfo(String message, String url, int version, String changeMessage, boolean isForce) {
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

    public static String toQuotedIdSql(String id) {
        int intId = Integer.parseInt(id);
        return "'" + intId + "',";
    }
}
