package beltavel.apps.tips;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.widget.Toast;

import java.util.Arrays;

/**
 * Impresora USB: la busca entre los dispositivos de UsbManager (el primero con un endpoint bulk de
 * salida), pide permiso cuando no lo tiene (la respuesta llega a UsbBRec), la abre y le manda
 * Print.canvasp.
 */
public class Psetup {
	/** Conexion abierta con la impresora, su interfaz y su endpoint de salida. */
	static UsbDeviceConnection conexion;
	static UsbInterface interfaz;
	static UsbEndpoint salida;
	/**
	 * Texto que espera la conexion: FlushPrint borra Print.canvasp en cuanto llama a GetPdev y la
	 * respuesta del permiso llega despues, asi la primera impresion no se pierde.
	 */
	static String pendiente = "";

	public static void GetPdev(Context context, SharedPreferences pref) {
		UsbManager manager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
		for (UsbDevice dispositivo : manager.getDeviceList().values()) {
			if (buscasalida(dispositivo)) {
				pendiente = Print.canvasp;
				if (manager.hasPermission(dispositivo)) {
					conecta(context, dispositivo);
				} else {
					// Intent explicito y mutable: el sistema le agrega el dispositivo y la respuesta.
					Intent respuesta = new Intent("beltavel.apps.tips.USB_PERMISSION").setClass(context, UsbBRec.class);
					manager.requestPermission(dispositivo, PendingIntent.getBroadcast(context, 0, respuesta, PendingIntent.FLAG_MUTABLE));
				}
				return;
			}
		}
		Toast.makeText(context, "NO SE ENCONTRO LA IMPRESORA USB", Toast.LENGTH_LONG).show();
	}

	/**
	 * Abre y reclama la impresora (con permiso ya dado), marca UsbBRec.pconn y manda el texto
	 * pendiente.
	 */
	static void conecta(Context context, UsbDevice dispositivo) {
		UsbManager manager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
		buscasalida(dispositivo);
		UsbDeviceConnection nueva = manager.openDevice(dispositivo);
		if (nueva == null || !nueva.claimInterface(interfaz, true)) {
			Toast.makeText(context, "NO SE PUDO ABRIR LA IMPRESORA USB", Toast.LENGTH_LONG).show();
			return;
		}
		conexion = nueva;
		UsbBRec.pconn = true;
		envia(pendiente);
		pendiente = "";
	}

	public static void flush() {
		envia(Print.canvasp);
	}

	/**
	 * Manda el texto en partes de 16384 bytes, lo mas que toma una transferencia antes de Android 9.
	 */
	private static void envia(String texto) {
		byte[] datos = texto.getBytes();
		for (int i = 0; i < datos.length; i += 16384) {
			byte[] parte = Arrays.copyOfRange(datos, i, Math.min(i + 16384, datos.length));
			conexion.bulkTransfer(salida, parte, parte.length, 5000);
		}
	}

	/**
	 * Busca en el dispositivo una interfaz con endpoint bulk de salida y la deja en interfaz y
	 * salida.
	 */
	private static boolean buscasalida(UsbDevice dispositivo) {
		for (int i = 0; i < dispositivo.getInterfaceCount(); i++) {
			UsbInterface intf = dispositivo.getInterface(i);
			for (int j = 0; j < intf.getEndpointCount(); j++) {
				UsbEndpoint ep = intf.getEndpoint(j);
				if (ep.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK && ep.getDirection() == UsbConstants.USB_DIR_OUT) {
					interfaz = intf;
					salida = ep;
					return true;
				}
			}
		}
		return false;
	}
}
