/*
 * Exercises the home screen: the seven-entry cover-flow menu, the news web page with its progress
 * bar and its error case, media links handed to players, the push registration asked only when no
 * id is stored, and the dialog shown when neither the mobile nor the wifi network is available.
 */
package fr.welnora.joyclub;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.joyclub.coverflow.CoverFlow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class JOYCLUBActivityTest {
    /**
     * Menu entries in cover-flow order: position p must start MENU[p], so position 2 opens
     * contact.
     */
    private static final Class<?>[] MENU = {vip.class, soirees.class, contact.class, club.class, tracks.class, video.class, photo.class};

    @Test
    public void menuOpensItsScreensOverTheAnimatedBackground() throws Exception {
        JOYCLUBActivity home = Robolectric.buildActivity(JOYCLUBActivity.class).setup().get();
        ImageView fond = home.findViewById(R.id.imageViewfondacceuil);
        // The background is set only some time after setup; the test waits for it before touching
        // the menu.
        Attente.jusqua(() -> fond.getDrawable() != null);
        CoverFlow coverFlow = home.findViewById(R.id.coverflow);
        assertEquals(7, coverFlow.getCount());
        for (int position = 0; position < 7; position++) {
            coverFlow.setSelection(position);
            // Idling the main looper lets the selection settle before the click.
            shadowOf(Looper.getMainLooper()).idle();
            coverFlow.performItemClick(coverFlow.getSelectedView(), position, position);
            assertEquals(MENU[position].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void newsPageShownAt100AndHiddenAfterAnError() {
        JOYCLUBActivity home = Robolectric.buildActivity(JOYCLUBActivity.class).setup().get();
        WebView web = home.findViewById(R.id.webView1);
        View progress = home.findViewById(R.id.progressBar1);
        assertEquals("http://www.appsite.example/iphone/lejoy/news.html", shadowOf(web).getLastLoadedUrl());
        // Below 100 the page is still loading: the progress bar shows and the web view stays
        // hidden.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 40);
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertEquals(View.INVISIBLE, web.getVisibility());
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(View.INVISIBLE, progress.getVisibility());
        assertEquals(View.VISIBLE, web.getVisibility());

        // After an error, even progress 100 keeps the web view hidden, so a failed page is never
        // shown.
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "host lookup", "http://www.appsite.example/");
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(View.INVISIBLE, web.getVisibility());
    }

    @Test
    public void mediaLinksGoToAPlayer() {
        JOYCLUBActivity home = Robolectric.buildActivity(JOYCLUBActivity.class).setup().get();
        WebView web = home.findViewById(R.id.webView1);
        // Clearing first means each getNextStartedActivity below sees only what a link started.
        shadowOf(home).clearNextStartedActivities();
        // true means the web view won't load the link itself; .mp3 goes to an audio player, and
        // .3gp to a video player with the link as its data.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://www.appsite.example/mix.mp3"));
        assertEquals("audio/*", shadowOf(home).getNextStartedActivity().getType());
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://www.appsite.example/teaser.3gp"));
        Intent player = shadowOf(home).getNextStartedActivity();
        assertEquals("video/*", player.getType());
        assertEquals("http://www.appsite.example/teaser.3gp", player.getDataString());
        // An ordinary page stays in the web view and starts nothing.
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://www.appsite.example/agenda.html"));
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void registersWithC2DMOnlyWithoutAStoredId() {
        Context context = RuntimeEnvironment.getApplication();
        JOYCLUBActivity home = Robolectric.buildActivity(JOYCLUBActivity.class).setup().get();
        // With no id stored, setup starts the REGISTER service intent aimed at the push client's
        // package, with the sender account as an extra.
        Intent register = shadowOf(home).getNextStartedService();
        assertEquals("com.google.android.c2dm.intent.REGISTER", register.getAction());
        assertEquals("com.google.android.gsf", register.getPackage());
        assertEquals("push-sender@mail.example", register.getStringExtra("sender"));

        // Once an id is stored, a fresh home screen asks for no registration.
        Prefs.addKey(context, DeviceRegistrar.KEY_DEVICE_REGISTRATION_ID, "reg-1");
        home = Robolectric.buildActivity(JOYCLUBActivity.class).setup().get();
        assertNull(shadowOf(home).getNextStartedService());
    }

    @Test
    public void offlineGivesTheConnectionDialog() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Both network types reported absent count as offline.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        Robolectric.buildActivity(JOYCLUBActivity.class).setup();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertTrue(shadowOf(dialog).getMessage().toString().contains("connexion Internet"));
    }
}
