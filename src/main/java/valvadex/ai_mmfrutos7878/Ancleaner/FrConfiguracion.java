/*
 * Settings screen with two sliding cards: one chooses how often notifications fire, the other
 * shows the state of three permissions (WRITE_EXTERNAL_STORAGE, all-files access, usage access).
 * The chosen frequency is stored as the SPref integer "notificaciones", where 0 means off and 1, 2
 * and 3 match the cada12, cada24 and cada48 buttons. Picking a frequency either requests
 * POST_NOTIFICATIONS or broadcasts ORDEN "startNoti" on action "RECEPTORMAIN"; picking off cancels
 * the notification alarm. A permission row shows CONCEDER with a click handler when the permission
 * is missing and CONCEDIDO otherwise, and the public concedido and concedidoNOTIno methods update
 * rows after permission results.
 */
package valvadex.ai_mmfrutos7878.Ancleaner;

import android.Manifest;
import android.app.AlarmManager;
import android.app.AppOpsManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import valvadex.ai_mmfrutos7878.Ancleaner.receivers.AlarmBroadcastReceiver;

public class FrConfiguracion extends Fragment implements View.OnClickListener {
    private View view;
    private TextView tapp,tnotificaciones,tpermisos,p_archivos_y_contenido_multimedia,et_archivos_y_contenido_multimedia,
            p_todos_los_archivos,et_todos_los_archivos,p_uso_apps,et_uso_apps;
    private RadioButton cada12,cada24,cada48,desactivadas;
    private RadioGroup notificacionescada;
    private ImageView atras;
    private LinearLayout cpermisos,cnotificaciones;
    private RelativeLayout padre,c_archivos_y_contenido_multimedia,c_todos_los_archivos,c_uso_apps;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.frconfiguracion, container, false);

        padre = view.findViewById(R.id.padre);
        tapp = view.findViewById(R.id.tapp);
        cpermisos = view.findViewById(R.id.cpermisos);
        cnotificaciones = view.findViewById(R.id.cnotificaciones);
        tnotificaciones = view.findViewById(R.id.tnotificaciones);
        tpermisos = view.findViewById(R.id.tpermisos);
        notificacionescada = view.findViewById(R.id.notificacionescada);
        cada12 = view.findViewById(R.id.cada12);
        cada24 = view.findViewById(R.id.cada24);
        cada48 = view.findViewById(R.id.cada48);
        desactivadas = view.findViewById(R.id.desactivadas);

        // A default of 2 selects cada24 when nothing was stored. The initial check is set here,
        // before onViewCreated attaches the group listener, so it triggers neither intenta nor the
        // alarm cancel.
        int notificaciones = new SPref().getInteger(getContext(),"notificaciones",2);
        // On Android 13+ without POST_NOTIFICATIONS, the off button is checked whatever was
        // stored; e.g. a stored 3 with the permission denied still checks desactivadas. A stored
        // value outside 0-3 leaves no button checked.
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
                ContextCompat.checkSelfPermission(getContext(),Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED)
                || notificaciones == 0)
            desactivadas.setChecked(true);
        else {
            if (notificaciones == 1)
                cada12.setChecked(true);
            else if (notificaciones == 2)
                cada24.setChecked(true);
            else if (notificaciones == 3)
                cada48.setChecked(true);
        }

        atras = view.findViewById(R.id.iatras);
        atras.setOnClickListener(this);

        p_archivos_y_contenido_multimedia = view.findViewById(R.id.p_archivos_y_contenido_multimedia);
        et_archivos_y_contenido_multimedia = view.findViewById(R.id.et_archivos_y_contenido_multimedia);
        c_archivos_y_contenido_multimedia = view.findViewById(R.id.c_archivos_y_contenido_multimedia);
        p_todos_los_archivos = view.findViewById(R.id.p_todos_los_archivos);
        et_todos_los_archivos = view.findViewById(R.id.et_todos_los_archivos);
        c_todos_los_archivos = view.findViewById(R.id.c_todos_los_archivos);
        p_uso_apps = view.findViewById(R.id.p_uso_apps);
        et_uso_apps = view.findViewById(R.id.et_uso_apps);
        c_uso_apps = view.findViewById(R.id.c_uso_apps);

        // The legacy storage permission row is shown only on Android 10 and lower.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            c_archivos_y_contenido_multimedia.setVisibility(View.VISIBLE);
        }

        aplicaTema();

        return view;
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs after onCreateView has looked up the permission buttons; it sets their text and
        // background, and attaches the click listener only for missing permissions.
        muestraBotonesPermisos();

        // Posted so the cards have already been measured. Each card is placed to the left by its
        // measured width, e.g. -720 for a 720-pixel card, then animates back to translation 0 over
        // 800 ms with deceleration while fading to opaque; the permissions card starts 200 ms
        // later.
        cnotificaciones.post(new Runnable() {
            @Override
            public void run() {
                float x = -cnotificaciones.getMeasuredWidth();
                cnotificaciones.setX(x);
                cnotificaciones.animate()
                                .translationX(0)
                                .alpha(1)
                                .setInterpolator(new DecelerateInterpolator())
                                .setDuration(800)
                                .start();
                x =  -cpermisos.getMeasuredWidth();
                cpermisos.setX(x);
                cpermisos.animate()
                        .setStartDelay(200)
                        .translationX(0)
                        .alpha(1)
                        .setInterpolator(new DecelerateInterpolator())
                        .setDuration(800)
                        .start();
            }
        });

        notificacionescada.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each frequency button goes through intenta with its stored code; the off button
                // stores 0 and cancels the notification alarm directly.
                switch (checkedId){
                    case R.id.cada12:
                        intenta(1);
                        break;
                    case R.id.cada24:
                        intenta(2);
                        break;
                    case R.id.cada48:
                        intenta(3);
                        break;
                    case R.id.desactivadas:
                        new SPref().putInteger(getContext(),"notificaciones",0);
                        AlarmManager alarmManager = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
                        Intent notificationIntent = new Intent(getContext(), AlarmBroadcastReceiver.class);

                        // cancel only matches an alarm whose PendingIntent has the same request
                        // code (100, as MainActivity.setAlarm sets it) and an equal intent
                        // targeting AlarmBroadcastReceiver.
                        PendingIntent senderr = PendingIntent.getBroadcast(getContext(), 100,
                                notificationIntent, PendingIntent.FLAG_IMMUTABLE);
                        alarmManager.cancel(senderr);
                        break;
                }
            }});
    }

    /**
     * Stores n before the permission check, so the choice persists even when a request follows. On
     * Android 13+ without POST_NOTIFICATIONS it only requests the permission with code 55 and
     * broadcasts nothing; otherwise it broadcasts action RECEPTORMAIN with ORDEN "startNoti" for
     * whatever receiver handles that action.
     */
    private void intenta(int n){
        new SPref().putInteger(getContext(),"notificaciones",n);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                && ContextCompat.checkSelfPermission(getContext(),
                Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(),
                    new String[]{Manifest.permission.POST_NOTIFICATIONS}, 55);
        }else{
            Intent intent = new Intent();
            intent.setAction("RECEPTORMAIN");
            intent.putExtra("ORDEN", "startNoti");
            getActivity().sendBroadcast(intent);
        }
    }

    /**
     * Resets the stored value to 0 and checks desactivadas. If that button was not already
     * checked, the group listener fires and also cancels the alarm with request code 100; then the
     * NoHaSidoPosible toast is shown.
     */
    public void concedidoNOTIno(){
        new SPref().putInteger(getContext(),"notificaciones",0);
        desactivadas.setChecked(true);
        Toast.makeText(getContext(),getResources().getString(R.string.NoHaSidoPosible),Toast.LENGTH_SHORT).show();
    }

    private void aplicaTema(){
        // n is the text color and t the background color; when MainActivity.TEMA is true, both
        // switch to their _o variants.
        int  n = R.color.tcolor;
        int  t = R.color.basebg;
        if (MainActivity.TEMA) {
            n = R.color.tcolor_o;
            t = R.color.basebg_o;
        }
        // The back icon is tinted only when TEMA is false; when TEMA is true it keeps its own
        // drawable colors.
        if (!MainActivity.TEMA) {
            atras.setColorFilter(getResources().getColor(n), PorterDuff.Mode.SRC_IN);
        }
        padre.setBackgroundColor(getResources().getColor(t));
        tapp.setTextColor(getResources().getColor(n));
        // The notification card gets its background from GD.lguia, and each permission row gets
        // one from GD.lguiaventana.
        cnotificaciones.setBackground(new GD().lguia(getContext()));
        tnotificaciones.setTextColor(getResources().getColor(n));
        tpermisos.setTextColor(getResources().getColor(n));
        cada12.setTextColor(getResources().getColor(n));
        cada24.setTextColor(getResources().getColor(n));
        cada48.setTextColor(getResources().getColor(n));
        desactivadas.setTextColor(getResources().getColor(n));

        et_archivos_y_contenido_multimedia.setTextColor(getResources().getColor(n));
        c_archivos_y_contenido_multimedia.setBackground(new GD().lguiaventana(getContext()));
        et_todos_los_archivos.setTextColor(getResources().getColor(n));
        c_todos_los_archivos.setBackground(new GD().lguiaventana(getContext()));
        et_uso_apps.setTextColor(getResources().getColor(n));
        c_uso_apps.setBackground(new GD().lguiaventana(getContext()));
    }

    @Override
    public void onClick(View view) {
        // The three p_ buttons reach this switch only while their permission is missing, because
        // muestraBotonesPermisos attaches the listener only then.
        switch (view.getId()){
            case R.id.iatras:
                getActivity().onBackPressed();
                break;
            case R.id.p_archivos_y_contenido_multimedia:
                Toast.makeText(getContext(),getResources().getString(R.string.pleasewait),Toast.LENGTH_SHORT).show();
                // Request code 11 is the same code concedido treats as the storage row.
                ActivityCompat.requestPermissions(getActivity(),
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 11);
                break;
            case R.id.p_todos_los_archivos:
                Toast.makeText(getContext(),getResources().getString(R.string.pleasewait),Toast.LENGTH_SHORT).show();
                try {
                    // First tries the all-files access screen for this package. If no activity
                    // handles it, it falls back to the general all-files list; if that also fails,
                    // the tap does nothing beyond the toast.
                    Intent intentr = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, Uri.parse("package:" + "valvadex.ai_mmfrutos7878.Ancleaner"));
                    startActivity(intentr);
                } catch (Exception e) {
                    try {
                        Intent intentr = new Intent();
                        intentr.setAction(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
                        startActivity(intentr);
                    }catch (Exception e2){}
                }
                break;
            case R.id.p_uso_apps:
                Toast.makeText(getContext(),getResources().getString(R.string.pleasewait),Toast.LENGTH_SHORT).show();
                startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS));
        }
    }

    private void muestraBotonesPermisos(){
        boolean b2 = false;
        boolean b3 = false;
        // Storage row: WRITE_EXTERNAL_STORAGE is checked on every version, although the row is
        // made visible only up to Android 10.
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            p_archivos_y_contenido_multimedia.setOnClickListener(this);
            p_archivos_y_contenido_multimedia.setBackground(new GD().boton(getContext()));
            p_archivos_y_contenido_multimedia.setText(getResources().getText(R.string.CONCEDER));
        }else{
            // Both states use the same GD.boton background; only the text and whether a listener
            // is attached differ.
            p_archivos_y_contenido_multimedia.setBackground(new GD().boton(getContext()));
            p_archivos_y_contenido_multimedia.setText(getResources().getText(R.string.CONCEDIDO));
        }

        // All-files access counts as granted below Android 11, where isExternalStorageManager is
        // not available. E.g. on Android 12 without the grant, b2 is false, so the row shows
        // CONCEDER and takes clicks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !Environment.isExternalStorageManager())
            b2 = false;
        else b2 = true;
        if (!b2) {
            p_todos_los_archivos.setOnClickListener(this);
            p_todos_los_archivos.setBackground(new GD().boton(getContext()));
            p_todos_los_archivos.setText(getResources().getText(R.string.CONCEDER));
        }else{
            p_todos_los_archivos.setBackground(new GD().boton(getContext()));
            p_todos_los_archivos.setText(getResources().getText(R.string.CONCEDIDO));
        }
        // Usage access counts as granted below Android 8.0; from that version on, it depends on
        // the AppOps check in isAccessGranted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || isAccessGranted())
            b3 = true;
        if (!b3) {
            p_uso_apps.setOnClickListener(this);
            p_uso_apps.setBackground(new GD().boton(getContext()));
            p_uso_apps.setText(getResources().getText(R.string.CONCEDER));
        }else{
            p_uso_apps.setBackground(new GD().boton(getContext()));
            p_uso_apps.setText(getResources().getText(R.string.CONCEDIDO));
        }
    }

    /**
     * Marks a row CONCEDIDO by request code: 11 for storage, 22 for all-files access, 33 for usage
     * access; any other code changes nothing. The row's click listener stays attached.
     */
    public void concedido(int i){
        switch (i){
            case 11:
                p_archivos_y_contenido_multimedia.setText(getResources().getText(R.string.CONCEDIDO));
                p_archivos_y_contenido_multimedia.setBackground(new GD().boton(getContext()));
                break;
            case 22:
                p_todos_los_archivos.setText(getResources().getText(R.string.CONCEDIDO));
                p_todos_los_archivos.setBackground(new GD().boton(getContext()));
                break;
            case 33:
                p_uso_apps.setText(getResources().getText(R.string.CONCEDIDO));
                p_uso_apps.setBackground(new GD().boton(getContext()));
                break;
        }
    }

    private boolean isAccessGranted() {
        try {
            PackageManager packageManager = getContext().getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(getContext().getPackageName(), 0);
            AppOpsManager appOpsManager = (AppOpsManager) getContext().getSystemService(Context.APP_OPS_SERVICE);
            // Checks the usage-stats app op for this app's own uid and package. Only MODE_ALLOWED
            // counts, so MODE_DEFAULT or MODE_IGNORED read as not granted.
            int mode = appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                    applicationInfo.uid, applicationInfo.packageName);
            return (mode == AppOpsManager.MODE_ALLOWED);

        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, access is reported as missing.
            return false;
        }
    }
}
