package beltavel.apps.tips;

import android.os.Bundle;
import android.preference.PreferenceActivity;

public class NetPrefs extends PreferenceActivity {
	public static String servertitle = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		throw new UnsupportedOperationException();
	}
}
