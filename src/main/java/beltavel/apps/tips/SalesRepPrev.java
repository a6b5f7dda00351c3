/*
 * Builds a printable sales-by-item report for a date range and shows it on screen before it is
 * printed. onCreate reads the two range strings from the launching intent. Through mprint and
 * mprintdoc it writes the header, column titles, one block per item from db.getsalesxcode, running
 * totals, two warehouse preferences and the footer into Print.canvasp, then puts that text in
 * textView2. Column widths follow TIPSActivity.pcolumns and are handled for 40, 42 or 48. The
 * print button hands the prepared text to Print.cutpaper and closes; the return button closes with
 * RESULT_CANCELED.
 */
package beltavel.apps.tips;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.TextView;

import java.text.NumberFormat;
import java.util.Date;
import java.util.Locale;

public class SalesRepPrev extends Activity {

	/**
	 * Used only by addcurrDouble; the report itself formats numbers with String.format and no
	 * currency symbol.
	 */
	NumberFormat currencyFormat = NumberFormat.getCurrencyInstance(Locale.US);
	TextView textView2;
	DBAdapter db = new DBAdapter(this);
	String startDate = "";
	String endDate = "";
	SharedPreferences pref;	
	private Print mprint = new Print();
	PrintDoc mprintdoc = new PrintDoc();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {				
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.salesrepprev);
		textView2 = (TextView) findViewById(R.id.textView2);
		
		Bundle extras = getIntent().getExtras(); 
		// Both range strings go to the query and are printed exactly as received.
		startDate = extras.getString("fecha1");
		endDate = extras.getString("fecha2");
		
		Double totqty = 0.0;
		Double totamt = 0.0;
		// Cleared before any line is added, so the text shown and printed holds only this report.
		Print.canvasp = "";
		
		pref = getSharedPreferences("beltavel.apps.tips_preferences",
				MODE_PRIVATE);
		
		db.open();
		
		mprintdoc.AddHeader(pref,true);
		
		mprint.addtext(1,getResources().getText(R.string.vtasxarticulo).toString());
		
		mprintdoc.PrintSep();
		
		mprint.addtext(0,"FECHA / HORA: " + gfdate());

		mprintdoc.PrintSep();
		
		mprint.addtext(0,"DE LA FECHA/HORA: " + startDate);
		mprint.addtext(0," A LA FECHA/HORA: " + endDate);
		
		mprintdoc.PrintSep();
		
		// Values of pcolumns other than 40, 42 and 48 add no title line here.
		switch (TIPSActivity.pcolumns) {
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
		
		switch (TIPSActivity.pcolumns) {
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
		
		Cursor c = db.getsalesxcode(startDate,endDate);
		
		if(c.moveToFirst()){		
			
			// Loops by row count after moveToFirst, advancing with moveToNext at the end of each
			// pass.
			for(int s = 0; s < c.getCount(); s++){	
				mprint.addtext(0,c.getString(c.getColumnIndex("desc")));
				
				String aux2 = "";
				String aux3 = "";
				
				// Width of the code column: 13, 14 or 20 characters. If pcolumns matches no case
				// it stays empty, and the code column then prints as an empty string.
				switch (TIPSActivity.pcolumns) {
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
				
				// Right-aligns into a fixed width. A code "A12" in the 13-character field keeps 10
				// spaces and appends the code; a code longer than the field is cut to its first 13
				// characters.
				if(aux1.length() < aux2.length()){				
					aux2 = aux2.substring(0, aux2.length() - aux1.length());
					aux2 = aux2.concat(aux1);				
				}
				else aux2 = aux1.substring(0, aux2.length());
				aux3 = aux3 + aux2 + " ";
				
				aux2 = "             ";			
				// Cursor column 2 is the quantity, printed with two decimals and right-aligned in
				// 13 characters, so 12.5 becomes 8 spaces then "12.50".
				aux1 = String.format("%.2f",c.getDouble(2));
				
				if(aux1.length() < aux2.length()){				
					aux2 = aux2.substring(0, aux2.length() - aux1.length());
					aux2 = aux2.concat(aux1);				
				}
				else aux2 = aux1.substring(0, aux2.length());
				aux3 = aux3 + aux2 + " ";
				
				aux2 = "             ";			
				// Cursor column 3 is the amount, aligned the same way as the quantity.
				aux1 = String.format("%.2f",c.getDouble(3));
				
				if(aux1.length() < aux2.length()){				
					aux2 = aux2.substring(0, aux2.length() - aux1.length());
					aux2 = aux2.concat(aux1);				
				}
				else aux2 = aux1.substring(0, aux2.length());

				aux3 = aux3 + aux2;				
				
				mprint.addtext(0,aux3);
				
				// Totals are summed from the raw doubles, not from the rounded text.
				totqty = totqty + c.getDouble(2);
				totamt = totamt + c.getDouble(3);
				
				c.moveToNext();
			}
		}
		else {        					
			mprint.addtext(1,"NO EXISTEN VENTAS QUE REPORTAR");        			
    	}
		
		c.close();
		db.close();
		
		mprintdoc.PrintSep();
		
		String aux3 = "";
		// The label width changes with pcolumns; the totals then use the same 13-character
		// right-aligned fields as the item rows.
		switch (TIPSActivity.pcolumns) {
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
		String aux1 = String.format("%.2f",totqty);
		if(aux1.length() < aux2.length()){				
			aux2 = aux2.substring(0, aux2.length() - aux1.length());
			aux2 = aux2.concat(aux1);				
		}
		else aux2 = aux1.substring(0, aux2.length());
		aux3 = aux3 + aux2 + " ";
		aux2 = "             ";			
		aux1 = String.format("%.2f",totamt);
		if(aux1.length() < aux2.length()){				
			aux2 = aux2.substring(0, aux2.length() - aux1.length());
			aux2 = aux2.concat(aux1);				
		}
		else aux2 = aux1.substring(0, aux2.length());
		aux3 = aux3 + aux2;
		mprint.addtext(0,aux3);
		
		mprintdoc.PrintSep();		
			
		mprint.addtext(0,"ALMACEN ORIGEN:" + pref.getString("saleroutep27b", "1"));
		mprint.addtext(0,"ALMACEN DE RUTA:" + pref.getString("srstoreb", "1"));
		
		mprintdoc.PrintSep();
		
		mprintdoc.AddFooter(pref);
		
		// Only shows the accumulated text; nothing is sent to the printer until OnClickBtnPrint.
		textView2.setText(Print.canvasp);
		
	}

	public void OnClickBtnRet(View Button){
    	Intent data = new Intent();
		setResult(RESULT_CANCELED, data);
		finish();
	}
	
    //prints the report
	public void OnClickBtnPrint(View Button) {

		pref = getSharedPreferences("beltavel.apps.tips_preferences",
				MODE_PRIVATE);
		
		// Set before cutpaper, which receives this activity and the preferences; the activity
		// closes right after.
		Print.forcep = true;		
		
		mprint.cutpaper(this,pref,true);
		
		finish();
	}
	
   /**
    * Returns 0 for null, non-numeric or out-of-range text, since parseInt reports all of these
    * with NumberFormatException.
    */
   public int checkint(String myns){		
		int myNum = 0;

		try {
		 myNum = Integer.parseInt(myns);
		} catch(NumberFormatException nfe) { }  
		
		return myNum;
	}
   
   //returns current device date and time
   public String gfdate(){
		String mydate =
		    DateFormat.format("yyyy-MM-dd k:mm:ss",
		             new Date()).toString();
		
		// The first 11 characters are "yyyy-MM-dd" plus the space that separates the time.
		String fecha = mydate.substring(0, 11);
		String time = mydate.split("\\ ")[1];
		String hora = time.split("\\:")[0];
		String minuto = time.split("\\:")[1];
		String segundo = time.split("\\:")[2];
		// Pads each time part to two digits, so an hour of "7" becomes "07".
		if(hora.length() == 1) hora = "0" + hora;
		if(minuto.length() == 1) minuto = "0" + minuto;
		if(segundo.length() == 1) segundo = "0" + segundo;
		
		fecha = fecha + hora + ":" + minuto + ":" + segundo;
		
		return fecha;
	}
   
 //adds currency symbol to a number
 	public String addcurrDouble(Double val) {
 		String cval = "";

 		cval = currencyFormat.format(val);

 		return cval;
 	}
   
}
