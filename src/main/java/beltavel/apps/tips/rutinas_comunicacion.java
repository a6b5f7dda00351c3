package beltavel.apps.tips;

import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;

public class rutinas_comunicacion {
	public static String mensaje = "";
	public static String codigo = "";
	public static String descripcion = "";
	/** Articulos de la ultima busqueda por descripcion (codigo, descripcion, p1..p5, mr, existencia). */
	public static ArrayList<HashMap<String, String>> articulos = new ArrayList<HashMap<String, String>>();

	public static String regresa_valor(String nombre) {
		throw new UnsupportedOperationException();
	}

	public static boolean postgetPermParam(String host, String param, String phoneid, boolean onl) {
		throw new UnsupportedOperationException();
	}

	public static boolean postConsultaInvFis(String host, String tienda, String codigo, boolean onl, DBAdapter db, String phoneid) {
		throw new UnsupportedOperationException();
	}

	public static boolean postEditCliente(String host, String numero, String nombre, String direccion, String numext,
			String numint, String colonia, String ciudad, String estado, String codigopostal, String telefono,
			String rfc, String curp, String email, String contacto, String phoneid, boolean nuevo, DBAdapter db,
			SharedPreferences pref, SharedPreferences.Editor prefed, boolean onl) {
		throw new UnsupportedOperationException();
	}

	public static boolean postEnvioDocVtaRuta(String host, String tienda, String xml, String phoneid) {
		throw new UnsupportedOperationException();
	}

	public static boolean postGral(String host, String tipo, String xml, String phoneid, boolean onl) {
		throw new UnsupportedOperationException();
	}

	public static boolean postBuscaArticulos(String host, String consulta, String phoneid, boolean onl) {
		throw new UnsupportedOperationException();
	}
}
