/*
 * Hosts every screen of the app in one container and drives them from a single broadcast receiver.
 * Other components send an intent with action RECEPTORMAIN and a string extra ORDEN, and the
 * receiver shows dialogs, stacks or swaps fragments, or forwards the command to a fragment it
 * holds a field for. Permission requests set a static waiting flag before opening a system screen;
 * onResume and onRestart later re-check the permission and either resume the pending action or
 * show a permission message. Alongside this it schedules a repeating notification alarm, loads ads
 * only after the consent check allows them, requests a review after enough launches and runs a
 * flexible in-app update check when the stored politica flag is false.
 */
package valvadex.ai_mmfrutos7878.Ancleaner;

import android.Manifest;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import valvadex.ai_mmfrutos7878.Ancleaner.receivers.AlarmBroadcastReceiver;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Shared state lives in public static flags that fragments can read and set, and the fragment
 * fields below hold the instances most recently created by the receiver, so that commands can be
 * forwarded to them.
 */
public class MainActivity extends AppCompatActivity {


    /**
     * Request code passed to startUpdateFlowForResult when a flexible update is started in
     * requestUpdate.
     */
    private static final int MY_REQUEST_CODE = 52141;
    /**
     * Log tag used by every in-app update message, including the install state listener.
     */
    private static final String IN_APP_UPDATE = "InAppUpdateInfo";
    /**
     * True selects the dark colours in aplicaTema. It is loaded from the temaOscuro preference in
     * onCreate with a default of true, and is reapplied when a tema command arrives.
     */
    public static boolean TEMA = false;
    /**
     * Set to false in onCreate and to true in onDestroy, so any code reading it can tell whether
     * the activity has been destroyed.
     */
    public static boolean OFF = false;
    /**
     * Each ESPERA flag is set just before the user is sent to grant a permission. onResume clears
     * the flag only once the permission is actually present; until then every resume shows
     * FrMsgPermiso again. Because the flags are static, they outlive a recreated activity within
     * the same process.
     */
    public static boolean ESPERA_LIMPIADOR = false;
    public static boolean ESPERA_HERRAMIENTAS = false;
    public static boolean ESPERA_EXPLORADOR = false;
    public static boolean ESPERA_APLICACIONES = false;
    /**
     * Dispatches on the ORDEN extra through one if-else chain. Each broadcast must carry ORDEN,
     * since every comparison calls equals on it. A value matching no branch does nothing. Branches
     * that forward to a fragment field check for null first where the field can be missing.
     */
    private BroadcastReceiver ReceptorMain = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A new dialog instance is created on each command, replacing the previous reference.
            if (intent.getSerializableExtra("ORDEN").equals("openIapps")) {
                frIapps = new FrIapps();
                frIapps.show(getSupportFragmentManager(), "iapps");
            } else if (intent.getSerializableExtra("ORDEN").equals("openPermisoLimpiador")) {
                // Records that the cleaner is waiting for file access, so that onResume can start
                // cleaning once access has been granted.
                ESPERA_LIMPIADOR = true;
                // API 29 and below use the runtime storage permission with request code 11, which
                // onRequestPermissionsResult matches. Newer versions open the all-files access
                // settings: the per-app screen first, then the general list. If both fail nothing
                // is shown, and the flag stays set.
                if (Build.VERSION.SDK_INT <= 29) {
                    ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 11);
                } else {
                    try {
                        Uri uri = Uri.parse("package:" + getPackageName());
                        Intent intent1 = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, uri);
                        startActivity(intent1);
                    } catch (Exception ex) {
                        try {
                            Intent intent1 = new Intent();
                            intent1.setAction(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
                            startActivity(intent1);
                        } catch (Exception ex2) {
                        }
                    }
                }
            } else if (intent.getSerializableExtra("ORDEN").equals("openPermisoHerramientas")) {
                // Uses the same permission path as the cleaner branch, but the flag it sets makes
                // onResume send abreHerramientas once file access is present.
                ESPERA_HERRAMIENTAS = true;
                if (Build.VERSION.SDK_INT <= 29) {
                    ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 11);
                } else {
                    try {
                        Uri uri = Uri.parse("package:" + getPackageName());
                        Intent intent1 = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, uri);
                        startActivity(intent1);
                    } catch (Exception ex) {
                        try {
                            Intent intent1 = new Intent();
                            intent1.setAction(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
                            startActivity(intent1);
                        } catch (Exception ex2) {
                        }
                    }
                }
            } else if (intent.getSerializableExtra("ORDEN").equals("openPermisoExplorador")) {
                // Uses the same permission path again; this flag makes onResume send
                // abreExplorador after access is granted.
                ESPERA_EXPLORADOR = true;
                if (Build.VERSION.SDK_INT <= 29) {
                    ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 11);
                } else {
                    try {
                        Uri uri = Uri.parse("package:" + getPackageName());
                        Intent intent1 = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, uri);
                        startActivity(intent1);
                    } catch (Exception ex) {
                        try {
                            Intent intent1 = new Intent();
                            intent1.setAction(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
                            startActivity(intent1);
                        } catch (Exception ex2) {
                        }
                    }
                }
            } else if (intent.getSerializableExtra("ORDEN").equals("openPermisoVentanaAplicaciones")) {
                // Shows only the notice dialog. The usage-access settings screen itself is opened
                // by the separate openPermisoAplicaciones command.
                FrAvisoAplicaciones frAvisoAplicaciones = new FrAvisoAplicaciones();
                frAvisoAplicaciones.show(getSupportFragmentManager(), "avisoaplicaciones");
            } else if (intent.getSerializableExtra("ORDEN").equals("openPermisoAplicaciones")) {
                // Usage access has no runtime request dialog, so only the system settings list is
                // opened. On return, onResume checks the grant through permisosAplicaciones.
                ESPERA_APLICACIONES = true;
                Intent intent1 = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
                startActivity(intent1);
            } else if (intent.getSerializableExtra("ORDEN").equals("rueda")) {
                if (frLimpiador != null) {
                    // Forwards the Rueda value, the int valor (defaulting to 0 when absent) and
                    // the string extra to the cleaner screen.
                    frLimpiador.setMsg((Rueda) intent.getSerializableExtra("mostrar"), intent.getIntExtra("valor", 0), intent.getStringExtra("string"));
                }
            } else if (intent.getSerializableExtra("ORDEN").equals("exitrue")) {
                // exitrue and exit both simply finish the activity; the two values are handled
                // identically.
                finish();
            } else if (intent.getSerializableExtra("ORDEN").equals("exit")) {
                finish();
            } else if (intent.getSerializableExtra("ORDEN").equals("actMedia")) {
                if (frExplorador != null) {
                    frExplorador.actMedia();
                }
            } else if (intent.getSerializableExtra("ORDEN").equals("abreExplorador")) {
                frExplorador = new FrExplorador();
                // Screens opened with add plus addToBackStack sit above the current fragment and
                // are removed by onBackPressed through popBackStack. Root screens such as
                // politica, limpiador and permisos use replace without the back stack.
                getSupportFragmentManager().beginTransaction().add(R.id.fragment, frExplorador, "explorador").addToBackStack(null).commit();
            } else if (intent.getSerializableExtra("ORDEN").equals("quitaDuplicadoImagenesAll")) {
                frImagenesDuplicadas.actualizaAdaptador();
            } else if (intent.getSerializableExtra("ORDEN").equals("quitaDuplicado")) {
                // TIPOOPERACION chooses which duplicates list loses the entry at POSICION, with
                // POSICION defaulting to 0. If the matching screen field is null, nothing is
                // removed.
                TipoOperacion tipoOperacion = (TipoOperacion) intent.getSerializableExtra("TIPOOPERACION");
                if (tipoOperacion == TipoOperacion.IMAGENDUPLICADA && frImagenesDuplicadas != null) {
                    int position = intent.getIntExtra("POSICION", 0);
                    frImagenesDuplicadas.quita(position);
                } else if (tipoOperacion == TipoOperacion.VIDEODUPICADO && frVideosDuplicados != null) {
                    int position = intent.getIntExtra("POSICION", 0);
                    frVideosDuplicados.quita(position);
                }
            } else if (intent.getSerializableExtra("ORDEN").equals("muestraInters")) {
                // Shows the interstitial if one is loaded, then requests the next one through
                // CargaInters.
                CargaInters();
            } else if (intent.getSerializableExtra("ORDEN").equals("eslimpiador")) {
                if (frLimpiador != null) {
                    frLimpiador.eslimpiador();
                }
            } else if (intent.getSerializableExtra("ORDEN").equals("muestraLimpiezaProfunda")) {
                // The deep-cleaning dialog appears only when permisosOK returns false, meaning at
                // least one of the file-access or usage-access checks fails on this API level.
                if (!permisosOK()) {
                    frLimpiezaProfunda = new FrLimpiezaProfunda();
                    frLimpiezaProfunda.show(getSupportFragmentManager(), "limpiezaprofunda");
                }
            } else if (intent.getSerializableExtra("ORDEN").equals("noClean")) {
                if (frLimpiador != null) {
                    frLimpiador.noClean();
                }
            } else if (intent.getSerializableExtra("ORDEN").equals("startNoti")) {
                // Schedules the repeating alarm and enables the boot receiver, the same steps
                // onCreate takes when notifications are allowed.
                startNotificationService();

            } else if (intent.getSerializableExtra("ORDEN").equals("abreBienvenida")) {
                // Clearing frPermisos stops onRestart from forwarding grant results to a
                // permissions screen that is being left.
                frPermisos = null;
                frBienvenida = new FrBienvenida();
                frBienvenida.show(getSupportFragmentManager(), "bienvenida");

            } else if (intent.getSerializableExtra("ORDEN").equals("abreConfiguracion")) {
                frConfiguracion = new FrConfiguracion();
                getSupportFragmentManager().beginTransaction().add(R.id.fragment, frConfiguracion, "configuracion").addToBackStack(null).commit();
            } else if (intent.getSerializableExtra("ORDEN").equals("abreImagenesDuplicadas")) {
                frImagenesDuplicadas = new FrImagenesDuplicadas();
                getSupportFragmentManager().beginTransaction().add(R.id.fragment, frImagenesDuplicadas, "imagenesduplicadas").addToBackStack(null).commit();
            } else if (intent.getSerializableExtra("ORDEN").equals("abreVideosDuplicados")) {
                frVideosDuplicados = new FrVideosDuplicados();
                getSupportFragmentManager().beginTransaction().add(R.id.fragment, frVideosDuplicados, "videosduplicados").addToBackStack(null).commit();
            } else if (intent.getSerializableExtra("ORDEN").equals("abreImagenesGrandes")) {
                frImagenesGrandes = new FrImagenesGrandes();
                getSupportFragmentManager().beginTransaction().add(R.id.fragment, frImagenesGrandes, "imagenesgrandes").addToBackStack(null).commit();
            } else if (intent.getSerializableExtra("ORDEN").equals("abreVideosGrandes")) {
                frVideosGrandes = new FrVideosGrandes();
                getSupportFragmentManager().beginTransaction().add(R.id.fragment, frVideosGrandes, "videosgrandes").addToBackStack(null).commit();
            } else if (intent.getSerializableExtra("ORDEN").equals("abreHerramientas")) {
                frHerramientas = new FrHerramientas();
                getSupportFragmentManager().beginTransaction().add(R.id.fragment, frHerramientas, "herramientas").addToBackStack(null).commit();
            } else if (intent.getSerializableExtra("ORDEN").equals("abreAplicaciones")) {
                frAplicaciones = new FrAplicaciones();
                getSupportFragmentManager().beginTransaction().add(R.id.fragment, frAplicaciones, "aplicaciones").addToBackStack(null).commit();
            } else if (intent.getSerializableExtra("ORDEN").equals("frVaciosDismiss")) {
                // FrVacios sends this on dismiss. The summary recounts its empty-folder totals and
                // then reappears, having been hidden by abreVacios.
                frResultadoEscaneo.contabilizaInnecesariosVacios();
                frResultadoEscaneo.muestra();

            } else if (intent.getSerializableExtra("ORDEN").equals("frInnecesariosDismiss")) {

                frResultadoEscaneo.contabilizaInnecesarios();
                frResultadoEscaneo.muestra();

            } else if (intent.getSerializableExtra("ORDEN").equals("abreVacios")) {
                // The summary is hidden while the detail dialog is open. setCancelable(false)
                // keeps back presses and outside taps from closing the dialog, so it closes only
                // through its own dismiss path.
                frResultadoEscaneo.oculta();
                frVacios = new FrVacios();
                frVacios.setCancelable(false);
                frVacios.show(getSupportFragmentManager(), "innecesarios");

            } else if (intent.getSerializableExtra("ORDEN").equals("comienzaLimpieza")) {
                if (frLimpiador != null) {
                    frLimpiador.comienzaLimpieza();
                }
            } else if (intent.getSerializableExtra("ORDEN").equals("abreInnecesarios")) {
                frResultadoEscaneo.oculta();
                frInnecesarios = new FrInnecesarios();
                frInnecesarios.setCancelable(false);
                frInnecesarios.show(getSupportFragmentManager(), "innecesarios");

            } else if (intent.getSerializableExtra("ORDEN").equals("abreResumenEscaneo")) {
                // The scan summary is created fresh for each scan, and the Dismiss and abre
                // commands above operate on this instance.
                frResultadoEscaneo = new FrResumenEscaneo();
                frResultadoEscaneo.setCancelable(false);
                frResultadoEscaneo.show(getSupportFragmentManager(), "resultadoescaneo");

            } else if (intent.getSerializableExtra("ORDEN").equals("abreResumenLimpieza")) {
                frResumenLimpieza = new FrResumenLimpieza();
                frResumenLimpieza.setCancelable(false);
                frResumenLimpieza.show(getSupportFragmentManager(), "resultadoeslimpieza");

            } else if (intent.getSerializableExtra("ORDEN").equals("abreMsg")) {
                // Picks one of three exit dialogs. On API 33 or later, when notification
                // permission is missing and the notificaciones setting (default 2) is not 0, the
                // notification prompt wins. Otherwise FrRecomendar is shown while HayQueRecomendar
                // is true (default true), and FrMsg otherwise. For example, API 34 with the
                // permission denied and the setting at 2 gives FrMsgNoti.
                if (Build.VERSION.SDK_INT >= 33 && ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED && new SPref().getInteger(getApplicationContext(), "notificaciones", 2) != 0) {
                    frMsgNoti = new FrMsgNoti();
                    frMsgNoti.show(getSupportFragmentManager(), "msgnoti");
                } else if (new SPref().getBooleanDefTrue(getApplicationContext(), "HayQueRecomendar")) {
                    new FrRecomendar().show(getSupportFragmentManager(), "frrecomendar");

                } else {
                    frMsg = new FrMsg();
                    frMsg.show(getSupportFragmentManager(), "msg");
                }
            } else if (intent.getSerializableExtra("ORDEN").equals("reloadPolitica")) {
                // Replaces the container contents with a new policy screen without adding to the
                // back stack.
                frPolitica = new FrPolitica();
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment, frPolitica, "politica").commit();
            } else if (intent.getSerializableExtra("ORDEN").equals("reloadLimpiador")) {
                frLimpiador = new FrLimpiador();
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment, frLimpiador, "limpiador").commit();
            } else if (intent.getSerializableExtra("ORDEN").equals("abrePermisos")) {
                frPermisos = new FrPermisos();
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment, frPermisos, "permisos").commit();

            } else if (intent.getSerializableExtra("ORDEN").equals("abreLimpiador")) {

                // Entering the cleaner also clears frPermisos, so onRestart no longer forwards
                // grants to the permissions screen.
                frPermisos = null;
                if (banner.getVisibility() != View.VISIBLE) {
                    // Reserves the standard banner height first, then makes the banner visible 400
                    // ms later, but only if it is not visible already.
                    banner.setMinimumHeight(AdSize.BANNER.getHeightInPixels(getApplicationContext()));
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            banner.setVisibility(View.VISIBLE);
                        }
                    }, 400);
                }
                frLimpiador = new FrLimpiador();
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment, frLimpiador, "limpiador").commit();


                //USER MESSAGING-----------------------------------------------------------------------------------------------------------------------------------------------
                ConsentRequestParameters params = new ConsentRequestParameters.Builder().build();
                // requestConsentInfoUpdate works asynchronously. When it succeeds, the form is
                // shown if required, and ads are initialised after the form finishes if
                // canRequestAds allows it. Errors from the update are ignored.
                consentInformation = UserMessagingPlatform.getConsentInformation(MainActivity.this);
                consentInformation.requestConsentInfoUpdate(
                        MainActivity.this,
                        params,
                        () -> {
                            // The form callback runs whether or not the form was shown or failed,
                            // so canRequestAds is checked again here.
                            UserMessagingPlatform.loadAndShowConsentFormIfRequired(MainActivity.this, formError -> {
                                        if (consentInformation.canRequestAds()) {
                                            initializeMobileAdsSdk();
                                        }
                                    }
                            );

                        },
                        requestConsentError -> {
                        }
                );
                // Consent stored from an earlier session may already allow ads, so initialisation
                // is tried immediately as well. The AtomicBoolean in initializeMobileAdsSdk makes
                // the second of these calls return early.
                if (consentInformation.canRequestAds()) {
                    initializeMobileAdsSdk();
                }
                //USER MESSAGING_END-----------------------------------------------------------------------------------------------------------------------------------------


                int usos = new SPref().getInteger(getApplicationContext(), "usos", 0) + 1;
                // The launch counter rises by one on each abreLimpiador command and is stored, so
                // it persists across sessions. It drives the review prompts below.
                new SPref().putInteger(getApplicationContext(), "usos", usos);

                // The rating prompt runs 500 ms after the cleaner screen is committed.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        //RATE-----------------------------------------------------------------------------------------------------------------------------------------------
                        if (Build.VERSION.SDK_INT >= 21) {
                            // On API 21 and later a review flow is requested on every launch from
                            // the third one on. It is launched only if the request task succeeds,
                            // and the completion result is ignored.
                            if (usos >= 3) {
                                ReviewManager manager = ReviewManagerFactory.create(MainActivity.this);
                                Task<ReviewInfo> request = manager.requestReviewFlow();
                                request.addOnCompleteListener(task -> {

                                    if (task.isSuccessful()) {
                                        // We can get the ReviewInfo object
                                        ReviewInfo reviewInfo = task.getResult();
                                        Task<Void> flow = manager.launchReviewFlow(MainActivity.this, reviewInfo);
                                        flow.addOnCompleteListener(task1 -> {
                                        });
                                    }
                                });
                            }
                        } else {
                            // Older devices get a dialog every third launch instead: usos values
                            // of 3, 6 and 9 show it, while 4 gives 4 % 3 = 1 and is skipped.
                            if (usos >= 3 && (usos % 3) == 0) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                                builder.setTitle(getString(R.string.app_name));
                                builder.setMessage(getString(R.string.like));
                                builder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // Tries the market scheme first. If no app can handle it,
                                        // ActivityNotFoundException falls back to the web store
                                        // page for the same package.
                                        Uri uri = Uri.parse("market://details?id=" + getPackageName());
                                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                        // These flags open the store as a separate document task
                                        // rather than inside this activity's task.
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                                        try {
                                            startActivity(intent);
                                        } catch (ActivityNotFoundException e) {
                                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                                        }
                                    }
                                });
                                builder.setNegativeButton(getString(R.string.later), null);
                                AlertDialog dialog = builder.create();
                                dialog.show();
                            }
                        }
                        //RATE_END-----------------------------------------------------------------------------------------------------------------------------------------

                    }
                }, 500);


            } else if (intent.getSerializableExtra("ORDEN").equals("tema")) {
                // Reapplies the window colours from TEMA. The flag must already hold the new value
                // when this command is sent.
                aplicaTema();
            }
        }
    };
    /**
     * Set by startNotificationService right before setAlarm, which reads it; setAlarm depends on
     * this order.
     */
    private AlarmManager alarmManager;
    /**
     * Fragment references kept so that broadcasts can be forwarded to the live screens. Each is
     * reassigned whenever the matching command creates a new instance.
     */
    private FrMsg frMsg;
    private FrMsgNoti frMsgNoti;
    private FrMsgPermiso frMsgPermiso;
    private FrBienvenida frBienvenida;
    private FrPolitica frPolitica;
    private FrLimpiador frLimpiador;
    private FrPermisos frPermisos;
    private FrResumenEscaneo frResultadoEscaneo;
    private FrInnecesarios frInnecesarios;
    private FrVacios frVacios;
    private FrResumenLimpieza frResumenLimpieza;
    private FrConfiguracion frConfiguracion;
    private FrImagenesDuplicadas frImagenesDuplicadas;
    private FrVideosDuplicados frVideosDuplicados;
    private FrImagenesGrandes frImagenesGrandes;
    private FrVideosGrandes frVideosGrandes;
    private FrExplorador frExplorador;
    private FrHerramientas frHerramientas;
    private FrLimpiezaProfunda frLimpiezaProfunda;
    private FrAplicaciones frAplicaciones;
    private FrameLayout frameLayout;
    /**
     * The banner view from the layout. It stays hidden until the policy flag is false, either in
     * onCreate or on the first abreLimpiador command.
     */
    private AdView banner;
    /**
     * Null until an interstitial load succeeds, and reset to null when a load fails.
     */
    private InterstitialAd mInterstitialAd;

    /**
     * Created only by CompruebaActualizacion, so it stays null when the update check never runs.
     * onResume and onDestroy therefore check it for null.
     */
    private AppUpdateManager appUpdateManager;
    /**
     * A finished download shows the restart snackbar, a failed install shows a toast, and every
     * other status is only logged.
     */
    final InstallStateUpdatedListener listener = state -> {
        switch (state.installStatus()) {
            case InstallStatus.DOWNLOADED:
                notifyUserToUpdate();
                Log.d(IN_APP_UPDATE, "Update Downloaded");
                break;
            case InstallStatus.INSTALLED:
                Log.d(IN_APP_UPDATE, "Installed");
                break;
            case InstallStatus.FAILED:
                Toast.makeText(MainActivity.this, "Failed to Install an Update…", Toast.LENGTH_LONG).show();
                Log.d(IN_APP_UPDATE, "Failed");
                break;
            default:
                Log.d(IN_APP_UPDATE, "Pending…");
                break;
        }
    };
    private FrIapps frIapps;
    private ConsentInformation consentInformation;
    /**
     * Guards against initialising the ads SDK twice when both consent paths report that ads are
     * allowed.
     */
    private final AtomicBoolean isMobileAdsInitializeCalled = new AtomicBoolean(false);

    /**
     * getAndSet returns the previous value, so only the first caller sees false and continues.
     * Every later call returns at once.
     */
    private void initializeMobileAdsSdk() {
        if (isMobileAdsInitializeCalled.getAndSet(true)) {
            return;
        }
        MobileAds.initialize(MainActivity.this);
        CargaPublicidad(true);
    }

    /**
     * Loads the banner only when banner is true. The interstitial always reloads, with the load
     * started from the SDK initialisation callback, and the result is stored in mInterstitialAd
     * for CargaInters.
     */
    private void CargaPublicidad(boolean banner) {
        AdRequest adRequest = new AdRequest.Builder().build();
        // CargaInters passes false here, so after an interstitial only a new interstitial is
        // requested and the banner keeps its ad.
        if (adRequest != null && banner) this.banner.loadAd(adRequest);
        // The interstitial unit id comes from the test_interstitial string resource. The same
        // request object serves both the banner and the interstitial.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                InterstitialAd.load(MainActivity.this, getString(R.string.test_interstitial), adRequest, new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        // The mInterstitialAd reference will be null until
                        // an ad is loaded.
                        mInterstitialAd = interstitialAd;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        mInterstitialAd = null;
                    }
                });

            }
        });
    }

    /**
     * Shows the current interstitial when one is loaded; with none loaded it shows nothing but
     * still requests one.
     */
    public void CargaInters() {
        if (mInterstitialAd != null) {
            mInterstitialAd.show(this);
        }
        // The next one is loaded only once consent let initializeMobileAdsSdk run.
        if (isMobileAdsInitializeCalled.get()) CargaPublicidad(false);
    }

    /**
     * Marks the activity as gone, empties the static Cepillo lists so the next launch starts
     * without old entries, and detaches the install listener when an update manager exists.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        OFF = true;
        Cepillo.listaAplicaciones.clear();
        Cepillo.listaOperaciones.clear();
        if (appUpdateManager != null) appUpdateManager.unregisterListener(listener);
    }

    /**
     * Order in this method matters. The banner, theme flag and container are read before the
     * deferred first screen is chosen, and the update check starts only once the policy has been
     * passed.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        banner = findViewById(R.id.adView);
        // The politica preference defaults to true. A false value means the policy was already
        // accepted, so the banner is shown at once with its height reserved.
        if (!new SPref().getBooleanDefTrue(getApplicationContext(), "politica")) {
            banner.setMinimumHeight(AdSize.BANNER.getHeightInPixels(getApplicationContext()));
            banner.setVisibility(View.VISIBLE);
        }

        OFF = false;
        // Keeps the screen on for as long as this window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        TEMA = new SPref().getBooleanDefTrue(getApplicationContext(), "temaOscuro");
        frameLayout = findViewById(R.id.fragment);
        // When notifications cannot or should not be shown (API 33 or later without permission, or
        // a setting of 0), any pending alarm is cancelled. Otherwise the alarm is scheduled.
        if ((Build.VERSION.SDK_INT >= 33 && ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) || new SPref().getInteger(getApplicationContext(), "notificaciones", 2) == 0) {
            AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
            Intent intent = new Intent(getApplicationContext(), AlarmBroadcastReceiver.class);
            // Request code 100 and the AlarmBroadcastReceiver target match setAlarm, so this
            // PendingIntent matches the scheduled one and cancel removes that alarm.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 100, intent, PendingIntent.FLAG_IMMUTABLE);
            alarmManager.cancel(pendingIntent);
        } else {
            startNotificationService();
        }
        aplicaTema();
        // The fragment choice is posted to the container's queue rather than made inside onCreate.
        // Any exception in the transaction is swallowed.
        frameLayout.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (new SPref().getBooleanDefTrue(getApplicationContext(), "politica")) {
                        frPolitica = new FrPolitica();
                        getSupportFragmentManager().beginTransaction().replace(R.id.fragment, frPolitica, "politica").commit();
                    } else {
                        // For a returning user the cleaner is opened through the receiver. The
                        // broadcast is handled only while ReceptorMain is registered, which
                        // happens in onResume.
                        Intent intent = new Intent();
                        intent.setAction("RECEPTORMAIN");
                        intent.putExtra("ORDEN", "abreLimpiador");
                        sendBroadcast(intent);
                    }
                } catch (Exception ex) {
                }
            }
        });
        // The update check runs only once the policy has been passed, so first-time users are not
        // asked to update before accepting it.
        if (!new SPref().getBooleanDefTrue(getApplicationContext(), "politica")) {
            CompruebaActualizacion();
        }
    }

    /**
     * Schedules the repeating alarm, then enables the boot receiver component. DONT_KILL_APP keeps
     * the app's process from being killed by the state change.
     */
    private void startNotificationService() {
        alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        setAlarm(this);
        // Enabling BootReceiver lets it receive broadcasts it would otherwise miss while disabled.
        ComponentName receiver = new ComponentName(this, BootReceiver.class);
        PackageManager pm = this.getPackageManager();
        pm.setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
    }

    /**
     * Repeats a broadcast to AlarmBroadcastReceiver at an interval chosen by the notificaciones
     * setting. Calling it again reuses request code 100 with FLAG_UPDATE_CURRENT, so the new
     * schedule replaces the old one instead of adding a second alarm.
     */
    private void setAlarm(Context context) {
        int flag = PendingIntent.FLAG_UPDATE_CURRENT;
        // FLAG_IMMUTABLE is added from API 23, where it exists; API 31 and later require a
        // mutability flag on every PendingIntent.
        if (Build.VERSION.SDK_INT >= 23) {
            flag = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        }
        PendingIntent pi = PendingIntent.getBroadcast(context, 100, new Intent(context, AlarmBroadcastReceiver.class), flag);
        // A value of 1 gives 43200000 ms (12 h), 2 gives 86400000 ms (24 h) and 3 gives 172800000
        // ms (48 h). Any other value, including 0 and missing settings, falls back to 24 h.
        int ms = new SPref().getInteger(getApplicationContext(), "notificaciones", 2);
        long interval;
        switch (ms) {
            case 1:
                interval = 43200000;
                break;
            case 2:
                interval = 86400000;
                break;
            case 3:
                interval = 172800000;
                break;
            default:
                interval = 86400000;
        }
        // ELAPSED_REALTIME_WAKEUP counts time since boot, including sleep, and wakes the device.
        // The first broadcast fires one full interval from now, not immediately.
        alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + interval, interval, pi);
    }

    /**
     * Handles three request codes. Code 11 comes from the storage requests made in the receiver,
     * while codes 55 and 56 concern notification permission.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 11) {
            // Re-reads the real permission state instead of using grantResults, so an interrupted
            // request with empty arrays is treated as not granted. The grant then goes to
            // whichever of the configuration and permissions screens exists.
            if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                if (frConfiguracion != null) {
                    frConfiguracion.concedido(11);
                }
                if (frPermisos != null) {
                    frPermisos.concedido(11);
                }
            }
        } else if (requestCode == 55) {
            // Code 55 acts only while the configuration screen exists. A denial is reported to
            // that screen, and a grant schedules the alarm.
            if (frConfiguracion != null) {
                if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                    frConfiguracion.concedidoNOTIno();
                } else {
                    startNotificationService();
                }
            }
        } else if (requestCode == 56) {
            // Code 56 schedules the alarm if permission was granted, then continues the exit flow.
            // FrRecomendar is shown while HayQueRecomendar is true; otherwise the activity
            // finishes.
            if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
                startNotificationService();
            }
            if (new SPref().getBooleanDefTrue(getApplicationContext(), "HayQueRecomendar")) {
                new FrRecomendar().show(getSupportFragmentManager(), "frrecomendar");

            } else {
                finish();
            }
        }
    }

    /**
     * Runs when the user comes back from a settings screen opened by the receiver, before onResume
     * re-checks the pending flags.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (frConfiguracion != null) {
            // onRestart follows a return from the settings screens. Code 22 reports all-files
            // access and 33 reports usage access to the configuration screen, and below to the
            // permissions screen.
            if (Build.VERSION.SDK_INT >= 30) {
                if (Environment.isExternalStorageManager()) {
                    frConfiguracion.concedido(22);
                }
            }
            // Usage access is read through app ops, which is checked only from API 26 here.
            if (Build.VERSION.SDK_INT >= 26) {
                if (isAccessGranted()) {
                    frConfiguracion.concedido(33);
                }
            }

        }
        // The permissions screen gets the same grant codes as the configuration screen, and can
        // receive both codes on a single return.
        if (frPermisos != null) {
            if (Build.VERSION.SDK_INT >= 30 && Environment.isExternalStorageManager()) frPermisos.concedido(22);
            if (Build.VERSION.SDK_INT >= 26 && isAccessGranted()) frPermisos.concedido(33);
        }
    }

    /**
     * Devices below API 26 are treated as already granted. From API 26 the answer is whatever
     * isAccessGranted reports.
     */
    private boolean permisosAplicaciones() {
        if (Build.VERSION.SDK_INT >= 26) {
            if (!isAccessGranted()) return false;
        }
        return true;
    }

    /**
     * API 29 and below need the runtime write permission, API 30 and higher all-files access.
     */
    private boolean permisosArchivos() {
        if (Build.VERSION.SDK_INT <= 29) {
            if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        if (Build.VERSION.SDK_INT >= 30) {
            if (!Environment.isExternalStorageManager()) return false;
        }
        return true;
    }


    /**
     * Gives the same result as permisosAplicaciones: true below API 26, and otherwise the
     * usage-access check.
     */
    private boolean perisosAplicaciones() {
        if (Build.VERSION.SDK_INT >= 26) {
            if (!isAccessGranted()) return false;
        }
        return true;
    }

    /**
     * Combines the file and usage checks for the running API level. For example, API 33 with
     * all-files access but no usage access returns false, and API 29 with the write permission
     * returns true only if usage access is also allowed.
     */
    private boolean permisosOK() {
        if (Build.VERSION.SDK_INT <= 29) {
            if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        if (Build.VERSION.SDK_INT >= 30) {
            if (!Environment.isExternalStorageManager()) return false;
        }
        if (Build.VERSION.SDK_INT >= 26) {
            if (!isAccessGranted()) return false;
        }
        return true;
    }

    /**
     * Reads the usage-stats app-op for this app's own uid and package. Only MODE_ALLOWED counts as
     * granted, so MODE_DEFAULT and MODE_IGNORED both return false. If this package's info cannot
     * be found, it also returns false.
     */
    private boolean isAccessGranted() {
        try {
            PackageManager packageManager = getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(getPackageName(), 0);
            AppOpsManager appOpsManager = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
            // checkOpNoThrow reports a mode instead of throwing when the operation is denied.
            int mode = appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                    applicationInfo.uid, applicationInfo.packageName);
            return (mode == AppOpsManager.MODE_ALLOWED);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Colours the window background and the system bars from TEMA. In the light theme it also asks
     * for dark bar icons; in the dark theme it clears those flags.
     */
    private void aplicaTema() {
        int color = TEMA ? R.color.basebg_o : R.color.basebg;
        getWindow().getDecorView().setBackgroundColor(getResources().getColor(color));
        if (Build.VERSION.SDK_INT >= 21) {
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            if (!TEMA) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
            } else {
                getWindow().getDecorView().setSystemUiVisibility(0);
            }

            // From API 23 the bars always take the theme colour. On API 21 and 22 only the dark
            // colour is applied, because the light-status-bar flag that would make icons readable
            // on a light bar needs API 23.
            if (Build.VERSION.SDK_INT >= 23 || TEMA) {
                this.getWindow().setStatusBarColor(ContextCompat.getColor(this, color));
                this.getWindow().setNavigationBarColor(ContextCompat.getColor(this, color));
            }
        }
    }

    /**
     * With stacked screens, Back pops the top one. Without them, it either blocks exit while the
     * cleaner is working, starts the exit dialog flow through abreMsg, or finishes when no cleaner
     * screen exists.
     */
    @Override
    public void onBackPressed() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager.getBackStackEntryCount() > 0) {
            // When FrHerramientas.ACTUALIZAR is set and one of the four duplicate or large-file
            // screens is visible, the tools list is refreshed before that screen is popped.
            if (FrHerramientas.ACTUALIZAR) {
                if (frImagenesDuplicadas != null && frImagenesDuplicadas.isVisible()) {
                    frHerramientas.actualiza();
                } else if (frVideosDuplicados != null && frVideosDuplicados.isVisible()) {
                    frHerramientas.actualiza();
                } else if (frImagenesGrandes != null && frImagenesGrandes.isVisible()) {
                    frHerramientas.actualiza();
                } else if (frVideosGrandes != null && frVideosGrandes.isVisible()) {
                    frHerramientas.actualiza();
                }
            }
            // Any pop clears frConfiguracion, so onRestart stops forwarding grant codes to it.
            if (frConfiguracion != null) {
                frConfiguracion = null;
            }
            fragmentManager.popBackStack();
        } else {
            // At the root, a cleaner screen that exists means the activity is not finished here.
            // Exit goes through the dialog that abreMsg chooses.
            if (frLimpiador != null) {
                if (FrLimpiador.PROCESANDO) {
                    Toast.makeText(this, getResources().getString(R.string.working), Toast.LENGTH_SHORT).show();
                } else {
                    if (!FrLimpiador.SALIENDO) {
                        // The command goes through the receiver, which is registered because Back
                        // only arrives while the activity is resumed.
                        Intent intent = new Intent();
                        intent.setAction("RECEPTORMAIN");
                        intent.putExtra("ORDEN", "abreMsg");
                        sendBroadcast(intent);
                        if (FrLimpiador.ESCANEADO) {
                            if (!FrLimpiador.LIMPIADO) {
                            } else {
                            }
                        }
                    }
                }

            } else {
                // With no back stack and no cleaner, as on the policy or permissions screens, Back
                // closes the activity.
                finish();
            }
        }
    }

    /**
     * Registers the receiver, re-offers a pending downloaded update, then settles each waiting
     * permission flag in turn.
     */
    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("RECEPTORMAIN");
        // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps away from ReceptorMain.
        // Registration pairs with the unregister in onPause.
        ContextCompat.registerReceiver(this, ReceptorMain, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
        // A download that finished while the activity was in the background shows the restart
        // snackbar again here.
        if (appUpdateManager != null) {
            appUpdateManager
                    .getAppUpdateInfo()
                    .addOnSuccessListener(
                            appUpdateInfo -> {
                                if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
                                    notifyUserToUpdate();
                                }
                            });
        }

        // For example, on API 30 the user taps clean without access: the flag is set and settings
        // open. On return with access granted, the flag is cleared and cleaning begins. Without
        // access, FrMsgPermiso appears and the flag stays set for the next resume.
        if (ESPERA_LIMPIADOR) {
            if (permisosArchivos()) {
                ESPERA_LIMPIADOR = false;
                if (frLimpiador != null) {
                    frLimpiador.comienzaLimpieza();
                }
            } else {
                frMsgPermiso = new FrMsgPermiso();
                frMsgPermiso.show(getSupportFragmentManager(), "msgpermiso");
            }
        }
        // Tools and explorer reopen their screens through the receiver, which was registered
        // earlier in this method, so the broadcast can reach it.
        if (ESPERA_HERRAMIENTAS) {
            if (permisosArchivos()) {
                ESPERA_HERRAMIENTAS = false;
                Intent intent = new Intent();
                intent.setAction("RECEPTORMAIN");
                intent.putExtra("ORDEN", "abreHerramientas");
                sendBroadcast(intent);
            } else {
                frMsgPermiso = new FrMsgPermiso();
                frMsgPermiso.show(getSupportFragmentManager(), "msgpermiso");
            }
        }
        if (ESPERA_EXPLORADOR) {
            if (permisosArchivos()) {
                ESPERA_EXPLORADOR = false;
                Intent intent = new Intent();
                intent.setAction("RECEPTORMAIN");
                intent.putExtra("ORDEN", "abreExplorador");
                sendBroadcast(intent);
            } else {
                frMsgPermiso = new FrMsgPermiso();
                frMsgPermiso.show(getSupportFragmentManager(), "msgpermiso");
            }
        }
        // The applications screen waits on usage access instead of file access, so it uses
        // permisosAplicaciones.
        if (ESPERA_APLICACIONES) {
            if (permisosAplicaciones()) {
                ESPERA_APLICACIONES = false;
                Intent intent = new Intent();
                intent.setAction("RECEPTORMAIN");
                intent.putExtra("ORDEN", "abreAplicaciones");
                sendBroadcast(intent);
            } else {
                frMsgPermiso = new FrMsgPermiso();
                frMsgPermiso.show(getSupportFragmentManager(), "msgpermiso");
            }
        }

    }

    /**
     * Unregistering here means commands sent while the activity is paused are not handled.
     */
    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(ReceptorMain);
    }

    /**
     * Creates the update manager, registers the install listener, then asks for update info. Only
     * an available update that allows the FLEXIBLE type is requested.
     */
    private void CompruebaActualizacion() {
        appUpdateManager = AppUpdateManagerFactory.create(MainActivity.this);
        // The listener is registered before the update flow starts, so the DOWNLOADED state is
        // caught while this activity is alive.
        appUpdateManager.registerListener(listener);
        Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();

        // Checks that the platform will allow the specified type of update.
        appUpdateInfoTask.addOnSuccessListener(

                appUpdateInfo -> {
                    // Any availability other than available or not available is logged as a
                    // failure, and no update is requested in that case.
                    if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                            && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
                        // Request the update.
                        requestUpdate(appUpdateInfo);

                        Log.i(IN_APP_UPDATE, "Update is Available");

                    } else if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_NOT_AVAILABLE) {

                        Log.i(IN_APP_UPDATE, "Update isn't Available");

                    } else {

                        Log.i(IN_APP_UPDATE, "Something went wrong!");

                    }

                    Log.i(IN_APP_UPDATE, "packageName: " + appUpdateInfo.packageName() + "|availableVersionCode: " + appUpdateInfo.availableVersionCode() + "|updateAvailability: " + appUpdateInfo.updateAvailability() + "|installStatus: " + appUpdateInfo.installStatus());
                });
    }

    /**
     * Starts the flexible flow with MY_REQUEST_CODE. A SendIntentException is only printed, and no
     * update starts.
     */
    private void requestUpdate(AppUpdateInfo appUpdateInfo) {
        try {
            appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.FLEXIBLE, MainActivity.this, MY_REQUEST_CODE);
        } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
        }
    }

    /**
     * The indefinite snackbar stays until the user acts on it. RESTART calls completeUpdate, which
     * installs the downloaded update and restarts the app.
     */
    private void notifyUserToUpdate() {
        Snackbar snackbar = Snackbar.make(
                findViewById(android.R.id.content),
                "An update has just been downloaded…"
                        + " Restart?",
                Snackbar.LENGTH_INDEFINITE);
        // Uses the manager field, which is set whenever this snackbar can appear, since both
        // callers depend on it existing.
        snackbar.setAction("RESTART", view -> appUpdateManager.completeUpdate());
        snackbar.setActionTextColor(
                getResources().getColor(R.color.colorPrimary));
        snackbar.show();
    }
}
