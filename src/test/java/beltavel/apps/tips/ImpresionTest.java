package beltavel.apps.tips;

import static beltavel.apps.tips.ImpresoraUsb.boton;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.usb.UsbManager;
import android.os.Looper;
import android.widget.DatePicker;
import android.widget.TextView;

import com.starmicronics.stario.StarIOPort;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ImpresionTest {
	static final String INICIO = "\u001b!\0\u001ba\0";
	static final String CORTE = "\u001bm";
	Application app = RuntimeEnvironment.getApplication();
	SharedPreferences pref = app.getSharedPreferences("beltavel.apps.tips_preferences", 0);
	DBAdapter db = new DBAdapter(app);

	@Before
	public void limpia() {
		Print.canvasp = Print.prevcanvasp = "";
		Print.forcep = Print.multic = UsbBRec.pconn = false;
		Psetup.conexion = null;
		Psetup.pendiente = "";
		StarIOPort.escrito.reset();
		pref.edit().putString("encabezado1", "ABARROTES LUPITA").putString("pie1", "GRACIAS").commit();
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100, 0));
	}

	/** Encabezado centrado, titulo, renglones y pie, y al final el corte. */
	static void documento(String s, String titulo, String... renglones) {
		assertTrue(s.startsWith(INICIO + "                ABARROTES LUPITA\n"));
		assertTrue(s.contains(titulo));
		for (String r : renglones) assertTrue(r, s.contains(r + "\n"));
		assertTrue(s.endsWith("                    GRACIAS\n\r\n\r\n\r\n\r\n" + CORTE));
	}

	void productos() {
		db.open();
		db.insertItemmnlus("7501", "ACEITE 1L", 2.5, 2.5, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 3.0, 0.0, 0.0, 0.0, "", "", "", 0.0, "PZA", 36.0);
		db.insertItemmnlus("7502", "ARROZ 1KG", 10.0, 10.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0, 0.0, 0.0, 0.0, "", "", "", 0.0, "PZA", 0.0);
		db.close();
	}

	static final String[] INVENTARIO = {
		"ACEITE 1L                     36.00       $90.00",
		"         7501     3.00        $2.50",
		"TOTAL .............        36.00          $90.00"};

	/** Vista previa del inventario en el texto y su impresion con el boton IMPRIMIR. */
	void inventario(Activity act, int boton, int texto, String titulo) throws Exception {
		productos();
		act.findViewById(boton).performClick();
		String previa = ((TextView) act.findViewById(texto)).getText().toString();
		assertFalse(previa.contains("ARROZ"));
		ImpresoraUsb imp = new ImpresoraUsb(true);
		boton(act.findViewById(R.id.scrollView1), "IMPRIMIR").performClick();
		String s = imp.espera(CORTE);
		assertEquals(INICIO + previa + CORTE, s);
		documento(s, titulo, INVENTARIO);
	}

	@Test
	public void r5RloadImprimeLaListaDeCarga() throws Exception {
		db.open();
		db.insertItemrload("7501", "7501", 3.0, 12.0, "ACEITE 1L");
		db.close();
		Rload act = Robolectric.buildActivity(Rload.class).setup().get();
		ImpresoraUsb imp = new ImpresoraUsb(true);
		boton(act.findViewById(R.id.linearLayout8), "IMPRIMIR").performClick();
		documento(imp.espera(CORTE), "LISTA DE CARGA DE RUTA", "            7501 ACEITE 1L                  3.00");
		assertTrue(UsbBRec.pconn);
	}

	@Test
	public void r6RloadInventarioDeRuta() throws Exception {
		inventario(Robolectric.buildActivity(Rload.class).setup().get(), R.id.button3, R.id.textView11, "INVENTARIO DE SALIDA DE RUTA");
	}

	@Test
	public void c2RouteCloseInventarioDeRuta() throws Exception {
		inventario(Robolectric.buildActivity(RouteClose.class).setup().get(), R.id.button2, R.id.textView17, "INVENTARIO DE REGRESO DE RUTA");
	}

	@Test
	public void c4VentasPorArticuloDeUnRango() throws Exception {
		db.open();
		db.insertItemsaler(1, "1", 1, "0", "2024-03-01 10:00:00", "7501", "7501", 1.0, 2.0, 5.0, "ACEITE 1L", "PZA", 5.0, 0);
		db.insertItemsaler(2, "1", 1, "0", "2024-03-02 11:00:00", "7501", "7501", 1.0, 1.0, 2.5, "ACEITE 1L", "PZA", 2.5, 0);
		db.insertItemsaler(3, "1", 1, "0", "2023-12-31 11:00:00", "7502", "7502", 1.0, 4.0, 40.0, "ARROZ 1KG", "PZA", 40.0, 0);
		db.close();
		RouteClose rc = Robolectric.buildActivity(RouteClose.class).setup().get();
		rc.findViewById(R.id.button4).performClick();
		((DatePicker) rc.findViewById(R.id.datePicker1)).updateDate(2024, 0, 1);
		boton(rc.findViewById(R.id.linearLayout02), "ACEPTAR").performClick();
		boton(rc.findViewById(R.id.linearLayout02), "ACEPTAR").performClick();
		Intent i = shadowOf(rc).getNextStartedActivity();
		assertEquals("2024-01-01 00:00:00", i.getStringExtra("fecha1"));
		SalesRepPrev prev = Robolectric.buildActivity(SalesRepPrev.class, i).setup().get();
		String previa = ((TextView) prev.findViewById(R.id.textView2)).getText().toString();
		assertFalse(previa.contains("ARROZ"));
		ImpresoraUsb imp = new ImpresoraUsb(true);
		boton(prev.getWindow().getDecorView(), "IMPRIMIR").performClick();
		String s = imp.espera(CORTE);
		assertEquals(INICIO + previa + CORTE, s);
		documento(s, "VENTAS POR ARTICULO", "ACEITE 1L", "                7501          3.00          7.50",
				"TOTAL ..............          3.00          7.50");
		assertTrue(prev.isFinishing());
	}

	void imprime(String nota) {
		Print p = new Print();
		p.addtext(0, nota);
		p.cutpaper(app, pref, true);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	Intent permiso(ImpresoraUsb imp, boolean concedido) {
		return new Intent("beltavel.apps.tips.USB_PERMISSION").putExtra(UsbManager.EXTRA_DEVICE, imp.dispositivo)
				.putExtra(UsbManager.EXTRA_PERMISSION_GRANTED, concedido);
	}

	@Test
	public void usbSinImpresoraPermisoNegadoYPrimeraImpresionTrasElPermiso() throws Exception {
		imprime("NOTA 1");
		assertEquals("NO SE ENCONTRO LA IMPRESORA USB", ShadowToast.getTextOfLatestToast());
		ImpresoraUsb imp = new ImpresoraUsb(false);
		imprime("NOTA 2");
		app.sendBroadcast(permiso(imp, false));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("PERMISO DE IMPRESORA USB NEGADO", ShadowToast.getTextOfLatestToast());
		assertNull(Psetup.conexion);
		imprime("NOTA 3");
		assertEquals("", Print.canvasp);
		app.sendBroadcast(permiso(imp, true));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(INICIO + "NOTA 3\n" + CORTE, imp.espera(CORTE));
		assertTrue(UsbBRec.pconn);
		app.sendBroadcast(new Intent(UsbManager.ACTION_USB_DEVICE_DETACHED).putExtra(UsbManager.EXTRA_DEVICE, imp.dispositivo));
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(UsbBRec.pconn);
	}

	@Test
	public void dosNotasSeguidasSalenUnaVezCadaUnaYNoSeBorraLoQueSigue() throws Exception {
		ImpresoraUsb imp = new ImpresoraUsb(true);
		Print p = new Print();
		p.addtext(0, "NOTA 7");
		p.cutpaper(app, pref, true);
		p.addtext(0, "NOTA 8");
		p.cutpaper(app, pref, true);
		p.addtext(0, "NOTA 9");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals(INICIO + "NOTA 7\n" + CORTE + INICIO + "NOTA 8\n" + CORTE, imp.espera("NOTA 8\n" + CORTE));
		assertEquals(INICIO + "NOTA 8\n" + CORTE, Print.prevcanvasp);
		assertEquals("NOTA 9\n", Print.canvasp);
	}

	@Test
	public void sinImprimirDocumentosQuedaLaCopiaYSoloAbreElCajon() throws Exception {
		pref.edit().putBoolean("printdocs", false).commit();
		ImpresoraUsb imp = new ImpresoraUsb(true);
		imprime("NOTA 4");
		assertEquals("NOTA 4\n" + CORTE, Print.prevcanvasp);
		assertEquals(INICIO + "\u001bp0\nd", imp.espera("d"));
	}

	@Test
	public void starRasterPorUsb() {
		pref.edit().putInt("printermod", 4).commit();
		imprime("NOTA 5");
		String s = new String(StarIOPort.escrito.toByteArray(), StandardCharsets.ISO_8859_1);
		String inicio = "\u001b*rA\u001b*rQ1\0\u001b*rT2\0\u001b*rP0\0\u001b*rml0\0\u001b*rmr0\0\u001b*rF9\0\u001b*rE9\0";
		String fin = "\u001b*rB\u0007";
		assertTrue(s.startsWith(inicio) && s.endsWith(fin));
		String lineas = s.substring(inicio.length(), s.length() - fin.length());
		assertTrue(lineas.length() > 0 && lineas.length() % 75 == 0);
		for (int i = 0; i < lineas.length(); i += 75) assertTrue(lineas.startsWith("b\u0048\0", i));
	}

	@Test
	public void bluetoothMandaLoTomadoAlIniciarAunqueFlushPrintDetengaElServicio() throws Exception {
		pref.edit().putInt("printermod", 2).putInt("printerif", 3).putString("printerbd", "00:11:22:AA:BB:CC").commit();
		BluetoothAdapter bt = BluetoothAdapter.getDefaultAdapter();
		shadowOf(bt).setEnabled(true);
		Print p = new Print();
		p.addtext(0, "NOTA 6");
		p.cutpaper(app, pref, true);
		Intent i = shadowOf(app).getNextStartedService();
		assertNotNull(shadowOf(app).getNextStoppedService());
		Robolectric.buildService(BtService.class, i).create().startCommand(0, 1).destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		InputStream in = shadowOf(bt.getRemoteDevice("00:11:22:AA:BB:CC").createRfcommSocketToServiceRecord(null)).getOutputStreamSink();
		String esperado = INICIO + "NOTA 6\n";
		for (int k = 0; k < 500 && in.available() < esperado.length(); k++) Thread.sleep(10);
		byte[] b = new byte[in.available()];
		in.read(b);
		assertEquals(esperado, new String(b));
	}
}
