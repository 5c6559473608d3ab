/*
 * Asks whether the app may post notifications. Yes hands the POST_NOTIFICATIONS request to the
 * activity. No stores notificaciones=0 through SPref and moves on to the FrRecomendar dialog.
 * Cancelling with Back or a tap outside stores the same 0 and finishes the hosting activity.
 */
package valvadex.ai_mmfrutos7878.Ancleaner;

import android.Manifest;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.DialogFragment;

public class FrMsgNoti extends DialogFragment implements View.OnClickListener
{
    private View view;
    private RelativeLayout padre;
    private TextView tdes, si, no;

    public FrMsgNoti(){}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        view= inflater.inflate(R.layout.frmsgnoti, container, false);
        getDialog().getWindow().getAttributes().windowAnimations=R.style.DialogAnimation;
        padre=view.findViewById(R.id.padre);
        tdes=view.findViewById(R.id.tdes);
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

    /**
     * Cancelling stores the refusal and then closes the whole activity, not just the dialog.
     */
    @Override
    public void onCancel(DialogInterface dialog)
    {
        super.onCancel(dialog);

        new SPref().putInteger(getContext(), "notificaciones", 0);
        getActivity().finish();
    }

    @Override
    public void onClick(View view)
    {
        int id=view.getId();
        if(id==R.id.si)
        {
            // The system result goes to the activity's onRequestPermissionsResult with request
            // code 56, so that code must match the one checked there. Nothing is stored here for
            // Yes.
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.POST_NOTIFICATIONS}, 56);
            dismiss();
        }
        else if(id==R.id.no)
        {
            // Records the refusal under notificaciones with the value 0, the same value that
            // cancelling writes.
            new SPref().putInteger(getContext(), "notificaciones", 0);
            // FrRecomendar is shown on the activity's fragment manager, because this fragment is
            // being removed.
            dismiss();

            //llamada a recomendar
            new FrRecomendar().show(getActivity().getSupportFragmentManager(), "frrecomendar");
        }
    }
}
