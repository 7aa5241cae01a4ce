/*
 * Shows a grid of evenings filled from the soirees feed, read off the UI thread, with each entry's
 * title, photo and date.
 */
package fr.welnora.joyclub;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.GridView;

public class soirees extends Activity {
	public static Bitmap getBitmapFromURL(String src) {
		return tracks.getBitmapFromURL(src);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.soirees);
		final GridView grille = (GridView) findViewById(R.id.GridView3);
		flux.charger("soirees.xml", "soiree", new Handler() {
			@Override
			public void handleMessage(Message message) {
				String[][] soiree = (String[][]) message.obj;
				// A null result means the feed could not be read.
				if (soiree == null) return; // the loading text stays
				findViewById(R.id.textViewloading3).setVisibility(View.GONE);
				// Index 0 is titre, 1 is photo and 2 is date, matching the order of the attribute
				// names given to charger.
				grille.setAdapter(new ImageAdaptater3(soirees.this, soiree[0], soiree[1], soiree[2]));
			}
		}, "titre", "photo", "date");
	}
}
