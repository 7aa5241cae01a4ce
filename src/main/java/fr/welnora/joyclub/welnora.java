/*
 * Contact screen with two buttons. One opens an app chooser for an email with a preset address and
 * subject, and the other opens the studio's website in a viewer app. While the screen is visible,
 * a Timer started in onResume and cancelled in onPause cycles the same 17 background frames as vip
 * every 100 ms.
 */
package fr.welnora.joyclub;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import java.util.Timer;
import java.util.TimerTask;

@SuppressWarnings("deprecation")
public class welnora extends Activity {
	Timer timer = null;
    private ImageView imageviewfond;
	/**
	 * Index of the next background frame, kept in 0..16.
	 */
	private int countimagefond = 0;

    @Override
	public void onResume() {
     super.onResume();  
     
     imageviewfond = (ImageView)findViewById(R.id.imageViewfondwebdream); 
	 countimagefond = 0;
	 // Recreated on each resume because onPause cancels the previous Timer and a cancelled Timer
	 // cannot be reused.
	 timer = new Timer();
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
         // Hops to the UI thread because the Timer thread may not touch views.
         runOnUiThread(new Runnable(){
             public void run(){
            	 imageviewfond.setImageResource(JOYCLUBActivity.imagesdefond[countimagefond]);
            	 countimagefond++; 
            	 // After frame 16 it wraps to 0, matching the 17-frame loop used in vip.
            	 if (countimagefond > 16) countimagefond = 0;
             }

         });
     }
     
    @Override 
	public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.welnora);
            
            Button buttonbenji = (Button) findViewById(R.id.buttonbenji);
            buttonbenji.setOnClickListener(new Button.OnClickListener() {
                   public void onClick(View v) {
                		// ACTION_SEND with text/plain lets any app handling plain text receive it;
                		// EXTRA_EMAIL must be a String array.
                		Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND); 
                		emailIntent.setType("text/plain"); 
                		emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] {"info@contact.example"}); 
                		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Demande d\'information");
                		// The chooser lets the user pick the app each time instead of sending
                		// through a default one.
                		welnora.this.startActivity(Intent.createChooser(emailIntent, "Send mail..."));
                   }
             });
          
            Button buttonwebdream = (Button) findViewById(R.id.buttonwebdream);
            buttonwebdream.setOnClickListener(new Button.OnClickListener() {
                   public void onClick(View v) {                	    
                	    	String url = "http://www.nova-studio.example";
                	    	// ACTION_VIEW with an http Uri is resolved by whichever installed app
                	    	// handles web links.
                	    	Intent i = new Intent(Intent.ACTION_VIEW);
                	    	i.setData(Uri.parse(url));
                	    	startActivity(i);
                   }
             });            
    }
}
