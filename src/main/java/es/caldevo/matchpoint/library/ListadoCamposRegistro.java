/*
 * Renders each personal-data field of a registration form from a FichaDatoPersonal and keeps the
 * field's datoCampo in step with what the user enters. The alias decides the widget: a spinner for
 * sex, a date button for birth date, and an EditText for everything else, with a label string
 * chosen per alias. When a PerfilFacebook is supplied, its values prefill the fields and edits are
 * copied back into it. Dates are stored on the record in dd/MM/yyyy and shown in the session's
 * regional format.
 */
package es.caldevo.matchpoint.library;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import es.caldevo.matchpoint.appclient.DatosSesion;
import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.Registro.FichaDatoPersonal;
import es.caldevo.matchpoint.library.perfil.PerfilFacebook;
import es.caldevo.matchpoint.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ListadoCamposRegistro extends ArrayAdapter<FichaDatoPersonal> {
	
	private final Activity activity;
	private final List<FichaDatoPersonal> datosPersonales;
	private final Context context;
	/**
	 * May be null, meaning the form is filled without a profile; each use below checks for null
	 * first.
	 */
	private final PerfilFacebook perfilFacebook;
	
	public ListadoCamposRegistro(Activity activity, List<FichaDatoPersonal> datosPersonales, Context context, PerfilFacebook perfilFacebook) {
		super(activity, R.layout.registro_registro_listado_datos_personales, datosPersonales);
		this.activity = activity;
		this.datosPersonales = datosPersonales;
		this.context = context;
		this.perfilFacebook = perfilFacebook;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View rowView = activity.getLayoutInflater().inflate(R.layout.registro_registro_listado_datos_personales, null);
		
		final ViewHolder viewHolder = new ViewHolder();
		viewHolder.tVCampoNombre = (EditText) rowView.findViewById(R.id.registro_textViewCampo);
		viewHolder.tVCampoObligatorio = (TextView) rowView.findViewById(R.id.registro_textViewObligatorio);
		viewHolder.tVCampoExplicativo = (TextView) rowView.findViewById(R.id.registro_textViewExplicativo);
		viewHolder.botonFecha = (Button) rowView.findViewById(R.id.registro_button_fecha_registro);
		viewHolder.spinnerSexo = (Spinner) rowView.findViewById(R.id.registro_spinnerSexo);
		
		final FichaDatoPersonal campoActual = datosPersonales.get(position);
		
		// The stored value is set before the watcher is attached, so this first setText does not
		// feed back into the record.
		viewHolder.tVCampoNombre.setText(campoActual.datoCampo);
		// Every edit is written to datoCampo. For the aliases nombre, apellido1, apellido2, movil
		// and identificador it is also copied into the matching profile setter; email is not
		// copied to the profile.
		viewHolder.tVCampoNombre.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
            	campoActual.datoCampo = viewHolder.tVCampoNombre.getText().toString();
            	
            	if(perfilFacebook != null){
            		
            		if(campoActual.alias.equals("nombre"))
            			perfilFacebook.setNombre(viewHolder.tVCampoNombre.getText().toString());
            		if(campoActual.alias.equals("apellido1"))
            			perfilFacebook.setApellido1(viewHolder.tVCampoNombre.getText().toString());
            		if(campoActual.alias.equals("apellido2"))
            			perfilFacebook.setApellido2(viewHolder.tVCampoNombre.getText().toString());
            		if(campoActual.alias.equals("movil"))
            			perfilFacebook.setMovil(viewHolder.tVCampoNombre.getText().toString());
            		if(campoActual.alias.equals("identificador"))
            			perfilFacebook.setIdentificador(viewHolder.tVCampoNombre.getText().toString());
            	}
            	
            	// Spaces are stripped from email as it is typed: input "a b" becomes "ab" in the
            	// record, and the text is reset. That setText fires this watcher again, but the
            	// second pass finds no space and stops.
            	if(campoActual.alias.equals("email")){
            		if(campoActual.datoCampo.contains(" "))
            		{
            		campoActual.datoCampo = campoActual.datoCampo.replace(" ", "");
            		String texto = viewHolder.tVCampoNombre.getText().toString();
            		viewHolder.tVCampoNombre.setText(texto.replace(" ", ""));
            		}
            	}
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });

		viewHolder.tVCampoExplicativo.setText(campoActual.nombreCampo);
		if(campoActual.obligatorio){
			viewHolder.tVCampoObligatorio.setVisibility(View.VISIBLE);
		}
		
		// Password fields mask their input by combining the text class with the password
		// variation.
		if(campoActual.esPassword){
			viewHolder.tVCampoNombre.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		}
		
		// For sex, a spinner replaces the hidden EditText. The label order (man, woman, not
		// stated) fixes the indexes 0, 1 and 2 used below.
		if(campoActual.alias.equals("sexo")){
			viewHolder.tVCampoExplicativo.setText(R.string.registroCampoSexo);
			viewHolder.spinnerSexo.setVisibility(View.VISIBLE);
			viewHolder.tVCampoNombre.setVisibility(View.GONE);
			
		    String[] sexos = new String[] { context.getString(R.string.perfilTextoSexoHombre), context.getString(R.string.perfilTextoSexoMujer), context.getString(R.string.perfilTextoSexoNA) };
		
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, sexos);
			adapter.setDropDownViewResource(R.layout.textview_left);
			viewHolder.spinnerSexo.setAdapter(adapter);
			
			// A non-empty profile value wins over the stored one: male selects 0, female 1,
			// anything else 2. Without a profile value, a stored mujer selects 1, na selects 2,
			// any other non-empty text selects 0, and an empty value leaves the spinner's default.
			if(perfilFacebook != null && !perfilFacebook.getSexo().isEmpty()){
				int posicion = 0;
				if(perfilFacebook.getSexo().equals("male")){
					posicion = 0;
				}else if(perfilFacebook.getSexo().equals("female")){
					posicion = 1;
				}else{
					posicion = 2;
				}
				viewHolder.spinnerSexo.setSelection(posicion);
				
			}else if(!campoActual.datoCampo.equals("")){
				int posicion = 0;
				if(!campoActual.datoCampo.equals("mujer")){
					if(!campoActual.datoCampo.equals("na")){
						posicion = 0;
					}else{
						posicion = 2;
					}
				}else{
					posicion = 1;
				}
				viewHolder.spinnerSexo.setSelection(posicion);
		    }
			
			viewHolder.spinnerSexo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
		        
	        	@Override
			    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					// Starts from hombre/male and overrides for positions 1 and 2, so any other
					// position falls back to the first option. The record gets the Spanish value
					// and the profile the English one, the same forms the preselection above
					// reads.
					campoActual.datoCampo = "hombre";
					if(perfilFacebook != null){
						perfilFacebook.setSexo("male");
					}
					
					if(position == 1){
						campoActual.datoCampo = "mujer";
						if(perfilFacebook != null){
							perfilFacebook.setSexo("female");
						}
					}else if(position == 2){
						campoActual.datoCampo = "na";
						if(perfilFacebook != null){
							perfilFacebook.setSexo("na");
						}
					}
	            } 
	        	
	        	@Override
			    public void onNothingSelected(AdapterView<?> arg0) {
	            }
	        });
		    
		}
		
		// For birth date a button replaces the EditText. Its text is chosen in three steps, each
		// overriding the last: today in the session's date format, then the profile's birth date,
		// then the stored value.
		if(campoActual.alias.equals("fechanacimiento")){
			viewHolder.tVCampoExplicativo.setText(R.string.registroCampoFechaNacimiento);
			viewHolder.botonFecha.setVisibility(View.VISIBLE);
			viewHolder.tVCampoNombre.setVisibility(View.GONE);
			
			SimpleDateFormat sdf = new SimpleDateFormat(DatosSesion.GetInternalizacion_FormatoFecha());
			SimpleDateFormat sdfNormal = new SimpleDateFormat("dd/MM/yyyy");
			Date date = new Date();
			viewHolder.botonFecha.setText(sdf.format(date));
			Log.i("", "+++++++" + sdf.format(date) + "++++");
			
			if(perfilFacebook != null && !perfilFacebook.getFechanacimiento().isEmpty()){
				viewHolder.botonFecha.setText(Utils.StringFechaFacebookARegional(perfilFacebook.getFechanacimiento()));
			}
			
			// When nothing is stored yet, the profile's date, or today's date if the profile has
			// none, is written to the record in dd/MM/yyyy, so the field is not left empty once
			// shown.
			if(!campoActual.datoCampo.equals("")){
				viewHolder.botonFecha.setText(Utils.StringFechaNormalARegional(campoActual.datoCampo));
			}else{
				campoActual.datoCampo = sdfNormal.format(date);
				if(perfilFacebook != null && !perfilFacebook.getFechanacimiento().isEmpty()){
					campoActual.datoCampo = Utils.StringFechaFacebookANormal(perfilFacebook.getFechanacimiento());
				}
			}
			
			viewHolder.botonFecha.setTag(position);
		}
		
		// These aliases set their label and, when the profile has a value, put it in the EditText.
		// Because the watcher is already attached, that setText also copies the profile value into
		// datoCampo.
		if(campoActual.alias.equals("nombre")){
			viewHolder.tVCampoExplicativo.setText(R.string.registroCampoNombre);
			if(perfilFacebook != null && !perfilFacebook.getNombre().isEmpty()){
				viewHolder.tVCampoNombre.setText(perfilFacebook.getNombre());
			}
		}
		
		if(campoActual.alias.equals("apellido1")){
			viewHolder.tVCampoExplicativo.setText(R.string.registroCampoApellido1);
			if(perfilFacebook != null && !perfilFacebook.getApellido1().isEmpty()){
				viewHolder.tVCampoNombre.setText(perfilFacebook.getApellido1());
			}
		}
		
		if(campoActual.alias.equals("apellido2")){
			viewHolder.tVCampoExplicativo.setText(R.string.registroCampoApellido2);
			if(perfilFacebook != null && !perfilFacebook.getApellido2().isEmpty()){
				viewHolder.tVCampoNombre.setText(perfilFacebook.getApellido2());
			}
		}
		
		if(campoActual.alias.equals("identificador")){
			viewHolder.tVCampoExplicativo.setText(R.string.registroCampoIdentificacion);
			if(perfilFacebook != null && !perfilFacebook.getIdentificador().isEmpty()){
				viewHolder.tVCampoNombre.setText(perfilFacebook.getIdentificador());
			}
		}
		
		if(campoActual.alias.equals("movil")){
			viewHolder.tVCampoExplicativo.setText(R.string.registroCampoMovil);
			if(perfilFacebook != null && !perfilFacebook.getMovil().isEmpty()){
				viewHolder.tVCampoNombre.setText(perfilFacebook.getMovil());
			}
		}
		
		if(campoActual.alias.equals("email")){
			viewHolder.tVCampoExplicativo.setText(R.string.registroCampoEmail);
			if(perfilFacebook != null && !perfilFacebook.getEmail().isEmpty()){
				viewHolder.tVCampoNombre.setText(perfilFacebook.getEmail());
			}
		}
		
		// Password fields only get a label; their value comes from typing alone.
		if(campoActual.alias.equals("password1")){
			viewHolder.tVCampoExplicativo.setText(R.string.registroCampoPassword1);
		}
		
		if(campoActual.alias.equals("password2")){
			viewHolder.tVCampoExplicativo.setText(R.string.registroCampoPassword2);
		}
		
		return rowView;
	}
	
	private class ViewHolder {
		EditText tVCampoNombre;
		TextView tVCampoExplicativo;
		TextView tVCampoObligatorio;
		Button botonFecha;
		Spinner spinnerSexo;
	}
}
