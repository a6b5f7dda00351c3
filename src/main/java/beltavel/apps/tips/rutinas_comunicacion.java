package beltavel.apps.tips;

import android.content.SharedPreferences;
import android.database.Cursor;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Llamadas al servidor de la empresa. Cada una envia campos de formulario por POST a
 * host + "/" + operacion y lee la respuesta XML
 * <respuesta><estado>1</estado><mensaje>..</mensaje>...</respuesta>; estado 1 es exito. Son
 * sincronas porque las pantallas usan el resultado enseguida: la conexion corre en un hilo aparte
 * (un dispositivo no permite red en el hilo principal) y la llamada espera su fin.
 */
public class rutinas_comunicacion {
	public static String mensaje = "";
	public static String codigo = "";
	public static String descripcion = "";
	/** Articulos de la ultima busqueda por descripcion (codigo, descripcion, p1..p5, mr, existencia). */
	public static ArrayList<HashMap<String, String>> articulos = new ArrayList<HashMap<String, String>>();
	/** Valores de la ultima respuesta (o de la ultima consulta local), por nombre de elemento. */
	private static HashMap<String, String> valores = new HashMap<String, String>();
	private static final String FUERADELINEA = "MODO FUERA DE LINEA: NO SE ENVIO NADA AL SERVIDOR";

	public static String regresa_valor(String nombre) {
		String valor = valores.get(nombre);
		return valor == null ? "" : valor;
	}

	public static boolean postgetPermParam(String host, String param, String phoneid, boolean onl) {
		if (!onl) return fueradelinea();
		return envia(host, "getPermParam", "param", param, "phoneid", phoneid);
	}

	/**
	 * En linea pide el articulo al servidor (por codigo o codigo alterno) y lo guarda en mnlustips
	 * conservando su invruta; el codigo alterno queda en codaltips. Fuera de linea lo busca en
	 * mnlustips y luego en codaltips. Deja descripcion y los valores codigo y mult.
	 */
	public static boolean postConsultaInvFis(String host, String tienda, String codigo, boolean onl, DBAdapter db, String phoneid) {
		if (onl) {
			if (!envia(host, "ConsultaInvFis", "tienda", tienda, "codigo", codigo, "phoneid", phoneid)) return false;
			db.open();
			Cursor c = db.getItemmnluscod1(rutinas_comunicacion.codigo);
			double invruta = c.getCount() > 0 ? c.getDouble(21) : 0.0;
			Double[] p = new Double[6];
			for (int i = 0; i < 5; i++) p[i] = numero(regresa_valor("p" + (i + 1)));
			p[5] = numero(regresa_valor("mr"));
			if (c.getCount() > 0) {
				db.updateItemmnlus1(rutinas_comunicacion.codigo, descripcion, p[0], p[1], p[2], p[3], p[4], null, null, null, null, null,
						p[5], null, null, null, null, null, null, numero(regresa_valor("existencia")), regresa_valor("unidad"), invruta);
			} else {
				db.insertItemmnlus(rutinas_comunicacion.codigo, descripcion, p[0], p[1], p[2], p[3], p[4], null, null, null, null, null,
						p[5], null, null, null, null, null, null, numero(regresa_valor("existencia")), regresa_valor("unidad"), invruta);
			}
			c.close();
			if (!codigo.equals(rutinas_comunicacion.codigo) && db.getItemcodalt(codigo).getCount() == 0) {
				db.insertItemcodalts(codigo, rutinas_comunicacion.codigo, numero(regresa_valor("mult")), null);
			}
			db.close();
			return true;
		}
		valores.clear();
		db.open();
		String mult = "1";
		Cursor c = db.getItemmnluscod1(codigo);
		if (c.getCount() == 0) {
			Cursor a = db.getItemcodalt(codigo);
			if (a.getCount() > 0) {
				mult = "" + a.getDouble(a.getColumnIndex("mult"));
				c = db.getItemmnluscod1(a.getString(a.getColumnIndex("codigo")));
			}
		}
		boolean hay = c.getCount() > 0;
		if (hay) {
			valores.put("codigo", c.getString(0));
			valores.put("descripcion", c.getString(1));
			valores.put("unidad", c.getString(20));
			valores.put("mult", mult);
			mensaje = "ARTICULO " + c.getString(0) + " ENCONTRADO (LOCAL)";
		} else {
			mensaje = "ARTICULO NO ENCONTRADO: " + codigo;
		}
		db.close();
		rutinas_comunicacion.codigo = regresa_valor("codigo");
		descripcion = regresa_valor("descripcion");
		return hay;
	}

	/** Envia un cliente; si es nuevo el servidor le da su numero, que queda en codigo. */
	public static boolean postEditCliente(String host, String numero, String nombre, String direccion, String numext,
			String numint, String colonia, String ciudad, String estado, String codigopostal, String telefono,
			String rfc, String curp, String email, String contacto, String phoneid, boolean nuevo, DBAdapter db,
			SharedPreferences pref, SharedPreferences.Editor prefed, boolean onl) {
		if (!onl) return fueradelinea();
		return envia(host, "EditCliente", "numero", numero, "nombre", nombre, "direccion", direccion, "numext", numext,
				"numint", numint, "colonia", colonia, "ciudad", ciudad, "estado", estado, "codigopostal", codigopostal,
				"telefono", telefono, "rfc", rfc, "curp", curp, "email", email, "contacto", contacto,
				"nuevo", nuevo ? "1" : "0", "phoneid", phoneid);
	}

	/** Envia un pedido VtaRuta; el servidor contesta su numero en numdoc. */
	public static boolean postEnvioDocVtaRuta(String host, String tienda, String xml, String phoneid) {
		return envia(host, "EnvioDocVtaRuta", "tienda", tienda, "xml", xml, "phoneid", phoneid);
	}

	/** Envia un documento CargaRuta, DescargaRuta, VentasRuta o CorteRuta. */
	public static boolean postGral(String host, String tipo, String xml, String phoneid, boolean onl) {
		if (!onl) return fueradelinea();
		return envia(host, "Gral", "tipo", tipo, "xml", xml, "phoneid", phoneid);
	}

	/** Busca articulos por descripcion; los encontrados quedan en articulos. */
	public static boolean postBuscaArticulos(String host, String consulta, String phoneid, boolean onl) {
		articulos.clear();
		if (!onl) return fueradelinea();
		return envia(host, "BuscaArticulos", "consulta", consulta, "phoneid", phoneid);
	}

	private static boolean fueradelinea() {
		valores.clear();
		codigo = "";
		descripcion = "";
		mensaje = FUERADELINEA;
		return false;
	}

	/**
	 * POST de los pares nombre, valor a host/operacion; guarda la respuesta en valores (y los
	 * elementos articulo en articulos) y pone mensaje, codigo y descripcion.
	 */
	private static boolean envia(final String host, final String operacion, final String... campos) {
		valores.clear();
		FutureTask<Element> tarea = new FutureTask<Element>(new Callable<Element>() {
			public Element call() throws Exception {
				String cuerpo = "";
				for (int i = 0; i < campos.length; i += 2) {
					cuerpo += (i > 0 ? "&" : "") + campos[i] + "=" + URLEncoder.encode(campos[i + 1] == null ? "" : campos[i + 1], "UTF-8");
				}
				HttpURLConnection con = (HttpURLConnection) new URL(host + "/" + operacion).openConnection();
				try {
					con.setConnectTimeout(10000);
					con.setReadTimeout(30000);
					con.setDoOutput(true);
					con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
					OutputStream salida = con.getOutputStream();
					salida.write(cuerpo.getBytes("UTF-8"));
					salida.close();
					InputStream entrada = con.getInputStream();
					Element respuesta = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(entrada).getDocumentElement();
					entrada.close();
					return respuesta;
				} finally {
					con.disconnect();
				}
			}
		});
		new Thread(tarea).start();
		boolean exito;
		try {
			NodeList hijos = tarea.get().getChildNodes();
			for (int i = 0; i < hijos.getLength(); i++) {
				Node hijo = hijos.item(i);
				if (hijo.getNodeName().equals("articulo")) {
					HashMap<String, String> articulo = new HashMap<String, String>();
					NodeList datos = hijo.getChildNodes();
					for (int j = 0; j < datos.getLength(); j++) {
						if (datos.item(j) instanceof Element) articulo.put(datos.item(j).getNodeName(), datos.item(j).getTextContent());
					}
					articulos.add(articulo);
				} else if (hijo instanceof Element) {
					valores.put(hijo.getNodeName(), hijo.getTextContent());
				}
			}
			mensaje = regresa_valor("mensaje");
			exito = regresa_valor("estado").equals("1");
		} catch (Exception e) {
			// La tarea entrega su error envuelto en ExecutionException: se muestra la causa.
			mensaje = "ERROR DE COMUNICACION CON EL SERVIDOR: " + (e.getCause() != null ? e.getCause() : e);
			exito = false;
		}
		codigo = regresa_valor("codigo");
		descripcion = regresa_valor("descripcion");
		return exito;
	}

	private static Double numero(String texto) {
		try {
			return Double.valueOf(texto);
		} catch (NumberFormatException e) {
			return 0.0;
		}
	}
}
