/*
 * Shows ListaExploradorMedia entries in one of four row shapes chosen by tipomedia: 1 and 2 give
 * square tiles, 3 an audio row and 4 a document row. onCreateViewHolder inflates and themes the
 * row for that type and makes the adapter the click and long-click handler of the tile container
 * or fade layer. onClick and onLongClick pass the touched view to the listeners stored by
 * setOnClickListener and setOnLong. bindLista uses the static FrExploradorMedia.SELECCIONANDO flag
 * to show or hide a checkbox tied to the item's selected state, starts a thumbnail load for types
 * 1 to 3, and fills the size, extension or name text.
 */
package valvadex.ai_mmfrutos7878.Ancleaner;

import android.content.res.ColorStateList;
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

import java.util.ArrayList;

public class AdaptadorExploradorMedia extends RecyclerView.Adapter<AdaptadorExploradorMedia.ListaViewHolder> implements View.OnClickListener, View.OnLongClickListener
{
    /**
     * Held by reference and read on every bind and count, so changes need a notify call from the
     * caller.
     */
    private ArrayList<ListaExploradorMedia> datos;

    private int tipomedia, ancho;
    private View.OnClickListener listener;
    private View.OnLongClickListener listenerlong;

    public AdaptadorExploradorMedia(ArrayList<ListaExploradorMedia> datos, int tipomedia, int ancho)
    {
        this.datos=datos;

        this.tipomedia=tipomedia;
        this.ancho=ancho;
    }

    @Override
    public ListaViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = null;
        RelativeLayout fade;
        TextView nombre, tamano;

        // A tipomedia outside 1 to 4 leaves view null, so the checkbox lookup below would throw a
        // NullPointerException.
        if(tipomedia==1 || tipomedia==2)
        {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listaexploradormedia, parent, false);
            RelativeLayout contenedor = view.findViewById(R.id.contenedor);
            // Half of ancho after subtracting the dp(32) result, in integer division: with ancho
            // 1080 and that call returning 96, the side is (1080 - 96) / 2 = 492.
            contenedor.getLayoutParams().width = (ancho-new DameDP().dp(32))/2;
            // Height copies width so the tile is square.
            contenedor.getLayoutParams().height = contenedor.getLayoutParams().width;

            contenedor.setOnClickListener(this);
            contenedor.setOnLongClickListener(this);
        }
        else if(tipomedia==3)
        {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listaexploradormediaaudio, parent, false);
            nombre = view.findViewById(R.id.nombre);
            tamano = view.findViewById(R.id.ettamano);

            // The theme flag is read only when a holder is created, so existing holders keep their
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

            fade = view.findViewById(R.id.fade);
            fade.setBackground(new GD().lguia(view.getContext()));
            fade.setOnClickListener(this);
            fade.setOnLongClickListener(this);
        }
        else if(tipomedia==4)
        {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listaexploradormediadocumentos, parent, false);
            nombre = view.findViewById(R.id.nombre);
            tamano = view.findViewById(R.id.ettamano);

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

            fade = view.findViewById(R.id.fade);
            fade.setBackground(new GD().lguia(view.getContext()));
            fade.setOnClickListener(this);
            fade.setOnLongClickListener(this);
        }

        CheckBox cb = view.findViewById(R.id.cb);
        // setButtonTintList on CompoundButton exists only from Lollipop, so older devices go
        // through the compat helper.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP)
        {
            CompoundButtonCompat.setButtonTintList(cb, ColorStateList.valueOf(view.getContext().getResources().getColor(R.color.lg_800)));
        }

        else
        {
            cb.setButtonTintList(ColorStateList.valueOf(view.getContext().getResources().getColor(R.color.lg_800)));
        }

        return new ListaViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ListaViewHolder holder, int position)
    {
        holder.bindLista(datos.get(position), tipomedia);
    }

    @Override
    public int getItemCount()
    {
        return datos.size();
    }

    public static class ListaViewHolder extends RecyclerView.ViewHolder
    {
        ImageView imagen;
        TextView nombre, timagen, etextension, ettamano;
        CheckBox cb;

        public ListaViewHolder(View itemView)
        {
            super(itemView);

            imagen = itemView.findViewById(R.id.imagen);
            nombre = itemView.findViewById(R.id.nombre);
            timagen = itemView.findViewById(R.id.timagen);
            etextension = itemView.findViewById(R.id.etextension);
            ettamano = itemView.findViewById(R.id.ettamano);
            cb = itemView.findViewById(R.id.cb);
        }

        public void bindLista(final ListaExploradorMedia info, int tipomedia)
        {
            // Read at bind time, so rows already bound keep their checkbox state until they are
            // bound again.
            if(FrExploradorMedia.SELECCIONANDO)
            {
                // The listener left by this holder's previous item is replaced before setChecked
                // runs, so the state written below lands on this item.
                cb.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener()
                {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
                    {
                        info.setSelected(isChecked);
                    }
                });

                cb.setVisibility(View.VISIBLE);
                cb.setChecked(info.getSelected());
            }
            else
            {
                cb.setVisibility(View.GONE);
            }

            TipoOperacion tipoOperacion = null;
            if(tipomedia==1) {tipoOperacion=TipoOperacion.IMAGEN;}
            else if(tipomedia==2) {tipoOperacion=TipoOperacion.VIDEO;}
            else if(tipomedia==3) {tipoOperacion=TipoOperacion.AUDIO;}

            if(tipomedia>0 && tipomedia<4)
            {
                // The callback is empty; the target ImageView and the item are handed to
                // CargaThumb itself. Type 4 never reaches this branch, so its null tipoOperacion
                // is never passed.
                CargaThumb cargaThumb = new CargaThumb(new AsyncResponse()
                {
                    @Override
                    public void processFinish(Object output)
                    {

                    }

                }, info.getPath(), imagen, 0, tipoOperacion, info);

                // The thread pool lets several rows load thumbnails in parallel rather than
                // queueing on AsyncTask's default serial executor.
                cargaThumb.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }

            if(tipomedia==1 || tipomedia==2)
            {
                ettamano.setText(new DameTamano().t(info.getSize()));
                etextension.setText(new DameExtension().t(info.getPath()));
            }
            else if(tipomedia==3 || tipomedia==4)
            {
                ettamano.setText(new DameTamano().t(info.getSize()));
                // The name is the last part after a slash: "/sdcard/Music/a.mp3" shows "a.mp3",
                // and a path with no slash is shown whole.
                String nombrex[] = info.getPath().split("/");
                nombre.setText(nombrex[nombrex.length-1]);
            }

            if(tipomedia==4)
            {
                ettamano.setText(new DameTamano().t(info.getSize()));

                // An extension starting with CRYPT, such as "CRYPT12", becomes "CRYPT", which at
                // five characters passes the next check; any other extension of six or more
                // characters, such as "TORRENT", shows as "?".
                String ex = new DameExtension().t(info.getPath());
                if(ex.startsWith("CRYPT")){ex="CRYPT";}
                if(ex.length()>=6){ex="?";}

                timagen.setText(ex);
            }
        }
    }

    public void setOnClickListener(View.OnClickListener listener)
    {
        this.listener=listener;
    }

    /**
     * The view passed on is the tile container or fade layer that was touched, not the row root.
     */
    @Override
    public void onClick(View v)
    {
        if(listener!=null)
        {
            listener.onClick(v);
        }
    }

    public void setOnLong(View.OnLongClickListener listenerlong)
    {
        this.listenerlong=listenerlong;
    }

    /**
     * Returns true even with no listener, so the long press is always consumed and no ordinary
     * click follows it.
     */
    @Override
    public boolean onLongClick(View v)
    {
        if(listenerlong!=null)
        {
            listenerlong.onLongClick(v);
        }

        return true;
    }
}
