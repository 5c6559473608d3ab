/*
 * Robolectric tests of the installed-apps screen. Fake packages go into the shadow package
 * manager, with their StorageStats registered under their uid, which the EstadisticasPorUid shadow
 * resolves. The first test grants usage access, checks the default order and two other sort
 * orders, then the settings and uninstall intents and how the list reacts to a removal broadcast.
 * The second test skips the grant and follows the permission prompt to the usage access settings
 * screen.
 */
package valvadex.ai_mmfrutos7878.Ancleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static valvadex.ai_mmfrutos7878.Ancleaner.Pruebas.*;

import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Process;
import android.os.UserHandle;
import android.provider.Settings;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Installed apps: listed with their sizes, sorted, shown in settings and uninstalled. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = EstadisticasPorUid.class)
public class AplicacionesTest {
    private MainActivity activity;

    /**
     * Registers the stats under storageUuid, package name and the uid's user handle, the same key
     * the shadow's queryStatsForPackage uses when a uid is queried.
     */
    private static void instala(String paquete, String nombre, long codigo, long cache, int uid) {
        PackageInfo info = new PackageInfo();
        info.packageName = paquete;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = paquete;
        info.applicationInfo.name = nombre;
        info.applicationInfo.nonLocalizedLabel = nombre;
        info.applicationInfo.uid = uid;
        info.applicationInfo.storageUuid = android.os.storage.StorageManager.UUID_DEFAULT;
        shadowOf(context().getPackageManager()).installPackage(info);
        StorageStats stats = new StorageStats();
        stats.codeBytes = codigo;
        stats.cacheBytes = cache;
        shadowOf(context().getSystemService(StorageStatsManager.class)).addStorageStats(info.applicationInfo.storageUuid, paquete, UserHandle.getUserHandleForUid(uid), stats);
    }

    private RecyclerView lista() {
        return dispone(pantalla().getView().findViewById(R.id.rv));
    }

    private String nombre(int fila) {
        return ((TextView) lista().getChildAt(fila).findViewById(R.id.nombre)).getText().toString();
    }

    @Test
    public void listaOrdenaVeYDesinstala() throws Exception {
        // The sizes make the orders disagree: Beta has code 20000 and cache 300 (20300 in all),
        // Alfa has code 1000 and cache 9000 (10000 in all).
        instala("com.example.beta", "Beta", 20000, 300, 10101);
        instala("com.example.alfa", "Alfa", 1000, 9000, 10102);
        activity = abreLimpiador();
        concedeUso();
        activity.findViewById(R.id.i_aplicaciones).performClick();
        idle(500);
        espera(() -> pantalla() instanceof FrAplicaciones && ((RecyclerView) pantalla().getView().findViewById(R.id.rv)).getAdapter() != null);
        idle(500);
        // The default order puts the app itself between the two: Alfa, Ancleaner, Beta.
        assertEquals("Alfa", nombre(0));
        assertEquals("Ancleaner", nombre(1));
        assertEquals("Beta", nombre(2));
        ((Spinner) pantalla().getView().findViewById(R.id.orden)).setSelection(1);
        idle(500);
        // Spinner position 1 puts Alfa, the package with the larger cache, first; position 2 below
        // puts Beta, with the larger code and total, first.
        assertEquals("Alfa", nombre(0));
        ((Spinner) pantalla().getView().findViewById(R.id.orden)).setSelection(2);
        idle(500);
        assertEquals("Beta", nombre(0));

        // After the last sort row 0 is Beta, so both buttons act on com.example.beta.
        lista().getChildAt(0).findViewById(R.id.ver).performClick();
        Intent ver = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, ver.getAction());
        assertEquals("package:com.example.beta", ver.getDataString());
        lista().getChildAt(0).findViewById(R.id.quitar).performClick();
        assertEquals(Intent.ACTION_DELETE, shadowOf(activity.getApplication()).getNextStartedActivity().getAction());
        // Beta stays installed in the shadow package manager and only the broadcast is sent; the
        // list must still drop to Alfa and Ancleaner.
        activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.beta")));
        idle(500);
        assertEquals(2, lista().getAdapter().getItemCount());
        assertEquals("Alfa", nombre(0));
    }

    @Test
    public void sinAccesoDeUsoPideElPermiso() {
        // With no usage grant, the screen shows the avisoaplicaciones dialog instead of the list.
        activity = abreLimpiador();
        activity.findViewById(R.id.i_aplicaciones).performClick();
        idle(500);
        DialogFragment aviso = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("avisoaplicaciones");
        assertTrue(aviso instanceof FrAvisoAplicaciones);
        aviso.getView().findViewById(R.id.si).performClick();
        idle(500);
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        // A static field outlives the activity instance, so the test sets it back to false before
        // it ends.
        MainActivity.ESPERA_APLICACIONES = false;
    }
}
