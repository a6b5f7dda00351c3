/*
 * Servidor sustituto del servidor de la empresa (puerto 6002) al que TIPS envia sus llamadas por
 * rutinas_comunicacion; el real no se tiene aqui. Recibe campos de formulario por POST en
 * /<operacion> y contesta <respuesta><estado>1|0</estado>...<mensaje>..</mensaje></respuesta>.
 * Sus datos son archivos de texto separados por tabuladores en la carpeta de datos (las lineas
 * con # son encabezado): productos, codalt, existencias (por tienda), clientes, permisos y folios;
 * los cambios (existencias, clientes nuevos, folio) se escriben de vuelta en ellos.
 * Uso, desde la raiz del proyecto: java stubs/server/ServidorTips.java [puerto] [carpeta de datos]
 * (por omision 6002 y stubs/server). Solo escucha en 127.0.0.1.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.StringReader;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import static java.nio.charset.StandardCharsets.UTF_8;

public class ServidorTips {
	static Path datos;
	/** Campos de un cliente, en el orden de las columnas de clientes.txt. */
	static final String[] CAMPOS = {"numero", "nombre", "direccion", "numext", "numint", "colonia", "ciudad",
			"estado", "codigopostal", "telefono", "rfc", "curp", "email", "contacto"};

	/** Una solicitud que el servidor rechaza; su texto es el mensaje de la respuesta. */
	static class Rechazo extends Exception {
		Rechazo(String mensaje) { super(mensaje); }
	}

	/** Un archivo de datos, leido en cada solicitud y guardado cuando cambia. */
	static class Tabla {
		Path archivo;
		List<String> encabezado = new ArrayList<>();
		List<String[]> renglones = new ArrayList<>();

		Tabla(String nombre) throws IOException {
			archivo = datos.resolve(nombre + ".txt");
			for (String l : Files.readAllLines(archivo, UTF_8)) {
				if (l.startsWith("#")) encabezado.add(l);
				else if (!l.isBlank()) renglones.add(l.split("\t", -1));
			}
		}

		String[] busca(String... valores) {
			for (String[] r : renglones) {
				boolean igual = true;
				for (int i = 0; i < valores.length; i++) igual &= r[i].equals(valores[i]);
				if (igual) return r;
			}
			return null;
		}

		void guarda() throws IOException {
			List<String> l = new ArrayList<>(encabezado);
			for (String[] r : renglones) l.add(String.join("\t", r));
			Files.write(archivo, l, UTF_8);
		}
	}

	public static void main(String[] args) throws IOException {
		int puerto = args.length > 0 ? Integer.parseInt(args[0]) : 6002;
		datos = Paths.get(args.length > 1 ? args[1] : "stubs/server");
		HttpServer servidor = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), puerto), 0);
		servidor.createContext("/", ServidorTips::atiende);
		servidor.start();
		System.out.println("SERVIDOR TIPS EN EL PUERTO " + puerto + ", DATOS EN " + datos.toAbsolutePath());
	}

	static void atiende(HttpExchange ex) throws IOException {
		Map<String, String> campos = new HashMap<>();
		for (String par : new String(ex.getRequestBody().readAllBytes(), UTF_8).split("&")) {
			int i = par.indexOf('=');
			if (i > 0) campos.put(URLDecoder.decode(par.substring(0, i), UTF_8), URLDecoder.decode(par.substring(i + 1), UTF_8));
		}
		String operacion = ex.getRequestURI().getPath().substring(1);
		StringBuilder r = new StringBuilder();
		String mensaje;
		try {
			mensaje = opera(operacion, campos, r);
			r.insert(0, "<estado>1</estado>");
		} catch (Exception e) {
			mensaje = e instanceof Rechazo ? e.getMessage() : "SOLICITUD MAL FORMADA: " + e;
			r.setLength(0);
			r.append("<estado>0</estado>");
		}
		System.out.println(operacion + " -> " + mensaje);
		byte[] b = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><respuesta>" + r + "<mensaje>" + esc(mensaje)
				+ "</mensaje></respuesta>").getBytes(UTF_8);
		ex.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
		ex.sendResponseHeaders(200, b.length);
		ex.getResponseBody().write(b);
		ex.close();
	}

	static String opera(String operacion, Map<String, String> c, StringBuilder r) throws Exception {
		switch (operacion) {
		case "getPermParam":
			if (new Tabla("permisos").busca(c.get("phoneid"), c.get("param")) == null)
				throw new Rechazo("PERMISO " + c.get("param") + " NEGADO AL TELEFONO " + c.get("phoneid"));
			return "PERMISO CONCEDIDO";
		case "ConsultaInvFis": {
			Tabla productos = new Tabla("productos");
			String[] p = productos.busca(c.get("codigo"));
			String mult = "1";
			String[] alterno = p == null ? new Tabla("codalt").busca(c.get("codigo")) : null;
			if (alterno != null) {
				p = productos.busca(alterno[1]);
				mult = alterno[2];
			}
			if (p == null) throw new Rechazo("ARTICULO NO ENCONTRADO: " + c.get("codigo"));
			articulo(r, p, c.get("tienda"));
			r.append("<mult>").append(mult).append("</mult>");
			return "ARTICULO " + p[0] + " ENCONTRADO";
		}
		case "BuscaArticulos": {
			int n = 0;
			for (String[] p : new Tabla("productos").renglones) {
				if (p[1].toUpperCase().contains(c.get("consulta").toUpperCase())) {
					r.append("<articulo>");
					articulo(r, p, null);
					r.append("</articulo>");
					n++;
				}
			}
			if (n == 0) throw new Rechazo("NO HAY ARTICULOS CON: " + c.get("consulta"));
			return n + " ARTICULOS ENCONTRADOS";
		}
		case "EditCliente": {
			Tabla clientes = new Tabla("clientes");
			String[] cliente = new String[CAMPOS.length];
			for (int i = 0; i < CAMPOS.length; i++) cliente[i] = c.getOrDefault(CAMPOS[i], "").replaceAll("[\t\r\n]", " ");
			if ("1".equals(c.get("nuevo"))) {
				int n = 0;
				for (String[] x : clientes.renglones) n = Math.max(n, Integer.parseInt(x[0]));
				cliente[0] = "" + (n + 1);
				clientes.renglones.add(cliente);
			} else {
				String[] x = clientes.busca(cliente[0]);
				if (x == null) throw new Rechazo("CLIENTE NO EXISTE: " + cliente[0]);
				clientes.renglones.set(clientes.renglones.indexOf(x), cliente);
			}
			clientes.guarda();
			r.append("<codigo>").append(cliente[0]).append("</codigo>");
			return "CLIENTE " + cliente[0] + " REGISTRADO";
		}
		case "EnvioDocVtaRuta":
			return documento("VtaRuta", c, r);
		case "Gral":
			return documento(c.get("tipo"), c, r);
		default:
			throw new Rechazo("OPERACION DESCONOCIDA: " + operacion);
		}
	}

	/** codigo, descripcion, unidad, p1..p5, mr y la existencia en la tienda (en todas si es null). */
	static void articulo(StringBuilder r, String[] p, String tienda) throws IOException {
		String[] nombres = {"codigo", "descripcion", "unidad", "p1", "p2", "p3", "p4", "p5", "mr"};
		for (int i = 0; i < nombres.length; i++) r.append('<').append(nombres[i]).append('>').append(esc(p[i])).append("</").append(nombres[i]).append('>');
		double existencia = 0;
		for (String[] e : new Tabla("existencias").renglones)
			if (e[1].equals(p[0]) && (tienda == null || e[0].equals(tienda))) existencia += Double.parseDouble(e[2]);
		r.append("<existencia>").append(numero(existencia)).append("</existencia>");
	}

	/**
	 * Revisa un documento (XML bien formado, raiz del tipo, Registros con codigos conocidos) y, si
	 * todo esta bien, mueve las existencias y le da el siguiente folio.
	 */
	static String documento(String tipo, Map<String, String> c, StringBuilder r) throws Exception {
		System.out.println("DOCUMENTO " + tipo + " DEL TELEFONO " + c.get("phoneid") + ":\n" + c.get("xml"));
		if (!List.of("CargaRuta", "DescargaRuta", "VentasRuta", "CorteRuta", "VtaRuta").contains(tipo))
			throw new Rechazo("TIPO DE DOCUMENTO DESCONOCIDO: " + tipo);
		Element doc;
		try {
			doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new InputSource(new StringReader(c.get("xml")))).getDocumentElement();
		} catch (Exception e) {
			throw new Rechazo("DOCUMENTO MAL FORMADO: " + e.getMessage());
		}
		if (!doc.getTagName().equals(tipo)) throw new Rechazo("SE ESPERABA UN DOCUMENTO " + tipo + ", LLEGO " + doc.getTagName());
		NodeList registros = doc.getElementsByTagName("Registro");
		if (tipo.equals("CorteRuta")) {
			Double.parseDouble(doc.getAttribute("total"));
			Double.parseDouble(doc.getAttribute("cancel"));
		} else if (registros.getLength() == 0) {
			throw new Rechazo("DOCUMENTO " + tipo + " SIN REGISTROS");
		}
		if (tipo.equals("VtaRuta") && new Tabla("clientes").busca(doc.getAttribute("numcte")) == null)
			throw new Rechazo("CLIENTE DESCONOCIDO: " + doc.getAttribute("numcte"));
		Tabla productos = new Tabla("productos");
		Map<String, Double> unidades = new LinkedHashMap<>();
		for (int i = 0; i < registros.getLength(); i++) {
			Element reg = (Element) registros.item(i);
			String codigo = texto(reg, "codigo");
			if (productos.busca(codigo) == null) throw new Rechazo("CODIGO DESCONOCIDO EN " + tipo + ": " + codigo);
			unidades.merge(codigo, Double.parseDouble(texto(reg, "cantidad")) * Double.parseDouble(texto(reg, "mult")), Double::sum);
		}
		// Carga y descarga pasan las unidades de tiendao a tiendad; la venta las saca de la tienda de ruta.
		if (!tipo.equals("VtaRuta")) {
			Tabla existencias = new Tabla("existencias");
			String origen = tipo.equals("VentasRuta") ? doc.getAttribute("tienda") : doc.getAttribute("tiendao");
			for (Map.Entry<String, Double> u : unidades.entrySet()) {
				suma(existencias, origen, u.getKey(), -u.getValue());
				if (doc.hasAttribute("tiendad")) suma(existencias, doc.getAttribute("tiendad"), u.getKey(), u.getValue());
			}
			existencias.guarda();
		}
		Tabla folios = new Tabla("folios");
		String folio = "" + (Integer.parseInt(folios.renglones.get(0)[0]) + 1);
		folios.renglones.set(0, new String[] {folio});
		folios.guarda();
		r.append("<folio>").append(folio).append("</folio><numdoc>").append(folio).append("</numdoc>");
		return "DOCUMENTO " + tipo + " RECIBIDO CON FOLIO " + folio;
	}

	static void suma(Tabla existencias, String tienda, String codigo, double cantidad) {
		String[] e = existencias.busca(tienda, codigo);
		if (e == null) existencias.renglones.add(e = new String[] {tienda, codigo, "0"});
		e[2] = numero(Double.parseDouble(e[2]) + cantidad);
	}

	static String texto(Element e, String nombre) throws Rechazo {
		NodeList l = e.getElementsByTagName(nombre);
		if (l.getLength() == 0) throw new Rechazo("REGISTRO SIN " + nombre);
		return l.item(0).getTextContent().trim();
	}

	static String numero(double d) {
		return BigDecimal.valueOf(d).stripTrailingZeros().toPlainString();
	}

	static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
