/*
 * Simulates a USB printer inside Robolectric's UsbManager and records the bytes the app writes to
 * it. The constructor registers a device with one printer-class interface holding one bulk
 * endpoint, with permission granted or withheld. It then starts a daemon thread that waits until
 * Psetup.conexion differs from its value at construction, and copies that connection's outgoing
 * stream into a buffer. espera polls that buffer for an ending, and boton locates views by text
 * for the tests.
 */
package beltavel.apps.tips;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Impresora USB simulada (sombras de Robolectric): un dispositivo con un endpoint bulk de salida y
 * un hilo que junta lo que Psetup le manda por la conexion que abre.
 */
class ImpresoraUsb {
	/**
	 * Exposed so tests can put the device into permission and detach broadcasts.
	 */
	final UsbDevice dispositivo;
	private final ByteArrayOutputStream recibido = new ByteArrayOutputStream();
	private final Thread lector;

	ImpresoraUsb(boolean permiso) {
		UsbInterface intf = new UsbInterface(0, 0, "impresora", UsbConstants.USB_CLASS_PRINTER, 1, 2);
		intf.setEndpoints(new Parcelable[] {new UsbEndpoint(1, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0)});
		UsbConfiguration conf = new UsbConfiguration(1, "c", 0, 0);
		conf.setInterfaces(new Parcelable[] {intf});
		dispositivo = new UsbDevice.Builder("/dev/bus/usb/001/002", 1305, 1, 0, 0, 0, "STAR", "TSP100", "1.0",
				new UsbConfiguration[] {conf}, "1", false, false, false, false, false).build(new IUsbSerialReader.Default());
		Context app = RuntimeEnvironment.getApplication();
		shadowOf((UsbManager) app.getSystemService(Context.USB_SERVICE)).addOrUpdateUsbDevice(dispositivo, permiso);
		// The reader starts only once a new connection replaces the one present now, so a
		// connection left over from earlier is never read.
		final UsbDeviceConnection previa = Psetup.conexion;
		lector = new Thread(() -> {
			try {
				while (Psetup.conexion == previa) Thread.sleep(2);
				InputStream in = shadowOf(Psetup.conexion).getOutgoingDataStream();
				// Copies byte by byte until end of stream. Any exception ends the thread silently,
				// which leaves the buffer as it was.
				for (int b; (b = in.read()) >= 0; ) recibido.write(b);
			} catch (Exception e) {
			}
		});
		// A daemon thread that is still waiting for a connection cannot keep the JVM alive after
		// the tests.
		lector.setDaemon(true);
		lector.start();
	}

	/** Lo recibido en cuanto termina con fin (o a los 5 s). */
	String espera(String fin) throws InterruptedException {
		// Polls every 10 ms, at most 500 times (about 5 s). On timeout it returns whatever
		// arrived, so the caller's assertion shows the partial data.
		for (int i = 0; i < 500 && !recibido.toString().endsWith(fin); i++) Thread.sleep(10);
		// Stops the reader if it is still sleeping in its wait loop.
		lector.interrupt();
		return recibido.toString();
	}

	/** El boton con ese texto dentro de la vista. */
	static View boton(View v, String texto) {
		// Searches depth-first. The view matches if it is a TextView, buttons included, whose text
		// equals texto exactly; otherwise its children are searched in order and the first match
		// wins. Returns null when nothing matches.
		if (v instanceof TextView && ((TextView) v).getText().toString().equals(texto)) return v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View b = boton(((ViewGroup) v).getChildAt(i), texto);
			if (b != null) return b;
		}
		return null;
	}
}
