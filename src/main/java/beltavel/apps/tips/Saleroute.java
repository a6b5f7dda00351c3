package beltavel.apps.tips;

/**
 * Bandera de la pantalla Saleroute: las pantallas de ruta la leen y la apagan; esa pantalla no forma parte
 * de este programa, asi que la bandera queda apagada.
 */
public class Saleroute {
	public static Boolean active8 = false;
}
