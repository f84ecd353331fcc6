/*
 * Exercises the splash launch, main menu, navigation drawer and about-us screen under Robolectric
 * against the test API server, whose reply each test configures before launching. The helpers idle
 * the main looper and read the next started intent, so each click is followed by a check of the
 * link, target class or share text it produced. row finds a clickable row by its visible label,
 * and settle runs the drawer's close animation to its end. The tests read back the shared
 * preferences written from the version check's reply (buy_shared_pref, update_app, db_update_app,
 * user_id_shared_pref), both directly and through PreferencesStore.
 */
package dalderel.com.question;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import cn.pedant.SweetAlert.SweetAlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.List;

import app.menu.ImageLoadCallback;
import app.model.PreferencesStore;
import com.android.volley.NetworkResponse;
import dalderel.com.question.activities.*;
import dalderel.com.question6.R;
import stubs.api.ApiServer;

/** Launch, main menu, drawer and about us, against the stand-in API server. */
@RunWith(RobolectricTestRunner.class)
public class LaunchMenuTest extends Harness {
    /**
     * Mode 0 is MODE_PRIVATE.
     */
    private SharedPreferences prefs(String name) { return app.getSharedPreferences(name, 0); }

    /**
     * Idles first so that clicks which post their startActivity have run. Robolectric removes the
     * intent it returns, so two calls in a row see different intents, and the result is null when
     * nothing was started.
     */
    private static Intent started(Activity a) { shadowOf(Looper.getMainLooper()).idle(); return shadowOf(a).getNextStartedActivity(); }

    /**
     * String.valueOf turns an intent with no data into "null"; if nothing was started, getData
     * throws a NullPointerException.
     */
    private static String link(Activity a) { return String.valueOf(started(a).getData()); }

    private static String target(Activity a) { return started(a).getComponent().getClassName(); }

    /**
     * Share actions wrap the SEND intent in a chooser, so this asserts the chooser action and then
     * reads EXTRA_TEXT from the wrapped intent.
     */
    private static String shared(Activity a) {
        Intent chooser = started(a);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    /**
     * Idles after the click so the posted work and any startActivity run before the caller checks
     * them.
     */
    private static void click(View root, int id) { root.findViewById(id).performClick(); shadowOf(Looper.getMainLooper()).idle(); }

    /**
     * Depth-first search for a TextView whose text equals the label exactly; it returns the
     * TextView's parent, which the tests click. contentEquals compares against any CharSequence,
     * so styled text matches too. It returns null when nothing matches, so clicking a missing
     * label throws.
     */
    private static View row(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return (View) v.getParent();
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View found = row(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /**
     * Each pass steps the drawer's scroller and advances 16 ms of fake time; the loop ends when
     * the drawer is closed or after 100 frames (1.6 s), so a drawer that never closes fails the
     * assertion that follows.
     */
    private static void settle(DrawerLayout d) {
        for (int i = 0; i < 100 && d.isOpen(); i++) { d.computeScroll(); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16)); }
    }

    /**
     * The latest dialog of any type, or null if none has been shown.
     */
    private static Dialog dialog() { return ShadowDialog.getLatestDialog(); }

    /**
     * Opens the menu with the launch's intent, which updateNotices shows is a visit with no update
     * notice.
     */
    private MainActivity menu() { return launch(MainActivity.class, launchApp()); }

    /** Launch: uid stored once, every field of the version check's reply stored, the DB copied, the main menu started. */
    @Test
    public void launchStoresReplyAndOpensMainMenu() {
        // Sets every field of the version reply so the assertions below can find each one in
        // storage.
        server.setAd("کلاس", "https://ad.example"); server.setSite("https://site.example");
        server.setAllowScreen(true); server.setChangeStore("myket"); server.setAppUpdate(true, true); server.setDbUpdate(2);
        Intent next = launchApp();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // once_visit 1 marks the first launch; the second launch below carries no such extra.
        assertEquals(1, next.getIntExtra("once_visit", 0));
        assertEquals(DEVICE, prefs("user_id_shared_pref").getString("uid", ""));
        // The launch made exactly one request, the version check.
        assertEquals(List.of("version"), server.requests());
        // The DB file was copied into the app's files directory and is not empty.
        assertTrue(new File(app.getApplicationInfo().dataDir, "files/icon_fonts.ttf").length() > 0);
        SharedPreferences buy = prefs("buy_shared_pref"), up = prefs("update_app"), db = prefs("db_update_app");
        assertEquals("۴۹ هزار تومان", buy.getString("price_label", ""));
        assertEquals(49000, buy.getInt("main_price", 0));
        assertEquals("۶۹ هزار تومان", buy.getString("off_price_label", ""));
        assertEquals("کلاس", buy.getString("ad_label", ""));
        assertEquals("https://ad.example", buy.getString("ad_url", ""));
        assertEquals("myket", buy.getString("active_store", ""));
        assertFalse(buy.getBoolean("is_register", true));
        assertTrue(buy.getBoolean("allow_screen", false));
        assertEquals("https://site.example", buy.getString("site", ""));
        // 0 is the status that statusFollowsServer waits for after an unpaid reply.
        assertEquals(0, new PreferencesStore(app).isStatusValid());
        assertEquals("نسخه جدید برنامه منتشر شد.", up.getString("message", ""));
        assertEquals("https://example.com/app/question6-v3.apk", up.getString("link", ""));
        assertTrue(up.getBoolean("force", false));
        assertEquals("محتوای جدید آماده دریافت است.", db.getString("message", ""));
        assertEquals(server.dbUpdateLink(2), db.getString("link", ""));
        assertEquals(2, db.getInt("version", 0));
        assertTrue(db.getString("change_message", "").startsWith("فصل «نیرو»"));
        assertFalse(db.getBoolean("force", true));

        // A different ANDROID_ID on the second launch must not replace the uid stored on the
        // first, because the uid is stored once.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-2");
        server.setAd("کلاس ۲", "https://ad2.example"); server.setAppUpdate(false, false);
        next = launchApp();
        // The second reply arrives asynchronously, so the test waits until the new ad label is
        // stored.
        waitUntil("the second reply", () -> "کلاس ۲".equals(buy.getString("ad_label", "")));
        assertFalse(next.hasExtra("once_visit"));
        assertEquals(DEVICE, prefs("user_id_shared_pref").getString("uid", ""));
        // With the app update switched off, the stored link becomes empty.
        assertEquals("", up.getString("link", ""));
    }

    /** Network checks: offline the launch skips the version check but opens the menu; the free course shows a snackbar and stays. */
    @Test
    public void offlineLaunchAndCourse() {
        online(false);
        // Offline, the splash still starts MainActivity, and the request list stays empty.
        Intent next = nextStarted(launch(SplashActivity.class));
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity m = launch(MainActivity.class, next);
        // Offline, the books row starts nothing; instead a snackbar with the free_version_offline
        // text appears inside coordinator_layout, which row finds by its text.
        row(m.getWindow().getDecorView(), "حل تمرین کتاب‌ها").performClick();
        assertNull(started(m));
        assertNotNull(row(m.findViewById(R.id.coordinator_layout), app.getString(R.string.free_version_offline)));
        assertTrue(server.requests().isEmpty());
    }

    /** buy_status 1 (device marked paid) makes a bought user: no buy/support rows, no free toast; a later 0 makes it free. */
    @Test
    public void statusFollowsServer() {
        // An empty ad label and link hide the ad row, as the GONE check below shows.
        server.setAd("", "");
        becomePaidUser();
        MainActivity m = launch(MainActivity.class);
        // A paid user sees neither the full-access row nor the support row, and gets no
        // free-version toast.
        assertEquals(View.GONE, m.findViewById(R.id.full_access_item).getVisibility());
        assertEquals(View.GONE, m.findViewById(R.id.menu_support).getVisibility());
        assertEquals(View.GONE, m.findViewById(R.id.ad_item).getVisibility());
        assertFalse(ShadowToast.showedToast(app.getString(R.string.toast_free_version)));
        // A new server with its default reply replaces the one that marked the device as paid;
        // after the next launch the status has to return to 0.
        server.stop();
        server = new ApiServer().start();
        launchApp();
        waitUntil("the unpaid answer", () -> new PreferencesStore(app).isStatusValid() == 0);
    }

    /** Main menu, free user: channels, ad row opening its link, free toast, banner, course sends the visit report and opens the books. */
    @Test
    public void mainMenuFreeUser() {
        server.setAd("کلاس", "https://ad.example");
        MainActivity m = menu();
        assertEquals("کلاس", ((TextView) m.findViewById(R.id.txtAdItem)).getText().toString());
        // Clicking the ad row opens the ad link as a VIEW intent's data.
        click(m.getWindow().getDecorView(), R.id.ad_item);
        assertEquals("https://ad.example", link(m));
        assertEquals(app.getString(R.string.toast_free_version), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, m.findViewById(R.id.full_access_item).getVisibility());
        // The menu creates exactly two notification channels.
        assertEquals(2, app.getSystemService(NotificationManager.class).getNotificationChannels().size());
        // The banner, loaded asynchronously, takes the logo's place.
        waitUntil("the banner", () -> m.findViewById(R.id.imgTopBanner).getVisibility() == View.VISIBLE
                && m.findViewById(R.id.imgLogo).getVisibility() == View.GONE);
        // A banner reply that is not JSON, such as an error page, leaves the banner as it is.
        new ImageLoadCallback(m.findViewById(R.id.imgLogo), m.findViewById(R.id.imgTopBanner), m).onResponse(new NetworkResponse("<html>502</html>".getBytes()));
        assertEquals(View.VISIBLE, m.findViewById(R.id.imgTopBanner).getVisibility());
        // The books row starts BookActivity and sends one visit report, whose test_count field is
        // read back as the string "5".
        row(m.getWindow().getDecorView(), "حل تمرین کتاب‌ها").performClick();
        assertEquals(BookActivity.class.getName(), target(m));
        waitUntil("the visit report", () -> server.visits(DEVICE).size() == 1);
        assertEquals("5", server.visits(DEVICE).get(0).get("test_count"));
    }

    /** The app-update notice comes before the content-update notice, each once; not on the first visit. */
    @Test
    public void updateNotices() {
        server.setAppUpdate(true, false); server.setDbUpdate(2);
        launch(MainActivity.class, launchApp());
        // The first visit, opened with the launch's intent, shows no notice at all.
        assertNull(dialog());
        // The second visit shows the app-update notice first, and that notice's prefs are cleared
        // once it is shown, so it appears only once.
        MainActivity m = launch(MainActivity.class);
        SweetAlertDialog d = (SweetAlertDialog) dialog();
        assertEquals("نسخه جدید برنامه منتشر شد.", d.getTitleText());
        assertTrue(prefs("update_app").getAll().isEmpty());
        d.getButton(SweetAlertDialog.BUTTON_CONFIRM).performClick();
        assertEquals("https://example.com/app/question6-v3.apk", link(m));
        // The third visit shows the content-update notice, whose prefs are likewise cleared.
        m = launch(MainActivity.class);
        d = (SweetAlertDialog) dialog();
        assertEquals("محتوای جدید آماده دریافت است.", d.getTitleText());
        assertTrue(prefs("db_update_app").getAll().isEmpty());
        d.getButton(SweetAlertDialog.BUTTON_CONFIRM).performClick();
        Intent i = started(m);
        assertEquals(DownloadActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(server.dbUpdateLink(2), i.getStringExtra("update_link"));
        assertEquals(2, i.getIntExtra("db_version", 0));
        assertTrue(i.getStringExtra("change_message").startsWith("فصل «نیرو»"));
        launch(MainActivity.class);
        // A fourth visit shows no new dialog, so the latest dialog is still the content notice.
        assertSame(d, dialog());
    }

    /** Main-menu buttons: channel dialog, support dialog, share, buy, video, affiliate dialog with the ref code. */
    @Test
    public void menuButtons() {
        MainActivity m = menu();
        View root = m.getWindow().getDecorView();
        row(root, "شبکه‌های اجتماعی").performClick();
        View ch = dialog().getWindow().getDecorView();
        // The special channel row is hidden in the channels dialog.
        assertEquals(View.GONE, ch.findViewById(R.id.menu_special_channel).getVisibility());
        click(ch, R.id.menu_instagram);
        assertEquals("https://www.instagram.com/sampleapps", link(m));
        click(ch, R.id.menu_telegram);
        assertEquals("https://t.me/sampleapps_channel", link(m));
        click(ch, R.id.menu_site);
        assertEquals("https://example.com", link(m));
        click(root, R.id.menu_support);
        View sup = dialog().getWindow().getDecorView();
        click(sup, R.id.dialogButtonOK);
        // The support message is the device id plus a fixed suffix and a URL-encoded newline
        // (%0A), sent as the text query of a chat link.
        assertEquals("https://wa.me/989000000000?text=" + DEVICE + "question6google%0A", link(m));
        click(sup, R.id.dialogButtonTelegram);
        // startsWith is used because more text follows the device id and suffix in this link.
        assertTrue(link(m).startsWith("https://t.me/sampleapps_admin?text=" + DEVICE + "question6google"));
        row(root, "معرفی به دوستان").performClick();
        assertTrue(shared(m).contains("https://store.example/apps"));
        click(root, R.id.full_access_item);
        assertEquals(BuyActivity.class.getName(), target(m));
        click(root, R.id.menu_video);
        assertEquals(VideoChaptersActivity.class.getName(), target(m));
        // The ref code is written straight to prefs; the affiliate dialog shows it and shares it.
        prefs("buy_shared_pref").edit().putString("ref_code", "Q101").apply();
        row(root, "کسب اعتبار").performClick();
        View aff = dialog().getWindow().getDecorView();
        assertEquals("کد معرف شما : Q101", ((TextView) aff.findViewById(R.id.dialogTextBold)).getText().toString());
        click(aff, R.id.dialogButtonOK);
        assertTrue(shared(m).contains("Q101"));
    }

    /** Back: an open drawer closes first; else the exit dialog, whose exit button closes the task. */
    @Test
    public void backClosesDrawerThenAsksToExit() {
        MainActivity m = menu();
        DrawerLayout drawer = m.findViewById(R.id.drawer_layout);
        // Opens the drawer without animation so the first back press finds it open at once.
        drawer.openDrawer(GravityCompat.START, false);
        m.onBackPressed();
        settle(drawer);
        assertFalse(drawer.isOpen());
        // The first back press only closes the drawer; no exit dialog appears.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        m.onBackPressed();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.exit_message), shadowOf(d).getMessage().toString());
        // The neutral button shares the app's store link, and the exit dialog stays available for
        // the positive button.
        d.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        assertTrue(shared(m).contains("https://store.example/apps"));
        // The positive button finishes the activity once the looper has idled.
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(m.isFinishing());
    }

    /** Drawer header: credit text for ref_price 0, 1000 and other amounts; a click opens the affiliate dialog. */
    @Test
    public void drawerCreditText() {
        Intent first = launchApp();
        // Each pair is a ref_price and the expected header text: 0 and 1000 have wordings of their
        // own, while other amounts show the thousands as a digit, so 3000 gives "3".
        String[][] cases = {{"0", "اعتبار شما : صفر تومان"}, {"1000", "اعتبار شما : هزار تومان"}, {"3000", "اعتبار شما : 3 هزار تومان"}};
        for (String[] c : cases) {
            new PreferencesStore(app).setRefPrice(Integer.parseInt(c[0]));
            // Every case reuses the first launch's intent and sets the price before the activity
            // is created, because the header text is set when the menu opens.
            MainActivity m = launch(MainActivity.class, first);
            TextView credit = m.findViewById(R.id.nav_header_affiliate_text);
            assertEquals(c[1], credit.getText().toString());
            credit.performClick();
            assertNotNull(dialog().findViewById(R.id.dialogTextBold));
        }
    }

    /** Drawer rows on the main menu; the site row only when a site is stored; our apps by active store. */
    @Test
    public void drawerRows() {
        server.setSite("");
        MainActivity m = menu();
        View root = m.getWindow().getDecorView();
        DrawerLayout drawer = m.findViewById(R.id.drawer_layout);
        // With an empty site in the reply, the site row is hidden.
        assertEquals(View.GONE, m.findViewById(R.id.sidebar_site).getVisibility());
        drawer.openDrawer(GravityCompat.START, false);
        // The home row closes the drawer and starts nothing.
        click(root, R.id.sidebar_home);
        settle(drawer);
        assertFalse(drawer.isOpen());
        assertNull(started(m));
        click(root, R.id.sidebar_about_us);
        assertEquals(AboutUsActivity.class.getName(), target(m));
        click(root, R.id.sidebar_our_apps);
        assertEquals("https://sampleapps.example/apps", link(m));
        click(root, R.id.sidebar_share_app);
        assertTrue(shared(m).contains("https://store.example/apps"));
        click(root, R.id.sidebar_rate);
        // In the rate dialog, the positive button shares the store link and the negative button
        // opens a chat link.
        AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
        rate.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(shared(m).contains("https://store.example/apps"));
        rate.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertTrue(link(m).startsWith("https://wa.me/"));
        click(root, R.id.sidebar_buy);
        assertEquals(BuyActivity.class.getName(), target(m));
        click(root, R.id.sidebar_support);
        assertNotNull(dialog().findViewById(R.id.dialogButtonTelegram));
        click(root, R.id.sidebar_insta);
        assertEquals("https://www.instagram.com/sampleapps", link(m));
        click(root, R.id.sidebar_channel);
        assertEquals("https://t.me/sampleapps_channel", link(m));
        click(root, R.id.sidebar_affiliate);
        assertNotNull(dialog().findViewById(R.id.dialogLink));

        // Site and active store are written straight to prefs; a new MainActivity reads them when
        // it is created.
        prefs("buy_shared_pref").edit().putString("site", "https://site.example").putString("active_store", "bazar").apply();
        m = launch(MainActivity.class);
        assertEquals(View.VISIBLE, m.findViewById(R.id.sidebar_site).getVisibility());
        click(m.getWindow().getDecorView(), R.id.sidebar_site);
        assertEquals("https://site.example", link(m));
        click(m.getWindow().getDecorView(), R.id.sidebar_our_apps);
        Intent store = started(m);
        // With active_store "bazar", the our-apps row opens a collection URI restricted to a store
        // app's package instead of the web link.
        assertEquals("bazaar://collection?slug=by_author&aid=sampleapps", String.valueOf(store.getData()));
        assertEquals("com.farsitel.bazaar", store.getPackage());
    }

    /** About us, opened from the drawer: the order button opens its link; its drawer's home opens the menu; toolbar back leaves. */
    @Test
    public void aboutUs() {
        MainActivity m = menu();
        click(m.getWindow().getDecorView(), R.id.sidebar_about_us);
        // About us is launched with the exact intent that the drawer row started.
        AboutUsActivity a = launch(AboutUsActivity.class, started(m));
        View root = a.getWindow().getDecorView();
        click(root, R.id.order_project_button);
        assertEquals("https://sampleapps.example/order", link(a));
        click(root, R.id.sidebar_home);
        assertEquals(MainActivity.class.getName(), target(a));
        // The toolbar back button finishes the screen.
        click(root, R.id.toolbar_back_button);
        assertTrue(a.isFinishing());
    }
}
