/*
 * Bundles the user's profile: identity text, contact and address fields, the birth date in Date
 * and string form, and one Boolean permission per editable field plus puedeModificarDatos. The
 * constructor copies each argument into its field and routes idFotografia into idImagen. The
 * getters return the values unchanged, so a caller pairs each field getter with its
 * GetPuedeModificar getter to decide whether to allow an edit.
 */
package es.caldevo.matchpoint.library.cuenta;

import java.util.Date;

import es.caldevo.matchpoint.library.VistaConImagen;

/**
 * Personal data of the user and which of it may be changed; the photo id is kept in the
 * inherited idImagen.
 */
public class FichaInformacionPersonal extends VistaConImagen {
	/**
	 * This photo flag is the first constructor parameter, separated from the other permission
	 * flags, which all come after idFotografia.
	 */
	private Boolean puedeModificarFotografia = false;
	private String sexo = "";
	/**
	 * Kept alongside strFechaNacimiento; the two are passed separately and not checked against
	 * each other, and only the string form has a getter.
	 */
	private Date fechaNacimiento;
	private String strFechaNacimiento = "";
	/**
	 * codigo and ident have getters but no matching GetPuedeModificar flag, unlike the other
	 * personal fields.
	 */
	private String codigo = "";
	private String ident = "";
	private String nombre = "";
	private String apellido1 = "";
	private String apellido2 = "";
	private String movil = "";
	private String email = "";
	private String domicilio = "";
	private String telefono = "";
	private String cp = "";
	private String poblacion = "";
	private String provincia = "";
	private Boolean puedeModificarNombre = false;
	private Boolean puedeModificarApellido1 = false;
	private Boolean puedeModificarApellido2 = false;
	private Boolean puedeModificarSexo = false;
	private Boolean puedeModificarFechaNacimiento = false;
	private Boolean puedeModificarMovil = false;
	private Boolean puedeModificarEmail = false;
	private Boolean puedeModificarDomicilio = false;
	private Boolean puedeModificarTelefono = false;
	private Boolean puedeModificarCp = false;
	private Boolean puedeModificarPoblacion = false;
	private Boolean puedeModificarProvincia = false;
	/**
	 * Extra flag beside the per-field ones; nothing here combines it with them, so each caller
	 * decides how it relates to each GetPuedeModificar result.
	 */
	private Boolean puedeModificarDatos = false;
	
	/**
	 * Thirty positional parameters, mostly String and Boolean in long runs; swapping two
	 * neighbours of the same type compiles without error. Keep call sites in this exact order: the
	 * photo flag, then the fifteen personal fields from sexo to provincia, then idFotografia, then
	 * the thirteen permission flags from nombre to datos.
	 */
	public FichaInformacionPersonal(Boolean puedeModificarFotografia, String sexo, Date fechaNacimiento, String strFechaNacimiento, String codigo, String ident, String nombre, String apellido1, String apellido2, String movil, String email, String domicilio, String telefono, String cp, String poblacion, String provincia, int idFotografia, Boolean puedeModificarNombre, Boolean puedeModificarApellido1, Boolean puedeModificarApellido2, Boolean puedeModificarSexo, Boolean puedeModificarFechaNacimiento, Boolean puedeModificarMovil, Boolean puedeModificarEmail, Boolean puedeModificarDomicilio, Boolean puedeModificarTelefono, Boolean puedeModificarCp, Boolean puedeModificarPoblacion, Boolean puedeModificarProvincia, Boolean puedeModificarDatos){
		this.puedeModificarFotografia = puedeModificarFotografia;
		this.sexo = sexo;
		this.fechaNacimiento = fechaNacimiento;
		this.strFechaNacimiento = strFechaNacimiento;
		this.codigo = codigo;
		this.ident = ident;
		this.nombre = nombre;
		this.apellido1 = apellido1;
		this.apellido2 = apellido2;
		this.movil = movil;
		this.email = email;
		this.domicilio = domicilio;
		this.telefono = telefono;
		this.cp = cp;
		this.poblacion = poblacion;
		this.provincia = provincia;
		this.idImagen = idFotografia;
		this.puedeModificarNombre = puedeModificarNombre;
		this.puedeModificarApellido1 = puedeModificarApellido1;
		this.puedeModificarApellido2 = puedeModificarApellido2;
		this.puedeModificarSexo = puedeModificarSexo;
		this.puedeModificarFechaNacimiento = puedeModificarFechaNacimiento;
		this.puedeModificarMovil = puedeModificarMovil;
		this.puedeModificarEmail = puedeModificarEmail;
		this.puedeModificarDomicilio = puedeModificarDomicilio;
		this.puedeModificarTelefono = puedeModificarTelefono;
		this.puedeModificarCp = puedeModificarCp;
		this.puedeModificarPoblacion = puedeModificarPoblacion;
		this.puedeModificarProvincia = puedeModificarProvincia;
		this.puedeModificarDatos = puedeModificarDatos;
	}
	
	/**
	 * The String getters return exactly what the constructor received, so a null argument comes
	 * back as null rather than the empty-string default.
	 */
	public String GetSexo(){
		return this.sexo;
	}
	
	public String StrGetFechaNacimiento(){
		return this.strFechaNacimiento;
	}
	
	public String GetCodigo(){
		return this.codigo;
	}
	
	public String GetIdent(){
		return this.ident;
	}
	
	public String GetNombre(){
		return this.nombre;
	}
	
	public String GetApellido1(){
		return this.apellido1;
	}
	
	public String GetApellido2(){
		return this.apellido2;
	}
	
	public String GetMovil(){
		return this.movil;
	}
	
	public String GetEmail(){
		return this.email;
	}
	
	public String GetDomicilio(){
		return this.domicilio;
	}
	
	public String GetTelefono(){
		return this.telefono;
	}
	
	public String GetCp(){
		return this.cp;
	}
	
	public String GetPoblacion(){
		return this.poblacion;
	}
	
	public String GetProvincia(){
		return this.provincia;
	}
	
	/**
	 * The Boolean getters return the wrapper as stored; a null argument comes back null, and
	 * unboxing it in a condition throws NullPointerException.
	 */
	public Boolean GetPuedeModificarFotografia(){
		return this.puedeModificarFotografia;
	}
	
	public Boolean GetPuedeModificarNombre(){
		return this.puedeModificarNombre;
	}
	
	public Boolean GetPuedeModificarApellido1(){
		return this.puedeModificarApellido1;
	}
	
	public Boolean GetPuedeModificarApellido2(){
		return this.puedeModificarApellido2;
	}
	
	public Boolean GetPuedeModificarSexo(){
		return this.puedeModificarSexo;
	}
	
	public Boolean GetPuedeModificarFechaNacimiento(){
		return this.puedeModificarFechaNacimiento;
	}
	
	public Boolean GetPuedeModificarMovil(){
		return this.puedeModificarMovil;
	}
	
	public Boolean GetPuedeModificarEmail(){
		return this.puedeModificarEmail;
	}
	
	public Boolean GetPuedeModificarDomicilio(){
		return this.puedeModificarDomicilio;
	}
	
	public Boolean GetPuedeModificarTelefono(){
		return this.puedeModificarTelefono;
	}
	
	public Boolean GetPuedeModificarCp(){
		return this.puedeModificarCp;
	}
	
	public Boolean GetPuedeModificarPoblacion(){
		return this.puedeModificarPoblacion;
	}
	
	public Boolean GetPuedeModificarProvincia(){
		return this.puedeModificarProvincia;
	}
	
	public Boolean GetPuedeModificarDatos(){
		return this.puedeModificarDatos;
	}
}
