/*
 * Robolectric tests of the SendOrders screen, fed with order rows written straight to the local
 * database. The first test checks the sent and pending counts, then widens the date range through
 * the date picker and counts again. The second test sends to the substitute server an order for a
 * customer with a negative local number and one with notes full of XML-special characters. It then
 * checks that the customer got a server number and that both orders were renumbered and marked.
 */
package beltavel.apps.tips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.widget.DatePicker;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

/** Envio de pedidos: cuentas de enviados y pendientes, y envio al servidor sustituto. */
@RunWith(RobolectricTestRunner.class)
public class SendOrdersTest {
	DBAdapter db = new DBAdapter(RuntimeEnvironment.getApplication());

	@After
	public void termina() throws Exception {
		ServidorPrueba.detiene();
	}

	/** Un renglon de pedido de hoy. */
	static void pedido(DBAdapter db, int localno, int cliente, int enviado) {
		db.open();
		// Rows are dated today at 10:00; the last three numeric arguments are the sent flag, the
		// customer and the local order number.
		db.insertItempos("1001", 2.0, 15.0, "REFRESCO COLA 600ML", 1, 30.0, "1001", 0.0, 0, enviado, cliente, localno,
				new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + " 10:00:00", "", "", "");
		db.close();
	}

	/** Un cliente capturado en la ruta, con numero local negativo. */
	static void clienteNuevo(DBAdapter db) {
		db.open();
		// The local number -1 marks a customer not yet known to the server.
		db.insertItemclts("-1", "CLIENTE NUEVO", "AV. REFORMA", "PUEBLA", "PUEBLA", "72000", "", "2220000000", "", "0", "", "",
				"", "", "", "", "", "", "", "", "0", "", "CENTRO", "5", "", "", "", "");
		db.close();
	}

	private String texto(SendOrders a, int vista) {
		return ((TextView) a.findViewById(vista)).getText().toString();
	}

	@Test
	public void infoCuentaLosPedidosEnviadosYPendientes() {
		// One sent order (1), order 2 pending with two rows, order 3 pending; the expected 1 and 2
		// show that orders are counted once, not per row.
		pedido(db, 1, 2, 1);
		pedido(db, 2, 2, 0);
		pedido(db, 2, 2, 0);
		pedido(db, 3, 3, 0);
		db.open();
		// Order 4 is dated years back, so it is only counted once the range is widened below,
		// raising pending from 2 to 3.
		db.insertItempos("1001", 1.0, 15.0, "REFRESCO COLA 600ML", 1, 15.0, "1001", 0.0, 0, 0, 3, 4, "2020-01-05 10:00:00", "", "", "");
		db.close();
		SendOrders a = Robolectric.buildActivity(SendOrders.class).setup().get();
		ServidorPrueba.pulsa(a.getWindow().getDecorView(), R.string.info);
		assertEquals("1", texto(a, R.id.textView4));
		assertEquals("2", texto(a, R.id.textView6));

		// El calendario escribe en el campo que tiene el foco.
		DatePicker p = a.findViewById(R.id.datePicker1);
		// The picker writes into whichever field has focus, so focus moves before each updateDate;
		// month 11 is December since DatePicker months start at 0.
		a.findViewById(R.id.editText2).requestFocus();
		p.updateDate(2030, 11, 31);
		a.findViewById(R.id.editText1).requestFocus();
		p.updateDate(2020, 0, 1);
		// Each field holds its date followed by a space, hence the trailing space and no separator
		// in the concatenation.
		assertEquals("2020-01-01 2030-12-31 ", texto(a, R.id.editText1) + texto(a, R.id.editText2));
		ServidorPrueba.pulsa(a.getWindow().getDecorView(), R.string.info);
		assertEquals("3", texto(a, R.id.textView6));
	}

	@Test
	public void enviaLosPedidosYRenumeraAlClienteNuevo() throws Exception {
		ServidorPrueba.arranca();
		clienteNuevo(db);
		pedido(db, 1, -1, 0);
		db.open();
		// Notas con comillas, & y < > en el pedido.
		db.insertItempos("1001", 2.0, 15.0, "REFRESCO COLA 600ML", 1, 30.0, "1001", 0.0, 0, 0, 2, 2,
				new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + " 10:00:00", "ENTREGAR \"HOY\" & <TARDE>", "", "");
		db.close();
		SendOrders a = Robolectric.buildActivity(SendOrders.class).setup().get();
		// The success toast is expected even though one order's notes contain quotes, & and angle
		// brackets.
		ServidorPrueba.pulsa(a.getWindow().getDecorView(), R.string.enviar);
		assertEquals("ENVIO TERMINADO CORRECTAMENTE", ShadowToast.getTextOfLatestToast());
		// The substitute server numbers a new customer one above the highest number in
		// clientes.txt, so 4 follows from the copied data.
		assertTrue(ServidorPrueba.dato("clientes").contains("\n4\tCLIENTE NUEVO\t"));
		db.open();
		assertEquals(1, db.getItemcltsno("4").getCount());
		Cursor c = db.getAllPosxlnodetail(1);
		// Order 1 now points to customer 4, and both orders got status 1 and consecutive order
		// numbers 1001 and 1002.
		assertEquals("4 1 1001", c.getInt(c.getColumnIndex("pcustno")) + " " + c.getInt(c.getColumnIndex("postatus")) + " " + c.getInt(c.getColumnIndex("pono")));
		c = db.getAllPosxlnodetail(2);
		assertEquals("2 1 1002", c.getInt(c.getColumnIndex("pcustno")) + " " + c.getInt(c.getColumnIndex("postatus")) + " " + c.getInt(c.getColumnIndex("pono")));
		db.close();
	}
}
