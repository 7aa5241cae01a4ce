/*
 * Wires the contact screen's three buttons to outside actions: one sends a plain-text mail with a
 * preset subject through the system chooser, one opens the dialer with a number already filled in,
 * and one starts the welnora screen inside the app.
 */
package fr.welnora.joyclub;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class contact extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact);

		Button buttonmail = (Button) findViewById(R.id.buttonmail);
		buttonmail.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
				emailIntent.setType("text/plain");
				emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] {"contact@joyclub.example"});
				emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Demande d\'information");
				// createChooser wraps the mail intent so the user picks the mail app each time;
				// the chosen app then receives the wrapped intent whole.
				contact.this.startActivity(Intent.createChooser(emailIntent, "Send mail..."));
			}
		});

		Button buttontel = (Button) findViewById(R.id.buttontel);
		buttontel.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:0100000000")));
			}
		});

		Button buttonwebdream = (Button) findViewById(R.id.buttonwebdream);
		buttonwebdream.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(contact.this, welnora.class));
			}
		});
	}
}
