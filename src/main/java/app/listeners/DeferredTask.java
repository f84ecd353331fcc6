/*
 * Runnable that carries one of two deferred jobs, chosen by kind, with an owner activity and two
 * loosely typed arguments that run() casts back. Kind 0 posts the purchase activity's device id to
 * a given URL and pings a Handler. Any other kind closes the splash screen: it fills in missing
 * uid and store preferences, fires a POST reporting device and purchase state when online, may
 * open the chapter database, then starts the main screen. Both paths read lateinit fields of the
 * activity and throw UninitializedPropertyAccessException if one is unset.
 */
package app.listeners;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.util.Base64;

import app.menu.ChapterDatabase;
import app.menu.MainMenuHelper;
import app.model.PreferencesStore;

import androidx.appcompat.app.AppCompatActivity;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref.BooleanRef;
import kotlin.jvm.internal.Ref.ObjectRef;

import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.Request;

import kotlin.text.Charsets;

import java.io.Serializable;
import java.net.URLEncoder;
import java.nio.charset.Charset;

import org.json.JSONObject;

import dalderel.com.question.activities.BuyActivity;
import dalderel.com.question.activities.SplashActivity;
import dalderel.com.question6.R;

public final class DeferredTask implements Runnable {
    /**
     * 0 selects the purchase path; every other value selects the splash path.
     */
    public final int kind;
    public final AppCompatActivity owner;
    /**
     * Splash path: a BooleanRef whose element says whether the database was downloaded; purchase
     * path: the Handler to notify.
     */
    public final Object extra;
    /**
     * Splash path: an ObjectRef holding the Intent to start; purchase path: the request URL
     * String. If kind and these types don't match, run() fails with ClassCastException.
     */
    public final Serializable payload;

    @Override
    public final void run() {
        try {
            // kind 0 matches case 0, which falls out of the switch to the purchase code after it;
            // all other values run the default block, which returns.
            switch (this.kind) {
                default: {
                    SplashActivity splashActivity = (SplashActivity) this.owner;
                    BooleanRef downloadState = (BooleanRef) this.extra;
                    ObjectRef mainIntentHolder = (ObjectRef) this.payload;
                    Intrinsics.checkNotNullParameter(splashActivity, "this$0");
                    Intrinsics.checkNotNullParameter(downloadState, "$downloadDb");
                    Intrinsics.checkNotNullParameter(mainIntentHolder, "$mainIntent");
                    PreferencesStore userModel = splashActivity.userModel;
                    if (userModel == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("userModel");
                        throw null;
                    }
                    String uid = userModel.getUid();
                    Intrinsics.checkNotNull(uid);
                    // An empty uid is replaced by the device's androidId, written asynchronously
                    // with apply(); the request below reads androidId directly, not the stored
                    // uid.
                    if (uid.length() == 0) {
                        PreferencesStore userPreferenceModel = splashActivity.userModel;
                        if (userPreferenceModel == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("userModel");
                            throw null;
                        }
                        String androidId = splashActivity.androidId;
                        if (androidId == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("androidId");
                            throw null;
                        }
                        SharedPreferences.Editor editor = userPreferenceModel.userPrefs.edit();
                        editor.putString("uid", androidId);
                        editor.apply();
                    }
                    PreferencesStore storePreferenceModel = new PreferencesStore(splashActivity);
                    // With "google" as the default, only an explicitly stored empty string
                    // triggers the fallback, which stores the helper's current active store.
                    String activeStore = String.valueOf(storePreferenceModel.buyPrefs.getString("active_store", "google"));
                    if (activeStore.length() == 0) {
                        MainMenuHelper mainMenuHelper = splashActivity.commonMethods;
                        if (mainMenuHelper == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("commonMethods");
                            throw null;
                        }
                        SharedPreferences.Editor editor = storePreferenceModel.buyPrefs.edit();
                        editor.putString("active_store", mainMenuHelper.getActiveStore());
                        editor.apply();
                    }
                    MainMenuHelper mainMenuHelper = splashActivity.commonMethods;
                    if (mainMenuHelper == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("commonMethods");
                        throw null;
                    }
                    // Without a network the report is skipped, but the navigation below still
                    // happens.
                    if (mainMenuHelper.isNetworkAvailable()) {
                        JSONObject jSONObject = new JSONObject();
                        String androidId = splashActivity.androidId;
                        if (androidId == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("androidId");
                            throw null;
                        }
                        jSONObject.put("device_id", androidId);
                        MainMenuHelper mainMenuHelper2 = splashActivity.commonMethods;
                        if (mainMenuHelper2 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("commonMethods");
                            throw null;
                        }
                        // The device name is URL-encoded because it goes into a query string; the
                        // other parameters are appended as they are.
                        String deviceName = URLEncoder.encode(MainMenuHelper.getDeviceName(), "utf-8");
                        Context context = mainMenuHelper2.activity.getApplicationContext();
                        Intrinsics.checkNotNullExpressionValue(context, "activity.applicationContext");
                        PreferencesStore storePreferenceModel2 = new PreferencesStore(context);
                        Charset charset = Charsets.UTF_8;
                        // The base address is kept Base64-encoded in appVersionEndpoint and is
                        // decoded with Charsets.UTF_8 before use.
                        String baseUrl = new String(Base64.decode(mainMenuHelper2.appVersionEndpoint, Base64.DEFAULT), charset);
                        // The query carries the device name, the helper's store, the SDK level,
                        // the purchase status, the stored db_version (1 if absent) and fcm_token
                        // (empty if absent); e.g. SDK 30 with no stored version gives
                        // "...&android=30&...&db_version=1&...".
                        String url = baseUrl + "69/2?device_name=" + deviceName + "&store=" + mainMenuHelper2.getActiveStore() + "&android=" + Build.VERSION.SDK_INT + "&real_store=google&is_buyer=" + storePreferenceModel2.isStatusValid() + "&db_version=" + storePreferenceModel2.buyPrefs.getInt("db_version", 1) + "&token=" + storePreferenceModel2.buyPrefs.getString("fcm_token", "");
                        // The success handler gets the store preferences built above;
                        // AlertCallbacks(1) takes case 1 in onErrorResponse, which returns without
                        // logging.
                        ApiResponseHandler apiResponseHandler = new ApiResponseHandler(1, splashActivity, storePreferenceModel);
                        AlertCallbacks dialogButtonListener = new AlertCallbacks(1);
                        JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.POST, url, jSONObject, apiResponseHandler, dialogButtonListener);
                        MainMenuHelper mainMenuHelper4 = splashActivity.commonMethods;
                        if (mainMenuHelper4 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("commonMethods");
                            throw null;
                        }
                        // The request is only queued; the activity finishes below without waiting,
                        // so replies reach their handlers after navigation.
                        mainMenuHelper4.enqueueVolleyRequest(jsonRequest);
                    }
                    // If the database was not flagged as downloaded, a ChapterDatabase is created
                    // and chapter 0 is read before the main screen starts.
                    if (!downloadState.element) {
                        ChapterDatabase chapterDatabase = new ChapterDatabase(splashActivity);
                        chapterDatabase.getChapter(0);
                    }
                    // The main screen starts first, then the splash activity finishes, and the
                    // transition is set last so the new screen slides in from the right.
                    splashActivity.startActivity((Intent) mainIntentHolder.element);
                    splashActivity.finish();
                    splashActivity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    return;
                }
                case 0:
            }
            BuyActivity buyActivity = (BuyActivity) this.owner;
            Handler handler = (Handler) this.extra;
            String string = (String) this.payload;
            Intrinsics.checkNotNullParameter(buyActivity, "this$0");
            Intrinsics.checkNotNullParameter(handler, "$mHandler");
            Intrinsics.checkNotNullParameter(string, "$url");
            JSONObject jSONObject = new JSONObject();
            String string10 = buyActivity.userIdText;
            if (string10 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("userIdText");
                throw null;
            }
            // The purchase activity's userIdText, not the splash androidId, is sent as device_id.
            jSONObject.put("device_id", string10);
            // Sends an empty message to the handler before the request is queued.
            handler.obtainMessage().sendToTarget();
            BuyPurchaseListener buyPurchaseListener = new BuyPurchaseListener(buyActivity);
            BuyQueryListener buyQueryListener2 = new BuyQueryListener(buyActivity);
            JSONObject jSONObject3 = jSONObject;
            String url = string;
            JSONObject jSONObject4 = jSONObject3;
            String string11 = url;
            // Method 1 is Request.Method.POST; BuyPurchaseListener receives the JSON reply and
            // BuyQueryListener the error.
            JsonObjectRequest inAppPurchaseRouter = new JsonObjectRequest(1, string11, jSONObject4, buyPurchaseListener, buyQueryListener2);
            MainMenuHelper commonMethods = buyActivity.commonMethods;
            if (commonMethods != null) {
                commonMethods.enqueueVolleyRequest(inAppPurchaseRouter);
                return;
            }
            Intrinsics.throwUninitializedPropertyAccessException("commonMethods");
            throw null;
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * The argument order differs from the fields: owner, extra and payload come first, and kind
     * comes last.
     */
    public DeferredTask(AppCompatActivity object, Object object2, Serializable serializable, int n) {
        this.kind = n;
        this.owner = object;
        this.extra = object2;
        this.payload = serializable;
    }

    // Rethrows checked exceptions from run() without wrapping them
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
