package fr.welnora.joyclub;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import appserver.AppServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class vipTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void savedCodeShowsItsBarcodeFromTheServer() throws Exception {
        AppServer.start("stubs/www");
        // JOY42 has five characters, so the barcode from the server is 5 × 16 + 20 = 100 pixels
        // wide.
        Prefs.addKey(context, vip.KEY_CODE_BARRE, "JOY42");
        vip vip = Robolectric.buildActivity(vip.class).setup().get();
        ImageView barcode = vip.findViewById(R.id.ImageViewvip);
        // The barcode arrives from another thread, so the test waits until it shows.
        Attente.jusqua(() -> barcode.getVisibility() == View.VISIBLE);
        // the stand-in draws 16 pixels a character and 20 of margin
        assertEquals(100, ((BitmapDrawable) barcode.getDrawable()).getBitmap().getWidth());
        assertEquals(View.GONE, vip.findViewById(R.id.progressBarcodebarre).getVisibility());
    }

    @Test
    public void withoutCodeAToast() {
        vip vip = Robolectric.buildActivity(vip.class).setup().get();
        vip.findViewById(R.id.buttoncodebarre).performClick();
        // Without a saved code, the barcode button shows this toast.
        assertEquals("Vous ne possedez pas de code barre !", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void codeDialogSavesErasesAndRefusesASecondCode() {
        vip vip = Robolectric.buildActivity(vip.class).setup().get();
        // The code dialog is an activity and is rebuilt here from the started intent.
        vip.findViewById(R.id.buttonenregistrercode).performClick();
        Intent intent = shadowOf(vip).getNextStartedActivity();
        vipdialog dialog = Robolectric.buildActivity(vipdialog.class, intent).setup().get();
        EditText code = dialog.findViewById(R.id.editTextvip);
        code.setText("JOY42");
        dialog.findViewById(R.id.buttonenregistrercode).performClick();
        assertEquals("JOY42", Prefs.getKey(context, vip.KEY_CODE_BARRE));
        assertTrue(dialog.isFinishing());

        // A second dialog with a code already saved must refuse a new one.
        dialog = Robolectric.buildActivity(vipdialog.class).setup().get();
        ((EditText) dialog.findViewById(R.id.editTextvip)).setText("AUTRE");
        dialog.findViewById(R.id.buttonenregistrercode).performClick();
        assertEquals("Code secret déjà enregistré !", ShadowToast.getTextOfLatestToast());
        assertEquals("JOY42", Prefs.getKey(context, vip.KEY_CODE_BARRE));

        ((EditText) dialog.findViewById(R.id.editTextvip)).setText("nova-studio");
        dialog.findViewById(R.id.buttonenregistrercode).performClick();
        assertEquals("Code secret VIP effacé !", ShadowToast.getTextOfLatestToast());
        assertNull(Prefs.getKey(context, vip.KEY_CODE_BARRE));
    }
}
