package beltavel.apps.tips;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.widget.Toast;

/**
 * Recibe la respuesta al permiso que pide Psetup (concedido: conecta la impresora y manda lo
 * pendiente) y el aviso de un dispositivo USB desconectado.
 */
public class UsbBRec extends BroadcastReceiver {
	/** Hay conexion abierta con la impresora USB: FlushPrint manda por Psetup.flush. */
	public static boolean pconn = false;

	@Override
	public void onReceive(Context context, Intent intent) {
		if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(intent.getAction())) {
			pconn = false;
		} else if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
			Psetup.conecta(context, (UsbDevice) intent.getParcelableExtra(UsbManager.EXTRA_DEVICE));
		} else {
			Toast.makeText(context, "PERMISO DE IMPRESORA USB NEGADO", Toast.LENGTH_LONG).show();
		}
	}
}
