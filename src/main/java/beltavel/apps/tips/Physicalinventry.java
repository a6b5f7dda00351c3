package beltavel.apps.tips;

/**
 * Bandera de la pantalla Physicalinventry: las pantallas de ruta la leen y la apagan; esa pantalla no forma parte
 * de este programa, asi que la bandera queda apagada.
 */
public class Physicalinventry {
	public static Boolean active2 = false;
}
