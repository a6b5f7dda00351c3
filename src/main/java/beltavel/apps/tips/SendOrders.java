/*
 * Lets the user pick a date range and uploads data for it to the server. onCreate clears the
 * active flags of other screens, sets both fields to today and wires the DatePicker so each change
 * writes into whichever field last gained focus, tracked by entryt. The info button counts the
 * sales in the range that were already sent and those still pending. The send button first posts
 * new customers and renumbers them locally, then posts each pending sale with its detail lines as
 * an XML document and marks it with the returned document number. The back key sets
 * Ordersruta.active5 before finishing.
 */
package beltavel.apps.tips;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.text.NumberFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class SendOrders extends Activity {

	EditText editText1;
	EditText editText2;
	DatePicker datePicker1;
	Calendar calendar;
	DBAdapter db = new DBAdapter(this);
	NumberFormat nf = NumberFormat.getCurrencyInstance(Locale.US);
	NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.US);	
	DatePicker.OnDateChangedListener dateChangedListener = null;
	/**
	 * Cleared on the back key; onCreate clears the matching flags of the other screens.
	 */
	public static Boolean active13 = true;
	String fecha1 = "";
	String fecha2 = "";
	String cfixp;
	Cursor posCursor;
	Cursor posDetailCursor;
	SharedPreferences pref;
	TextView textView4;
	TextView textView6;
	Integer cfixpi;
	/**
	 * True while editText1 was the last field to gain focus, so picker changes go to the start
	 * date; false routes them to the end date.
	 */
	boolean entryt = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sendorders);
		
		pref = getSharedPreferences("beltavel.apps.tips_preferences",MODE_PRIVATE);
	    // Show network in the title bar if enabled, indicate offline if not.
	    if(pref.getBoolean("saleroutep26", true) ) {
	    	this.setTitle(NetPrefs.servertitle);
	    } else {
	    	this.setTitle(getResources().getText(R.string.offline).toString());
	    }
		
		editText1 = (EditText)findViewById(R.id.editText1);
		editText2 = (EditText)findViewById(R.id.editText2);
		textView4 = (TextView)findViewById(R.id.textView4);
		textView6 = (TextView)findViewById(R.id.textView6);
		datePicker1 = (DatePicker)findViewById(R.id.datePicker1);		
		
		Iteminfo.active1 = false;
		Physicalinventry.active2 = false;
		Priceaudit.active3 = false;
		Mreception.active4 = false;
		Ordersruta.active5 = false;
		CustInfo.active6 = false;
		Rload.active7 = false;
		Saleroute.active8 = false;
	    RouteClose.active9 = false;	    
	    Transfer.active10 = false;
	    Posruta.active11 = false;
	    active13 = false;
	    Showorder.active14 = false;
	    active13 = true;
	    
	    numberFormat.setMaximumFractionDigits(2);
	    numberFormat.setMinimumFractionDigits(2);
	    
	    // TYPE_NULL stops the soft keyboard from editing the fields, so the dates change only
	    // through the picker.
	    editText1.setInputType(InputType.TYPE_NULL);
	    editText2.setInputType(InputType.TYPE_NULL);
	    calendar = Calendar.getInstance();
		editText1.setText(gfodate());
		editText2.setText(gfodate());	    
	    
	    editText1.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v,boolean hasFocus) {
				if(hasFocus){
					entryt = true;
				}
			}
		});
	    
	    editText2.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v,boolean hasFocus) {
				if(hasFocus){
					entryt = false;
				}
			}
		});
	    
	   dateChangedListener =  new DatePicker.OnDateChangedListener() {
			@Override
			public void onDateChanged(DatePicker dp, int newYear, int newMonth, int newDay){
				
				if(entryt){
					// Reads the values back from the picker, which match the callback arguments;
					// DatePicker months are 0-based, hence the +1.
					String day = "" +  datePicker1.getDayOfMonth();
	        		String month = "" +  (datePicker1.getMonth()+1);        		
	        		
	        		if(day.length() == 1) day = "0" + day;
	        		if(month.length() == 1) month = "0" + month;

					// trailing space separates the date from the time appended later
					fecha1 = datePicker1.getYear() + "-" + month + "-" + day + " ";
					editText1.setText(fecha1);
				}
				else {
					String day = "" +  datePicker1.getDayOfMonth();
	        		String month = "" +  (datePicker1.getMonth()+1);
	        		
	        		if(day.length() == 1) day = "0" + day;
	        		if(month.length() == 1) month = "0" + month;	        		
	        		
					// Same "yyyy-MM-dd " form as the start date, written into the end date field.
					fecha2 = datePicker1.getYear() + "-" + month + "-" + day + " ";
					editText2.setText(fecha2);
				}
			}
		};
		
		// Calendar.MONTH is also 0-based, matching what init expects.
		datePicker1.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
		      calendar.get(Calendar.DAY_OF_MONTH),dateChangedListener);
		
		// Same 11-character "yyyy-MM-dd " form the picker writes, with no time yet.
		fecha1 = gfodate();
		fecha2 = gfodate();
	    
	    editText1.requestFocus();
		
	}
	
	public void OnClickBtnReturn(View vw){
		finish();
	}
	
	public void OnClickBtnInfo(View vw){
		
		// An 11-character date has no time, so the start gets 00:00:00 and the end 23:59:59 to
		// cover whole days. Once appended the length is 19, and later clicks leave it alone until
		// the picker rewrites the field.
		if(fecha1.length() < 12) {
			fecha1 = fecha1 + "00:00:00";
		}
		if(fecha2.length() < 12) {
			fecha2 = fecha2 + "23:59:59";
		}
		
		db.open();
		
		// Both counts reuse posCursor; the second uses getAllPosxDateTbs, the same query
		// OnClickBtnSend uploads from.
		posCursor = db.getAllPosxDateSent(fecha1,fecha2);
		textView4.setText(""+posCursor.getCount());
		posCursor.close();
		posCursor = db.getAllPosxDateTbs(fecha1,fecha2);
		textView6.setText(""+posCursor.getCount());
		posCursor.close();
		
		db.close();
		
	}
	
	public void OnClickBtnSend(View vw){
		
		if(fecha1.length() < 12) {
			fecha1 = fecha1 + "00:00:00";
		}
		if(fecha2.length() < 12) {
			fecha2 = fecha2 + "23:59:59";
		}
		
		boolean jobres = true;
		
		pref = getSharedPreferences("beltavel.apps.tips_preferences",MODE_PRIVATE);
		Editor prefed = pref.edit();
		
		db.open();
		
		// On each successful post, the returned code replaces the local customer number in both
		// the customer and the sales records. This happens before the sales are read below.
		Cursor c = db.getAllNewCust();		
		int clienten;		
		
		if (c.moveToFirst()) {
			
			do{				
				clienten = c.getInt(c.getColumnIndex("numero"));				
						
						//send new customer data to the server
				        if (rutinas_comunicacion.postEditCliente("http://"+ 
	                             pref.getString("server","server.example:6002"), 
	                             clienten + "",
	                             c.getString(c.getColumnIndex("nombre")), 
	                             c.getString(c.getColumnIndex("direccion")), 
	                             c.getString(c.getColumnIndex("num_ext")), 
	                             c.getString(c.getColumnIndex("num_int")), 
	                             c.getString(c.getColumnIndex("colonia")), 
	                             c.getString(c.getColumnIndex("ciudad")), 
	                             c.getString(c.getColumnIndex("estado")),
	                             c.getString(c.getColumnIndex("codigopostal")),
	                             c.getString(c.getColumnIndex("telefono")),
	                             c.getString(c.getColumnIndex("rfc")), 
	                             c.getString(c.getColumnIndex("curp")), 
	                             c.getString(c.getColumnIndex("email")), 
	                             c.getString(c.getColumnIndex("contacto1")), 
	                             pref.getString("phoneid", "1234567890"), 
	                             true, db, pref, prefed, true)){
	                   	
	                		//set No_Cust equal to New number
	                		db.setCltNoCust(""+clienten,rutinas_comunicacion.codigo);
	                		
	                		//change in pos
	                		db.setCltNoPo(""+clienten,rutinas_comunicacion.codigo);
	                
	                		// A toast shows rutinas_comunicacion.mensaje for every customer,
	                		// whether the post succeeded or not.
	                		Toast.makeText(this, rutinas_comunicacion.mensaje, Toast.LENGTH_LONG).show();
	                	
	                	} else {
	                		Toast.makeText(this, rutinas_comunicacion.mensaje, Toast.LENGTH_LONG).show();
	        	    	}
			} while(c.moveToNext());
		}
		c.close();
		
		// If no pending sales are found in the range, the posnotavtbs toast ends the job.
		posCursor = db.getAllPosxDateTbs(fecha1,fecha2);
		
		if(posCursor.moveToFirst()){
			
			do{
		
				SharedPreferences pref = getSharedPreferences("beltavel.apps.tips_preferences",MODE_PRIVATE);
				String lstore = "";
				// The store sent with each sale comes from srstore when rslink is true, which is
				// also the default, and from servsto otherwise.
				if(pref.getBoolean("rslink", true)) {
					lstore = pref.getString("srstore", "1");
				} else lstore = pref.getString("servsto", "1");
				
				posDetailCursor = db.getAllPosxlnodetail(posCursor.getInt(posCursor.getColumnIndex("localno")));
				
				// The nota1 to nota3 header attributes are taken from the first detail row.
				posDetailCursor.moveToFirst();
				
				String xml = "<VtaRuta tienda=\"" + lstore + "\" " +
			    		"referencia=\"\"" + " " +
					    "numcte=\"" + posCursor.getString(posCursor.getColumnIndex("pcustno")) + "\" " +
					    "nota1=\"" + TextUtils.htmlEncode(String.valueOf(posDetailCursor.getString(posDetailCursor.getColumnIndex("nota1")))) + "\" " +
					    "nota2=\"" + TextUtils.htmlEncode(String.valueOf(posDetailCursor.getString(posDetailCursor.getColumnIndex("nota2")))) + "\" " +
					    "nota3=\"" + TextUtils.htmlEncode(String.valueOf(posDetailCursor.getString(posDetailCursor.getColumnIndex("nota3")))) + "\">";
				
				do{
					// Adds one Registro element per detail line, using the local row id as recno.
					xml = xml+"<Registro><recno>"+posDetailCursor.getString(posDetailCursor.getColumnIndex("_id"))+
					 "</recno>"+"<codsol>"+TextUtils.htmlEncode(String.valueOf(posDetailCursor.getString(posDetailCursor.getColumnIndex("codsol"))))+"</codsol>"+
					 "<cantidad>"+posDetailCursor.getString(posDetailCursor.getColumnIndex("cantidad"))+"</cantidad>"+
					 "<mult>"+posDetailCursor.getString(posDetailCursor.getColumnIndex("mult"))+"</mult>"+
					 "<importe>"+posDetailCursor.getString(posDetailCursor.getColumnIndex("extprice"))+"</importe>"+
					 "<codigo>"+TextUtils.htmlEncode(String.valueOf(posDetailCursor.getString(posDetailCursor.getColumnIndex("codigo"))))+"</codigo>"+
					 "</Registro>";
				} while(posDetailCursor.moveToNext());				
				posDetailCursor.close();
				
				xml = xml+"</VtaRuta>";
				
				if(rutinas_comunicacion.postEnvioDocVtaRuta("http://"+ 
	                             pref.getString("server","server.example:6002"), 
					             lstore,
					             xml,
					             pref.getString("phoneid", ""))){
					
					// The numdoc reply goes through checkint, so an unparseable value is stored as
					// 0. updatepos1 receives 1, that number and the sale's localno.
					db.updatepos1(1, checkint(rutinas_comunicacion.regresa_valor("numdoc")), posCursor.getInt(posCursor.getColumnIndex("localno")));
				}
				else {
					// A failed sale is left unmarked and the loop continues; any single failure
					// makes the final toast jobdonenotok.
					jobres = false;
				}
				
			}while(posCursor.moveToNext());
			
			if(jobres){
				Toast.makeText(getApplicationContext(),
						   R.string.jobdoneok,
						   Toast.LENGTH_LONG).show();
			}
			else {
				
				Toast.makeText(getApplicationContext(),
						   R.string.jobdonenotok,
						   Toast.LENGTH_LONG).show();				
			}				
		}
		else {			
			Toast.makeText(getApplicationContext(),
					   R.string.posnotavtbs,
					   Toast.LENGTH_LONG).show();			
		}
		posCursor.close();
		
		db.close();
		
	}
	
	//returns current device date followed by a space
	public String gfodate(){
		String mydate =
		    DateFormat.format("yyyy-MM-dd k:mm:ss",
		             new Date()).toString();
		
		// Keeps "yyyy-MM-dd " with its trailing space, 11 characters, and drops the time.
		String fecha = mydate.substring(0, 11);
		
		return fecha;
	}
	
	/**
	 * Returns 0 for null, non-numeric or out-of-range text.
	 */
	public int checkint(String myns){
		
		int myNum = 0;

		try {
		 myNum = Integer.parseInt(myns);
		} catch(NumberFormatException nfe) { }  
		
		return myNum;
	}	 

	/**
	 * True when at least one activity matches the intent with default-category matching.
	 */
	public boolean isCallable(Intent intent) {
    	List<ResolveInfo> list = getPackageManager().queryIntentActivities(intent,
				       PackageManager.MATCH_DEFAULT_ONLY);
    	return list.size() > 0;		
    }
	
	/** Handles item selections */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.acercaDe:
            	Intent i = new Intent(this, AcercaDe.class);
                startActivity(i);
                break;       
            case R.id.config:
            	Intent i2 = new Intent(this, Preferencias.class);
                startActivity(i2);
                break;
            case R.id.network:
            	Intent i3 = new Intent(this, NetPrefs.class);
            	startActivity(i3);
            	break;
            case R.id.calculator:
            	// The package name comes from the calcpack preference. If that package has no
            	// launch intent, the result is null and the calcna toast is shown.
            	Intent LaunchIntent = getPackageManager().getLaunchIntentForPackage(pref.getString("calcpack", "uk.co.nickfines.RealCalc"));
            	if (LaunchIntent != null && isCallable(LaunchIntent)) {
            		// hide soft keyboard
            		InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        			// Hides the keyboard using editText1's window token before switching apps.
        			imm.hideSoftInputFromWindow(editText1.getWindowToken(), 0);

                    startActivity(LaunchIntent);
        		} else {					
        			Toast.makeText(this, R.string.calcna, Toast.LENGTH_LONG).show();
        		}
				break;
 
        }
        // Returns false for every item, including the ones handled above.
        return false;

    }

	// Create the menu
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	// Create menu from XML
    	MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menusroute, menu);
        return true;
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed by returning true, which skips default handling; all other keys
		// go to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {			
			Ordersruta.active5 = true;
		    active13 = false;
		    finish();
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}
 
	
}
