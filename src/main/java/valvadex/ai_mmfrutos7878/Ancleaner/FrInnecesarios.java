/*
 * Shows the shared Cepillo.listaOperaciones as a checklist inside a dialog, with a master checkbox
 * that checks or clears every entry at once. onCreateView binds the views and applies the theme.
 * onViewCreated attaches the adapter, wires the master checkbox and then sets its starting state
 * from the items. The checked flags live in the shared list, so choices made here persist after
 * the dialog closes, and each dismissal sends a broadcast so the main screen can react.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.CompoundButtonCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class FrInnecesarios extends DialogFragment implements View.OnClickListener
{
    private View view;
    private RelativeLayout padre;
    private RecyclerView rv;
    private GridLayoutManager gridLayoutManager;
    private AdaptadorVerInnecesarios adaptadorVerInnecesarios;
    private LinearLayout innecesariosaceptar;
    private TextView tdes;
    private CheckBox cbtotal;

    public FrInnecesarios(){}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        view= inflater.inflate(R.layout.frinnecesarios, container, false);
        // getDialog() already exists when a DialogFragment runs onCreateView, so the window
        // animation can be set here.
        getDialog().getWindow().getAttributes().windowAnimations=R.style.DialogAnimation;
        padre=view.findViewById(R.id.padre);
        rv=view.findViewById(R.id.rv);
        tdes=view.findViewById(R.id.tdes);
        cbtotal=view.findViewById(R.id.cbtotal);

        innecesariosaceptar=view.findViewById(R.id.innecesariosaceptar);
        innecesariosaceptar.setOnClickListener(this);

        aplicaTema();

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        adaptadorVerInnecesarios =new AdaptadorVerInnecesarios(Cepillo.listaOperaciones);
        rv.setAdapter(adaptadorVerInnecesarios);
        gridLayoutManager=new GridLayoutManager(getContext(), 1, LinearLayoutManager.VERTICAL, false);
        rv.setLayoutManager(gridLayoutManager);

        // CompoundButton has setButtonTintList only from API 21, so older devices go through
        // CompoundButtonCompat.
        if(Build.VERSION.SDK_INT<21)
        {
            CompoundButtonCompat.setButtonTintList(cbtotal, ColorStateList.valueOf(getResources().getColor(R.color.lg_800)));
        }
        else
        {
            cbtotal.setButtonTintList(ColorStateList.valueOf(getResources().getColor(R.color.lg_800)));
        }

        // The listener is installed before the initial state is set below, so the setChecked(true)
        // at the end also runs it.
        cbtotal.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean marcado)
            {
                // Writes into the shared list and redraws all rows; unchecking the master box
                // clears every item, not only the ones checked through it.
                for(ListaCepillo item : Cepillo.listaOperaciones)
                {
                    item.setChecked(marcado);
                }

                adaptadorVerInnecesarios.notifyDataSetChanged();
            }
        });

        // The master box starts checked only when every item is checked. An empty list leaves
        // marcados true, so the box starts checked then too. Example: three items with one
        // unchecked leave the box clear, and no item is changed.
        boolean marcados=true;
        for(ListaCepillo item : Cepillo.listaOperaciones)
        {
            if(!item.getChecked()) marcados=false;
        }

        if(marcados) cbtotal.setChecked(true);
    }

    //*************************TEMA*************************************
    private void aplicaTema()
    {
        int color_icono;
        int color_fondo;

        if(MainActivity.TEMA)
        {
            color_icono=R.color.tcolor_o;
            color_fondo=R.color.basebg_o_ventana;
        }
        else
        {
            color_icono=R.color.tcolor;
            color_fondo=R.color.basebg_ventana;
        }

        // GD supplies the window background built from the theme color, and the button drawable.
        getDialog().getWindow().setBackgroundDrawable(new GD().bgdialogfragment(getContext(), color_fondo));
        tdes.setTextColor(getResources().getColor(color_icono));
        innecesariosaceptar.setBackground(new GD().boton(getContext()));
    }
    //******************************************************************

    @Override
    public void onClick(View view)
    {
        // Accepting only closes the dialog, because item states were already written while the
        // user toggled them.
        if(view.getId()== R.id.innecesariosaceptar) dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog)
    {
        super.onDismiss(dialog);

        // Sent on each dismissal, whether by the button, Back or a tap outside. The order
        // frInnecesariosDismiss goes in the ORDEN extra to the receiver registered for action
        // RECEPTORMAIN.
        android.content.Intent localIntent=new android.content.Intent();
        localIntent.setAction("RECEPTORMAIN");
        localIntent.putExtra("ORDEN", "frInnecesariosDismiss");
        getActivity().sendBroadcast(localIntent);
    }
}
