/*
 * Shows, as a dialog, the shared list Cepillo.listaOperacionesVacios with a check box per row and
 * one master check box that sets every row at once. onCreateView inflates the layout, finds the
 * views and themes them, and onViewCreated then attaches the adapter and wires the master box.
 * Rows and the master box share state only through each entry's checked flag, which other code
 * reads from the same static list. Tapping the accept area closes the dialog, and each close sends
 * a broadcast with action RECEPTORMAIN and ORDEN set to frVaciosDismiss so the main screen can
 * react.
 */
package valvadex.ai_mmfrutos7878.Ancleaner;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.CompoundButtonCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class FrVacios extends DialogFragment implements View.OnClickListener {

    private RelativeLayout padre;
    private TextView tdes;
    private CheckBox cbtotal;
    private LinearLayout innecesariosaceptar;
    private View view;

    private RecyclerView rv;

    private GridLayoutManager gridLayoutManager;
    private AdaptadorVerInnecesarios adaptadorVerInnecesarios;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup contenedor, Bundle savedInstanceState){
        view = inflater.inflate(R.layout.frinnecesarios,contenedor,false);
        // Set on the dialog window's attributes before it is shown, so the open and close
        // animations use DialogAnimation.
        getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

        padre = (RelativeLayout) view.findViewById(R.id.padre);
        rv = (RecyclerView) view.findViewById(R.id.rv);
        tdes = (TextView) view.findViewById(R.id.tdes);
        cbtotal = (CheckBox) view.findViewById(R.id.cbtotal);

        innecesariosaceptar = (LinearLayout) view.findViewById(R.id.innecesariosaceptar);
        innecesariosaceptar.setOnClickListener(this);

        // Must run after the lookups above, because it colours tdes and innecesariosaceptar.
        aplicaTema();

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The adapter works on the static list itself, so checks made in rows change the entries
        // the rest of the app sees.
        adaptadorVerInnecesarios = new AdaptadorVerInnecesarios(Cepillo.listaOperacionesVacios);
        rv.setAdapter(adaptadorVerInnecesarios);

        gridLayoutManager = new GridLayoutManager(getContext(),1,RecyclerView.VERTICAL,false);
        rv.setLayoutManager(gridLayoutManager);

        if (Build.VERSION.SDK_INT < 21) {
            CompoundButtonCompat.setButtonTintList(cbtotal,ColorStateList.valueOf(getResources().getColor(R.color.lg_800)));
        } else {
            cbtotal.setButtonTintList(ColorStateList.valueOf(getResources().getColor(R.color.lg_800)));
        }

        // Registered before the initial check below, so setChecked(true) there also runs this
        // loop; every entry is already checked at that point, so only the refresh has an effect.
        cbtotal.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
                for(ListaCepillo singleton:Cepillo.listaOperacionesVacios){
                    singleton.setChecked(isChecked);
                }
                adaptadorVerInnecesarios.notifyDataSetChanged();
            }
        });

        // Stays true only if every entry is checked. An empty list also leaves it true, so the
        // master box starts checked; a single unchecked entry keeps the box unchecked.
        boolean deschequado = true;
        for(ListaCepillo singleton:Cepillo.listaOperacionesVacios) {
            if(!singleton.getChecked()){
                deschequado = false;
            }
        }

        if(deschequado){
            cbtotal.setChecked(true);
        }
    }

    private void aplicaTema(){
        int color_t;
        int basebg;

        if(MainActivity.TEMA){
            color_t = R.color.tcolor_o;
            basebg = R.color.basebg_o_ventana;
        }else{
            color_t = R.color.tcolor;
            basebg = R.color.basebg_ventana;
        }

        getDialog().getWindow().setBackgroundDrawable(new GD().bgdialogfragment(getContext(),basebg));

        tdes.setTextColor(getResources().getColor(color_t));

        innecesariosaceptar.setBackground(new GD().boton(getContext()));

    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.innecesariosaceptar){
            dismiss();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        Intent intent = new Intent();
        intent.setAction("RECEPTORMAIN");
        intent.putExtra("ORDEN", "frVaciosDismiss");
        getActivity().sendBroadcast(intent);
    }
}
