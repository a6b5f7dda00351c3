package beltavel.apps.tips;

/**
 * Bandera de la pantalla Showorder: las pantallas de ruta la leen y la apagan; esa pantalla no forma parte
 * de este programa, asi que la bandera queda apagada.
 */
public class Showorder {
	public static Boolean active14 = false;
}
