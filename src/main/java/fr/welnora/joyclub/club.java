/*
 * Shows a remote agenda page in a JavaScript-enabled WebView over an animated background. The
 * WebView stays hidden until loading reaches 100% without an error. A load error shows a dialog
 * asking to enable Wi-Fi or data. Links ending in .mp3, .mp4 or .3gp go to an external player. A
 * Timer running between onResume and onPause posts a tick every 100 ms to the UI thread, each
 * showing the next background image.
 */
package fr.welnora.joyclub;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import java.util.Timer;
import java.util.TimerTask;

public class club extends Activity {
	 private ImageView imageviewfond;
	 /**
	  * Set by onReceivedError and never cleared here, so once true the page is not revealed again
	  * by later loads.
	  */
	 public boolean page_erreur=false;
	Timer timer = null;
    private int countimagefond=0;	
   /**
    * A new Timer is made on each resume because a cancelled Timer cannot be scheduled again; the
    * animation restarts from frame 0.
    */
   public void onResume() {
   	   super.onResume();
		imageviewfond=(ImageView)findViewById(R.id.imageViewfondclub);
		countimagefond=0;
	    timer = new Timer();
   	    timer.schedule(new TimerTask() {
   			      @Override
   			      public void run() {
   			        TimerMethod();
   			      }
   			    }, 1, 100);
   	                 };        
   public void onPause() {
 	  super.onPause();
	  timer.cancel();
                 };  
    public void TimerMethod()             
    {
    //This method is called directly by the timer
    //and runs in the same thread as the timer.

    //We call the method that will work with the UI
    //through the runOnUiThread method.
    this.runOnUiThread(Timer_Tick);
    }

    private Runnable Timer_Tick = new Runnable() {
    public void run() {
    	// Cycles indices 0 to 16: after frame 16 the counter becomes 17, which is over 16, so it
    	// wraps to 0; imagesdefond needs at least 17 entries.
    	imageviewfond.setImageResource(JOYCLUBActivity.imagesdefond[countimagefond]);
    	 countimagefond++;
    	 if (countimagefond>16) countimagefond=0;
     	}
    };
	    /** Called when the activity is first created. */
   @Override
   public void onCreate(Bundle savedInstanceState) {
       super.onCreate(savedInstanceState);
       // requestFeature must run before setContentView, or the framework throws.
       this.getWindow().requestFeature(Window.FEATURE_PROGRESS);
       setContentView(R.layout.club);
       final WebView webview=(WebView)findViewById(R.id.webkitWebViewnews);
       webview.setBackgroundColor(Color.TRANSPARENT);
       // Dialog connexion
       final AlertDialog ad = new AlertDialog.Builder(this).create();
       ad.setCancelable(false); // This blocks the 'BACK' button
       ad.setMessage("Afin d'afficher correctement cette page, vous devez activer le Wi-fi ou la connexion de données !");
       ad.setButton("OK", new DialogInterface.OnClickListener() {
           public void onClick(DialogInterface dialog, int which) {
               dialog.dismiss();  
               }
           });
	   webview.getSettings().setJavaScriptEnabled(true);
	   final ProgressBar progressbar =(ProgressBar) findViewById(R.id.progressBarclub);
       webview.setWebChromeClient(new WebChromeClient() {
           public void onProgressChanged(WebView view, int progress) {
       	       progressbar.setVisibility(View.VISIBLE);
       	       // The page is revealed only at 100% and only if no load error was recorded.
       	       if(progress == 100) {progressbar.setVisibility(View.INVISIBLE);
       	       
       	       if (page_erreur==false) {webview.setVisibility(View.VISIBLE);}
       	       
       	       }
              };});
	   webview.setWebViewClient(new WebViewClient() {
		   public boolean shouldOverrideUrlLoading (WebView view, String url){
			   // Only URLs whose text ends with the extension are handed off, so one with a query
			   // after .mp3 is loaded in the page.
			   if(url.endsWith(".mp3")){       
				   Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
				   intent.setDataAndType(Uri.parse(url), "audio/*");
				   try { view.getContext().startActivity(intent); } catch (ActivityNotFoundException e) { return false; } // no player: the WebView loads it
				   return true;
			   }
			   else if(url.endsWith(".mp4")||url.endsWith(".3gp")){
				   Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
				   intent.setDataAndType(Uri.parse(url), "video/*");
				   try { view.getContext().startActivity(intent); } catch (ActivityNotFoundException e) { return false; } // no player: the WebView loads it
				   return true;
			   } 
			   
			   // The default WebViewClient returns false, letting the WebView load the URL itself.
			   return super.shouldOverrideUrlLoading (view,url);
			   }
		   
		   public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)  {
               ad.show();
               webview.setVisibility(View.INVISIBLE);
               page_erreur=true;
               };});

       webview.loadUrl("http://www.app-server.example/iphone/lejoy/agenda.html");
       // Kept hidden until onProgressChanged reports 100 with no error.
       webview.setVisibility(View.INVISIBLE);
   	 }      
}
