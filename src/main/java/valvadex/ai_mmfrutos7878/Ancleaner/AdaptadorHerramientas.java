/*
 * Shows ListaHerramientas entries with an icon, a name, a numeric total and a progress bar, in
 * themed rows. The static FrHerramientas.CARGANDOHERRAMIENTAS flag, read at bind time, decides
 * whether the progress bar is hidden. Clicks on a row's fade layer go through the adapter's
 * onClick to the listener set by setOnClickListener.
 */
package valvadex.ai_mmfrutos7878.Ancleaner;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class AdaptadorHerramientas extends RecyclerView.Adapter<AdaptadorHerramientas.ListaViewHolder> implements View.OnClickListener
{
    /**
     * Held by reference and read on every bind and count; changes need a notify call from the
     * caller.
     */
    private ArrayList<ListaHerramientas> datos;

    private View.OnClickListener listener;

    public AdaptadorHerramientas(ArrayList<ListaHerramientas> datos)
    {
        this.datos=datos;
    }

    @Override
    public AdaptadorHerramientas.ListaViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listaherramientas, parent, false);
        RelativeLayout padreitem = view.findViewById(R.id.padreitem);
        TextView nombre = view.findViewById(R.id.nombre);
        TextView total = view.findViewById(R.id.total);
        RelativeLayout fade = view.findViewById(R.id.fade);

        // Background and colours are set once when the holder is created, so they reflect
        // MainActivity.TEMA at that moment.
        padreitem.setBackground(new GD().lguiaventana(view.getContext()));

        if(MainActivity.TEMA)
        {
            nombre.setTextColor(view.getContext().getResources().getColor(R.color.tcolor_o));
            total.setTextColor(view.getContext().getResources().getColor(R.color.tcolor_o));
        }
        else
        {
            nombre.setTextColor(view.getContext().getResources().getColor(R.color.tcolor));
            total.setTextColor(view.getContext().getResources().getColor(R.color.tcolor));
        }

        fade.setOnClickListener(this);

        return new ListaViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AdaptadorHerramientas.ListaViewHolder holder, int position)
    {
        holder.bindLista(datos.get(position));
    }

    @Override
    public int getItemCount()
    {
        return datos.size();
    }

    public static class ListaViewHolder extends RecyclerView.ViewHolder
    {
        ImageView icono;
        TextView nombre, total;
        ProgressBar espera;

        public ListaViewHolder(View itemView)
        {
            super(itemView);

            icono = itemView.findViewById(R.id.icono);
            nombre = itemView.findViewById(R.id.nombre);
            total = itemView.findViewById(R.id.total);
            espera = itemView.findViewById(R.id.espera);
        }

        public void bindLista(ListaHerramientas info)
        {
            icono.setImageResource(info.getIcono());
            nombre.setText(info.getNombre());
            // The total is shown as a plain integer string, for example 12 as "12", with no size
            // formatting.
            total.setText(Integer.toString(info.getTotal()));

            // The bar is only ever hidden here: while loading is still flagged it keeps whatever
            // visibility it already had, and bind never makes it visible again.
            if(!FrHerramientas.CARGANDOHERRAMIENTAS)
            {
                espera.setVisibility(View.INVISIBLE);
            }
        }
    }

    public void setOnClickListener(View.OnClickListener listener)
    {
        this.listener=listener;
    }

    @Override
    public void onClick(View v)
    {
        // Nothing happens on click until a listener has been set.
        if(listener!=null)
        {
            listener.onClick(v);
        }
    }
}
