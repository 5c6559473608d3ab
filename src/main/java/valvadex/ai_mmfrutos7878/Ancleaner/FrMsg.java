/*
 * Asks the user to confirm leaving the app. Yes broadcasts the exit order to the receiver for
 * action RECEPTORMAIN and then calls onAppExit on the optional listener. No, Back or a tap outside
 * calls onExitCancel instead. The listener is set only through newInstance.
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

public class FrMsg extends DialogFragment implements View.OnClickListener
{
    private View view;
    private RelativeLayout padre;
    private TextView tdes, si, no;

    public FrMsg(){}

    /**
     * The other version's drawer activity listens to the answer.
     */
    public interface ExitDialogListener
    {
        void onAppExit();
        void onExitCancel();
    }
    /**
     * Held only in this field and never put in the arguments. An instance built with the no-arg
     * constructor, as the framework does when it recreates a fragment, has null here, and both
     * callbacks are skipped.
     */
    private ExitDialogListener listener;

    public static FrMsg newInstance(ExitDialogListener listener)
    {
        FrMsg frMsg=new FrMsg();
        frMsg.listener=listener;
        return frMsg;
    }

    /**
     * Back or a tap outside cancels the dialog and counts as No. Calling dismiss() from the No
     * button does not pass through here, so onExitCancel runs once per answer.
     */
    @Override
    public void onCancel(@NonNull DialogInterface dialog)
    {
        super.onCancel(dialog);
        if(listener!=null) listener.onExitCancel();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Uses the same frmsg layout as the deeper-clean dialog, and tdes keeps whatever text the
        // layout gives it.
        view= inflater.inflate(R.layout.frmsg, container, false);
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
    //**************************INTERPRETADOR***************************
    @Override
    public void onClick(View view)
    {
        int id=view.getId();
        if(id==R.id.si)
        {
            android.content.Intent localIntent=new android.content.Intent();
            localIntent.setAction("RECEPTORMAIN");
            // The exit order is broadcast first, then the dialog closes, then the listener gets
            // onAppExit.
            localIntent.putExtra("ORDEN", "exit");
            getActivity().sendBroadcast(localIntent);
            dismiss();
            if(listener!=null) listener.onAppExit();
        }
        else if(id==R.id.no)
        {
            dismiss();
            if(listener!=null) listener.onExitCancel();
        }
    }
}
