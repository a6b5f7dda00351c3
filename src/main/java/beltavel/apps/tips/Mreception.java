package beltavel.apps.tips;

/**
 * Bandera de la pantalla Mreception: las pantallas de ruta la leen y la apagan; esa pantalla no forma parte
 * de este programa, asi que la bandera queda apagada.
 */
public class Mreception {
	public static Boolean active4 = false;
}
