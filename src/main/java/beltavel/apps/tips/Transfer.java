package beltavel.apps.tips;

/**
 * Bandera de la pantalla Transfer: las pantallas de ruta la leen y la apagan; esa pantalla no forma parte
 * de este programa, asi que la bandera queda apagada.
 */
public class Transfer {
	public static Boolean active10 = false;
}
