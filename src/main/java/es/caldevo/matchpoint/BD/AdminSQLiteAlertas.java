/*
 * Opens, and on first use creates, the SQLite file named by the caller, which holds one table of
 * the push alerts kept on the device.
 */
package es.caldevo.matchpoint.BD;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Base de datos local de las alertas push recibidas. Las columnas de alert siguen el orden en
 * que FcmBroadcastReceiver las inserta y ActividadAlertas las lee por posición.
 */
public class AdminSQLiteAlertas extends SQLiteOpenHelper {

	public AdminSQLiteAlertas(Context context, String nombre, CursorFactory factory, int version) {
		super(context, nombre, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// SQLite assigns id; every other value, the date included, is stored as text.
		db.execSQL("create table alert(id integer primary key autoincrement, messageid text, alert text, titulo text, messagecontent text, messagetype text, idpartida text, fecha text, guid text)");
	}

	/**
	 * A higher version runs nothing, so the table keeps these columns.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int versionAnterior, int versionNueva) {
	}
}
