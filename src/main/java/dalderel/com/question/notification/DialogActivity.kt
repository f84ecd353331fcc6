/*
 * Message screen opened from a push. It fills a bold title, a body and one button's label from the
 * launching intent's extras. The button gets a UrlClickListener of kind 1 that carries the "link"
 * extra.
 */
package dalderel.com.question.notification

import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.listeners.UrlClickListener
import dalderel.com.question6.R

/**
 * Push message key 3 (MyPushListener.showDialog): shows the extras "title" and "text", and a
 * button labelled "button_name" that opens "link".
 */
class DialogActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dialog)
        // Any extra that is absent comes back null, and a null text shows as empty.
        val link = intent.getStringExtra("link")
        findViewById<TextView>(R.id.dialogTextBold).text = intent.getStringExtra("title")
        findViewById<TextView>(R.id.dialogText).text = intent.getStringExtra("text")
        val button = findViewById<Button>(R.id.dialogButtonOK)
        button.text = intent.getStringExtra("button_name")
        button.setOnClickListener(UrlClickListener(1, this, link))
    }
}
