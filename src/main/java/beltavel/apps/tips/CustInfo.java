package beltavel.apps.tips;

/**
 * Bandera de la pantalla CustInfo: las pantallas de ruta la leen y la apagan; esa pantalla no forma parte
 * de este programa, asi que la bandera queda apagada.
 */
public class CustInfo {
	public static Boolean active6 = false;
}
