package beltavel.apps.tips;

public class RasterDocument {
	public enum RasSpeed { Full, Medium, Low }
	public enum RasPageEndMode { Default, None, FeedToCutter, FeedToTearbar, FullCut, FeedAndFullCut, PartialCut, FeedAndPartialCut, Eject, FeedAndEject }
	public enum RasTopMargin { Default, Small, Standard }

	public RasterDocument(RasSpeed speed, RasPageEndMode endOfPageBehaviour, RasPageEndMode endOfDocumentBehaviour, RasTopMargin topMargin, int pageLength, int leftMargin, int rightMargin) {
		throw new UnsupportedOperationException();
	}

	public byte[] BeginDocumentCommandData() {
		throw new UnsupportedOperationException();
	}

	public byte[] EndDocumentCommandData() {
		throw new UnsupportedOperationException();
	}
}
