package beltavel.apps.tips;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.ByteArrayOutputStream;

/**
 * Imagen para el modo raster de Star: cada renglon de pixeles es una linea "b n1 n2" seguida de
 * n1 + 256 * n2 bytes, un bit por punto (1 negro), el punto de la izquierda en el bit alto. Un
 * pixel es negro si es mas oscuro que gris medio; los transparentes son blancos. La imagen se
 * recorta a maxWidth puntos. Sin tramado ni compresion (Print los pide en false y true; las lineas
 * sin comprimir las toma cualquier impresora Star).
 */
public class StarBitmap {
	private final int ancho;
	private final int alto;
	private final int[] pixeles;

	public StarBitmap(Bitmap picture, boolean supportDithering, int maxWidth) {
		ancho = Math.min(picture.getWidth(), maxWidth);
		alto = picture.getHeight();
		pixeles = new int[ancho * alto];
		picture.getPixels(pixeles, 0, ancho, 0, 0, ancho, alto);
	}

	public byte[] getImageRasterDataForPrinting(boolean compressionEnable) {
		int bytesporlinea = (ancho + 7) / 8;
		ByteArrayOutputStream datos = new ByteArrayOutputStream();
		for (int y = 0; y < alto; y++) {
			datos.write('b');
			datos.write(bytesporlinea % 256);
			datos.write(bytesporlinea / 256);
			for (int x = 0; x < bytesporlinea * 8; x += 8) {
				int octeto = 0;
				for (int k = 0; k < 8 && x + k < ancho; k++) {
					int p = pixeles[y * ancho + x + k];
					int gris = (Color.red(p) * 299 + Color.green(p) * 587 + Color.blue(p) * 114) / 1000;
					if (Color.alpha(p) >= 128 && gris < 128) {
						octeto |= 0x80 >> k;
					}
				}
				datos.write(octeto);
			}
		}
		return datos.toByteArray();
	}
}
