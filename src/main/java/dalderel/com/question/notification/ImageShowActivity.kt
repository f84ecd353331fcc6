/*
 * Shows an image whose address arrives in the "image_link" extra, such as the one MyPushListener
 * sends for key 4. A tap on the image is handed to a DrawerMenuListener along with the "link"
 * extra.
 */
package dalderel.com.question.notification

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import androidx.appcompat.app.AppCompatActivity
import app.menu.DrawerMenuListener
import dalderel.com.question6.R

class ImageShowActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.image_show)
        // Both extras can be null if the starting intent lacks them.
        val imageLink = intent.getStringExtra("image_link")
        val link = intent.getStringExtra("link")
        val imageView = findViewById<View>(R.id.img_image) as ImageView

        Glide.with(this)
                .load(imageLink)
                .into(imageView)

        imageView.setOnClickListener(DrawerMenuListener(1, this, link))
    }
}
