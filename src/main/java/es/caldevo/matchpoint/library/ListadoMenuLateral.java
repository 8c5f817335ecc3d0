/*
 * Builds the side-menu rows and reuses recycled views through a ViewHolder stored as the view tag.
 * The item with id 0, when the session authentication type is 0, becomes a user header. That
 * header shows the session user's name, a count of the local SQLite alert rows for the current
 * Config guid, and a client picture. The picture comes from the session image, then the item's
 * stored image, then an asynchronous load, then a generated avatar. Every other item shows its
 * text and drawable icons found by resource name, plus a link icon when the item is a link.
 */
package es.caldevo.matchpoint.library;

import android.app.Activity;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

import es.caldevo.matchpoint.BD.AdminSQLiteAlertas;
import es.caldevo.matchpoint.appclient.Config;
import es.caldevo.matchpoint.appclient.DatosSesion;
import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.menuLateral.ItemMenuLateral;
import es.caldevo.matchpoint.utils.ImagenCargadaEventArgs;
import es.caldevo.matchpoint.utils.OnImagenCargadaListener;
import es.caldevo.matchpoint.utils.Utils;

import java.util.List;

public class ListadoMenuLateral extends ArrayAdapter<ItemMenuLateral> {
    private final Activity activity;
    private final List<ItemMenuLateral> arrayMenuLateral;

    public ListadoMenuLateral(Activity context, List<ItemMenuLateral> datos) {
        super(context, R.layout.menu_lateral_registro_listado, datos);
        this.activity = context;
        this.arrayMenuLateral = datos;
    }

    public View getView(int position, View view, ViewGroup parent) {

        final ViewHolder holder;
        ItemMenuLateral item = arrayMenuLateral.get(position);

        // A new row is inflated and its holder attached only when no recycled view is given;
        // otherwise the holder comes back from the tag.
        if (view == null) {
            LayoutInflater inflater = activity.getLayoutInflater();
            view = inflater.inflate(R.layout.menu_lateral_registro_listado, null);
            holder = new ViewHolder();

            holder.tVNombre = (TextView) view.findViewById(R.id.menuLateral_textViewNombre);
            holder.imageView = (ImageView) view.findViewById(R.id.menuLateral_imageViewIcono);
            holder.imageViewEnlace = (ImageView) view.findViewById(R.id.menuLateral_imageViewIconoEnlace);

            holder.linearLayoutEntrada = (LinearLayout)view.findViewById(R.id.menuLateral_linearLayoutEntrada);
            holder.linearLayoutUsuario = (LinearLayout)view.findViewById(R.id.menuLateral_linearLayoutUsuario);
            holder.tVNombreCliente = (TextView)view.findViewById(R.id.menuLateral_textViewNombreCliente);
            holder.imageViewCliente = (CircleImageView)view.findViewById(R.id.menuLateral_imageViewCliente);
            holder.tVNumeroAlertas = (TextView) view.findViewById(R.id.menuLateral_textViewNumeroAlertas);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }


        // Recycled rows may have been either kind, so both branches set the visibility of both
        // layouts.
        if (item.GetId() == 0 && DatosSesion.GetTipoAutentificacion() == 0){
            holder.linearLayoutEntrada.setVisibility(LinearLayout.GONE);
            holder.linearLayoutUsuario.setVisibility(LinearLayout.VISIBLE);

            holder.tVNombreCliente.setText(DatosSesion.GetNombreUsuario());

            // The "alertas_" database (version 1) is opened on each header bind. getCount is read
            // before db.close, while the cursor can still reach the database.
            AdminSQLiteAlertas admin = new AdminSQLiteAlertas(this.activity, "alertas_", null, 1);
            SQLiteDatabase db = admin.getWritableDatabase();

            String select = "select * from alert where guid = ?";
            Cursor registro = db.rawQuery(select, new String[] { Config.GetGuid() });

            holder.tVNumeroAlertas.setText("" + registro.getCount());
            db.close();

            final int idImagen;
            final CircleImageView imageView = holder.imageViewCliente;

            Bitmap mapa = DatosSesion.GetImagenCliente();
            if(mapa == null) {
                // The tag is set before any branch, so the load callback always has an Integer to
                // compare against.
                imageView.setTag(item.GetIdImagen());
                Bitmap imagen = item.GetImagen();

                if (imagen == null) {
                    idImagen = item.GetIdImagen();

                    if (idImagen > 0) {
                        imageView.setTag(idImagen);

                        // On success the bitmap is stored on the item via SetImagen, so the next
                        // bind takes the stored-image branch instead of loading again. A null
                        // bitmap or a tag that changed in the meantime leaves the view as it was.
                        item.CargarImagen(this.getContext(), 160, 0, new OnImagenCargadaListener() {
                            @Override
                            public void onImagenCargada(ImagenCargadaEventArgs evento) {
                                int idImagenS = evento.GetIdImagen();
                                Bitmap imagenS = evento.GetImagen();

                                if (imagenS != null) {
                                    if (idImagenS == (int) imageView.getTag()) {
                                        item.SetImagen(imagenS);
                                        imageView.setImageBitmap(imagenS);
                                    }
                                }
                            }
                        });
                    } else {
                        // Without a positive image id, the avatar is generated from the session
                        // user name and drawn without a border.
                        imageView.setBorderWidth(0);
                        imageView.setImageBitmap(Utils.ObtenerAvatar(this.activity, DatosSesion.GetNombreUsuario()));
                    }
                } else {
                    imageView.setImageBitmap(imagen);
                }
            }
            else
                imageView.setImageBitmap(DatosSesion.GetImagenCliente());

        } else {
            holder.linearLayoutEntrada.setVisibility(LinearLayout.VISIBLE);
            holder.linearLayoutUsuario.setVisibility(LinearLayout.GONE);
            holder.tVNombre.setText(item.getTexto());

            // An icon name with no matching drawable makes getIdentifier return 0, so getDrawable
            // throws. The empty catch then leaves whatever icon the recycled view already had.
            try {
                // Plain entries hide the link icon, which a recycled link row may have shown.
                if (!item.isEsEnlace()) {
                    Resources res = activity.getResources();
                    Drawable drawable = res.getDrawable(res.getIdentifier(item.getNombreIcono(), "drawable", activity.getPackageName()));
                    holder.imageView.setImageDrawable(drawable);

                    holder.imageViewEnlace.setVisibility(View.GONE);
                } else {
                    Resources res = activity.getResources();

                    String iconoEnlace = item.getNombreIconoEnlace();
                    // An empty link-icon name keeps the previous link drawable, yet the link icon
                    // is still made visible below.
                    if (!iconoEnlace.isEmpty()) {
                        Drawable imagenEnlace = res.getDrawable(res.getIdentifier(iconoEnlace, "drawable", activity.getPackageName()));
                        holder.imageViewEnlace.setImageDrawable(imagenEnlace);
                    }

                    holder.imageViewEnlace.setVisibility(View.VISIBLE);

                    // The main icon is set after the link icon, so a failed link-icon lookup also
                    // skips updating the main icon.
                    Drawable drawable = res.getDrawable(res.getIdentifier(item.getNombreIcono(), "drawable", activity.getPackageName()));
                    holder.imageView.setImageDrawable(drawable);
                }
            }
            catch(Exception ex){}

        }

        return (view);
    }

    private class ViewHolder {
        TextView tVNombre;
        ImageView imageView;
        ImageView imageViewEnlace;
        LinearLayout linearLayoutEntrada;
        LinearLayout linearLayoutUsuario;
        TextView tVNombreCliente;
        CircleImageView imageViewCliente;
        TextView tVNumeroAlertas;
    }
}
