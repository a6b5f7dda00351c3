package beltavel.apps.tips;

import android.content.SharedPreferences;

/**
 * Partes comunes de todos los documentos impresos: encabezado del negocio, separador y pie,
 * tomados de la configuracion y agregados a Print.canvasp con Print.addtext.
 */
public class PrintDoc {
	private Print mprint = new Print();

	/**
	 * Lineas encabezado1 a encabezado4 de la configuracion (nombre, direccion, ciudad, RFC o
	 * telefono); las vacias no se imprimen.
	 */
	public void AddHeader(SharedPreferences pref, boolean center) {
		for (int i = 1; i <= 4; i++) {
			String linea = pref.getString("encabezado" + i, "");
			if (!linea.equals("")) {
				mprint.addtext(center ? 1 : 0, linea);
			}
		}
	}

	/**
	 * Una linea de guiones del ancho del reporte (TIPSActivity.pcolumns).
	 */
	public void PrintSep() {
		String sep = "";
		for (int i = 0; i < TIPSActivity.pcolumns; i++) {
			sep += "-";
		}
		mprint.addtext(0, sep);
	}

	/**
	 * Lineas pie1 y pie2 centradas, y el avance de papel para que el corte no toque el texto.
	 */
	public void AddFooter(SharedPreferences pref) {
		for (int i = 1; i <= 2; i++) {
			String linea = pref.getString("pie" + i, "");
			if (!linea.equals("")) {
				mprint.addtext(1, linea);
			}
		}
		mprint.printbl(4);
	}
}
