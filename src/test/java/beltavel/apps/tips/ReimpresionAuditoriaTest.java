/*
 * Covers reprinting from the route-close screen. It reprints a stored sale with its totals, change
 * and amount in words, prints the electronic audit text exactly as shown, and checks the cases of
 * currtowords. Before each test, Print's static buffers, Psetup.conexion and UsbBRec.pconn are
 * reset, so an ImpresoraUsb created inside the test waits for a connection opened by that test.
 */
package beltavel.apps.tips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.net.ServerSocket;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ReimpresionAuditoriaTest {
	SharedPreferences pref;

	@Before
	public void limpia() {
		// Printer state is static and would otherwise carry over between tests.
		Print.canvasp = "";
		Print.prevcanvasp = "";
		Print.forcep = false;
		pref = RuntimeEnvironment.getApplication().getSharedPreferences("beltavel.apps.tips_preferences", 0);
		// A null connection makes the next ImpresoraUsb wait for the connection this test opens.
		Psetup.conexion = null;
		UsbBRec.pconn = false;
	}

	/**
	 * findViewsWithText matches any view whose text contains texto, ignoring case, and the first
	 * one found is returned. If none matches, get(0) throws.
	 */
	private View boton(Activity a, String texto) {
		ArrayList<View> v = new ArrayList<View>();
		a.getWindow().getDecorView().findViewsWithText(v, texto, View.FIND_VIEWS_WITH_TEXT);
		return v.get(0);
	}

	@Test
	public void c5ReimprimeLaNotaConElTotalConLetra() throws Exception {
		DBAdapter db = new DBAdapter(RuntimeEnvironment.getApplication()).open();
		db.insertItemclts("15", "ANA LOPEZ", "JUAREZ", "PUEBLA", "PUE", "72000", "", "2221234567", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "CENTRO", "12", "", "", "", "");
		// Sale 7 has two lines whose amounts are 100.0 and 25.5, for a total of $125.50. With
		// 200.0 paid, the change is 200.00 − 125.50 = $74.50, matching the expected text.
		db.insertItemsaler(7, "1", 1, "15", "2024-05-02 10:00:00", "7501", "7501", 1.0, 2.0, 100.0, "REFRESCO COLA", "PZA", 200.0, 0);
		db.insertItemsaler(7, "1", 1, "15", "2024-05-02 10:00:00", "7502", "7502", 1.0, 1.0, 25.5, "GALLETAS", "PZA", 200.0, 0);
		db.close();
		RouteClose rc = Robolectric.buildActivity(RouteClose.class).setup().get();
		EditText nota = rc.findViewById(R.id.editText1);
		// The first click only shows the note field; the second click, with a number entered,
		// reprints that note.
		rc.findViewById(R.id.button1).performClick();
		assertEquals(View.VISIBLE, nota.getVisibility());
		nota.setText("7");
		ImpresoraUsb imp = new ImpresoraUsb(true);
		rc.findViewById(R.id.button1).performClick();
		// Waits for the same ending sequence that ImpresionTest calls CORTE.
		String t = imp.espera("\u001bm");
		for (String s : new String[] {"NOMBRE: ANA LOPEZ", "COLONIA: CENTRO", "CLIENTE NO.:15", "NOTA#:000007",
				"REFRESCO COLA", "GALLETAS", "$125.50", "PAGADO", "$200.00", "CAMBIO", "$74.50",
				"CIENTO VEINTICINCO PESOS 50/100 M.N."}) {
			assertTrue(s, t.contains(s));
		}

		// Nota inexistente, con Enter en el campo
		rc.findViewById(R.id.button1).performClick();
		nota.setText("99");
		// Enter on the field triggers the lookup just as the button does. An unknown number shows
		// a toast and hides the field again.
		nota.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		assertEquals("LA NOTA NO EXISTE O YA FUE CANCELADA", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, nota.getVisibility());
	}

	@Test
	public void c6LaAuditoriaMuestraYReimprimeElCorteDeHoy() throws Exception {
		// Binds a free port and then closes it, so the server preference points to a port where
		// nothing listens.
		ServerSocket cerrado = new ServerSocket(0);
		pref.edit().putString("server", "127.0.0.1:" + cerrado.getLocalPort()).commit();
		cerrado.close();
		RouteClose rc = Robolectric.buildActivity(RouteClose.class).setup().get();
		rc.findViewById(R.id.button3).performClick();

		boton(rc, "AUDITORIA ELECTRONICA").performClick();
		ElectAudit ea = Robolectric.buildActivity(ElectAudit.class, shadowOf(rc).getNextStartedActivity()).setup().get();
		TextView texto = ea.findViewById(R.id.textView1);
		assertTrue(texto.getText().toString().contains("CORTE Z No.:1"));
		ImpresoraUsb imp = new ImpresoraUsb(true);
		boton(ea, "IMPRIMIR").performClick();
		// The printed output must contain the on-screen audit text verbatim.
		assertTrue(imp.espera("\u001bm").contains(texto.getText()));
	}

	@Test
	public void currtowordsSigueLasReglasDeLasNotas() {
		// Each row holds an input and the expected words. 19.999 rounds up to VEINTE with 00
		// cents, 0.05 gives CERO PESOS, 1 gives singular PESO, and an exact million uses DE PESOS.
		String[][] casos = {
				{"1", "UN PESO 00/100 M.N."},
				{"0.05", "CERO PESOS 05/100 M.N."},
				{"7", "SIETE PESOS 00/100 M.N."},
				{"15", "QUINCE PESOS 00/100 M.N."},
				{"21", "VEINTIUN PESOS 00/100 M.N."},
				{"30", "TREINTA PESOS 00/100 M.N."},
				{"45.99", "CUARENTA Y CINCO PESOS 99/100 M.N."},
				{"19.999", "VEINTE PESOS 00/100 M.N."},
				{"100", "CIEN PESOS 00/100 M.N."},
				{"101", "CIENTO UN PESOS 00/100 M.N."},
				{"580", "QUINIENTOS OCHENTA PESOS 00/100 M.N."},
				{"1000", "MIL PESOS 00/100 M.N."},
				{"2016", "DOS MIL DIECISEIS PESOS 00/100 M.N."},
				{"100000", "CIEN MIL PESOS 00/100 M.N."},
				{"1000000", "UN MILLON DE PESOS 00/100 M.N."},
				{"2345678.9", "DOS MILLONES TRESCIENTOS CUARENTA Y CINCO MIL SEISCIENTOS SETENTA Y OCHO PESOS 90/100 M.N."}};
		CurrencytoWords w = new CurrencytoWords();
		for (String[] c : casos) {
			// The input string is the assertion message, so a failing case names its amount.
			assertEquals(c[0], c[1], w.currtowords(Double.parseDouble(c[0])));
		}
	}
}
