/*
 * Shows ListaGuia entries as a title and a detail text over a themed background, with text colours
 * picked from MainActivity.TEMA. A listener can be stored with setOnClickListener and is called
 * from onClick whenever that method runs.
 */
package valvadex.ai_mmfrutos7878.Ancleaner;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class AdaptadorGuia extends RecyclerView.Adapter<AdaptadorGuia.ListaViewHolder> implements View.OnClickListener
{
    /**
     * Held by reference; the adapter reads it on every bind and count, so the caller must notify
     * after changing it.
     */
    private ArrayList<ListaGuia> datos;

    private View.OnClickListener listener;

    public AdaptadorGuia(ArrayList<ListaGuia> datos)
    {
        this.datos=datos;
    }

    @Override
    public AdaptadorGuia.ListaViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listaguia, parent, false);
        LinearLayout padreitem =  view.findViewById(R.id.padreitem);
        TextView titulo = view.findViewById(R.id.titulo);
        TextView detalle = view.findViewById(R.id.detalle);

        // Background and text colours are applied once per created holder, not per bind, so they
        // follow the theme flag as it was when the holder was made.
        padreitem.setBackground(new GD().lguia(view.getContext()));

        if(MainActivity.TEMA)
        {
            titulo.setTextColor(view.getContext().getResources().getColor(R.color.tcolor_o));
            detalle.setTextColor(view.getContext().getResources().getColor(R.color.tcolor_o_b3));
        }
        else
        {
            titulo.setTextColor(view.getContext().getResources().getColor(R.color.tcolor));
            detalle.setTextColor(view.getContext().getResources().getColor(R.color.tcolor));
        }

        return new ListaViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AdaptadorGuia.ListaViewHolder holder, int position)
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
        /**
         * Both views are looked up once here and reused by every bind on this holder.
         */
        TextView titulo, detalle;

        public ListaViewHolder(View itemView)
        {
            super(itemView);

            titulo = itemView.findViewById(R.id.titulo);
            detalle = itemView.findViewById(R.id.detalle);
        }

        public void bindLista(ListaGuia info)
        {
            // Binding sets both texts each time, so a recycled holder carries no text over from
            // its previous item.
            titulo.setText(info.getTitulo());
            detalle.setText(info.getDetalle());
        }
    }

    public void setOnClickListener(View.OnClickListener listener)
    {
        this.listener=listener;
    }

    @Override
    public void onClick(View v)
    {
        // A null listener means the click is ignored.
        if(listener!=null)
        {
            listener.onClick(v);
        }
    }
}
