package beltavel.apps.tips;

import android.content.Context;
import android.content.SharedPreferences;

public class Psetup {
	public static void GetPdev(Context context, SharedPreferences pref) {
		throw new UnsupportedOperationException();
	}

	public static void flush() {
		throw new UnsupportedOperationException();
	}
}
