package beltavel.apps.tips;

/**
 * Bandera de la pantalla Iteminfo: las pantallas de ruta la leen y la apagan; esa pantalla no forma parte
 * de este programa, asi que la bandera queda apagada.
 */
public class Iteminfo {
	public static Boolean active1 = false;
}
