package beltavel.apps.tips;

/**
 * Bandera de la pantalla Priceaudit: las pantallas de ruta la leen y la apagan; esa pantalla no forma parte
 * de este programa, asi que la bandera queda apagada.
 */
public class Priceaudit {
	public static Boolean active3 = false;
}
