/*
 * Checks that the server routines fail cleanly when the server at the port from
 * ServidorPrueba.puertoLibre does not answer, and when they are called in offline mode. Each call
 * must return false and leave rutinas_comunicacion.mensaje starting with the expected prefix. The
 * test then sends a new-customer order from the SendOrders screen and checks that the order and
 * the customer are both still stored as unsent.
 */
package beltavel.apps.tips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Llamadas al servidor cuando no contesta o cuando la ruta trabaja fuera de linea. */
@RunWith(RobolectricTestRunner.class)
public class ComunicacionTest {

	/**
	 * The message is read from a static field right after the call, so it always belongs to the
	 * most recent routine. The full message is used as the assertion text, so a failure shows what
	 * was actually reported.
	 */
	private void falla(boolean resultado, String mensaje) {
		assertFalse(resultado);
		assertTrue(rutinas_comunicacion.mensaje, rutinas_comunicacion.mensaje.startsWith(mensaje));
	}

	@Test
	public void conElServidorCaidoOFueraDeLineaNadaQuedaEnviado() throws Exception {
		// The host comes from the "server" preference after apunta runs, so every call below
		// targets that port.
		ServidorPrueba.apunta(ServidorPrueba.puertoLibre());
		String host = "http://" + ServidorPrueba.pref().getString("server", "");
		DBAdapter db = new DBAdapter(RuntimeEnvironment.getApplication());
		// Each routine that takes an online flag runs twice. With true it must report a
		// communication error; with false it must give the offline message.
		for (boolean onl : new boolean[] {true, false}) {
			String error = onl ? "ERROR DE COMUNICACION" : "MODO FUERA DE LINEA";
			falla(rutinas_comunicacion.postgetPermParam(host, "1", "RUTA01", onl), error);
			falla(rutinas_comunicacion.postEditCliente(host, "-1", "CLIENTE NUEVO", "", "", "", "", "", "", "", "", "", "", "", "",
					"RUTA01", true, db, null, null, onl), error);
			falla(rutinas_comunicacion.postGral(host, "CargaRuta", "<CargaRuta/>", "RUTA01", onl), error);
			falla(rutinas_comunicacion.postBuscaArticulos(host, "REFRESCO", "RUTA01", onl), error);
		}
		// These two routines take no online flag, so they are only checked against the
		// communication error.
		falla(rutinas_comunicacion.postConsultaInvFis(host, "1", "1001", true, db, "RUTA01"), "ERROR DE COMUNICACION");
		falla(rutinas_comunicacion.postEnvioDocVtaRuta(host, "1", "<VtaRuta/>", "RUTA01"), "ERROR DE COMUNICACION");

		SendOrdersTest.clienteNuevo(db);
		SendOrdersTest.pedido(db, 1, -1, 0);
		SendOrders a = Robolectric.buildActivity(SendOrders.class).setup().get();
		ServidorPrueba.pulsa(a.getWindow().getDecorView(), R.string.enviar);
		// After the failed send, row 1 must still read customer -1, status 0 and order number 0,
		// and the new customer must still be pending.
		assertEquals("ENVIO TERMINADO CON ERRORES", ShadowToast.getTextOfLatestToast());
		db.open();
		Cursor c = db.getAllPosxlnodetail(1);
		assertEquals("-1 0 0", c.getInt(c.getColumnIndex("pcustno")) + " " + c.getInt(c.getColumnIndex("postatus")) + " " + c.getInt(c.getColumnIndex("pono")));
		assertEquals(1, db.getAllNewCust().getCount());
		db.close();
	}
}
