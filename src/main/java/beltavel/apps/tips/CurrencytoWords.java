package beltavel.apps.tips;

public class CurrencytoWords {
	public String currtowords(double amount) {
		throw new UnsupportedOperationException();
	}
}
