/*
 * Not an assertion test but a launcher: it starts the home screen with the launcher intent, runs
 * pending main-thread work, draws the whole window into a bitmap saved as target/start.png, and
 * prints what came up, from the menu and news page to any push registration request or dialog.
 */
package fr.welnora.joyclub;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import appserver.AppServer;

import com.joyclub.coverflow.CoverFlow;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/** Starts the app as the launcher does, with Robolectric as the Android host: mvn -q test -Dtest=Start */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        AppServer.start("stubs/www");
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        JOYCLUBActivity home = Robolectric.buildActivity(JOYCLUBActivity.class, launcher).setup().get();
        // Idling runs what setup posted to the main thread, so the picture shows the screen after
        // it has settled.
        shadowOf(Looper.getMainLooper()).idle();
        View window = home.getWindow().getDecorView();
        // NATIVE graphics mode makes this canvas draw real pixels; the bitmap takes the decor
        // view's size so the PNG covers the whole window.
        Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(picture));
        try (FileOutputStream png = new FileOutputStream("target/start.png")) {
            // PNG is lossless, so the quality of 100 has no effect.
            picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        CoverFlow menu = home.findViewById(R.id.coverflow);
        WebView news = home.findViewById(R.id.webView1);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        System.out.println("JOYCLUB started: " + home.getTitle());
        System.out.println("  cover-flow menu: " + menu.getCount() + " entries, entry " + menu.getSelectedItemPosition() + " in front");
        System.out.println("  news page: " + shadowOf(news).getLastLoadedUrl());
        // Prints null when no registration service was started.
        System.out.println("  push registration asked: " + shadowOf(home).getNextStartedService());
        System.out.println("  dialog: " + (dialog == null ? "none" : shadowOf(dialog).getMessage()));
        System.out.println("  window (" + window.getWidth() + "x" + window.getHeight() + ") written to target/start.png");
    }
}
