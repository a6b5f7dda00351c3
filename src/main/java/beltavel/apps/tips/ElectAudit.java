/*
 * Auditoria electronica: muestra los textos guardados en auditrs (los cortes Z) de un rango de
 * fechas, por omision el dia de hoy, y los reimprime tal como se muestran.
 */
package beltavel.apps.tips;

import android.app.Activity;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Date;

public class ElectAudit extends Activity {
	EditText editText1, editText2;
	TextView textView1;
	DBAdapter db = new DBAdapter(this);
	SharedPreferences pref;
	private Print mprint = new Print();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.electaudit);
		editText1 = (EditText) findViewById(R.id.editText1);
		editText2 = (EditText) findViewById(R.id.editText2);
		textView1 = (TextView) findViewById(R.id.textView1);
		// Las dos fechas empiezan en hoy, con la forma "yyyy-MM-dd" de las fechas guardadas.
		String hoy = DateFormat.format("yyyy-MM-dd", new Date()).toString();
		editText1.setText(hoy);
		editText2.setText(hoy);
		onClickBuscar(null);
	}

	/**
	 * Junta los textos del rango, del inicio del primer dia al final del ultimo.
	 */
	public void onClickBuscar(View v) {
		String texto = "";
		db.open();
		Cursor c = db.getaudittxrdate(1, editText1.getText().toString() + " 00:00:00",
				editText2.getText().toString() + " 23:59:59");
		if (c.moveToFirst()) {
			do {
				texto += c.getString(c.getColumnIndex("content"));
			} while (c.moveToNext());
		} else {
			Toast.makeText(ElectAudit.this, R.string.norecordsf, Toast.LENGTH_LONG).show();
		}
		db.close();
		textView1.setText(texto);
	}

	/**
	 * Reimprime lo que se muestra.
	 */
	public void onClickPrint(View v) {
		pref = getSharedPreferences("beltavel.apps.tips_preferences", MODE_PRIVATE);
		Print.canvasp = textView1.getText().toString();
		Print.forcep = true;
		mprint.cutpaper(this, pref, true);
	}

	public void onClickRet(View v) {
		finish();
	}
}
