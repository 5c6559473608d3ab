/*
 * Lists files that can be deleted, each with a checkbox, its path relative to external storage,
 * and a readable size. The checked state lives in each ListaCepillo item rather than in the row
 * view. As a result, selections survive row recycling, and the caller can read them back from the
 * same list it passed in. Clicks given to onClick are passed to the listener stored by
 * setOnClickListener, if any.
 */
package valvadex.ai_mmfrutos7878.Ancleaner;

import android.content.res.ColorStateList;
import android.os.Build;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.CompoundButtonCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class AdaptadorVerInnecesarios extends RecyclerView.Adapter<AdaptadorVerInnecesarios.ListaViewHolder> implements View.OnClickListener {

    private ArrayList<ListaCepillo> datos;
    private View.OnClickListener listener;

    public AdaptadorVerInnecesarios(ArrayList<ListaCepillo> datos) {
        this.datos = datos;
    }

    @NonNull
    @Override
    public ListaViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listaverinnecesarios, parent, false);
        RelativeLayout padre = view.findViewById(R.id.padreitem);
        TextView tam = view.findViewById(R.id.tam);
        TextView archivo = view.findViewById(R.id.archivo);
        CheckBox cb = view.findViewById(R.id.cb);

        padre.setBackground(new GD().lguiaventana(view.getContext()));

        if(!MainActivity.TEMA) {
            tam.setTextColor(view.getContext().getResources().getColor(R.color.tcolor));
            archivo.setTextColor(view.getContext().getResources().getColor(R.color.tcolor));
        } else {
            tam.setTextColor(view.getContext().getResources().getColor(R.color.tcolor_o));
            archivo.setTextColor(view.getContext().getResources().getColor(R.color.tcolor_o));
        }

        // Before API 21, CheckBox has no setButtonTintList, so the compat helper applies the same
        // lg_800 tint there.
        if (Build.VERSION.SDK_INT < 21) {
            CompoundButtonCompat.setButtonTintList(cb, ColorStateList.valueOf(view.getContext().getResources().getColor(R.color.lg_800)));
        } else {
            cb.setButtonTintList(ColorStateList.valueOf(view.getContext().getResources().getColor(R.color.lg_800)));
        }

        return new ListaViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ListaViewHolder holder, int position) {
        ListaCepillo grande = datos.get(position);
        holder.bindLista(grande);
    }

    @Override
    public int getItemCount() {
        return datos.size();
    }

    public static class ListaViewHolder extends RecyclerView.ViewHolder {
        CheckBox cb;
        TextView tam, archivo;

        public ListaViewHolder(@NonNull View itemView) {
            super(itemView);
            tam = itemView.findViewById(R.id.tam);
            archivo = itemView.findViewById(R.id.archivo);
            cb = itemView.findViewById(R.id.cb);
        }

        public void bindLista(final ListaCepillo item){
            // The storage root is used as a split regex. When the path does not start under it,
            // the array has one element and the length check falls back to the full path.
            String[] pti = item.getPathAbsoluto().split(Environment.getExternalStorageDirectory().getAbsolutePath());
            if (pti.length > 1) {
                archivo.setText(pti[1]);
            } else {
                archivo.setText(item.getPathAbsoluto());
            }

            Long tamano = item.getTamano();
            // The limits are 1 KiB (1024), 1 MiB (1048576) and 1 GiB (1073741824). Each branch
            // divides by the largest unit the size reaches.
            if (tamano < 1024){
                String megas = tamano + " B";
                tam.setText(megas);
            }
            else if (tamano >= 1024 && tamano < 1048576){
                // Integer division truncates, so 1536 bytes shows "1 KB".
                Long rr = tamano / 1024;
                String megas = rr + " KB";
                tam.setText(megas);
            }
            else if (tamano >= 1048576 && tamano < 1073741824) {
                float rr = tamano / 1024F / 1024F;
                // String.format uses the default locale, which may print a decimal comma. The
                // replace turns it into a point, so 1,572,864 bytes always shows "1.50 MB".
                String megas = String.format("%.2f", rr);
                megas = megas.replace(",", ".");
                megas += " MB";
                tam.setText(megas);
            }
            else {
                // Everything from 1 GiB up lands here; for example, 1,610,612,736 bytes shows
                // "1.50 GB".
                float rr = tamano / 1024F / 1024F / 1024F;
                String megas = String.format("%.2f", rr);
                megas = megas.replace(",", ".");
                megas += " GB";
                tam.setText(megas);
            }

            // The checkbox shows the item's stored state, and later toggles are written back to
            // this item. The previous item's listener is dropped first.
            cb.setOnCheckedChangeListener(null);
            cb.setChecked(item.getChecked());
            cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // This writes straight into the shared list item, so the adapter's data and
                    // the caller's list change together.
                    item.setChecked(isChecked);
                }
            });
        }
    }

    public void setOnClickListener(View.OnClickListener listener){
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored until a listener is set.
        if(listener != null){
            listener.onClick(v);
        }
    }
}
