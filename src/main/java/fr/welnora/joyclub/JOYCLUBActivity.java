/*
 * Runs the home screen: a background image cycles on a timer, a cover-flow menu opens one
 * sub-screen per tile, and a WebView shows a remote news page. onCreate builds the window,
 * dialogs, push registration, menu and WebView once. onResume and onPause start and stop the timer
 * that animates the background. The WebView's progress and error callbacks share the page_erreur
 * flag to decide whether the page is ever made visible. ImageAdapter supplies the menu tiles, and
 * the click handler maps their positions to activities.
 */
package fr.welnora.joyclub;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.google.android.c2dm.C2DMessaging;
import com.joyclub.coverflow.CoverFlow;

import java.util.Timer;
import java.util.TimerTask;

public class JOYCLUBActivity extends Activity {
    
	/**
	 * Seventeen frames, indices 0 to 16, shown in order by the background animation; the wrap test
	 * in TimerMethod depends on this count.
	 */
	public static final Integer[] imagesdefond= {R.drawable.a00294,R.drawable.a00295,R.drawable.a00296,R.drawable.a00297,
    	R.drawable.a00298,R.drawable.a00299,R.drawable.a00300,R.drawable.a00301,R.drawable.a00302,R.drawable.a00303,
    	R.drawable.a00304,R.drawable.a00305,R.drawable.a00306,R.drawable.a00307,R.drawable.a00308,R.drawable.a00309,
    	R.drawable.a00310};
	
	/**
	 * Set true by onReceivedError and never reset here, so after one load error the WebView stays
	 * hidden for the life of this activity.
	 */
	public boolean page_erreur=false;
	private ImageView imageviewfond;
	/**
	 * Null until the first onResume; a new Timer is built on each resume because a cancelled Timer
	 * cannot be scheduled again.
	 */
	Timer timer = null;
	/**
	 * Index of the next frame to show; only read and written inside the UI-thread runnable.
	 */
	private int countimagefond=0;

	@Override
    public void onResume() {
	super.onResume();
	// onCreate has already called setContentView, so the view can be found here.
	imageviewfond=(ImageView) findViewById(R.id.imageViewfondacceuil);
	
	// cycle through the background images every 100 ms
	countimagefond=0;
	timer = new Timer();
	// First tick after 1 ms, then every 100 ms, so the 17 frames loop about every 1.7 seconds.
	timer.schedule(new TimerTask() {
	public void run() {
		TimerMethod();
	}
	}, 1, 100);
	}
	@Override
    public void onPause() {
	super.onPause();
	// Stops the timer thread so no frames are posted while the activity is not visible.
	timer.cancel();
	}
		/**
		 * Called on the Timer's background thread; the view change is posted to the UI thread
		 * because views may only be touched there.
		 */
		public void TimerMethod()
	{		this.runOnUiThread(new Runnable()
		{
			public void run()
			{imageviewfond.setImageResource(imagesdefond[countimagefond]);
				countimagefond=countimagefond+1;
				// Wraps after the last frame: once index 16 is shown the counter becomes 17, which
				// resets it to 0.
				if (countimagefond>16){countimagefond=0;}
			}

			});
	}
	
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Window features must be requested before setContentView, which is why this comes first.
        getWindow().requestFeature(Window.FEATURE_PROGRESS);
        
        Bundle extras = getIntent().getExtras();
        String titre_not="";
        String message_not="";
        if(extras !=null)
        {
             titre_not = extras.getString("titre_not");
             message_not = extras.getString("message_not");
        }
        // The notification dialog appears only when both extras are present and non-empty; a title
        // with no message shows nothing.
        if ((titre_not!=null&&!titre_not.equals(""))&&(message_not!=null&&!message_not.equals(""))){
        AlertDialog ad = new AlertDialog.Builder(this).create();	
        ad.setCancelable(true);
        ad.setTitle(titre_not);
        ad.setMessage(message_not);
        ad.setButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            	dialog.dismiss();
            }
        });
                ad.show();        }
        
        
        if (CheckInternetConnection(JOYCLUBActivity.this)==false) 
        {
        	// Build and show the dialog
        	AlertDialog ad = new AlertDialog.Builder(JOYCLUBActivity.this).create();	
            // Unlike the notification dialog, this one cannot be dismissed with BACK, only with
            // OK; the activity still goes on to load after it is dismissed.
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
        
        
        String afaire=Prefs.getKey(this, "deviceRegistrationID");        
        // Push registration is requested only when no registration id is stored yet under this
        // key.
        if (afaire==null) 	
        {
        C2DMessaging.register(JOYCLUBActivity.this, "push-sender@mail.example");
        }

        
        CoverFlow coverFlow;

        coverFlow = new CoverFlow(this);
        
        setContentView(R.layout.main);
        coverFlow = (CoverFlow) findViewById(R.id.coverflow);
        
        coverFlow.setAdapter(new ImageAdapter(this));
        
        ImageAdapter coverImageAdapter2 =  new ImageAdapter(this);
        coverFlow.setAdapter(coverImageAdapter2);
        
        coverFlow.setSpacing(-45);
        coverFlow.setSelection(0, true);
        coverFlow.setAnimationDuration(1000);
        

       
        // Positions follow mImageIds order: 0 codebarre opens vip, 1 soirees, 2 contact, 3 leclub
        // opens club, 4 musique opens tracks, 5 video, 6 photo. Reordering the drawables without
        // updating this mapping opens the wrong screens.
        coverFlow.setOnItemClickListener(new AdapterView.OnItemClickListener() {

        	@Override
        	public void onItemClick(AdapterView<?> parent, View v,
        			int position, long id) {
        		
        		if (position==3)
        		{
                	Intent myIntent = new Intent(v.getContext(), club.class);
                	 startActivityForResult(myIntent, 0);
        		}
        		
        		if (position==1)
        		{
                	Intent myIntent = new Intent(v.getContext(), soirees.class);
                	 startActivityForResult(myIntent, 0);
        		}
        		
        		if (position==6)
        		{
                	Intent myIntent = new Intent(v.getContext(), photo.class);
                	 startActivityForResult(myIntent, 0);
        		}
        		
        		if (position==4)
        		{
                	Intent myIntent = new Intent(v.getContext(), tracks.class);
                	 startActivityForResult(myIntent, 0);
        		}
        		
        		if (position==5)
        		{
                	Intent myIntent = new Intent(v.getContext(), video.class);
                	 startActivityForResult(myIntent, 0);
        		}
        		
        		if (position==2)
        		{
                	Intent myIntent = new Intent(v.getContext(), contact.class);
                	 startActivityForResult(myIntent, 0);
        		}
        		
        		if (position==0)
        		{
                	Intent myIntent = new Intent(v.getContext(), vip.class);
                	 startActivityForResult(myIntent, 0);
        		}
        		
        	}

		});

        
        final WebView webview = (WebView)findViewById(R.id.webView1);
        webview.setBackgroundColor(Color.TRANSPARENT);
        webview.getSettings().setJavaScriptEnabled(true);
        

        final ProgressBar progressbar = (ProgressBar) findViewById(R.id.progressBar1);
          
     // chargement de la webview
     webview.setWebChromeClient(new WebChromeClient() {
     // Each progress update shows the bar; only the final update at 100 hides it again.
     public void onProgressChanged(WebView view, int progress) {
     // affichage de la progresse bar
     progressbar.setVisibility(View.VISIBLE);

     if (progress == 100) {
     // dismiss de la progresse bar!
     progressbar.setVisibility(View.INVISIBLE);
     // The page is revealed only when loading finished without an error reported earlier.
     if (page_erreur==false){webview.setVisibility(View.VISIBLE);}
     
     }
     }
     });
     
     // navigation
    webview.setWebViewClient(new WebViewClient() {
       @Override
       public boolean shouldOverrideUrlLoading(WebView view, String url) {
    	   // Matching is case-sensitive and on the whole URL, so ".MP3" or a URL with a query
    	   // string after ".mp3" takes the default path.
    	   if (url.endsWith(".mp3")) {
               Intent intent = new Intent(Intent.ACTION_VIEW);
               intent.setDataAndType(Uri.parse(url), "audio/*");
               try { view.getContext().startActivity(intent); } catch (ActivityNotFoundException e) { return false; } // no player: the WebView loads it
               // Returning true tells the WebView not to load the URL itself, because an external
               // player took it.
               return true;
           } else if (url.endsWith(".mp4") || url.endsWith(".3gp")) {
               Intent intent = new Intent(Intent.ACTION_VIEW);
               intent.setDataAndType(Uri.parse(url), "video/*");
               try { view.getContext().startActivity(intent); } catch (ActivityNotFoundException e) { return false; } // no player: the WebView loads it
               return true;
           } else {   	   
        	   // Any other link is handled the default way, loading inside this WebView.
        	   return super.shouldOverrideUrlLoading(view, url);
           }
       
       }

       @Override
       public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    	   // Hides the page as soon as a load fails; the flag stops the progress callback from
    	   // showing it again.
    	   webview.setVisibility(View.INVISIBLE);
    	   page_erreur=true;
       }

               });
     
     webview.loadUrl("http://www.appsite.example/iphone/lejoy/news.html");
     // The page starts hidden and is shown by the progress callback once loading completes.
     webview.setVisibility(View.INVISIBLE);
     
        }  
   

    /**
     * Returns true when either the mobile or the Wi-Fi network is connected or connecting; a null
     * context, or neither network present, gives false.
     */
    public static boolean CheckInternetConnection(Context context) {
		boolean connection_status = false;
		if (context != null) {
			ConnectivityManager connec = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE); 
	        if((connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null && connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).isConnectedOrConnecting()) || // 0 represent the mobile connectivity network
	                (connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null && connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnectedOrConnecting()) ) // 1 REPRESENT the  the wifi connectivity network
	            connection_status = true;
		}
        return connection_status;
	}
    
    
    public static void setMessage(String message, Context context) {
    }
    

    /**
     * Menu tiles for the cover flow, one per entry in mImageIds, with position doubling as item
     * and id.
     */
    public class ImageAdapter extends BaseAdapter{
        int mGalleryItemBackground;
        private Context mContext;

        
    	private Integer[] mImageIds = 
    		{
    			 R.drawable.codebarre,
	    		 R.drawable.soirees,
    			 R.drawable.contact,
    			 R.drawable.leclub,
    			 R.drawable.musique,
    			 R.drawable.video,
    			 R.drawable.photo,
    		};   	

        
        /**
         * Filled only by createReflectedImages; getView builds its own views and does not read it.
         */
        private ImageView[] mImages;
        
        public ImageAdapter(Context c) {
            mContext = c;
            mImages = new ImageView[mImageIds.length];
        }
        
        /**
         * Builds, for each tile, a bitmap with a faded mirror image below it. For a 200-pixel-tall
         * image the bottom 100 rows are flipped, and the result is 300 pixels tall: the original,
         * a 4-pixel band, then the reflection.
         */
        public boolean createReflectedImages() {
            final int reflectionGap = 4;
                   
            int index = 0;
            for (int imageId : mImageIds) {
                    Bitmap originalImage = BitmapFactory.decodeResource(getResources(), imageId);                 
                    int width = originalImage.getWidth();
                    int height = originalImage.getHeight();
                   
                    Matrix matrix = new Matrix();
                    // A vertical scale of -1 mirrors the rows, turning the bottom half upside
                    // down.
                    matrix.preScale(1, -1);
                   
                      Bitmap reflectionImage = Bitmap.createBitmap(originalImage, 0, height/2, width, height/2, matrix, false);
                          
                      Bitmap bitmapWithReflection = Bitmap.createBitmap(width, (height + height/2), Bitmap.Config.ARGB_8888);
                                           
                      Canvas canvas = new Canvas(bitmapWithReflection);
                      canvas.drawBitmap(originalImage, 0, 0, null);
                      Paint deafaultPaint = new Paint();
                      // A Paint with no colour set draws opaque black, giving a dark strip between
                      // image and reflection.
                      canvas.drawRect(0, height, width, height + reflectionGap, deafaultPaint);                     
                   
                      canvas.drawBitmap(reflectionImage, 0,  height + reflectionGap, null);                
                      
                      Paint paint = new Paint();
                      LinearGradient shader = new LinearGradient(0, originalImage.getHeight(), 0,
                                                        bitmapWithReflection.getHeight() + reflectionGap, 0x70ffffff, 0x00ffffff,
                                                        Shader.TileMode.CLAMP);
                      paint.setShader(shader);
                       // DST_IN keeps what is already drawn and multiplies its alpha by the
                       // gradient's, so the reflection fades from alpha 0x70 to fully transparent
                       // downward.
                       paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));                  
                          //Draw Rect                 
                      canvas.drawRect(0, height, width, bitmapWithReflection.getHeight() + reflectionGap, paint);
                          
                      ImageView imageView = new ImageView(mContext);
                      imageView.setImageBitmap(bitmapWithReflection);
                      imageView.setLayoutParams(new Gallery.LayoutParams(120, 180));
                      imageView.setScaleType(ImageView.ScaleType.MATRIX);
                      mImages[index++] = imageView;
            }
          
            return true;
	}


        public int getCount() {
            return mImageIds.length;
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * A new ImageView is made on every call and convertView is not reused; each tile is 130 by
         * 130 and scaled to fit without cropping.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView i = new ImageView(mContext);

            i.setImageResource(mImageIds[position]);
            i.setLayoutParams(new Gallery.LayoutParams(130, 130));
            i.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            ((BitmapDrawable)i.getDrawable()).setAntiAlias(true);
            return i;
        }
        
        /** Returns the size (0.0f to 1.0f) of the views 
         * depending on the 'offset' to the center. */ 
        public float getScale(boolean focused, int offset) {
        		/* Formula: 1 / (2 ^ offset) */
                return Math.max(0, 1.0f / (float)Math.pow(2, Math.abs(offset)));
        }
        
        
    }
    
}
