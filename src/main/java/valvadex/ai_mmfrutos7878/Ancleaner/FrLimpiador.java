/*
 * Home-screen fragment of a storage cleaner: it draws a central tappable circle, three tool
 * buttons and three progress boxes, and drives a two-stage scan-then-clean cycle. Four public
 * static flags hold that cycle's state across the class. The first tap on the circle runs
 * comienzaLimpieza in scan mode, and the second tap runs it in clean mode. Each run starts a
 * Cepillo background task, and the task can report progress through setMsg. The fragment never
 * opens other screens itself; it broadcasts an "ORDEN" extra under the "RECEPTORMAIN" action, and
 * whatever receives that action acts on the order.
 */
package valvadex.ai_mmfrutos7878.Ancleaner;

import android.Manifest;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

/**
 * Tool and header buttons all go to the single onClick switch below, because onCreateView
 * registers this fragment as their click listener.
 */
public class FrLimpiador extends Fragment implements View.OnClickListener {
    View view;
    /**
     * Becomes true when a second comienzaLimpieza run (the clean pass) starts, or when noClean is
     * called; onCreateView resets it to false.
     */
    public static boolean LIMPIADO = false;
    /**
     * Becomes true when the first comienzaLimpieza run starts; while it is true, a tap on the
     * circle skips the file-permission check and goes straight to another run.
     */
    public static boolean ESCANEADO = false;
    /**
     * Set by animaExit for the exit sequence and cleared after the "exitrue" broadcast; while it
     * is true, most header and tool taps are refused.
     */
    public static boolean SALIENDO = false;
    /**
     * Guards comienzaLimpieza against a second concurrent run; it is set before the task starts
     * and cleared in the task callback when the result arrives.
     */
    public static boolean PROCESANDO = false;
    private ImageView iapps;
    private ImageView ishare;
    private ImageView iconfig;
    private ImageView itema;
    private ImageView logo;
    private TextView tapp;
    private ImageView i_explorador;
    private ImageView i_herramientas;
    private ImageView i_aplicaciones;
    private TextView t_herramientas;
    private TextView t_explorador;
    private TextView t_aplicaciones;
    private LinearLayout b_herramientas;
    private LinearLayout b_explorador;
    private LinearLayout b_aplicaciones;
    private ProgressBar p_progreso_memoria;
    private ProgressBar p_progreso_almacenamiento;
    private ProgressBar p_progreso_sistema;
    private TextView t_progreso_memoria;
    private TextView t_progreso_almacenamiento;
    private TextView t_progreso_sistema;
    private RelativeLayout c_progreso_memoria;
    private RelativeLayout c_progreso_almacenamiento;
    private RelativeLayout c_progreso_sistema;
    private TextView tcirculolimpiador;
    private TextView etigo;
    private Animation aniTextInf;
    private Animation aniPBP;
    private RelativeLayout cabecera;
    private LinearLayout progreso;
    private LinearLayout botones;
    private ProgressBar pbp;
    /**
     * Stops the idle pulse loop in animaRuedaEnReposo from rescheduling itself; it is true while a
     * task runs or the exit animation plays.
     */
    private boolean bloqAni = false;
    /**
     * Kept in a field so the running task instance stays reachable after comienzaLimpieza returns.
     */
    Cepillo cepillo;
    private Animation anim1;
    private Animation anim2;
    private Animation anim3;
    private Animation anim4;
    private RelativeLayout crueda;
    private boolean avisoPermisos = false;

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // An empty back stack means no other fragment has been pushed over this one, so only then
        // does the host get the order to rebuild this screen after a configuration change.
        if (getActivity().getSupportFragmentManager().getBackStackEntryCount() == 0) {
            Intent intent = new Intent();
            intent.setAction("RECEPTORMAIN");
            intent.putExtra("ORDEN", "reloadLimpiador");
            getActivity().sendBroadcast(intent);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable  ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.frlimpiador, container, false);
        // Each newly inflated view restarts the cycle at the scan stage; PROCESANDO and SALIENDO
        // are not reset here.
        LIMPIADO = false;
        ESCANEADO = false;
        i_herramientas = (ImageView) view.findViewById(R.id.i_herramientas);
        i_explorador = (ImageView) view.findViewById(R.id.i_explorador);
        i_aplicaciones = (ImageView) view.findViewById(R.id.i_aplicaciones);
        i_aplicaciones.setOnClickListener(this);
        i_herramientas.setOnClickListener(this);
        i_explorador.setOnClickListener(this);
        t_herramientas = (TextView) view.findViewById(R.id.t_herramientas);
        t_explorador = (TextView) view.findViewById(R.id.t_explorador);
        t_aplicaciones = (TextView) view.findViewById(R.id.t_aplicaciones);
        b_herramientas = (LinearLayout) view.findViewById(R.id.b_herramientas);
        b_explorador = (LinearLayout) view.findViewById(R.id.b_explorador);
        b_aplicaciones = (LinearLayout) view.findViewById(R.id.b_aplicaciones);
        logo = (ImageView) view.findViewById(R.id.logo);
        tapp = (TextView) view.findViewById(R.id.tapp);
        itema = (ImageView) view.findViewById(R.id.itema);
        itema.setOnClickListener(this);
        ishare = (ImageView) view.findViewById(R.id.ishare);
        ishare.setOnClickListener(this);
        iconfig = (ImageView) view.findViewById(R.id.iconfig);
        iconfig.setOnClickListener(this);
        iapps = (ImageView) view.findViewById(R.id.iapps);
        iapps.setOnClickListener(this);
        tcirculolimpiador = (TextView) view.findViewById(R.id.tcirculolimpiador);
        etigo = (TextView) view.findViewById(R.id.etigo);
        pbp = (ProgressBar) view.findViewById(R.id.pbp);
        tcirculolimpiador.setOnClickListener(this);
        progreso = (LinearLayout) view.findViewById(R.id.progreso);
        botones = (LinearLayout) view.findViewById(R.id.botones);
        cabecera = (RelativeLayout) view.findViewById(R.id.cabecera);
        c_progreso_memoria = (RelativeLayout) view.findViewById(R.id.c_progreso_memoria);
        c_progreso_almacenamiento = (RelativeLayout) view.findViewById(R.id.c_progreso_almacenamiento);
        c_progreso_sistema = (RelativeLayout) view.findViewById(R.id.c_progreso_sistema);
        p_progreso_memoria = (ProgressBar) view.findViewById(R.id.p_progreso_memoria);
        p_progreso_almacenamiento = (ProgressBar) view.findViewById(R.id.p_progreso_almacenamiento);
        p_progreso_sistema = (ProgressBar) view.findViewById(R.id.p_progreso_sistema);
        t_progreso_memoria = (TextView) view.findViewById(R.id.t_progreso_memoria);
        t_progreso_almacenamiento = (TextView) view.findViewById(R.id.t_progreso_almacenamiento);
        t_progreso_sistema = (TextView) view.findViewById(R.id.t_progreso_sistema);
        crueda = (RelativeLayout) view.findViewById(R.id.crueda);

        // Colours are applied only after every view field is assigned, because aplicaTema
        // dereferences nearly all of them.
        aplicaTema();

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //Animaciones
        animaTextInf();
        animaEntradaRueda();
        animaEntradaBotones();

        // Mensaje tutorial si es la primera vez
        if (new SPref().getBooleanDefTrue(getContext(), "mb_inicial")){
            new SPref().putBoolean(getContext(), "mb_inicial", false);
            Intent intent = new Intent();
            intent.setAction("RECEPTORMAIN");
            intent.putExtra("ORDEN", "abreBienvenida");
            getActivity().sendBroadcast(intent);
        }
    }

    private void animaEntradaRueda(){
        // ViewPropertyAnimator starts by itself on the next frame, so no start() call is needed;
        // the idle pulse begins only once the wheel has reached full alpha and scale.
        crueda.animate().alpha(1).scaleX(1).scaleY(1)
                .setInterpolator(new DecelerateInterpolator()).setDuration(800).withEndAction(() -> {
                    animaRuedaEnReposo();
                });
    }
    private void animaEntradaBotones(){
        // Posting to the view's queue delays this block until after layout, when getMeasuredWidth
        // returns real sizes instead of 0.
        getView().post(() -> {
            // setX to minus the width places each button fully left of the screen; animating
            // translationX back to 0 then slides it into its layout position. Start delays of 0,
            // 250 and 500 ms stagger the entry from aplicaciones to herramientas.
            b_herramientas.setX(-b_herramientas.getMeasuredWidth());
            b_explorador.setX(-b_explorador.getMeasuredWidth());
            b_aplicaciones.setX(-b_aplicaciones.getMeasuredWidth());
            b_aplicaciones.animate().setStartDelay(0).alpha(1)
                    .setInterpolator(new DecelerateInterpolator()).translationX(0)
                    .setDuration(800).start();
            b_explorador.animate().setStartDelay(250).alpha(1)
                    .setInterpolator(new DecelerateInterpolator()).translationX(0)
                    .setDuration(800).start();
            b_herramientas.animate().setStartDelay(500).alpha(1)
                    .setInterpolator(new DecelerateInterpolator()).translationX(0)
                    .setDuration(800).start();
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void animaTextInf(){
        //Animación tap
        aniTextInf = new AlphaAnimation(1.0f, 0.0f);
        aniTextInf.setRepeatCount(Animation.INFINITE);
        aniTextInf.setRepeatMode(Animation.REVERSE);
        aniTextInf.setDuration(500);
        etigo.startAnimation(aniTextInf);
    }

    private void animaPBP(){
        //Rotación ProgressbarPequeña
        aniPBP = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF
                , 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        aniPBP.setRepeatCount(Animation.INFINITE);
        aniPBP.setInterpolator(new LinearInterpolator());
        aniPBP.setDuration(1000);
        pbp.startAnimation(aniPBP);
    }

    private void aplicaTema(){
        int tcolor;
        //Aplicamos la configuración de los colores obtenidos
        int tema;
        // With MainActivity.TEMA true, text uses tcolor_o and icons use the separate tcolor_o_b3
        // tint; otherwise text and icons share tcolor.
        if ( MainActivity.TEMA ) {
            tema = R.color.tcolor_o;
            tcolor = R.color.tcolor_o_b3;
        } else {
            tema = R.color.tcolor;
            tcolor = R.color.tcolor;
        }

        //Título
        tapp.setTextColor(getResources().getColor(tema));
        //Botones
        itema.setColorFilter(getResources().getColor(tcolor), PorterDuff.Mode.SRC_IN);
        ishare.setColorFilter(getResources().getColor(tcolor), PorterDuff.Mode.SRC_IN);
        iconfig.setColorFilter(getResources().getColor(tcolor), PorterDuff.Mode.SRC_IN);
        iapps.setColorFilter(getResources().getColor(tcolor), PorterDuff.Mode.SRC_IN);
        //Botones herramienta
        i_herramientas.setColorFilter(getResources().getColor(R.color.lg_800), PorterDuff.Mode.SRC_IN);
        i_explorador.setColorFilter(getResources().getColor(R.color.lg_800), PorterDuff.Mode.SRC_IN);
        i_aplicaciones.setColorFilter(getResources().getColor(R.color.lg_800), PorterDuff.Mode.SRC_IN);
        // Backgrounds are set again on every call, so the theme toggle in onClick refreshes this
        // screen without rebuilding the view.
        i_herramientas.setBackground(new GD().lbotonmenu(getContext()));
        i_explorador.setBackground(new GD().lbotonmenu(getContext()));
        i_aplicaciones.setBackground(new GD().lbotonmenu(getContext()));
        t_herramientas.setTextColor(getResources().getColor(tema));
        t_explorador.setTextColor(getResources().getColor(tema));
        t_aplicaciones.setTextColor(getResources().getColor(tema));
        //Cajas progreso
        c_progreso_memoria.setBackground(new GD().lguia(getContext()));
        c_progreso_almacenamiento.setBackground(new GD().lguia(getContext()));
        c_progreso_sistema.setBackground(new GD().lguia(getContext()));
        //Progress
        p_progreso_memoria.setBackground(new GD().progreso(getContext()));
        p_progreso_almacenamiento.setBackground(new GD().progreso(getContext()));
        p_progreso_sistema.setBackground(new GD().progreso(getContext()));
        //Textos
        t_progreso_memoria.setTextColor(getResources().getColor(tema));
        t_progreso_almacenamiento.setTextColor(getResources().getColor(tema));
        t_progreso_sistema.setTextColor(getResources().getColor(tema));
        //Circulo limpiador
        tcirculolimpiador.setBackground(new GD().circulolimpiador(getContext()));
        //Go!
        etigo.setTextColor(getResources().getColor(tema));
    }

    /**
     * API 29 and lower need the runtime write permission, API 30 and higher need all-files access.
     */
    private boolean permisosArchivos(){
        // Returns true unless the check for the running API level fails. On API 30 and above the
        // write permission is never consulted; on API 29 and below all-files access is never
        // consulted.
        if ((Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) && (ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)){
            return false;
        }
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) && (!Environment.isExternalStorageManager())) {
            return false;
        }
        return true;
    }

    /**
     * Below API 26 this always returns true; from API 26 it depends only on the usage-stats app-op
     * in isAccessGranted.
     */
    private boolean permisosAplicaciones(){
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ) { if (!isAccessGranted()) return false; }
        return true;
    }

    /**
     * True only when both the file condition of permisosArchivos and the usage-access condition of
     * permisosAplicaciones hold for the running API level.
     */
    private boolean permisosOK(){
        if ((Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) && (ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)){
            return false;
        }
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) && (!Environment.isExternalStorageManager())) return false;
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ) { if (!isAccessGranted()) return false; }
        return true;
    }

    @Override
    public void onClick(View v) {
        // Each case except tcirculolimpiador refuses to act while PROCESANDO or SALIENDO is true;
        // most show the "working" toast, but the herramientas and aplicaciones taps are silently
        // ignored.
        switch (v.getId()){
            case R.id.tcirculolimpiador:
                // This branch runs in every state except a finished clean. Example: after scan and
                // clean, ESCANEADO and LIMPIADO are both true, so with no task or exit running the
                // tap sends "abreMsg". While a task is running, the tap still enters this branch,
                // and the PROCESANDO guard in comienzaLimpieza makes it a no-op.
                if ( !ESCANEADO || !LIMPIADO || PROCESANDO || SALIENDO) {
                    // Only the first (scan) run needs storage permission; once ESCANEADO is true,
                    // the clean run starts without checking it again.
                    if (ESCANEADO || permisosArchivos()){
                        comienzaLimpieza();
                    } else {
                        Intent intent = new Intent();
                        intent.setAction("RECEPTORMAIN");
                        intent.putExtra("ORDEN", "openPermisoLimpiador");
                        getActivity().sendBroadcast(intent);
                    }
                } else {
                    Intent intent = new Intent();
                    intent.setAction("RECEPTORMAIN");
                    intent.putExtra("ORDEN", "abreMsg");
                    getActivity().sendBroadcast(intent);
                }
                break;
            case R.id.itema:
                if ( !SALIENDO && !PROCESANDO ) {
                    // The stored "temaOscuro" preference defaults to true and is inverted on each
                    // tap, so the first tap on a fresh install stores false.
                    Boolean invertidoTema = !new SPref().getBooleanDefTrue(getContext(), "temaOscuro");
                    new SPref().putBoolean(getContext(), "temaOscuro", invertidoTema);
                    MainActivity.TEMA = invertidoTema;
                    Intent intent = new Intent();
                    intent.setAction("RECEPTORMAIN");
                    intent.putExtra("ORDEN", "tema");
                    getActivity().sendBroadcast(intent);
                    // The host gets the "tema" order for its own views, while this fragment
                    // recolours itself directly.
                    aplicaTema();
                } else {
                    Toast.makeText(getContext(), getResources().getString(R.string.working), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ishare:
                if (!SALIENDO && !PROCESANDO) {
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.share_message));
                    sendIntent.setType("text/plain");
                    // A null chooser title leaves the system chooser with its default heading.
                    startActivity(Intent.createChooser(sendIntent, null));
                } else {
                    Toast.makeText(getContext(), getResources().getString(R.string.working), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.iconfig:
                if (!SALIENDO && !PROCESANDO) {
                    Intent intent = new Intent();
                    intent.setAction("RECEPTORMAIN");
                    intent.putExtra("ORDEN", "abreConfiguracion");
                    getActivity().sendBroadcast(intent);
                } else {
                    Toast.makeText(getContext(), getResources().getString(R.string.working), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.iapps:
                if (!SALIENDO && !PROCESANDO) {
                    Intent intent = new Intent();
                    intent.setAction("RECEPTORMAIN");
                    intent.putExtra("ORDEN", "openIapps");
                    getActivity().sendBroadcast(intent);
                } else {
                    Toast.makeText(getContext(), getResources().getString(R.string.working), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.i_herramientas:
                if (!PROCESANDO && !SALIENDO) {
                    // The tools screen and the explorer need the same file access as the scan;
                    // without it, the host is asked to show the matching permission screen
                    // instead.
                    if (permisosArchivos()) {
                        Intent intent = new Intent();
                        intent.setAction("RECEPTORMAIN");
                        intent.putExtra("ORDEN", "abreHerramientas");
                        getActivity().sendBroadcast(intent);
                    } else {
                        Intent intent = new Intent();
                        intent.setAction("RECEPTORMAIN");
                        intent.putExtra("ORDEN", "openPermisoHerramientas");
                        getActivity().sendBroadcast(intent);
                    }
                }
                break;
            case R.id.i_aplicaciones:
                if ( !PROCESANDO && !SALIENDO ) {
                    // The applications screen needs usage access rather than file access.
                    if (permisosAplicaciones()) {
                        Intent intent = new Intent();
                        intent.setAction("RECEPTORMAIN");
                        intent.putExtra("ORDEN", "abreAplicaciones");
                        getActivity().sendBroadcast(intent);
                    } else {
                        Intent intent = new Intent();
                        intent.setAction("RECEPTORMAIN");
                        intent.putExtra("ORDEN", "openPermisoVentanaAplicaciones");
                        getActivity().sendBroadcast(intent);
                    }
                }
                break;
            case R.id.i_explorador:
                if ( !SALIENDO && !PROCESANDO ) {
                    if (permisosArchivos()) {
                        Intent intent = new Intent();
                        intent.setAction("RECEPTORMAIN");
                        intent.putExtra("ORDEN", "abreExplorador");
                        getActivity().sendBroadcast(intent);
                    } else {
                        Intent intent = new Intent();
                        intent.setAction("RECEPTORMAIN");
                        intent.putExtra("ORDEN", "openPermisoExplorador");
                        getActivity().sendBroadcast(intent);
                    }
                } else {
                    Toast.makeText(getContext(), getResources().getString(R.string.working), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    public void comienzaLimpieza(){
        // Prevents a second Cepillo from starting while one is running, even when eslimpiador or a
        // repeated tap calls this method.
        if (PROCESANDO) return;
        PROCESANDO = true;
        //Bloquea la rotación de pantalla durante el proceso
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
        //Animación a escaneando
        if (!ESCANEADO) {
            // Only on the scan run do the tool buttons slide out leftward, staggered by 250 ms;
            // when the last one finishes, the three progress boxes appear. The catch block
            // swallows any exception thrown while these animations are set up.
            try {
                b_herramientas.animate().setStartDelay(0).alpha(0)
                        .setInterpolator(new AnticipateInterpolator()).translationX(-b_herramientas.getMeasuredWidth())
                        .setDuration(800).start();
                b_explorador.animate().setStartDelay(250).alpha(0)
                        .setInterpolator(new AnticipateInterpolator()).translationX(-b_explorador.getMeasuredWidth())
                        .setDuration(800).start();
                b_aplicaciones.animate().setStartDelay(500).alpha(0)
                        .setInterpolator(new AnticipateInterpolator()).translationX(-b_aplicaciones.getMeasuredWidth())
                        .setDuration(800).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        // setX to each box's own width starts it shifted right by that amount;
                        // translationX 0 then slides it left into place.
                        c_progreso_memoria.setX(c_progreso_memoria.getMeasuredWidth());
                        c_progreso_almacenamiento.setX(c_progreso_almacenamiento.getMeasuredWidth());
                        c_progreso_sistema.setX(c_progreso_sistema.getMeasuredWidth());
                        progreso.setVisibility(View.VISIBLE);
                        c_progreso_memoria.animate().alpha(1)
                                .setInterpolator(new DecelerateInterpolator()).translationX(0)
                                .setDuration(800).start();
                        c_progreso_almacenamiento.animate().setStartDelay(250).alpha(1)
                                .setInterpolator(new DecelerateInterpolator()).translationX(0)
                                .setDuration(800).start();
                        c_progreso_sistema.animate().alpha(1).setStartDelay(500)
                                .setInterpolator(new DecelerateInterpolator()).translationX(0)
                                .setDuration(800).withEndAction(new Runnable() {
                            @Override
                            public void run() {

                            }
                        });
                    }
                });
            } catch (Exception e) {
            }
        } else {
            // On the clean run the progress boxes are already showing from the scan, so only their
            // bars are zeroed for the new pass.
            p_progreso_memoria.setProgress(0);
            p_progreso_almacenamiento.setProgress(0);
            p_progreso_sistema.setProgress(0);
        }
        //Inicio de la limpieza: escaneo y limpieza en el mismo fragmento
        if (!ESCANEADO) {
            ESCANEADO = true;
        } else {
            if (!LIMPIADO) {
                LIMPIADO = true;
            }
        }
        // Stopping the idle pulse here keeps the anim4 end listener from restarting it while the
        // task reports progress on the circle.
        bloqAni = true;
        tcirculolimpiador.clearAnimation();
        //Iniciamos subproceso
        cepillo = new Cepillo(new AsyncResponse() {
            @Override
            public void processFinish(Object resultado) {
                // When MainActivity.OFF is set, the callback returns before touching any flag or
                // view, so PROCESANDO stays true.
                if (MainActivity.OFF) return;
                PROCESANDO = false;
                bloqAni = false;
                if ( aniPBP != null ) aniPBP.cancel();
                if ( tcirculolimpiador != null ) tcirculolimpiador.clearAnimation();
                // Any result other than "OK" only clears the busy flags and animations; no summary
                // is opened, the circle text is not reset, and the screen orientation stays
                // locked.
                if (resultado.toString().equals("OK")) {
                    // After a scan, the summary opens at once, and 200 ms later the circle shows
                    // "CLEAN!" and the pulse resumes. The orientation lock is kept on purpose,
                    // because the clean pass is expected to follow.
                    if ( ESCANEADO && !LIMPIADO ){
                        Intent intent = new Intent();
                        intent.setAction("RECEPTORMAIN");
                        intent.putExtra("ORDEN", "abreResumenEscaneo");
                        requireActivity().sendBroadcast(intent);
                        new Handler().postDelayed(() -> {
                            tcirculolimpiador.setText("CLEAN!");
                            etigo.setText(getResources().getString(R.string.press_go));
                            animaTextInf();
                            animaRuedaEnReposo();
                        }, 200);
                    } else {
                        // Rotation is unlocked only at the end of the clean pass. The try block
                        // absorbs a failure if the fragment has already detached from its
                        // activity.
                        try {
                            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_USER);
                        } catch (Exception e) {
                        }
                        new Handler().postDelayed(() -> {
                            // The null-context check skips the final UI update and the summary
                            // broadcast when the fragment has detached during the 200 ms delay.
                            if ( getContext() != null ) {
                                tcirculolimpiador.setText("DONE!");
                                etigo.setText(getContext().getResources().getString(R.string.cleaned));
                                animaTextInf();
                                animaRuedaEnReposo();
                                Intent intent = new Intent();
                                intent.setAction("RECEPTORMAIN");
                                intent.putExtra("ORDEN", "abreResumenLimpieza");
                                requireActivity().sendBroadcast(intent);
                            }
                        }, 200);
                        // Mirrors the scan-start animation: the progress boxes slide out leftward,
                        // staggered by 250 ms, and the tool buttons slide back in when the last
                        // box finishes.
                        c_progreso_memoria.animate().setStartDelay(0).alpha(0)
                                .setInterpolator(new AnticipateInterpolator()).translationX(-c_progreso_memoria.getMeasuredWidth())
                                .setDuration(800).start();
                        c_progreso_almacenamiento.animate().setStartDelay(250).alpha(0)
                                .setInterpolator(new AnticipateInterpolator()).translationX(-c_progreso_almacenamiento.getMeasuredWidth())
                                .setDuration(800).start();
                        c_progreso_sistema.animate().setStartDelay(500).alpha(0)
                                .setInterpolator(new AnticipateInterpolator()).translationX(-c_progreso_sistema.getMeasuredWidth())
                                .setDuration(800).withEndAction(() -> {
                            progreso.setVisibility(View.VISIBLE);
                            // Each button starts shifted right by the width of its matching
                            // progress box, then slides left to translationX 0.
                            b_herramientas.setX(c_progreso_memoria.getMeasuredWidth());
                            b_explorador.setX(c_progreso_almacenamiento.getMeasuredWidth());
                            b_aplicaciones.setX(c_progreso_sistema.getMeasuredWidth());
                            b_herramientas.animate().alpha(1)
                                    .setInterpolator(new DecelerateInterpolator()).translationX(0)
                                    .setDuration(800).start();
                            b_explorador.animate().setStartDelay(250).alpha(1)
                                    .setInterpolator(new DecelerateInterpolator()).translationX(0)
                                    .setDuration(800).start();
                            b_aplicaciones.animate().alpha(1).setStartDelay(500)
                                    .setInterpolator(new DecelerateInterpolator()).translationX(0)
                                    .setDuration(800).start();
                        });
                    }
                }
            }
        }, getContext(), getActivity(), LIMPIADO);
        // Running on THREAD_POOL_EXECUTOR lets this task run in parallel with other AsyncTasks
        // instead of queuing on the default serial executor.
        cepillo.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Reads the usage-stats app-op for this app's own uid and package. Only MODE_ALLOWED counts as
     * granted, so MODE_DEFAULT or MODE_IGNORED returns false, and a failed package lookup also
     * returns false.
     */
    private boolean isAccessGranted() {
        boolean granted = false;
        try {
            ApplicationInfo applicationInfo = requireContext().getPackageManager().getApplicationInfo(requireContext().getPackageName(), 0);
            AppOpsManager appOps = (AppOpsManager) getContext().getSystemService(Context.APP_OPS_SERVICE);
            if (appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, applicationInfo.uid, applicationInfo.packageName) == AppOpsManager.MODE_ALLOWED) {
                granted = true;
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return granted;
    }

    /**
     * Builds the idle pulse as a chain: anim1 shrinks the circle, anim2 springs it back while
     * anim3 and anim4 swell and settle the small bar, and then anim1 runs again. The loop
     * continues until bloqAni is set or clearAnimation cancels the current step.
     */
    private void animaRuedaEnReposo(){
        // Shrinks the circle to 85% about its centre over 1000 ms, after a 500 ms start delay on
        // the first round.
        anim1 = new ScaleAnimation(1, 0.85f, 1, 0.85f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim1.setStartOffset(500);
        anim1.setDuration(1000);
        anim1.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The overshoot interpolator makes the circle bounce slightly past full size on
                // its way back from 85%.
                anim2 = new ScaleAnimation(0.85f, 1, 0.85f, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                anim2.setDuration(500);
                anim2.setInterpolator(new OvershootInterpolator());
                tcirculolimpiador.startAnimation(anim2);

                // The small bar swells to 105% 100 ms after the circle starts recovering, so the
                // two bounces overlap.
                anim3 = new ScaleAnimation(1, 1.05f, 1, 1.05f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                anim3.setDuration(400);
                anim3.setInterpolator(new OvershootInterpolator());
                anim3.setStartOffset(100);
                pbp.startAnimation(anim3);
                anim3.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        anim4 = new ScaleAnimation(1.05f, 1, 1.05f, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                        anim4.setDuration(400);
                        anim4.setInterpolator(new DecelerateInterpolator());
                        pbp.startAnimation(anim4);
                        anim4.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                // This check is the only point where the loop stops itself;
                                // without it, the pulse would keep overriding the flip and text
                                // animations during a task.
                                if (bloqAni) return;
                                // Later rounds wait 2000 ms instead of 500 ms, so one full cycle
                                // takes about 3.5 s. A new call to this method builds a fresh
                                // anim1 and restores the 500 ms delay.
                                anim1.setStartOffset(2000);
                                tcirculolimpiador.startAnimation(anim1);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        tcirculolimpiador.startAnimation(anim1);
    }

    /**
     * Applies one update chosen by the Rueda value; value is ignored for MSG, WAIT and
     * ETIGOPLEASEWAIT, and msg is used only for MSG. Any exception, for example from views missing
     * after the fragment is torn down, is swallowed, so a late update simply does nothing.
     */
    public void setMsg(Rueda rueda, int value, String msg){
        try {
            if (rueda == Rueda.PROGRESOMEMORIA) {
                // The animated setProgress(int, boolean) overload exists only from API 24, so
                // older devices jump straight to the value.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    p_progreso_memoria.setProgress(value, true);
                } else {p_progreso_memoria.setProgress(value); }
            } else if (rueda == Rueda.PROGRESOALMACENAMIENTO) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    p_progreso_almacenamiento.setProgress(value, true);
                } else { p_progreso_almacenamiento.setProgress(value);  }
            } else if (rueda == Rueda.PROGRESOSISTEMA) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    p_progreso_sistema.setProgress(value, true);
                } else { p_progreso_sistema.setProgress(value); }
            } else if (rueda == Rueda.MSG) {
                tcirculolimpiador.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.flip));
                tcirculolimpiador.setText(msg);
            } else if (rueda == Rueda.WAIT) {
                tcirculolimpiador.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.flip));
                tcirculolimpiador.setText(getResources().getString(R.string.WAIT) + "!");
            } else if (rueda == Rueda.ETIGOPLEASEWAIT) {
                // Cancelling the blink can leave the label at any alpha, so alpha is forced back
                // to 1 before the wait text is shown.
                aniTextInf.cancel();
                etigo.setAlpha(1);
                etigo.setText(getResources().getString(R.string.pleasewait));
            } else if (rueda == Rueda.PBP) {
                // A value of -1 starts the endless spin instead of setting progress; any other
                // value sets the bar directly with no animation.
                if (value == -1) { animaPBP(); }
                else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        pbp.setProgress(value, false);
                    } else {
                        pbp.setProgress(value);
                    }
                }
            } else if (rueda == Rueda.MB){
                // value is read as kilobytes. Example: 800 shows "800 KB"; 5000 gives 5000 / 1024
                // = 4 in integer division and shows "4 MB", dropping the fraction.
                if ( value < 1024 ) { //Menos de 1 MB
                    tcirculolimpiador.setText(value + " KB");
                } else {
                    if ( value >= 1024 && value < 1048576 ) { //De 1 MB a menos de 1 GB
                        tcirculolimpiador.setText(value / 1024 + " MB");
                    } else { //Mayor de 1 GB
                        // Example: 2,000,000 KB / 1024 / 1024 = 1.907 and shows "1.91 GB". The
                        // replace turns a locale decimal comma into a dot.
                        tcirculolimpiador.setText(String.format("%.2f", value / 1024.0f / 1024.0f).replace(",", ".") + " GB");
                    }
                }
            } else if (rueda == Rueda.POR){
                tcirculolimpiador.setText(value + " %");
            }
        } catch (Exception e) {}
    }

    /**
     * Plays the exit sequence: header, wheel, buttons and progress slide out leftward, starting at
     * 0, 200, 400 and 400 ms, while the logo fades in from 800 ms. 200 ms after the logo finishes,
     * the host is told to exit.
     */
    public void animaExit(){
        SALIENDO = true;
        // Stopping the pulse first keeps the idle loop from restarting on the circle as it slides
        // away.
        bloqAni = true;
        tcirculolimpiador.clearAnimation();
        logo.setVisibility(View.VISIBLE);
        cabecera.animate().alpha(0).translationX(-cabecera.getMeasuredWidth())
                .setInterpolator(new AnticipateInterpolator()).setDuration(800).start();
        crueda.animate().setStartDelay(200).alpha(0).translationX(-crueda.getMeasuredWidth())
                .setInterpolator(new AnticipateInterpolator()).setDuration(800).start();
        botones.animate().setStartDelay(400).alpha(0).translationX(-botones.getMeasuredWidth())
                .setInterpolator(new AnticipateInterpolator()).setDuration(800).start();
        progreso.animate().setStartDelay(400).alpha(0).translationX(-progreso.getMeasuredWidth())
                .setInterpolator(new AnticipateInterpolator()).setDuration(800).start();
        logo.animate().setStartDelay(800).alpha(1).setDuration(800).withEndAction(new Runnable() {
            @Override
            public void run() {
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent();
                        intent.setAction("RECEPTORMAIN");
                        intent.putExtra("ORDEN", "exitrue");
                        getActivity().sendBroadcast(intent);
                        // SALIENDO is cleared only after the exit order is sent, so header and
                        // tool taps stay blocked for the whole sequence.
                        SALIENDO = false;
                    }
                }, 200);
            }
        });
    }

    /**
     * Ends the cycle as if a clean had finished, without running Cepillo and without sending the
     * cleaning summary order. It marks the cycle complete, shows "DONE!" after 200 ms, unlocks
     * rotation and swaps the progress boxes back for the tool buttons. PROCESANDO is not changed
     * here.
     */
    public void noClean(){
        // Setting LIMPIADO makes the next circle tap send "abreMsg" instead of starting another
        // run.
        LIMPIADO = true;
        //La animación y el resumen de otra manera
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                tcirculolimpiador.setText("DONE!");
                etigo.setText(getResources().getString(R.string.cleaned));
                animaTextInf();
                animaRuedaEnReposo();
            }
        }, 200);
        // This unlocks the rotation that the scan run left locked.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_USER);
        c_progreso_memoria.animate().setStartDelay(0).alpha(0)
                .setInterpolator(new AnticipateInterpolator()).translationX(-c_progreso_memoria.getMeasuredWidth())
                .setDuration(800).start();
        c_progreso_almacenamiento.animate().setStartDelay(250).alpha(0)
                .setInterpolator(new AnticipateInterpolator()).translationX(-c_progreso_almacenamiento.getMeasuredWidth())
                .setDuration(800).start();
        c_progreso_sistema.animate().setStartDelay(500).alpha(0)
                .setInterpolator(new AnticipateInterpolator()).translationX(-c_progreso_sistema.getMeasuredWidth())
                .setDuration(800).withEndAction(new Runnable() {
            @Override
            public void run() {
                progreso.setVisibility(View.VISIBLE);
                b_herramientas.setX(c_progreso_memoria.getMeasuredWidth());
                b_explorador.setX(c_progreso_almacenamiento.getMeasuredWidth());
                b_aplicaciones.setX(c_progreso_sistema.getMeasuredWidth());
                b_herramientas.animate().alpha(1)
                        .setInterpolator(new DecelerateInterpolator()).translationX(0)
                        .setDuration(800).start();
                b_explorador.animate().setStartDelay(250).alpha(1)
                        .setInterpolator(new DecelerateInterpolator()).translationX(0)
                        .setDuration(800).start();
                b_aplicaciones.animate().alpha(1).setStartDelay(500)
                        .setInterpolator(new DecelerateInterpolator()).translationX(0)
                        .setDuration(800).start();
            }
        });
    }

    /**
     * Runs the full circle-tap logic from outside, including the permission check and the busy
     * guards, as if the user had tapped it.
     */
    public void eslimpiador(){
        tcirculolimpiador.performClick();
    }
}
