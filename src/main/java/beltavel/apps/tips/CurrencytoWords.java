package beltavel.apps.tips;

import java.util.Locale;

/**
 * Importe con letra como lo imprimen las notas en Mexico, por ejemplo 125.50 ->
 * "CIENTO VEINTICINCO PESOS 50/100 M.N.". Sin acentos, como el resto de los textos impresos.
 */
public class CurrencytoWords {
	// Hasta veintinueve cada numero tiene nombre propio; "UN" porque siempre le sigue PESOS, MIL o MILLON.
	private static final String[] UNIDADES = {"", "UN", "DOS", "TRES", "CUATRO", "CINCO", "SEIS", "SIETE",
			"OCHO", "NUEVE", "DIEZ", "ONCE", "DOCE", "TRECE", "CATORCE", "QUINCE", "DIECISEIS", "DIECISIETE",
			"DIECIOCHO", "DIECINUEVE", "VEINTE", "VEINTIUN", "VEINTIDOS", "VEINTITRES", "VEINTICUATRO",
			"VEINTICINCO", "VEINTISEIS", "VEINTISIETE", "VEINTIOCHO", "VEINTINUEVE"};
	private static final String[] DECENAS = {"", "", "", "TREINTA", "CUARENTA", "CINCUENTA", "SESENTA",
			"SETENTA", "OCHENTA", "NOVENTA"};
	private static final String[] CENTENAS = {"", "CIENTO", "DOSCIENTOS", "TRESCIENTOS", "CUATROCIENTOS",
			"QUINIENTOS", "SEISCIENTOS", "SETECIENTOS", "OCHOCIENTOS", "NOVECIENTOS"};

	public String currtowords(double amount) {
		// Se redondea a centavos: los centavos van en numero, los pesos con letra.
		long centavos = Math.round(amount * 100);
		long pesos = centavos / 100;
		String texto = pesos == 0 ? "CERO" : letras(pesos);
		if (pesos == 1) {
			texto += " PESO";
		} else if (pesos >= 1000000 && pesos % 1000000 == 0) {
			texto += " DE PESOS";
		} else {
			texto += " PESOS";
		}
		return texto + String.format(Locale.US, " %02d/100 M.N.", centavos % 100);
	}

	private String letras(long n) {
		if (n >= 1000000) {
			return (n < 2000000 ? "UN MILLON" : letras(n / 1000000) + " MILLONES") + resto(n % 1000000);
		}
		if (n >= 1000) {
			return (n < 2000 ? "MIL" : letras(n / 1000) + " MIL") + resto(n % 1000);
		}
		if (n == 100) {
			return "CIEN";
		}
		if (n > 100) {
			return CENTENAS[(int) (n / 100)] + resto(n % 100);
		}
		if (n >= 30) {
			return DECENAS[(int) (n / 10)] + (n % 10 == 0 ? "" : " Y " + UNIDADES[(int) (n % 10)]);
		}
		return UNIDADES[(int) n];
	}

	private String resto(long n) {
		return n == 0 ? "" : " " + letras(n);
	}
}
