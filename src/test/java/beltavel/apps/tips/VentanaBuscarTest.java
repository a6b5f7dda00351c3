/*
 * Robolectric tests of the VentanaBuscar search window opened from Rload's search button for a
 * result with request code 1. Setup writes two local items and turns the preference saleroutep26b
 * off, so searches run on local data. The third test starts the substitute server, whose apunta
 * turns that preference on, so searches go to the server. Results are sent back to Rload with
 * receiveResult, where a toast or a filled description is checked.
 */
package beltavel.apps.tips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VentanaBuscarTest {
	Rload carga;
	/**
	 * The intent Rload started, kept so its result can be handed back with receiveResult.
	 */
	Intent pedido;

	@Before
	public void prepara() {
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100, 0));
		Context app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences("beltavel.apps.tips_preferences", Context.MODE_PRIVATE).edit()
				.putBoolean("saleroutep26b", false).putString("preciodf1b", "1").putBoolean("phyinvp6", true).commit();
		DBAdapter db = new DBAdapter(app).open();
		db.insertItemmnlus("A1", "LECHE ENTERA", 20.0, 21.5, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 3.0, 0.0, 0.0, 0.0, "", "", "", 0.0, "PZA", 36.0);
		// The expected row values show the mapping: price 32.00 comes from the second price
		// argument, MR 1 from the 1.0 and existence 5 from the last argument.
		db.insertItemmnlus("B7", "PAN BLANCO", 30.0, 32.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0, 0.0, 0.0, 0.0, "", "", "", 0.0, "PZA", 5.0);
		db.close();
		carga = Robolectric.buildActivity(Rload.class).setup().get();
	}

	@After
	public void termina() throws Exception {
		ServidorPrueba.detiene();
	}

	/** Busca el texto con el boton de busqueda de Rload y abre VentanaBuscar con su intent. */
	VentanaBuscar busca(String texto) {
		((EditText) carga.findViewById(R.id.editCode1)).setText(texto);
		carga.findViewById(R.id.buttonsearch).performClick();
		ShadowActivity.IntentForResult i = shadowOf(carga).getNextStartedActivityForResult();
		// Rload must start the search with request code 1 for the result to be routed back to it.
		assertEquals(1, i.requestCode);
		pedido = i.intent;
		return Robolectric.buildActivity(VentanaBuscar.class, i.intent).setup().get();
	}

	String texto(ListView lv, int id) {
		// Reads a field from the first row view only.
		return ((TextView) lv.getChildAt(0).findViewById(id)).getText().toString();
	}

	@Test
	public void buscaFueraDeLineaYRegresaElCodigoTocado() {
		// BLAN matches only PAN BLANCO, so the list has exactly one row.
		VentanaBuscar vb = busca("BLAN");
		ListView lv = vb.findViewById(R.id.listView1);
		assertEquals(1, lv.getCount());
		assertEquals("PAN BLANCO", texto(lv, R.id.textDesc));
		assertEquals("B7", texto(lv, R.id.textCodigo));
		assertEquals("PRECIO: $32.00", texto(lv, R.id.textPrecio));
		assertEquals("EXISTENCIA: 5", texto(lv, R.id.textExist));
		assertEquals("MR: 1", texto(lv, R.id.textMr));

		// Tapping a row finishes the window with RESULT_OK and the chosen code in the codigo
		// extra.
		shadowOf(lv).performItemClick(0);
		assertTrue(vb.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(vb).getResultCode());
		assertEquals("B7", shadowOf(vb).getResultIntent().getStringExtra("codigo"));
	}

	@Test
	public void sinCoincidenciasAvisaYAtrasCancela() {
		VentanaBuscar vb = busca("QUESO");
		assertTrue(vb.isFinishing());
		// With no match the window finishes at once with result code 1, which is
		// Activity.RESULT_FIRST_USER, not RESULT_OK.
		assertEquals(1, shadowOf(vb).getResultCode());
		Intent r = shadowOf(vb).getResultIntent();
		// Rload shows the no-match toast only once this result is delivered to it.
		shadowOf(carga).receiveResult(pedido, 1, r);
		assertEquals("NO SE ENCONTRARON ARTICULOS", ShadowToast.getTextOfLatestToast());

		vb = busca("LECHE");
		assertEquals(1, ((ListView) vb.findViewById(R.id.listView1)).getCount());
		// Back without choosing finishes with RESULT_CANCELED.
		vb.onBackPressed();
		assertTrue(vb.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(vb).getResultCode());
	}

	@Test
	public void buscaEnLineaYRloadConsultaElCodigoElegido() throws Exception {
		ServidorPrueba.arranca();
		// The server's rejection text reaches the result intent unchanged in the mensaje extra.
		assertEquals("NO HAY ARTICULOS CON: QUESO", shadowOf(busca("QUESO")).getResultIntent().getStringExtra("mensaje"));
		// The server compares both texts in upper case, so the lower-case query still matches; the
		// 2 rows depend on the copied productos file.
		VentanaBuscar vb = busca("refresco");
		ListView lv = vb.findViewById(R.id.listView1);
		assertEquals(2, lv.getCount());
		shadowOf(lv).performItemClick(1);
		// Forwarding the result makes Rload look up the code of the second row and show its
		// description in textView4.
		shadowOf(carga).receiveResult(pedido, shadowOf(vb).getResultCode(), shadowOf(vb).getResultIntent());
		assertEquals("REFRESCO NARANJA 600ML", ((TextView) carga.findViewById(R.id.textView4)).getText().toString());
	}
}
