/*
 * Holds what the home screen shows: the lists of activities, news, matches and slider items, a
 * flag for each section and for the background, and the background image id. All values come in
 * through the one constructor and are read back through getters; nothing changes them afterwards,
 * and the lists are kept and returned by reference, not copied.
 */
package es.caldevo.matchpoint.library.MenuPrincipal;

import java.util.List;

public class ConfiguracionPantallaPrincipal {
	private List<RegistroActividadHome> actividades;
	private List<RegistroActualidadHome> actualidad;
	private List<RegistroPartidaHome> partidas;
	private List<RegistroSliderHome> slider;
	/**
	 * The false defaults are always replaced by the constructor, the only way to build the object,
	 * so each flag holds exactly what was passed in.
	 */
	private Boolean mostrarFondo = false;
	private Boolean mostrarSeccionActividades = false;
	private Boolean mostrarSeccionNoticias = false;
	private Boolean mostrarSeccionPlay = false;
	private Boolean mostrarSlider = false;
	private Boolean mostrarSeccionContacto = false;
	/**
	 * Id of the image used as background, meaningful when mostrarFondo is true.
	 */
	private int idImagenFondo = 0;
	
	/**
	 * Six Boolean flags follow each other here, so swapping two arguments still compiles but turns
	 * the wrong section on or off; the order is background, activities, news, play, slider,
	 * contact.
	 */
	public ConfiguracionPantallaPrincipal(List<RegistroActividadHome> actividades, List<RegistroActualidadHome> actualidad, List<RegistroPartidaHome> partidas, List<RegistroSliderHome> slider, Boolean mostrarFondo, Boolean mostrarSeccionActividades, Boolean mostrarSeccionNoticias, Boolean mostrarSeccionPlay, Boolean mostrarSlider, Boolean mostrarSeccionContacto, int idImagenFondo){
		this.actividades = actividades;
		this.actualidad = actualidad;
		this.partidas = partidas;
		this.slider = slider;
		this.mostrarFondo = mostrarFondo;
		this.mostrarSeccionActividades = mostrarSeccionActividades;
		this.mostrarSeccionNoticias = mostrarSeccionNoticias;
		this.mostrarSeccionPlay = mostrarSeccionPlay;
		this.mostrarSlider = mostrarSlider;
		this.mostrarSeccionContacto = mostrarSeccionContacto;
		this.idImagenFondo = idImagenFondo;
	}
	
	/**
	 * Returns the stored list itself, so changes made through it reach this configuration too.
	 */
	public List<RegistroActividadHome> GetListaActividades(){
		return this.actividades;
	}
	
	public List<RegistroActualidadHome> GetListaActualidad(){
		return this.actualidad;
	}
	
	public List<RegistroPartidaHome> GetListaPartidas(){
		return this.partidas;
	}
	
	public List<RegistroSliderHome> GetListaSlider(){
		return this.slider;
	}
	
	public Boolean GetMostrarFondo(){
		return this.mostrarFondo;
	}
	
	public Boolean GetMostrarSeccionActividades(){
		return this.mostrarSeccionActividades;
	}
	
	public Boolean GetMostrarSeccionNoticias(){
		return this.mostrarSeccionNoticias;
	}
	
	public Boolean GetMostrarSeccionPlay(){
		return this.mostrarSeccionPlay;
	}
	
	public Boolean GetMostrarSlider(){
		return this.mostrarSlider;
	}
	
	public Boolean GetMostrarSeccionContacto(){
		return this.mostrarSeccionContacto;
	}
	
	public int GetIdImagenFondo(){
		return this.idImagenFondo;
	}
}
