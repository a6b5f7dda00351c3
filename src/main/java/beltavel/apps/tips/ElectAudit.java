package beltavel.apps.tips;

import android.app.Activity;
import android.os.Bundle;

public class ElectAudit extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		throw new UnsupportedOperationException();
	}
}
