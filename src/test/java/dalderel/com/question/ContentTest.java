/*
 * Checks the book, chapter and practice lists built from the shipped content database, and the
 * rules that lock items for a free user. Lists are measured and laid out by hand so that their
 * rows exist. Rows are summarised either as joined texts or as one letter per lock icon. freeUser
 * sets the visit count plus a free chapter and a free practice. The tests then compare the locks,
 * the buy dialog, the offline alert and what a bought user sees.
 */
package dalderel.com.question;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import app.model.PreferencesStore;
import cn.pedant.SweetAlert.SweetAlertDialog;
import dalderel.com.question.activities.*;
import dalderel.com.question6.R;

/** Books, chapters and practices from the shipped content DB, with the free-version rules. */
@RunWith(RobolectricTestRunner.class)
public class ContentTest extends Harness {
    static RecyclerView list(Activity a, int id) {
        RecyclerView rv = a.findViewById(id);
        // A RecyclerView creates and binds rows only after measure and layout; the 1080 by 4000
        // bounds give room for every row these lists hold.
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 4000);
        return rv;
    }

    static String texts(RecyclerView rv, int id) {
        StringBuilder sb = new StringBuilder();
        // Each row's text is followed by a bar, so three rows read as a|b|c|.
        for (int i = 0; i < rv.getChildCount(); i++) sb.append(((TextView) rv.getChildAt(i).findViewById(id)).getText()).append('|');
        return sb.toString();
    }

    static String icons(RecyclerView rv, int id) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < rv.getChildCount(); i++) {
            ImageView v = rv.getChildAt(i).findViewById(id);
            // A hidden icon counts as 0 and prints "-". Otherwise the drawable's source resource
            // gives L for locked, U for unlocked or B for the book icon.
            int res = v.getVisibility() != View.VISIBLE ? 0 : shadowOf(v.getDrawable()).getCreatedFromResId();
            sb.append(res == R.drawable.locked ? "L" : res == R.drawable.unlocked ? "U" : res == R.drawable.book_icon ? "B" : "-");
        }
        return sb.toString();
    }

    <A extends Activity> A open(Class<A> type, String extra, int value) {
        return launch(type, new Intent(app, type).putExtra(extra, value));
    }

    /** A free user who has seen `visits` new practices, with these chapters/practices free. */
    PreferencesStore freeUser(int visits, String chapter, String practice) {
        PreferencesStore p = new PreferencesStore(app);
        // The visit count decides the free limit: in chapterLocksAndClickRules, 4 visits leave
        // every chapter unlocked and a fifth locks them.
        for (int i = 0; i < visits; i++) p.increaseVisitCount();
        p.addFreeChapter(chapter);
        p.addFreePractice(practice);
        return p;
    }

    static String buyDialogCount() {
        Dialog d = ShadowDialog.getLatestDialog();
        // The buy dialog must be showing; its count text tells how many free practices remain.
        assertTrue(d.isShowing());
        return ((TextView) d.findViewById(R.id.dialogCountText)).getText().toString();
    }

    static void assertOfflineAlert(Activity a) {
        SweetAlertDialog d = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        // The offline alert must carry the free_version_offline text, and no activity may have
        // started.
        assertEquals(a.getString(R.string.free_version_offline), d.getContentText());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    /** Books in sort order with names and covers; a click opens that book's chapters. */
    @Test
    public void booksOpenTheirChapters() {
        // The paid_access extra of "1" shows the full-access toast on arrival.
        BookActivity a = launch(BookActivity.class, new Intent(app, BookActivity.class).putExtra("paid_access", "1"));
        assertEquals("شما از این به بعد دسترسی کامل به محتوا دارید!", ShadowToast.getTextOfLatestToast());
        RecyclerView rv = list(a, R.id.books_list);
        assertEquals("علوم ششم|ریاضی ششم|", texts(rv, R.id.bookName));
        // Covers load asynchronously, so the test waits until both rows have a drawable before
        // clicking.
        waitUntil("the covers", () -> ((ImageView) rv.getChildAt(0).findViewById(R.id.bookImage)).getDrawable() != null
                && ((ImageView) rv.getChildAt(1).findViewById(R.id.bookImage)).getDrawable() != null);
        rv.getChildAt(1).performClick();
        Intent next = nextStarted(a);
        assertEquals(ChaptersActivity.class.getName(), next.getComponent().getClassName());
        // Rows follow the books' sort order, not their ids: the second row is book 1, while book
        // 2's name appears first and heads its chapters' title below.
        assertEquals(1, next.getIntExtra("book_id", -1));
    }

    /** A book's chapters under its name, unlocked for a new free user; a click opens its first practice (0 when none); no chapters for a missing book. */
    @Test
    public void chaptersOpenTheirFirstPractice() {
        ChaptersActivity a = open(ChaptersActivity.class, "book_id", 2);
        assertEquals("سرفصل های کتاب علوم ششم", ((TextView) a.findViewById(R.id.txt_title)).getText().toString());
        RecyclerView rv = list(a, R.id.chapters_list);
        assertEquals("زندگی ما و شیمی|سفر انرژی|الکتریسیته|", texts(rv, R.id.chapter_name));
        assertEquals("فصل اول|فصل دوم|فصل سوم|", texts(rv, R.id.chapter_nice_name));
        assertEquals("UUU", icons(rv, R.id.imgLock));
        rv.getChildAt(1).performClick();
        Intent next = nextStarted(a);
        assertEquals(ViewActivity.class.getName(), next.getComponent().getClassName());
        // A chapter click opens that chapter's first practice, which for the second chapter is
        // practice 8.
        assertEquals(8, next.getIntExtra("id", -1));
        rv.getChildAt(2).performClick();
        // A chapter with no practices still opens the viewer, with id 0.
        assertEquals(0, nextStarted(a).getIntExtra("id", -1));
        ChaptersActivity none = open(ChaptersActivity.class, "book_id", 5);
        // For a missing book, the title keeps only its fixed prefix and the list is empty.
        assertEquals("سرفصل های کتاب ", ((TextView) none.findViewById(R.id.txt_title)).getText().toString());
        assertEquals(0, list(none, R.id.chapters_list).getChildCount());
    }

    /** Chapters past the free limit: locks and the buy dialog except on free chapters, offline alert, a bought user free of both. */
    @Test
    public void chapterLocksAndClickRules() {
        freeUser(4, "5", "8");
        RecyclerView under = list(open(ChaptersActivity.class, "book_id", 2), R.id.chapters_list);
        // Four visits stay under the limit, so nothing is locked.
        assertEquals("UUU", icons(under, R.id.imgLock));
        new PreferencesStore(app).increaseVisitCount();
        ChaptersActivity a = open(ChaptersActivity.class, "book_id", 2);
        RecyclerView rv = list(a, R.id.chapters_list);
        // At five visits the chapters lock, except the middle row, which freeUser made free.
        assertEquals("LUL", icons(rv, R.id.imgLock));
        rv.getChildAt(0).performClick();
        // A locked chapter opens the buy dialog, which says no free practices are left.
        assertEquals("هیچ تمرین رایگانی باقی نمانده !", buyDialogCount());
        ShadowDialog.getLatestDialog().findViewById(R.id.txtDiscountOffer).performClick();
        Intent buy = nextStarted(a);
        assertEquals(BuyActivity.class.getName(), buy.getComponent().getClassName());
        // The dialog's discount link opens the buy screen and asks it to show the affiliate
        // dialog.
        assertTrue(buy.getBooleanExtra("show_affiliate", false));
        online(false);
        // Offline, even the unlocked chapter shows the offline alert instead of opening.
        rv.getChildAt(1).performClick();
        assertOfflineAlert(a);
        online(true);
        becomePaidUser();
        online(false);
        a = open(ChaptersActivity.class, "book_id", 2);
        rv = list(a, R.id.chapters_list);
        // A bought user sees no lock icons and can open chapters while offline; the first chapter
        // opens practice 7.
        assertEquals("---", icons(rv, R.id.imgLock));
        rv.getChildAt(0).performClick();
        assertEquals(7, nextStarted(a).getIntExtra("id", -1));
    }

    /** Practices by page then name; a click opens the practice; a chapter without practices shows the empty card. */
    @Test
    public void practicesByPageThenName() {
        PracticesActivity a = open(PracticesActivity.class, "chapter_id", 1);
        assertEquals("پاسخ تمرین های عددنویسی و الگوها", ((TextView) a.findViewById(R.id.txt_title)).getText().toString());
        RecyclerView rv = list(a, R.id.practices_list);
        // Items are ordered by page first and then by name, so both page-10 items come before page
        // 12.
        assertEquals("تمرین ۱ صفحه (10)|فعالیت ۱ صفحه (10)|تمرین ۲ صفحه (12)|", texts(rv, R.id.practice_name));
        rv.getChildAt(2).performClick();
        Intent next = nextStarted(a);
        assertEquals(ViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("id", -1));
        PracticesActivity empty = open(PracticesActivity.class, "chapter_id", 6);
        // Chapter 6 has no practices, so the empty card takes the list's place.
        assertEquals(View.VISIBLE, empty.findViewById(R.id.cardEmpty).getVisibility());
        assertEquals(View.GONE, empty.findViewById(R.id.practices_list).getVisibility());
    }

    /** Practices past the free limit: locks and the buy dialog except on free practices, offline alert, book icons when bought. */
    @Test
    public void practiceLocksAndClickRules() {
        freeUser(5, "1", "3");
        PracticesActivity a = open(PracticesActivity.class, "chapter_id", 1);
        RecyclerView rv = list(a, R.id.practices_list);
        // Five visits put the user past the limit; only the middle practice, id 3, the free one,
        // stays unlocked.
        assertEquals("LUL", icons(rv, R.id.practice_icon));
        rv.getChildAt(0).performClick();
        assertEquals("هیچ تمرین رایگانی باقی نمانده !", buyDialogCount());
        // A locked practice starts nothing.
        assertNull(shadowOf(a).getNextStartedActivity());
        rv.getChildAt(1).performClick();
        assertEquals(3, nextStarted(a).getIntExtra("id", -1));
        online(false);
        rv.getChildAt(1).performClick();
        assertOfflineAlert(a);
        online(true);
        becomePaidUser();
        // A bought user sees the book icon on every practice.
        assertEquals("BBB", icons(list(open(PracticesActivity.class, "chapter_id", 1), R.id.practices_list), R.id.practice_icon));
    }

    /** The DB copy is replaced by the asset when its version is not 1, and kept when it is. */
    @Test
    public void dbRecopiedWhenVersionIsNot1() {
        // The first launch copies the database out of the assets, and it lists two books.
        assertEquals(2, texts(list(launch(BookActivity.class), R.id.books_list), R.id.bookName).split("\\|").length);
        File copy = new File(app.getApplicationInfo().dataDir, "files/icon_fonts.ttf");
        for (int version : new int[]{1, 3}) {
            SQLiteDatabase db = SQLiteDatabase.openDatabase(copy.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
            // The deleted book shows whether the copy was kept. With version 1 the deletion
            // survives the next launch; with 3 the asset's copy comes back with both books.
            db.execSQL("DELETE FROM books WHERE id=2");
            db.setVersion(version);
            db.close();
            String shown = texts(list(launch(BookActivity.class), R.id.books_list), R.id.bookName);
            assertEquals(version == 1 ? "ریاضی ششم|" : "علوم ششم|ریاضی ششم|", shown);
        }
    }
}
