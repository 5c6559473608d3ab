package valvadex.ai_mmfrutos7878.Ancleaner;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.android.providers.media.MediaProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.RandomAccessFile;
import java.time.Duration;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

/** What the tests share: the host's media index, the user's grants, and waiting for the app. */
final class Pruebas {
    private Pruebas() {
    }

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * What the phone gives every app: its media index, its package under its own uid, and neither
     * all-files nor usage access until the user grants them.
     */
    static void anfitrion() {
        // Background work a previous test left running would hold the AsyncTask queue and the
        // app's shared lists: let it end first.
        esperaTareas();
        permiso(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, AppOpsManager.MODE_DEFAULT);
        permiso(AppOpsManager.OPSTR_GET_USAGE_STATS, AppOpsManager.MODE_DEFAULT);
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        ShadowEnvironment.addExternalDir("emulated");
        shadowOf(context().getPackageManager()).setPackagesForUid(Process.myUid(), context().getPackageName());
    }

    /** The last activity started by abreLimpiador, to take it through the user's leaving and coming back. */
    static ActivityController<MainActivity> controlador;

    /** The policy accepted earlier: MainActivity opens the home screen. */
    static MainActivity abreLimpiador() {
        new SPref().putBoolean(context(), "politica", false);
        anfitrion();
        controlador = Robolectric.buildActivity(MainActivity.class).setup();
        idle(2000);
        return controlador.get();
    }

    /** The screen abreLimpiador's activity shows in its fragment container. */
    static Fragment pantalla() {
        return controlador.get().getSupportFragmentManager().findFragmentById(R.id.fragment);
    }

    /** Confirms the question the app asked last. */
    static void acepta() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(500);
    }

    /** The user comes back from a settings screen. */
    static void vuelve() {
        controlador.pause().stop().restart().start().resume();
        idle(1000);
    }

    /** All-files access, as the user grants it in settings. */
    static void concedeArchivos() {
        permiso(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, AppOpsManager.MODE_ALLOWED);
    }

    /** Usage access, as the user grants it in settings. */
    static void concedeUso() {
        permiso(AppOpsManager.OPSTR_GET_USAGE_STATS, AppOpsManager.MODE_ALLOWED);
    }

    private static void permiso(String op, int modo) {
        AppOpsManager appOps = context().getSystemService(AppOpsManager.class);
        shadowOf(appOps).setMode(op, Process.myUid(), context().getPackageName(), modo);
    }

    static void orden(Context context, String orden) {
        context.sendBroadcast(new Intent("RECEPTORMAIN").putExtra("ORDEN", orden));
        idle(500);
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Lets the main looper and the app's background tasks run until the condition holds. */
    static void espera(BooleanSupplier condicion) throws InterruptedException {
        for (int i = 0; i < 3000 && !condicion.getAsBoolean(); i++) {
            idle(100);
            Thread.sleep(20);
        }
        assertTrue(condicion.getAsBoolean());
    }

    /** Lays the list out as a screen would, so its rows can be read and tapped. */
    static RecyclerView dispone(RecyclerView rv) {
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 5000);
        return rv;
    }

    /** Waits, without running the main looper, until the app's background tasks have ended. */
    static void esperaTareas() {
        ThreadPoolExecutor tareas = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        for (int i = 0; i < 600 && tareas.getActiveCount() > 0; i++) {
            SystemClock.sleep(50);
        }
    }

    /** A file of the given size under external storage (sparse: nothing is written). */
    static File archivo(String ruta, long tamano) throws Exception {
        File f = new File(Environment.getExternalStorageDirectory(), ruta);
        f.getParentFile().mkdirs();
        try (RandomAccessFile raf = new RandomAccessFile(f, "rw")) {
            raf.setLength(tamano);
        }
        return f;
    }
}
