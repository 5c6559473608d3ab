/*
 * Shows ListaExploradorMenu entries, each with a name, an icon and a formatted size, in rows
 * coloured for the current theme. Clicks on a row's fade layer reach the adapter's onClick, which
 * passes the touched view to the listener stored by setOnClickListener, if one is set.
 */
package valvadex.ai_mmfrutos7878.Ancleaner;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class AdaptadorExploradorMenu extends RecyclerView.Adapter<AdaptadorExploradorMenu.ListaViewHolder> implements View.OnClickListener
{
    /**
     * Held by reference and read on each bind and count, so changes need a notify call from the
     * caller.
     */
    private ArrayList<ListaExploradorMenu> datos;

    private View.OnClickListener listener;

    public AdaptadorExploradorMenu(ArrayList<ListaExploradorMenu> datos)
    {
        this.datos=datos;
    }

    @Override
    public AdaptadorExploradorMenu.ListaViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listaexploradormenu, parent, false);
        TextView nombre = view.findViewById(R.id.nombre);
        TextView tamano = view.findViewById(R.id.tamano);
        RelativeLayout fade = view.findViewById(R.id.fade);
        fade.setBackground(new GD().lguiaventana(view.getContext()));

        // MainActivity.TEMA is read only when a holder is created, so existing holders keep their
        // colours if it changes.
        if(MainActivity.TEMA)
        {
            nombre.setTextColor(view.getContext().getResources().getColor(R.color.tcolor_o));
            tamano.setTextColor(view.getContext().getResources().getColor(R.color.tcolor_o_b3));
        }
        else
        {
            nombre.setTextColor(view.getContext().getResources().getColor(R.color.tcolor));
            tamano.setTextColor(view.getContext().getResources().getColor(R.color.tcolor));
        }

        // Only the fade layer is wired for clicks, and the view handed on is that layer, not the
        // row root.
        fade.setOnClickListener(this);

        return new ListaViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AdaptadorExploradorMenu.ListaViewHolder holder, int position)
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
        TextView nombre, tamano;

        public ListaViewHolder(View itemView)
        {
            super(itemView);

            icono = itemView.findViewById(R.id.icono);
            nombre= itemView.findViewById(R.id.nombre);
            tamano = itemView.findViewById(R.id.tamano);
        }

        public void bindLista(ListaExploradorMenu info)
        {
            nombre.setText(info.getNombre());
            // getIcono must return a drawable resource id, since setImageResource loads it as one.
            icono.setImageResource(info.getIcono());
            tamano.setText(new DameTamano().t(info.getTamano()));
        }
    }

    public void setOnClickListener(View.OnClickListener listener)
    {
        this.listener=listener;
    }

    @Override
    public void onClick(View v)
    {
        // With no listener set, the click is dropped.
        if(listener!=null)
        {
            listener.onClick(v);
        }
    }
}
