package beltavel.apps.tips;

import android.graphics.Bitmap;

public class StarBitmap {
	public StarBitmap(Bitmap picture, boolean supportDithering, int maxWidth) {
		throw new UnsupportedOperationException();
	}

	public byte[] getImageRasterDataForPrinting(boolean compressionEnable) {
		throw new UnsupportedOperationException();
	}
}
