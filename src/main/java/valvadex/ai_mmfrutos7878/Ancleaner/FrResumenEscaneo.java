/*
 * Shows the scan summary dialog, filling the RAM, cache, unneeded-file and empty-folder rows from
 * the static results held in Cepillo. The user picks categories with checkboxes, and each of the
 * two "see" buttons broadcasts an order on "RECEPTORMAIN" to open its item list. Per-item checked
 * flags on ListaCepillo live in Cepillo's lists, and contabilizaInnecesarios and
 * contabilizaInnecesariosVacios read them back to keep each master checkbox in step, using the
 * bloquear flags so the checkbox listeners don't overwrite the items. On dismiss the choices are
 * copied into Cepillo's CHECKED flags and either "comienzaLimpieza" is broadcast or "noClean"
 * followed by "muestraInters".
 */
package valvadex.ai_mmfrutos7878.Ancleaner;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.CompoundButtonCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Locale;

public class FrResumenEscaneo extends DialogFragment implements View.OnClickListener {

    private View view;
    private RelativeLayout padre, ccache, cinnecesarios, cvacios, cmemoria;
    private TextView tdes, rmemoria, rcache, rinnecesarios, rvacios, etmemoria, etcache, etinnecesarios, etvacios, escaneoaceptar, verinnecesarios, vervacios;
    private RecyclerView rv;
    private CheckBox cbmemoria, cbcache, cbinnecesarios, cbvacios;
    private LinearLayout cverinnecesarios, cvervacios;
    private AdaptadorVerInnecesarios adaptadorVerInnecesarios;
    private GridLayoutManager gridLayoutManager;
    /**
     * Guards for the unneeded-file and empty-folder checkbox listeners: while true, a programmatic
     * setChecked does not push its state down to every list item.
     */
    private boolean bloquearCB = false, bloquearCBvacios = false;
    private ImageView iright, irightvacios;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.frresumenescaneo, container, false);
        // getDialog() must be non-null here, so the fragment has to be shown as a dialog and not
        // embedded as a plain fragment.
        getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

        padre = view.findViewById(R.id.padre);
        rv = view.findViewById(R.id.rv);
        tdes = view.findViewById(R.id.tdes);
        cmemoria = view.findViewById(R.id.cmemoria);
        // The memory row is hidden, and cbmemoria is forced unchecked below, so memory never
        // counts toward the choice to clean in onDismiss.
        cmemoria.setVisibility(View.GONE);
        ccache = view.findViewById(R.id.ccache);
        cinnecesarios = view.findViewById(R.id.cinnecesarios);
        cvacios = view.findViewById(R.id.cvacios);
        cverinnecesarios = view.findViewById(R.id.cverinnecesarios);
        cverinnecesarios.setOnClickListener(this);
        cvervacios = view.findViewById(R.id.cvervacios);
        cvervacios.setOnClickListener(this);
        iright = view.findViewById(R.id.iright);
        irightvacios = view.findViewById(R.id.irightvacios);
        rmemoria = view.findViewById(R.id.r_memoria);
        rcache = view.findViewById(R.id.r_cache);
        rinnecesarios = view.findViewById(R.id.r_innecesarios);
        rvacios = view.findViewById(R.id.r_vacios);
        etmemoria = view.findViewById(R.id.et_memoria);
        etcache = view.findViewById(R.id.et_cache);
        etinnecesarios = view.findViewById(R.id.et_innecesarios);
        etvacios = view.findViewById(R.id.et_vacios);
        cbmemoria = view.findViewById(R.id.cb_memoria);
        cbmemoria.setChecked(false);
        cbcache = view.findViewById(R.id.cb_cache);
        cbinnecesarios = view.findViewById(R.id.cb_innecesarios);
        cbvacios = view.findViewById(R.id.cb_vacios);
        escaneoaceptar = view.findViewById(R.id.escaneoaceptar);
        escaneoaceptar.setOnClickListener(this);
        verinnecesarios = view.findViewById(R.id.verinnecesarios);
        vervacios = view.findViewById(R.id.vervacios);

        // When Cepillo.freeStorageTrue is false, the cache row is relabelled with the
        // temporary-files string.
        if (!Cepillo.freeStorageTrue)
            etcache.setText(getResources().getString(R.string.nav_temps));

        aplicaTema();

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (Cepillo.ramLiberada == 0)
            cbmemoria.setVisibility(View.INVISIBLE);
        // ramLiberada is treated as kilobytes: 800 shows "800 KB", 3000 shows "2 MB" by integer
        // division, and 1572864 shows "1.50 GB". The comma-to-dot replace undoes locales whose
        // default decimal separator is a comma.
        if (Cepillo.ramLiberada < 1024)
            rmemoria.setText(Cepillo.ramLiberada+" KB");
        else if (Cepillo.ramLiberada >= 1024 && Cepillo.ramLiberada < 1024 * 1024)
            rmemoria.setText(Cepillo.ramLiberada/1024+" MB");
        else
            rmemoria.setText(String.format("%.2f", Cepillo.ramLiberada / 1024f / 1024f).replace(",", ".") + " GB");

        // Unchecking as well as hiding keeps an empty cache out of controlBoton and out of the
        // flags saved on dismiss.
        if (Cepillo.totalCache == 0) {
            cbcache.setVisibility(View.INVISIBLE);
            cbcache.setChecked(false);
        }
        if (Cepillo.totalCache < 1024)
            rcache.setText(Cepillo.totalCache+" KB");
        else if (Cepillo.totalCache >= 1024 && Cepillo.totalCache < 1024 * 1024)
            rcache.setText(Cepillo.totalCache/1024+" MB");
        else
            rcache.setText(String.format("%.2f", Cepillo.totalCache / 1024f / 1024f).replace(",", ".") + " GB");

        // Unneeded files are summed in bytes over every item, checked or not. For example, 1536
        // shows "1 KB" and 5242880 shows "5.00 MB". The 1024*1024*1024 bound still fits in an int.
        long total2 = 0;
        int tot = 0;
        for (ListaCepillo lc:Cepillo.listaOperaciones) {
            total2 += lc.getTamano();
            tot++;
        }
        // With no items the checkbox is only made invisible; its checked state is left as the
        // layout set it.
        if (tot == 0)
            cbinnecesarios.setVisibility(View.INVISIBLE);
        if (total2 < 1024)
            rinnecesarios.setText(total2+" B");
        else if (total2 >= 1024 && total2 < 1024 * 1024)
            rinnecesarios.setText(total2/1024+" KB");
        else if (total2 >= 1024 * 1024 && total2 < 1024 * 1024 * 1024)
            rinnecesarios.setText(String.format("%.2f", total2 / 1024f / 1024f).replace(",", ".") + " MB");
        else
            rinnecesarios.setText(String.format("%.2f", total2 / 1024f / 1024f / 1024f).replace(",", ".") + " GB");

        if (tot > 0) {
            verinnecesarios.setText(getResources().getString(R.string.VER) + " +" + tot);
            // The animation is posted so that it starts after the view has been attached and laid
            // out.
            iright.post(new Runnable() {
                @Override
                public void run() {
                    Animation fadeIn = AnimationUtils.loadAnimation(getContext(), R.anim.zoomin);
                    iright.startAnimation(fadeIn);
                }
            });
        } else
            cverinnecesarios.setVisibility(View.GONE);


        // A user toggle copies the new state onto every ListaCepillo item and then recounts. When
        // contabilizaInnecesarios itself calls setChecked, bloquearCB skips the copy so individual
        // item choices survive. The label refresh runs in both cases.
        cbinnecesarios.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!bloquearCB) {
                    for (ListaCepillo lc:Cepillo.listaOperaciones)
                        lc.setChecked(isChecked);
                    contabilizaInnecesarios();
                }
                controlBoton();
            }
        });


        // Only the count tov is used below, to hide the checkbox or to show the "+n" badge.
        int tov = 0;
        long totv = 0;
        for (ListaCepillo lc:Cepillo.listaOperacionesVacios) {
            totv += lc.getTamano();
            tov++;
        }
        if (tov == 0) {
            cbvacios.setVisibility(View.INVISIBLE);
        }
        if (tov > 0) {
            vervacios.setText(getResources().getString(R.string.VER) + " +" + tov);
            irightvacios.post(new Runnable() {
                @Override
                public void run() {
                    Animation fadeIn = AnimationUtils.loadAnimation(getContext(), R.anim.zoomin);
                    irightvacios.startAnimation(fadeIn);
                }
            });
        } else
            cvervacios.setVisibility(View.GONE);


        // Works like the unneeded-file listener, with bloquearCBvacios as its guard.
        cbvacios.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!bloquearCBvacios) {
                    for (ListaCepillo lc:Cepillo.listaOperacionesVacios) {
                        lc.setChecked(isChecked);
                    }
                    contabilizaInnecesariosVacios();
                }
                controlBoton();
            }
        });
        // This runs after the listener above is registered, so preselecting the box also checks
        // every empty-folder item and recounts them. Setting it before registration would leave
        // the items unchecked.
        if (Cepillo.listaOperacionesVacios.size() > 0)
            cbvacios.setChecked(true);


        // The cache box has no item list, so toggling it only refreshes the labels.
        cbcache.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                controlBoton();
            }
        });

        // Syncs the heading and button text with the initial checkbox states.
        controlBoton();
    }


    /**
     * Looks only at cache, empty folders and unneeded files, not memory. If none is checked it
     * shows the "nothing to clean" text and the close label; otherwise it shows the "what to
     * clean" text and the second button label.
     */
    private void controlBoton() {
        if (!cbcache.isChecked() && !cbvacios.isChecked() && !cbinnecesarios.isChecked()) {
            tdes.setText(getResources().getString(R.string.nothing_to_clean));
            escaneoaceptar.setText(getResources().getString(R.string.close).toUpperCase(Locale.ROOT));
        } else {
            tdes.setText(getResources().getString(R.string.what_to_clean));
            escaneoaceptar.setText(getResources().getString(R.string.close2).toUpperCase(Locale.ROOT));
        }
    }


    /**
     * MainActivity.TEMA picks the alternate text and window colours. Below Lollipop, checkbox
     * tints go through CompoundButtonCompat because CompoundButton.setButtonTintList does not
     * exist there.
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
        cvacios.setBackground(new GD().lguiaventana(getContext()));
        rmemoria.setTextColor(getResources().getColor(tlc));
        rcache.setTextColor(getResources().getColor(tlc));
        rinnecesarios.setTextColor(getResources().getColor(tlc));
        rvacios.setTextColor(getResources().getColor(tlc));
        etmemoria.setTextColor(getResources().getColor(tlc));
        etcache.setTextColor(getResources().getColor(tlc));
        etinnecesarios.setTextColor(getResources().getColor(tlc));
        etvacios.setTextColor(getResources().getColor(tlc));
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
            CompoundButtonCompat.setButtonTintList(cbmemoria, ColorStateList.valueOf(getResources().getColor(R.color.lg_800)));
            CompoundButtonCompat.setButtonTintList(cbcache, ColorStateList.valueOf(getResources().getColor(R.color.lg_800)));
            CompoundButtonCompat.setButtonTintList(cbinnecesarios, ColorStateList.valueOf(getResources().getColor(R.color.lg_800)));
            CompoundButtonCompat.setButtonTintList(cbvacios, ColorStateList.valueOf(getResources().getColor(R.color.lg_800)));
        } else {
            cbmemoria.setButtonTintList(ColorStateList.valueOf(getResources().getColor(R.color.lg_800)));
            cbcache.setButtonTintList(ColorStateList.valueOf(getResources().getColor(R.color.lg_800)));
            cbinnecesarios.setButtonTintList(ColorStateList.valueOf(getResources().getColor(R.color.lg_800)));
            cbvacios.setButtonTintList(ColorStateList.valueOf(getResources().getColor(R.color.lg_800)));
        }
        escaneoaceptar.setBackground(new GD().boton(getContext()));
        cverinnecesarios.setBackground(new GD().botonA(getContext()));
        cvervacios.setBackground(new GD().botonA(getContext()));
    }


    @Override
    public void onClick(View view) {
        // The accept button only dismisses, and the choices are acted on in onDismiss. The two
        // "see" rows broadcast an open order and leave the dialog up.
        switch (view.getId()) {
            case R.id.escaneoaceptar:
                dismiss();
                break;
            case R.id.cverinnecesarios:
                Intent intent = new Intent();
                intent.setAction("RECEPTORMAIN");
                intent.putExtra("ORDEN", "abreInnecesarios");
                getActivity().sendBroadcast(intent);
                break;
            case R.id.cvervacios:
                Intent intentv = new Intent();
                intentv.setAction("RECEPTORMAIN");
                intentv.putExtra("ORDEN", "abreVacios");
                getActivity().sendBroadcast(intentv);
                break;
        }
    }

    /**
     * Runs on every dismissal, including the accept button, and sends exactly one outcome path.
     * The empty-folder choice is not saved into a Cepillo flag, but it still counts toward
     * starting the clean.
     */
    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);

        Cepillo.CHECKED_MEMORIA = cbmemoria.isChecked();
        Cepillo.CHECKED_CACHE = cbcache.isChecked();
        Cepillo.CHECKED_INNECESARIOS = cbinnecesarios.isChecked();

        if (Cepillo.CHECKED_MEMORIA || Cepillo.CHECKED_CACHE || Cepillo.CHECKED_INNECESARIOS || cbvacios.isChecked()) {
            Intent intent2 = new Intent();
            intent2.setAction("RECEPTORMAIN");
            intent2.putExtra("ORDEN", "comienzaLimpieza");
            getActivity().sendBroadcast(intent2);
        } else {
            Intent intent = new Intent();
            intent.setAction("RECEPTORMAIN");
            intent.putExtra("ORDEN", "noClean");
            getActivity().sendBroadcast(intent);

            Intent intent2 = new Intent();
            intent2.setAction("RECEPTORMAIN");
            intent2.putExtra("ORDEN", "muestraInters");
            getActivity().sendBroadcast(intent2);
        }
    }


    /**
     * Hides the dialog by setting the window decor's alpha to zero without dismissing it, so
     * onDismiss and its broadcasts do not run. muestra restores full opacity.
     */
    public void oculta() {
        getDialog().getWindow().getDecorView().setAlpha(0);
    }

    public void muestra() {
        getDialog().getWindow().getDecorView().setAlpha(1);
    }


    /**
     * Sums the sizes of the checked unneeded-file items and shows them with the same B/KB/MB/GB
     * steps as the initial total. For example, checked items of 2048 and 1024 bytes show "3 KB".
     * The master box ends up checked exactly when at least one item is checked.
     */
    public void contabilizaInnecesarios() {
        // Keeps the checkbox listener from re-applying the state while it is set here
        bloquearCB = true;
        long sums = 0;
        int conts = 0;
        for (ListaCepillo lc:Cepillo.listaOperaciones) {
            if (lc.getChecked()) {
                sums += lc.getTamano();
                conts++;
            }
        }

        if (sums < 1024)
            rinnecesarios.setText(sums+" B");
        else if (sums >= 1024 && sums < 1024 * 1024)
            rinnecesarios.setText(sums/1024+" KB");
        else if (sums >= 1024 * 1024 && sums < 1024 * 1024 * 1024)
            rinnecesarios.setText(String.format("%.2f", sums / 1024f / 1024f).replace(",", ".") + " MB");
        else
            rinnecesarios.setText(String.format("%.2f", sums / 1024f / 1024f / 1024f).replace(",", ".") + " GB");


        if (conts > 0)
            cbinnecesarios.setChecked(true);
        else
            cbinnecesarios.setChecked(false);
        bloquearCB = false;
    }


    /**
     * Sets the empty-folder master box to checked exactly when at least one item in
     * listaOperacionesVacios is checked, with bloquearCBvacios stopping the listener from
     * re-applying that state to every item.
     */
    public void contabilizaInnecesariosVacios() {
        bloquearCBvacios = true;
        int cantidad = 0, conts = 0;
        for (ListaCepillo lc:Cepillo.listaOperacionesVacios) {
            if (lc.getChecked()) {
                cantidad += lc.getTamano();
                conts++;
            }
        }
        if (conts > 0)
            cbvacios.setChecked(true);
        else
            cbvacios.setChecked(false);
        bloquearCBvacios = false;
    }
}
