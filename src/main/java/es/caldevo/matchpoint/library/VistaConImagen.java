/*
 * Base holder for an object with an id, an image id and an optional cached Bitmap. Two helpers
 * start Utils.CargarImagen to fetch that image for a listener.
 */
package es.caldevo.matchpoint.library;

import android.content.Context;
import android.graphics.Bitmap;

import es.caldevo.matchpoint.utils.OnImagenCargadaListener;
import es.caldevo.matchpoint.utils.Utils;

public class VistaConImagen {
	// Variables protegidas
	protected int id = 0;
	/**
	 * SliderAdapter downloads an image only when this value is above 0.
	 */
	protected int idImagen = 0;
	protected Bitmap imagen = null;

	// Getters y Setters
	public int GetId() {
		return id;
	}
	public int GetIdImagen() {
		return idImagen;
	}
	public void SetIdImagen(int idimagen) {
		this.idImagen = idimagen;
	}

	public Bitmap GetImagen() {
		return imagen;
	}
	public void SetImagen(Bitmap imagen) {
		this.imagen = imagen;
	}

	public void CargarImagen(Context context, int widthPixels, int heightPixels, OnImagenCargadaListener listener) {
		// Passes the width and height as the task's parameters.
		new Utils.CargarImagen(context, this.idImagen, listener).execute(widthPixels, heightPixels);
	}

	/**
	 * Loads by the given id and leaves the stored idImagen unchanged.
	 */
	public void CargarImagenConId(Context context, int widthPixels, int heightPixels, OnImagenCargadaListener listener, int idImagen) {
		new Utils.CargarImagen(context, idImagen, listener).execute(widthPixels, heightPixels);
	}

}
