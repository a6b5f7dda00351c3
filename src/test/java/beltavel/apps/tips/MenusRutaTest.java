/*
 * Exercises the options menu shared by the route screens: network settings and the server name in
 * screen titles, the about screen, launching a calculator package, and configuration access that
 * depends on the test server. Every test clears the static NetPrefs.servertitle and works on the
 * app's preferences file directly. The menu helper clicks an item, checks the class named by the
 * started intent, and builds that activity from the intent. ServidorPrueba is stopped after every
 * test, including the ones that never start it.
 */
package beltavel.apps.tips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.EditTextPreference;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MenusRutaTest {
	/**
	 * The app's preferences file, written directly so the screens find the state a test needs.
	 */
	SharedPreferences pref;

	@Before
	public void prepara() {
		// Gives every data source media info, so any sound a screen plays works with Robolectric's
		// player.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100, 0));
		// The field is static, so a title left by a previous test would otherwise carry over.
		NetPrefs.servertitle = "";
		pref = RuntimeEnvironment.getApplication().getSharedPreferences("beltavel.apps.tips_preferences", Context.MODE_PRIVATE);
	}

	@After
	public void termina() throws Exception {
		ServidorPrueba.detiene();
	}

	/** Abre con el menu de la pantalla la actividad del elemento y la construye. */
	<T extends Activity> T menu(Activity pantalla, int elemento, Class<T> clase) {
		// The next started activity is the one the menu item launched; if none was started,
		// getComponent throws and the test fails.
		shadowOf(pantalla).clickMenuItem(elemento);
		Intent i = shadowOf(pantalla).getNextStartedActivity();
		assertEquals(clase.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(clase, i).setup().get();
	}

	/** Escribe un valor en la preferencia de texto como el usuario: toque, texto y aceptar. */
	void escribe(NetPrefs np, int renglon, String key, String valor) {
		// The row index is the preference's position in the settings list; the test uses 0 for
		// server and 1 for phoneid.
		shadowOf(np.getListView()).performItemClick(renglon);
		((EditTextPreference) np.findPreference(key)).getEditText().setText(valor);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs the work queued when the dialog closes, so the preference is saved before the
		// assertions read it.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void laRedGuardaServidorYElTituloLoNombra() {
		pref.edit().putString("server", "servidor.uno:6002").putBoolean("saleroutep26b", true).commit();
		Robolectric.buildActivity(TIPSActivity.class).setup();
		Rload carga = Robolectric.buildActivity(Rload.class).setup().get();
		// The title is "TIPS - " followed by the "server" preference.
		assertEquals("TIPS - servidor.uno:6002", carga.getTitle().toString());

		NetPrefs np = menu(carga, R.id.network, NetPrefs.class);
		shadowOf(Looper.getMainLooper()).idle();
		// Once the server is changed through NetPrefs, screens built afterwards show the new value
		// in their title, which is checked on two other screens.
		escribe(np, 0, "server", "servidor.dos:7000");
		escribe(np, 1, "phoneid", "TEL77");
		assertEquals("servidor.dos:7000", pref.getString("server", ""));
		assertEquals("TEL77", pref.getString("phoneid", ""));
		assertEquals("TIPS - servidor.dos:7000", Robolectric.buildActivity(RouteClose.class).setup().get().getTitle().toString());
		assertEquals("TIPS - servidor.dos:7000", Robolectric.buildActivity(SendOrders.class).setup().get().getTitle().toString());
	}

	@Test
	public void acercaDeMuestraNombreYVersion() {
		RouteClose cierre = Robolectric.buildActivity(RouteClose.class).setup().get();
		AcercaDe ad = menu(cierre, R.id.acercaDe, AcercaDe.class);
		assertEquals("VERSION 1.0", ((TextView) ad.findViewById(R.id.textVersion)).getText().toString());
	}

	@Test
	public void laCalculadoraAbreElPaqueteOAvisaQueNoHay() {
		// calcpack names the package to launch. While it is not installed, the click starts
		// nothing and shows a toast.
		pref.edit().putString("calcpack", "calc.prueba").commit();
		Rload carga = Robolectric.buildActivity(Rload.class).setup().get();
		shadowOf(carga).clickMenuItem(R.id.calculator);
		assertEquals(null, shadowOf(carga).getNextStartedActivity());
		assertEquals("NO HAY CALCULADORA INSTALADA", ShadowToast.getTextOfLatestToast());

		// Registering a launcher activity in that package makes the second click start exactly
		// that component.
		ComponentName calc = new ComponentName("calc.prueba", "calc.prueba.Calculadora");
		ShadowPackageManager spm = shadowOf(carga.getPackageManager());
		spm.addActivityIfNotPresent(calc);
		IntentFilter f = new IntentFilter(Intent.ACTION_MAIN);
		f.addCategory(Intent.CATEGORY_LAUNCHER);
		spm.addIntentFilterForActivity(calc, f);
		shadowOf(carga).clickMenuItem(R.id.calculator);
		assertEquals(calc, shadowOf(carga).getNextStartedActivity().getComponent());
	}

	@Test
	public void laConfiguracionAbreConPermisoDelServidorOSeCierra() throws Exception {
		// With the test server running, the config item opens Preferencias. After phoneid becomes
		// RUTA99, the same item yields a Preferencias that is already finishing and shows the
		// no-permission toast.
		ServidorPrueba.arranca();
		Rload carga = Robolectric.buildActivity(Rload.class).setup().get();
		Preferencias p = menu(carga, R.id.config, Preferencias.class);
		assertNotNull(p.findPreference("saleroutep26b"));
		pref.edit().putString("phoneid", "RUTA99").commit();
		assertTrue(menu(carga, R.id.config, Preferencias.class).isFinishing());
		assertEquals("NO TIENE PERMISO PARA CAMBIAR LA CONFIGURACION", ShadowToast.getTextOfLatestToast());
	}
}
