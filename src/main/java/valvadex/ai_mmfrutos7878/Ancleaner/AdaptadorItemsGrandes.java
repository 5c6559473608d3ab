/*
 * Shows a list of large files, one row each, with a thumbnail loaded off the main thread, the
 * file's path relative to the external storage root, and its size in whole megabytes. Text and
 * icon colours follow the MainActivity.TEMA flag and are applied once, when a row view is created.
 * Taps on a row's delete icon or thumbnail go to this adapter's onClick, which passes them to the
 * single listener given through setOnClickListener. The TipoOperacion given to the constructor is
 * passed to every thumbnail load and decides how CargaThumb builds the image.
 */
package valvadex.ai_mmfrutos7878.Ancleaner;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class AdaptadorItemsGrandes extends RecyclerView.Adapter<AdaptadorItemsGrandes.ListaViewHolder> implements View.OnClickListener {

    private ArrayList<ListaGrandes> datos;

    private View.OnClickListener listener;

    private TipoOperacion tipoOperacion;

    public AdaptadorItemsGrandes(ArrayList<ListaGrandes> datos, TipoOperacion tipoOperacion){
        this.datos = datos;
        this.tipoOperacion = tipoOperacion;
    }

    @Override
    public AdaptadorItemsGrandes.ListaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listaitemsgrandes, parent, false);
        RelativeLayout padreitem = view.findViewById(R.id.padreitem);
        padreitem.setBackground(new GD().lguiaventana(view.getContext()));

        TextView nombre = view.findViewById(R.id.nombre);
        TextView total = view.findViewById(R.id.total);
        ImageView borrar = view.findViewById(R.id.borrar);
        // Colours are set only here, at creation, so recycled rows keep them; a change to TEMA
        // affects only rows created afterwards.
        if(MainActivity.TEMA){
            borrar.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
            nombre.setTextColor(view.getContext().getResources().getColor(R.color.tcolor_o));
            total.setTextColor(view.getContext().getResources().getColor(R.color.tcolor_o));
        }else{
            borrar.setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_IN);
            nombre.setTextColor(view.getContext().getResources().getColor(R.color.tcolor));
            total.setTextColor(view.getContext().getResources().getColor(R.color.tcolor));
        }

        // Both the delete icon and the thumbnail report the clicked View itself, not a position,
        // so the receiving listener must work out the row from that view.
        view.findViewById(R.id.borrar).setOnClickListener(this);

        view.findViewById(R.id.icono).setOnClickListener(this);

        return new AdaptadorItemsGrandes.ListaViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AdaptadorItemsGrandes.ListaViewHolder holder, int position) {
        ListaGrandes llgrande = datos.get(position);
        holder.bindLista(llgrande, tipoOperacion);
    }

    @Override
    public int getItemCount() {
        return datos.size();
    }


    public static class ListaViewHolder extends RecyclerView.ViewHolder{
        TextView nombre, total;
        ImageView icono;

        public ListaViewHolder(View v){
            super(v);
            icono = v.findViewById(R.id.icono);
            nombre = v.findViewById(R.id.nombre);
            total = v.findViewById(R.id.total);
        }

        public void bindLista(final ListaGrandes llgrande, final TipoOperacion tipoOperacion){
            // The load runs on the shared thread pool, so many rows load in parallel. CargaThumb
            // tags icono with the path so that a late result for a recycled row is ignored. The
            // callback does nothing here.
            new CargaThumb(new AsyncResponse() {
                @Override
                public void processFinish(Object output) { }
            }, llgrande.getPathAbsoluto(), icono, llgrande.getTamano(), tipoOperacion, null).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

            try{
                // split treats the storage root as a regular expression;
                // "/storage/emulated/0/DCIM/a.mp4" gives "/DCIM/a.mp4". A path outside the root
                // yields a one-element array, and index 1 then throws, so the catch shows the full
                // path instead.
                String nn = llgrande.getPathAbsoluto().split(Environment.getExternalStorageDirectory().getAbsolutePath())[1];
                nombre.setText(nn);
            }catch (Exception e){
                nombre.setText(llgrande.getPathAbsoluto());
            }

            // Integer division truncates. For example, 5,767,168 bytes shows "5 MB", and any file
            // under 1 MiB shows "0 MB".
            total.setText(Long.toString(llgrande.getTamano() / 1024 /1024) + " MB");
        }
    }

    public void setOnClickListener(View.OnClickListener listener){
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        // Clicks that arrive before a listener is set are dropped.
        if(listener != null){
            listener.onClick(view);
        }
    }
}
