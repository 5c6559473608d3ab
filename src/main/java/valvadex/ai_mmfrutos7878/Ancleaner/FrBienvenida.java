/*
 * Shows a one-button welcome dialog whose text depends on the apartado argument set by the caller;
 * for example, FrAplicaciones passes aplicaciones on its first visit. It is themed like the other
 * dialogs and closes on accept.
 */
package valvadex.ai_mmfrutos7878.Ancleaner;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

public class FrBienvenida extends DialogFragment implements View.OnClickListener{

    private View view;
    private TextView tdes,aceptar;
    private RelativeLayout padre;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.view=inflater.inflate(R.layout.frbienvenida, container, false);

        getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        this.padre=(RelativeLayout) view.findViewById(R.id.padre);
        this.tdes=(TextView)view.findViewById(R.id.tdes);
        Bundle bundle=getArguments();
        if(bundle!=null){

            // getString with an empty default keeps equals from being called on null when the key
            // is absent. An unknown or missing section leaves the layout's own text in place.
            if(bundle.getString("apartado","").equals("aplicaciones")){
                this.tdes.setText(getResources().getString(R.string.installed_app_wizard));
            }else if(bundle.getString("apartado","").equals("explorador")){
                this.tdes.setText(getResources().getString(R.string.welcome_file_manager));
            }else if(bundle.getString("apartado","").equals("herramientas")){
                this.tdes.setText(getResources().getString(R.string.repeated_app_wizard));
            }
        }

        this.aceptar=(TextView) view.findViewById(R.id.aceptar);
        this.aceptar.setOnClickListener(this);

        aplicaTema();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


    /**
     * TEMA selects the alternate text and window colors, and the window background and the accept
     * button get drawables built at runtime.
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
        aceptar.setBackground(new GD().boton(getContext()));
    }


    @Override
    public void onClick(View v) {
        // Accept only dismisses the dialog, because the caller has already stored the flag that
        // stops this welcome from showing again.
        if(v.getId()==R.id.aceptar){
            dismiss();
        }
    }

}
