package beltavel.apps.tips;

import android.content.SharedPreferences;

public class PrintDoc {
	public void AddHeader(SharedPreferences pref, boolean center) {
		throw new UnsupportedOperationException();
	}

	public void PrintSep() {
		throw new UnsupportedOperationException();
	}

	public void AddFooter(SharedPreferences pref) {
		throw new UnsupportedOperationException();
	}
}
