/*
 * Runs a route-load screen. A product code is scanned or typed and checked through
 * rutinas_comunicacion.postConsultaInvFis, and a quantity is then entered and stored as a row of
 * the local rload table through DBAdapter. Stored rows can be listed, deleted by long press, or
 * printed as a list. They can also be posted to the server as one CargaRuta XML document, after
 * which each row's quantity times multiplier is added to the local route inventory and the table
 * is emptied. A separate preview builds a route-inventory report from local product rows into
 * Print.canvasp. OnClickBtnAccept is the hub: it looks up the item while the code field has focus
 * and saves it while the quantity field has focus, so focus order drives the flow.
 */
package beltavel.apps.tips;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.bixolon.android.library.BxlService;

import java.io.IOException;
import java.io.PrintWriter;
import java.lang.reflect.Method;
import java.net.Socket;
import java.net.UnknownHostException;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Screen state lives in instance fields that the layout's click handlers share; the database
 * adapter is opened at the start of each handler and closed at its end rather than kept open.
 */
public class Rload extends Activity {
	  
	/**
	 * linearLayout3 and linearLayout6 form the quantity and description panel, which is shown
	 * after a successful lookup and hidden on save or cancel; linearLayout1, 2 and 8 swap with
	 * listView1, and linearLayout10 swaps with scrollView1 for the print preview.
	 */
	View linearLayout3; 
	View linearLayout6;
	View linearLayout8;
	View linearLayout10;
	View linearLayout2;
	View linearLayout1;
	TextView textView6;
	TextView textView4;
	TextView textView2;
	TextView textView11;
    EditText editTextquantity;
    Button buttonaccept;
    Button buttonscan;
    Button buttonsearch;
    Button button2;
    Button button3;
    Button button4;
    Button button5;
    EditText editCode1;
    SharedPreferences pref;
    public String contents;
    public String format;
    public String multiplier;
    /**
     * Static flag other screens can read; onCreate clears every screen's flag and then raises this
     * one, and confirming the back-button prompt lowers it again.
     */
    public static Boolean active7 = true;
    MediaPlayer mp;
    /**
     * True after onClickBtnqty moved the typed text into the quantity field; the next Enter then
     * only closes the quantity panel and returns focus to the code field instead of saving.
     */
    public Boolean canti=false;
    /**
     * True while the stored list is hidden; onClickBtnshowl flips it only when it actually shows
     * or hides the list.
     */
    public Boolean shlist=true;
    
    ListView listView1;
    ScrollView scrollView1;
    
    //Working buffers for building printed lines
    String aux1="";
    String aux2="";
    String aux3="";
    
    /**
     * Report lines go through mprint.addtext and mprintdoc; the preview then reads the static
     * Print.canvasp, which OnClickPrintInvPrev clears before building.
     */
    private Print mprint = new Print();
    PrintDoc mprintdoc = new PrintDoc();
    /**
     * Text buffer that PrintText fills and FlushPrint sends; after a Bluetooth print it is moved
     * into canvasprintant and emptied.
     */
    String canvasprintant="";
    String canvasprint="";
    /**
     * Built with the activity as its context; every handler opens it before querying and closes it
     * before returning.
     */
    DBAdapter db = new DBAdapter(this);
  //Creates an ArrList for storing values temporally
    List<HashMap<String, String>> listloadr = new ArrayList<HashMap<String, String>>();
    
    /**
     * nf formats money in US style, so 1234.5 gives $1,234.50; nfnum is forced to exactly two
     * decimals in onCreate, so 36 prints as 36.00.
     */
    NumberFormat nf = NumberFormat.getCurrencyInstance(Locale.US);
    NumberFormat nfnum = NumberFormat.getNumberInstance(Locale.US);
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rload);
        
        // The same preferences file is read again in most handlers, so settings changed on other
        // screens are seen without recreating this activity.
        pref = getSharedPreferences("beltavel.apps.tips_preferences", MODE_PRIVATE);
        
        
        // saleroutep26b selects online mode, which takes its title from NetPrefs.servertitle;
        // otherwise the offline label is shown.
        if(pref.getBoolean("saleroutep26b", false)){
        	setTitle(NetPrefs.servertitle);
        }else{
        	setTitle(getResources().getText(R.string.offline).toString());
        }
        
        nfnum.setMaximumFractionDigits(2);
        nfnum.setMinimumFractionDigits(2);
        
        //Set actives
        Iteminfo.active1=false;
        Physicalinventry.active2=false;
        Priceaudit.active3=false;
        Mreception.active4=false;
        Ordersruta.active5=false;
        CustInfo.active6=false;
        active7=false;
        Saleroute.active8=false;
        RouteClose.active9=false;
        Transfer.active10=false;
        Posruta.active11=false;
        Vtaruta.active12=false;
        SendOrders.active13=false;
        Showorder.active14=false;
        
        active7=true;
        
        //Instantiate variables
        editCode1=(EditText) findViewById(R.id.editCode1);
        editTextquantity=(EditText) findViewById(R.id.editTextquantity);
        textView2=(TextView) findViewById(R.id.textView2);
        textView4=(TextView) findViewById(R.id.textView4);
        textView6=(TextView) findViewById(R.id.textView6);
        textView11=(TextView) findViewById(R.id.textView11);
        
        linearLayout1=findViewById(R.id.linearLayout1);
        linearLayout2=findViewById(R.id.linearLayout2);
        linearLayout3=findViewById(R.id.linearLayout3);
        linearLayout6=findViewById(R.id.linearLayout6);
        linearLayout8=findViewById(R.id.linearLayout8);
        linearLayout10=findViewById(R.id.linearLayout10);
        
        scrollView1=(ScrollView) findViewById(R.id.scrollView1);
        
        buttonaccept=(Button) findViewById(R.id.buttonaccept);
        buttonscan=(Button) findViewById(R.id.buttonscan);
        buttonsearch=(Button) findViewById(R.id.buttonsearch);
        button2=(Button) findViewById(R.id.button2);
        button3=(Button) findViewById(R.id.button3);
        button4=(Button) findViewById(R.id.button4);
        button5=(Button) findViewById(R.id.button5);
        
        listView1=(ListView) findViewById(R.id.listView1);
        
	    
	    //Fill in defaults 
	    editTextquantity.setText("1");
	    
	    // The keyboard is hidden from the code field and then forced visible, so the soft keyboard
	    // is up for typing the first code.
	    InputMethodManager imm = (InputMethodManager)getSystemService(
	    	      Context.INPUT_METHOD_SERVICE);
	    imm.hideSoftInputFromWindow(editCode1.getWindowToken(), 0);
	    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,0);
	    
	  //Set up a Listener to read keyboards keystrokes
	    View.OnKeyListener keyListener = new View.OnKeyListener()
	    {
	        @Override
	        public boolean onKey( View v, int keyCode, KeyEvent event )
	        {
	    
	            //Do something if certain key pressed
	        	boolean aux1=true;
	        	
	        	// Only Enter key-up events are consumed; every other key returns false so the
	        	// fields still take normal typing. In quantity-first mode (canti) Enter just
	        	// closes the panel; otherwise it takes the accept path, whose action depends on
	        	// which field has focus.
	        	if(event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_ENTER)
	        	{
	        		if(canti){
	        			editCode1.requestFocus();
	        			canti=false;
	        			
	        			linearLayout3.setVisibility(View.INVISIBLE);
	        		}
	        		else
	        			OnClickBtnAccept(buttonaccept);
	        	}else{
	        		aux1=false;
	        	}
	        	return aux1;
	        }
	    };
	    
	    // One builder is reused for every long press; its message and buttons are set again each
	    // time before create.
	    final AlertDialog.Builder alertdialog1 = new AlertDialog.Builder(this);
	    listView1.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
	        
	        @Override
	        public boolean onItemLongClick(AdapterView<?> parent, View view,
	                int position, final long id) {
	        	
	        	// The row id is copied into a final local because the dialog callback's own
	        	// parameter is also named id, and the callback must delete the pressed row.
	        	final long localid=id;
	        	alertdialog1.setMessage(R.string.deleteitem).setCancelable(false)
				.setPositiveButton(R.string.yesm, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// After the delete, the list is rebuilt from a fresh query so the removed
						// row disappears; the adapter maps _id, description, quantity and
						// requested code into the rloadlist row views.
						db.open();

						db.deleteItemrload(localid);
						// Get all of the rows from the database and create the item list
						Cursor c = db.getAllItemsrload();
			    		  
			    		  SimpleCursorAdapter notes = new SimpleCursorAdapter(
			    				  	getApplicationContext(),
			    				  	R.layout.rloadlist,
			    		            c,
			    		            new String[] { "_id", "rldesc", "rlcant", "rlcodsol"},
			    		            new int[] { R.id.textView4, R.id.textView1, R.id.textView2, R.id.textView3 }, 0);
			    		          
			    		        if(listView1.getAdapter()!=null) ((SimpleCursorAdapter)listView1.getAdapter()).getCursor().close();
			    		        listView1.setAdapter(notes);
			    		        
			    		        db.close();
					}
				}).setNegativeButton(R.string.nom, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					});
				AlertDialog alertDialog = alertdialog1.create();
				alertDialog.show();
	            return true;
	        }
	    });
	    
	    // mp plays the confirmation beep and the completion listener stops it; plays() later
	    // replaces mp with a new player for each sound.
	    mp = MediaPlayer.create(this, R.raw.beep8);   
	     
	    mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
	             
	        @Override
	        public void onCompletion(MediaPlayer arg0) {
	            mp.stop();
	        }
	    });
	    
	    // Both fields share the Enter handling, so Enter in either one moves the two-step lookup
	    // and save flow forward.
	    editCode1.setOnKeyListener(keyListener);
	    editTextquantity.setOnKeyListener(keyListener);
	    
	    editCode1.requestFocus();
    }

	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Request 0 is the barcode scanner: the scanned text fills the code field and is looked up
		// at once, just like pressing accept while the code field has focus.
		if (requestCode == 0) {
			if (resultCode == RESULT_OK) {
				 contents = intent.getStringExtra("SCAN_RESULT");
		         format = intent.getStringExtra("SCAN_RESULT_FORMAT");

		            editCode1.setText(contents);
		            OnClickBtnAccept(buttonaccept);
		           
			} else if (resultCode == RESULT_CANCELED) {
				//Handle cancel
				Toast.makeText(this, R.string.scanerror, Toast.LENGTH_LONG).show();
			}
		}
		
		// Request 1 is VentanaBuscar: OK returns the chosen code in codigo and triggers the
		// lookup, result code 1 carries a message in mensaje to show, and any other result only
		// brings the keyboard back.
		if (requestCode == 1) {
			if(resultCode == RESULT_OK){
				editCode1.setText(intent.getStringExtra("codigo"));
				
				InputMethodManager imm = (InputMethodManager)getSystemService(
			    	      Context.INPUT_METHOD_SERVICE);
			    	imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,0);
			    
				OnClickBtnAccept(buttonaccept);
			}else
				if(resultCode == 1){
					Toast.makeText(this, intent.getStringExtra("mensaje"), Toast.LENGTH_LONG).show();
					
					InputMethodManager imm = (InputMethodManager)getSystemService(
				    	      Context.INPUT_METHOD_SERVICE);
				    	imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,0);
				}else{	
					//Handle cancel
					InputMethodManager imm = (InputMethodManager)getSystemService(
				    	      Context.INPUT_METHOD_SERVICE);
				    	imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,0);
					}
		}
	}
    
    public void OnClickBtnScan(View v){
    	// The scanner package is targeted explicitly, and isCallable checks that some activity
    	// resolves, so a missing scanner shows a toast instead of reaching startActivityForResult.
    	Intent intent = new Intent("com.google.zxing.client.android.SCAN");
    	intent.setPackage("com.google.zxing.client.android");
    	if(isCallable(intent)){
    	startActivityForResult(intent, 0);
    	}else{
    		Toast.makeText(this, R.string.scanna, Toast.LENGTH_LONG).show();
    	}
    }
    
	public void OnClickBtnAccept(View v){
		
		// The store is physinstore when phlink is on (its default), otherwise servsto; both
		// default to 1.
		pref = getSharedPreferences("beltavel.apps.tips_preferences", MODE_PRIVATE);
		String lstore="";
	    if(pref.getBoolean("phlink", true)){
	    	lstore=pref.getString("physinstore", "1");
	    }else{
	    		lstore=pref.getString("servsto", "1");
	    }
		
		// Focus decides the phase. With focus on the code field this is a lookup: on success the
		// description and multiplier are shown, scan and search are disabled so the pending item
		// can't be replaced, and focus moves to quantity. On failure an error beep plays, the
		// returned message is shown and the form resets.
		if(editCode1.hasFocus()){
		if(rutinas_comunicacion.postConsultaInvFis("http://"+pref.getString("server", "server.example:6002"), lstore, editCode1.getText().toString(), pref.getBoolean("saleroutep26b", false), db, pref.getString("phoneid", ""))){	
			linearLayout6.setVisibility(View.VISIBLE);
			linearLayout3.setVisibility(View.VISIBLE);
			buttonscan.setEnabled(false);
			buttonsearch.setEnabled(false);
			
			textView4.setText(rutinas_comunicacion.descripcion);
			textView6.setText(getResources().getText(R.string.labelmult) + " " + rutinas_comunicacion.regresa_valor("mult"));
			
			editTextquantity.requestFocus();
				
		}else{
			plays(R.raw.beep10);
			Toast.makeText(this, rutinas_comunicacion.mensaje, Toast.LENGTH_LONG).show();
			
			editTextquantity.setText("1");
			textView6.setText("");
			editCode1.setText("");
			
			editCode1.requestFocus();
		}	
		} else{
			
		//Add the code to load information into DB
		String canti= editTextquantity.getText().toString().trim();
		// Save phase: it needs a non-blank quantity that checkqty accepts and a non-blank code.
		// The local canti here is the quantity text and hides the Boolean field of the same name.
		if((!canti.equals("")) && checkqty(canti) && (!editCode1.getText().toString().trim().equals(""))){
			plays(R.raw.beep8);
			
			db.open();
			
    	   // The typed code, the looked-up codigo and mult values still held by
    	   // rutinas_comunicacion from the lookup phase, the quantity and the shown description
    	   // are stored. getdvalue turns unparsable numbers into 0.0, and the form then resets for
    	   // the next item.
    	   db.insertItemrload(editCode1.getText().toString(), rutinas_comunicacion.regresa_valor("codigo"), getdvalue(editTextquantity.getText().toString()),  getdvalue(rutinas_comunicacion.regresa_valor("mult")), textView4.getText().toString());
			
    	   linearLayout3.setVisibility(View.INVISIBLE);
    	   linearLayout6.setVisibility(View.INVISIBLE);
    	   buttonscan.setEnabled(true);
    	   buttonsearch.setEnabled(true);
    	   
    	   editTextquantity.setText("1");
    	   textView4.setText("");
    	   textView6.setText("");
    	   editCode1.setText("");
    	   
    	   editCode1.requestFocus();
				
		}else{
			Toast.makeText(this, R.string.quantityerror, Toast.LENGTH_LONG).show();
		}
			
		}
		
	}
	
	/**
	 * Abandons the pending item: restores the idle form and re-enables the scan and search buttons
	 * that the lookup phase disabled.
	 */
	public void onClickBtnCancel(View v){
		linearLayout3.setVisibility(View.INVISIBLE);
		linearLayout6.setVisibility(View.INVISIBLE);
		buttonscan.setEnabled(true);
		buttonsearch.setEnabled(true);
		
		editCode1.setText("");
		editTextquantity.setText("1");
		textView4.setText("");
		textView6.setText("");
		
		editCode1.requestFocus();
		InputMethodManager imm = (InputMethodManager) getSystemService(
    	      Context.INPUT_METHOD_SERVICE);

    	imm.hideSoftInputFromWindow(editCode1.getWindowToken(), 0);
    	imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,0);
	}
	
	public void onClickBtnqty (View v){
		// Whatever was typed in the code field becomes the quantity, so the quantity can be keyed
		// before the code; canti makes the next Enter close the panel instead of saving.
		editTextquantity.setText(editCode1.getText());
		editCode1.setText("");
		linearLayout3.setVisibility(View.VISIBLE);
        editCode1.requestFocus();
        
        canti=true;
	}
	
	public void onClickBtnshowl (View v){
		// Toggle. When the list is hidden, it is shown only if at least one row exists, and the
		// entry panels are hidden. When the list is shown, the entry panels come back. On an empty
		// table shlist stays true, so the next press tries again.
		if(shlist){
									
			db.open();
			  
			  // Get all of the rows from the database and create the item list
			  Cursor c = db.getAllItemsrload();
			  
			 //if the list is empty give an option to move on
		      if (c.moveToFirst())
		      {
		    	  InputMethodManager imm = (InputMethodManager)getSystemService(
		    		      Context.INPUT_METHOD_SERVICE);
		    		    imm.hideSoftInputFromWindow(editCode1.getWindowToken(), 0);
		    		  linearLayout1.setVisibility(View.GONE);
		      linearLayout2.setVisibility(View.GONE);
		      linearLayout3.setVisibility(View.GONE);
		      linearLayout6.setVisibility(View.GONE);
		      linearLayout8.setVisibility(View.VISIBLE);
			  
			  SimpleCursorAdapter notes = new SimpleCursorAdapter(
			            this,
			            R.layout.rloadlist,
			            c,
			            new String[] { "_id", "rldesc", "rlcant", "rlcodsol"},
			            new int[] { R.id.textView4, R.id.textView1, R.id.textView2, R.id.textView3 });
			          
			        if(listView1.getAdapter()!=null) ((SimpleCursorAdapter)listView1.getAdapter()).getCursor().close();
			        listView1.setAdapter(notes);
			        listView1.setVisibility(View.VISIBLE);
			        
			shlist=false;
		      }else{
		    		Toast.makeText(this, R.string.norecordsf, Toast.LENGTH_LONG).show();
		    		
		    	InputMethodManager imm = (InputMethodManager)getSystemService(
			    		      Context.INPUT_METHOD_SERVICE);
			    	imm.hideSoftInputFromWindow(editCode1.getWindowToken(), 0);
			    	imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,0);
			    	c.close();
		      }
		      
		      db.close();
		}else{
			linearLayout1.setVisibility(View.VISIBLE);
		      linearLayout2.setVisibility(View.VISIBLE);
		      linearLayout3.setVisibility(View.INVISIBLE);
		      linearLayout6.setVisibility(View.VISIBLE);
		      linearLayout8.setVisibility(View.GONE);
		      listView1.setVisibility(View.GONE);
		      
		      InputMethodManager imm = (InputMethodManager)getSystemService(
		    		      Context.INPUT_METHOD_SERVICE);
		    		    imm.hideSoftInputFromWindow(editCode1.getWindowToken(), 0);
		    			    	imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,0);
		    			    	shlist=true;
		}
	}
	
	public void onClickBtnsendl (View v){
		
		boolean error=false;
		  // Get all of the rows from the database
		    db.open();
		    
		    Cursor m = db.getAllItemsrload();
		    
		    // Nothing is sent for an empty table. The destination store is srstoreb when rslinkb
		    // is on, otherwise servsto; the origin store is saleroutep27b.
		    if (m.getCount()>0){
		    	pref = getSharedPreferences("beltavel.apps.tips_preferences", MODE_PRIVATE);
		    	
		    	String lstore="";
				if(pref.getBoolean("rslinkb",true))
					lstore=pref.getString("srstoreb","1");
				else
					lstore=pref.getString("servsto", "1");
				
				String dstore=pref.getString("saleroutep27b", "1");
				
				// One CargaRuta document carries a Registro per stored row with its code, quantity
				// and multiplier, and importe is always 0.
				String xml="<CargaRuta tiendao=\""+dstore+"\" tiendad=\""+lstore+"\">"
				+ "<Registro>"
				+"<codigo>"+m.getString(m.getColumnIndex("rlcode"))+"</codigo>"
				+"<cantidad>"+m.getString(m.getColumnIndex("rlcant"))+"</cantidad>"
				+"<mult>"+m.getString(m.getColumnIndex("rlmult"))+"</mult>"
				+"<importe>"+0+"</importe>"
				+"</Registro>";
				while (m.moveToNext())
				{
					xml+="<Registro>"
							+"<codigo>"+m.getString(m.getColumnIndex("rlcode"))+"</codigo>"
							+"<cantidad>"+m.getString(m.getColumnIndex("rlcant"))+"</cantidad>"
							+"<mult>"+m.getString(m.getColumnIndex("rlmult"))+"</mult>"
							+"<importe>"+0+"</importe>"
							+ "</Registro>";
				}
				
				xml+="</CargaRuta>";
				
				// Local inventory changes only after postGral reports success; on failure error is
				// set and the stored rows are kept.
				if(rutinas_comunicacion.postGral("http://"+pref.getString("server", "server.example:6002"), "CargaRuta", xml, pref.getString("phoneid", ""), true)){
					Toast.makeText(this, rutinas_comunicacion.mensaje, Toast.LENGTH_LONG).show();
					
			         if (m.moveToFirst())
			         {
			             do
			             {
			                 Cursor c = db.getItemmnluscod1(m.getString(m.getColumnIndex("rlcode")));
			                 
			                 if (c.moveToFirst())
			                 {
			                	 //Add the loaded quantity to the local route inventory
			                	 Double canti=Double.parseDouble(m.getString(m.getColumnIndex("rlcant")));
			                	 Double multi=Double.parseDouble(m.getString(m.getColumnIndex("rlmult")));
			                	 // Local route stock in column 21 grows by quantity times
			                	 // multiplier: 3 units with multiplier 12 on an existing 10 gives
			                	 // 10 + 36 = 46, written back under the key from column 0.
			                	 Double exist=c.getDouble(21)+(canti*multi);
			                   
			                   if(!db.updateinvruta(c.getString(0), exist)){
			                       		Toast.makeText(this, "ERROR AL ESCRIBIR EN BASE DE DATOS MNLUS", Toast.LENGTH_LONG).show();
			                       }
			                   }else
			                   {
			                       Toast.makeText(this, "ERROR AL BUSCAR REGISTRO", Toast.LENGTH_LONG).show();
			                   }    
			                 c.close();
			             } while(m.moveToNext());
			         }
			         
			         Toast.makeText(this, "INVENTARIO LOCAL ACTUALIZADO", Toast.LENGTH_LONG).show();
			        
			        // Rows are deleted only on the success path and only after the inventory loop,
			        // so a failed send keeps the list for another try.
			        db.deleteAllrload();
				}else{
					Toast.makeText(this, rutinas_comunicacion.mensaje, Toast.LENGTH_LONG).show();
					error=true;
				}
		    }else{
		    	Toast.makeText(this, R.string.norecordsf, Toast.LENGTH_LONG).show();
		    }
		    m.close();
		    db.close();
        
		    editCode1.setText("");
		    editTextquantity.setText("1");
		    
		    // listloadr is cleared only when the send did not fail; onKeyDown uses its size to
		    // decide whether leaving needs confirmation.
		    if(!error){
		    listloadr.clear();
		    }
		    
		    editCode1.requestFocus();
		    linearLayout1.setVisibility(View.VISIBLE);
		    linearLayout2.setVisibility(View.VISIBLE);
		    linearLayout3.setVisibility(View.INVISIBLE);
		    linearLayout6.setVisibility(View.VISIBLE);
		    linearLayout8.setVisibility(View.GONE);
		    listView1.setVisibility(View.GONE);
		    shlist=true;
		    
		    InputMethodManager imm = (InputMethodManager)getSystemService(
	    		      Context.INPUT_METHOD_SERVICE);
	    		    	imm.hideSoftInputFromWindow(editCode1.getWindowToken(), 0);
	    		    	imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,0);
	}
	
	/**
	 * Builds a route-inventory report and shows it in textView11 inside scrollView1, hiding
	 * linearLayout10; OnClickBtnReturnfinv switches back.
	 */
	public void OnClickPrintInvPrev(View v){
		double totcant=0;
		double totamt=0;
			
		Print.canvasp="";
		
		linearLayout10.setVisibility(View.GONE);
		scrollView1.setVisibility(View.VISIBLE);
		
		pref = getSharedPreferences("beltavel.apps.tips_preferences", MODE_PRIVATE);
		
		// columnitem is the width of the code field on the second item line, and 0 leaves the code
		// out; it is capped at 20 because the code is padded from a 20-space string. The price is
		// read from cursor column priceindex + 2, so the default preciodf1b of 1 reads column 4.
		int columnitem=checkint(pref.getString("saleroutep28b", "13"));
		
		int priceindex=checkint(pref.getString("preciodf1b", "1"));
		priceindex++;
		
		if(columnitem>20){
			columnitem=20;
		}
		
			mprintdoc.AddHeader(pref,true);
			mprint.addtext(1, getResources().getText(R.string.invrouteexit).toString());
			
			mprintdoc.PrintSep();
			mprint.addtext(0, "FECHA / HORA: "+gfdate());
			mprintdoc.PrintSep();
			//Print Items Header
			
			switch(TIPSActivity.pcolumns){
			case 40:
				mprint.addtext(0, "DESCRIPCION         CANT.         IMP.P1");
				break;
			case 42:
				mprint.addtext(0, "DESCRIPCION           CANT.         IMP.P1");
				break;
			case 48:
				mprint.addtext(0, "DESCRIPCION                 CANT.         IMP.P1");
				break;
			default:
				break;
			}
			
		// saleroutep30b adds a second line per item holding the code (unless columnitem is 0), the
		// column 8 value and the unit price.
		if (pref.getBoolean("saleroutep30b", true)){
			if(columnitem==0){
				switch(TIPSActivity.pcolumns){
				case 40:
					mprint.addtext(0, "                  MR           P.UNIT   ");
					break;
				case 42:
					mprint.addtext(0, "                  MR           P.UNIT     ");
					break;
				case 48:
					mprint.addtext(0, "                  MR           P.UNIT           ");
					break;
				default:
					break;
				}
			}else{
				switch(TIPSActivity.pcolumns){
				case 40:
					mprint.addtext(0, "CODIGO            MR        P.UNIT     ");
					break;
				case 42:
					mprint.addtext(0, "CODIGO            MR          P.UNIT      ");
					break;
				case 48:
					mprint.addtext(0, "CODIGO            MR          P.UNIT            ");
					break;
				default:
					break;
				}
			}
			
		}
			
			mprintdoc.PrintSep();
			
			
			db.open();
			
			// Get all of the rows from the database and create the item list
			Cursor m;
			// saleroutep29b chooses between the two product queries; the rest of the method reads
			// the same columns from either result.
			if(pref.getBoolean("saleroutep29b", false)){
				m = db.getAllItemsmnlusselflds();
			}else{
				m = db.getAllItemsmnlusInvnotZ();
			}
			
			if (m.moveToFirst())
			{
				// Loops getCount times and advances with moveToNext at the end of each pass.
				for (int i = 0; i < m.getCount(); i++)
				{
					//Items
					aux1="";
					aux2="";
					aux3="";
					// First item line: the description is padded or cut to 17, 19 or 25 characters
					// for 40, 42 or 48 columns, plus a space, then the quantity right-aligned in 9
					// and the amount in 13. On 40 columns that makes 18 + 9 + 13 = 40. If pcolumns
					// is none of these, the description width is 0.
					switch(TIPSActivity.pcolumns){
					case 40:
						aux2="                 ";
						break;
					case 42:
						aux2="                   ";
						break;
					case 48:
						aux2="                         ";
						break;
					default:
						break;
					}
					
					aux1=m.getString(m.getColumnIndex("descripcion"));
					
					if(aux1.length()>aux2.length()){
						aux3=aux3+aux1.substring(0, aux2.length())+" ";
					}else{
						aux3=aux3+aux1.concat(aux2.substring(0, aux2.length()-aux1.length()))+" ";
					}
					
					
					aux2="         ";
					
					aux1=nfnum.format(m.getDouble(m.getColumnIndex("invruta")));
					// Right-aligns by cutting the blank string to its length minus the text
					// length; invruta 36 becomes 36.00 with four leading spaces in the 9-character
					// field. A longer value takes no padding and widens the line.
					aux2=aux2.substring(0, Math.max(0, aux2.length()-aux1.length())).concat(aux1);
					aux3=aux3+aux2;
					
					aux2="             ";
					
					// The amount is route quantity times the selected price, for example 36 × 2.50
					// = 90.0, printed as $90.00 right-aligned in 13 characters.
					aux1=addcurrDouble(m.getDouble(m.getColumnIndex("invruta"))*m.getDouble(priceindex+2));
					aux2=aux2.substring(0, aux2.length()-aux1.length()).concat(aux1);
					
					aux3=aux3+aux2;
					
					mprint.addtext(0,aux3);

					// Totals add up the same quantity and amount values that were printed for each
					// item.
					totcant=totcant+m.getDouble(m.getColumnIndex("invruta"));
					totamt=totamt+(m.getDouble(m.getColumnIndex("invruta"))*m.getDouble(priceindex+2));
					
					aux1="";
					aux2="";
					aux3="";	
					if(pref.getBoolean("saleroutep30b", true)){
						
						// The code is right-aligned in a field of columnitem characters followed
						// by a space; width 13 with code 7501 gives nine spaces then 7501.
						if(columnitem!=0){
							aux2="                    ";
							
							aux2=aux2.substring(0, columnitem);
							
							aux1=m.getString(0);
							
							aux2=aux2.substring(0, aux2.length()-aux1.length()).concat(aux1);
							
							aux3=aux3+aux2+" ";
						}
						
						aux2="        ";
						// The column 8 value is printed with two decimals in 8 characters;
						// String.format here uses the default locale, unlike nfnum.
						aux1=String.format("%.2f", (m.getDouble(8)));
						
						aux2=aux2.substring(0, aux2.length()-aux1.length()).concat(aux1);
						aux2=aux2+" ";
						
						aux3=aux3+aux2;
						
						aux2="            ";
						
						aux1=addcurrDouble(m.getDouble(priceindex+2));
						aux2=aux2.substring(0, aux2.length()-aux1.length()).concat(aux1);
						
						aux3=aux3+aux2;
						
						mprint.addtext(0,aux3);
						
						
				}
					
						m.moveToNext();
				}
			}else{
				mprint.addtext(1, "NO HAY REGISTROS EN LA BASE DE DATOS");	
			}
			
			db.close();
			
			mprintdoc.PrintSep();
			
			// The total label is sized so that label + 12-character quantity total + 16-character
			// amount total fills 40, 42 or 48 characters.
			switch(TIPSActivity.pcolumns){
			case 40:
				aux3="TOTAL ..... ";
				break;
			case 42:
				aux3="TOTAL ....... ";
				break;
			case 48:
				aux3="TOTAL ............. ";
				break;
			default:
				break;
			}
			aux2="            ";
			aux1=nfnum.format(totcant);
			aux2=aux2.substring(0, aux2.length()-aux1.length()).concat(aux1);
			aux3=aux3+aux2;
			
			aux2="                ";
			aux1=addcurrDouble(totamt);
			aux2=aux2.substring(0, aux2.length()-aux1.length()).concat(aux1);
			aux3=aux3+aux2;

			mprint.addtext(0,aux3);
			
			mprintdoc.PrintSep();
			mprint.addtext(0, "ALMACEN ORIGEN:"+ pref.getString("saleroutep27b", "1"));
			mprint.addtext(0, "ALMACEN DE RUTA:"+ pref.getString("srstoreb", "1"));
			mprintdoc.PrintSep();
			mprintdoc.AddFooter(pref);
			
			InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			  
			 imm.hideSoftInputFromWindow(editCode1.getWindowToken(), 0);
			// Print.canvasp now holds the whole report and is shown as the preview;
			// onClickPrintInv sets Print.forcep and calls cutpaper.
			textView11.setText(Print.canvasp);
	}
	
public void onClickBtnprintl(View v){
	
	  // Get all of the rows from the database
    db.open();
    
    Cursor m = db.getAllItemsrload();
    
    // Prints the stored load list only when rows exist. Each line has the requested code
    // right-aligned in 13, 14 or 16 characters, the description cut to 22 characters or padded,
    // and the quantity with two decimals right-aligned in 8. The origin store, route store and
    // footer follow.
    if (m.getCount()>0){
    	pref = getSharedPreferences("beltavel.apps.tips_preferences", MODE_PRIVATE);
		
		mprintdoc.AddHeader(pref,true);
    	
		mprint.addtext(1, getResources().getText(R.string.listroute).toString());
		mprintdoc.PrintSep();
		mprint.addtext(0, "FECHA / HORA: "+gfdate());
		mprintdoc.PrintSep();
		//Print Items Header
		
		switch(TIPSActivity.pcolumns){
		case 40:
			mprint.addtext(0, "CODIGO      DESCRIPCION         CANTIDAD");
			break;
		case 42:
			mprint.addtext(0, " CODIGO       DESCRIPCION         CANTIDAD");
			break;
		case 48:
			mprint.addtext(0, " CODIGO          DESCRIPCION            CANTIDAD");
			break;
		default:
			break;
		}
		mprintdoc.PrintSep();
		
		do
		{	
			aux1="";
			aux2="";
			aux3="";
			
			switch(TIPSActivity.pcolumns){
			case 40:
				aux2="             ";
				break;
			case 42:
				aux2="              ";
				break;
			case 48:
				aux2="                ";
				break;
			default:
				break;
			}
			
			aux1=m.getString(m.getColumnIndex("rlcodsol"));
			aux2=aux2.substring(0, aux2.length()-aux1.length()).concat(aux1);
			aux3=aux3+aux2+" ";
			
			
			switch(TIPSActivity.pcolumns){
			case 40:
				aux2="               ";
				break;
			case 42:
				aux2="                  ";
				break;
			case 48:
				aux2="                      ";
				break;
			default:
				break;
			}
			
			if(m.getString(m.getColumnIndex("rldesc")).length()>22){
				aux3=aux3+m.getString(m.getColumnIndex("rldesc")).substring(0,22)+" ";
			}else{
				aux3=aux3+m.getString(m.getColumnIndex("rldesc"))+aux2.substring(0, aux2.length()-m.getString(m.getColumnIndex("rldesc")).length())+" ";
			}
			
			aux2="        ";
			
			Double tempd=Double.valueOf(m.getString(m.getColumnIndex("rlcant")));
			
			aux1=nfnum.format(tempd);
			aux2=aux2.substring(0, Math.max(0, aux2.length()-aux1.length())).concat(aux1);
			aux3=aux3+aux2;
			
			mprint.addtext(0,aux3);
			
			} while(m.moveToNext());
		
		mprintdoc.PrintSep();
		mprint.addtext(0, "ALMACEN ORIGEN:"+ pref.getString("saleroutep27b", "1"));
		mprint.addtext(0, "ALMACEN DE RUTA:"+ pref.getString("srstoreb", "1"));
		mprintdoc.PrintSep();
	    mprintdoc.AddFooter(pref);
		// Unlike onClickPrintInv, this path does not set Print.forcep before cutpaper.
		mprint.cutpaper(this, pref, true);
			
       
    }else{
    	
    	Toast.makeText(this, R.string.norecordsf, Toast.LENGTH_LONG).show();
    	
    	InputMethodManager imm = (InputMethodManager)getSystemService(
    		      Context.INPUT_METHOD_SERVICE);
    		    	imm.hideSoftInputFromWindow(editCode1.getWindowToken(), 0);
    		    	imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,0);
    }
    db.close();
}

	public void onClickPrintInv(View v){
		pref = getSharedPreferences("beltavel.apps.tips_preferences", MODE_PRIVATE);
		// Sets the static Print.forcep and then calls cutpaper with the same arguments that
		// onClickBtnprintl uses.
		Print.forcep=true;
		mprint.cutpaper(this, pref, true);
	}

	
	
	public void plays(int sound){
 		// Stops a sound that is still playing, then creates and starts a fresh player for the
 		// requested sound; the completion listener set in onCreate belongs only to the first
 		// player.
 		if(mp.isPlaying()){
	          mp.stop();
	        }
	        mp.release();
   			mp= MediaPlayer.create(this, sound);   
   			mp.start();
		}
    
public String gfdate(){
	        
	 // k gives unpadded hours from 1 to 24, and substring(0, 11) keeps the date with its trailing
	 // space. Each time part is padded to two digits, so hour 7 becomes 07 and the result reads as
	 // the date, a space and hh:mm:ss.
	 String mydate = DateFormat.format("yyyy-MM-dd k:mm:ss", new Date()).toString();
	     String fecha=mydate.substring(0, 11);
	     String time=mydate.split("\\ ")[1];
	     String hora=time.split("\\:")[0];
	     String minuto=time.split("\\:")[1];
	     String segundo=time.split("\\:")[2];

	     if (hora.length()==1){hora="0"+hora;}
		 if (minuto.length()==1){minuto="0"+minuto;}
		 if (segundo.length()==1){segundo="0"+segundo;}

	     return fecha+hora+":"+minuto+":"+segundo;

	     }

	public boolean isCallable(Intent intent) {
		// True when at least one activity resolves for the intent with default matching, so
		// callers launch only when something can handle it.
		List<ResolveInfo> list = getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
				return list.size() > 0;
	}
	
	public void OnClickBtnSearch(View boton1) {
		
		InputMethodManager imm = (InputMethodManager)getSystemService(
	      Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editCode1.getWindowToken(), 0);
		
		pref = getSharedPreferences("beltavel.apps.tips_preferences", MODE_PRIVATE);
		
		// Search options reach VentanaBuscar through its static fields, set just before it starts;
		// the current code text is the query, and the result returns as request 1.
		VentanaBuscar.shorttap=pref.getBoolean("phyinvp3", true);
		VentanaBuscar.f11showprice = pref.getBoolean("phyinvp4", true);
		VentanaBuscar.f11showinv = pref.getBoolean("phyinvp5", true); 
		VentanaBuscar.f11showmr = pref.getBoolean("phyinvp6", false); 
		
		Intent intent3 = new Intent(this, VentanaBuscar.class);
		intent3.putExtra("host", "http://"+pref.getString("server", "server.example:6002"));
		intent3.putExtra("consulta", editCode1.getText().toString());
		intent3.putExtra("noprecio", "-1");
		intent3.putExtra("preciodt", pref.getString("preciodf1b", "0"));
		intent3.putExtra("onl", pref.getBoolean("saleroutep26b", false));
		startActivityForResult(intent3, 1);
	
	}
	
	public void OnClickBtnReturnfinv(View boton1) {
    
	    // Leaves the print preview: restores linearLayout10, hides the scroll view and brings the
	    // keyboard back.
	    linearLayout10.setVisibility(View.VISIBLE);
	    scrollView1.setVisibility(View.GONE);
        
    	InputMethodManager imm = (InputMethodManager)getSystemService(
	      Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editCode1.getWindowToken(), 0);
	    	imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,0);
    	
    }
	
	public String addcurrDouble(Double val){
		// US currency text for amounts, for example 90.0 gives $90.00.
		return nf.format(val);
	}
	
	public Double getdvalue(String val){
		// Returns 0.0 for text that is not a number, so a malformed quantity or multiplier is
		// stored as zero instead of stopping the insert.
		Double temp=0.0;
    	
    	try{
    		temp=Double.parseDouble(val);
		} catch (NumberFormatException nfe) {
			temp=0.0;
		}
    	return temp;
	}
	
	public boolean checkqty(String qtys){
		
		// Accepts any parsable number up to 99999.99, so 100000 is refused while 0 and negative
		// values pass; on refusal it shows the quantity error itself.
		Double ldt=0.0;
		boolean aprvd=true;
		
		try {
			ldt=Double.parseDouble(qtys);
		} catch (NumberFormatException e) {
			aprvd=false;
		}
		
		if(aprvd){
			if(ldt>99999.99){
				aprvd=false;
			}
		}
		
		if(!aprvd){
			Toast.makeText(this, R.string.quantityerror, Toast.LENGTH_LONG).show();
		}
		return aprvd;
	}
	
	public void PrintText(int align, String data){
		 // Padding is measured against a 48-space blank line. Centring TOTAL (5 characters) adds
		 // (48 - 5) / 2 = 21 spaces, and right alignment adds 43. Lines over 48 characters get no
		 // padding, and any other align value leaves lines unchanged. Each line is appended to
		 // canvasprint with a newline.
		 String bline= "                                                ";
		 String[] aux3=data.split("\n");
		 int aux1=0;
		 
		  switch (align) {
		    case 1: //center

		    		for (int i=0;i<aux3.length;i++){
		    		 aux1=(bline.length()-aux3[i].length())/2;
		    		 if(aux1<0){
						 aux1=0;
					 }
		    		 aux3[i]=bline.substring(0, aux1).concat(aux3[i]);
		    		}
		    		break;
		    case 2: //right
		    	 for (int i=0;i<aux3.length;i++){
		    		 aux1=bline.length()-aux3[i].length();
		    		 if(aux1<0){
						 aux1=0;
					 }
		    		 aux3[i]=bline.substring(0, aux1).concat(aux3[i]);
		    		}
		    		break;
		  }   
		 
		
		for (int i=0;i<aux3.length;i++){

			canvasprint=canvasprint+aux3[i]+"\n";
			
		}
		
	}
	
	public void FlushPrint(){
		pref = getSharedPreferences("beltavel.apps.tips_preferences", MODE_PRIVATE);
	    	    	
			// Acts only when printdocs is on and canvasprint has text. bluetp chooses Bluetooth
			// through BxlService at the printerbd address; otherwise the text goes to printerip
			// and printerport through PrintSock in the background.
			if(pref.getBoolean("printdocs",true) && !(canvasprint==null) && !(canvasprint.equals(""))){
				
					BxlService mBxlService = new BxlService();
					if(pref.getBoolean("bluetp", true)){
						
						BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
					    if(mBluetoothAdapter==null)
					    {
					    	Toast.makeText(this, "SU DISPOSITIVO ANDROID NO SOPORTA LA INTERFAZ BLUETOOTH", Toast.LENGTH_LONG).show();
							Toast.makeText(this, "SU DISPOSITIVO ANDROID NO SOPORTA LA INTERFAZ BLUETOOTH", Toast.LENGTH_LONG).show();
					    }
					    else
					    {
					        if(!mBluetoothAdapter.isEnabled())
					        {
					        	Toast.makeText(this, "EL BLUETOOTH DE SU DISPOSITIVO ESTA DESHABILITADO", Toast.LENGTH_LONG).show();
								Toast.makeText(this, "EL BLUETOOTH DE SU DISPOSITIVO ESTA DESHABILITADO", Toast.LENGTH_LONG).show();
					        }
					        else
					        {
					        	try
					        	{
					        		if (mBxlService.Connect(pref.getString("printerbd", "")) == 0)
					        		{
					        			
					        			// Only a successful Bluetooth print moves the text into
					        			// canvasprintant and empties canvasprint; the socket path
					        			// leaves canvasprint as it is.
					        			mBxlService.PrintText(canvasprint,0,0,0);
									
					        			canvasprintant=canvasprint;
						            	canvasprint="";
					        		}
					        		else
					        		{
					        			Toast.makeText(this, "ERROR NO CONECTADO", Toast.LENGTH_LONG).show();
										Toast.makeText(this, "ERROR NO CONECTADO", Toast.LENGTH_LONG).show();
					        		}
					        	} 
					        	catch (Exception e)
					        	{
					        		Toast.makeText(this, "ERROR DE CONEXION CON IMPRESORA", Toast.LENGTH_LONG).show();
									Toast.makeText(this, "ERROR DE CONEXION CON IMPRESORA", Toast.LENGTH_LONG).show();
					        	}
					        
					        }
					    }
					}else{			
						new PrintSock().execute(new String[] {pref.getString("printerip", "192.168.1.66"), pref.getString("printerport", "9100"), canvasprint});
					}
					// Disconnect runs after either path, and a non-zero result is reported with a
					// toast.
					if(mBxlService.Disconnect() != 0){
						Toast.makeText(this, "ERROR NO DESCONECTADO", Toast.LENGTH_LONG).show();
						Toast.makeText(this, "ERROR NO DESCONECTADO", Toast.LENGTH_LONG).show();
					}
				}
		}
	
	/**
	 * Unparsable text yields 0, so an empty or malformed preference gives a column width or port
	 * of 0.
	 */
	public int checkint(String myns){
		int myNum=0;
		try {
		    myNum = Integer.parseInt(myns);
		} catch(NumberFormatException nfe) {
		}
		return myNum;	
	}
	
	public void OnClickTetheronoff(View v){
		
		WifiManager wifiManager=(WifiManager) getSystemService(WIFI_SERVICE);
        
        // Switches between Wi-Fi and the hotspot. With Wi-Fi on, Wi-Fi is turned off first and
        // setWifiApEnabled is then invoked by reflection with a null configuration and true.
        // Otherwise the hotspot is turned off before Wi-Fi is turned on. Reflection errors are
        // ignored, so nothing is reported if the call fails.
        Method[] wmMethods = wifiManager.getClass().getDeclaredMethods();
        if(wifiManager.isWifiEnabled()){
        	 wifiManager.setWifiEnabled(false);
        	 for(Method method: wmMethods){
        		 if(method.getName().equals("setWifiApEnabled")){
        			 try {
						method.invoke(wifiManager, null, true);
					} catch (Exception e) {
					}
        			 break;
        		 }
         }
        }else{
        	 for(Method method: wmMethods){
                 if(method.getName().equals("setWifiApEnabled")){
                         try {
								method.invoke(wifiManager, null, false);
							} catch (Exception e) {
							}
                     break;
                   }
        	 }

         wifiManager.setWifiEnabled(true);
        }
	}
	
private class PrintSock extends AsyncTask<String, Void, Boolean> {
		
		/**
		 * Writes pars[2] to host pars[0] at port pars[1] over a plain socket, off the UI thread,
		 * and closes the writer and socket. Returns false on an unknown host or I/O error; no
		 * callback here reads the result.
		 */
		protected Boolean doInBackground(String... pars){
			Socket sock;
			PrintWriter oStream;
			
			int iport=0;
			
			try {
				String pip=pars[0];
		    	String pto=pars[1];
		    	
		    	// An unparsable port becomes 0 through checkint.
		    	iport=checkint(pto);
		    	
				
				sock = new Socket(pip, iport);
				
				oStream = new 
						    PrintWriter(sock.getOutputStream());
					oStream.print(pars[2]); //Sends the text to the printer
				    oStream.close();
				    sock.close();
				    
					return true;
				
		}catch(UnknownHostException uhe) {
			uhe.printStackTrace();
			return false;}
		catch(IOException ioe) {
			ioe.printStackTrace();
			return false;}
			
		}
}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menusroute, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent intent;
		Intent launchIntent; 
		
		// The calculator's package name comes from calcpack, and isCallable checks that its launch
		// intent resolves before starting it. The method always returns false after handling an
		// item.
		switch (item.getItemId()) {
		case R.id.acercaDe:

			intent = new Intent(this, AcercaDe.class);
			startActivity(intent);
			break;
		
		
		case R.id.network:

			intent = new Intent(this, NetPrefs.class);
			startActivity(intent);

			break;

		case R.id.config:

			intent = new Intent(this, Preferencias.class);
			startActivity(intent);

			break;
		   
		case R.id.calculator:

			launchIntent = getPackageManager().getLaunchIntentForPackage(pref.getString("calcpack", "uk.co.nickfines.RealCalc"));
	    	if(launchIntent != null && isCallable(launchIntent)){
	    		InputMethodManager imm = (InputMethodManager)getSystemService(
	    	      Context.INPUT_METHOD_SERVICE);
	    		    	imm.hideSoftInputFromWindow(editCode1.getWindowToken(), 0);
	    	startActivity(launchIntent);
	    	}else{
	    		Toast.makeText(this, R.string.calcna, Toast.LENGTH_LONG).show();
	    	}

			break;	
		}
		return false;
	}
	
	public boolean onKeyDown (int keyCode, KeyEvent event){

		 // Handle the back button
		 boolean handled = false;
		 
		 // Back asks for confirmation only while listloadr has entries; confirming lowers active7
		 // and finishes. Other keys, and Back with an empty list, go to the default handling.
		 if ((keyCode == KeyEvent.KEYCODE_BACK) && listloadr.size()>0) {
		        //Ask the user if they want to quit
			 new AlertDialog.Builder(this)
			 		     .setIcon(android.R.drawable.ic_dialog_alert)
			 		     .setTitle(R.string.quit)
			 		     .setMessage(R.string.losslist)
			 		     .setPositiveButton(R.string.yesm, new DialogInterface.OnClickListener() {
			 		        public void onClick(DialogInterface dialog, int which) {

			 		            //Stop the activity
			 		        	active7 = false;
			 		        	
			 		            finish();    
			 		        
			 		        }

			 		    })
			 		    .setNegativeButton(R.string.nom, null)
			 		    .show();

			 handled = true;
			 
			 }else {
			        handled = super.onKeyDown(keyCode, event);
			 }

			return handled;

		 }
	
}
