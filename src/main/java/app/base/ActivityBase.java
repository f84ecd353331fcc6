package app.base;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the screens that show the buy dialog or play content (an AppCompatActivity, nothing
 * more).
 */
public class ActivityBase extends AppCompatActivity {
}
