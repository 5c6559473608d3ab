package valvadex.ai_mmfrutos7878.Ancleaner;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.providers.media.MediaProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.stream.Stream;

/**
 * The start command: runs the app under Robolectric as its host. Registers the media index
 * stand-in, copies the folder given by -Dfiles into the emulated external storage, launches
 * -Dactivity (MainActivity by default), sends the comma-separated "RECEPTORMAIN" orders of -Dorden
 * as the app's screens do, lets the main looper run the app's posted work for -Dseconds and its
 * background tasks end, and writes
 * target/screens/NAME.png and NAME.txt (the view tree).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = EstadisticasPorUid.class)
public class Start {
    @Test
    public void start() throws Exception {
        String name = System.getProperty("activity", "MainActivity");
        String files = System.getProperty("files", "");
        if (!files.isEmpty()) {
            copy(Path.of(files), Environment.getExternalStorageDirectory().toPath());
        }
        Class<? extends Activity> type = Class.forName(getClass().getPackage().getName() + "." + name).asSubclass(Activity.class);
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        ShadowEnvironment.addExternalDir("emulated");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setPackagesForUid(Process.myUid(), RuntimeEnvironment.getApplication().getPackageName());
        // Native graphics load with the first decode; a first decode on a background thread can
        // abort the JVM, so it is done here, on the main thread.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        BitmapFactory.decodeByteArray(png.toByteArray(), 0, png.size());
        Activity activity = Robolectric.buildActivity(type).setup().get();
        Duration seconds = Duration.ofSeconds(Long.parseLong(System.getProperty("seconds", "5")));
        run(seconds);
        for (String orden : System.getProperty("orden", "").split(",")) {
            if (orden.isEmpty()) continue;
            activity.sendBroadcast(new Intent("RECEPTORMAIN").putExtra("ORDEN", orden));
            run(seconds);
        }

        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        try (PrintWriter out = new PrintWriter(new File(dir, name + ".txt"))) {
            tree(root, "", out);
        }
    }

    /** Runs the main looper for the given time, then lets the app's background tasks end and post their results. */
    private static void run(Duration time) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(time);
        ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        for (int round = 0; round < 20 && tasks.getActiveCount() > 0; round++) {
            for (int i = 0; i < 200 && tasks.getActiveCount() > 0; i++) {
                Thread.sleep(50);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void copy(Path from, Path to) throws Exception {
        try (Stream<Path> paths = Files.walk(from)) {
            for (Path p : (Iterable<Path>) paths::iterator) {
                Path target = to.resolve(from.relativize(p).toString());
                if (Files.isDirectory(p)) {
                    Files.createDirectories(target);
                } else {
                    Files.copy(p, target, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    private static void tree(View v, String indent, PrintWriter out) {
        String id = v.getId() > 0 ? " @" + v.getResources().getResourceEntryName(v.getId()) : "";
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        String shown = v.getVisibility() == View.VISIBLE ? "" : v.getVisibility() == View.GONE ? " (gone)" : " (invisible)";
        out.println(indent + v.getClass().getSimpleName() + id + text + shown);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                tree(((ViewGroup) v).getChildAt(i), indent + "  ", out);
            }
        }
    }
}
