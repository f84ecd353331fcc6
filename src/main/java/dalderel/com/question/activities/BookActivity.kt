/*
 * Shows the books from ChapterDatabase in a single-column list, ordered by their sort column.
 * Tapping a book opens ChaptersActivity for that book. onCreate fills books, and onItemClick
 * indexes books by adapter position, so both must hold the same list in the same order. Back first
 * closes the navigation drawer, if it is open.
 */
package dalderel.com.question.activities

import app.ui.list.BookAdapter
import app.ui.list.BookAdapter.OnBookClickListener
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.appcompat.app.AppCompatActivity
import app.menu.ChapterDatabase
import app.menu.MainMenuHelper
import app.model.PlanInfo as Book
import dalderel.com.question6.R

class BookActivity: AppCompatActivity(), OnBookClickListener {
    var books: ArrayList<Book>? = null
    public override fun onItemClick(pos: Int) {
        val i = Intent(this, ChaptersActivity::class.java)
        // books is set in onCreate before the adapter can report a click, and pos must be a valid
        // index into that list.
        i.putExtra("book_id", books!![pos].id)
        startActivity(i)
        // The slide animations here are the reverse of the ones used when going back.
        overridePendingTransition(
            R.anim.slide_in_left, R.anim.slide_out_right
        )
    }

    @SuppressLint("ResourceType", "PrivateResource")
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val extras = intent.extras
        // The extra is read untyped, so the check below matches only when the extra is the String
        // "1". An Int 1 or a missing extra shows no toast.
        val needPassword = extras?.get("paid_access")
        setContentView(R.layout.activity_books)
        val menuHelper = MainMenuHelper(this)
        menuHelper.setupNavigation(false, false)
        if (needPassword=="1"){
            Toast.makeText(this,"شما از این به بعد دسترسی کامل به محتوا دارید!",Toast.LENGTH_LONG).show()
        }

        val db = ChapterDatabase(this)
        val pId = ArrayList<Book>()
        // Each row becomes a Book with its id, name and image. An empty table leaves the grid
        // empty.
        val slidesIndex = db.getReadableDatabase(db.dbKey).rawQuery("SELECT * FROM books ORDER BY sort ASC", null)

        // looping through all rows and adding to list
        if (slidesIndex.moveToFirst()) {
            do {
                val pInfo = Book()
                pInfo.id = slidesIndex.getInt(slidesIndex.getColumnIndex("id"))
                pInfo.name = slidesIndex.getString(slidesIndex.getColumnIndex("name"))
                pInfo.image = slidesIndex.getString(slidesIndex.getColumnIndex("image"))

                pId.add(pInfo)
            } while (slidesIndex.moveToNext())
        }
        // The rows are already copied into Book objects, so the cursor and the database can be
        // closed before the list is built.
        slidesIndex.close()
        db.close()

        books = ArrayList(pId)
        val rv: RecyclerView = findViewById(R.id.books_list)
        // A span count of 1 makes the grid lay out one item per row.
        rv.setLayoutManager(GridLayoutManager(this, 1))
        val adapter = BookAdapter(this, books as ArrayList<Book>)
        // Item clicks are sent back to onItemClick.
        adapter.listener = this
        rv.adapter = adapter


    }

    public override fun onBackPressed() {
        val drawer: DrawerLayout = findViewById(R.id.drawer_layout)
        // An open drawer is closed and the activity stays. Otherwise the activity goes back with
        // the opposite slide animation.
        if (drawer.isOpen()) {
            drawer.close()
        } else {
            super.onBackPressed()
            overridePendingTransition(
                R.anim.slide_in_right, R.anim.slide_out_left
            )
        }
    }

}
