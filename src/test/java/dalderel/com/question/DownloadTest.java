/*
 * Drives a content update end to end under Robolectric: the server offers a DB version, the app
 * launches twice, and the main menu's confirm button starts DownloadActivity with an intent
 * carrying the link and version. The dialog's state, the stored version, and the chapter and
 * practice rows read back through the books screens show the new DB is in use. The second case
 * offers a version the server cannot serve, then checks that the DB file's bytes, the stored
 * version and the chapter rows are unchanged. rows and chaptersOfBook2 turn visible list rows into
 * one string that the assertions search.
 */
package dalderel.com.question;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.WindowManager;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import app.dialogs.DownloadDialog;
import cn.pedant.SweetAlert.SweetAlertDialog;
import dalderel.com.question.activities.*;
import dalderel.com.question6.R;

/** The content update from the main menu's notice to the new rows on the books screens. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest extends Harness {
    /**
     * Appends the text of the view with the given id in each attached child, each followed by '|',
     * so two rows give "A|B|"; it reads only children that are laid out, not the adapter's full
     * data.
     */
    static String rows(RecyclerView rv, int id) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < rv.getChildCount(); i++) sb.append(((TextView) rv.getChildAt(i).findViewById(id)).getText()).append('|');
        return sb.toString();
    }

    /**
     * Clicks the first row of the books list, then launches ChaptersActivity with the intent that
     * click started, and returns its chapter names.
     */
    String chaptersOfBook2() {
        BookActivity books = launch(BookActivity.class);
        ((RecyclerView) books.findViewById(R.id.books_list)).getChildAt(0).performClick();
        return rows(launch(ChaptersActivity.class, nextStarted(books)).findViewById(R.id.chapters_list), R.id.chapter_name);
    }

    /** Runs DownloadActivity until its dialog shows; returns the dialog. */
    static DownloadDialog download(DownloadActivity a) {
        // Advancing the main looper by 1.5 s of fake time runs the activity's posted work until
        // its dialog is shown; the cast throws if the latest dialog is of another type.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        return (DownloadDialog) ShadowDialog.getLatestDialog();
    }

    /** The notice opens the download; the v2 DB replaces the old one, its version is stored and sent, new rows show. */
    @Test
    public void contentUpdateReachesBooks() {
        server.setDbUpdate(2);
        // Only the second launch's intent opens the menu; updateNotices shows that a first visit
        // gets no notice dialog.
        launchApp();
        MainActivity m = launch(MainActivity.class, launchApp());
        ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getButton(SweetAlertDialog.BUTTON_CONFIRM).performClick();
        // The confirm click started DownloadActivity; its extras must match what setDbUpdate(2)
        // made the server offer.
        Intent i = nextStarted(m);
        assertEquals(server.dbUpdateLink(2), i.getStringExtra("update_link"));
        assertEquals(2, i.getIntExtra("db_version", 0));
        DownloadActivity a = launch(DownloadActivity.class, i);
        DownloadDialog d = download(a);
        assertFalse(shadowOf(d).isCancelable());
        assertTrue(((TextView) d.findViewById(R.id.dialogText)).getText().toString().startsWith("فصل «نیرو»"));
        WindowManager.LayoutParams size = d.getWindow().getAttributes();
        assertEquals(a.commonMethods.getDialogSize(0.75), new kotlin.Pair<>(size.width, size.height));
        // When the download succeeds, the activity starts MainActivity again and finishes itself.
        assertEquals(MainActivity.class.getName(), nextStarted(a).getComponent().getClassName());
        assertTrue(a.isFinishing());
        assertEquals(2, app.getSharedPreferences("buy_shared_pref", 0).getInt("db_version", 0));
        assertTrue(chaptersOfBook2().contains("نیرو"));
        PracticesActivity p = launch(PracticesActivity.class, new Intent(app, PracticesActivity.class).putExtra("chapter_id", 3));
        assertTrue(rows(p.findViewById(R.id.practices_list), R.id.practice_name).contains("تمرین ۲ صفحه (32)"));
        // A further launch clears the db_update_app notice prefs; waitUntil polls until that file
        // is empty.
        launchApp();
        waitUntil("the notice cleared", () -> app.getSharedPreferences("db_update_app", 0).getAll().isEmpty());
    }

    /** A link the server lacks: the user is told, the old DB and version stay. */
    @Test
    public void badLinkKeepsOldDb() throws Exception {
        server.setDbUpdate(3);
        launchApp();
        String before = chaptersOfBook2();
        // This file is the one compared byte for byte as the DB, before and after the failed
        // download.
        File db = new File(app.getFilesDir(), "icon_fonts.ttf");
        byte[] old = Files.readAllBytes(db.toPath());
        // Launched directly with extras, skipping the menu notice; change_message can be any text
        // here.
        DownloadActivity a = launch(DownloadActivity.class, new Intent(app, DownloadActivity.class)
                .putExtra("update_link", server.dbUpdateLink(3)).putExtra("db_version", 3).putExtra("change_message", "x"));
        download(a);
        // The activity finishes on failure too, so isFinishing marks the end of the attempt.
        waitUntil("the download to end", a::isFinishing);
        assertEquals("دریافت بروزرسانی انجام نشد، دوباره تلاش کنید.", ShadowToast.getTextOfLatestToast());
        // Nothing is started, unlike the success path, which starts MainActivity again.
        assertNull(shadowOf(a).getNextStartedActivity());
        assertFalse(app.getSharedPreferences("buy_shared_pref", 0).contains("db_version"));
        assertArrayEquals(old, Files.readAllBytes(db.toPath()));
        assertEquals(before, chaptersOfBook2());
        // Keeps the before/after equality meaningful: the old DB never had the chapter the update
        // adds.
        assertFalse(before.contains("نیرو"));
    }
}
