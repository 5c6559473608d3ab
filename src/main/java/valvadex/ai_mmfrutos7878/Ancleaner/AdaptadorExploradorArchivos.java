/*
 * Lists file-system entries (ListaExploradorArchivos) in a RecyclerView, where each row has a
 * name, a size, a selection checkbox, and either a folder image, a thumbnail or an extension
 * label. Rows are styled at creation from MainActivity.TEMA and the SDK version. Clicks and long
 * clicks on each row's "fade" layout go to the adapter, which passes them to the listeners set by
 * setOnClickListener and setOnLong. Binding reads the static FrExploradorMedia.SELECCIONANDO flag
 * to decide whether the checkbox shows, and writes checkbox changes back into the entry. For
 * image, video and audio files, judged by the MIME type guessed from the path, a
 * CargaThumbArchivos task on the AsyncTask thread pool loads a thumbnail, and the row falls back
 * to the extension text when the task reports "NOK".
 */
package valvadex.ai_mmfrutos7878.Ancleaner;

import android.content.res.ColorStateList;
import android.os.AsyncTask;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.CompoundButtonCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.net.URLConnection;
import java.util.ArrayList;

public class AdaptadorExploradorArchivos extends RecyclerView.Adapter<AdaptadorExploradorArchivos.ListaViewHolder> implements View.OnClickListener, View.OnLongClickListener {

    private ArrayList<ListaExploradorArchivos> datos;

    public AdaptadorExploradorArchivos(ArrayList<ListaExploradorArchivos> datos){
        this.datos =datos;

    }

    @NonNull
    @Override
    public AdaptadorExploradorArchivos.ListaViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.listaexploradorarchivos, parent, false);// Crea una nueva instancia de la vista
        TextView nombre = item.findViewById(R.id.nombre);
        TextView ettamano = item.findViewById(R.id.ettamano);
        if(MainActivity.TEMA){
            nombre.setTextColor(item.getContext().getResources().getColor(R.color.tcolor_o));
            // In the TEMA branch the size text uses its own color resource, separate from the
            // name's; in the other branch both use tcolor.
            ettamano.setTextColor(item.getContext().getResources().getColor(R.color.tcolor_o_b3));

        }
        else {
            nombre.setTextColor(item.getContext().getResources().getColor(R.color.tcolor));
            ettamano.setTextColor(item.getContext().getResources().getColor(R.color.tcolor));

        }

        RelativeLayout fade = item.findViewById(R.id.fade);

        GD g = new GD();
        fade.setBackground(g.lguia(item.getContext()));// Cambia el fondo del item

        //Editamos el color del checkbox
        CheckBox cb = item.findViewById(R.id.cb);
        // CheckBox.setButtonTintList exists only from Lollipop on, so older versions apply the
        // same tint color through the compat helper.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CompoundButtonCompat.setButtonTintList(cb, ColorStateList.valueOf(item.getContext().getResources().getColor(R.color.lg_800)));
        } else {
           cb.setButtonTintList(ColorStateList.valueOf(item.getContext().getResources().getColor(R.color.lg_800)));
        }
        // Only the fade layout gets the listeners, so a touch must land inside it to reach the
        // forwarded callbacks.
        fade.setOnClickListener(this);
        fade.setOnLongClickListener(this);
        return new AdaptadorExploradorArchivos.ListaViewHolder(item);
    }


    @Override
    public void onBindViewHolder(@NonNull AdaptadorExploradorArchivos.ListaViewHolder holder, int position) {
        holder.bindLista(datos.get(position));
    }

    @Override
    public int getItemCount() {
        return datos.size();
    }

    private View.OnClickListener listener;

    public void setOnClickListener(View.OnClickListener listener){
        this.listener =listener;
    }


    private View.OnLongClickListener listenerlong;

    public void setOnLong(View.OnLongClickListener listenerlong){
        this.listenerlong =listenerlong;
    }


    @Override
    public void onClick(View v) {
        if(listener!=null){
            listener.onClick(v);
        }

    }

    @Override
    public boolean onLongClick(View v) {
        if(listenerlong!=null){
            listenerlong.onLongClick(v);
        }
        // Returns true even when no listener is set, so the long press is always consumed and no
        // ordinary click follows it; the delegate's own return value is ignored.
        return true;
    }


    // ViewHolder --> clase "titular" que recibe una vista con el layout correspondiente
    public static class ListaViewHolder extends RecyclerView.ViewHolder {

        ImageView imagen;
        ImageView imagen2;
        TextView nombre;
        TextView ettamano;
        TextView etextension;
        CheckBox cb;

        public ListaViewHolder(View itemView) {
            super(itemView);

            imagen = itemView.findViewById(R.id.imagen);
            imagen2 = itemView.findViewById(R.id.imagen2);

            nombre = (TextView) itemView.findViewById(R.id.nombre);
            ettamano = (TextView) itemView.findViewById(R.id.ettamano);
            etextension = itemView.findViewById(R.id.etextension);
            cb = itemView.findViewById(R.id.cb);


        }

        public void bindLista(final ListaExploradorArchivos t) {

            nombre.setText(t.getName());
            ettamano.setText(new DameTamano().t(t.getSize()));
            // The selection flag is read at bind time, so rows show a change in SELECCIONANDO only
            // once they are bound again.
            if (!FrExploradorMedia.SELECCIONANDO) {
                cb.setVisibility(View.GONE);
            } else {

                // The listener is replaced before setChecked runs further down, so that call
                // writes this entry's own value back through setSelected. Done the other way
                // round, the old listener would change the entry this recycled holder showed
                // before.
                cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        t.setSelected(isChecked);
                    }
                });
                cb.setVisibility(View.VISIBLE);
                cb.setChecked(t.getSelected());
            }

            // The label starts hidden and is shown again only by ponerExtension, which clears
            // whatever a recycled holder left behind.
            etextension.setVisibility(View.GONE);
            if (t.getEsDirectorio()) {
                imagen.setVisibility(View.VISIBLE);
                imagen2.setVisibility(View.GONE);
                ettamano.setVisibility(View.GONE);
            } else {
                // INVISIBLE rather than GONE keeps the folder image's space in the layout for
                // files.
                imagen.setVisibility(View.INVISIBLE);
                ettamano.setVisibility(View.VISIBLE);

                // Stays null for types that are not media, and also when MIME guessing throws; in
                // both cases the row gets the extension text instead of a thumbnail.
                TipoOperacion tipo = null;
                try {
                    if (esImagen(t.getPath())) {
                        tipo = TipoOperacion.IMAGEN;
                    } else if (esVideo(t.getPath())) {
                        tipo = TipoOperacion.VIDEO;

                    } else if (esAudio(t.getPath())) {
                        tipo = TipoOperacion.AUDIO;
                    }
                } catch (Exception ignored) {
                }
                if(tipo!=null){
                    imagen2.setVisibility(View.VISIBLE);
                    // The callback only checks for the "NOK" text. Any other output leaves the
                    // result of the thumbnail load in place, and the callback keeps the entry t
                    // from this bind.
                    AsyncResponse delegadoestatico = new AsyncResponse() {
                        @Override
                        public void processFinish(Object output) {
                            if (output.toString().equals("NOK")) {
                                ponerExtension(t.getPath());
                            }
                        }
                    };
                    // The task is given the target view imagen2, 0L, the chosen media type and the
                    // entry, and it runs in parallel on the shared thread pool instead of the
                    // serial default executor.
                    CargaThumbArchivos c = new CargaThumbArchivos(delegadoestatico, t.getPath(), imagen2, 0L, tipo, t);
                    c.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                } else {
                    ponerExtension(t.getPath());
                }

            }

        }


        /**
         * Swaps the thumbnail for the text label and fills it with the extension that
         * DameExtension derives from the path.
         */
        private void ponerExtension(String path) {
            imagen2.setVisibility(View.GONE);
            etextension.setVisibility(View.VISIBLE);
            DameExtension d = new DameExtension();
            etextension.setText(d.t(path));
        }
        private boolean esImagen(String path) {
            // The guess uses only the file name, e.g. "x/foto.png" gives "image/png". Unknown
            // endings give null, which counts as no match.
            String mimeType = URLConnection.guessContentTypeFromName(path);
            return mimeType != null && mimeType.startsWith("image");
        }

        public boolean esVideo(String path) {

            String mimeType = URLConnection.guessContentTypeFromName(path);
            return mimeType != null && mimeType.startsWith("video");
        }

        public boolean esAudio(String path) {

            String mimeType = URLConnection.guessContentTypeFromName(path);
            return mimeType != null && mimeType.startsWith("audio");
        }

    }
}
