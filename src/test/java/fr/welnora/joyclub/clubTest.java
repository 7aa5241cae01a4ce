/*
 * Checks the club screen: it loads the agenda page and, once progress reaches 100, shows it with
 * the progress bar hidden and no dialog. On a page error it shows a dialog and hides the web view
 * without waiting for any further progress.
 */
package fr.welnora.joyclub;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class clubTest {
    @Test
    public void agendaPageShownOrErrorDialog() {
        club club = Robolectric.buildActivity(club.class).setup().get();
        WebView web = club.findViewById(R.id.webkitWebViewnews);
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/iphone/lejoy/agenda.html"));
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals(View.INVISIBLE, club.findViewById(R.id.progressBarclub).getVisibility());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // An error alone is enough here; no progress call follows it.
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "host lookup", "http://www.app-server.example/");
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals(View.INVISIBLE, web.getVisibility());
    }
}
