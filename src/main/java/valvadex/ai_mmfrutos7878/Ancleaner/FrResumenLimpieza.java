/*
 * Shows the post-clean summary dialog, reading the CHECKED flags that the scan summary wrote into
 * Cepillo on dismiss. Each category shows its freed size only if its flag is set, and otherwise
 * shows zero. For unneeded files, only items still marked checked are summed. The OK button
 * broadcasts "muestraInters" on "RECEPTORMAIN" and then dismisses.
 */
package valvadex.ai_mmfrutos7878.Ancleaner;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

public class FrResumenLimpieza extends DialogFragment implements View.OnClickListener {

    private View view;
    private RelativeLayout padre, ccache, cinnecesarios, cmemoria;
    private TextView tdes, rmemoria, rcache, rinnecesarios, etmemoria, etcache, etinnecesarios, limpiezaaceptar;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.frresumenlimpieza, container, false);
        // As in the scan summary, getDialog() has to be non-null here, so this fragment must be
        // shown as a dialog.
        getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

        padre = view.findViewById(R.id.padre);
        tdes = view.findViewById(R.id.tdes);
        cmemoria = view.findViewById(R.id.cmemoria);
        ccache = view.findViewById(R.id.ccache);
        cinnecesarios = view.findViewById(R.id.cinnecesarios);
        rmemoria = view.findViewById(R.id.r_memoria);
        rcache = view.findViewById(R.id.r_cache);
        rinnecesarios = view.findViewById(R.id.r_innecesarios);
        etmemoria = view.findViewById(R.id.et_memoria);
        etcache = view.findViewById(R.id.et_cache);
        etinnecesarios = view.findViewById(R.id.et_innecesarios);
        limpiezaaceptar = view.findViewById(R.id.limpiezaaceptar);
        limpiezaaceptar.setOnClickListener(this);

        // Uses the same cache-row relabelling rule as the scan summary.
        if (!Cepillo.freeStorageTrue)
            etcache.setText(getResources().getString(R.string.nav_temps));

        aplicaTema();

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Uses the same KB/MB/GB conversion as the scan summary; for example, 2048 shows "2 MB".
        // An unselected category shows "0 MB" instead.
        if (Cepillo.CHECKED_MEMORIA) {
            if (Cepillo.ramLiberada < 1024)
                rmemoria.setText(Cepillo.ramLiberada+" KB");
            else if (Cepillo.ramLiberada >= 1024 && Cepillo.ramLiberada < 1024 * 1024)
                rmemoria.setText(Cepillo.ramLiberada/1024+" MB");
            else {
                rmemoria.setText(String.format("%.2f", Cepillo.ramLiberada / 1024f / 1024f).replace(",", ".") + " GB");
            }
        } else {
            rmemoria.setText("0 MB");
        }

        if (Cepillo.CHECKED_CACHE) {
            if (Cepillo.totalCache < 1024)
                rcache.setText(Cepillo.totalCache+" KB");
            else if (Cepillo.totalCache >= 1024 && Cepillo.totalCache < 1024 * 1024)
                rcache.setText(Cepillo.totalCache/1024+" MB");
            else {
                rcache.setText(String.format("%.2f", Cepillo.totalCache / 1024f / 1024f).replace(",", ".") + " GB");
            }
        } else {
            rcache.setText("0 MB");
        }

        // Unlike the scan summary's first total, this sum skips unchecked items. For example,
        // checked items of 1048576 and 524288 bytes show "1.50 MB".
        if (Cepillo.CHECKED_INNECESARIOS) {
            long total2 = 0;
            for (ListaCepillo lc:Cepillo.listaOperaciones) {
                if (lc.getChecked())
                    total2 += lc.getTamano();
            }
            if (total2 < 1024)
                rinnecesarios.setText(total2+" B");
            else if (total2 >= 1024 && total2 < 1024 * 1024)
                rinnecesarios.setText(total2/1024+" KB");
            else if (total2 >= 1024 * 1024 && total2 < 1024 * 1024 * 1024)
                rinnecesarios.setText(String.format("%.2f", total2 / 1024f / 1024f).replace(",", ".") + " MB");
            else
                rinnecesarios.setText(String.format("%.2f", total2 / 1024f / 1024f / 1024f).replace(",", ".") + " GB");
        } else
            rinnecesarios.setText("0 B");
    }


    /**
     * Applies the same theme choice as the scan summary, without the checkbox tints. It also sets
     * the OK label here, upper-cased with the default locale.
     */
    private void aplicaTema() {
        int tlc = 0;
        int bgc = 0;
        if (MainActivity.TEMA) {
            tlc = R.color.tcolor_o;
            bgc = R.color.basebg_o_ventana;
        } else {
            tlc = R.color.tcolor;
            bgc = R.color.basebg_ventana;
        }

        getDialog().getWindow().setBackgroundDrawable(new GD().bgdialogfragment(getContext(), bgc));
        tdes.setTextColor(getResources().getColor(tlc));
        cmemoria.setBackground(new GD().lguiaventana(getContext()));
        ccache.setBackground(new GD().lguiaventana(getContext()));
        cinnecesarios.setBackground(new GD().lguiaventana(getContext()));
        rmemoria.setTextColor(getResources().getColor(tlc));
        rcache.setTextColor(getResources().getColor(tlc));
        rinnecesarios.setTextColor(getResources().getColor(tlc));
        etmemoria.setTextColor(getResources().getColor(tlc));
        etcache.setTextColor(getResources().getColor(tlc));
        etinnecesarios.setTextColor(getResources().getColor(tlc));
        limpiezaaceptar.setText(getResources().getString(R.string.ok).toUpperCase());
        limpiezaaceptar.setBackground(new GD().boton(getContext()));
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The broadcast goes out before dismiss(), while getActivity() is still reachable.
            case R.id.limpiezaaceptar:
                Intent intent2 = new Intent();
                intent2.setAction("RECEPTORMAIN");
                intent2.putExtra("ORDEN", "muestraInters");
                getActivity().sendBroadcast(intent2);

                dismiss();
                break;
        }
    }
}
