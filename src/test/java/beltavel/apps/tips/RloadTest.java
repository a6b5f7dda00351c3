/*
 * Drives the route-load screen Rload against the test server. It covers looking up an item online
 * and then offline from the stored copy, capturing quantities, listing and deleting rows, sending
 * the load, scanning a code and toggling Wi-Fi. Each test starts the server, sets srstoreb and
 * saleroutep27b, and builds a fresh Rload with a DBAdapter on it. The helpers type into a field,
 * focus it and press accept, the way a user would.
 */
package beltavel.apps.tips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/** Carga de ruta contra el servidor sustituto: consulta, captura, lista y envio de la carga. */
@RunWith(RobolectricTestRunner.class)
public class RloadTest {
	/**
	 * Rebuilt before every test and shared by the helpers.
	 */
	Rload a;
	DBAdapter db;

	@Before
	public void inicia() throws Exception {
		// Lets the beep the screen plays have media info in Robolectric's player.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100, 0));
		ServidorPrueba.arranca();
		// Set before the activity is built, so it can read them during setup.
		ServidorPrueba.pref().edit().putString("srstoreb", "2").putString("saleroutep27b", "1").commit();
		a = Robolectric.buildActivity(Rload.class).setup().get();
		db = new DBAdapter(a);
	}

	@After
	public void termina() throws Exception {
		ServidorPrueba.detiene();
	}

	private void acepta(int campo, String texto) {
		((TextView) a.findViewById(campo)).setText(texto);
		a.findViewById(campo).requestFocus();
		a.findViewById(R.id.buttonaccept).performClick();
	}

	private void cancela() {
		ServidorPrueba.pulsa(a.getWindow().getDecorView(), R.string.cancelar);
	}

	private void muestraLista() {
		a.findViewById(R.id.button2).performClick();
	}

	private String texto(int vista) {
		return ((TextView) a.findViewById(vista)).getText().toString();
	}

	/**
	 * Opens and closes the database around the count, so no connection is left open between steps.
	 */
	private int renglones() {
		db.open();
		Cursor c = db.getAllItemsrload();
		int n = c.getCount();
		db.close();
		return n;
	}

	@Test
	public void consultaEnLineaGuardaElArticuloYFueraDeLineaLoLee() {
		// An online lookup of CJ1001 shows the item with multiplier 24. It also stores the item in
		// the local table, with price 15.0 in column 2.
		acepta(R.id.editCode1, "CJ1001");
		assertEquals("REFRESCO COLA 600ML", texto(R.id.textView4));
		assertEquals("MULT.: 24", texto(R.id.textView6));
		db.open();
		Cursor c = db.getItemmnluscod1("1001");
		assertEquals("REFRESCO COLA 600ML", c.getString(1));
		assertEquals(15.0, c.getDouble(2), 0);
		db.close();
		cancela();

		// With saleroutep26b false, the lookup reads the stored copy. Plain 1001 gives multiplier
		// 1, and CJ1001 gives 24.0, formatted as a double unlike the online "24".
		ServidorPrueba.pref().edit().putBoolean("saleroutep26b", false).commit();
		acepta(R.id.editCode1, "1001");
		assertEquals("REFRESCO COLA 600ML", texto(R.id.textView4));
		assertEquals("MULT.: 1", texto(R.id.textView6));
		cancela();
		acepta(R.id.editCode1, "CJ1001");
		assertEquals("MULT.: 24.0", texto(R.id.textView6));
		cancela();

		ServidorPrueba.pref().edit().putBoolean("saleroutep26b", true).commit();
		// An unknown code shows a toast, plays beep10 through a.mp, and clears the code field.
		acepta(R.id.editCode1, "999");
		assertEquals("ARTICULO NO ENCONTRADO: 999", ShadowToast.getTextOfLatestToast());
		assertEquals(R.raw.beep10, shadowOf(a.mp).getSourceResId());
		assertEquals("", texto(R.id.editCode1));
	}

	@Test
	public void guardaUnRenglonYRechazaUnaCantidadMala() {
		acepta(R.id.editCode1, "CJ1001");
		// A non-numeric quantity shows a toast and stores nothing. A valid 2 stores one row and
		// clears the code field.
		acepta(R.id.editTextquantity, "x");
		assertEquals("CANTIDAD INVALIDA", ShadowToast.getTextOfLatestToast());
		assertEquals(0, renglones());
		acepta(R.id.editTextquantity, "2");
		db.open();
		Cursor c = db.getAllItemsrload();
		assertEquals(1, c.getCount());
		// Columns 1 to 5 hold the code as typed, the base code, the quantity, the multiplier and
		// the description.
		assertEquals("CJ1001 1001 2.0 24.0 REFRESCO COLA 600ML", c.getString(1) + " " + c.getString(2) + " " + c.getDouble(3) + " " + c.getDouble(4) + " " + c.getString(5));
		db.close();
		assertEquals("", texto(R.id.editCode1));
	}

	@Test
	public void muestraLaListaBorraUnRenglonYLaOculta() {
		db.open();
		db.insertItemrload("1001", "1001", 2.0, 1.0, "REFRESCO COLA 600ML");
		db.insertItemrload("1003", "1003", 5.0, 1.0, "AGUA NATURAL 1L");
		db.close();
		muestraLista();
		ListView lista = a.findViewById(R.id.listView1);
		assertEquals(2, lista.getAdapter().getCount());
		// A long click on row 0, confirmed with the dialog's positive button, deletes that row.
		// Idling lets the list refresh before the counts are checked.
		lista.getOnItemLongClickListener().onItemLongClick(lista, null, 0, lista.getItemIdAtPosition(0));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(1, lista.getAdapter().getCount());
		assertEquals(1, renglones());
		ServidorPrueba.pulsa(a.getWindow().getDecorView(), R.string.ocultar);
		assertEquals(View.GONE, lista.getVisibility());
	}

	@Test
	public void enviaLaCargaOLaConservaSiElServidorLaRechaza() throws Exception {
		db.open();
		db.insertItemmnlus("1001", "REFRESCO COLA 600ML", 15.0, 0.0, 0.0, 0.0, 0.0, null, null, null, null, null, 10.2,
				null, null, null, null, null, null, 0.0, "PZA", 5.0);
		// The row reads CJ1001 with quantity 2 and multiplier 24. The 999 row is a code the server
		// rejects, and the rejection keeps both rows unsent.
		db.insertItemrload("CJ1001", "1001", 2.0, 24.0, "REFRESCO COLA 600ML");
		long malo = db.insertItemrload("999", "999", 1.0, 1.0, "DESCONOCIDO");
		db.close();
		muestraLista();
		ServidorPrueba.pulsa(a.getWindow().getDecorView(), R.string.enviar);
		assertEquals("CODIGO DESCONOCIDO EN CargaRuta: 999", ShadowToast.getTextOfLatestToast());
		assertEquals(2, renglones());

		db.open();
		// With the rejected row removed, the send succeeds and empties the table.
		db.deleteItemrload(malo);
		db.close();
		muestraLista();
		ServidorPrueba.pulsa(a.getWindow().getDecorView(), R.string.enviar);
		assertEquals(0, renglones());
		String existencias = ServidorPrueba.dato("existencias");
		assertTrue(existencias, existencias.contains("1\t1001\t452\n") && existencias.contains("2\t1001\t68\n"));
		db.open();
		// Column 21 holds the last value inserted above, 5.0. After sending 2 × 24 = 48 units it
		// must read 5 + 48 = 53.
		assertEquals(53.0, db.getItemmnluscod1("1001").getDouble(21), 0);
		db.close();
	}

	@Test
	public void escaneaElCodigoYCambiaEntreWifiYHotspot() {
		// With no scanner package installed, a toast appears. Once a resolver for the SCAN intent
		// in that package is registered, the click starts it, and the returned SCAN_RESULT CJ1001
		// goes through the same lookup.
		a.findViewById(R.id.buttonscan).performClick();
		assertEquals("NO HAY LECTOR DE CODIGOS INSTALADO", ShadowToast.getTextOfLatestToast());
		ResolveInfo lector = new ResolveInfo();
		lector.activityInfo = new ActivityInfo();
		lector.activityInfo.packageName = "com.google.zxing.client.android";
		lector.activityInfo.name = "CaptureActivity";
		shadowOf(a.getPackageManager()).addResolveInfoForIntent(new Intent("com.google.zxing.client.android.SCAN").setPackage(lector.activityInfo.packageName), lector);
		a.findViewById(R.id.buttonscan).performClick();
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "CJ1001"));
		assertEquals("REFRESCO COLA 600ML", texto(R.id.textView4));

		WifiManager wifi = (WifiManager) a.getSystemService(Context.WIFI_SERVICE);
		wifi.setWifiEnabled(true);
		// Each press of button4 flips Wi-Fi: on, then off, then on again.
		a.findViewById(R.id.button4).performClick();
		assertFalse(wifi.isWifiEnabled());
		a.findViewById(R.id.button4).performClick();
		assertTrue(wifi.isWifiEnabled());
	}
}
