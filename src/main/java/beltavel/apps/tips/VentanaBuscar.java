package beltavel.apps.tips;

import android.app.Activity;
import android.os.Bundle;

public class VentanaBuscar extends Activity {
	public static boolean shorttap = true;
	public static boolean f11showprice = true;
	public static boolean f11showinv = true;
	public static boolean f11showmr = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		throw new UnsupportedOperationException();
	}
}
