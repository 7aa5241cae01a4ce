/*
 * Shows the current mix read from the tracks feed and plays it by streaming. onCreate asks flux
 * for the titre, info, jacket and url attributes of the track elements. The feed handler fills the
 * texts, keeps the url in urltrack and fetches the jacket on a new thread, whose bitmap comes back
 * through a second handler on the UI thread. The play/pause button creates and prepares a
 * MediaPlayer on first use, then toggles pause and start; arreter releases it, from the stop
 * button or from onDestroy.
 */
package fr.welnora.joyclub;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class tracks extends Activity {
	private MediaPlayer mediaPlayer = null;
	private String urltrack = null;
	private boolean pret = false; // the player is prepared
	private ImageButton buttonplaypause;

	/** Downloads an image, null when it can't be had. */
	public static Bitmap getBitmapFromURL(String src) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(src).openConnection();
			InputStream input = connection.getInputStream();
			try {
				// decodeStream gives null for data it can't decode, so callers get null both for a
				// failed download and for a non-image.
				return BitmapFactory.decodeStream(input);
			} finally {
				input.close();
			}
		} catch (IOException e) {
			Log.e("tracks", "unable to download " + src + ": " + e.getMessage());
			return null;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tracks);
		final ImageView jacket = (ImageView) findViewById(R.id.imageViewjacket);
		final Handler handlerjacket = new Handler() {
			@Override
			public void handleMessage(Message message) {
				jacket.setImageBitmap((Bitmap) message.obj);
			}
		};
		flux.charger("tracks.xml", "track", new Handler() {
			@Override
			public void handleMessage(Message message) {
				// Columns follow the attribute order passed to charger: track[a][0] is attribute a
				// of the first track element, so track[3][0] is its url; any later elements are
				// ignored.
				final String[][] track = (String[][]) message.obj;
				if (track == null || track[0].length == 0) return; // the progress bar stays
				findViewById(R.id.progressBartrackinfo).setVisibility(View.GONE);
				((TextView) findViewById(R.id.textViewtitre)).setText(track[0][0]);
				((TextView) findViewById(R.id.textViewinfotrack)).setText(track[1][0]);
				urltrack = track[3][0];
				new Thread() {
					public void run() {
						handlerjacket.sendMessage(handlerjacket.obtainMessage(1, getBitmapFromURL(track[2][0])));
					}
				}.start();
			}
		}, "titre", "info", "jacket", "url");

		buttonplaypause = (ImageButton) findViewById(R.id.buttonplaypause);
		buttonplaypause.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Clicks before the feed has answered do nothing, since there is nothing to play
				// yet.
				if (urltrack == null) return;
				if (mediaPlayer == null) {
					mediaPlayer = new MediaPlayer();
					try {
						mediaPlayer.setDataSource(urltrack);
					} catch (IOException e) {
						Log.e("tracks", "unable to play " + urltrack + ": " + e.getMessage());
						arreter();
						return;
					}
					mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
						public void onPrepared(MediaPlayer mp) {
							pret = true;
							mp.start();
						}
					});
					// prepareAsync returns at once; until onPrepared sets pret, further clicks
					// fall through every branch, since the player is neither playing nor ready.
					mediaPlayer.prepareAsync();
					buttonplaypause.setImageResource(R.drawable.bpause);
				} else if (mediaPlayer.isPlaying()) {
					mediaPlayer.pause();
					buttonplaypause.setImageResource(R.drawable.bplay);
				} else if (pret) {
					mediaPlayer.start();
					buttonplaypause.setImageResource(R.drawable.bpause);
				}
			}
		});
		findViewById(R.id.buttonstop).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				arreter();
			}
		});
	}

	private void arreter() {
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
			pret = false;
		}
		buttonplaypause.setImageResource(R.drawable.bplay);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		arreter();
	}
}
