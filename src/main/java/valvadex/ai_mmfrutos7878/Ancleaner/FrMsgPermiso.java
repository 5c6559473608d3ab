/*
 * Explains why a permission is needed and, once the user accepts, tells the main screen to go on
 * and request it. MainActivity's static ESPERA_ flags record which section is waiting. This dialog
 * only reads them on acceptance and clears them all otherwise. The choice is made in onDismiss
 * after onClick has recorded acceptance, so Back, a tap outside and the button all end up in the
 * same place.
 */
package valvadex.ai_mmfrutos7878.Ancleaner;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

public class FrMsgPermiso extends DialogFragment implements View.OnClickListener
{
    private View view;
    private TextView aceptar, tdes;
    /**
     * Becomes true only through the aceptar button; any other way of closing leaves it false.
     */
    private boolean aceptado=false;

    public FrMsgPermiso(){}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        view= inflater.inflate(R.layout.frmsgpermiso, container, false);
        getDialog().getWindow().getAttributes().windowAnimations=R.style.DialogAnimation;
        aceptar=view.findViewById(R.id.aceptar);
        tdes=view.findViewById(R.id.tdes);

        aceptar.setOnClickListener(this);
        aplicaTema();
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
    }

    //******************************TEMA********************************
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

        getDialog().getWindow().setBackgroundDrawable(new GD().bgdialogfragment(getContext(), color_fondo));
        tdes.setTextColor(getResources().getColor(color_icono));

        aceptar.setBackground(new GD().boton(getContext()));
    }

    @Override
    public void onDismiss(DialogInterface dialog)
    {
        super.onDismiss(dialog);

        // Without acceptance every waiting flag is cleared, so no section keeps waiting for a
        // permission.
        if(!aceptado)
        {
            MainActivity.ESPERA_LIMPIADOR=false;
            MainActivity.ESPERA_HERRAMIENTAS=false;
            MainActivity.ESPERA_EXPLORADOR=false;
            MainActivity.ESPERA_APLICACIONES=false;

        }
        else
        {
            // Only the first flag that is set, in the order LIMPIADOR, HERRAMIENTAS, EXPLORADOR,
            // APLICACIONES, sends an order, and the flags are left as they are. Example: with both
            // ESPERA_HERRAMIENTAS and ESPERA_APLICACIONES true, only openPermisoHerramientas is
            // sent. If no flag is set, nothing is sent.
            if(MainActivity.ESPERA_LIMPIADOR)
            {
                android.content.Intent localIntent=new android.content.Intent();
                localIntent.setAction("RECEPTORMAIN");
                localIntent.putExtra("ORDEN", "openPermisoLimpiador");
                getActivity().sendBroadcast(localIntent);
            }
            else if(MainActivity.ESPERA_HERRAMIENTAS)
            {
                android.content.Intent localIntent=new android.content.Intent();
                localIntent.setAction("RECEPTORMAIN");
                localIntent.putExtra("ORDEN", "openPermisoHerramientas");
                getActivity().sendBroadcast(localIntent);
            }
            else if(MainActivity.ESPERA_EXPLORADOR)
            {
                android.content.Intent localIntent=new android.content.Intent();
                localIntent.setAction("RECEPTORMAIN");
                localIntent.putExtra("ORDEN", "openPermisoExplorador");
                getActivity().sendBroadcast(localIntent);
            }
            else if(MainActivity.ESPERA_APLICACIONES)
            {
                android.content.Intent localIntent=new android.content.Intent();
                localIntent.setAction("RECEPTORMAIN");
                localIntent.putExtra("ORDEN", "openPermisoAplicaciones");
                getActivity().sendBroadcast(localIntent);
            }
        }
    }

    @Override
    public void onClick(View view)
    {
        if(view.getId()== R.id.aceptar)
        {
            // Set before dismiss() so that onDismiss sees the acceptance.
            aceptado=true;
            dismiss();
        }
    }
}
