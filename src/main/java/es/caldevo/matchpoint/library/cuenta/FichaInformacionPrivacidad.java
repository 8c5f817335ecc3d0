/*
 * Privacy and consent settings of the profile. It holds a text for whom the profile is shown to,
 * and flags for which details are visible and whether the profile can be located. It also holds
 * consent flags for commercial information and image use, and two flags about communications by
 * email and SMS. Everything is set once in the constructor and read back through matching getters.
 */
package es.caldevo.matchpoint.library.cuenta;

public class FichaInformacionPrivacidad {
	/**
	 * The only String setting; its values are not checked here and are returned exactly as passed.
	 */
	private String perfilMostrarA = "";
	private Boolean perfilPermiteLocalizar = false;
	private Boolean perfilMostrarNombre = false;
	private Boolean perfilMostrarCiudad = false;
	private Boolean perfilMostrarEmail = false;
	private Boolean perfilMostrarMovil = false;
	private Boolean autorizaEnvioInformacionComercial = false;
	private Boolean autorizaUsoImagen = false;
	private Boolean noDeseoRecibirComunicacionesViaEmail = false;
	private Boolean noDeseoRecibirComunicacionesViaSms = false;
	
	/**
	 * Ten positional parameters: one String followed by nine Boolean; swapping two Boolean
	 * arguments compiles silently and swaps two settings, so keep call sites in this order.
	 */
	public FichaInformacionPrivacidad(String perfilMostrarA, Boolean perfilPermiteLocalizar, Boolean perfilMostrarNombre, Boolean perfilMostrarCiudad, Boolean perfilMostrarEmail, Boolean perfilMostrarMovil, Boolean autorizaEnvioInformacionComercial, Boolean autorizaUsoImagen, Boolean noDeseoRecibirComunicacionesViaEmail, Boolean noDeseoRecibirComunicacionesViaSms){
		this.perfilMostrarA = perfilMostrarA;
		this.perfilPermiteLocalizar = perfilPermiteLocalizar;
		this.perfilMostrarNombre = perfilMostrarNombre;
		this.perfilMostrarCiudad = perfilMostrarCiudad;
		this.perfilMostrarEmail = perfilMostrarEmail;
		this.perfilMostrarMovil = perfilMostrarMovil;
		this.autorizaEnvioInformacionComercial = autorizaEnvioInformacionComercial;
		this.autorizaUsoImagen = autorizaUsoImagen;
		this.noDeseoRecibirComunicacionesViaEmail = noDeseoRecibirComunicacionesViaEmail;
		this.noDeseoRecibirComunicacionesViaSms = noDeseoRecibirComunicacionesViaSms;
	}
	
	public String GetPerfilMostrarA(){
		return this.perfilMostrarA;
	}
	
	/**
	 * The Boolean getters return the wrapper as stored; a null argument comes back null, and
	 * unboxing it throws NullPointerException.
	 */
	public Boolean GetPerfilPermiteLocalizar(){
		return this.perfilPermiteLocalizar;
	}
	
	public Boolean GetPerfilMostrarNombre(){
		return this.perfilMostrarNombre;
	}
	
	public Boolean GetPerfilMostrarCiudad(){
		return this.perfilMostrarCiudad;
	}
	
	public Boolean GetPerfilMostrarEmail(){
		return this.perfilMostrarEmail;
	}
	
	public Boolean GetPerfilMostrarMovil(){
		return this.perfilMostrarMovil;
	}
	
	public Boolean GetAutorizaEnvioInformacionComercial(){
		return this.autorizaEnvioInformacionComercial;
	}
	
	public Boolean GetAutorizaUsoImagen(){
		return this.autorizaUsoImagen;
	}
	
	public Boolean GetNoDeseoRecibirComunicacionesViaEmail(){
		return this.noDeseoRecibirComunicacionesViaEmail;
	}
	
	public Boolean GetNoDeseoRecibirComunicacionesViaSms(){
		return this.noDeseoRecibirComunicacionesViaSms;
	}
}
