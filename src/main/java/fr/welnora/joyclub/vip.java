/*
 * Shows the barcode image tied to a saved VIP code and lets the user enter that code in a separate
 * screen. Every time the screen comes to the front, onResume reads the code from Prefs and, if it
 * is not empty, calls affichecodebarre. That method downloads the image on a background thread and
 * hands the Bitmap to a Handler that shows it on the UI thread. A Timer started in onResume and
 * cancelled in onPause swaps the background picture every 100 ms. onCreate only warns, through a
 * dialog, when neither mobile data nor Wi-Fi is up.
 */
package fr.welnora.joyclub;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.util.Timer;
import java.util.TimerTask;

@SuppressWarnings("deprecation")
public class vip extends Activity {
    /**
     * Holds the most recently started download thread; each affichecodebarre call replaces it.
     */
    private static volatile Thread thread = null;
    private ImageView ImageViewvip;
    private Button buttonenregistrercode;
    private Button buttoncodebarre;
	/**
	 * Current saved code, normalised to "" when none is stored; the button handler reads this
	 * field, so it reflects the value loaded at the last onResume.
	 */
	String finurlcodebarre = "";
	public static final String KEY_CODE_BARRE = "keycodebarre";
	Timer timer = null;
    private ImageView imageviewfond;
	/**
	 * Index of the next background frame, kept in 0..16 by TimerMethod.
	 */
	private int countimagefond = 0;
    @Override
	public void onResume() {
     super.onResume();  

     // Read on every resume, not only in onCreate, so a code just saved in vipdialog is shown as
     // soon as this screen returns.
     finurlcodebarre = Prefs.getKey(vip.this, KEY_CODE_BARRE); 
     if (finurlcodebarre == null) finurlcodebarre = "";
     if (finurlcodebarre.length() != 0) {
         affichecodebarre(finurlcodebarre);
     }

     imageviewfond = (ImageView)findViewById(R.id.imageViewfondvip); 
	 countimagefond = 0;
	 // A fresh Timer is needed each time because onPause cancels the old one, and a cancelled
	 // java.util.Timer cannot schedule new tasks.
	 timer = new Timer();
     // Starts after 1 ms and repeats every 100 ms, so the 17 frames loop about every 1.7 s.
     timer.schedule(new TimerTask(){
         @Override
         public void run(){
             TimerMethod();
         }

     }, 1, 100);
     
	}
	
    @Override
	public void onPause() {
	   super.onPause();
	   timer.cancel();
     }

     public void TimerMethod()
     {
         // TimerTask runs on the Timer's own thread, and views may only be touched on the UI
         // thread; this also keeps every change to countimagefond on the UI thread.
         runOnUiThread(new Runnable(){
             public void run(){
            	 imageviewfond.setImageResource(JOYCLUBActivity.imagesdefond[countimagefond]);
            	 countimagefond++; 
            	 // Wraps after index 16, so imagesdefond must hold at least 17 entries.
            	 if (countimagefond > 16) countimagefond = 0;
             }

         });
     }
    @Override 
	public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.vip);
            
            // Checked once at creation; the dialog only informs the user, and the screen stays
            // usable after OK.
            if(CheckInternetConnection(vip.this)) {
              // Internet is connected
        	}         
        	else {
                AlertDialog ad = new AlertDialog.Builder(vip.this).create();
                ad.setCancelable(false); // This blocks the 'BACK' button
                ad.setMessage("Cette application nécessite une connexion Internet, vous devez activer le Wi-fi ou la connexion de données !");
                ad.setButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();                      
                    }
                });
                ad.show();

        	}
            ImageViewvip =  (ImageView) findViewById(R.id.ImageViewvip);
            buttonenregistrercode = (Button) findViewById(R.id.buttonenregistrercode);
            buttonenregistrercode.setOnClickListener(new Button.OnClickListener() {
                   public void onClick(View v) {
                		// The request code is not used here; the new code is picked up by onResume
                		// when this screen comes back to the front.
                		Intent myIntent = new Intent(vip.this, vipdialog.class);
               		vip.this.startActivityForResult(myIntent, 0);
                   }
             });
            buttoncodebarre = (Button) findViewById(R.id.buttoncodebarre);
            buttoncodebarre.setOnClickListener(new Button.OnClickListener() {
                   public void onClick(View v) {
                	affichecodebarre(finurlcodebarre);
                   }
             });
           
            
    }
	/**
	 * The parameter shadows the field of the same name; an empty value only shows a toast and
	 * starts no download.
	 */
	private void affichecodebarre(String finurlcodebarre) {
		if(finurlcodebarre.length() == 0) {
        	Context context = getApplicationContext();
            CharSequence text = "Vous ne possedez pas de code barre !";
            int duration = Toast.LENGTH_LONG;
            Toast toast = Toast.makeText(context, text, duration);
            toast.show();
		}
		else {
        	Context context = getApplicationContext();
            CharSequence text = "Chargement du code barre !";
            int duration = Toast.LENGTH_LONG;
            Toast toast = Toast.makeText(context, text, duration);
            toast.show();

			// The image stays hidden and the progress bar visible until the Handler receives the
			// download result.
			ImageViewvip.setVisibility(View.GONE);
		    final ProgressBar progress = (ProgressBar) findViewById(R.id.progressBarcodebarre);
			progress.setVisibility(View.VISIBLE);
			// Built on the UI thread (from onResume or a click), so the no-argument constructor
			// ties it to the main looper and handleMessage can update the views.
			final Handler handler = new Handler() {
	            @Override
	            public void handleMessage(Message msg) {
						progress.setVisibility(View.GONE);
	            	ImageViewvip.setImageBitmap((Bitmap) (msg.obj));  	
					ImageViewvip.setVisibility(View.VISIBLE);
	            }
	         };

	      // Download the barcode image off the UI thread
	      thread = new Thread() {
	         @Override
	         public void run() {
	        	// The file name is the code plus ".jpg", so code 123 fetches 123.jpg from the
	        	// barcode path.
	        	Bitmap result = tracks.getBitmapFromURL("http://barcodes.example/codebarre/"+finurlcodebarre+".jpg");
	        	
	            // handleMessage ignores the what value 1 and only uses obj as the Bitmap.
	            Message m = handler.obtainMessage(1, result);
	            handler.sendMessage(m);
	         }
	      };
	      thread.start();
		   
		}

	}

    /**
     * Returns true when either mobile or Wi-Fi is connected or connecting, and false for a null
     * context.
     */
    public static boolean CheckInternetConnection(Context pContext) {
        boolean lResult = false;
        if (pContext != null) {
            //  check if we're connected to Internet
            ConnectivityManager lConnManager = (ConnectivityManager)   pContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            // getNetworkInfo can return null when the device lacks that network type, which is why
            // both results are null-checked.
            NetworkInfo lNetInfo = lConnManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo lWifiInfo = lConnManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            lResult = ((lNetInfo != null && lNetInfo.isConnectedOrConnecting()) ||
                    (lWifiInfo != null && lWifiInfo.isConnectedOrConnecting()));
        }
        return lResult;
   }
    

}
