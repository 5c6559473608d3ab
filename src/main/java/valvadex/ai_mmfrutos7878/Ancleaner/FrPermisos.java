/*
 * Shows three permission rows, for storage, all-files access and usage access, each with a button
 * that reads CONCEDER and opens the matching request or settings screen while the grant is
 * missing, or CONCEDIDO once it is held. onCreateView binds and themes the views; onViewCreated
 * sets each button, fades the screen in and then starts a looping switch-and-finger demo on a
 * Handler that onDestroyView stops. The public concedido marks a row granted by request code 11,
 * 22 or 33, and once permisosOK passes it sends the "abreLimpiador" order after 200 ms; omitir
 * sends that order at once. Each order is a broadcast with action "RECEPTORMAIN" and the order in
 * its "ORDEN" extra.
 */
package valvadex.ai_mmfrutos7878.Ancleaner;

import android.Manifest;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

public class FrPermisos extends Fragment implements View.OnClickListener {

    // DE APOYO
    private Runnable progresoRuna;
    private Handler  progresoHandler;

    private View view;
    private RelativeLayout padre;
    /**
     * The p_ views are the grant buttons whose text and click listener follow each grant, the et_
     * views are labels that only get the theme color, and the c_ layouts are the row containers.
     */
    private TextView tdes,tapp,omitir,demoapp,p_archivos_y_contenido_multimedia,et_archivos_y_contenido_multimedia,
            p_todos_los_archivos,et_todos_los_archivos,p_uso_apps,et_uso_apps;
    private Switch demoswitch;
    private ImageView demodedo;
    private RelativeLayout c_archivos_y_contenido_multimedia,c_todos_los_archivos,c_uso_apps;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.frpermisos, container, false);

        padre = view.findViewById(R.id.padre);
        tdes = view.findViewById(R.id.tdes);
        tapp = view.findViewById(R.id.tapp);
        omitir = view.findViewById(R.id.omitir);
        omitir.setOnClickListener(this);
        demoapp = view.findViewById(R.id.demoapp);
        demoswitch = view.findViewById(R.id.demoswitch);
        demodedo = view.findViewById(R.id.demodedo);

        p_archivos_y_contenido_multimedia = view.findViewById(R.id.p_archivos_y_contenido_multimedia);
        et_archivos_y_contenido_multimedia = view.findViewById(R.id.et_archivos_y_contenido_multimedia);
        c_archivos_y_contenido_multimedia = view.findViewById(R.id.c_archivos_y_contenido_multimedia);

        p_todos_los_archivos = view.findViewById(R.id.p_todos_los_archivos);
        et_todos_los_archivos = view.findViewById(R.id.et_todos_los_archivos);
        c_todos_los_archivos = view.findViewById(R.id.c_todos_los_archivos);

        p_uso_apps = view.findViewById(R.id.p_uso_apps);
        et_uso_apps = view.findViewById(R.id.et_uso_apps);
        c_uso_apps = view.findViewById(R.id.c_uso_apps);

        demodedo.setBackground(new GD().demodedo());

        // The media/storage row is shown only up to API 29 (Q), the same range in which permisosOK
        // checks WRITE_EXTERNAL_STORAGE.
        if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q){
            c_archivos_y_contenido_multimedia.setVisibility(View.VISIBLE);
        }

        // aplicaTema touches every bound view, so it must run after all the findViewById calls
        // above.
        aplicaTema();

        return view;
    }

    /**
     * Sets the three buttons from the current grant state; a click listener is attached only where
     * a grant is missing, so a granted button ignores taps. The storage check here runs on every
     * API level, while its row is made visible only up to API 29.
     */
    private void muestraBotonesPermisos(){
        if(ContextCompat.checkSelfPermission(getContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED) {
            // NO CONCEDIDO
            p_archivos_y_contenido_multimedia.setOnClickListener(this);
            p_archivos_y_contenido_multimedia.setBackground(new GD().boton(getContext()));
            p_archivos_y_contenido_multimedia.setText(getResources().getText(R.string.CONCEDER));
        }else { p_archivos_y_contenido_multimedia.setBackground(new GD().boton(getContext())); // CONCEDIDO
        p_archivos_y_contenido_multimedia.setText(getResources().getText(R.string.CONCEDIDO)); }

        boolean granted = true;
        // All-files access is checked only from API 30, so below that granted stays true and the
        // row reads CONCEDIDO; usage access below works the same way from API 26.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (!Environment.isExternalStorageManager()) {
                // NO CONCEDIDO
                granted=false;
            }
        }
        if(!granted){
            p_todos_los_archivos.setOnClickListener(this);
            p_todos_los_archivos.setBackground(new GD().boton(getContext()));
            p_todos_los_archivos.setText(getResources().getText(R.string.CONCEDER));
        }else { p_todos_los_archivos.setBackground(new GD().boton(getContext())); // CONCEDIDO
        p_todos_los_archivos.setText(getResources().getText(R.string.CONCEDIDO)); }
        //--------------------------------------------------------------*

        boolean usageOK = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (!isAccessGranted()) {
                // NO CONCEDIDO
                usageOK=false;
            }
        }
        if(!usageOK){
            p_uso_apps.setOnClickListener(this);
            p_uso_apps.setBackground(new GD().boton(getContext()));
            p_uso_apps.setText(getResources().getText(R.string.CONCEDER));
        }else { p_uso_apps.setBackground(new GD().boton(getContext())); // CONCEDIDO
        p_uso_apps.setText(getResources().getText(R.string.CONCEDIDO)); }
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Button states are read only here and in concedido, so a grant changed in a settings
        // screen shows only after concedido is called or the view is created again.
        muestraBotonesPermisos();

        padre.animate().alpha(1f).setDuration(500). withEndAction(new Runnable() {
            @Override
            public void run() {

                progresoHandler = new Handler();
                // Each call acts on the current state: with the switch off and the finger
                // invisible it hides the switch and shows the finger, then waits 1 s; with the
                // switch off and the finger visible it shows the switch checked and hides the
                // finger, then waits 2 s; with the switch checked it unchecks it, then waits 2 s,
                // which leads back to the first state, so one round takes 5 s. Every branch
                // reposts the runnable, so the loop runs until onDestroyView removes it; a switch
                // that is off with the finger GONE matches no branch and ends it.
                progresoRuna = new Runnable() {
                    public void run() {
                        if (!demoswitch.isChecked() && demodedo.getVisibility() == View.INVISIBLE) {
                            demoswitch.setVisibility(View.INVISIBLE);
                            demodedo.setVisibility(View.VISIBLE);
                            progresoHandler.postDelayed(progresoRuna, 1000);

                        } else if (!demoswitch.isChecked() && demodedo.getVisibility() == View.VISIBLE) {
                            demoswitch.setVisibility(View.VISIBLE);
                            demoswitch.setChecked(true);
                            demodedo.setVisibility(View.INVISIBLE);
                            progresoHandler.postDelayed(progresoRuna, 2000);

                        } else if(demoswitch.isChecked()){
                            demoswitch.setChecked(false);
                            progresoHandler.postDelayed(progresoRuna, 2000);
                        }
                    }
                };
                progresoHandler.postDelayed(progresoRuna, 1000);
            }
        });
    }

    /**
     * Picks tcolor, or tcolor_o when the static MainActivity.TEMA is true; it runs once per view
     * creation, so a later change to TEMA does not restyle a view already shown.
     */
    private void aplicaTema(){
        int tcolor=R.color.tcolor;
        if(MainActivity.TEMA){
            tcolor=R.color.tcolor_o;
        }
        tdes.setTextColor(getResources().getColor(tcolor));
        tapp.setTextColor(getResources().getColor(tcolor));
        demoapp.setTextColor(getResources().getColor(tcolor));
        omitir.setBackground(new GD().botonneutro(getContext()));
        omitir.setTextColor(getResources().getColor(tcolor));
        et_archivos_y_contenido_multimedia.setTextColor(getResources().getColor(tcolor));
        c_archivos_y_contenido_multimedia.setBackground(new GD().lguiaventana(getContext()));
        et_todos_los_archivos.setTextColor(getResources().getColor(tcolor));
        c_todos_los_archivos.setBackground(new GD().lguiaventana(getContext()));
        et_uso_apps.setTextColor(getResources().getColor(tcolor));
        c_uso_apps.setBackground(new GD().lguiaventana(getContext()));
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.omitir:
                // PASA A EJECUTAR LIMPIADOR
                Intent aLimpiador = new Intent();
                aLimpiador.setAction("RECEPTORMAIN");
                aLimpiador.putExtra("ORDEN", "abreLimpiador");
                getActivity().sendBroadcast(aLimpiador);
                break;
            case R.id.p_archivos_y_contenido_multimedia:
                Toast.makeText(getContext(),getResources().getString(R.string.pleasewait),Toast.LENGTH_SHORT).show();
                // Requested through the activity, so the result goes to the activity's
                // onRequestPermissionsResult rather than to this fragment; 11 is the same code
                // concedido uses for this row.
                ActivityCompat.requestPermissions(getActivity(),
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 11);

                break;
            case R.id.p_todos_los_archivos:
                Toast.makeText(getContext(),getResources().getString(R.string.pleasewait),Toast.LENGTH_SHORT).show();
                // PEDIR PERMISO AL USUARIO
                try {
                    // Opens the per-app all-files access page for the package named in this URI;
                    // if that fails, the general all-files list is tried, and if that fails too
                    // the tap does nothing beyond the toast.
                    Uri uri = Uri.parse("package:valvadex.ai_mmfrutos7878.Ancleaner");
                    startActivity(new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, uri));
                } catch (Exception e) {
                    // INTENTA UNA VEZ MÁS CON LA PANTALLA GENERAL
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
                        startActivity(intent);

                    } catch (Exception e2) {
                    }
                }
                break;
            case R.id.p_uso_apps:
                Toast.makeText(getContext(),getResources().getString(R.string.pleasewait),Toast.LENGTH_SHORT).show();
                // Opens the system list of apps with usage access; as no result comes back, the
                // row changes only through concedido(33) or a new view.
                Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
                startActivity(intent);
                break;

        }
    }

    /**
     * Codes 11, 22 and 33 mark the storage, all-files and usage rows granted and drop their click
     * listener; any other code changes no row but still runs the final check. For example,
     * concedido(22) on API 30 with all-files and usage access both held updates the all-files row,
     * permisosOK returns true and the "abreLimpiador" order follows 200 ms later.
     */
    public void concedido(int req){
        if(req==11){
            p_archivos_y_contenido_multimedia.setText(getResources().getText(R.string.CONCEDIDO));
            p_archivos_y_contenido_multimedia.setBackground(new GD().boton(getContext()));
            p_archivos_y_contenido_multimedia.setOnClickListener(null);
        }else
        if(req==22){
            p_todos_los_archivos.setText(getResources().getText(R.string.CONCEDIDO));
            p_todos_los_archivos.setBackground(new GD().boton(getContext()));
            p_todos_los_archivos.setOnClickListener(null);
        }else
        if(req==33){
            p_uso_apps.setText(getResources().getText(R.string.CONCEDIDO));
            p_uso_apps.setBackground(new GD().boton(getContext()));
            p_uso_apps.setOnClickListener(null);
        }

        if(permisosOK()){
            // The no-argument Handler runs on the calling thread's looper, and getActivity() is
            // read only when the runnable fires 200 ms later.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // PASA A EJECUTAR LIMPIADOR,
                    // TODOS LOS PERMISOS SE HAN PROPORCIONADO
                    Intent aLimpiador = new Intent();
                    aLimpiador.setAction("RECEPTORMAIN");
                    aLimpiador.putExtra("ORDEN", "abreLimpiador");
                    getActivity().sendBroadcast(aLimpiador);
                }
            }, 200);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (progresoHandler != null) {
            progresoHandler.removeCallbacks(progresoRuna);
        }
    }

    /**
     * Returns false at the first missing grant. Storage is checked only up to API 29, all-files
     * access from API 30 and usage access from API 26.
     */
    private boolean permisosOK(){
        // ok is never changed, so reaching the end means every check that applies on this API
        // level passed; on API 33, for example, only all-files access and usage access are
        // checked.
        boolean ok=true;
        if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q && ContextCompat.checkSelfPermission(getContext(),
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
    /**
     * Reads the GET_USAGE_STATS app-op for this app's own uid and package; only MODE_ALLOWED
     * counts, so any other mode, MODE_DEFAULT included, gives false, as does a package that cannot
     * be found.
     */
    private boolean isAccessGranted() {
        try {
            PackageManager packageManager = getContext().getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(getContext().getPackageName(), 0);
            AppOpsManager appOpsManager = (AppOpsManager) getContext().getSystemService(Context.APP_OPS_SERVICE);
            int mode = appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                    applicationInfo.uid, applicationInfo.packageName);
            return (mode == AppOpsManager.MODE_ALLOWED);

        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
