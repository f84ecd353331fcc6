/*
 * Follows the app's own activity requests from the launcher screen to the main menu, gating each
 * hop on a stored preference, then dumps that menu as text and as a PNG.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import dalderel.com.question.Harness;
import dalderel.com.question.activities.MainActivity;
import dalderel.com.question.activities.SplashActivity;

/**
 * The README's start command: the stand-in API server, then SplashActivity as the launcher starts
 * it, with Robolectric playing the host (each activity the app asks for is started in turn until
 * the main menu), whose texts are printed and whose picture is saved as target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends Harness {
    @Test
    public void start() throws Exception {
        Activity screen = launch(SplashActivity.class);
        System.out.println("started: " + screen.getClass().getSimpleName());
        // Each pass follows exactly one intent started by the current screen; nothing bounds the
        // loop except reaching MainActivity.
        while (!(screen instanceof MainActivity)) {
            Intent next = nextStarted(screen);
            // Re-checked on every pass: the next screen waits until buy_shared_pref holds
            // price_label, so no launch runs ahead of that stored reply.
            waitUntil("the version check's reply", () -> app.getSharedPreferences("buy_shared_pref", 0).contains("price_label"));
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            screen = launch(type, next);
            System.out.println("started: " + type.getSimpleName());
        }
        // Half a second lets work from other threads post to the main looper, and idle() then runs
        // everything queued there so the views show it.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("main menu shows:");
        print(screen.getWindow().getDecorView());
        View decor = screen.getWindow().getDecorView();
        // Sized from the laid-out decor view; ARGB_8888 keeps colour and alpha for the PNG, whose
        // quality argument of 100 has no effect because PNG is lossless.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File out = new File("target/main-screen.png");
        try (FileOutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("picture: " + out.getAbsolutePath());
    }

    /**
     * Depth-first walk in child order: an invisible or gone view hides its whole subtree, the
     * NavigationView drawer is skipped entirely, and only non-empty TextView texts, button labels
     * included, are printed.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE || view instanceof NavigationView) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
