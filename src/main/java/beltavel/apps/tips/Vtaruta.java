package beltavel.apps.tips;

/**
 * Bandera de la pantalla Vtaruta: las pantallas de ruta la leen y la apagan; esa pantalla no forma parte
 * de este programa, asi que la bandera queda apagada.
 */
public class Vtaruta {
	public static Boolean active12 = false;
}
