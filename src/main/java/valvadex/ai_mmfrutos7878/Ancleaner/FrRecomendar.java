/*
 * Shows a dialog asking whether the user likes the app, and clears the "HayQueRecomendar" flag as
 * soon as its view is created, whatever the answer. Both buttons broadcast the "exit" order and
 * dismiss the dialog; si then opens the app's store page, while no calls the listener's onLater.
 * The listener is set only through newInstance.
 */
package valvadex.ai_mmfrutos7878.Ancleaner;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

public class FrRecomendar extends DialogFragment implements View.OnClickListener {

    private RelativeLayout padre;
    private View view;
    private TextView tdes,si,no;

    /**
     * The other version's drawer activity listens to "later".
     */
    public interface LikeDialogListener {
        void onLater();
    }
    /**
     * Held in a plain field set by newInstance, not in the fragment arguments, so a dialog the
     * system recreates has no listener; the null check in onClick covers that.
     */
    private LikeDialogListener listener;

    public static FrRecomendar newInstance(LikeDialogListener listener) {
        FrRecomendar frRecomendar = new FrRecomendar();
        frRecomendar.listener = listener;
        return frRecomendar;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.frmsg, container, false);
        // getDialog() is used here and in aplicaTema, so this fragment must be shown as a dialog,
        // not embedded in a layout where it has none.
        getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

        padre = view.findViewById(R.id.padre);
        // ESTA ACTIVIDAD DEVUELVE EL FALSE
        new SPref().putBoolean(getContext(),"HayQueRecomendar",false);

        tdes = view.findViewById(R.id.tdes);
        tdes.setText(getString(R.string.like));

        si = view.findViewById(R.id.si);
        no = view.findViewById(R.id.no);
        si.setOnClickListener(this);
        no.setOnClickListener(this);

        aplicaTema();
        return view;
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }
    private void aplicaTema(){
        int tcolor=R.color.tcolor;
        int basebg=R.color.basebg_ventana;
        if(MainActivity.TEMA){
            tcolor=R.color.tcolor_o;
            basebg=R.color.basebg_o_ventana;
        }
        // The window background uses basebg_ventana, or basebg_o_ventana when MainActivity.TEMA is
        // true.
        getDialog().getWindow().setBackgroundDrawable(new GD().bgdialogfragment(getContext(),basebg));
        tdes.setTextColor(getResources().getColor(tcolor));
        si.setBackground(new GD().boton(getContext()));
        no.setBackground(new GD().boton(getContext()));
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.si:
                // aHacerHome
                Intent aHome = new Intent();
                aHome.setAction("RECEPTORMAIN");
                aHome.putExtra("ORDEN", "exit");
                getActivity().sendBroadcast(aHome);

                dismiss();
                Intent aPlayStore = new Intent(Intent.ACTION_VIEW);
                aPlayStore.setData(Uri.parse("market://details?id="+getContext().getPackageName()));
                // A device with no store app has nothing to open the link.
                try {
                    startActivity(aPlayStore);
                } catch (ActivityNotFoundException ignored) {
                }
                break;
            case R.id.no:
                // aHacerHome
                Intent aHomes = new Intent();
                aHomes.setAction("RECEPTORMAIN");
                aHomes.putExtra("ORDEN", "exit");
                getActivity().sendBroadcast(aHomes);
                dismiss();
                if (listener != null) listener.onLater();
                break;
        }
    }
}
