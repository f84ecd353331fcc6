/*
 * Lists the chapters of the book named by the "book_id" extra and titles the screen with that
 * book's name from the books table. Each row click comes back to onItemClick through the adapter's
 * listener. It checks the user's status, visit count and free-chapter list, and whether the
 * network is available. It then looks up the practice for the chapter and opens ViewActivity with
 * that id. The database is opened for the book query in onCreate and closed there, then reopened
 * and closed again on each click.
 */
package dalderel.com.question.activities

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import android.widget.Toast
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.menu.MainMenuHelper
import app.model.PreferencesStore
import app.model.StatusInfo as Chapter
import app.listeners.AlertCallbacks
import app.menu.ChapterDatabase
import app.ui.list.ChapterAdapter
import cn.pedant.SweetAlert.SweetAlertDialog
import app.base.ActivityBase
import dalderel.com.question6.R

class ChaptersActivity : ActivityBase(), ChapterAdapter.OnChapterClickListener {
    companion object {
        private const val DEFAULT_VALUE = 0
    }

    var chapters: ArrayList<Chapter>? = null
    lateinit var userModel: PreferencesStore
    lateinit var commonMethods: MainMenuHelper
    lateinit var database: ChapterDatabase

    @SuppressLint("SetTextI18n", "Recycle")
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing extra gives 0. The chapter list and book query then use id 0, and if no book
        // matches, the title shows only its prefix.
        val bookId = intent.getIntExtra("book_id",0)
        val extras = intent.extras

        var paidAccess: Any? = null
        if (extras != null) {
            // The value is kept untyped. The check below matches only the String "1", so an Int 1
            // stored under this key would not show the toast.
            paidAccess = extras["paid_access"]
        }


        setContentView(R.layout.activity_chapters)
        commonMethods = MainMenuHelper(this)
        commonMethods.setupNavigation(false,true)
        this.userModel = PreferencesStore(baseContext)
        this.userModel.isStatusValid()

        this.database = ChapterDatabase(this)
        this.chapters = ArrayList(this.database.getChapters(bookId))

        //get book and change main view
        var bookImage=""

        var bookName=""

        val readableDatabase = database.getReadableDatabase(database.dbKey)
        val queryBook: String = "SELECT * FROM books WHERE id='" + bookId + "'"

        val cursorBook = readableDatabase.rawQuery(queryBook, null)
        // With no matching book row, bookName and bookImage stay empty strings.
        if (cursorBook.moveToFirst()) {

            cursorBook.getInt(cursorBook.getColumnIndex("id"))
            bookName = cursorBook.getString(cursorBook.getColumnIndex("name"))
            bookImage=cursorBook.getString(cursorBook.getColumnIndex("image"))
        }
        cursorBook.close()
        // Closing here is why onItemClick has to open the database again before its query.
        this.database.close()

        val titleText="سرفصل های کتاب $bookName"

        findViewById<TextView>(R.id.txt_title).text = titleText

        val chapterList = findViewById<RecyclerView>(R.id.chapters_list)
        chapterList.layoutManager = LinearLayoutManager(this)

        val chaptersAdapter = ChapterAdapter(this, this.chapters as ArrayList<Chapter>, commonMethods)
        chaptersAdapter.listener = this
        chapterList.adapter = chaptersAdapter

        if(paidAccess=="1"){
            Toast.makeText(this,"شما از این به بعد دسترسی کامل به محتوا دارید!",Toast.LENGTH_LONG).show()

        }

            if (this.commonMethods.isNetworkAvailable()) {
                commonMethods.loadBanner("list", null)
            }
    }

    override fun onItemClick(position: Int) {



        // A status of 0 triggers the gate: with visitCount 3 and testCount 3, 3 >= 3, so a chapter
        // not on the free list opens the buy dialog and stops. With visitCount 2 the check passes.
        // Any other status skips this gate and the offline check below.
        if (userModel.isStatusValid() === 0) {

            val visitCount = userModel.visitCount
            if (visitCount >= userModel.testCount) {

                val chapterId = this.chapters!![position].id.toString()
                if(!userModel.isFreeChapter(chapterId)) {

                    val dialog=ViewActivity()
                    dialog.showBuyDialog(this)
                    return
                }

            }
        }

        if (userModel.isStatusValid() === 0) {
            // Even a permitted chapter is blocked for a status-0 user when offline: a warning is
            // shown and navigation stops.
            if (!commonMethods.isNetworkAvailable()) {
                val dialog=SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                dialog.setTitleText("")
                dialog.setContentText(getString(R.string.free_version_offline))
                dialog.setConfirmText("متوجه شدم")
                dialog.setConfirmClickListener(AlertCallbacks(0))
                dialog.show()
                return
            }
        }

        val intent = Intent(this, ViewActivity::class.java)

        val chapterId=this.chapters!![position].id


        val readableDatabase =this.database.getReadableDatabase(this.database.dbKey)


        // If the chapter has no practice row, ViewActivity receives 0.
        var practiceId = DEFAULT_VALUE
        val selectOne = "SELECT id FROM practices WHERE chapter_id='"+chapterId+"'"
        val cursor = readableDatabase.rawQuery(selectOne, null)
        // Only the first row the query returns is used, so extra practices for the same chapter
        // are ignored.
        if (cursor.moveToFirst()) {
            practiceId=cursor.getInt(cursor.getColumnIndex("id"))
        }
        //Clear cursor
        cursor.close()
        database.close()

        intent.putExtra("id", practiceId)
        startActivity(intent)
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)

    }

    public override fun onBackPressed() {

        val drawer = findViewById<DrawerLayout>(R.id.drawer_layout)
        // Back first closes an open drawer and only leaves the screen, with the slide animation,
        // when the drawer is already closed.
        if (drawer.isOpen()) {
            drawer.close()
        } else {

            super.onBackPressed()
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)

        }
    }
}
