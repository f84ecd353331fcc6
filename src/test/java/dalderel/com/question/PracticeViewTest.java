/*
 * Covers ViewActivity, which shows one practice by id: the HTML loaded into its WebView, its
 * title, the counting and reporting of free-user visits, the buy dialog, screen-capture
 * protection, ads and the problem report. view() resets toasts before each launch, so a toast
 * check sees only that launch's toasts, and page reads the last HTML given to loadDataWithBaseURL.
 * Visit state is kept in PreferencesStore and read back after launches. The problem report goes
 * through ReportDialog to the server, whose recorded reports the test inspects.
 */
package dalderel.com.question;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import app.dialogs.ReportDialog;
import app.listeners.ApiResponseHandler;
import com.android.volley.NetworkResponse;
import app.model.PreferencesStore;
import dalderel.com.question.activities.BuyActivity;
import dalderel.com.question.activities.ViewActivity;
import dalderel.com.question6.R;

/** A practice's page, the free-version visit rules and the problem report. */
@RunWith(RobolectricTestRunner.class)
public class PracticeViewTest extends Harness {
    ViewActivity view(int id) {
        // After the reset, a null getTextOfLatestToast means this launch showed no toast.
        ShadowToast.reset();
        return launch(ViewActivity.class, new Intent(app, ViewActivity.class).putExtra("id", id));
    }

    static String page(ViewActivity a) {
        // Reads the activity's webView field directly and returns the HTML of its last
        // loadDataWithBaseURL call.
        return shadowOf(a.webView).getLastLoadDataWithBaseURL().data;
    }

    static boolean secure(ViewActivity a) {
        // Bit test for FLAG_SECURE in the window's flags.
        return (a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0;
    }

    int visits() {
        return new PreferencesStore(app).getVisitCount();
    }

    /** A free user's first practice: decrypted page, chapter title, rotate hint, visit recorded, ad banner. */
    @Test
    public void freeUserViewsAPractice() {
        launchApp();
        ViewActivity a = view(1);
        assertTrue(page(a).contains("<p><b>پاسخ تمرین ۱</b></p><p>الگوی ۲، ۴، ۶، ۸ هر بار دو تا زیاد می‌شود.</p></body>"));
        assertEquals("سوالات درس عددنویسی و الگوها", ((TextView) a.findViewById(R.id.txt_title)).getText().toString());
        // The landscape hint toast is shown on a new practice.
        assertEquals("برای راحتی بیشتر صفحه خود را افقی کنید", ShadowToast.getTextOfLatestToast());
        assertFalse(secure(a));
        PreferencesStore p = new PreferencesStore(app);
        assertEquals(1, p.getVisitCount());
        // Practice and chapter ids are stored as quoted ids, each followed by a comma, so one
        // visit gives "'1',".
        assertEquals("'1',", p.getFreePractices());
        assertEquals("'1',", p.getFreeChapters());
        // The first visit shows no buy dialog.
        assertNull(ShadowDialog.getLatestDialog());
        waitUntil("the ad banner", () -> a.findViewById(R.id.adBanner).getVisibility() == View.VISIBLE);
        // An empty ad reply leaves the banner as it is.
        new ApiResponseHandler(3, a.findViewById(R.id.adBanner), a).onResponse(new NetworkResponse(new byte[0]));
        assertEquals(View.VISIBLE, a.findViewById(R.id.adBanner).getVisibility());
    }

    /** Visits count only new practices; the buy dialog from the 2nd with the remaining count; reports on even counts online. */
    @Test
    public void visitCountingBuyDialogAndReports() {
        launchApp();
        view(1);
        ViewActivity second = view(2);
        assertEquals(2, visits());
        Dialog buy = ShadowDialog.getLatestDialog();
        // After 2 counted visits out of 5 free ones, the dialog reports 5 - 2 = 3 remaining.
        assertEquals("3 تمرین رایگان از 5 تمرین رایگان باقیمانده", ((TextView) buy.findViewById(R.id.dialogCountText)).getText().toString());
        buy.findViewById(R.id.dialogButtonOK).performClick();
        assertEquals(BuyActivity.class.getName(), nextStarted(second).getComponent().getClassName());
        // An even count (2) with a connection sends a visit report listing the ids seen so far.
        waitUntil("the visit report", () -> server.visits(DEVICE).size() == 1);
        Map<String, String> report = server.visits(DEVICE).get(0);
        assertEquals("2", report.get("count"));
        assertEquals("'1','2',", report.get("practice"));
        assertEquals("'1',", report.get("chapter"));
        // Revisiting practice 1 does not count again and shows no toast at all, not even the
        // landscape hint.
        view(1);
        assertEquals(2, visits());
        assertNull(ShadowToast.getTextOfLatestToast());
        // Visits go 3 (practice 3), 4 (practice 7, offline, so the even count sends no report), 5
        // (practice 4) and 6 (practice 8, online, so the second report).
        view(3);
        online(false);
        view(7);
        online(true);
        view(4);
        assertEquals(5, visits());
        view(8);
        waitUntil("the second visit report", () -> server.visits(DEVICE).size() == 2);
        assertEquals("6", server.visits(DEVICE).get(1).get("count"));
        // Ids are kept in the order first seen, with no duplicates; chapters likewise in the order
        // first reached.
        assertEquals("'1','2','3','7','4','8',", new PreferencesStore(app).getFreePractices());
        assertEquals("'1','4','2','5',", new PreferencesStore(app).getFreeChapters());
    }

    /** new_content wins; else the old content becomes an image data URI (prefixed only when it has none); a missing id shows an empty page. */
    @Test
    public void contentChoice() {
        // A paid user, so these views count no visits and show no buy dialog.
        becomePaidUser();
        String p8 = page(view(8));
        // When new_content exists it is used and no image is built.
        assertTrue(p8.contains("<p>انرژی از بین نمی‌رود، تبدیل می‌شود.</p>"));
        assertFalse(p8.contains("<img"));
        // Old content without a prefix gets the jpeg data URI prefix, while content that already
        // has a data URI keeps its own png prefix.
        assertTrue(page(view(4)).contains("<div id='img-container'><img src='data:image/jpeg;base64,iVBORw0KGgo"));
        assertTrue(page(view(5)).contains("<img src='data:image/png;base64,iVBORw0KGgo"));
        // An id with no row yields an empty base64 image and a title with an empty chapter name.
        ViewActivity missing = view(99);
        assertTrue(page(missing).contains("<img src='data:image/jpeg;base64,' />"));
        assertEquals("سوالات درس ", ((TextView) missing.findViewById(R.id.txt_title)).getText().toString());
        assertEquals(0, visits());
    }

    /** A bought user: no visit counting; FLAG_SECURE and no ad unless screen capture is allowed, then the bundled ad. */
    @Test
    public void boughtUserScreenAndAd() {
        becomePaidUser();
        ViewActivity a = view(2);
        // A paid user without allow_screen gets FLAG_SECURE, and nothing is added to the free
        // lists.
        assertTrue(secure(a));
        assertEquals(0, visits());
        assertEquals("", new PreferencesStore(app).getFreePractices());
        // The banner request is made, but the banner stays hidden.
        waitUntil("the ad request", () -> server.requests().contains("banner"));
        assertNotEquals(View.VISIBLE, a.findViewById(R.id.adBanner).getVisibility());
        server.setAllowScreen(true);
        launchApp();
        // allow_screen is stored from a later reply asynchronously; views opened after that drop
        // FLAG_SECURE and show the banner.
        waitUntil("allow_screen stored", () -> new PreferencesStore(app).getAllowScreen());
        a = view(2);
        assertFalse(secure(a));
        assertEquals(View.VISIBLE, a.findViewById(R.id.adBanner).getVisibility());
    }

    /** Report offline is refused; short text refused; else POSTed with app, device, practice and page, then thanked and closed. */
    @Test
    public void reportAProblem() {
        launchApp();
        ViewActivity a = view(3);
        online(false);
        // Offline, the report button only shows a toast, and no dialog is opened.
        a.findViewById(R.id.toolbar_send_report).performClick();
        assertEquals("برای گزارش مشکل باید به اینترنت متصل باشید.", ShadowToast.getTextOfLatestToast());
        online(true);
        a.findViewById(R.id.toolbar_send_report).performClick();
        ReportDialog d = (ReportDialog) ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        // The dialog's height is the second value of getDialogSize(0.6).
        assertEquals(a.getCommonMethods().getDialogSize(0.6).getSecond(), (Integer) d.getWindow().getAttributes().height);
        EditText text = d.findViewById(R.id.dialogText);
        // Empty text and a short text are both refused with the same toast; the reset between the
        // two attempts makes the second check see a new toast.
        d.findViewById(R.id.dialogButtonOK).performClick();
        assertEquals("توضیحات کامل تری وارد کنید !", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        text.setText("خطا");
        d.findViewById(R.id.dialogButtonOK).performClick();
        assertEquals("توضیحات کامل تری وارد کنید !", ShadowToast.getTextOfLatestToast());
        text.setText("پاسخ این تمرین اشتباه است");
        d.findViewById(R.id.dialogButtonOK).performClick();
        waitUntil("the report", () -> server.reports().size() == 1);
        Map<String, String> r = server.reports().get(0);
        // The five posted fields are joined with '|' so one assertion shows them all: app id,
        // device, practice id, page number and message.
        assertEquals("69|" + DEVICE + "|3|10|پاسخ این تمرین اشتباه است",
                r.get("app_id") + "|" + r.get("device") + "|" + r.get("practice_id") + "|" + r.get("page_number") + "|" + r.get("message"));
        // After the server accepts the report, the dialog closes and a thank-you toast is shown.
        waitUntil("the dialog closing", () -> !d.isShowing());
        assertEquals("با تشکر، گزارش شما ارسال شد.", ShadowToast.getTextOfLatestToast());
    }
}
