package es.caldevo.matchpoint.utils;

/**
 * Recibe el resultado de la carga asíncrona de una imagen
 */
public interface OnImagenCargadaListener {
	/**
	 * Se llama al terminar la carga; la imagen es null si no se pudo obtener.
	 */
	void onImagenCargada(ImagenCargadaEventArgs eventArgs);
}
