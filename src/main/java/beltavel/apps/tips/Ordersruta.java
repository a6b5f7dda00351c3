package beltavel.apps.tips;

/**
 * Bandera de la pantalla Ordersruta: las pantallas de ruta la leen y la apagan; esa pantalla no forma parte
 * de este programa, asi que la bandera queda apagada.
 */
public class Ordersruta {
	public static Boolean active5 = false;
}
