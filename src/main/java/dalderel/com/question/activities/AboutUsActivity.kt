/*
 * Shows the about screen with the navigation menu set up, plus an order button whose clicks go to
 * an InstagramClickListener. Back closes the drawer first; otherwise it leaves the screen with a
 * slide animation.
 */
package dalderel.com.question.activities

import android.os.Bundle
import android.widget.Button
import androidx.drawerlayout.widget.DrawerLayout
import androidx.appcompat.app.AppCompatActivity
import app.menu.MainMenuHelper
import app.listeners.InstagramClickListener
import dalderel.com.question6.R

class AboutUsActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about)

        val menuHelper = MainMenuHelper(this)
        menuHelper.setupNavigation(false, true)

        val orderButton: Button = findViewById(R.id.order_project_button)
        orderButton.setOnClickListener(InstagramClickListener(2, this))
    }
    override fun onBackPressed() {
        val drawer: DrawerLayout = findViewById(R.id.drawer_layout)
        // While isOpen() is true, back goes to the drawer through close(). Otherwise the activity is left.
        if (drawer.isOpen()) {
            drawer.close()
        } else {
            super.onBackPressed()
            // This runs after super.onBackPressed so that it sets the animation for the exit.
            overridePendingTransition(
                R.anim.slide_in_right, R.anim.slide_out_left
            )
        }
    }

    companion object {
        @JvmField
        val DEFAULT_VALUE = 0
    }

}
