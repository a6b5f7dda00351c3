/*
 * Robolectric tests of the RouteClose screen, driven by counters seeded in the default preferences
 * before each test. The first test only reads those counters back from the screen. The second test
 * starts the substitute server, seeds sale lines and an item, checks checkBox2 and clicks button3.
 * It then checks what reached the server's data files, that the counters read zero, the stored
 * ticket start, the audit record and the printed text.
 */
package beltavel.apps.tips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Cierre de ruta: contadores y corte Z contra el servidor sustituto. */
@RunWith(RobolectricTestRunner.class)
public class RouteCloseTest {
	/**
	 * Opened and closed around each block of inserts or queries in this class.
	 */
	DBAdapter db = new DBAdapter(RuntimeEnvironment.getApplication());

	@Before
	public void inicia() {
		// Clears static fields of Print, Psetup and UsbBRec so that state left by an earlier test
		// does not carry into this one.
		Print.canvasp = "";
		Print.prevcanvasp = "";
		Psetup.conexion = null;
		UsbBRec.pconn = false;
		// Seeds 2 sales totaling 40.0 and 1 cancellation of -10.0, the values the screen is
		// expected to show.
		ServidorPrueba.pref().edit().putInt("transctrsr", 2).putString("totvtasr", "40.0").putInt("cancelctrsr", 1)
				.putString("totcansr", "-10.0").commit();
	}

	@After
	public void termina() throws Exception {
		ServidorPrueba.detiene();
	}

	private String texto(RouteClose a, int vista) {
		return ((TextView) a.findViewById(vista)).getText().toString();
	}

	@Test
	public void muestraLosContadores() {
		RouteClose a = Robolectric.buildActivity(RouteClose.class).setup().get();
		// The expected $30.00 in textView12 is the 40.0 sales total plus the -10.0 cancellation
		// total.
		assertEquals("2 $40.00 1 $30.00", texto(a, R.id.textView2) + " " + texto(a, R.id.textView5) + " "
				+ texto(a, R.id.textView7) + " " + texto(a, R.id.textView12));
		assertTrue(texto(a, R.id.textView9).contains("10.00"));
	}

	@Test
	public void elCorteZEnviaLosDocumentosReiniciaYDescarga() throws Exception {
		ServidorPrueba.arranca();
		// Store 2 and ticket number 3; the 3 is expected back as fromtick once the cut has run.
		ServidorPrueba.pref().edit().putString("srstoreb", "2").putString("saleroutep27b", "1")
				.putInt("srticketno", 3).commit();
		db.open();
		// Two sale lines, for codes 1001 and 1003, so the cut has sales of two codes to report.
		db.insertItemsaler(1, "2", 1, "1", "2026-01-05 10:00:00", "1001", "1001", 1.0, 2.0, 30.0, "REFRESCO COLA 600ML", "PZA", 30.0, 0);
		db.insertItemsaler(2, "2", 1, "2", "2026-01-05 11:00:00", "1003", "1003", 1.0, 1.0, 10.0, "AGUA NATURAL 1L", "PZA", 10.0, 0);
		db.insertItemmnlus("1001", "REFRESCO COLA 600ML", 15.0, 0.0, 0.0, 0.0, 0.0, null, null, null, null, null, 10.2,
				null, null, null, null, null, null, 0.0, "PZA", 10.0);
		db.close();
		RouteClose a = Robolectric.buildActivity(RouteClose.class).setup().get();
		((CheckBox) a.findViewById(R.id.checkBox2)).setChecked(true);
		ImpresoraUsb imp = new ImpresoraUsb(true);
		// With checkBox2 checked, clicking button3 runs the cut whose results are asserted below.
		a.findViewById(R.id.button3).performClick();

		// Corte, dos ventas y la descarga llegaron: folios 1001 a 1004 y las existencias se movieron.
		assertTrue(ServidorPrueba.dato("folios").endsWith("1004\n"));
		String existencias = ServidorPrueba.dato("existencias");
		// These totals depend on the data files ServidorPrueba copied when it started, as the
		// server moved units between stores.
		assertTrue(existencias, existencias.contains("1\t1001\t510\n") && existencias.contains("2\t1001\t8\n")
				&& existencias.contains("2\t1003\t-1\n"));
		assertEquals("0 $0.00 0 $0.00 $0.00", texto(a, R.id.textView2) + " " + texto(a, R.id.textView5) + " "
				+ texto(a, R.id.textView7) + " " + texto(a, R.id.textView9) + " " + texto(a, R.id.textView12));
		// The ticket number seeded above becomes the starting ticket for the next cut.
		assertEquals(3, ServidorPrueba.pref().getInt("fromtick", 0));
		db.open();
		// The item inserted above no longer matches this query after the cut.
		assertEquals(0, db.getAllItemsmnlusInvnotZ().getCount());
		Cursor c = db.getaudittxrdate(1, "2000-01-01 00:00:00", "2100-01-01 00:00:00");
		assertTrue(c.getString(c.getColumnIndex("content")).contains("CORTE Z No.:1"));
		db.close();
		// ImpresoraUsb waits for output containing that escape sequence and returns it, so the
		// printed text must include the cut header.
		assertTrue(imp.espera("\u001bm").contains("CORTE Z No.:1"));
	}
}
