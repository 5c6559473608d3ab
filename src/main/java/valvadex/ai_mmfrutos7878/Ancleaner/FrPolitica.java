/*
 * Runs a privacy-policy screen: tapping the policy text opens its web page, and the accept button
 * stores false under "politica" and broadcasts the "abreLimpiador" order. A dark-theme switch
 * saves its state under "temaOscuro", sets the static MainActivity.TEMA, broadcasts the "tema"
 * order and restyles this screen's own views. A configuration change broadcasts "reloadPolitica",
 * and onViewCreated fades and slides in the policy block, the "desde" text and the logo. Each
 * order is a broadcast with action "RECEPTORMAIN" and the order in its "ORDEN" extra.
 */
package valvadex.ai_mmfrutos7878.Ancleaner;

import android.Manifest;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

public class FrPolitica extends Fragment implements View.OnClickListener {

    private RelativeLayout padre;
    private View view;
    private SwitchCompat tema;
    private ImageView logo;
    private TextView desde,tpolitica,bpolitica;
    private LinearLayout cpolitica;
    /**
     * Runs only when the host activity handles configuration changes itself instead of being
     * recreated; here the fragment changes no view and only sends the reload order.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Intent aUpPolitica = new Intent();
        aUpPolitica.setAction("RECEPTORMAIN");
        aUpPolitica.putExtra("ORDEN", "reloadPolitica");
        getActivity().sendBroadcast(aUpPolitica);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.frpolitica, container, false);

        padre = view.findViewById(R.id.padre);
        tema = view.findViewById(R.id.tema);
        logo = view.findViewById(R.id.logo);

        desde = view.findViewById(R.id.desde);
        tpolitica = view.findViewById(R.id.tpolitica);
        cpolitica = view.findViewById(R.id.cpolitica);
        bpolitica = view.findViewById(R.id.bpolitica);

        // Only on API 21 and below is the text replaced by the HTML-parsed AlPulsarContinuar
        // string; newer versions keep the text set in the layout.
        if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP){
            tpolitica.setText(Html.fromHtml(getResources().getString(R.string.AlPulsarContinuar)));
        }

        tpolitica.setOnClickListener(this);
        bpolitica.setOnClickListener(this);
        bpolitica.setBackground(new GD().boton(getContext()));

        // The switch is set before its listener is attached, so restoring the saved state does not
        // save, broadcast or restyle again.
        if(MainActivity.TEMA){
            tema.setChecked(true);
        }

        // TEMA must be set before aplicaTema runs, because aplicaTema reads it to pick the colors.
        tema.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                new SPref().putBoolean(getContext(),"temaOscuro",isChecked);
                MainActivity.TEMA = isChecked;
                Intent temaOscuro = new Intent();
                temaOscuro.setAction("RECEPTORMAIN");
                temaOscuro.putExtra("ORDEN", "tema");
                getActivity().sendBroadcast(temaOscuro);

                aplicaTema();
            }
        });
        // Also called once at creation, so the colors match TEMA before the switch is touched.
        aplicaTema();

        return view;
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The loaded animation and the alpha fade below run on cpolitica together, both over 1000
        // ms.
        Animation aToast = AnimationUtils.loadAnimation(getContext(), R.anim.anitpolitica);
        aToast.setInterpolator((new DecelerateInterpolator()));
        aToast.setDuration(1000);
        cpolitica.startAnimation(aToast);

        cpolitica.animate().alpha(1f).setDuration(1000).start();
        desde.animate().alpha(1f).scaleX(1f).setInterpolator(new DecelerateInterpolator()).setDuration(1000).start();
        // ANIMAMOS EL LOGO
        logo.setY(-new DameDP().dp(32));
        logo.animate().alpha(1f).translationY(0f).setInterpolator(new DecelerateInterpolator()).setDuration(1000).start();

    }

    /**
     * Restyles only the switch and the policy text; the other views keep their layout colors.
     */
    private void aplicaTema(){
        int tcolor=R.color.tcolor;
        if(MainActivity.TEMA){
            tcolor=R.color.tcolor_o;
        }
        tema.setTextColor(getResources().getColor(tcolor));
        tpolitica.setTextColor(getResources().getColor(tcolor));
        tema.setBackground(new GD().lguia(getContext()));
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tpolitica:
                // Opened with a plain ACTION_VIEW intent, so the device's handler for http links
                // shows the page.
                String url = "http://privacy-policy.example/privacy.html";
                Intent aNavegador      = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(aNavegador);
                break;
            case R.id.bpolitica:
                new SPref().putBoolean(getContext(),"politica",false);

                Toast.makeText(getContext(),getResources().getString(R.string.pleasewait),Toast.LENGTH_SHORT).show();
                // PASA A EJECUTAR LIMPIADOR
                Intent aLimpiador = new Intent();
                aLimpiador.setAction("RECEPTORMAIN");
                aLimpiador.putExtra("ORDEN", "abreLimpiador");
                getActivity().sendBroadcast(aLimpiador);
                break;

        }
    }

    /**
     * Same rules as in FrPermisos: storage up to API 29, all-files access from API 30 and usage
     * access from API 26, and the first missing grant returns false.
     */
    private boolean permisosOK(){
        boolean ok=true;
        if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q && ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (!Environment.isExternalStorageManager()) {
                return false;
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (!isAccessGranted()) {
                return false;
            }
        }
        return ok;
    }
    private boolean isAccessGranted() {
        try {
            PackageManager packageManager = getActivity().getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(getActivity().getPackageName(), 0);
            AppOpsManager appOpsManager = (AppOpsManager) getActivity().getSystemService(Context.APP_OPS_SERVICE);
            int mode = 0;
            mode = appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                    applicationInfo.uid, applicationInfo.packageName);
            return (mode == AppOpsManager.MODE_ALLOWED);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
