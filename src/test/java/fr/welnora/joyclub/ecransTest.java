/*
 * Runs each secondary screen against the feeds AppServer offers from stubs/www: the soirées, photo
 * and video grids with their pictures, the tracks player through a MediaPlayer shadow, the contact
 * and credits buttons, and a photo screen whose feed can't be read. The grid tests share two
 * helpers, one waiting for the grid to be filled and one checking that a late picture never lands
 * in a view rebound to another row.
 */
package fr.welnora.joyclub;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import appserver.AppServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class ecransTest {
    /**
     * Same base as flux.URL_FLUX, so feed urls can be compared whole.
     */
    private static final String LEJOY = "http://www.appsite.example/iphone/lejoy/";

    /**
     * Runs before every test, so each screen finds its feeds whatever ran earlier.
     */
    @Before
    public void serveur() throws Exception {
        AppServer.start("stubs/www");
    }

    private static GridView grilleChargee(Activity ecran, int grille, int chargement) throws Exception {
        GridView grid = ecran.findViewById(grille);
        // The adapter is set only by the feed's handler, so its presence means the feed was read
        // and the grid filled.
        Attente.jusqua(() -> grid.getAdapter() != null);
        assertEquals(View.GONE, ecran.findViewById(chargement).getVisibility());
        return grid;
    }

    /** A row's late picture must not land in its view once the grid has recycled the view for another row. */
    private static void recycledViewKeepsItsRow(GridView grid, List<Bitmap> images, int image) throws Exception {
        // With row 0's picture cleared, binding row 0 has to fetch it again, and the wait below
        // shows that fetch coming back.
        images.set(0, null); // row 0's picture not had yet
        View row = grid.getAdapter().getView(0, null, grid);
        // Rebinds the same view to row 1, whose picture is already in the list, while row 0's
        // fetch is still under way.
        grid.getAdapter().getView(1, row, grid); // row 1's picture is in hand
        Attente.jusqua(() -> images.get(0) != null);
        Thread.sleep(100); // row 0's answer, sent just after
        shadowOf(Looper.getMainLooper()).idle();
        // The view must still hold row 1's bitmap, the very object in the list, after row 0's
        // answer has been delivered.
        assertSame(images.get(1), ((BitmapDrawable) ((ImageView) row.findViewById(image)).getDrawable()).getBitmap());
    }

    @Test
    public void soireesGridWithPicturesTitlesAndDates() throws Exception {
        GridView grid = grilleChargee(Robolectric.buildActivity(soirees.class).setup().get(), R.id.GridView3, R.id.textViewloading3);
        assertEquals(3, grid.getCount());
        // images is a static list with one slot per row; once every slot is filled, every download
        // has come back.
        Attente.jusqua(() -> ImageAdaptater3.images.stream().allMatch(image -> image != null));
        TextView first = grid.getChildAt(0).findViewById(R.id.icon_text_soirees);
        // A soirée row joins its title and date with a line break.
        assertEquals("Soirée électro\nVendredi 18 décembre", first.getText().toString());
        recycledViewKeepsItsRow(grid, ImageAdaptater3.images, R.id.icon_image_soirees);
    }

    @Test
    public void photoGridWithPicturesAndTitles() throws Exception {
        GridView grid = grilleChargee(Robolectric.buildActivity(photo.class).setup().get(), R.id.GridView1, R.id.textViewloading1);
        assertEquals(3, grid.getCount());
        Attente.jusqua(() -> ImageAdaptater.images.stream().allMatch(image -> image != null));
        assertEquals("La piste", ((TextView) grid.getChildAt(0).findViewById(R.id.icon_text)).getText().toString());
        recycledViewKeepsItsRow(grid, ImageAdaptater.images, R.id.icon_image);
    }

    @Test
    public void videoTapOpensThePlayer() throws Exception {
        video video = Robolectric.buildActivity(video.class).setup().get();
        GridView grid = grilleChargee(video, R.id.GridView2, R.id.textViewloading2);
        Attente.jusqua(() -> ImageAdaptater2.images.stream().allMatch(image -> image != null));
        recycledViewKeepsItsRow(grid, ImageAdaptater2.images, R.id.icon_image);
        // Row 1 is the second video element in the feed; its url is the one expected below.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Intent player = shadowOf(video).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, player.getAction());
        assertEquals(LEJOY + "soireemix.mp4", player.getDataString());
        assertEquals("video/*", player.getType());
    }

    @Test
    public void tracksShowsTheMixAndPlaysPausesStops() throws Exception {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Every MediaPlayer the screen creates is recorded here, so the test can read its state.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE); // as a device does
            players.add(shadow);
        });
        // Registers the mix's url as known media, 60000 ms long and prepared with no delay, so
        // preparation completes when the looper is idled.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(LEJOY + "mix.mp3"), new ShadowMediaPlayer.MediaInfo(60000, 0));
        tracks tracks = Robolectric.buildActivity(tracks.class).setup().get();
        ImageView jacket = tracks.findViewById(R.id.imageViewjacket);
        Attente.jusqua(() -> jacket.getDrawable() != null);
        assertEquals("Le mix du JOYCLUB", ((TextView) tracks.findViewById(R.id.textViewtitre)).getText().toString());
        assertEquals(View.GONE, tracks.findViewById(R.id.progressBartrackinfo).getVisibility());

        View playpause = tracks.findViewById(R.id.buttonplaypause);
        playpause.performClick();
        // A second click while preparing must change nothing: the first player still starts and
        // the icon stays on pause.
        playpause.performClick(); // again, while the mix is preparing
        Attente.jusqua(() -> players.get(0).getState() == ShadowMediaPlayer.State.STARTED);
        assertEquals(DataSource.toDataSource(LEJOY + "mix.mp3"), players.get(0).getDataSource());
        assertEquals(R.drawable.bpause, shadowOf(((ImageView) playpause).getDrawable()).getCreatedFromResId());
        // The next two clicks toggle pause and start; stop then releases the player, which leaves
        // it in END with the play icon back.
        playpause.performClick();
        assertEquals(ShadowMediaPlayer.State.PAUSED, players.get(0).getState());
        playpause.performClick();
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
        tracks.findViewById(R.id.buttonstop).performClick();
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
        assertEquals(R.drawable.bplay, shadowOf(((ImageView) playpause).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void contactMailsDialsAndOpensTheCredits() {
        contact contact = Robolectric.buildActivity(contact.class).setup().get();
        assertEquals(contact.getString(R.string.adresse), ((TextView) contact.findViewById(R.id.textView1)).getText().toString());
        contact.findViewById(R.id.buttonmail).performClick();
        // The mail intent arrives wrapped in a chooser, so the real one is read from EXTRA_INTENT.
        Intent mail = shadowOf(contact).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        contact.findViewById(R.id.buttontel).performClick();
        assertEquals(Intent.ACTION_DIAL, shadowOf(contact).getNextStartedActivity().getAction());
        contact.findViewById(R.id.buttonwebdream).performClick();
        Intent credits = shadowOf(contact).getNextStartedActivity();
        assertEquals(welnora.class.getName(), credits.getComponent().getClassName());

        // The credits screen is built from the very intent contact started; its mail and site
        // buttons are checked the same way.
        welnora welnora = Robolectric.buildActivity(welnora.class, credits).setup().get();
        welnora.findViewById(R.id.buttonbenji).performClick();
        mail = shadowOf(welnora).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertArrayEquals(new String[] {"info@contact.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        welnora.findViewById(R.id.buttonwebdream).performClick();
        Intent site = shadowOf(welnora).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals("http://www.nova-studio.example", site.getDataString());
    }

    @Test
    public void aFeedThatCantBeHadLeavesTheLoadingText() throws Exception {
        // Pointing AppServer at target/sans-flux leaves flux unable to read the photo feed, so it
        // logs under its tag and hands null to the screen.
        AppServer.start("target/sans-flux");
        try {
            photo photo = Robolectric.buildActivity(photo.class).setup().get();
            Attente.jusqua(() -> !ShadowLog.getLogsForTag("flux").isEmpty());
            Thread.sleep(100); // the reader's answer, sent just after its log
            shadowOf(Looper.getMainLooper()).idle();
            // With a null answer the photo screen keeps its loading text and never sets an
            // adapter.
            assertEquals(View.VISIBLE, photo.findViewById(R.id.textViewloading1).getVisibility());
            assertNull(((GridView) photo.findViewById(R.id.GridView1)).getAdapter());
        } finally {
            // Restored even on failure, so the server offers the normal feeds again.
            AppServer.start("stubs/www");
        }
    }
}
