package beltavel.apps.tips;

/**
 * Bandera de la pantalla Posruta: las pantallas de ruta la leen y la apagan; esa pantalla no forma parte
 * de este programa, asi que la bandera queda apagada.
 */
public class Posruta {
	public static Boolean active11 = false;
}
