/*
 * Shows a dialog pinned to the top of the screen, with a transparent background, no dimming and a
 * custom animation, listing two apps. Colors follow MainActivity.TEMA, and tapping an entry opens
 * the store address from a string resource with ACTION_VIEW, then dismisses the dialog.
 */
package valvadex.ai_mmfrutos7878.Ancleaner;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

public class FrIapps extends DialogFragment implements View.OnClickListener{

    private View view;
    private RelativeLayout padre;
    private RelativeLayout app1, app2;
    private TextView ourapps, nombre1, leyenda1, nombre2, leyenda2;
    private LinearLayout contenedor;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        view=inflater.inflate(R.layout.friapps, container, false);
        // The dialog window exists by onCreateView, so its animation, background, dimming and
        // gravity can be set here.
        getDialog().getWindow().getAttributes().windowAnimations=R.style.DialogAnimation;
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getDialog().getWindow().setGravity(Gravity.TOP);
        // The attributes are reassigned so the window applies the windowAnimations value changed
        // directly on them above.
        WindowManager.LayoutParams params=getDialog().getWindow().getAttributes();
        getDialog().getWindow().setAttributes(params);
        contenedor=view.findViewById(R.id.contenedor);
        ourapps=view.findViewById(R.id.ourapps);
        app1=view.findViewById(R.id.app1);
        app2=view.findViewById(R.id.app2);
        app1.setOnClickListener(this);
        app2.setOnClickListener(this);
        padre=view.findViewById(R.id.padre);
        nombre1=view.findViewById(R.id.nombre1);
        leyenda1=view.findViewById(R.id.leyenda1);
        nombre2=view.findViewById(R.id.nombre2);
        leyenda2=view.findViewById(R.id.leyenda2);
        aplicaTema();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only the first entry's name is set in code.
        nombre1.setText("Anspeeder");
    }

    private void aplicaTema(){
        int col=R.color.tcolor, leyenda=R.color.tcolor_54;
    if(MainActivity.TEMA==true){
            col=R.color.tcolor_o;
            leyenda=R.color.tcolor_o_b3;
    }
    // GD().bgiapps builds the container background with a dark grey fill for TEMA true and a light
    // grey fill otherwise.
    if(MainActivity.TEMA==true){
            contenedor.setBackground(new GD().bgiapps(getContext(), Color.parseColor("#424242")));
    }else{
            contenedor.setBackground(new GD().bgiapps(getContext(), Color.parseColor("#EEEEEE")));
    }
    nombre1.setTextColor(getResources().getColor(col));
    leyenda1.setTextColor(getResources().getColor(leyenda));
    nombre2.setTextColor(getResources().getColor(col));
    leyenda2.setTextColor(getResources().getColor(leyenda));
    // The header keeps the same grey in both themes.
    ourapps.setTextColor(Color.parseColor("#BDBDBD"));
    }

    @Override
    public void onClick(View view){
        switch(view.getId()){
            case R.id.app1:
                // If no app handles the URI, startActivity throws and dismiss is not reached.
                Intent intent1=new Intent(Intent.ACTION_VIEW);
                intent1.setData(Uri.parse(getResources().getString(R.string.anspeeder_store)));
                startActivity(intent1);
                dismiss();
                break;
            case R.id.app2:
                Intent intent2=new Intent(Intent.ACTION_VIEW);
                intent2.setData(Uri.parse(getResources().getString(R.string.anflasher_store)));
                startActivity(intent2);
                dismiss();
                break;
        }
    }

}
