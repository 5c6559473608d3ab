/*
 * Shows a list of ListaAplicaciones entries in a RecyclerView, where each row has an icon, a name,
 * the cache size and a combined total size. onCreateViewHolder inflates the row, paints its
 * backgrounds and text colors from the static MainActivity.TEMA flag, and sends clicks on the
 * "ver" and "quitar" views to the adapter itself. The adapter passes those clicks on to whatever
 * listener was given to setOnClickListener. onBindViewHolder hands the entry at each position to
 * ListaViewHolder.bindLista, which fills the texts using bytesToSize. The list given to the
 * constructor is kept as the same object, so later changes to it show once the RecyclerView is
 * notified.
 */
package valvadex.ai_mmfrutos7878.Ancleaner;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class AdaptadorAplicaciones extends RecyclerView.Adapter<AdaptadorAplicaciones.ListaViewHolder> implements View.OnClickListener {

    /**
     * Backing list: its size is the item count and adapter positions index straight into it.
     */
    private ArrayList<ListaAplicaciones> datos;

    public AdaptadorAplicaciones(ArrayList<ListaAplicaciones> datos){
        this.datos =datos;

    }

    @NonNull
    @Override
    public AdaptadorAplicaciones.ListaViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.listaaplicaciones, parent, false);// Crea una nueva instancia de la vista
        RelativeLayout padreitem = item.findViewById(R.id.padreitem);
        GD g = new GD();
        padreitem.setBackground(g.lguiaventana(item.getContext()));// Cambia el fondo del item
        //Obtenemos las referencias para modificar el texto

        TextView nombre = item.findViewById(R.id.nombre);
        TextView cache = item.findViewById(R.id.cache);
        TextView total = item.findViewById(R.id.total);
        TextView ver = item.findViewById(R.id.ver);
        TextView quitar = item.findViewById(R.id.quitar);

        //Cambiamos el color de los text view

        if(MainActivity.TEMA){
            nombre.setTextColor(item.getContext().getResources().getColor(R.color.tcolor_o));
            cache.setTextColor(item.getContext().getResources().getColor(R.color.tcolor_o));
            total.setTextColor(item.getContext().getResources().getColor(R.color.tcolor_o));
        }
        else {
            nombre.setTextColor(item.getContext().getResources().getColor(R.color.tcolor));
            cache.setTextColor(item.getContext().getResources().getColor(R.color.tcolor));
            total.setTextColor(item.getContext().getResources().getColor(R.color.tcolor));
        }

        ver.setBackground(g.boton(item.getContext()));
        quitar.setBackground(g.botonr(item.getContext()));
        // Both buttons report to this adapter instead of to a handler per row, and the listener
        // gets only the clicked View, so a listener that needs the row has to work it out from
        // that view.
        ver.setOnClickListener(this);
        quitar.setOnClickListener(this);
        return new AdaptadorAplicaciones.ListaViewHolder(item);
    }

    @Override
    public void onBindViewHolder(@NonNull AdaptadorAplicaciones.ListaViewHolder holder, int position) {
        holder.bindLista(datos.get(position));
    }

    @Override
    public int getItemCount() {
        return datos.size();
    }

    /**
     * Receives clicks from the ver and quitar views; it is null until setOnClickListener is
     * called, and clicks before then are dropped.
     */
    private View.OnClickListener listener;

    public void setOnClickListener(View.OnClickListener listener){
        this.listener =listener;
    }

    @Override
    public void onClick(View v) {
        if(listener!=null){
            listener.onClick(v);
        }

    }

    // ViewHolder --> clase "titular" que recibe una vista con el layout correspondiente
    public static class ListaViewHolder extends RecyclerView.ViewHolder {

        ImageView icono;
        TextView nombre;
        TextView cache;
        TextView total;

        public ListaViewHolder(View itemView) {
            super(itemView);

            icono = (ImageView)itemView.findViewById(R.id.icono);
            nombre = (TextView) itemView.findViewById(R.id.nombre);
            cache = (TextView) itemView.findViewById(R.id.cache);
            total = (TextView)itemView.findViewById(R.id.total);

        }

        public void bindLista(final ListaAplicaciones l) {

            // Any exception from setBackground is swallowed, and the icon then keeps whatever it
            // showed before.
            if(l.getIcono()!=null){
                try {
                    icono.setBackground(l.getIcono());
                }
                catch (Exception ignored){

                }
            }
            else {
                // Holders are reused, so without clearing, the icon of the previously bound app
                // would stay on a row whose entry has none.
                icono.setBackground(null);
            }
            nombre.setText(l.getNombre());
            cache.setText(itemView.getContext().getResources().getString(R.string.cache) +" "+bytesToSize(l.getCacheSize()));
            // The app, cache and data sizes are summed before formatting, e.g. 1048576 + 524288 +
            // 0 = 1572864 bytes, which shows as "1 MB".
            total.setText(itemView.getContext().getResources().getString(R.string.total) + "  "+bytesToSize(l.getAppSize()+l.getCacheSize()+l.getDataSize()));
        }

        //Método que transforma los segundos a fecha
        private String msToD(Long ms) {
            // The argument is treated as seconds: under 2 gives the "moments ago" text, under 3600
            // a fixed "60 minutes" text, 3600 to 7199 one hour, under 86400 whole hours (9000 /
            // 3600 = 2), under 172800 one day, and anything else whole days.
            if(ms< 2) return itemView.getResources().getString(R.string.UsadaHaceUnosInstantes);
            if(ms<3600) return itemView.getResources().getString(R.string.UsadaHace)+" 60 "+itemView.getResources().getString(R.string.minutos);
            if(ms>=3600 && ms<7200) return itemView.getResources().getString(R.string.UsadaHaceUnaHora);
            if(ms>=7200 && ms<86400) return itemView.getResources().getString(R.string.UsadaHace)+" "+ms/3600+" "+itemView.getResources().getString(R.string.horas);
            if(ms>=86400 && ms<(86400*2)) return itemView.getResources().getString(R.string.UsadaHaceUnDia);
            return itemView.getResources().getString(R.string.UsadaHace)+" "+ms/86400+" "+itemView.getResources().getString(R.string.dias);
        }
        private String bytesToSize(Long bytes){
            // Each unit uses truncating integer division: 1536 bytes gives "1 KB", and 1073741824
            // bytes reaches the GB branch as "1 GB".
            if(bytes< 1024) return bytes+" B";
            if(bytes>=1024 && bytes<1048576) return bytes/1024+" KB";
            if(bytes>=1048576 && bytes<1073741824) return bytes/1024/1024+" MB";
            else return bytes/1024/1024/1024+ " GB";

        }
    }
}
