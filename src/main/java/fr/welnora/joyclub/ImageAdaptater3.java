/*
 * Adapter for rows showing a title with its date under it and a picture loaded in the background.
 * Pictures are cached in a static list of one slot per title, null until loaded. getView uses the
 * cache when it can. Otherwise it shows a spinner and starts a thread that fetches via
 * soirees.getBitmapFromURL, stores the result and hands it to a UI-thread Handler that fills the
 * row if the view still shows it.
 */
package fr.welnora.joyclub;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;

public class ImageAdaptater3 extends BaseAdapter {
	
    String[] title;
    String[] photo;
    /**
     * Read at the same index as title, so it needs at least as many entries as title.
     */
    String[] date_soirees;
    Context MyContext;
    public static ArrayList<Bitmap> images;
    private static volatile Thread thread = null;
   
    
	public ImageAdaptater3(Context _MyContext,String[] Titlepass,String[] Photopass,String[] Datepass) {
		title=Titlepass;
		photo=Photopass;
		date_soirees=Datepass;
		images=new ArrayList<Bitmap>(title.length);
		for (int i =0;i<title.length;i++)
			images.add(i,null);
		MyContext=_MyContext;
	}
	
	  public static Bitmap getARRAYImage(int pos)
	    {
	        return images.get(pos);
	    }
	
		@Override
	public int getCount() {
			 
		return title.length;
	}

	@Override
	public Object getItem(int position) {
				return position;
	}

	@Override
	public long getItemId(int position) {
			return position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final String imageurl=photo[position];
	
		    View v=null;
		    if (convertView == null) { 
		    	LayoutInflater li = LayoutInflater.from(MyContext);
		    	v = li.inflate(R.layout.iconsoirees, null); 
		    } 
		    else {
                v = convertView;
		    	}
		    //Titre
		    TextView tv1 = (TextView) v.findViewById(R.id.icon_text_soirees);
		    // Title and date on two lines: title "A" and date "B" show as A, a newline, then B.
		    tv1.setText(title[position]+"\n"+date_soirees[position]);
		
		  //Image
		    final ImageView image=(ImageView)v.findViewById(R.id.icon_image_soirees);
		    final ProgressBar progress = (ProgressBar)v.findViewById(R.id.progressBar_soirees);
		    // Tag equals the row index, compared by the Handler when the download finishes.
		    image.setTag(position);
		    if (images.get(position)!=null) {
		    	progress.setVisibility(View.GONE);
		    	image.setImageBitmap(images.get(position));
		        image.setVisibility(View.VISIBLE);	
		    	}
		    else {
		    	 image.setVisibility(View.GONE);			        
			     progress.setVisibility(View.VISIBLE);
			     final Handler handler = new Handler() {
		                 @Override
			        	 public void handleMessage(Message message) {
			        	 // Example: the view is reused for row 7 while row 2 is loading; the tag
			        	 // reads 7, so row 2's bitmap stays only in the cache.
			        	 if (!image.getTag().equals(position)) return; // the view now shows another row
			        	 progress.setVisibility(View.GONE);
			        	 image.setImageBitmap((Bitmap) message.obj);
			        	 image.setVisibility(View.VISIBLE);	 
			         	 }
			                  };
			    thread = new Thread() {
			                 public void run() {
			                 Bitmap bitmap = soirees.getBitmapFromURL(imageurl);
			                 images.set(position,bitmap);
			                 Message message = handler.obtainMessage(1, bitmap);
			                 handler.sendMessage(message);
			                 }
			         };
			         thread.start();			        			        
			}
		    
			return v;
	}
}
