/*
 * Shows a grid filled from the photo feed, which is read off the UI thread; the Handler is made on
 * the UI thread, so its result arrives there.
 */
package fr.welnora.joyclub;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.GridView;

public class photo extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo);
		final GridView grille = (GridView) findViewById(R.id.GridView1);
		flux.charger("photo.xml", "photo", new Handler() {
			@Override
			public void handleMessage(Message message) {
				String[][] photos = (String[][]) message.obj;
				if (photos == null) return; // the loading text stays
				findViewById(R.id.textViewloading1).setVisibility(View.GONE);
				// photos[0] holds the titre values and photos[1] the photo values, in the order
				// the attribute names are given below.
				grille.setAdapter(new ImageAdaptater(photo.this, photos[0], photos[1]));
			}
		}, "titre", "photo");
	}
}
