package beltavel.apps.tips;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class UsbBRec extends BroadcastReceiver {
	public static boolean pconn = false;

	@Override
	public void onReceive(Context context, Intent intent) {
		throw new UnsupportedOperationException();
	}
}
