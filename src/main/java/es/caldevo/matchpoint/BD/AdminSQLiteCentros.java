/*
 * Opens, and on first use creates, the SQLite file named by the caller, with one table that maps a
 * centre guid to its name.
 */
package es.caldevo.matchpoint.BD;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Base de datos local con el nombre de cada centro por su guid de aplicación.
 */
public class AdminSQLiteCentros extends SQLiteOpenHelper {

	public AdminSQLiteCentros(Context context, String nombre, CursorFactory factory, int version) {
		super(context, nombre, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Nothing here keeps guid unique, so a lookup by guid can match several rows.
		db.execSQL("create table centro(id integer primary key autoincrement, guid text, nombre text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int versionAnterior, int versionNueva) {
	}
}
