package beltavel.apps.tips;

/**
 * Comandos del modo raster de las impresoras Star: la entrada al modo con sus ajustes (velocidad,
 * margenes, largo de pagina y lo que hace al final de pagina y de documento) y la salida del modo.
 * Los numeros van en texto ASCII terminado en NUL.
 */
public class RasterDocument {
	public enum RasSpeed { Full, Medium, Low }
	public enum RasPageEndMode { Default, None, FeedToCutter, FeedToTearbar, FullCut, FeedAndFullCut, PartialCut, FeedAndPartialCut, Eject, FeedAndEject }
	public enum RasTopMargin { Default, Small, Standard }

	/** Valor de n de ESC * r F / ESC * r E para cada RasPageEndMode, en el orden del enum. */
	private static final int[] FINPAGINA = { 0, 1, 2, 3, 8, 9, 12, 13, 36, 37 };

	private final RasSpeed velocidad;
	private final RasPageEndMode finpagina;
	private final RasPageEndMode findocumento;
	private final RasTopMargin margensup;
	private final int largo;
	private final int margenizq;
	private final int margender;

	public RasterDocument(RasSpeed speed, RasPageEndMode endOfPageBehaviour, RasPageEndMode endOfDocumentBehaviour, RasTopMargin topMargin, int pageLength, int leftMargin, int rightMargin) {
		velocidad = speed;
		finpagina = endOfPageBehaviour;
		findocumento = endOfDocumentBehaviour;
		margensup = topMargin;
		largo = pageLength;
		margenizq = leftMargin;
		margender = rightMargin;
	}

	/**
	 * ESC * r A entra al modo raster; luego calidad (Q: 0 rapida, 1 media, 2 baja velocidad),
	 * margen superior (T), largo de pagina (P, 0 continuo), margenes izquierdo y derecho (m l, m r),
	 * fin de pagina (F) y fin de documento (E).
	 */
	public byte[] BeginDocumentCommandData() {
		String datos = "\u001b*rA"
				+ "\u001b*rQ" + velocidad.ordinal() + "\0"
				+ "\u001b*rT" + margensup.ordinal() + "\0"
				+ "\u001b*rP" + largo + "\0"
				+ "\u001b*rml" + margenizq + "\0"
				+ "\u001b*rmr" + margender + "\0"
				+ "\u001b*rF" + FINPAGINA[finpagina.ordinal()] + "\0"
				+ "\u001b*rE" + FINPAGINA[findocumento.ordinal()] + "\0";
		return datos.getBytes();
	}

	/**
	 * ESC * r B sale del modo raster; la impresora hace lo fijado para el fin de documento (p. ej.
	 * avanzar y cortar).
	 */
	public byte[] EndDocumentCommandData() {
		return "\u001b*rB".getBytes();
	}
}
