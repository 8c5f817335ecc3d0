/*
 * Serializable bundle of sign-up data from Facebook: identifier, full name, name parts, birth
 * date, sex, phone, email and Facebook id. All of it is read through getters, and only part of it
 * can be changed.
 */
package es.caldevo.matchpoint.library.perfil;

import java.io.Serializable;

/**
 * Facebook profile carried to the registration form: the given name fills nombre and the family
 * name apellido1; apellido2 starts empty. The form writes its edits back through the setters.
 */
public class PerfilFacebook implements Serializable {
	private String identificador = "";
	private String nombreCompleto = "";
	private String nombre = "";
	private String apellido1 = "";
	private String apellido2 = "";
	/**
	 * Stored as given. If it holds Facebook's month-first text, Utils.StringFechaFacebookANormal
	 * turns it into the server's dd/MM/yyyy.
	 */
	private String fechanacimiento = "";
	private String sexo = "";
	private String movil = "";
	private String email = "";
	private String facebookid = "";
	
	/**
	 * Nine strings in a fixed order, all of the same type, so the compiler cannot catch swapped
	 * arguments. The full name comes before its parts.
	 */
	public PerfilFacebook(String identificador, String nombreCompleto, String nombre, String apellido1, String fechanacimiento, String sexo, String movil, String email, String facebookid){
		this.identificador = identificador;
		this.nombreCompleto = nombreCompleto;
		this.nombre = nombre;
		this.apellido1 = apellido1;
		this.fechanacimiento = fechanacimiento;
		this.sexo = sexo;
		this.movil = movil;
		this.email = email;
		this.facebookid = facebookid;
	}
	
	public String getIdentificador(){
		return identificador;
	}
	
	public String getNombre(){
		return nombre;
	}
	
	public String getApellido1(){
		return apellido1;
	}
	
	public String getApellido2(){
		return apellido2;
	}
	
	public String getFechanacimiento(){
		return fechanacimiento;
	}
	
	public String getSexo(){
		return sexo;
	}
	
	public String getMovil(){
		return movil;
	}
	
	public String getEmail(){
		return email;
	}
	
	public String getFacebookid(){
		return facebookid;
	}
	
	/**
	 * Only the identifier, the name parts, sex and phone have setters; birth date, email, full
	 * name and Facebook id stay as constructed.
	 */
	public void setIdentificador(String identificador){
		this.identificador = identificador;
	}
	
	public void setNombre(String nombre){
		this.nombre = nombre;
	}
	
	public void setApellido1(String apellido1){
		this.apellido1 = apellido1;
	}
	
	public void setApellido2(String apellido2){
		this.apellido2 = apellido2;
	}
	
	public void setSexo(String sexo){
		this.sexo = sexo;
	}
	
	public void setMovil(String movil){
		this.movil = movil;
	}
}
