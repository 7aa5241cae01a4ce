/*
 * Screen where the user types a VIP code that vip later turns into a barcode download. On a button
 * press, one fixed reset word deletes the saved code and leaves the screen open. Any other text is
 * saved only when no code is stored yet, after which the screen closes so vip's onResume loads it.
 * If a code already exists, only a toast is shown, so the reset word must be entered before a
 * different code can be saved.
 */
package fr.welnora.joyclub;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

public class vipdialog extends Activity {
	EditText editText1;
	Button buttonvalidcodevip;
    @Override 
	public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.vipdialog);
            editText1 = (EditText) findViewById(R.id.editTextvip);
     
            // Same id name as vip's button, but resolved within the vipdialog layout.
            buttonvalidcodevip = (Button) findViewById(R.id.buttonenregistrercode);
            buttonvalidcodevip.setOnClickListener(new Button.OnClickListener() {
                   public void onClick(View v) {
                	   // Exact, case-sensitive match; the screen stays open after clearing so a
                	   // new code can be entered next.
                	   if(editText1.getText().toString().equals("nova-studio")) {
                			Prefs.removeKey(vipdialog.this.getBaseContext(), vip.KEY_CODE_BARRE);
                    	    Context context = getApplicationContext();
                            CharSequence text = "Code secret VIP effacé !";
                            int duration = Toast.LENGTH_LONG;
                            Toast toast = Toast.makeText(context, text, duration);
                            toast.show();
                	   }
                	   else {
                		   	
                    		// Any stored value, even an empty one, counts as already saved and
                    		// blocks overwriting.
                    		String strtext   = Prefs.getKey(vipdialog.this.getBaseContext(), vip.KEY_CODE_BARRE); 
                    		if (strtext != null) {
                    		 	 Context context = getApplicationContext();
                                 CharSequence text = "Code secret déjà enregistré !";
                                 int duration = Toast.LENGTH_LONG;
                                 Toast toast = Toast.makeText(context, text, duration);
                                 toast.show();
                    		}
                    		else {
                                // Stored exactly as typed; if it is empty, vip treats it as having
                                // no barcode.
                                Prefs.addKey(vipdialog.this.getBaseContext(), vip.KEY_CODE_BARRE,editText1.getText().toString());
                                // Closing returns to vip, whose onResume reads the key just
                                // written.
                                vipdialog.this.finish();	
                    		}
                    		
                	   }

                   }
             });
            
    }

    

}
