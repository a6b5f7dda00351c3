/*
 * Wraps one SQLite database file, tips.db, for the rest of the app. The nested helper creates
 * twelve tables the first time the file is opened, and drops and recreates them all when the
 * version constant rises. A caller builds the adapter with a Context and calls open(), which
 * stores the writable database in the shared db field. It then uses the insert, delete, query and
 * update methods, and calls close() at the end. Every table has an insert method taking one
 * argument per column and a method that empties it; some also have row deletes, keyed lookups,
 * date-range queries through SQLite datetime(), or grouped totals. Queries hand back a Cursor that
 * the caller owns and must close.
 */
package beltavel.apps.tips;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DBAdapter {

/**
 * Column names for cltstips; the C suffix marks the client table. KEY_PROWID and KEY_ROWIDC both
 * hold "_id", the autoincrement key that the row-level get, update and delete methods for this
 * table filter on.
 */
public static final String KEY_PROWID = "_id";
public static final String KEY_NUMEROC = "numero";
public static final String KEY_NOMBREC = "nombre";
public static final String KEY_DIRECCIONC = "direccion";
public static final String KEY_CIUDADC = "ciudad";
public static final String KEY_ESTADOC = "estado";
public static final String KEY_CODIGOPOSTALC = "codigopostal";
public static final String KEY_RFCC = "rfc";
public static final String KEY_TELEFONOC = "telefono";
public static final String KEY_CONTACTO1C = "contacto1";
public static final String KEY_SALDOC = "saldo";
public static final String KEY_DICC = "dic";
public static final String KEY_EMAILC = "email";
public static final String KEY_CURPC = "curp";
public static final String KEY_EMBARCARAC = "embarcara";
public static final String KEY_DIRECCIONEC = "direccione";
public static final String KEY_CIUDADEC = "ciudade";
public static final String KEY_ESTADOEC = "estadoe";
public static final String KEY_CPEC = "cpe";
public static final String KEY_VIAEC = "viae";
public static final String KEY_PARAMSC = "params";
public static final String KEY_LIM_CREDC = "lim_cred";
public static final String KEY_CODALTC = "codaltc";
public static final String KEY_COLONIAC = "colonia";
public static final String KEY_NUM_EXTC = "num_ext";
public static final String KEY_NUM_INTC = "num_int";
public static final String KEY_COLONIAEMBC = "coloniaemb";
public static final String KEY_NUM_EXTEMBC = "num_extemb";
public static final String KEY_NUM_INTEMBC = "num_intemb";
public static final String KEY_ROWIDC = "_id";

/**
 * Column names for prvstips. Most share their string with the client constants above, so only the
 * table name passed to each call tells the two tables apart.
 */
public static final String KEY_NUMEROP = "numero";
public static final String KEY_NOMBREP = "nombre";
public static final String KEY_DIRECCIONP = "direccion";
public static final String KEY_CIUDADP = "ciudad";
public static final String KEY_ESTADOP = "estado";
public static final String KEY_CODIGOPOSTALP = "codigopostal";
public static final String KEY_RFCP = "rfc";
public static final String KEY_TELEFONOP = "telefono";
public static final String KEY_CONTACTO1P = "contacto1";
public static final String KEY_SALDOP = "saldo";
public static final String KEY_DICP = "dic";
public static final String KEY_EMAILP = "email";
public static final String KEY_CURPP = "curp";
public static final String KEY_CODALTP = "codaltp";
public static final String KEY_ROWIDP = "_id";

/**
 * Column names for rloadtips, written by insertItemrload and read back by getAllItemsrload.
 */
public static final String KEY_RLCODSOL = "rlcodsol";
public static final String KEY_RLCODE = "rlcode";
public static final String KEY_RLCANT = "rlcant";
public static final String KEY_RLMULT = "rlmult";
public static final String KEY_RLDESC = "rldesc";
public static final String KEY_ROWIDRL = "_id";

/**
 * Columns of codaltips. KEY_UNIDAD and KEY_UNI both name unidad, and KEY_UNIDAD is also used for
 * the unidad column of mnlustips.
 */
public static final String KEY_UNIDAD = "unidad";
public static final String KEY_UNI = "unidad";
public static final String KEY_CODALT = "codalt";
public static final String KEY_CODSOL = "codsol";
public static final String KEY_MULT = "mult";

/**
 * Columns of mnlustips. codigo is its primary key, p1 to p5 are the columns upditemmnluspricex
 * selects by number, and invruta is the column that setinvtozero, updateinvruta and
 * getAllItemsmnlusInvnotZ work on. KEY_CODIGOP and KEY_CODIGO both hold codigo.
 */
public static final String KEY_CODIGOP = "codigo";
public static final String KEY_DESCRIPCION = "descripcion";
public static final String KEY_P1 = "p1";
public static final String KEY_P2 = "p2";
public static final String KEY_P3 = "p3";
public static final String KEY_P4 = "p4";
public static final String KEY_P5 = "p5";
public static final String KEY_R1 = "r1";
public static final String KEY_R2 = "r2";
public static final String KEY_R3 = "r3";
public static final String KEY_R4 = "r4";
public static final String KEY_R5 = "r5";
public static final String KEY_MR = "mr";
public static final String KEY_UC1 = "uc1";
public static final String KEY_UC2 = "uc2";
public static final String KEY_UC3 = "uc3";
public static final String KEY_F1 = "f1";
public static final String KEY_F2 = "f2";
public static final String KEY_F3 = "f3";
public static final String KEY_INVTIPS = "invtips";
public static final String KEY_INVRUTA = "invruta";
public static final String KEY_CODIGO = "codigo";

/**
 * Column names used to fill transtips and postips rows. They hold the same strings as the KEY_T
 * constants below, so insertItemtrans and getItemtranxid can mix the two sets. pcustno exists only
 * in postips; ticket, pagado and ref exist only in salesrtips.
 */
public static final String KEY_PCODSOL = "codsol";
public static final String KEY_PCANTIDAD = "cantidad";
public static final String KEY_PPRECIOU = "preciou";
public static final String KEY_PDESCRIPCION = "descripcion";
public static final String KEY_PMULT = "mult";
public static final String KEY_PEXTPRICE = "extprice";
public static final String KEY_PCODIGO = "codigo";
public static final String KEY_PFACTAX = "factax";
public static final String KEY_PCUSTNO = "pcustno";
public static final String KEY_TICKET = "ticket";
public static final String KEY_PAGADO = "pagado";
public static final String KEY_REF = "ref";

/**
 * Columns of transtips; tcustno and note1 to note3 appear only in this table.
 */
public static final String KEY_TRANID = "_id";
public static final String KEY_TCODSOL = "codsol";
public static final String KEY_TCANTIDAD = "cantidad";
public static final String KEY_TPRECIOU = "preciou";
public static final String KEY_TDESCRIPCION = "descripcion";
public static final String KEY_TMULT = "mult";
public static final String KEY_TEXTPRICE = "extprice";
public static final String KEY_TCODIGO = "codigo";
public static final String KEY_TFACTAX = "factax";
public static final String KEY_TCUSTNO = "tcustno";
public static final String KEY_NOTE1 = "note1";
public static final String KEY_NOTE2 = "note2";
public static final String KEY_NOTE3 = "note3";

/**
 * Columns found only in postips. localno is the value the order queries group on and updatepos1
 * filters by, and postatus is the 0 or 1 flag that the date-range queries select on.
 */
public static final String KEY_PONO = "pono";
public static final String KEY_LOCALNO = "localno";
public static final String KEY_FECHA = "fecha";
public static final String KEY_POSTATUS = "postatus";
public static final String KEY_NOTA1 = "nota1";
public static final String KEY_NOTA2 = "nota2";
public static final String KEY_NOTA3 = "nota3";

/**
 * posno is written to both salesrtips and auditrs; it is declared integer in the first table and
 * text in the second.
 */
public static final String KEY_POSNO = "posno";

/**
 * Columns of salesrtips, one row per sold line; cust, dati and codigopsr are the columns the
 * renumbering, date and grouping queries use.
 */
public static final String KEY_ROWIDSR = "_id";
public static final String KEY_CUST = "cust";
public static final String KEY_DATI = "dati";
public static final String KEY_CODIGOPSR = "codigopsr";
public static final String KEY_MULTSSR = "multsr";
public static final String KEY_QTY = "qty";
public static final String KEY_AMT = "amt";
public static final String KEY_DESC = "desc";
public static final String KEY_UNIT = "unit";
public static final String KEY_STORE = "store";

/**
 * Columns of corteztips, filled only by insertItemcortez.
 */
public static final String KEY_ZNO = "zno";
public static final String KEY_STOREZ = "storez";
public static final String KEY_DATIZ = "datiz";
public static final String KEY_CANCTR = "canctr";
public static final String KEY_CANTOT = "cantot";
public static final String KEY_VTACTR = "vtactr";
public static final String KEY_VTATOT = "vtatot";
public static final String KEY_ROWIDCZ = "_id";

/**
 * _id key of codaltips, used by deleteItemcodalts.
 */
public static final String KEY_ROWIDCA = "_id";

/**
 * Columns of picount, whose codigo is its primary key.
 */
public static final String PIC_CODIGO = "codigo";
public static final String PIC_DESCRIPCION = "descripcion";
public static final String PIC_CANTIDAD = "cantidad";
public static final String PIC_ALMACEN = "almacen";

/**
 * Columns of storetransfer; consec can repeat across rows, so deleteItemrStrTraxCon removes every
 * row that shares one number.
 */
public static final String TRA_ROWID = "_id";
public static final String TRA_CONSEC = "consec";
public static final String TRA_CODIGO = "codigo";
public static final String TRA_CODIGOSOL = "codigosol";
public static final String TRA_DESCRIPCION = "descripcion";
public static final String TRA_CANTIDAD = "cantidad";
public static final String TRA_MULTI = "multi";

/**
 * Log tag used by the upgrade warning in DatabaseHelper.onUpgrade.
 */
private static final String TAG = "DBAdapter";

/**
 * File name inside the app's database directory; SQLiteOpenHelper creates the file on the first
 * getWritableDatabase call.
 */
private static final String DATABASE_NAME = "tips.db";
private static final String DATABASE_TABLEMNLUS = "mnlustips";
/**
 * mnlustips is keyed by codigo, so a second insert with the same codigo fails and insertItemmnlus
 * returns -1 instead of replacing the row. updateItemmnlus1 is the path for changing an existing
 * code.
 */
private static final String DATABASE_CREATEMNLUS ="create table mnlustips (codigo text not null primary key, "+
"descripcion text not null, p1 Double, p2 Double, p3 Double, p4 Double, p5 Double, r1 Double, r2 Double, "+
"r3 Double, r4 Double, r5 Double, mr Double, uc1 Double, uc2 Double, uc3 Double, f1 text, f2 text, f3 text, "+
"invtips Double, unidad text, invruta Double);";	

private static final String DATABASE_TABLESR = "salesrtips";
/**
 * salesrtips stores one row per sale line. Lines share a ticket number, which getTicketData
 * filters on, and setCancelSts later rewrites ref on a single line.
 */
private static final String DATABASE_CREATESALER ="create table salesrtips (_id integer primary key autoincrement, "+
"ticket integer, store text , posno integer, cust text, dati text, codigopsr text, codsol text, multsr Double, qty Double, amt Double, desc text, unit text,pagado Double, ref integer);";

private static final String DATABASE_CORTEZ = "corteztips";
/**
 * corteztips holds counter and total pairs: canctr with cantot, and vtactr with vtatot.
 */
private static final String DATABASE_CREATECORTEZ ="create table corteztips (_id integer primary key autoincrement, "+
"zno integer, storez text , datiz text, canctr integer, cantot Double, vtactr integer, vtatot Double);";	

private static final String DATABASE_TABLECODALTS = "codaltips";
/**
 * Several codaltips rows may share one codigo, each giving an alternate code with its own mult and
 * unidad. getAltCodes joins them back to mnlustips on codigo.
 */
private static final String DATABASE_CREATECODALTS ="create table codaltips (_id integer primary key autoincrement, "+
"codalt text not null, codigo text not null, mult Double, unidad text);";

private static final String DATABASE_TABLECLTS = "cltstips";
/**
 * In cltstips only numero and nombre are required. numero is not unique, and saldo and lim_cred
 * are stored as text.
 */
private static final String DATABASE_CREATECLTS ="create table cltstips(_id integer primary key autoincrement, "+
"numero text not null, nombre text not null, direccion text, ciudad text, estado text, "+
"codigopostal text, rfc text,telefono text, contacto1 text, saldo text , dic text, email text,"+
"curp text, embarcara text, direccione text, ciudade text, estadoe text,"+
"cpe text, viae text, params text, lim_cred text, codaltc text,"+
"colonia text, num_ext text, num_int text, coloniaemb text, num_extemb text,"+
"num_intemb text);";

private static final String DATABASE_TABLEPRVS = "prvstips";
/**
 * prvstips has the same leading columns as cltstips, plus codaltp, and also requires numero and
 * nombre.
 */
private static final String DATABASE_CREATEPRVS ="create table prvstips (_id integer primary key autoincrement, "+
"numero text not null, nombre text not null, direccion text, ciudad text, estado text, "+
"codigopostal text,rfc text, telefono text, contacto1 text, saldo text, dic text,"+
"email text, curp text, codaltp text);";

private static final String DATABASE_RLOADT = "rloadtips";
/**
 * rloadtips keeps a quantity and a multiplier per code.
 */
private static final String DATABASE_CREATERLOADT ="create table rloadtips (_id integer primary key autoincrement, "+
"rlcodsol text, rlcode text , rlcant Double, rlmult Double, rldesc text);";	

private static final String DATABASE_TRANSACC = "transtips";
/**
 * transtips rows carry note1 to note3, which settransacnotes overwrites on every row at once.
 */
private static final String DATABASE_CREATETRANSACC ="create table transtips (_id integer primary key autoincrement, "+
"codsol text, cantidad Double, preciou Double, descripcion text, mult Double, extprice Double, "+
"codigo text, factax Double, tcustno integer, note1 text, note2 text, note3 text);";	

private static final String DATABASE_PORDERS = "postips";
/**
 * postips lines of one order share localno; pono, postatus and fecha are what updatepos1 and the
 * date queries read and change.
 */
private static final String DATABASE_CREATEPOS ="create table postips (_id integer primary key autoincrement, "+
"codsol text, cantidad Double, preciou Double, descripcion text, mult Double, extprice Double, codigo text, factax Double, pono integer, postatus integer, pcustno integer, localno integer, fecha text, "+
"nota1 text, nota2 text, nota3 text);";

private static final String DATABASE_AUDITRS = "auditrs";
/**
 * auditrs columns other than posno have no constants; insertItemauditrs and getaudittxrdate name
 * ticketno, date, content and type directly.
 */
private static final String DATABASE_CREATEAUDITRS ="create table auditrs (_id integer primary key autoincrement, "+
"posno text, ticketno integer, date text, content text, type integer);";

private static final String DATABASE_PICOUNT = "picount";
/**
 * picount is keyed by codigo, so a repeated code makes insertItempicount return -1;
 * updatecantpicxcod changes the quantity of an existing code.
 */
private static final String DATABASE_CREATEPICOUNT ="create table picount (codigo text not null primary key, "+
"descripcion text, cantidad Double, almacen integer);";

private static final String DATABASE_STORETRANSFER = "storetransfer";
/**
 * storetransfer requires codigo; consec groups rows for deleteItemrStrTraxCon.
 */
private static final String DATABASE_CREATESTORETRANSFER ="create table storetransfer (_id integer primary key autoincrement, "+
"consec integer, codigo text not null, codigosol text, descripcion text, cantidad Double, multi Double);";

/**
 * Raising this number makes DatabaseHelper.onUpgrade run on the next open, which drops every table
 * and its data before recreating them.
 */
private static final int DATABASE_VERSION = 1;

/**
 * Context handed to the helper so it can locate the database file.
 */
private final Context context; 

/**
 * Created once in the constructor and kept; close() closes the database this helper opened.
 */
private DatabaseHelper DBHelper;
/**
 * Null until open() runs. Every insert, delete, query and update method dereferences it, so open()
 * must be called first.
 */
private SQLiteDatabase db;

/**
 * Only builds the helper; no file is created or opened until open() calls getWritableDatabase.
 */
public DBAdapter(Context ctx) 
{
    this.context = ctx;
    DBHelper = new DatabaseHelper(context);
}
        
/**
 * SQLiteOpenHelper calls onCreate when tips.db does not exist yet and onUpgrade when the version
 * stored in the file is lower than DATABASE_VERSION.
 */
private static class DatabaseHelper extends SQLiteOpenHelper 
{
    DatabaseHelper(Context context) 
    {
        // A null cursor factory makes queries return the platform's default cursors.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Runs once, inside a transaction the helper opens, when the file is new. The twelve tables
     * declare no references to one another, so the order of these statements does not matter.
     */
    @Override
    public void onCreate(SQLiteDatabase db) 
    {
    	db.execSQL(DATABASE_CREATEMNLUS);
    	db.execSQL(DATABASE_CREATECODALTS);
    	db.execSQL(DATABASE_CREATECLTS);
    	db.execSQL(DATABASE_CREATEPRVS);
    	db.execSQL(DATABASE_CREATESALER);
    	db.execSQL(DATABASE_CREATECORTEZ);
    	db.execSQL(DATABASE_CREATERLOADT);
    	db.execSQL(DATABASE_CREATETRANSACC);
    	db.execSQL(DATABASE_CREATEPOS);
    	db.execSQL(DATABASE_CREATEAUDITRS);
    	db.execSQL(DATABASE_CREATEPICOUNT);
    	db.execSQL(DATABASE_CREATESTORETRANSFER);
    }

    /**
     * Drops all twelve tables and calls onCreate, so any version change empties the database. IF
     * EXISTS keeps a drop from failing when a table is absent.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) 
    {
        Log.w(TAG, "Upgrading database from version " + oldVersion 
                + " to "
                + newVersion + ", which will destroy all old data");

        db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLEMNLUS);
        db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLECODALTS);
        db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLECLTS);
        db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLEPRVS);
        db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLESR);
        db.execSQL("DROP TABLE IF EXISTS " + DATABASE_CORTEZ);
        db.execSQL("DROP TABLE IF EXISTS " + DATABASE_RLOADT);
        db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TRANSACC);
        db.execSQL("DROP TABLE IF EXISTS " + DATABASE_PORDERS);
        db.execSQL("DROP TABLE IF EXISTS " + DATABASE_AUDITRS);
        db.execSQL("DROP TABLE IF EXISTS " + DATABASE_PICOUNT);
        db.execSQL("DROP TABLE IF EXISTS " + DATABASE_STORETRANSFER);
        // Recreates the empty tables within the same upgrade call, so the database is never left
        // without them.
        onCreate(db);
    }    
}    

/**
 * Returns this so a caller can chain new DBAdapter(ctx).open(). getWritableDatabase may first
 * create or upgrade the file, and it throws an SQLException subclass if the file cannot be opened.
 */
public DBAdapter open() throws SQLException 
{
    db = DBHelper.getWritableDatabase();
    return this;
}

//---closes the database---    
public void close() 
{
    // After this the db field points at a closed database, so the adapter needs open() again
    // before further calls.
    DBHelper.close();
}

//---insert a item into the database---
public long insertItemmnlus( String codigo, String descripcion,
		Double p1, Double p2, Double p3, Double p4, Double p5, Double r1, Double r2, Double r3, Double r4, Double r5,
		Double mr, Double uc1, Double uc2, Double uc3, String f1, String f2, String f3, Double invtips, String unidad, Double invruta) 
{
    // One put per column; a null Double or String argument is stored as SQL NULL. db.insert
    // returns the new rowid, or -1 when the insert fails, for example on a codigo that already
    // exists.
    ContentValues initialValues = new ContentValues();
    initialValues.put(KEY_CODIGO, codigo);
    initialValues.put(KEY_DESCRIPCION, descripcion);
    initialValues.put(KEY_P1, p1);
    initialValues.put(KEY_P2, p2);
    initialValues.put(KEY_P3, p3);
    initialValues.put(KEY_P4, p4);
    initialValues.put(KEY_P5, p5);
    initialValues.put(KEY_R1, r1);
    initialValues.put(KEY_R2, r2);
    initialValues.put(KEY_R3, r3);
    initialValues.put(KEY_R4, r4);
    initialValues.put(KEY_R5, r5);
    initialValues.put(KEY_MR, mr);
    initialValues.put(KEY_UC1, uc1);
    initialValues.put(KEY_UC2, uc2);
    initialValues.put(KEY_UC3, uc3);
    initialValues.put(KEY_F1, f1);
    initialValues.put(KEY_F2, f2);
    initialValues.put(KEY_F3, f3);
    initialValues.put(KEY_INVTIPS, invtips);
    initialValues.put(KEY_UNIDAD, unidad);
    initialValues.put(KEY_INVRUTA, invruta);  
    return db.insert(DATABASE_TABLEMNLUS, null, initialValues);
}

public long insertItemsaler( int ticket, String store, int posno, String cust, String dati, String codigopsr, 
		String codsol, Double multsr, Double qty, Double amt, String desc, String unit, Double pagado, int ref) 
{
    // Adds one salesrtips line. SQLite assigns _id, and because it is an integer primary key the
    // returned rowid equals that _id.
    ContentValues initialValues = new ContentValues();
    initialValues.put(KEY_TICKET, ticket);
    initialValues.put(KEY_STORE, store);
    initialValues.put(KEY_POSNO, posno);
    initialValues.put(KEY_CUST, cust);
    initialValues.put(KEY_DATI, dati);
    initialValues.put(KEY_CODIGOPSR, codigopsr);
    initialValues.put(KEY_CODSOL, codsol);
    initialValues.put(KEY_MULTSSR, multsr);
    initialValues.put(KEY_QTY, qty);
    initialValues.put(KEY_AMT, amt);
    initialValues.put(KEY_DESC, desc);
    initialValues.put(KEY_UNIT, unit);
    initialValues.put(KEY_PAGADO, pagado);
    initialValues.put(KEY_REF, ref);
    return db.insert(DATABASE_TABLESR, null, initialValues);
} 

public long insertItemcortez(int zno, String storez, String datiz, int canctr, 
		Double cantot, int vtactr, Double vtatot) {
	// Adds one corteztips row; the integer counters and Double totals are stored exactly as
	// passed.
	ContentValues initialValues = new ContentValues();
    initialValues.put(KEY_ZNO, zno);
    initialValues.put(KEY_STOREZ, storez);
    initialValues.put(KEY_DATIZ, datiz);
    initialValues.put(KEY_CANCTR, canctr);
    initialValues.put(KEY_CANTOT, cantot);
    initialValues.put(KEY_VTACTR, vtactr);
    initialValues.put(KEY_VTATOT, vtatot);
    return db.insert(DATABASE_CORTEZ, null, initialValues);
}	

public long insertItemrload(
		 String rlcodsol, String rlcode, Double rlcant, Double rlmult, String rldesc) 
{
    // Adds one rloadtips row and returns its _id, or -1 when the insert fails.
    ContentValues initialValues = new ContentValues();
    initialValues.put(KEY_RLCODSOL, rlcodsol);
    initialValues.put(KEY_RLCODE, rlcode);
    initialValues.put(KEY_RLCANT, rlcant);
    initialValues.put(KEY_RLMULT, rlmult);
    initialValues.put(KEY_RLDESC, rldesc);
    return db.insert(DATABASE_RLOADT, null, initialValues);
} 

public long insertItemcodalts(String codalt, String codigop, Double mult, String unidad) {
	// Adds one alternate code for codigop. getAltCodes returns only rows whose codigo has a
	// matching mnlustips row.
	ContentValues initialValues = new ContentValues();
    initialValues.put(KEY_CODALT, codalt);
    initialValues.put(KEY_CODIGOP, codigop);
    initialValues.put(KEY_MULT, mult);
    initialValues.put(KEY_UNIDAD, unidad);
    return db.insert(DATABASE_TABLECODALTS, null, initialValues);
}

public long insertItemclts(String numero, String nombre, String direccion, String ciudad, String estado, 
		String codigopostal, String rfc, String telefono, String contacto1, String saldo, String dic, 
		String email, String curp, String embarcara, String direccione, String ciudade, String estadoe,
		String cpe, String viae, String params, String lim_cred, String codaltc, String colonia, String num_ext,  
		String num_int, String coloniaemb, String num_extemb, String num_intemb){
	// Every column is text. A null numero or nombre violates the not-null constraint, so the
	// insert returns -1.
	ContentValues initialValues = new ContentValues();
    initialValues.put(KEY_NUMEROC, numero);
    initialValues.put(KEY_NOMBREC, nombre);
    initialValues.put(KEY_DIRECCIONC, direccion);
    initialValues.put(KEY_CIUDADC, ciudad);
    initialValues.put(KEY_ESTADOC, estado);
    initialValues.put(KEY_CODIGOPOSTALC, codigopostal);
    initialValues.put(KEY_RFCC, rfc);
    initialValues.put(KEY_TELEFONOC, telefono);
    initialValues.put(KEY_CONTACTO1C, contacto1);
    initialValues.put(KEY_SALDOC, saldo);
    initialValues.put(KEY_DICC, dic);
    initialValues.put(KEY_EMAILC, email);
    initialValues.put(KEY_CURPC, curp);
    initialValues.put(KEY_EMBARCARAC, embarcara);
    initialValues.put(KEY_DIRECCIONEC, direccione);
    initialValues.put(KEY_CIUDADEC, ciudade);
    initialValues.put(KEY_ESTADOEC, estadoe);
    initialValues.put(KEY_CPEC, cpe);
    initialValues.put(KEY_VIAEC, viae);
    initialValues.put(KEY_PARAMSC, params);
    initialValues.put(KEY_LIM_CREDC, lim_cred);
    initialValues.put(KEY_CODALTC, codaltc);
    initialValues.put(KEY_COLONIAC, colonia);
    initialValues.put(KEY_NUM_EXTC, num_ext);
    initialValues.put(KEY_NUM_INTC, num_int);
    initialValues.put(KEY_COLONIAEMBC, coloniaemb);
    initialValues.put(KEY_NUM_EXTEMBC, num_extemb);
    initialValues.put(KEY_NUM_INTEMBC, num_intemb);    
    return db.insert(DATABASE_TABLECLTS, null, initialValues);
}

public long insertItemprvs(String numero, String nombre, String direccion, String ciudad, String estado, 
		String codigopostal, String rfc, String telefono, String contacto1, String saldo, String dic, 
		String email, String curp, String codaltp)
{
    // Same pattern as insertItemclts for prvstips; a null numero or nombre makes the insert return
    // -1.
    ContentValues initialValues = new ContentValues();
    initialValues.put(KEY_NUMEROP, numero);
    initialValues.put(KEY_NOMBREP, nombre);
    initialValues.put(KEY_DIRECCIONP, direccion);
    initialValues.put(KEY_CIUDADP, ciudad);
    initialValues.put(KEY_ESTADOP, estado);
    initialValues.put(KEY_CODIGOPOSTALP, codigopostal);
    initialValues.put(KEY_RFCP, rfc);
    initialValues.put(KEY_TELEFONOP, telefono);
    initialValues.put(KEY_CONTACTO1P, contacto1);
    initialValues.put(KEY_SALDOP, saldo);
    initialValues.put(KEY_DICP, dic);
    initialValues.put(KEY_EMAILP, email);
    initialValues.put(KEY_CURPP, curp);
    initialValues.put(KEY_CODALTP, codaltp);
    return db.insert(DATABASE_TABLEPRVS, null, initialValues);
}

public long insertItemtrans(String codsol, Double cantidad, Double preciou, String descripcion, double mult, 
		Double extprice, String codigo, Double factax, int tcustno, String note1, String note2, String note3) {
	// Fills transtips through the KEY_P constants, whose strings match the transtips column names.
	// mult is a primitive double, so that column is never NULL from this path.
	ContentValues initialValues = new ContentValues();
    initialValues.put(KEY_PCODSOL, codsol);
    initialValues.put(KEY_PCANTIDAD, cantidad);
    initialValues.put(KEY_PPRECIOU, preciou);
    initialValues.put(KEY_PDESCRIPCION, descripcion);
    initialValues.put(KEY_PMULT, mult);
    initialValues.put(KEY_PEXTPRICE, extprice);
    initialValues.put(KEY_PCODIGO, codigo);
    initialValues.put(KEY_PFACTAX, factax);
    initialValues.put(KEY_TCUSTNO, tcustno);
    initialValues.put(KEY_TCUSTNO, tcustno);
    initialValues.put(KEY_TCUSTNO, tcustno);
    initialValues.put(KEY_TCUSTNO, tcustno);   
    initialValues.put(KEY_NOTE1, note1);
    initialValues.put(KEY_NOTE2, note2);
    initialValues.put(KEY_NOTE3, note3);
    return db.insert(DATABASE_TRANSACC, null, initialValues);
}

public long insertItempos(String codsol, Double cantidad, Double preciou, String descripcion, double mult, 
		Double extprice, String codigo, Double factax, int pono, int postatus, int pcustno, int localno, String fecha, String nota1, String nota2, String nota3) {
	// fecha must be text that SQLite datetime() can parse, such as YYYY-MM-DD HH:MM:SS. Otherwise
	// datetime(fecha) yields NULL and the line never appears in getAllPosxDate or its two
	// variants. postatus 1 or 0 decides which of those variants lists the line.
	ContentValues initialValues = new ContentValues();
    initialValues.put(KEY_PCODSOL, codsol);
    initialValues.put(KEY_PCANTIDAD, cantidad);
    initialValues.put(KEY_PPRECIOU, preciou);
    initialValues.put(KEY_PDESCRIPCION, descripcion);
    initialValues.put(KEY_PMULT, mult);
    initialValues.put(KEY_PEXTPRICE, extprice);
    initialValues.put(KEY_PCODIGO, codigo);
    initialValues.put(KEY_PFACTAX, factax);
    initialValues.put(KEY_PONO, pono);
    initialValues.put(KEY_POSTATUS, postatus);
    initialValues.put(KEY_PCUSTNO, pcustno);
    initialValues.put(KEY_LOCALNO, localno);
    initialValues.put(KEY_FECHA, fecha);  
    initialValues.put(KEY_NOTA1, nota1);
    initialValues.put(KEY_NOTA2, nota2);
    initialValues.put(KEY_NOTA3, nota3);

    return db.insert(DATABASE_PORDERS, null, initialValues);
}

public long insertItemauditrs(String posno, Integer ticketno, 
		String fecha, String content, Integer tipo) {
	// ticketno and tipo are Integer objects, so null values store NULL. fecha follows the same
	// datetime() rule that getaudittxrdate relies on.
	ContentValues initialValues = new ContentValues();
    initialValues.put(KEY_POSNO, posno);
    initialValues.put("ticketno", ticketno);
    initialValues.put("date", fecha);
    initialValues.put("content", content);
    initialValues.put("type", tipo);    
    return db.insert(DATABASE_AUDITRS, null, initialValues);
}

public long insertItempicount(String codigo, String descripcion, Double cantidad, int almacen) {
	// A codigo already present in picount makes this return -1.
	ContentValues initialValues = new ContentValues();
    initialValues.put(PIC_CODIGO, codigo);
    initialValues.put(PIC_DESCRIPCION, descripcion);
    initialValues.put(PIC_CANTIDAD, cantidad);
    initialValues.put(PIC_ALMACEN, almacen);
    return db.insert(DATABASE_PICOUNT, null, initialValues);
}

public long insertItemStotransfer(int consec, String codigo, String codigosol, String descripcion, Double cantidad, Double multi) {
	// consec is the value deleteItemrStrTraxCon later deletes by.
	ContentValues initialValues = new ContentValues();
    initialValues.put(TRA_CONSEC, consec);
    initialValues.put(TRA_CODIGO, codigo);
    initialValues.put(TRA_CODIGOSOL, codigosol);
    initialValues.put(TRA_DESCRIPCION, descripcion);
    initialValues.put(TRA_CANTIDAD, cantidad);
    initialValues.put(TRA_MULTI, multi);
    return db.insert(DATABASE_STORETRANSFER, null, initialValues);
}




public boolean deleteItemcodalts(long rowId) 
{
    // rowId is appended as a number to the where clause. The result is true when at least one row
    // was removed and false when no row had that _id.
    return db.delete(DATABASE_TABLECODALTS, KEY_ROWIDCA + "=" + rowId, null) > 0;
}

public boolean deleteItemclts(long rowId) 
{
    return db.delete(DATABASE_TABLECLTS, KEY_ROWIDC + "=" + rowId, null) > 0;
}

public boolean deleteItemprvs(long rowId) 
{
    return db.delete(DATABASE_TABLEPRVS, KEY_ROWIDP + "=" + rowId, null) > 0;
}

public boolean deleteItemrload(long rowId) 
{
    return db.delete(DATABASE_RLOADT, KEY_ROWIDRL + "=" + rowId, null) > 0;
}

public boolean deleteItemrtran(long rowId) 
{
    // TRA_ROWID holds "_id", which is also the key column of transtips, so this deletes a single
    // transtips line.
    return db.delete(DATABASE_TRANSACC, TRA_ROWID + "=" + rowId, null) > 0;
}
public boolean deleteItemrStrTra(long rowId) 
{
    // Removes one storetransfer row by its _id.
    return db.delete(DATABASE_STORETRANSFER, TRA_ROWID + "=" + rowId, null) > 0;
}

public boolean deleteItemrStrTraxCon(int cons) 
{
    // Deletes every row with this consec. For example, three rows with consec 5 all go at once,
    // and the method returns false only if none matched.
    return db.delete(DATABASE_STORETRANSFER, TRA_CONSEC + "=" + cons, null) > 0;
}

public void deleteAllmnlus() 
{
	// A null where clause makes SQLite delete every row; the table itself stays.
	db.delete(DATABASE_TABLEMNLUS, null,null);
}

public void deleteAllcodalts() 
{
	db.delete(DATABASE_TABLECODALTS, null, null);
}

public void deleteAllclts() 
{
	// Because _id is AUTOINCREMENT, clients inserted after this get ids above the highest one ever
	// used rather than starting again from 1.
	db.delete(DATABASE_TABLECLTS, null, null);
}

public void deleteAllprvs() 
{
	db.delete(DATABASE_TABLEPRVS, null, null);
}

public void deleteAllSales()
{
	// Empties salesrtips, which also empties what getTicketData and getsalesxcode can return.
	db.delete(DATABASE_TABLESR, null, null);	
}

public void deleteAllcortez()
{
	db.delete(DATABASE_CORTEZ, null, null);	
}

public void deleteAllrload()
{
	db.delete(DATABASE_RLOADT, null, null);	
}

public void deleteAllpotran()
{
	// Empties transtips, the table filled by insertItemtrans.
	db.delete(DATABASE_TRANSACC, null, null);	
}

public void deleteAllpos()
{
		// Empties postips, so every order query returns no rows until new lines are inserted.
		db.delete(DATABASE_PORDERS, null, null);
}

public void deleteAllpic()
{
	db.delete(DATABASE_PICOUNT, null, null);	
}
public void deleteAllStoTrans()
{
	db.delete(DATABASE_STORETRANSFER, null, null);	
}
public void deleteAllAudit()
{
	db.delete(DATABASE_AUDITRS, null, null);	
}
public Cursor getAllItemsmnlus1() 
{
    // Unlike most queries here, this cursor comes back positioned before its first row, so the
    // caller must move it before reading; no order is requested.
    return db.query(DATABASE_TABLEMNLUS, new String[] {
    		KEY_CODIGO, 
    		KEY_DESCRIPCION,
    		KEY_P1,
    		KEY_P2,
    		KEY_P3,
    		KEY_P4,
    		KEY_P5,        
    		KEY_R1,
    		KEY_R2,
    		KEY_R3,
    		KEY_R4,
    		KEY_R5,
    		KEY_MR,
    		KEY_UC1,
    		KEY_UC2,
    		KEY_UC3,
    		KEY_F1,
    		KEY_F2,
    		KEY_F3,
    		KEY_INVTIPS,     
    		KEY_UNIDAD,
    		KEY_INVRUTA}, 
    		null, 
            null, 
            null, 
            null, 
            null);
}

public void setinvtozero(){
	    // Sets invruta to 0.0 on every row. getAllItemsmnlusInvnotZ then returns nothing until
	    // updateinvruta writes non-zero values again.
	    db.execSQL("Update "+DATABASE_TABLEMNLUS+
        " Set invruta=0.0"); 
}

public void settransacnotes(String note1, String note2, String note3){
	  // The update has no where clause, so every transtips row receives the same three notes.
	  // String.valueOf turns a null note into the text "null".
	  db.execSQL("Update "+DATABASE_TRANSACC+" Set note1=?,note2=?,note3=?",
			  new Object[] {String.valueOf(note1), String.valueOf(note2), String.valueOf(note3)});		
}

public void setCancelSts(int id, int ref){
	  // Both ints are concatenated into the SQL. For example, id 7 and ref 1 give "Update
	  // salesrtips Set ref=1 where _id=7".
	  db.execSQL("Update "+DATABASE_TABLESR+" Set ref="+ref+
	" where _id="+id);		
}

public void setCltNoVta(String noant, String nonvo){
	  // Rewrites cust on every sales line that carries the old client number. cltstips and postips
	  // are changed only by the two methods below.
	  db.execSQL("Update "+DATABASE_TABLESR+" Set cust=? where cust=?",
			  new Object[] {nonvo, noant});			
}

public void setCltNoCust(String noant, String nonvo){
	  // numero is not unique, so every cltstips row with the old number takes the new one.
	  db.execSQL("Update "+DATABASE_TABLECLTS +" Set numero=? where numero=?",
			  new Object[] {nonvo, noant});		
}

public void setCltNoPo(String noant, String nonvo){
	  // pcustno has integer affinity, so SQLite converts numeric text such as "15" to an integer
	  // both when storing and when comparing. This lets string arguments match integer values.
	  db.execSQL("Update "+DATABASE_PORDERS+" Set pcustno=? where pcustno=?",
			  new Object[] {nonvo, noant});			
}




public Cursor getAllItemsmnlusselflds() 
{
	// Column indexes are codigo 0, descripcion 1, invruta 2 and p1 to p5 at 3 to 7. Rows are
	// sorted by codigo, and the cursor is placed on the first row.
	Cursor mCursor = db.rawQuery("select codigo,descripcion,invruta,p1,p2,p3,p4,p5 from mnlustips order by codigo", null);	
    if (mCursor != null){
        mCursor.moveToFirst();    	
    }
    return mCursor;	
}

public Cursor getAllItemsmnlusInvnotZ() 
{
	// Rows whose invruta is NULL are excluded along with zeros, because NULL <> 0.0 is not true.
	// mr is added at index 8 after the same eight columns as getAllItemsmnlusselflds.
	Cursor mCursor = db.rawQuery("select codigo,descripcion,invruta,p1,p2,p3,p4,p5,mr from mnlustips where invruta <>0.0 order by codigo", null);	
    if (mCursor != null){
        mCursor.moveToFirst();    	
    }
    return mCursor;	
}

public Cursor getAllItemsclts(){
    // Returns all client columns with _id first. The cursor starts before the first row.
    return db.query(DATABASE_TABLECLTS, new String[] {
            KEY_ROWIDC, 
            KEY_NUMEROC,
            KEY_NOMBREC,
            KEY_DIRECCIONC,
            KEY_CIUDADC,
            KEY_ESTADOC,
            KEY_CODIGOPOSTALC,        
            KEY_RFCC,
            KEY_TELEFONOC,
            KEY_CONTACTO1C,
            KEY_SALDOC,
            KEY_DICC,
            KEY_EMAILC,
            KEY_CURPC,
            KEY_EMBARCARAC,
            KEY_DIRECCIONEC,
            KEY_CIUDADEC,
            KEY_ESTADOEC,
            KEY_CPEC,
            KEY_VIAEC,
            KEY_PARAMSC,
            KEY_LIM_CREDC,
            KEY_CODALTC,
            KEY_COLONIAC, 
            KEY_NUM_EXTC, 
            KEY_NUM_INTC, 
            KEY_COLONIAEMBC, 
            KEY_NUM_EXTEMBC,
            KEY_NUM_INTEMBC}, 
            null, 
            null, 
            null, 
            null, 
            null);    	
}

public Cursor getAllNewCust() 
{
	// numero is a text column, so SQLite gives the literal 0 text affinity and compares strings. A
	// numero beginning with "-" sorts before "0" and matches.
	Cursor mCursor = db.rawQuery("SELECT * from cltstips where numero<0", null);	
    if (mCursor != null){
        mCursor.moveToFirst();    	
    }
    return mCursor;	
}

public Cursor getAllItemsprvs(){
    // Returns all supplier columns with _id first. The cursor starts before the first row.
    return db.query(DATABASE_TABLEPRVS, new String[] {
            KEY_ROWIDP, 
            KEY_NUMEROP,
            KEY_NOMBREP,
            KEY_DIRECCIONP,
            KEY_CIUDADP,
            KEY_ESTADOP,
            KEY_CODIGOPOSTALP,        
            KEY_RFCP,
            KEY_TELEFONOP,
            KEY_CONTACTO1P,
            KEY_SALDOP,
            KEY_DICP,
            KEY_EMAILP,
            KEY_CURPP,
            KEY_CODALTP}, 
            null, 
            null, 
            null, 
            null, 
            null);    	
}

public Cursor getAllItemsrload(){

	// The trailing comma in the column array is legal Java and adds no column.
	Cursor mCursor =db.query(DATABASE_RLOADT, new String[] {
    		KEY_ROWIDRL,
    		KEY_RLCODSOL,
    		KEY_RLCODE, 
    		KEY_RLCANT, 
    		KEY_RLMULT, 
    		KEY_RLDESC, 
            }, 
            null, 
            null, 
            null, 
            null, 
            null);	  
	
    // The cursor is moved to the first row; on an empty table moveToFirst has nothing to select,
    // and the caller gets an empty cursor.
    if (mCursor != null){
        mCursor.moveToFirst();    	
    }
    return mCursor;
}

public Cursor getAllTrans()
{
	// Returns every column of every transtips line, in table order.
	Cursor mCursor = db.rawQuery("SELECT * from transtips", null);
    if (mCursor != null){
        mCursor.moveToFirst();     	
    }
    return mCursor;	    
}

public Cursor getAllPosxDate(String datei, String datef) 
{
    // Returns one row per localno among lines whose fecha falls in the inclusive range. extprice
    // is the sum for that order: lines of 10.0 and 2.5 give 12.5. SQLite takes _id, pono, pcustno
    // and fecha from one line of each group. A null date argument becomes the text "null", which
    // datetime() cannot parse, so nothing matches.
    Cursor mCursor = db.rawQuery("SELECT _id,localno,pono,pcustno,fecha, sum(extprice) as extprice from postips where datetime(fecha)>=datetime(?) and " +
    		"datetime(fecha)<=datetime(?) group by localno", new String[] {String.valueOf(datei), String.valueOf(datef)});
    
    if (mCursor != null){
        mCursor.moveToFirst();     	
    }
	return mCursor;
}

public Cursor getAllPosxDateSent(String datei, String datef) 
{
    // Same grouping and summing as getAllPosxDate, limited to lines with postatus 1.
    Cursor mCursor = db.rawQuery("SELECT _id,localno,pono,pcustno,fecha,postatus, sum(extprice) as extprice from postips where datetime(fecha)>=datetime(?) and " +
    		"datetime(fecha)<=datetime(?) and postatus=1 group by localno", new String[] {String.valueOf(datei), String.valueOf(datef)});
    
    if (mCursor != null){
        mCursor.moveToFirst();     	
    }
	return mCursor;
}

public Cursor getAllPosxDateTbs(String datei, String datef) 
{
    // Same as getAllPosxDateSent but for postatus 0. updatepos1 is what moves an order's lines
    // from this result to the postatus 1 one.
    Cursor mCursor = db.rawQuery("SELECT _id,localno,pono,pcustno,fecha,postatus, sum(extprice) as extprice from postips where datetime(fecha)>=datetime(?) and " +
    		"datetime(fecha)<=datetime(?) and postatus=0 group by localno", new String[] {String.valueOf(datei), String.valueOf(datef)});
    
    if (mCursor != null){
        mCursor.moveToFirst();     	
    }
	return mCursor;
}

public Cursor getAllPosxlnodetail(int polno) 
{
    // Returns every line of one order; getItemPosxPon runs the same query.
    Cursor mCursor = db.rawQuery("SELECT * from postips where localno="+polno, null);
    
    if (mCursor != null){
        mCursor.moveToFirst();     	
    }
	return mCursor;
}

public Cursor getaudittxrdate(Integer typ, String Date1, String Date2)
throws SQLException {
// Both ends of the range are inclusive. Rows whose date text datetime() cannot parse yield NULL
// and drop out, and every audit type in the range is returned.
Cursor mCursor = 	db.rawQuery("Select _id,posno,ticketno,date,content,type from auditrs where datetime(date)>=datetime(?) and datetime(date)<=datetime(?)",
		new String[] {String.valueOf(Date1), String.valueOf(Date2)});

if (mCursor != null) {
	mCursor.moveToFirst();
	} 
	return mCursor; 
}


public Cursor getAllItemspic() 
{
    // The cursor starts before the first row, so the caller must move it before reading.
    return db.query(DATABASE_PICOUNT, new String[] {
            PIC_CODIGO, 
            PIC_DESCRIPCION,
            PIC_CANTIDAD,
            PIC_ALMACEN}, 
            null, 
            null, 
            null, 
            null, 
            null);    	
}

public Cursor getAllItemsStoTransf() throws SQLException {
Cursor mCursor =
	db.rawQuery("Select * from storetransfer", null);
	if (mCursor != null) {
	mCursor.moveToFirst();
	}
	return mCursor;
}

public Cursor getItemclts(long rowId) throws SQLException 
{
// _id is unique, so the distinct query yields at most one row. For an unknown id the cursor is
// empty and the caller should check getCount before reading.
Cursor mCursor =
db.query(true, DATABASE_TABLECLTS, new String[] {
		KEY_ROWIDC,
        KEY_NUMEROC,
        KEY_NOMBREC,
        KEY_DIRECCIONC,
        KEY_CIUDADC,
        KEY_ESTADOC,
        KEY_CODIGOPOSTALC,        
        KEY_RFCC,
        KEY_TELEFONOC,
        KEY_CONTACTO1C,
        KEY_SALDOC,
        KEY_DICC,
        KEY_EMAILC,
        KEY_CURPC,
        KEY_EMBARCARAC,
        KEY_DIRECCIONEC,
        KEY_CIUDADEC,
        KEY_ESTADOEC,
        KEY_CPEC,
        KEY_VIAEC,
        KEY_PARAMSC,
        KEY_LIM_CREDC,
        KEY_CODALTC,
        KEY_COLONIAC, 
        KEY_NUM_EXTC, 
        KEY_NUM_INTC, 
        KEY_COLONIAEMBC, 
        KEY_NUM_EXTEMBC,
        KEY_NUM_INTEMBC
        }, 
        KEY_ROWIDC + "=" + rowId, 
        null,
        null, 
        null, 
        null, 
        null);
if (mCursor != null) {
	mCursor.moveToFirst();
	} 
  return mCursor;
}

public Cursor getItemprvs(long rowId) throws SQLException 
{
// Same single-row lookup by _id as getItemclts, on prvstips.
Cursor mCursor =
db.query(true, DATABASE_TABLEPRVS, new String[] {
		KEY_ROWIDP,
        KEY_NUMEROP,
        KEY_NOMBREP,
        KEY_DIRECCIONP,
        KEY_CIUDADP,
        KEY_ESTADOP,
        KEY_CODIGOPOSTALP,        
        KEY_RFCP,
        KEY_TELEFONOP,
        KEY_CONTACTO1P,
        KEY_SALDOP,
        KEY_DICP,
        KEY_EMAILP,
        KEY_CURPP,
        KEY_CODALTP}, 
        KEY_ROWIDP + "=" + rowId, 
        null,
        null, 
        null, 
        null, 
        null);
if (mCursor != null) {
	mCursor.moveToFirst();
	} 
  return mCursor;
}

public Cursor getItemtranxid(long rowId) throws SQLException 
{
// Reads one transtips line by _id, using the KEY_P names, which match the transtips columns.
Cursor mCursor =
db.query(true, DATABASE_TRANSACC, new String[] {
		TRA_ROWID,
		KEY_PCODSOL,
		KEY_PCANTIDAD, 
		KEY_PPRECIOU, 
		KEY_PDESCRIPCION, 
		KEY_PMULT, 
		KEY_PEXTPRICE,
		KEY_PCODIGO,
		KEY_PFACTAX,
		KEY_TCUSTNO,  
		KEY_NOTE1,
		KEY_NOTE2,
		KEY_NOTE3,}, 
        TRA_ROWID + "=" + rowId, 
        null,
        null, 
        null, 
        null, 
        null);
if (mCursor != null) {
	mCursor.moveToFirst();
	} 
  return mCursor;
}

public Cursor getItemmnlusmat1(String cod) throws SQLException 
{
// The % wrapping turns this into a substring search on descripcion, case-insensitive for ASCII
// letters. For example, "ab" matches both "Cable" and "TABLA". A null cod becomes "%null%".
Cursor mCursor =
db.query(true, DATABASE_TABLEMNLUS, new String[] {
		KEY_CODIGO,
        KEY_DESCRIPCION,
        KEY_P1,
        KEY_P2,
        KEY_P3,
        KEY_P4,
        KEY_P5,        
        KEY_R1,
        KEY_R2,
        KEY_R3,
        KEY_R4,
        KEY_R5,
        KEY_MR,
        KEY_UC1,
        KEY_UC2,
        KEY_UC3,
        KEY_F1,
        KEY_F2,
        KEY_F3, 
        KEY_INVTIPS, 
        KEY_UNIDAD,
        KEY_INVRUTA}, 
        KEY_DESCRIPCION + " like ?", 
        new String[] {"%" + cod + "%"},
        null, 
        null, 
        null, 
        null);
if (mCursor != null) {
	mCursor.moveToFirst();
	} 
  return mCursor;
}

public Cursor getItemcltsmat(String cod) throws SQLException 
{
// Same substring search as getItemmnlusmat1, applied to client nombre.
Cursor mCursor =
db.query(true, DATABASE_TABLECLTS, new String[] {
		KEY_ROWIDC,
        KEY_NUMEROC,
        KEY_NOMBREC,
        KEY_DIRECCIONC,
        KEY_CIUDADC,
        KEY_ESTADOC,
        KEY_CODIGOPOSTALC,        
        KEY_RFCC,
        KEY_TELEFONOC,
        KEY_CONTACTO1C,
        KEY_SALDOC,
        KEY_DICC,
        KEY_EMAILC,
        KEY_CURPC,
        KEY_EMBARCARAC,
        KEY_DIRECCIONEC,
        KEY_CIUDADEC,
        KEY_ESTADOEC,
        KEY_CPEC,
        KEY_VIAEC,
        KEY_PARAMSC,
        KEY_LIM_CREDC,
        KEY_CODALTC,
        KEY_COLONIAC, 
        KEY_NUM_EXTC, 
        KEY_NUM_INTC, 
        KEY_COLONIAEMBC, 
        KEY_NUM_EXTEMBC,
        KEY_NUM_INTEMBC
        }, 
        KEY_NOMBREC + " like ?", 
        new String[] {"%" + cod + "%"},
        null, 
        null, 
        null, 
        null);
if (mCursor != null) {
	mCursor.moveToFirst();
	} 
  return mCursor;
}

public Cursor getItemprvsmat(String cod) throws SQLException 
{
// Same substring search, applied to supplier nombre.
Cursor mCursor =
db.query(true, DATABASE_TABLEPRVS, new String[] {
		KEY_ROWIDP,
        KEY_NUMEROP,
        KEY_NOMBREP,
        KEY_DIRECCIONP,
        KEY_CIUDADP,
        KEY_ESTADOP,
        KEY_CODIGOPOSTALP,        
        KEY_RFCP,
        KEY_TELEFONOP,
        KEY_CONTACTO1P,
        KEY_SALDOP,
        KEY_DICP,
        KEY_EMAILP,
        KEY_CURPP,
        KEY_CODALTP}, 
        KEY_NOMBREP + " like ?", 
        new String[] {"%" + cod + "%"},
        null, 
        null, 
        null, 
        null);
if (mCursor != null) {
	mCursor.moveToFirst();
	} 
  return mCursor;
}

public Cursor getItemmnluscod1(String cod) throws SQLException 
{
// cod is bound without wildcards, so LIKE matches the whole codigo ignoring ASCII case; a % or _
// inside cod still acts as a wildcard.
Cursor mCursor =
db.query(true, DATABASE_TABLEMNLUS, new String[] {
		KEY_CODIGO,
        KEY_DESCRIPCION,
        KEY_P1,
        KEY_P2,
        KEY_P3,
        KEY_P4,
        KEY_P5,        
        KEY_R1,
        KEY_R2,
        KEY_R3,
        KEY_R4,
        KEY_R5,
        KEY_MR,
        KEY_UC1,
        KEY_UC2,
        KEY_UC3,
        KEY_F1,
        KEY_F2,
        KEY_F3, 
        KEY_INVTIPS, 
        KEY_UNIDAD,
        KEY_INVRUTA}, 
        KEY_CODIGO + " like ?", 
        new String[] {String.valueOf(cod)},
        null, 
        null, 
        null, 
        null);
if (mCursor != null) {
	mCursor.moveToFirst();
	} 
  return mCursor;
}

public Cursor getItemcodalt(String cod) throws SQLException 
{
Cursor mCursor =
db.rawQuery("SELECT * from codaltips where codalt=?", new String[] {String.valueOf(cod)});
mCursor.moveToFirst();
  return mCursor;

}

public Cursor getItemPicxcode(String cod) throws SQLException 
{
// Whole-code LIKE lookup on picount, with the same case and wildcard rules as getItemmnluscod1.
Cursor mCursor =
db.query(true, DATABASE_PICOUNT, new String[] {
		PIC_CODIGO,
        PIC_DESCRIPCION,
        PIC_CANTIDAD,
        PIC_ALMACEN}, 
        PIC_CODIGO + " like ?", 
        new String[] {String.valueOf(cod)},
        null, 
        null, 
        null, 
        null);
if (mCursor != null) {
	mCursor.moveToFirst();
	} 
  return mCursor;
}
public Cursor getItemStoTransxcode(String cod) throws SQLException 
{
// Returns every storetransfer row whose codigo matches, so one code may give several rows with
// different consec values.
Cursor mCursor =
db.query(true, DATABASE_STORETRANSFER, new String[] {
		TRA_CONSEC,
		TRA_CODIGO,
        TRA_CODIGOSOL,
        TRA_DESCRIPCION,
        TRA_CANTIDAD,
        TRA_MULTI}, 
        TRA_CODIGO + " like ?", 
        new String[] {String.valueOf(cod)},
        null, 
        null, 
        null, 
        null);
if (mCursor != null) {
	mCursor.moveToFirst();
	} 
  return mCursor;
}


public Cursor getAltCodes(String cod) throws SQLException 
{
// Returns one row per alternate code of a product, joined to that product's descripcion, mr,
// prices and r values, with the smallest mult first. Two columns are named unidad: index 2 comes
// from codaltips and index 15 from mnlustips, so read them by index.
Cursor mCursor =
db.rawQuery("select ca.codalt,ca.mult,ca.unidad,m.descripcion,m.mr,m.p1,m.p2,m.p3," +
							"m.p4,m.p5,m.r1,m.r2,m.r3,m.r4,m.r5,m.unidad from codaltips ca, mnlustips m where ca.codigo=m.codigo and ca.codigo=?" +
		" order by ca.mult", new String[] {String.valueOf(cod)});
if (mCursor != null) {
	mCursor.moveToFirst();
	} 	
  return mCursor;
}

public Cursor getTicketData(Integer ticket) throws SQLException 
{
// Returns every line of one ticket. The Integer is concatenated, so a null ticket produces "ticket
// = null", which matches no row.
Cursor mCursor = db.rawQuery("select _id,ticket,store,posno,cust,dati," +
        "codigopsr,codsol,multsr,qty,amt," +
        "desc,unit, pagado, ref from salesrtips " +
        "where ticket = "+ticket,null);
    if (mCursor != null) 
        mCursor.moveToFirst();
	return mCursor;
}

public Cursor getsalesxcode(String Date1, String Date2)
throws SQLException
{
// Groups sales lines in the date range by codigopsr. For example, two lines of one code with qty 2
// and 3 and amt 10 and 15 give qtys 5 and amts 25. desc, codsol and multsr come from one line of
// the group.
Cursor mCursor = db.rawQuery("Select codigopsr,desc,sum(qty) as qtys,sum(amt) as amts, codsol, multsr " +
		"from salesrtips where datetime(dati)>=datetime(?) and datetime(dati)<=datetime(?) " +
		"group by codigopsr", new String[] {String.valueOf(Date1), String.valueOf(Date2)});

if (mCursor != null) {
	mCursor.moveToFirst();
	} 
return mCursor;	
}


public Cursor getItemcltsno(String cod) throws SQLException 
{
// Whole-number LIKE lookup on client numero. Since numero is not unique, several rows can come
// back.
Cursor mCursor =
db.query(true, DATABASE_TABLECLTS, new String[] {
		KEY_ROWIDC,
        KEY_NUMEROC,
        KEY_NOMBREC,
        KEY_DIRECCIONC,
        KEY_CIUDADC,
        KEY_ESTADOC,
        KEY_CODIGOPOSTALC,        
        KEY_RFCC,
        KEY_TELEFONOC,
        KEY_CONTACTO1C,
        KEY_SALDOC,
        KEY_DICC,
        KEY_EMAILC,
        KEY_CURPC,
        KEY_EMBARCARAC,
        KEY_DIRECCIONEC,
        KEY_CIUDADEC,
        KEY_ESTADOEC,
        KEY_CPEC,
        KEY_VIAEC,
        KEY_PARAMSC,
        KEY_LIM_CREDC,
        KEY_CODALTC,
        KEY_COLONIAC, 
        KEY_NUM_EXTC, 
        KEY_NUM_INTC, 
        KEY_COLONIAEMBC, 
        KEY_NUM_EXTEMBC,
        KEY_NUM_INTEMBC
        }, 
        KEY_NUMEROC + " like ?", 
        new String[] {String.valueOf(cod)},
        null, 
        null, 
        null, 
        null);
if (mCursor != null) {
	mCursor.moveToFirst();
	} 
  return mCursor;
}

public Cursor getItemprvsno(String cod) throws SQLException 
{
// Whole-number LIKE lookup on supplier numero.
Cursor mCursor =
db.query(true, DATABASE_TABLEPRVS, new String[] {
		KEY_ROWIDP,
        KEY_NUMEROP,
        KEY_NOMBREP,
        KEY_DIRECCIONP,
        KEY_CIUDADP,
        KEY_ESTADOP,
        KEY_CODIGOPOSTALP,        
        KEY_RFCP,
        KEY_TELEFONOP,
        KEY_CONTACTO1P,
        KEY_SALDOP,
        KEY_DICP,
        KEY_EMAILP,
        KEY_CURPP,
        KEY_CODALTP}, 
        KEY_NUMEROP + " like ?", 
        new String[] {String.valueOf(cod)},
        null, 
        null, 
        null, 
        null);
if (mCursor != null) {
	mCursor.moveToFirst();
	} 
  return mCursor;
}

public Cursor getItemPosxId(long lid){
		    // Returns at most one postips line, the one with this _id.
		    Cursor mCursor = db.rawQuery("select * from postips where _id="+lid, null);
		    
		    if (mCursor != null){
		        mCursor.moveToFirst();     	
		    }
		return mCursor;
}

public Cursor getItemPosxPon(int ordno){
	    // Returns every line of the order with this localno.
	    Cursor mCursor = db.rawQuery("select * from postips where localno="+ordno, null);
	    
	    if (mCursor != null){
	        mCursor.moveToFirst();     	
	    }
	return mCursor;
}

public Cursor getAllPosgroupxpon(){
    // Returns one row per localno, with all columns taken from one line of each group and no
    // totals computed.
    Cursor mCursor = db.rawQuery("select * from postips group by localno", null);
    
    if (mCursor != null){
        mCursor.moveToFirst();     	
    }
return mCursor;
}

public boolean updateinvruta(String codigo, Double inv) 
{
	// Returns false only when execSQL throws. execSQL reports no row count, so a codigo with no
	// row still gives true.
	boolean var=true;
   try{
 	  db.execSQL("Update "+DATABASE_TABLEMNLUS+
               " Set invruta=? where codigo=?", new Object[] {inv, codigo}); 
   }
   catch(SQLException ex){
	   var=false;
   }
   return var;
}

public boolean updatecantpicxcod(String codigo, Double cant) 
{
	// Same result rule as updateinvruta: true even when no picount row has this codigo.
	boolean var=true;
   try{
 	  db.execSQL("Update "+DATABASE_PICOUNT+
               " Set cantidad=? where codigo=?", new Object[] {cant, codigo}); 
   }
   catch(SQLException ex){
	   var=false;
   }
   return var;
}

public  boolean updateItemmnlus1(
		String codigo, String descripcion, Double p1,
		Double p2, Double p3, Double p4, Double p5, Double r1, Double r2, Double r3, Double r4, Double r5, Double mr,
		Double uc1, Double uc2, Double uc3, String f1, String f2, String f3, Double invtips, String unidad, Double invruta) {

	// The filter is codigo=? and the same codigo is written back, so this cannot rename a code. It
	// returns true only when a row with that code exists.
	ContentValues args = new ContentValues();
	args.put(KEY_CODIGO, codigo);
	args.put(KEY_DESCRIPCION, descripcion);
    args.put(KEY_P1, p1);
    args.put(KEY_P2, p2);
    args.put(KEY_P3, p3);
    args.put(KEY_P4, p4);
    args.put(KEY_P5, p5);
    args.put(KEY_R1, r1);
    args.put(KEY_R2, r2);
    args.put(KEY_R3, r3);
    args.put(KEY_R4, r4);
    args.put(KEY_R5, r5);
    args.put(KEY_MR, mr);
    args.put(KEY_UC1, uc1);
    args.put(KEY_UC2, uc2);
	args.put(KEY_UC3, uc3);
	args.put(KEY_F1, f1);
	args.put(KEY_F2, f2);
	args.put(KEY_F3, f3);
	args.put(KEY_INVTIPS, invtips);
	args.put(KEY_UNIDAD, unidad);
	args.put(KEY_INVRUTA, invruta);
 
    return db.update(DATABASE_TABLEMNLUS, args, KEY_CODIGO + "=?", new String[] {String.valueOf(codigo)}) > 0;
 }

public  boolean updateItemclts(long rowId,
		String numero, String nombre, String direccion, String ciudad, String estado, String codigopostal, 
		String rfc, String telefono, String contacto1, String saldo, String dic, String email, String curp,
		String embarcara, String direccione, String ciudade, String estadoe, String cpe, String viae, String params,
		String lim_cred, String codaltc, String colonia, String num_ext, String num_int, String coloniaemb, 
		String num_extemb, String num_intemb) 
{
    // Matches by _id, so unlike the code-keyed update above this one can change numero.
    ContentValues args = new ContentValues();
    args.put(KEY_NUMEROC, numero);
    args.put(KEY_NOMBREC, nombre);
    args.put(KEY_DIRECCIONC, direccion);
    args.put(KEY_CIUDADC, ciudad);
    args.put(KEY_ESTADOC, estado);
    args.put(KEY_CODIGOPOSTALC, codigopostal);
    args.put(KEY_RFCC, rfc);
    args.put(KEY_TELEFONOC, telefono);
    args.put(KEY_CONTACTO1C, contacto1);
    args.put(KEY_SALDOC, saldo);
    args.put(KEY_DICC, dic);
    args.put(KEY_EMAILC, email);
    args.put(KEY_CURPC, curp);
    args.put(KEY_EMBARCARAC, embarcara);
    args.put(KEY_DIRECCIONEC, direccione);
    args.put(KEY_CIUDADEC, ciudade);
    args.put(KEY_ESTADOEC, estadoe);
    args.put(KEY_CPEC, cpe);
    args.put(KEY_VIAEC, viae);
    args.put(KEY_PARAMSC, params);
    args.put(KEY_LIM_CREDC, lim_cred);
    args.put(KEY_CODALTC, codaltc);
    args.put(KEY_COLONIAC, colonia);
    args.put(KEY_NUM_EXTC, num_ext);
    args.put(KEY_NUM_INTC, num_int);
    args.put(KEY_COLONIAEMBC, coloniaemb );
    args.put(KEY_NUM_EXTEMBC, num_extemb);
    args.put(KEY_NUM_INTEMBC, num_intemb);
    return db.update(DATABASE_TABLECLTS, args, KEY_ROWIDC + "=" + rowId, null) > 0;
}  
 
public  boolean updateItem(long rowId,
		String numero, String nombre,
		String direccion, String ciudad, String estado, String codigopostal, String rfc, String telefono,
		String contacto1, String saldo, String dic, String email, String curp, String codaltp) 
{
    // Despite its generic name, this updates a prvstips row chosen by _id.
    ContentValues args = new ContentValues();
    args.put(KEY_NUMEROP, numero);
    args.put(KEY_NOMBREP, nombre);
    args.put(KEY_DIRECCIONP, direccion);
    args.put(KEY_CIUDADP, ciudad);
    args.put(KEY_ESTADOP, estado);
    args.put(KEY_CODIGOPOSTALP, codigopostal);
    args.put(KEY_RFCP, rfc);
    args.put(KEY_TELEFONOP, telefono);
    args.put(KEY_CONTACTO1P, contacto1);
    args.put(KEY_SALDOP, saldo);
    args.put(KEY_DICP, dic);
    args.put(KEY_EMAILP, email);
    args.put(KEY_CURPP, curp);    
    args.put(KEY_CODALTP, codaltp);
        
     return db.update(DATABASE_TABLEPRVS, args, KEY_ROWIDP + "=" + rowId, null) > 0;
 }  

public boolean updatetrans1(long idr, Double cant, Double pu, Double exp) {
	// The Doubles are concatenated into the SQL. For example, 2.0, 15.5 and 31.0 give
	// "cantidad=2.0, preciou=15.5, extprice=31.0"; extprice is taken as passed, not computed. A
	// null Double becomes the SQL keyword null.
	boolean var=true;
    try {
    	db.execSQL("Update "+DATABASE_TRANSACC+
		" Set cantidad="+cant+", preciou="+pu+", extprice="+exp+" where _id="+idr);    
    } 
    catch(SQLException ex){
    	var=false;
    }
     return var;
 }  

public void upditemmnluspricex(String cod, String pricen, String newp ) {
	
	// Only a single digit 1 to 5 is accepted, so the concatenated column is always p1 to p5. For
	// example, "3" picks p3, while "6", "p3" or null throw before any SQL runs.
	if (pricen == null || !pricen.matches("[1-5]")) {
		throw new SQLException("Invalid price column: p" + pricen);
	}
	// newp is bound as text, but the column's Double type gives it real affinity, so well-formed
	// numeric text such as "12.5" is stored as a number.
	db.execSQL("Update "+DATABASE_TABLEMNLUS+
			" Set p"+pricen+"=? where codigo=?", new Object[] {newp, cod});
 }  

public boolean updatepos1(int sts, int sanpono, int locno) {
	
	// Applies to every line sharing locno. For example, sts 1, sanpono 120 and locno 4 move all
	// lines of order 4 from the getAllPosxDateTbs result to the getAllPosxDateSent result. The
	// return is false only when execSQL throws.
	boolean var=true;
    try {
    	db.execSQL("Update "+DATABASE_PORDERS+
		" Set postatus="+sts+", pono="+sanpono+" where localno="+locno);    
    } 
    catch(SQLException ex){
    	var=false;
    }
     return var;
}

}
