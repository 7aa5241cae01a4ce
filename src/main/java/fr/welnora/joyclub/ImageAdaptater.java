/*
 * Feeds a list or grid with one title and one remotely loaded picture per row. Bitmaps are cached
 * in a static list indexed by row, where null means not loaded. getView shows a cached bitmap at
 * once. Otherwise it shows the spinner and starts a thread that fetches the image through
 * tracks.getBitmapFromURL, caches it and posts it to a UI-thread Handler.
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

public class ImageAdaptater extends BaseAdapter {
	
    String[] title;
    String[] photo;
    Context MyContext;
    /**
     * Shared by every instance and replaced by each constructor, so getARRAYImage always reads the
     * cache of the most recently built adapter.
     */
    public static ArrayList<Bitmap> images;
    private static volatile Thread thread = null;
   
    
	public ImageAdaptater(Context _MyContext,String[] Titlepass,String[] Photopass) {
		title=Titlepass;
		photo=Photopass;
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
		    	v = li.inflate(R.layout.icon, null); 
		    } 
		    else {
                v = convertView;
		    	}
		    //Titre
		    TextView tv = (TextView) v.findViewById(R.id.icon_text);
		    tv.setText(title[position]);
		
		  //Image
		    final ImageView image=(ImageView)v.findViewById(R.id.icon_image);
		    final ProgressBar progress = (ProgressBar)v.findViewById(R.id.progressBar1);
		    // The tag records which row the reused view now shows, so a late download can tell
		    // whether it still belongs here.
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
			        	 // Example: a view bound to row 3 is recycled for row 10 before row 3's
			        	 // image arrives; the tag is 10, so the bitmap is dropped here but stays
			        	 // cached at index 3.
			        	 if (!image.getTag().equals(position)) return; // the view now shows another row
			        	 progress.setVisibility(View.GONE);
			        	 image.setImageBitmap((Bitmap) message.obj);
			        	 image.setVisibility(View.VISIBLE);	 
			         	 }
			                  };
			    thread = new Thread() {
			                 public void run() {
			                 Bitmap bitmap = tracks.getBitmapFromURL(imageurl);
			                 // Storing before posting lets a later getView for this row use the
			                 // cache instead of downloading again.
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
