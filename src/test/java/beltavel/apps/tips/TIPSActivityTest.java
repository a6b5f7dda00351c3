/*
 * Checks that each of the three route buttons on the TIPSActivity start screen starts the expected
 * activity. It also checks that each activity builds from that intent and shows a view from its
 * own layout.
 */
package beltavel.apps.tips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class TIPSActivityTest {

	private void abre(Activity inicio, int boton, Class<? extends Activity> pantalla, int vista) {
		inicio.findViewById(boton).performClick();
		// The started intent is recorded by the clicked activity and consumed here, so each call
		// to abre sees the intent its own click produced.
		Intent siguiente = shadowOf(inicio).getNextStartedActivity();
		assertEquals(pantalla.getName(), siguiente.getComponent().getClassName());
		Activity abierta = Robolectric.buildActivity(pantalla, siguiente).setup().get();
		assertNotNull(abierta.findViewById(vista));
	}

	@Test
	public void elInicioAbreLasTresPantallasDeRuta() {
		// Gives any MediaPlayer data source a 100 ms duration and no preparation delay, so media
		// set while the screens start has info to report.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100, 0));
		Intent lanzador = new Intent(Intent.ACTION_MAIN).setClassName("beltavel.apps.tips", TIPSActivity.class.getName());
		Activity inicio = Robolectric.buildActivity(TIPSActivity.class, lanzador).setup().get();

		abre(inicio, R.id.btncarga, Rload.class, R.id.editCode1);
		abre(inicio, R.id.btncierre, RouteClose.class, R.id.textView12);
		abre(inicio, R.id.btnpedidos, SendOrders.class, R.id.datePicker1);
	}
}
