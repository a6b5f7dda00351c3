/*
 * Builds the settings screen after a permission check, from the static flags of the app's active
 * modules. Access is granted locally when Iteminfo.active1, Physicalinventry.active2,
 * CustInfo.active6 or Mreception.active4 is set; otherwise a server request decides. Once access
 * is granted, each set flag adds its own preference XML. A refusal shows a message and closes the
 * screen.
 */
package beltavel.apps.tips;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.widget.Toast;

public class Preferencias extends PreferenceActivity {
	SharedPreferences pref;
	Boolean enableprefs=false; 
	
	
	
	 @Override
	    protected void onCreate(Bundle savedInstanceState) {

	        super.onCreate(savedInstanceState); 
	        // The server address and phone id for the permission request come from this file. A
	        // missing server falls back to the default host and port.
	        pref = getSharedPreferences("beltavel.apps.tips_preferences", MODE_PRIVATE);  
	        
	        //permisos de acceso a preferencias
	        if(Iteminfo.active1||Physicalinventry.active2||CustInfo.active6||Mreception.active4){
	        	enableprefs=true;	
	        }else{
	        	enableprefs=rutinas_comunicacion.postgetPermParam("http://"+pref.getString("server", "appserver.example:6002"), "1", pref.getString("phoneid", ""),true);
	        }
	        
	        
	        
	        
	        // Each set flag appends its screen, so several can stack. Rload, Saleroute, RouteClose
	        // and Posruta share one resource, as do Ordersruta, Vtaruta, SendOrders and Showorder.
	        if(enableprefs){
	            if (Iteminfo.active1) addPreferencesFromResource(R.xml.settingsii);
	            if (Physicalinventry.active2) addPreferencesFromResource(R.xml.settingspi);
	            if (Priceaudit.active3) addPreferencesFromResource(R.xml.settingspa);
	            if (Mreception.active4) addPreferencesFromResource(R.xml.settingsmr);
	            if (Ordersruta.active5) addPreferencesFromResource(R.xml.settingsvr);
	            if (CustInfo.active6) addPreferencesFromResource(R.xml.settingsci);
	            if (Rload.active7) addPreferencesFromResource(R.xml.settingssr);
	            if (Saleroute.active8) addPreferencesFromResource(R.xml.settingssr);
	            if (RouteClose.active9) addPreferencesFromResource(R.xml.settingssr);
	            if (Transfer.active10) addPreferencesFromResource(R.xml.settingstr);
	            if (Posruta.active11) addPreferencesFromResource(R.xml.settingssr);
	            if (Vtaruta.active12) addPreferencesFromResource(R.xml.settingsvr);
	            if (SendOrders.active13) addPreferencesFromResource(R.xml.settingsvr);
	            if (Showorder.active14) addPreferencesFromResource(R.xml.settingsvr);
	        }else{
	        	// finish() closes the activity right after the toast, so a refused user never
	        	// reaches a settings list.
	        	Toast.makeText(this, R.string.nopermitp,Toast.LENGTH_LONG).show();
	        	finish();
	        }	
	 }
	 
	 
	 
	 
	 
}
