/*
 * Shows ListaDuplicados groups, each with a thumbnail of one of up to five copies, a copy count, a
 * delete button and a selection checkbox. The static SEL flag, set through setSel, switches rows
 * between selection mode and normal mode as they are bound. The delete button opens
 * DialogBorrarItemsDuplicados with the row's item, views and position. A tap on the thumbnail goes
 * through the adapter's onClick to the listener stored by setOnClickListener. Rows are themed
 * once, when each holder is created.
 */
package valvadex.ai_mmfrutos7878.Ancleaner;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.CompoundButtonCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;

public class AdaptadorItemsDuplicados extends RecyclerView.Adapter<AdaptadorItemsDuplicados.ListaViewHolder> implements View.OnClickListener
{
    /**
     * Static, so setSel on any instance switches the mode for all of them; rows change only when
     * they are next bound.
     */
    private static boolean SEL = false;

    public void setSel(boolean sel)
    {
        SEL = sel;
    }

    private ArrayList<ListaDuplicados> datos;

    private TipoOperacion tipoOperacion;

    private View.OnClickListener listener;

    public AdaptadorItemsDuplicados(ArrayList<ListaDuplicados> datos, TipoOperacion tipoOperacion)
    {
        this.datos=datos;

        this.tipoOperacion=tipoOperacion;
    }

    @Override
    public AdaptadorItemsDuplicados.ListaViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listaitemsduplicados, parent, false);
        RelativeLayout padreitem = view.findViewById(R.id.padreitem);
        TextView total = view.findViewById(R.id.total);
        ImageView borrar = view.findViewById(R.id.borrar);
        CheckBox sel = view.findViewById(R.id.seleccionado);

        padreitem.setBackground(new GD().lguiaventana(view.getContext()));

        // The delete icon and checkbox tints follow MainActivity.TEMA as it was when this holder
        // was created.
        if(MainActivity.TEMA)
        {
            borrar.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);

            total.setTextColor(view.getContext().getResources().getColor(R.color.tcolor_o));

            // setButtonTintList on CompoundButton exists only from Lollipop, so older devices use
            // the compat helper.
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP)
            {
                CompoundButtonCompat.setButtonTintList(sel, ColorStateList.valueOf(view.getContext().getResources().getColor(R.color.tcolor_o)));
            }

            else
            {
                sel.setButtonTintList(ColorStateList.valueOf(view.getContext().getResources().getColor(R.color.tcolor_o)));
            }
        }
        else
        {
            borrar.setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_IN);

            total.setTextColor(view.getContext().getResources().getColor(R.color.tcolor));

            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP)
            {
                CompoundButtonCompat.setButtonTintList(sel, ColorStateList.valueOf(view.getContext().getResources().getColor(R.color.tcolor)));
            }

            else
            {
                sel.setButtonTintList(ColorStateList.valueOf(view.getContext().getResources().getColor(R.color.tcolor)));
            }
        }

        // Only the thumbnail is wired to the adapter's click handler, and that thumbnail is the
        // view forwarded.
        view.findViewById(R.id.icono).setOnClickListener(this);

        return new ListaViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AdaptadorItemsDuplicados.ListaViewHolder holder, int position)
    {
        holder.bindLista(datos.get(position), tipoOperacion);
    }

    @Override
    public int getItemCount()
    {
        return datos.size();
    }

    public static class ListaViewHolder extends RecyclerView.ViewHolder
    {
        ImageView icono, borrar;
        TextView total;
        CheckBox seleccionado;

        public ListaViewHolder(View itemView)
        {
            super(itemView);

            icono = itemView.findViewById(R.id.icono);
            total = itemView.findViewById(R.id.total);
            borrar = itemView.findViewById(R.id.borrar);
            seleccionado = itemView.findViewById(R.id.seleccionado);
        }

        public void bindLista(final ListaDuplicados info, TipoOperacion tipoOperacion)
        {
            // First of the copies that still exists on disk
            String currentPath = info.getPathAbsoluto1();
            // If none of the five copies exists, currentPath is left as the fifth path.
            if(!new File(currentPath).exists()){currentPath = info.getPathAbsoluto2();}
            if(!new File(currentPath).exists()){currentPath = info.getPathAbsoluto3();}
            if(!new File(currentPath).exists()){currentPath = info.getPathAbsoluto4();}
            if(!new File(currentPath).exists()){currentPath = info.getPathAbsoluto5();}

            // The load is skipped when the thumbnail's tag already equals the chosen path; nothing
            // in this adapter writes that tag.
            if(icono.getTag()==null || !icono.getTag().toString().equals(currentPath))
            {
                // The callback is empty; the group's size is passed, and null takes the item's
                // place.
                CargaThumb cargaThumb = new CargaThumb(new AsyncResponse()
                {
                    @Override
                    public void processFinish(Object output)
                    {

                    }

                }, currentPath, icono, info.getTamano(), tipoOperacion, null);

                cargaThumb.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }

            // A group not flagged to show keeps its count at "1" with delete hidden; otherwise the
            // count comes from getDuplicados and delete is visible.
            if(!info.getMostrar())
            {
                borrar.setVisibility(View.GONE);
                total.setText("1");
            }
            else
            {
                borrar.setVisibility(View.VISIBLE);
                total.setText(Integer.toString(info.getDuplicados()));
            }

            // Set anew on each bind so the click uses this item, count view and button rather than
            // those of the holder's previous item.
            borrar.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // The row's context must be an Activity, or the cast throws
                    // ClassCastException.
                    Activity a = (Activity) itemView.getContext();

                    DialogBorrarItemsDuplicados dialogBorrarItemsDuplicados = new DialogBorrarItemsDuplicados();
                    // The position is read at tap time, so it follows moves since binding, and it
                    // is NO_POSITION (-1) once the row has left the adapter.
                    dialogBorrarItemsDuplicados.show(a, info, total, borrar, tipoOperacion, getAbsoluteAdapterPosition());
                }
            });

            // Selection mode hides delete; outside it the getMostrar branch above decides.
            // Entering selection mode selects every item, so every row shows as checked. The
            // previous item's listener is dropped first, so it does not take this row's state.
            seleccionado.setOnCheckedChangeListener(null);
            if(SEL)
            {
                borrar.setVisibility(View.GONE);
                seleccionado.setVisibility(View.VISIBLE);
                seleccionado.setChecked(info.getSeleccionado());
            }
            else
            {
                if(info.getMostrar())
                    borrar.setVisibility(View.VISIBLE);
                seleccionado.setVisibility(View.GONE);
                // The listener is detached at this point, so clearing the box leaves the item's
                // selected flag as it was.
                seleccionado.setChecked(false);
            }

            // Attached only after the box shows the item's state, so only later changes write back
            // to info.
            seleccionado.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener()
            {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
                {
                    info.setSeleccionado(isChecked);
                }
            });
        }
    }

    public void setOnClickListener(View.OnClickListener listener)
    {
        this.listener=listener;
    }

    @Override
    public void onClick(View v)
    {
        // Taps on the thumbnail are dropped until a listener is set.
        if(listener!=null)
        {
            listener.onClick(v);
        }
    }
}
