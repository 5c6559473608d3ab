/*
 * Asks the user whether to open the settings for a deeper clean, or for missing permissions, and
 * reports the answer by broadcast to the receiver for action RECEPTORMAIN. Two optional arguments
 * steer it: senecesitanpermisos picks the message text, and eslimpiador makes a refusal send its
 * own order. onClick records whether Yes was pressed before dismissing, because onDismiss reads
 * that flag to decide what to send.
 */
package valvadex.ai_mmfrutos7878.Ancleaner;

import android.content.DialogInterface;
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

public class FrLimpiezaProfunda extends DialogFragment implements View.OnClickListener
{
    private View view;
    private RelativeLayout padre;
    private TextView tdes, si, no;
    /**
     * eslimpiador comes from the arguments; pulsadosi becomes true only when Yes is tapped.
     */
    private boolean eslimpiador=false, pulsadosi=false;

    public FrLimpiezaProfunda(){}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        view= inflater.inflate(R.layout.frmsg, container, false);
        getDialog().getWindow().getAttributes().windowAnimations=R.style.DialogAnimation;
        padre=view.findViewById(R.id.padre);
        tdes=view.findViewById(R.id.tdes);

        Bundle args=getArguments();
        // With no arguments the dialog shows the deeper-clean text and eslimpiador stays false, so
        // a refusal sends no order.
        if(args!=null)
        {
            eslimpiador=args.getBoolean("eslimpiador", false);

            if(args.getBoolean("senecesitanpermisos", false))
            {
                tdes.setText(getResources().getString(R.string.SeNecesitanLosSiguientesPermisos));
            }
            else
            {
                tdes.setText(getResources().getString(R.string.ParaUnaLimpiezaMasProfunda));
            }
        }
        else
        {
            tdes.setText(getResources().getString(R.string.ParaUnaLimpiezaMasProfunda));
        }

        si=view.findViewById(R.id.si);
        no=view.findViewById(R.id.no);
        si.setOnClickListener(this);
        no.setOnClickListener(this);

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

        si.setBackground(new GD().boton(getContext()));
        no.setBackground(new GD().boton(getContext()));
    }
    //**************************DISMISS*********************************

    @Override
    public void onDismiss(DialogInterface dialog)
    {
        super.onDismiss(dialog);

        // Runs for the No button, Back and a tap outside alike. Example: opened with
        // eslimpiador=true, tapping No sends eslimpiador, while tapping Yes sends only
        // abreConfiguracion, since pulsadosi is already true by then.
        if(eslimpiador && !pulsadosi)
        {
            android.content.Intent localIntent=new android.content.Intent();
            localIntent.setAction("RECEPTORMAIN");
            localIntent.putExtra("ORDEN", "eslimpiador");
            getActivity().sendBroadcast(localIntent);
        }
    }

    //**************************CLICK ITEMS*****************************

    @Override
    public void onClick(View view)
    {
        int id=view.getId();
        if(id==R.id.si)
        {
            // Must be set before dismiss(), which leads to onDismiss reading it.
            pulsadosi=true;
            android.content.Intent localIntent=new android.content.Intent();
            localIntent.setAction("RECEPTORMAIN");
            localIntent.putExtra("ORDEN", "abreConfiguracion");
            getActivity().sendBroadcast(localIntent);
            dismiss();
        }
        else if(id==R.id.no)
        {
            // No sends nothing itself; any broadcast comes from onDismiss.
            dismiss();
        }
    }
}
