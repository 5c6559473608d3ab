/*
 * Runs a storage and memory cleaning pass in the background and reports "OK" or "NOK" to a
 * delegate. doInBackground first decides whether the cache route is usable: the package manager
 * class must declare a method named freeStorage and, on Android 8 and later, the app must hold
 * usage-stats access. With limpiado false it chains the RAM check, then either the cache check or
 * the temporary-files check, then the file-system check, testing MainActivity.OFF between steps
 * and returning false once it is set; with limpiado true it runs CepilloTotal instead. Results and
 * progress travel through static fields and RECEPTORMAIN broadcasts.
 */
package valvadex.ai_mmfrutos7878.Ancleaner;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

public class Cepillo extends AsyncTask<String, Integer, Boolean>
{
    /**
     * Static, so the last detection stays readable after the task ends; true makes doInBackground
     * run the cache check instead of the temporary-files check.
     */
    public static boolean freeStorageTrue;
    public static ArrayList<ListaCepillo> listaOperaciones=new ArrayList<>(),
            listaOperacionesVacios=new ArrayList<>();
    public static ArrayList<ListaAplicaciones> listaAplicaciones=new ArrayList<>();
    /**
     * ramLiberada receives the drop in used memory in KB from CepilloRamCheck; totalCache receives
     * the summed app cache in KB from CepilloCacheCheck.
     */
    public static int ramLiberada, totalCache;
    public static ArrayList<ListaCepillo> listaTemporales=new ArrayList<>();
    private Context context;
    private Activity activity;
    public AsyncResponse delegate;
    private boolean LIMPIADO;
    public static boolean CHECKED_MEMORIA=false, CHECKED_CACHE=false, CHECKED_INNECESARIOS=false;
    /**
     * Upper end of the RAM phase on the shared progress scale; doInBackground resets it to 40 each
     * pass and CepilloCacheCheck raises it by 30 after its loop, so later phases start at 70.
     */
    public static int FINRAM=40;
    /**
     * Counts every entry escaneaCarpeta visits, including directories and hidden entries.
     */
    private int TOTAL=0;
    /**
     * totalMegasEscaneados holds bytes; it is turned into MB only when broadcast.
     */
    private long tiempo1, totalMegasEscaneados=0;

    public Cepillo(AsyncResponse delegate, Context context, Activity activity, boolean limpiado)
    {
        this.delegate=delegate;
        this.context=context;
        this.activity=activity;
        // limpiado picks the doInBackground branch: false runs the separate checks, true runs
        // CepilloTotal.
        LIMPIADO=limpiado;
    }

    /**
     * Returns true when the directory has no entries, or when every entry is a directory that is
     * empty by the same rule, so nested empty folders count as empty. Any file at any depth, a
     * non-directory argument or a null listing gives false. Example: a/b/c with nothing in c is
     * empty; adding a/x.txt makes a non-empty.
     */
    private boolean folderIsEmpty(File file)
    {
        if (!file.isDirectory())
        {
            return false;
        }
        else
        {
            File[] files=file.listFiles();
            if (files!=null)
            {
                int i=0, i2=0;
                if(files.length==0){
                    return true;
                }
                for(File file2 : files)
                {
                    if(file2.isDirectory())
                    {
                        i++;
                        if(folderIsEmpty(file2))
                        {
                            i2++;
                        }
                    }
                }
                // i counts subdirectories and i2 the empty ones; both must equal the entry count,
                // which fails as soon as one entry is a file.
                if(i==files.length&&i2==i)
                {
                    return	true;
                }
                else
                {
                    return	false;
                }
            }
            else
            {
                return	false;
            }
        }
    }

    /**
     * True only when the usage-stats app op is MODE_ALLOWED for this app's own uid; default or
     * denied modes and a missing package give false.
     */
    private boolean isAccessGranted()
    {
        try
        {
            PackageManager packageManager=context.getPackageManager();
            ApplicationInfo applicationInfo=packageManager.getApplicationInfo(context.getPackageName(), 0);
            AppOpsManager appOpsManager=(AppOpsManager)context.getSystemService(Context.APP_OPS_SERVICE);
            int mode=appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, applicationInfo.uid, applicationInfo.packageName);
            if(mode==AppOpsManager.MODE_ALLOWED)
            {
                return	true;
            }
            else
            {
                return	false;
            }
        }
        catch(PackageManager.NameNotFoundException e)
        {
            return	false;
        }
    }

    protected Boolean doInBackground(String... strArr)
    {
        // getDeclaredMethods sees only methods declared on the concrete package manager class, not
        // inherited ones.
        final Method[] methods=activity.getPackageManager().getClass().getDeclaredMethods();
        freeStorageTrue=false;
        for(final Method method : methods)
        {
            if(method.getName().equals("freeStorage"))
            {
                freeStorageTrue=true;
                break;
            }
        }

        // On Android 8 and later the cache route also needs usage-stats access, as the cache check
        // reads per-uid storage stats there; without it the temporary-files check runs instead.
        if(android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.O)
            if(!isAccessGranted())
                freeStorageTrue=false;
        if(LIMPIADO==false)
        {
            // Reset before the RAM check because CepilloCacheCheck adds 30 to this shared value,
            // which would otherwise grow from pass to pass.
            FINRAM=40;
            // A stop request ends the pass with false, which onPostExecute reports as "NOK".
            if(MainActivity.OFF)
                return	false;
            new CepilloRamCheck().start(activity);
            if(MainActivity.OFF)
                return	false;
            if(freeStorageTrue)
                new CepilloCacheCheck().start(activity);
            else
                new CepilloTemporalesCheck().start(activity);
            if(MainActivity.OFF)
                return	false;
            // Any exception from the file-system check is swallowed, so the pass still returns
            // true.
            try
            {
                new CepilloSistemaArchivosCheck().start(activity);
            }
            catch(Exception e)
            {
            }
        }
        else
        {
            if(MainActivity.OFF)
                return	false;
            FINRAM=40;
            new CepilloTotal().start(activity);
        }
        // Also reached when a check returned early on its own; only the OFF tests here produce
        // false.
        return	true;
    }

    private boolean isForeground(Context _context, String str)
    {
        // Compares the package of the top activity in the most recent task with str.
        return((ActivityManager)_context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(1).get(0).topActivity.getPackageName().equals(str);
    }

    /**
     * Walks str recursively, broadcasting a running scanned-size figure and one "scroll" line per
     * file that matches a category. Visible directories with a readable listing are descended
     * into, except an empty one sitting directly in a folder whose path ends in "/Download", which
     * is reported as "Carpeta vacía" instead. Hidden directories and entries that are neither
     * directory nor file are counted in TOTAL and then skipped.
     */
    private void escaneaCarpeta(String str)
    {
        Intent intent;
        File[] listFiles=new File(str).listFiles();
        for(int i=0;i<listFiles.length;i++)
        {
            TOTAL++;

            if(listFiles[i].isDirectory()&&listFiles[i].isHidden()==false)
            {
                File[]	list=listFiles[i].listFiles();
                if(list!=null&&list.length==0&&listFiles[i].getParent().endsWith("/Download"))
                {
                    intent=new Intent();
                    intent.setAction("RECEPTORMAIN");
                    intent.putExtra("ORDEN", "scroll");
                    intent.putExtra("scroll", "Carpeta vacía "+listFiles[i].getAbsolutePath());
                    context.sendBroadcast(intent);
                    continue;
                }
                if(list!=null)
                    escaneaCarpeta(listFiles[i].getAbsolutePath());
                continue;
            }
            else
                if(listFiles[i].isFile()==false)
                continue;

            // MB values use integer division, so anything under 1 MB shows as 0 MB; 26,214,400
            // bytes is exactly 25 MB and counts as a large file.
            long tamBytes=listFiles[i].length(), tamMegas=tamBytes/1024/1024;
            totalMegasEscaneados+=tamBytes;

            intent=new Intent();
            intent.setAction("RECEPTORMAIN");
            intent.putExtra("ORDEN", "rueda");
            intent.putExtra("mostrar", Rueda.MB);
            // The running total goes out in whole MB, cast to int.
            intent.putExtra("valor", (int)(totalMegasEscaneados/1024/1024));
            context.sendBroadcast(intent);


            // Categories are tested in this order and only the first match is reported: thumbnail,
            // .tmp, .log, .apk, empty, then 25 MB or more; the ".thumb" test is case-sensitive
            // while the rest compare in lower case. A 30 MB .apk is thus listed as an APK, not as
            // a large file.
            if(listFiles[i].getName().endsWith(".thumb") || listFiles[i].getName().toLowerCase().endsWith("thumbnail") ){
                intent=new Intent();
                intent.setAction("RECEPTORMAIN");
                intent.putExtra("ORDEN", "scroll");
                intent.putExtra("scroll", "Imagen de miniatura "+tamBytes/1024/1024+" MB "+" "+listFiles[i].getAbsolutePath());
                context.sendBroadcast(intent);
            }else
                if(listFiles[i].getName().toLowerCase().endsWith(".tmp")){
                    intent=new Intent();
                    intent.setAction("RECEPTORMAIN");
                    intent.putExtra("ORDEN", "scroll");
                    intent.putExtra("scroll", "Fichero Temporal "+tamBytes/1024/1024+" MB "+" "+listFiles[i].getAbsolutePath());
                    context.sendBroadcast(intent);
                }else
                    if(listFiles[i].getName().toLowerCase().endsWith(".log")) {
                        intent=new Intent();
                        intent.setAction("RECEPTORMAIN");
                        intent.putExtra("ORDEN", "scroll");
                        intent.putExtra("scroll", "Fichero de LOG " + tamBytes / 1024 / 1024 + " MB " + " " + listFiles[i].getAbsolutePath());
                        context.sendBroadcast(intent);
                    }else
                        if(listFiles[i].getName().toLowerCase().endsWith(".apk")) {
                            intent=new Intent();
                            intent.setAction("RECEPTORMAIN");
                            intent.putExtra("ORDEN", "scroll");
                            intent.putExtra("scroll", "Fichero APK " + tamBytes / 1024 / 1024 + " MB " + " " + listFiles[i].getAbsolutePath());
                            context.sendBroadcast(intent);
                        }else
                            if(tamBytes==0){
                            intent=new Intent();
                            intent.setAction("RECEPTORMAIN");
                            intent.putExtra("ORDEN", "scroll");
                            intent.putExtra("scroll", "Archivo vacio "+tamBytes+" Kbytes "+" "+listFiles[i].getAbsolutePath());
                            context.sendBroadcast(intent);
                            }else
                                if(tamMegas>=25){
                                intent=new Intent();
                                intent.setAction("RECEPTORMAIN");
                                intent.putExtra("ORDEN", "scroll");
                                intent.putExtra("scroll", "Archivo grande "+tamMegas+" MB "+" "+listFiles[i].getAbsolutePath());
                                context.sendBroadcast(intent);
                                }
        }
    }

	/**
	 * Streams the file through MD5 in 1 KB chunks and returns lowercase hex; any exception,
	 * including a missing file, yields null, and the stream is closed in every case.
	 */
	private String fileToMD5(String filePath) {
		InputStream inputStream = null;
		try {
			inputStream = new FileInputStream(filePath);
			byte[] buffer = new byte[1024];
			MessageDigest digest = MessageDigest.getInstance("MD5");
			int numRead = 0;
			// read returns -1 at end of stream; that last pass adds nothing because only positive
			// counts are digested.
			while (numRead != -1) {
				numRead = inputStream.read(buffer);
				if (numRead > 0)
					digest.update(buffer, 0, numRead);
			}
			byte [] md5Bytes = digest.digest();
			return convertHashToString(md5Bytes);
		} catch (Exception e) {
			return null;
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (Exception e) { }
			}
		}
	}

    private String convertHashToString(byte[] md5Bytes) {
        String returnVal = "";
        for (int i = 0; i < md5Bytes.length; i++) {
            // Adding 0x100 forces three hex digits so a leading zero survives dropping the first:
            // 0x0a becomes 0x10a, "10a", then "0a".
            returnVal += Integer.toString(( md5Bytes[i] & 0xff ) + 0x100, 16).substring(1);
        }
        return returnVal;
    }

    /**
     * Returns the file's MD5 as 32 lowercase hex digits, or null if MD5 is unavailable or the file
     * cannot be opened; a read error is rethrown as an unchecked RuntimeException after the stream
     * is closed.
     */
    public static String calculateMD5(File file)
    {
        MessageDigest digest;
        try
        {
            digest=MessageDigest.getInstance("MD5");
        }
        catch(NoSuchAlgorithmException e)
        {
            return null;
        }
        InputStream is;
        try
        {
            is=new FileInputStream(file);
        }
        catch(FileNotFoundException e)
        {
            return null;
        }
        byte[] buffer=new byte[8192];
        int read;
        try
        {
            while((read=is.read(buffer))>0)
            {
                digest.update(buffer, 0, read);
            }
            byte[] md5sum=digest.digest();
            // Signum 1 keeps the value positive; toString(16) drops leading zeros, so a digest
            // starting with 0x00 has fewer than 32 digits until padded.
            BigInteger bigInt=new BigInteger(1, md5sum);
            String output=bigInt.toString(16);
            // Fill to 32 chars
            output=String.format("%32s", output).replace(' ', '0');
            return output;
        }
        catch(IOException e)
        {
            throw new RuntimeException("Unable to process file for MD5", e);
        }
        finally
        {
            try
            {
                is.close();
            }
            catch(IOException e)
            {
            }
        }
    }

    @Override
    protected void onPostExecute(Boolean bool)
    {
        super.onPostExecute(bool);
        // A null delegate lets the task run without reporting.
        if(delegate!=null)
        {
            if(bool)
                delegate.processFinish("OK");
            else
                delegate.processFinish("NOK");
        }
    }
}
