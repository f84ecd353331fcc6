package dalderel.com.question;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.provider.Settings;

import org.robolectric.RuntimeEnvironment;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.util.function.BooleanSupplier;

import app.model.PreferencesStore;
import dalderel.com.question.activities.SplashActivity;
import stubs.api.ApiServer;

/** Base of the app's Robolectric tests: the stand-in API server, the device id and the network. */
public abstract class Harness {
    public static final String DEVICE = "device-1";
    protected ApiServer server;
    protected Context app;

    @Before
    public void startServer() {
        app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE);
        server = new ApiServer().start();
        online(true);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Online: the active network has Wi-Fi transport; offline: it has none. */
    public void online(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        if (on) shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
    }

    /** Launches the app as its launcher does and waits for the version check's reply to be stored. */
    public Intent launchApp() {
        SplashActivity splash = launch(SplashActivity.class);
        Intent next = nextStarted(splash);
        waitUntil("the version check's reply", () -> app.getSharedPreferences("buy_shared_pref", 0).contains("price_label"));
        return next;
    }

    /** A bought user: the server marks the device paid and the app's own version check stores it. */
    public void becomePaidUser() {
        server.markPaid(DEVICE);
        launchApp();
        waitUntil("the paid status", () -> new PreferencesStore(app).isStatusValid() == 1);
    }

    /** Runs the main looper until the condition holds (Volley answers on its own threads). */
    public static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
    }

    public static <A extends Activity> A launch(Class<A> type, Intent intent) {
        ActivityController<A> controller = Robolectric.buildActivity(type, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    public <A extends Activity> A launch(Class<A> type) {
        return launch(type, new Intent(app, type));
    }

    /** The next activity the given one asked for, waiting for a background thread to ask. */
    public static Intent nextStarted(Activity activity) {
        Intent[] found = new Intent[1];
        waitUntil("an activity start", () -> (found[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return found[0];
    }
}
