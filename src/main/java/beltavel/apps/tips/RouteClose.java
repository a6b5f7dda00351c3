/*
 * Runs the route close screen of a route-sale device. It shows the running sale and cancellation
 * counters kept in shared preferences and builds text reports into Print.canvasp through
 * Print.addtext and the PrintDoc header, separator and footer calls. The reports are the route
 * inventory, the Z cut, sales by item and a ticket reprint. The cut handler sends new customers
 * first, then the cut totals; only if that post succeeds does it store the cut, reset the counters
 * and send every ticket in the range, and the stock unload runs only when no ticket post failed.
 * Every DBAdapter use is bracketed by open and close, and the padding templates assume
 * TIPSActivity.pcolumns is 40, 42 or 48.
 */
package beltavel.apps.tips;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class RouteClose extends Activity {

	/**
	 * Static flag raised in onCreate and lowered only when the user confirms quitting from the
	 * back-key dialog; onCreate lowers the matching flags of the other screens at the same time.
	 */
	public static Boolean active9 = true;
	EditText editText1;
	DatePicker datePicker1;
	TextView textView2, textView5, textView7, textView9, textView12, textView14, textView15, textView17;
	Button button1,button2,button3,button4;
	CheckBox checkBox1, checkBox2;
	View linearLayout01, linearLayout02, linearLayout10;
	ScrollView scrollView1;
	public Boolean canti = false;
	/**
	 * Currency amounts are always formatted with US conventions, so a value prints like
	 * "$1,234.50" whatever the device locale is.
	 */
	NumberFormat nf = NumberFormat.getCurrencyInstance(Locale.US);
	/**
	 * Plain number format; onCreate fixes it to exactly two fraction digits, so 3 prints as
	 * "3.00".
	 */
	NumberFormat nfnum = NumberFormat.getNumberInstance(Locale.US);
	public String contents,format,multiplier;
	long id;
	/**
	 * The adapter is built once with this activity as its context and is reopened and closed
	 * around each group of queries.
	 */
	DBAdapter db = new DBAdapter(this);
	/**
	 * Scratch totals used to combine the stored sales and cancellation amounts for display.
	 */
	Double tempd1 = 0.0;
	Double tempd2;
	/**
	 * When true, the sales report button opens the date-range picker; when false,
	 * onClickPrintSalesPrev appends the report since the last cut straight into the current print
	 * buffer. PrintSalesRep2 sets it back to true.
	 */
	boolean salerepmode = true;
	/**
	 * Step of the date-range picker: 1 waits for the start date and 2 waits for the end date.
	 */
	int salerepstep = 1;
	
	/**
	 * Range bounds passed to SalesRepPrev, built as "yyyy-MM-dd HH:mm:ss" text; the start is set
	 * to midnight and the end to 23:59:59.
	 */
	String fecha1   = "";
	String fecha2   = "";
	/**
	 * False means the next reprint press only shows the ticket-number field; true means the next
	 * press looks up and prints that ticket.
	 */
	boolean reprint = false;
	
	CurrencytoWords w = new CurrencytoWords();
	
	private Print mprint = new Print();
	PrintDoc mprintdoc = new PrintDoc();
	SharedPreferences pref;
	
	/**
	 * Shared scratch strings for building fixed-width print lines in the inventory preview; the
	 * other report methods declare local strings with the same names, which shadow these.
	 */
	String aux1 = "";
	String aux2 = ""; //these variables are used for string assemble for print reports
	String aux3 = "";
	
	List<HashMap<String, String>> ventas = new ArrayList<HashMap<String, String>>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.routeclose);
		pref = getSharedPreferences("beltavel.apps.tips_preferences", MODE_PRIVATE);
        // When saleroutep26b is true the title shows NetPrefs.servertitle; otherwise it shows the
        // offline text.
        if(pref.getBoolean("saleroutep26b", false)){
        	setTitle(NetPrefs.servertitle);
        } else {
        	setTitle(getResources().getText(R.string.offline).toString());
        }
        
        nfnum.setMaximumFractionDigits(2);
        nfnum.setMinimumFractionDigits(2);
        
        // Clearing every other screen's flag while raising active9 leaves this screen as the only
        // one marked active.
        Iteminfo.active1       = false;
        Physicalinventry.active2   = false;
        Priceaudit.active3     = false;
        Mreception.active4     = false;
        Ordersruta.active5     = false;
        CustInfo.active6       = false;
        Rload.active7          = false;
        Saleroute.active8      = false;
        Transfer.active10      = false;
        Posruta.active11       = false;
        Vtaruta.active12       = false;
        SendOrders.active13    = false;
        Showorder.active14       = false;
        active9 = true;
        
        textView2 = (TextView)findViewById(R.id.textView2);
        textView5 = (TextView)findViewById(R.id.textView5);
        textView7 = (TextView)findViewById(R.id.textView7);
        textView9 = (TextView)findViewById(R.id.textView9);
        textView12 = (TextView)findViewById(R.id.textView12);
        textView14 = (TextView)findViewById(R.id.textView14);
        textView15 = (TextView)findViewById(R.id.textView15);
        textView17 = (TextView)findViewById(R.id.textView17);
        
        editText1 = (EditText)findViewById(R.id.editText1);
        button1 = (Button)findViewById(R.id.button1);
        button2 = (Button)findViewById(R.id.button2);
        button3 = (Button)findViewById(R.id.button3);
        button4 = (Button)findViewById(R.id.button4);
        
        checkBox1 = (CheckBox)findViewById(R.id.checkBox1);
        checkBox2 = (CheckBox)findViewById(R.id.checkBox2);
        
        linearLayout01 = findViewById(R.id.linearLayout01);
        linearLayout02 = findViewById(R.id.linearLayout02);
        linearLayout10 = findViewById(R.id.linearLayout10);
        scrollView1   = (ScrollView)findViewById(R.id.scrollView1);
        datePicker1   = (DatePicker)findViewById(R.id.datePicker1);
        
        
        // Counters come from preferences: transctrsr and cancelctrsr are ints, while totvtasr and
        // totcansr are stored as strings and formatted by addcurr, so "1234.5" is shown as
        // "$1,234.50".
        textView2.setText(""+pref.getInt("transctrsr", 0));
        textView5.setText(addcurr(pref.getString("totvtasr", "0.00")));
        textView7.setText(""+pref.getInt("cancelctrsr", 0));
        textView9.setText(addcurr(pref.getString("totcansr", "0.00")));
        
        // The net label shows the stored sales total plus the stored cancellation total; for
        // example, 500.00 and 20.00 are shown as $520.00. Unparsable strings count as 0.0.
        tempd1 = getdvalue(pref.getString("totvtasr", "0.00"));
        tempd2 = getdvalue(pref.getString("totcansr", "0.00"));
        tempd1 = tempd1 + tempd2;
        textView12.setText(addcurr(tempd1.toString()));
        
        // Releasing Enter in the ticket field acts like pressing button1 on the reprint handler.
        // Only that key-up is consumed; every other key and every key-down returns false, so the
        // field still receives normal typing.
        View.OnKeyListener okl = new View.OnKeyListener() {
			  public boolean onKey(View v, int keyCode, KeyEvent event) {
			    boolean handled = true;
			    if (event.getAction() == KeyEvent.ACTION_UP) {
			      switch (keyCode) {
			        case KeyEvent.KEYCODE_ENTER:
			          onClickReprintTicket(button1);
			          break;
			        default:
			          handled = false;
			      }
			    } else {
			      handled = false;
			    }
			    return handled;
			  }
			};
			editText1.setOnKeyListener(okl);
			
		}

	/**
	 * Results from activities started here are ignored.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
	}

	/**
	 * Builds the route inventory report and shows it in textView17 without printing it;
	 * onClickPrintInv prints the same buffer. Each item gets a line with description, quantity and
	 * value at the chosen price, plus an optional line with code, column 8 and unit price.
	 */
	public void OnClickPrintInvPrev(View Button) {
		
		// The shared buffer is cleared first so the preview holds only this report.
		Print.canvasp = "";
		linearLayout01.setVisibility(View.GONE);
		linearLayout02.setVisibility(View.GONE);
		scrollView1.setVisibility(View.VISIBLE);
		double totcant = 0, totamt = 0;		
		pref = getSharedPreferences("beltavel.apps.tips_preferences", MODE_PRIVATE);
		// columnitem is the width of the code column: saleroutep28b defaults to 13, unparsable text
		// gives 0 through checkint, and the value is capped at 20 because the template cut to this
		// width later is 20 characters long. A width of 0 hides the code.
		int columnitem = checkint(pref.getString("saleroutep28b", "13"));
		// The unit price is read from cursor column priceindex + 2, so the default setting "1"
		// gives priceindex 2 and reads column 4.
		int priceindex = checkint(pref.getString("preciodf1b", "1")) + 1;
		if(columnitem > 20){columnitem = 20;}
		mprintdoc.AddHeader(pref,true);
		mprint.addtext(1,getResources().getText(R.string.invroutereturn).toString());
		mprintdoc.PrintSep();
		mprint.addtext(0,"FECHA / HORA: "+gfdate());
		mprintdoc.PrintSep();
		// Only widths 40, 42 and 48 print a heading line; any other width skips it.
		switch (TIPSActivity.pcolumns){
			case 40:
				mprint.addtext(0,"DESCRIPCION         CANT.         IMP.P1");
				break;
			case 42:
				mprint.addtext(0,"DESCRIPCION           CANT.         IMP.P1");
				break;
			case 48:
				mprint.addtext(0,"DESCRIPCION                 CANT.         IMP.P1");
				break;
		}
		// saleroutep30b (default true) adds the second heading row and, in the loop, a second
		// detail line per item.
		if(pref.getBoolean("saleroutep30b", true)){
			if(columnitem == 0){
				switch (TIPSActivity.pcolumns){
					case 40:
						mprint.addtext(0,"                  MR           P.UNIT   ");
						break;
					case 42:
						mprint.addtext(0,"                  MR           P.UNIT     ");
						break;
					case 48:
						mprint.addtext(0,"                  MR           P.UNIT           ");
						break;
				}
			} else {
				switch (TIPSActivity.pcolumns){
					case 40:
						mprint.addtext(0,"CODIGO            MR        P.UNIT     ");
						break;
					case 42:
						mprint.addtext(0,"CODIGO            MR          P.UNIT      ");
						break;
					case 48:
						mprint.addtext(0,"CODIGO            MR          P.UNIT            ");
						break;
				}
			}
		}
		mprintdoc.PrintSep();
		db.open();
		Cursor c;
		// saleroutep29b chooses which of two DBAdapter item queries feeds the report.
		if(pref.getBoolean("saleroutep29b", false)){
			c = db.getAllItemsmnlusselflds();
		} else {
			c = db.getAllItemsmnlusInvnotZ();
		}
		if (c.moveToFirst())
        {
           // The loop is driven by the row count and advances the cursor explicitly at the end of
           // each pass.
           for (int i=0; i<c.getCount(); i++)           
            {
        	   // The length of the blank aux2 template sets the description width for the current
        	   // paper width.
        	   aux1 = ""; aux2 = ""; aux3 = "";
			   switch (TIPSActivity.pcolumns){
			   	case 40:
			   		aux2 = "                 ";
			   		break;
			   	case 42:
			   		aux2 = "                   ";
			   		break;
			   	case 48:
			   		aux2 = "                         ";
			   		break;
			   }
			   aux1 = c.getString(c.getColumnIndex("descripcion"));
			   // A long description is cut to the template width; a short one is padded with
			   // spaces to that width. For example, "COLA 600ML" (10 chars) in a 17-char field
			   // gets 7 trailing spaces.
			   if(aux1.length() > aux2.length()){
				   aux3 += aux1.substring(0, aux2.length()) + " ";
			   } else {
				   aux3 += aux1.concat(aux2.substring(0, aux2.length() - aux1.length())) + " ";
			   }
			   // Quantity is right-aligned in a 9-char field: "12.50" gets 4 leading spaces. A
			   // formatted value longer than its template makes substring throw.
			   aux2 = "         ";
			   aux1 = nfnum.format(c.getDouble(c.getColumnIndex("invruta")));
			   aux2 = aux2.substring(0, aux2.length() - aux1.length()).concat(aux1);
			   aux3 += aux2;
			   aux2 = "             ";
			   // Line value is invruta times the price column, formatted as currency and
			   // right-aligned in 13 chars; the same product is added to totamt below, so the
			   // total always matches the printed lines.
			   aux1 = addcurrDouble(c.getDouble(c.getColumnIndex("invruta"))*c.getDouble(priceindex+2));
			   aux2 = aux2.substring(0, aux2.length() - aux1.length()).concat(aux1);
			   aux3 += aux2;
			   mprint.addtext(0,aux3);
			   totcant += c.getDouble(c.getColumnIndex("invruta"));
			   totamt +=  c.getDouble(c.getColumnIndex("invruta"))*c.getDouble(priceindex+2);
			   aux1 = ""; aux2 = ""; aux3 = "";
			   if(pref.getBoolean("saleroutep30b", true)){
				   if(columnitem != 0){
					   aux2 = "                    ";
					   // The 20-space template is cut to columnitem characters and the code from
					   // column 0 is right-aligned in it; with columnitem 13, code "7501" gets 9
					   // leading spaces.
					   aux2 = aux2.substring(0, columnitem);
					   aux1 = c.getString(0);
					   aux2 = aux2.substring(0, aux2.length() - aux1.length()).concat(aux1);
					   aux3 += aux2 + " ";
				   }
				   aux2 = "        ";
				   // String.format uses the default locale, so this column's decimal separator
				   // follows the device locale, unlike the US-formatted columns.
				   aux1 = String.format("%.2f", c.getDouble(8));
				   aux2 = aux2.substring(0, aux2.length() - aux1.length()).concat(aux1) + " ";
				   aux3 += aux2;
				   aux2 = "            ";
				   aux1 = addcurrDouble(c.getDouble(priceindex+2));
				   aux2 = aux2.substring(0, aux2.length() - aux1.length()).concat(aux1);
				   aux3 += aux2;
				   mprint.addtext(0,aux3);
			   }
			   c.moveToNext();
            }
        } else {
            // An empty cursor prints a single notice in place of item lines, and the totals then
            // print as zero.
            mprint.addtext(1,"NO HAY REGISTROS EN LA BASE DE DATOS");
        }
		c.close();
		// The database is closed before the total lines are built, since they use only the
		// accumulated sums.
		db.close(); 
		mprintdoc.PrintSep();
		// The TOTAL label length grows with the paper width so the total columns line up under the
		// item columns.
		switch (TIPSActivity.pcolumns){
		case 40:
			aux3 = "TOTAL ..... ";
			break;
		case 42:
			aux3 = "TOTAL ....... ";
			break;
		case 48:
			aux3 = "TOTAL ............. ";
			break;
		}
		aux2 = "            ";
		aux1 = nfnum.format(totcant);
		aux2 = aux2.substring(0, aux2.length() - aux1.length()).concat(aux1);
		aux3 += aux2;
		aux2 = "                ";
		aux1 = addcurrDouble(totamt);
		aux2 = aux2.substring(0, aux2.length() - aux1.length()).concat(aux1);
		aux3 += aux2;
		mprint.addtext(0,aux3);
		mprintdoc.PrintSep();
		// Origin store comes from saleroutep27b and route store from srstoreb, each defaulting to
		// "1".
		mprint.addtext(0,"ALMACEN ORIGEN:" + pref.getString("saleroutep27b", "1"));
		mprint.addtext(0,"ALMACEN DE RUTA:" + pref.getString("srstoreb", "1"));
		mprintdoc.PrintSep();
		mprintdoc.AddFooter(pref);
		// The keyboard is hidden before the buffer is shown, so the preview is not covered.
		InputMethodManager imm = (InputMethodManager)getSystemService(
			      Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editText1.getWindowToken(), 0);
		textView17.setText(Print.canvasp);
	}

	/**
	 * Sends whatever Print.canvasp currently holds to the printer, so it prints the last built
	 * report, normally the inventory preview. Print.forcep is set before cutpaper is called.
	 */
	public void onClickPrintInv(View Button)
	{
		pref = getSharedPreferences("beltavel.apps.tips_preferences", MODE_PRIVATE);
		Print.forcep = true;
		mprint.cutpaper(RouteClose.this,pref,true);
	}
	
	/**
	 * Runs the Z cut. It posts new customers, builds the cut report, stores it locally and posts
	 * the cut totals. On success it resets the counters and posts each ticket in the range; it
	 * then optionally posts the stock unload and finally prints the report.
	 */
	public void OnClickPrintCortez(View Button)
	{
		pref = getSharedPreferences("beltavel.apps.tips_preferences", MODE_PRIVATE);
		SharedPreferences.Editor prefed = pref.edit();
		db.open();
		// Each new customer is posted one at a time. On success the local number is replaced in
		// the customer and sale tables by rutinas_comunicacion.codigo, the number returned by the
		// post; either way the post's message is toasted.
		Cursor c = db.getAllNewCust();
		if(c.getCount() != 0){
			do{
				int clienten = c.getInt(c.getColumnIndex("numero"));
				if(rutinas_comunicacion.postEditCliente(
						"http://"+pref.getString("server","server.example:6002"), 
						""+clienten, 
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
						true, db, pref, prefed, true
						)){
					db.setCltNoCust(""+clienten,rutinas_comunicacion.codigo);
					db.setCltNoVta(""+clienten,rutinas_comunicacion.codigo);
		    		Toast.makeText(RouteClose.this,rutinas_comunicacion.mensaje,Toast.LENGTH_LONG).show();
		    	} else {
		    		Toast.makeText(RouteClose.this,rutinas_comunicacion.mensaje,Toast.LENGTH_LONG).show();
		    	}		
			} while(c.moveToNext());
		}
		c.close();
		
		
		// Set only when a ticket post fails; it stops the stock unload below.
		boolean error = false;
        String localstore, mainstore;
        // rslinkb (default true) chooses whether the route store is srstoreb or servsto.
        if(pref.getBoolean("rslinkb", true)){
        	localstore = pref.getString("srstoreb", "1");
        }
        else{
        	localstore = pref.getString("servsto", "1");
        }
        mainstore = pref.getString("saleroutep27b", "1");
        // The cut covers tickets from fromtick up to the last one issued, srticketno - 1. For
        // example, fromtick 15 and srticketno 23 cover tickets 15 through 22. zconsec is the
        // number this cut will get.
        int delticket   = pref.getInt("fromtick", 1);
        int alticket    = pref.getInt("srticketno", 1) - 1;
        String lastzdate= pref.getString("lastzdate", "");
        int zconsec     = pref.getInt("zconsec", 0) + 1;
        int canctr      = pref.getInt("cancelctrsr", 0);
        Double totcan   = getdvalue(pref.getString("totcansr", "0.00")) ;
        int vtactr      = pref.getInt("transctrsr", 0);
        Double vtatot   = getdvalue(pref.getString("totvtasr", "0.00")) ;

        // The buffer is cleared so the cut report starts fresh; the optional sales section is
        // appended to this same buffer.
        Print.canvasp = "";
        mprintdoc.AddHeader(pref,true);
        mprint.addtext(1,getResources().getText(R.string.cortez).toString() + " No.:" + zconsec);
    	mprintdoc.PrintSep();
    	mprint.addtext(0,"DE LA FECHA / HORA: " + lastzdate);
        mprint.addtext(0," A LA FECHA / HORA: " + gfdate());
        mprintdoc.PrintSep();
        mprint.addtext(0,"DE LA NOTA NO.: " + delticket + " A LA NOTA NO.: " + alticket);
        mprintdoc.PrintSep();
    	String aux3 = getResources().getText(R.string.transqty).toString() ;
        String aux2 = "" + vtactr ;
        String aux1 = "";
        switch (TIPSActivity.pcolumns){
            case 40:
                aux1 = "                                        ";
                break;
            case 42:
                aux1 = "                                          ";
                break;
            case 48:
                aux1 = "                                                ";
                break;
        }
        // Label stays left and value right inside a blank of exactly pcolumns chars. With width
        // 40, a 16-char label and value "12", 22 spaces go between them. If label plus value
        // exceed the width, substring throws.
        aux1 = aux1.substring(0,aux1.length() - aux2.length() - aux3.length());
        aux3 = aux3 + aux1 + aux2;
        mprint.addtext(0,aux3);
        aux3 = getResources().getText(R.string.totsales).toString() ;
        aux2 = addcurrDouble(vtatot) ;
        switch (TIPSActivity.pcolumns){
            case 40:
                aux1 = "                                        ";
                break;
            case 42:
                aux1 = "                                          ";
                break;
            case 48:
                aux1 = "                                                ";
                break;
        }
        aux1 = aux1.substring(0,aux1.length() - aux2.length() - aux3.length());
        aux3 = aux3 + aux1 + aux2;
        mprint.addtext(0,aux3);
        aux3 = getResources().getText(R.string.cancelno).toString() ;
        aux2 = "" + canctr ;
        switch (TIPSActivity.pcolumns){
            case 40:
                aux1 = "                                        ";
                break;
            case 42:
                aux1 = "                                          ";
                break;
            case 48:
                aux1 = "                                                ";
                break;
        }
        aux1 = aux1.substring(0,aux1.length() - aux2.length() - aux3.length());
        aux3 = aux3 + aux1 + aux2;
        mprint.addtext(0,aux3);
        aux3 = getResources().getText(R.string.totcancel).toString() ;
        aux2 = addcurrDouble(totcan) ;
        switch (TIPSActivity.pcolumns){
            case 40:
                aux1 = "                                        ";
                break;
            case 42:
                aux1 = "                                          ";
                break;
            case 48:
                aux1 = "                                                ";
                break;
        }
        aux1 = aux1.substring(0,aux1.length() - aux2.length() - aux3.length());
        aux3 = aux3 + aux1 + aux2;
        mprint.addtext(0,aux3);
        mprintdoc.PrintSep();
        aux3 = getResources().getText(R.string.netsales).toString() ;
        // Net sales is recomputed from preferences as the stored sales total plus the stored
        // cancellation total.
        tempd1 = getdvalue(pref.getString("totvtasr", "0.00")) ;
        tempd2 = getdvalue(pref.getString("totcansr", "0.00")) ;
        tempd1 = tempd1 + tempd2 ;
        aux2 = addcurr(tempd1.toString()) ;
        switch (TIPSActivity.pcolumns){
            case 40:
                aux1 = "                                        ";
                break;
            case 42:
                aux1 = "                                          ";
                break;
            case 48:
              aux1 = "                                                ";
                break;
        }
        aux1 = aux1.substring(0,aux1.length() - aux2.length() - aux3.length());
        aux3 = aux3 + aux1 + aux2;
        mprint.addtext(0,aux3);
        mprintdoc.PrintSep();
        mprint.addtext(0,"ALMACEN ORIGEN:" + mainstore);
        mprint.addtext(0,"ALMACEN DE RUTA:" + localstore);
        mprintdoc.PrintSep();
    	// When checkBox1 is ticked, salerepmode is forced false so the sales-by-item report since
    	// lastzdate is appended to this buffer with no header or footer of its own; PrintSalesRep2
    	// restores salerepmode afterwards.
    	if(checkBox1.isChecked()){
    		salerepmode = false;
    		onClickPrintSalesPrev(button1);
    	}
        mprintdoc.AddFooter(pref);
        db.open();
        // The finished report text is saved in the audit table before any network post, so it is
        // kept whatever the server answers.
        db.insertItemauditrs(pref.getString("posno", "1"),zconsec,gfdate(),Print.canvasp,1);
        db.close();
        // Cut summary sent to the server; numpos is fixed at 1 and the totals are written with
        // Double.toString.
        String xml = "<CorteRuta tienda=\"" + localstore + "\" numpos=\"1\" " +
        		"total=\"" + vtatot.toString() +"\" cancel=\"" + totcan.toString() +"\" ivadeptos=\"0.0\"></CorteRuta>";
        // Only a successful cut post stores the cut row, zeroes the counters and advances
        // fromtick, lastzdate and zconsec. After a failure nothing is reset, so the next attempt
        // reuses the same cut number and ticket range.
        if(rutinas_comunicacion.postGral("http://"+pref.getString("server","server.example:6002"), "CorteRuta", xml, pref.getString("phoneid", ""), true)){
        	db.open();
        	id = db.insertItemcortez(zconsec, pref.getString("srstoreb", "1"), gfdate(), canctr, totcan, vtactr, vtatot);
        	Toast.makeText(RouteClose.this,rutinas_comunicacion.mensaje,Toast.LENGTH_LONG).show();
        	// The zeroed locals are what get written back, so the stored counters restart at zero.
        	canctr = 0; totcan = 0.0; vtactr = 0; vtatot = 0.0;
            prefed = pref.edit();	
        	// The next cut starts with the first ticket after this range.
        	prefed.putInt("fromtick", alticket + 1);
            prefed.putString("lastzdate", gfdate());
            prefed.putInt("zconsec", zconsec);
            prefed.putInt("cancelctrsr", canctr);
            prefed.putString("totcansr", Double.toString(totcan));
            prefed.putInt("transctrsr", vtactr);
            prefed.putString("totvtasr", Double.toString(vtatot));
            // commit writes synchronously, so the labels below read the new values.
            prefed.commit();
            textView2.setText("" + pref.getInt("transctrsr", 0));
            textView5.setText(addcurr(pref.getString("totvtasr", "0.00")));
            textView7.setText("" + pref.getInt("cancelctrsr", 0));
            textView9.setText(addcurr(pref.getString("totcansr", "0.00")));
            tempd1 = getdvalue(pref.getString("totvtasr", "0.00"));
            tempd2 = getdvalue(pref.getString("totcansr", "0.00"));
            tempd1 = tempd1 - tempd2;
            textView12.setText(addcurr(tempd1.toString()));
            // Each ticket in the range is read and posted as one VentasRuta document with a
            // Registro per item row. A ticket with no rows only raises a toast, and a failed post
            // sets error. The database stays open from the cut insert until after this loop.
            for(int i1 = delticket;i1<alticket + 1;i1++){
            	c = db.getTicketData(i1);
	    		if (c.moveToFirst()){
	    			xml ="<VentasRuta tienda=\"" + localstore + "\" numpos=\"" + c.getInt(c.getColumnIndex("posno"))
	    					+ "\" folio=\"" + i1 + "\" numcte=\"" + c.getString(c.getColumnIndex("cust")) + "\">";
	    			for (int i=0; i<c.getCount(); i++)           
	                {
	    				xml = xml +"<Registro>"
		         				+ "<codsol>" +c.getString(c.getColumnIndex("codsol")) + "</codsol>"
		         				+ "<codigo>" +c.getString(c.getColumnIndex("codigopsr")) + "</codigo>"
		         				+ "<cantidad>" +c.getDouble(c.getColumnIndex("qty"))+ "</cantidad>"
		         				+ "<mult>"+c.getDouble(c.getColumnIndex("multsr"))+"</mult>"
		         				+ "<importe>" +c.getDouble(c.getColumnIndex("amt"))+"</importe>"
		         				+ "</Registro>";
	                 	c.moveToNext();
	                }
	    			xml = xml + "</VentasRuta>";	    			
	    			if(rutinas_comunicacion.postGral("http://"+pref.getString("server","server.example:6002"), 
	    					"VentasRuta", xml, pref.getString("phoneid", ""), true)){
	    				Toast.makeText(RouteClose.this,rutinas_comunicacion.mensaje,Toast.LENGTH_LONG).show();
	    			} else {
	    				error = true;
	    				Toast.makeText(RouteClose.this,rutinas_comunicacion.mensaje,Toast.LENGTH_LONG).show();
	    			}
	    		} else {
	    			Toast.makeText(RouteClose.this,"NO HAY REGISTROS POR PROCESAR",Toast.LENGTH_LONG).show();
	    		}
	    		c.close();
            }
            db.close();
        } else {
        	Toast.makeText(RouteClose.this,rutinas_comunicacion.mensaje,Toast.LENGTH_LONG).show();
        }    
        
        // The unload runs only when checkBox2 is ticked and no ticket post failed. error reflects
        // only the ticket posts, so a failed cut post on its own does not block this step.
        if(checkBox2.isChecked() && !error){
        	db.open();
        	c = db.getAllItemsmnlusInvnotZ();
   		 	c.moveToFirst();
   		 	if(c.getCount() != 0){
   		 		xml = "<DescargaRuta tiendao=\"" + localstore + "\" tiendad=\"" + mainstore + "\">";
   		 		for (int i=0; i<c.getCount(); i++)           
	            {
        	   		// Columns 0 and 2 of the inventory cursor are sent as code and quantity, with
        	   		// a fixed multiplier of 1 and an amount of 0.
        	   		xml = xml + "<Registro>"
	         				+ "<codigo>" +c.getString(0)+ "</codigo>"
	         				+ "<cantidad>" +c.getDouble(2)+ "</cantidad>"
	         				+ "<mult>1</mult>"
	         				+ "<importe>0</importe>"
	         				+ "</Registro>";
			   		 c.moveToNext();
	            }
	   		 	xml = xml + "</DescargaRuta>";
	   		 	if(rutinas_comunicacion.postGral("http://"+pref.getString("server","server.example:6002"), 
    					"DescargaRuta", xml, pref.getString("phoneid", ""), true)){
	   		 		// Local route stock is zeroed only after the server accepts the unload.
	   		 		db.setinvtozero();
    				Toast.makeText(RouteClose.this,rutinas_comunicacion.mensaje,Toast.LENGTH_LONG).show();
    			} else {
    				Toast.makeText(RouteClose.this,rutinas_comunicacion.mensaje,Toast.LENGTH_LONG).show();
    			}
   		 	} else {
	   		 	Toast.makeText(RouteClose.this,"NO HAY REGISTROS POR PROCESAR",Toast.LENGTH_LONG).show();
   		 	}
   		 	c.close();
   		 	db.close();
        } 
         
        // The cut report prints at the end whether or not the network steps succeeded.
        mprint.cutpaper(getApplicationContext(),pref,true);
        
	}
	
	/**
	 * In picker mode it swaps to the date-range panel showing the start prompt; otherwise it
	 * appends the sales report from lastzdate to now into the current buffer without a header,
	 * footer or printing.
	 */
	public void onClickPrintSalesPrev(View v){
		pref = getSharedPreferences("beltavel.apps.tips_preferences", MODE_PRIVATE);
		if(salerepmode){
			linearLayout01.setVisibility(View.GONE);
			linearLayout02.setVisibility(View.VISIBLE);
			scrollView1.setVisibility(View.GONE);
			textView14.setVisibility(View.VISIBLE);
			textView15.setVisibility(View.GONE);
		} else {
			String lastzdate= pref.getString("lastzdate", "2013-01-01 00:00:00");
			PrintSalesRep2(lastzdate, gfdate(),false);
		}
	}
	
	/**
	 * Leaving the picker resets it so the next use asks for the start date again.
	 */
	public void onclickcancelrep(View v){
		linearLayout01.setVisibility(View.VISIBLE);
		linearLayout02.setVisibility(View.GONE);
		salerepstep = 1;
	}
	
	/**
	 * First press stores the start date and resets the picker to today for the end date; second
	 * press stores the end date, restores the main panel and opens SalesRepPrev with both bounds.
	 */
	public void onclickacceptrep(View v){
		String day,month;
        if(salerepstep == 1){
        	day = "" + datePicker1.getDayOfMonth();
    		month = "" + (datePicker1.getMonth()+1);
    		// Day and month are zero-padded, so month 3 becomes "03" and the bounds keep the fixed
    		// "yyyy-MM-dd" shape used for the range query.
    		if(day.length() == 1){
    			day = "0" + day;
    		}
    		if(month.length() == 1){
    			month = "0" + month;
    		}
    		fecha1 = datePicker1.getYear()+"-"+month+"-"+day+" 00:00:00";
    		textView14.setVisibility(View.GONE);
    		textView15.setVisibility(View.VISIBLE);
    		salerepstep = 2;
    		// Calendar months are zero-based, matching DatePicker.init, so the picker opens on
    		// today.
    		Calendar c = Calendar.getInstance();
    		datePicker1.init(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), null);
        } else {
        	day = "" + datePicker1.getDayOfMonth();
    		month = "" + (datePicker1.getMonth()+1);
    		if(day.length() == 1){
    			day = "0" + day;
    		}
    		if(month.length() == 1){
    			month = "0" + month;
    		}
    		fecha2 = datePicker1.getYear()+"-"+month+"-"+day+" 23:59:59";
    		salerepstep = 1;
    		linearLayout01.setVisibility(View.VISIBLE);
    		linearLayout02.setVisibility(View.GONE);
    		Intent i = new Intent(RouteClose.this, SalesRepPrev.class);
    		i.putExtra("fecha1", fecha1);
    		i.putExtra("fecha2", fecha2);
    		startActivity(i);
        }
	}
	
	/**
	 * Appends a sales-by-code report for the range f1 to f2 using db.getsalesxcode. With hf true
	 * it adds the header and footer and prints; with hf false the caller supplies those and does
	 * the printing.
	 */
	public void PrintSalesRep2(String f1, String f2, boolean hf){
        Double totqty = 0.0;
        Double totamt = 0.0;
        pref = getSharedPreferences("beltavel.apps.tips_preferences", MODE_PRIVATE);
        db.open();
        if(hf){
        	mprintdoc.AddHeader(pref,true);
        }
        mprint.addtext(1,getResources().getText(R.string.vtasxarticulo).toString());
        mprintdoc.PrintSep();
        switch (TIPSActivity.pcolumns){
        case 40:
        	mprint.addtext(0,"  DESCRIPCION                           ");
            break;
        case 42:
        	mprint.addtext(0,"  DESCRIPCION                             ");
            break;
        case 48:
        	mprint.addtext(0,"  DESCRIPCION                                   ");
            break;
        }
        switch (TIPSActivity.pcolumns){
        case 40:
           mprint.addtext(0,"  CODIGO           CANT.          MONTO ");
           break;
        case 42:
           mprint.addtext(0,"  CODIGO             CANT.          MONTO ");
           break;
        case 48:
           mprint.addtext(0,"  CODIGO                   CANT.          MONTO ");
           break;
        }
        mprintdoc.PrintSep();
        Cursor c = db.getsalesxcode(f1,f2);
   		if (c.moveToFirst())
        {
           for (int i=0; i<c.getCount(); i++)           
           {
				mprint.addtext(0,c.getString(c.getColumnIndex("desc")));
				String aux2 = "", aux3 = "";
				switch (TIPSActivity.pcolumns){
				case 40:
					aux2 = "             ";
					break;
				case 42:
					aux2 = "              ";
					break;
				case 48:
					aux2 = "                    ";
					break;
				}
				String aux1 = c.getString(c.getColumnIndex("codigopsr"));
				// Code is right-aligned in the template, or cut to its width when too long; for
				// example, "7501" in 13 chars gets 9 leading spaces.
				if(aux1.length() < aux2.length()){
					aux2 = aux2.substring(0, aux2.length() - aux1.length()).concat(aux1);
				} else {
					aux2 = aux1.substring(0, aux2.length());
				}
				aux3 = aux3 + aux2 + " ";
				aux2 = "             ";
				aux1 = String.format("%.2f", c.getDouble(2));
				// Amounts are right-aligned in 13 chars; a longer value keeps only its first 13
				// characters instead of throwing.
				if(aux1.length() < aux2.length()){
					aux2 = aux2.substring(0, aux2.length() - aux1.length()).concat(aux1);
				} else {
					aux2 = aux1.substring(0, aux2.length());
				}
				aux3 = aux3 + aux2 + " ";
				aux2 = "             ";
				aux1 = String.format("%.2f", c.getDouble(3));
				if(aux1.length() < aux2.length()){
					aux2 = aux2.substring(0, aux2.length() - aux1.length()).concat(aux1);
				} else {
					aux2 = aux1.substring(0, aux2.length());
				}
				aux3 = aux3 + aux2;
				mprint.addtext(0,aux3);
				// Columns 2 and 3 of the cursor are the quantity and amount that were printed, so
				// the totals match the lines.
				totqty += c.getDouble(2);
				totamt += c.getDouble(3);
				c.moveToNext();
           }
       }  else {
           mprint.addtext(1,"NO EXISTEN VENTAS QUE REPORTAR");   	
       }
       c.close();
       db.close();
       mprintdoc.PrintSep();
       String aux3 = "";
       switch (TIPSActivity.pcolumns){
	       case 40:
	    	   aux3 = "TOTAL ...... ";
	    	   break;
	       case 42:
	    	   aux3 = "TOTAL ........ ";
	    	   break;
	       case 48:
	    	   aux3 = "TOTAL .............. ";
	    	   break;
	   }
       String aux2 = "             ";
	   String aux1 = String.format("%.2f", totqty);
	   if(aux1.length() < aux2.length()){
		   aux2 = aux2.substring(0, aux2.length() - aux1.length()).concat(aux1);
	   } else {
		   aux2 = aux1.substring(0, aux2.length());
	   }
	   aux3 = aux3 + aux2 + " ";
	   aux2 = "             ";
	   aux1 = String.format("%.2f", totamt);
	   if(aux1.length() < aux2.length()){
		   aux2 = aux2.substring(0, aux2.length() - aux1.length()).concat(aux1);
	   } else {
		   aux2 = aux1.substring(0, aux2.length());
	   }
	   aux3 = aux3 + aux2;
	   mprint.addtext(0,aux3);
	   mprintdoc.PrintSep();
	   if(hf){	   
		   mprintdoc.AddFooter(pref);
		   mprint.cutpaper(getApplicationContext(),pref,true);
	   }
	   // Restores picker mode so the next press of the sales button opens the date panel again.
	   salerepmode = true;
	}
	
	/**
	 * First press shows the ticket-number field with the keyboard; the second press, or Enter in
	 * the field, prints the ticket with customer data, lines, paid amount, change and the total in
	 * words.
	 */
	public void onClickReprintTicket(View v){
		if(!reprint) {
    	   InputMethodManager imm = (InputMethodManager)getSystemService(
    		      Context.INPUT_METHOD_SERVICE);
    	   imm.hideSoftInputFromWindow(editText1.getWindowToken(), 0);
    	   imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    	   editText1.setVisibility(View.VISIBLE);
    	   editText1.requestFocus();
    	   reprint = true;
    	} else {
    		db.open();
    		// Unparsable input becomes ticket 0 through checkint.
    		Cursor c = db.getTicketData(checkint(editText1.getText().toString()));
    		if (c.moveToFirst()){
    			pref = getSharedPreferences("beltavel.apps.tips_preferences", MODE_PRIVATE);
    			double total = 0;
    			// Same code-column width rule as the inventory report: default 13, capped at 20.
    			int columnitem = checkint(pref.getString("saleroutep28b", "13"));
    			if(columnitem > 20){columnitem = 20;}
    			Cursor c1 = db.getItemcltsno(c.getString(c.getColumnIndex("cust")));
    			mprintdoc.AddHeader(pref,true);
    			String aux3 = "NOMBRE: " + c1.getString(c1.getColumnIndex("nombre"));
    			mprint.addtext(0,aux3);
    			aux3 = "DIRECCION: " + c1.getString(c1.getColumnIndex("direccion")) + 
    					" NO. EXT: " + c1.getString(c1.getColumnIndex("num_ext"));
    			mprint.addtext(0,aux3);
    			aux3 = "NO. INT: " + c1.getString(c1.getColumnIndex("num_int")) + 
    					" COLONIA: " + c1.getString(c1.getColumnIndex("colonia"));
    			mprint.addtext(0,aux3);
    			aux3 = "CIUDAD: " + c1.getString(c1.getColumnIndex("ciudad")) + 
    					" ESTADO: " + c1.getString(c1.getColumnIndex("estado")) + 
    					" C.P.: " + c1.getString(c1.getColumnIndex("codigopostal"));
    			mprint.addtext(0,aux3);
    			aux3 = "TELEFONO: " + c1.getString(c1.getColumnIndex("telefono")) + 
    					"  CLIENTE NO.:" + c1.getString(c1.getColumnIndex("numero"));
    			mprint.addtext(0,aux3);
    			mprintdoc.PrintSep();
    			aux3 = "ALM#:" + c.getString(c.getColumnIndex("store"));
    			// Ticket number is zero-padded to six digits, so 42 becomes "000042"; more than
    			// six digits makes substring throw.
    			String aux2 = "000000" ;
    			String aux1 = "" + c.getInt(c.getColumnIndex("ticket"));
    			aux2 = aux2.substring(0,6 - aux1.length()).concat(aux1);
    			aux3 = aux3 + " NOTA#:" + aux2 + " ";
    			aux3 = aux3 + c.getString(c.getColumnIndex("dati"));
    			mprint.addtext(1,aux3);
    			mprintdoc.PrintSep();
    			switch (TIPSActivity.pcolumns){
	    			case 40:
	    				mprint.addtext(0,"DESCRIPCION/        CANT./       IMPORTE");
	    				break;
	    			case 42:
	    				mprint.addtext(0,"DESCRIPCION/          CANT./       IMPORTE");
	    				break;
	    			case 48:
	    				mprint.addtext(0,"DESCRIPCION/                CANT./       IMPORTE");
	    				break;
    			}
    			if(pref.getBoolean("saleroutep30b", true)){
    				if(columnitem == 0){
    					switch (TIPSActivity.pcolumns){
	    					case 40:
	    						mprint.addtext(0,"             MULT.      P.UNIT          ");
	    						break;
	    					case 42:
	    						mprint.addtext(0,"               MULT.      P.UNIT          ");
	    						break;
	    					case 48:
	    						mprint.addtext(0,"                     MULT.      P.UNIT          ");
	    						break;
    					}    					
    				} else {
    					switch (TIPSActivity.pcolumns){
	    					case 40:
	    						mprint.addtext(0,"CODIGO       MULT.      P.UNIT          ");
	    						break;
	    					case 42:
	    						mprint.addtext(0,"CODIGO         MULT.      P.UNIT          ");
	    						break;
	    					case 48:
	    						mprint.addtext(0,"CODIGO               MULT.      P.UNIT          ");
	    						break;
    					}
    				}
    			}
    			mprintdoc.PrintSep();
    			// pagad is overwritten on every row, so the paid amount printed is the one from
    			// the last row.
    			Double multq = 0.0, qty = 0.0, amt = 0.0, pagad = 0.0, change = 0.0, unitp = 0.0;
    			for (int i=0; i<c.getCount(); i++)           
                {
   					aux3 = "";
   					unitp = 0.0;
   					multq = c.getDouble(c.getColumnIndex("multsr"));
   					qty = c.getDouble(c.getColumnIndex("qty"));
   					amt = c.getDouble(c.getColumnIndex("amt"));
   					pagad = c.getDouble(c.getColumnIndex("pagado"));
   					// A row with qty 0 gives an infinite or NaN unit price, since this is
   					// floating-point division.
   					unitp = amt/qty;
   					switch (TIPSActivity.pcolumns){
   						case 40:
   							aux2 = "                  ";
   							break;
   						case 42:
   							aux2 = "                    ";
   							break;
   						case 48:
   							aux2 = "                          ";
   							break;
   					}
   					if(c.getString(c.getColumnIndex("desc")).length() > aux2.length()){
   						aux3 += c.getString(c.getColumnIndex("desc")).substring(0, aux2.length());
   					} else {
   						aux3 += c.getString(c.getColumnIndex("desc"));
   					}
   					// aux3 holds only the description at this point, so this pads it to the
   					// template width.
   					aux3 += aux2.substring(0,aux2.length() - aux3.length()) + " ";
   					aux2 = "        ";
   					// Quantity and multiplier use Double.toString, so 2 prints as "2.0" in an
   					// 8-char field.
   					aux1 = qty.toString();
   					aux2 = aux2.substring(0,aux2.length() - aux1.length()).concat(aux1);
   					aux3 += aux2 + " ";
   					aux2 = "            ";
   					aux1 = addcurrDouble(c.getDouble(c.getColumnIndex("amt")));
   					aux2 = aux2.substring(0,aux2.length() - aux1.length()).concat(aux1);
   					aux3 += aux2;
   					mprint.addtext(0,aux3);
   					if(pref.getBoolean("saleroutep30b", true)){
   						aux2 = ""; aux3 = "";
   						// With columnitem 0 the code is omitted and the line starts with a single
   						// space.
   						if(columnitem != 0 ){
   							aux2 = "                    ";
   							aux2 = aux2.substring(0, columnitem);
   							aux1 = c.getString(c.getColumnIndex("codsol"));
   							aux2 = aux2.substring(0,aux2.length() - aux1.length()).concat(aux1);
   						}
   						aux3 += aux2 + " ";
   						aux2 = "        ";
   						aux1 = multq.toString();
   						aux2 = aux2.substring(0,aux2.length() - aux1.length()).concat(aux1);
   						aux3 += aux2 + " ";
   						aux2 = "            ";
   						aux1 = addcurrDouble(unitp);
   						aux2 = aux2.substring(0,aux2.length() - aux1.length()).concat(aux1);
   						aux3 += aux2;
   						mprint.addtext(0,aux3);
   					}
   					c.moveToNext();
   					total += amt;
                }
    			mprintdoc.PrintSep();
    			// The dot leader is cut so label, dots and amount fill pcolumns chars; at width
    			// 40, "TOTAL VENTA" (11) and "$125.00" (7) leave 22 dots.
    			aux1 = "........................................";
    			aux2 = addcurrDouble(total);
    			aux3 = "TOTAL VENTA";
    			aux1 = aux1.substring(0,TIPSActivity.pcolumns - aux2.length() - aux3.length());
    			aux3 += aux1 + aux2;
    			mprint.addtext(2,aux3);
    			aux1 = "........................................";
    			aux2 = addcurrDouble(pagad);
    			aux3 = "PAGADO";
    			aux1 = aux1.substring(0,TIPSActivity.pcolumns - aux2.length() - aux3.length());
    			aux3 += aux1 + aux2;
    			mprint.addtext(2,aux3);
    			// Change is paid minus the summed line amounts; for example, 200.00 paid on 125.00
    			// gives 75.00.
    			change = pagad - total;
    			aux1 = "........................................";
    			aux2 = addcurrDouble(change);
    			aux3 = "CAMBIO";
    			aux1 = aux1.substring(0,TIPSActivity.pcolumns - aux2.length() - aux3.length());
    			aux3 += aux1 + aux2;
    			mprint.addtext(2,aux3);
    			mprint.addtext(0," ");
    			// The total is also printed in words through CurrencytoWords.
    			aux3 = w.currtowords(total);
    			mprint.addtext(0,aux3);
    			mprint.addtext(0," ");
    			mprintdoc.AddFooter(pref);
    			c1.close();
    			mprint.cutpaper(getApplicationContext(),pref, true);
    		} else {
    			Toast.makeText(RouteClose.this,"LA NOTA NO EXISTE O YA FUE CANCELADA",Toast.LENGTH_LONG).show();
    		}
    		c.close();
    		db.close();
    		// The field is hidden and the two-press cycle restarts whether or not the ticket was
    		// found.
    		editText1.setVisibility(View.GONE);
    		reprint = false;
    	}
	}
	
	/**
	 * Hides the keyboard before opening ElectAudit.
	 */
	public void onClickElectAudit(View v){
		InputMethodManager imm = (InputMethodManager)getSystemService(
			      Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editText1.getWindowToken(), 0);
		Intent i = new Intent(RouteClose.this, ElectAudit.class);
		startActivity(i);
	}
	
	public void onClickRet(View v){
		finish();
	}
	
	/**
	 * Returns the current time as "yyyy-MM-dd HH:mm:ss". substring(0,11) keeps the date and its
	 * trailing space, and each time part is padded to two digits, so hour "7" becomes "07".
	 */
	public String gfdate(){
		String mydate=(String) DateFormat.format("yyyy-MM-dd k:mm:ss", new java.util.Date());
		String fecha = mydate.substring(0,11);
		String time = mydate.split("\\ ")[1];
		String hora = time.split("\\:")[0];
		String minuto = time.split("\\:")[1];
		String segundo = time.split("\\:")[2];
		if(hora.length() == 1){
			hora = "0" + hora;
		}
		if(minuto.length() == 1){
			minuto = "0" + minuto;
		}
		if(segundo.length() == 1){
			segundo = "0" + segundo;
		}
		return fecha + hora + ":" + minuto + ":" + segundo;
	}
	
	public void OnClickBtnAccept(View Button){
		
	}
	
	public void onClickBtnCancel(View v){
		
	}
	
	public void onClickBtnsendl(View v){
		
	}
	
	public void onClickBtnbackl(View v){
		
	}
	
	public void onClickBtnprintl(View v){
		
	}
	
	public void OnClickBtnSearch(View button){
		
	}
	
	/**
	 * Leaves the preview and restores the main panel, then toggles the soft keyboard.
	 */
	public void OnClickBtnReturnfinv(View button){
		linearLayout01.setVisibility(View.VISIBLE);
		linearLayout02.setVisibility(View.GONE);
		scrollView1.setVisibility(View.GONE); 
		InputMethodManager imm = (InputMethodManager)getSystemService(
			      Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editText1.getWindowToken(), 0);
  	   	imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
	}
	
	/**
	 * Returns 0 for any text that is not a valid int, including null, since parseInt reports both
	 * as NumberFormatException.
	 */
	public int checkint(String myns){
        int myNum = 0;
        try {
            myNum = Integer.parseInt(myns);
        } catch(NumberFormatException nfe) {}
		
        return myNum;
    }
	
	/**
	 * True when at least one activity can handle the intent with the default category.
	 */
	public boolean isCallable(Intent intent) {
        List<ResolveInfo> list = getPackageManager().queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY);
        return list.size() > 0;
    }
	
	/**
	 * Parses the text as a float and formats it as US currency, so "1234.5" becomes "$1,234.50".
	 * Unparsable text is returned unchanged and only logged. Digits beyond float precision are
	 * lost.
	 */
	public String addcurr(String v){
		Float temp = 0f;
		try{
            temp =  Float.valueOf(v).floatValue();
            v = nf.format(temp);
        }catch(NumberFormatException nfe){
           System.out.println("Nfe:"+nfe.getMessage());
        }        
        return v;
	}
	
	public String addcurrDouble(Double val){
		return  nf.format(val);
	}
	
	/**
	 * Returns 0.0 for unparsable text, so a corrupt stored total counts as zero.
	 */
	public Double getdvalue(String val){
        Double temp = 0.0;
        try{
            temp = Double.parseDouble(val);           
        }catch (NumberFormatException e) {
            temp = 0.0;
        }
        return temp;
    }
	
	private Date ConvertToDate(String dateString)
    {
        Date convertedDate = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss");
        try
        {
            convertedDate = dateFormat.parse(dateString);
        }
        catch (ParseException e)
        {
        	Toast.makeText(RouteClose.this,"Error en la fecha",Toast.LENGTH_LONG).show();
        }
 
        return convertedDate;
    }
	
	/**
	 * Opens the about, network or settings screens, or launches the calculator package named in
	 * calcpack when it resolves to a launchable activity; otherwise it shows a toast. Always
	 * returns false.
	 */
	@Override //Metodo para capturar el OnClick de las opciones de menu
    public boolean onOptionsItemSelected(MenuItem item)
    {
    	switch (item.getItemId())
        {
	        case R.id.acercaDe:
	        {
	            Intent i = new Intent(this, AcercaDe.class);
	            startActivity(i);
	            break;
	        }
        
        	case R.id.network:
	        {
	            Intent i = new Intent(this, NetPrefs.class);
	            startActivity(i);
	            break;
	        }
	        
	        case R.id.config:
	        {
	            Intent i = new Intent(this, Preferencias.class);
	            startActivity(i);
	            break;
	        }
	        case R.id.calculator:
	        {
	            Intent LaunchIntent = getPackageManager().getLaunchIntentForPackage(pref.getString("calcpack", "uk.co.nickfines.RealCalc"));
	            if(LaunchIntent != null && isCallable(LaunchIntent)){
	            	InputMethodManager imm = (InputMethodManager)getSystemService(
	      			      Context.INPUT_METHOD_SERVICE);
	      			imm.hideSoftInputFromWindow(editText1.getWindowToken(), 0);
	            	startActivity(LaunchIntent);
	            } else {
	            	Toast.makeText(RouteClose.this,R.string.calcna,Toast.LENGTH_LONG).show();
	            }
	            break;
        	}
        }
		return false;
        
    }

	/**
	 * Inflates the route menu; returning true shows it.
	 */
	@Override //Metodo para crear los menus
    public boolean onCreateOptionsMenu(Menu menu)
    {
        super.onCreateOptionsMenu(menu);
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menusroute, menu);
        
        return true;
    } 

	/**
	 * Back asks for confirmation first. Yes lowers active9 and finishes, and returning true keeps
	 * the default back action from running.
	 */
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                    new AlertDialog.Builder(this)
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .setTitle(R.string.quit)
                            .setMessage(R.string.really_quit)
                            .setPositiveButton(R.string.yesm, new DialogInterface.OnClickListener() {
                               @Override
                                public void onClick(DialogInterface dialog, int which) {
                            	   active9 = false;
                                   finish();

                                }

                            })
                            .setNegativeButton(R.string.nom, null)
                            .show();
                    return true;
            }
            else {
                    return super.onKeyDown(keyCode, event);
            }

    }
	
}
