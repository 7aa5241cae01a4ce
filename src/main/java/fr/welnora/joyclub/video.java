/*
 * Shows the video feed as a grid: flux returns each video element's titre, photo and url, the
 * first two go to ImageAdaptater2, and a tap opens the url at the same position in an outside
 * video player. Until the feed answers, or when it fails, the loading text stays and the grid has
 * no adapter.
 */
package fr.welnora.joyclub;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

public class video extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video);
		final GridView grille = (GridView) findViewById(R.id.GridView2);
		flux.charger("video.xml", "video", new Handler() {
			@Override
			public void handleMessage(Message message) {
				final String[][] videos = (String[][]) message.obj;
				if (videos == null) return; // the loading text stays
				findViewById(R.id.textViewloading2).setVisibility(View.GONE);
				grille.setAdapter(new ImageAdaptater2(video.this, videos[0], videos[1]));
				grille.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						// The grid position indexes the url column directly, as rows keep feed
						// order.
						intent.setDataAndType(Uri.parse(videos[2][position]), "video/*");
						try { startActivity(intent); } catch (ActivityNotFoundException e) { } // no video player on the device
					}
				});
			}
		}, "titre", "photo", "url");
	}
}
