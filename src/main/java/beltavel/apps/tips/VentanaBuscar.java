package beltavel.apps.tips;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * Busqueda de articulos por descripcion. En linea pregunta al servidor; fuera de linea lee
 * mnlustips. El articulo elegido regresa su codigo (RESULT_OK, extra codigo); sin resultados
 * regresa 1 con el extra mensaje.
 */
public class VentanaBuscar extends Activity {
	/** Seleccion con toque corto (si no, toque largo). */
	public static boolean shorttap = true;
	public static boolean f11showprice = true;
	public static boolean f11showinv = true;
	public static boolean f11showmr = false;

	ArrayList<HashMap<String, String>> articulos = new ArrayList<HashMap<String, String>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ventanabuscar);

		Bundle extras = getIntent().getExtras();
		String consulta = extras.getString("consulta");
		// Lista de precios base 0, como la lee preciodf1b en los reportes: 0 es p1.
		// noprecio fija otra lista; -1 deja la de preciodt.
		int lista = checkint(extras.getString("noprecio"));
		if (lista < 0) lista = checkint(extras.getString("preciodt"));
		String precio = "p" + (lista + 1);

		String mensaje = getString(R.string.nomatch);
		boolean onl = extras.getBoolean("onl");
		if (onl) {
			String phoneid = getSharedPreferences("beltavel.apps.tips_preferences", MODE_PRIVATE).getString("phoneid", "");
			if (rutinas_comunicacion.postBuscaArticulos(extras.getString("host"), consulta, phoneid, onl)) {
				articulos = rutinas_comunicacion.articulos;
			} else {
				mensaje = rutinas_comunicacion.mensaje;
			}
		} else {
			DBAdapter db = new DBAdapter(this);
			db.open();
			Cursor c = db.getItemmnlusmat1(consulta);
			if (c.moveToFirst()) {
				do {
					HashMap<String, String> a = new HashMap<String, String>();
					a.put("codigo", c.getString(c.getColumnIndex("codigo")));
					a.put("descripcion", c.getString(c.getColumnIndex("descripcion")));
					for (int i = 1; i <= 5; i++) {
						a.put("p" + i, c.getString(c.getColumnIndex("p" + i)));
					}
					a.put("mr", c.getString(c.getColumnIndex("mr")));
					a.put("existencia", c.getString(c.getColumnIndex("invruta")));
					articulos.add(a);
				} while (c.moveToNext());
			}
			c.close();
			db.close();
		}

		if (articulos.isEmpty()) {
			Intent r = new Intent();
			r.putExtra("mensaje", mensaje);
			setResult(1, r);
			finish();
			return;
		}

		// Renglones: descripcion y codigo, y precio, existencia y mr cuando se piden
		NumberFormat nf = NumberFormat.getCurrencyInstance(Locale.US);
		ArrayList<HashMap<String, String>> renglones = new ArrayList<HashMap<String, String>>();
		for (HashMap<String, String> a : articulos) {
			HashMap<String, String> r = new HashMap<String, String>();
			r.put("descripcion", a.get("descripcion"));
			r.put("codigo", a.get("codigo"));
			if (f11showprice) r.put("precio", getString(R.string.precio) + " " + nf.format(getdvalue(a.get(precio))));
			if (f11showinv) r.put("existencia", getString(R.string.existencia) + " " + a.get("existencia"));
			if (f11showmr) r.put("mr", getString(R.string.mr) + " " + a.get("mr"));
			renglones.add(r);
		}
		ListView listView1 = (ListView) findViewById(R.id.listView1);
		listView1.setAdapter(new SimpleAdapter(this, renglones, R.layout.ventanabuscarrow,
				new String[] {"descripcion", "codigo", "precio", "existencia", "mr"},
				new int[] {R.id.textDesc, R.id.textCodigo, R.id.textPrecio, R.id.textExist, R.id.textMr}));

		if (shorttap) {
			listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					elige(position);
				}
			});
		} else {
			listView1.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
				public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
					elige(position);
					return true;
				}
			});
		}
	}

	void elige(int position) {
		Intent r = new Intent();
		r.putExtra("codigo", articulos.get(position).get("codigo"));
		setResult(RESULT_OK, r);
		finish();
	}

	int checkint(String val) {
		try {
			return Integer.parseInt(val);
		} catch (NumberFormatException nfe) {
			return 0;
		}
	}

	Double getdvalue(String val) {
		try {
			return Double.parseDouble(val);
		} catch (Exception e) {
			return 0.0;
		}
	}
}
