/*
 * Test-side control of the substitute server: a test calls arranca in its body and detiene in its
 * @After method. Each start works on a fresh copy of the data files, so dato reads what that run's
 * requests wrote. pref gives the preferences the app reads, and pulsa clicks a button found by its
 * text.
 */
package beltavel.apps.tips;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;

/**
 * Servidor sustituto de stubs/server para las pruebas: copia sus datos a una carpeta temporal, lo
 * arranca como proceso hijo en un puerto libre y apunta la preferencia server a el.
 */
class ServidorPrueba {
	/**
	 * Null while no server runs, so detiene does nothing in tests that never called arranca.
	 */
	static Process proceso;
	static Path datos;

	static void arranca() throws Exception {
		datos = Files.createTempDirectory("tips");
		try (DirectoryStream<Path> archivos = Files.newDirectoryStream(Paths.get("stubs/server"), "*.txt")) {
			// Only the *.txt files are copied, so the server's writes land in the temporary folder
			// and stubs/server stays unchanged.
			for (Path a : archivos) Files.copy(a, datos.resolve(a.getFileName()));
		}
		// Binding port 0 lets the system pick a free port, which is released for the child to
		// bind.
		int puerto = puertoLibre();
		proceso = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/server/ServidorTips.java", "" + puerto, datos.toString())
				.redirectErrorStream(true).redirectOutput(datos.resolve("salida.log").toFile()).start();
		apunta(puerto);
		// Polls with a connection every 100 ms until the server answers; after about 300 failed
		// tries (roughly 30 s) the last connection error is thrown.
		for (int i = 0; ; i++) {
			try {
				new Socket(InetAddress.getLoopbackAddress(), puerto).close();
				return;
			} catch (IOException e) {
				if (i > 300) throw e;
				Thread.sleep(100);
			}
		}
	}

	static int puertoLibre() throws IOException {
		try (ServerSocket s = new ServerSocket(0)) {
			return s.getLocalPort();
		}
	}

	static void apunta(int puerto) {
		// The address is the loopback host plus the chosen port, together with a fixed phone id
		// and saleroutep26b set to true.
		pref().edit().putString("server", InetAddress.getLoopbackAddress().getHostAddress() + ":" + puerto)
				.putString("phoneid", "RUTA01").putBoolean("saleroutep26b", true).commit();
	}

	static void detiene() throws InterruptedException {
		if (proceso != null) {
			proceso.destroy();
			// Waits for the process to exit so it no longer holds the port or the files when the
			// next test starts its own.
			proceso.waitFor();
			proceso = null;
		}
	}

	static SharedPreferences pref() {
		// The package's default preferences file, opened with mode 0, which is MODE_PRIVATE.
		return RuntimeEnvironment.getApplication().getSharedPreferences("beltavel.apps.tips_preferences", 0);
	}

	/** Un archivo de datos del servidor, como texto. */
	static String dato(String archivo) throws IOException {
		// Requires an earlier arranca, since datos is set only there.
		return new String(Files.readAllBytes(datos.resolve(archivo + ".txt")), "UTF-8");
	}

	/** Pulsa el boton visible de la pantalla que lleva ese texto. */
	static void pulsa(View raiz, int texto) {
		ArrayList<View> vistas = new ArrayList<View>();
		// Non-button views with the same text may also be collected, so only the first Button
		// among them is clicked.
		raiz.findViewsWithText(vistas, raiz.getResources().getString(texto), View.FIND_VIEWS_WITH_TEXT);
		for (View v : vistas) {
			if (v instanceof Button) {
				v.performClick();
				return;
			}
		}
		throw new AssertionError("NO HAY BOTON " + raiz.getResources().getString(texto));
	}
}
