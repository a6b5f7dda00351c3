package beltavel.apps.tips;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;

/**
 * Configuracion de red: servidor (host:puerto) e identificador del telefono.
 */
public class NetPrefs extends PreferenceActivity {
	/** Titulo de las pantallas en linea: nombra el servidor en uso. */
	public static String servertitle = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.netprefs);
		// Al cambiar el servidor cambia tambien el titulo
		findPreference("server").setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			public boolean onPreferenceChange(Preference preference, Object nuevo) {
				servertitle = "TIPS - " + nuevo;
				return true;
			}
		});
	}
}
