/*
 * Drives the buy screen under Robolectric through the Harness helpers. It covers signing up from
 * the dialog, rejecting bad mobile numbers, a referral made from a second device, the outcomes of
 * the pay check, the price labels and the screen's other buttons. Each test reads results where
 * the app leaves them: the buy_shared_pref preferences, toasts, snackbars, started intents and the
 * requests recorded by the harness's server. Server replies arrive asynchronously, so the tests
 * poll with waitUntil before asserting on stored values.
 */
package dalderel.com.question;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.net.Uri;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.example.android.trivialdrivesample.util.IabHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.model.PreferencesStore;
import dalderel.com.question.activities.BookActivity;
import dalderel.com.question.activities.BuyActivity;
import dalderel.com.question6.R;

/** The buy screen, its sign-up dialog and the pay check against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class BuyTest extends Harness {
    SharedPreferences buy() { return app.getSharedPreferences("buy_shared_pref", 0); }

    static String text(Object v, int id) {
        // Accepts either an Activity or a Dialog, because each has its own findViewById with no
        // shared type for it.
        return ((TextView) (v instanceof Activity ? ((Activity) v).findViewById(id) : ((Dialog) v).findViewById(id))).getText().toString();
    }

    /**
     * Works on whichever dialog was shown last, so it must be called while the sign-up dialog is
     * the newest one.
     */
    static Dialog signUp(String mobile, String code) {
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.signup_mobile_input)).setText(mobile);
        ((EditText) d.findViewById(R.id.ref_code_input)).setText(code);
        return d;
    }

    static String snackbar(Activity a) {
        ViewGroup c = a.findViewById(R.id.coordinator_layout);
        // The coordinator's last child is taken as the snackbar. A null result lets a waitUntil
        // poll keep trying until the snackbar text appears.
        TextView t = c.getChildAt(c.getChildCount() - 1).findViewById(com.google.android.material.R.id.snackbar_text);
        return t == null ? null : t.getText().toString();
    }

    /** Another device: its id, no stored prefs, the app launched again. */
    void device(String id) {
        // A new ANDROID_ID and two cleared preference files make the next launch look like a fresh
        // install on another device.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, id);
        app.getSharedPreferences("user_id_shared_pref", 0).edit().clear().commit();
        buy().edit().clear().commit();
        launchApp();
    }

    /** A good mobile signs up; unpaid, the buy button's pay check opens the payment page. */
    @Test
    public void signUpThenBuyOpensPaymentPage() {
        launchApp();
        BuyActivity a = launch(BuyActivity.class);
        Dialog d = signUp("09121234567", "");
        d.findViewById(R.id.dialogButtonOK).performClick();
        assertFalse(d.isShowing());
        assertEquals("ثبت نام شما با موفقیت انجام شد.", ShadowToast.getTextOfLatestToast());
        // The toast shows before the server replies, while is_register is only awaited as the
        // reply's effect, hence the poll.
        waitUntil("the sign-up reply", () -> buy().getBoolean("is_register", false));
        assertEquals("09121234567", server.signups().get(0).get("mobile"));
        assertEquals("0", buy().getString("ref_count", ""));
        a.findViewById(R.id.btn_buy).performClick();
        // The pay check for a user who is still unpaid ends by opening the device-specific payment
        // URL; isStatusValid stays 0.
        Intent page = nextStarted(a);
        assertEquals("لطفا صبر کنید...", a.progressDialog.getTitleText());
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals(a.commonMethods.buildDeviceUrl(DEVICE), page.getDataString());
        assertEquals("paycheck", server.requests().get(server.requests().size() - 1));
        assertEquals(0, new PreferencesStore(app).isStatusValid());
    }

    /** Empty, short and non-09 mobiles are refused with their message and snackbar; Back closes the screen. */
    @Test
    public void badMobilesRefused() {
        BuyActivity a = launch(BuyActivity.class);
        // Each case pairs a mobile with the message expected both in the dialog's error text and
        // in the snackbar: an empty mobile, ten digits, and eleven digits not starting with 09.
        String[][] cases = {{"", "لطفا شماره موبایل خود را وارد کنید!"},
                {"0912123456", "شماره موبایل میبایست مجموعا 11 رقم باشد! مثلا : 09120000000"},
                {"19121234567", "شماره موبایل وارد شده صحیح نیست مثلا : 09120000000"}};
        for (String[] c : cases) {
            Dialog d = signUp(c[0], "");
            d.findViewById(R.id.dialogButtonOK).performClick();
            waitUntil("the snackbar", () -> c[1].equals(snackbar(a)));
            assertEquals(c[1], text(d, R.id.dialogErrorText));
            assertEquals(View.VISIBLE, d.findViewById(R.id.dialogErrorText).getVisibility());
            // A refused number leaves the dialog open so the user can correct it.
            assertTrue(d.isShowing());
        }
        // No toast and no sign-up request: each refusal happens before anything is sent.
        assertNull(ShadowToast.getTextOfLatestToast());
        assertTrue(server.signups().isEmpty());
        // Back on the sign-up dialog finishes the whole screen, not just the dialog.
        ShadowDialog.getLatestDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(a.isFinishing());
    }

    /** Keyboard "done" signs up a second device with the first one's ref code; the referrer's sku gets the price. */
    @Test
    public void referralByKeyboardAndSkuSuffix() {
        launchApp();
        launch(BuyActivity.class);
        signUp("09121111111", "").findViewById(R.id.dialogButtonOK).performClick();
        waitUntil("the first sign-up", () -> server.isRegistered(DEVICE));
        // The first device's ref code, read from the server, is what the second device enters.
        String code = server.refCode(DEVICE);
        device("device-2");
        BuyActivity b = launch(BuyActivity.class);
        Dialog d = signUp("09122222222", code);
        ((EditText) d.findViewById(R.id.signup_mobile_input)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertFalse(d.isShowing());
        // Signing up with a ref code gives the referred device a price of 44000 and a label in
        // Persian digits.
        waitUntil("the referred price", () -> buy().getInt("main_price", 0) == 44000);
        assertEquals("۴۴ هزار تومان", buy().getString("price_label", ""));
        assertTrue(buy().getBoolean("is_register", false));
        assertEquals(code, server.signups().get(1).get("ref_code"));
        assertEquals(DEVICE, server.signups().get(1).get("referrer"));
        // The referred device keeps the plain sku.
        assertEquals("full-access", b.getSku());
        device(DEVICE);
        int shown = ShadowDialog.getShownDialogs().size();
        BuyActivity a = launch(BuyActivity.class);
        // An unchanged dialog count shows that an already registered device gets no sign-up dialog
        // on launch.
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
        assertEquals(1000, new PreferencesStore(app).getRefPrice());
        // With 1000 of referral credit stored, the referrer's sku carries the 49000 suffix.
        assertEquals("full-access49000", a.getSku());
        a.findViewById(R.id.txtDiscountOffer).performClick();
        // The discount offer shows the user's own ref code.
        assertEquals("کد معرف شما : " + code, text(ShadowDialog.getLatestDialog(), R.id.dialogTextBold));
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    /** Pay check: -1 shows its message; paid (the test's server call) saves full access and opens the books; no reply shows the error. */
    @Test
    public void payCheckOutcomes() {
        BuyActivity a = launch(BuyActivity.class);
        a.findViewById(R.id.btn_buy).performClick();
        // On this run, which comes before launchApp, the pay check gets the -1 answer: only its
        // message appears and no activity starts.
        waitUntil("the -1 message", () -> "شناسه دستگاه ارسال نشد.".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(a).getNextStartedActivity());
        launchApp();
        a = launch(BuyActivity.class);
        // Once the server reports the device as paid, the check stores full access and opens the
        // books with paid_access "1".
        server.markPaid(DEVICE);
        a.findViewById(R.id.btn_buy).performClick();
        Intent books = nextStarted(a);
        assertEquals(BookActivity.class.getName(), books.getComponent().getClassName());
        assertEquals("1", books.getStringExtra("paid_access"));
        assertEquals(1, new PreferencesStore(app).isStatusValid());
        // With the server stopped, the request fails: the error text is shown and the progress
        // dialog is closed.
        server.stop();
        BuyActivity b = a;
        b.findViewById(R.id.btn_buy).performClick();
        waitUntil("the error", () -> text(b, R.id.txtError).startsWith("error : "));
        assertFalse(b.progressDialog.isShowing());
    }

    /** Price labels (struck-through discount, hidden when none), title suffix, button disabled when bought. */
    @Test
    public void labelsAndBoughtUser() {
        BuyActivity a = launch(BuyActivity.class);
        // An unbought user sees one price, no old price, the plain title and an enabled buy
        // button.
        assertEquals("قیمت نسخه کامل", text(a, R.id.txtPriceLabel));
        assertEquals(View.GONE, a.findViewById(R.id.txtOffPriceLabel).getVisibility());
        assertEquals("خرید نسخه کامل-سایت", text(a, R.id.buy_title_text));
        assertTrue(a.findViewById(R.id.btn_buy).isEnabled());
        becomePaidUser();
        a = launch(BuyActivity.class);
        TextView off = a.findViewById(R.id.txtOffPriceLabel);
        assertEquals("۴۹ هزار تومان", text(a, R.id.txtPriceLabel));
        assertEquals("۶۹ هزار تومان", off.getText().toString());
        assertEquals(View.VISIBLE, off.getVisibility());
        // The old price is struck through through its paint flags.
        assertTrue((off.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertEquals("خرید نسخه کامل-سایت", text(a, R.id.buy_title_text));
        Button b = a.findViewById(R.id.btn_buy);
        // After buying, the button is disabled and its label states that full access is active.
        assertFalse(b.isEnabled());
        assertEquals("نسخه کامل فعال هست.", b.getText().toString());
    }

    /** Affiliate dialog on request, device id label and its support message, help dialog, results to the billing helper. */
    @Test
    public void screenButtons() {
        launchApp();
        // The show_affiliate extra makes the screen open the ref-code dialog straight away.
        BuyActivity a = launch(BuyActivity.class, new Intent(app, BuyActivity.class).putExtra("show_affiliate", true));
        assertTrue(text(ShadowDialog.getLatestDialog(), R.id.dialogTextBold).startsWith("کد معرف شما : "));
        assertEquals("شناسه دستگاه : " + DEVICE, text(a, R.id.txtDeviceId));
        a.findViewById(R.id.txtDeviceId).performClick();
        Uri wa = nextStarted(a).getData();
        assertEquals("wa.me", wa.getHost());
        // The support message holds the device id label, the id and a fixed suffix.
        assertEquals("شناسه دستگاه :\n" + DEVICE + "question6google", wa.getQueryParameter("text"));
        a.findViewById(R.id.toolbar_help_button).performClick();
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.dialogButtonTelegram));
        // Results for the billing helper's request code and for any other code are both handled
        // without finishing the screen.
        shadowOf(a).callOnActivityResult(IabHelper.REQUEST_CODE, Activity.RESULT_OK, null);
        shadowOf(a).callOnActivityResult(1, Activity.RESULT_CANCELED, null);
        assertFalse(a.isFinishing());
    }
}
