package fr.welnora.joyclub;

import android.os.Handler;
import android.util.Log;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import javax.xml.parsers.DocumentBuilderFactory;

/** Reads a feed of the app site, off the UI thread: the handler gets, for each
 *  attribute asked, its values in the order of the elements, or null when the feed can't be had. */
public class flux {
	public static final String URL_FLUX = "http://www.appsite.example/iphone/lejoy/";

	public static void charger(final String fichier, final String balise, final Handler handler, final String... attributs) {
		new Thread() {
			public void run() {
				handler.sendMessage(handler.obtainMessage(1, lire(fichier, balise, attributs)));
			}
		}.start();
	}

	static String[][] lire(String fichier, String balise, String... attributs) {
		try {
			NodeList elements = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(URL_FLUX + fichier).getElementsByTagName(balise);
			String[][] valeurs = new String[attributs.length][elements.getLength()];
			for (int i = 0; i < elements.getLength(); i++)
				for (int a = 0; a < attributs.length; a++)
					valeurs[a][i] = ((Element) elements.item(i)).getAttribute(attributs[a]);
			return valeurs;
		} catch (Exception e) {
			Log.e("flux", "unable to read " + fichier + ": " + e.getMessage());
			return null;
		}
	}
}
