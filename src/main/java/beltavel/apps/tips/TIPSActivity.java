package beltavel.apps.tips;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Pantalla de inicio: abre la carga de ruta, el cierre de ruta y el envio de pedidos.
 */
public class TIPSActivity extends Activity {
	/**
	 * Columnas del reporte impreso (40, 42 o 48); 48 corresponde a los 576 puntos (80 mm) del
	 * modo raster de Print.
	 */
	public static int pcolumns = 48;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tipsactivity);
		// Titulo de las pantallas en linea: el servidor configurado
		NetPrefs.servertitle = "TIPS - " + getSharedPreferences("beltavel.apps.tips_preferences", MODE_PRIVATE).getString("server", "server.example:6002");
	}

	public void onClickCarga(View v) {
		startActivity(new Intent(this, Rload.class));
	}

	public void onClickCierre(View v) {
		startActivity(new Intent(this, RouteClose.class));
	}

	public void onClickPedidos(View v) {
		startActivity(new Intent(this, SendOrders.class));
	}
}
