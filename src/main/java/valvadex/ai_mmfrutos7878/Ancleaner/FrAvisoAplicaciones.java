/*
 * Shows a themed yes/no dialog explaining that permissions are needed. Yes sends an
 * openPermisoAplicaciones order to the main activity through the RECEPTORMAIN broadcast and then
 * closes, while no only closes.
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

import androidx.fragment.app.DialogFragment;

public class FrAvisoAplicaciones extends DialogFragment implements View.OnClickListener{

    private View view;
    private TextView tdes,si,no;
    private RelativeLayout padre;
    private boolean pulsadosi=false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.view=inflater.inflate(R.layout.frmsg, container, false);
        // The animation style is set on the window's attributes during view creation so that it
        // applies when the dialog window appears and leaves.
        getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        this.padre=(RelativeLayout) view.findViewById(R.id.padre);
        this.tdes=(TextView)view.findViewById(R.id.tdes);
        this.tdes.setText(getResources().getString(R.string.SeNecesitanLosSiguientesPermisos));
        this.si=(TextView) view.findViewById(R.id.si);
        this.no=(TextView) view.findViewById(R.id.no);
        this.si.setOnClickListener(this);
        this.no.setOnClickListener(this);
        aplicaTema();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


    /**
     * TEMA picks the alternate text and window colors. The window background and both buttons get
     * drawables built at runtime rather than layout resources.
     */
    private void aplicaTema(){
        int tcolor;
        int basebg;
        if(MainActivity.TEMA){
            tcolor=R.color.tcolor_o;
            basebg=R.color.basebg_o_ventana;
        }else{
            tcolor=R.color.tcolor;
            basebg=R.color.basebg_ventana;
        }
        getDialog().getWindow().setBackgroundDrawable(new GD().bgdialogfragment(getContext(),basebg));
        tdes.setTextColor(getResources().getColor(tcolor));
        si.setBackground(new GD().boton(getContext()));
        no.setBackground(new GD().boton(getContext()));
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.no){
            dismiss();
        }else if(v.getId()==R.id.si){
            // The request is broadcast before the dialog is dismissed, and the activity's receiver
            // is what opens the permission screen.
            pulsadosi=true;
            Intent intent=new Intent();
            intent.setAction("RECEPTORMAIN");
            intent.putExtra("ORDEN","openPermisoAplicaciones");
            getActivity().sendBroadcast(intent);
            dismiss();
        }
    }

}
