/*
 * What Utils.CargarImagen hands to its listener: the requested image id and the bitmap, so a
 * listener serving several loads can tell which one finished.
 */
package es.caldevo.matchpoint.utils;

import android.graphics.Bitmap;

/**
 * Datos de una imagen cargada: su id y el bitmap (null si falló la carga)
 */
public class ImagenCargadaEventArgs {
	private int idImagen;
	private Bitmap imagen;

	public ImagenCargadaEventArgs(int idImagen, Bitmap imagen) {
		this.idImagen = idImagen;
		this.imagen = imagen;
	}

	public int GetIdImagen() {
		return idImagen;
	}

	public Bitmap GetImagen() {
		return imagen;
	}
}
