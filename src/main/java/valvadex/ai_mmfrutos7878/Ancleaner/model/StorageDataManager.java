/*
 * Scans installed apps for cache size and clears caches, reporting progress and running totals to
 * registered observers. One shared instance holds the observer list and two totals: mCacheSize for
 * most apps and mNavCacheSize for two browser packages. startScan picks a background scan task,
 * and cleanCache runs RemoveCache. The tasks add to the totals and push updates through
 * notifyProgressToObservers and notifyResultToObservers. Because the fields are shared, a scan and
 * a clean started together write the same state.
 */
package valvadex.ai_mmfrutos7878.Ancleaner.model;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.RemoteException;
import android.util.Log;

import valvadex.ai_mmfrutos7878.Ancleaner.CleanerApp;
import valvadex.ai_mmfrutos7878.Ancleaner.util.AppShort;
import valvadex.ai_mmfrutos7878.Ancleaner.util.PrefsManager;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings("unchecked")
public class StorageDataManager {

    /**
     * Created on the first getInstance call and reused afterwards, so every caller shares the same
     * observers and totals.
     */
    private static StorageDataManager managerInstance;
    /**
     * Each registered observer receives every progress and result notification from any running
     * task.
     */
    private ArrayList<StorageObserver> mObservers;
    private boolean mIsProcessing;
    /**
     * Cache bytes of non-browser packages. Each scan task resets this to zero before counting.
     */
    private long mCacheSize;
    /**
     * Cache bytes of the two browser package names checked in the scan tasks. It is reset together
     * with mCacheSize.
     */
    private long mNavCacheSize;
    private long mUninstalledSize;

    private static final String TAG = "StorageDataManager";

    public static StorageDataManager getInstance(){
        if(managerInstance == null){
            managerInstance = new StorageDataManager();
        }
        return managerInstance;
    }

    private StorageDataManager(){
        mObservers = new ArrayList<>();
    }

    public void addObserver(StorageObserver observer){
        mObservers.add(observer);
    }

    /**
     * Forwards the values unchanged. The scan tasks pass the combined cache total and a
     * percentage, and RemoveCache passes 0 and a percentage.
     */
    public void notifyProgressToObservers(Long... longs){
        for(StorageObserver observer : mObservers)
        {
            observer.onStorageDataUpdated(longs);
        }
    }

    /**
     * Sends the current totals, not final ones, because the scan tasks call this after every
     * folder and package.
     */
    public void notifyResultToObservers(){
        for(StorageObserver observer : mObservers)
        {
            observer.onStorageScanFinished(mCacheSize, mNavCacheSize);
        }
    }

    /**
     * Android 8 and newer with usage access granted use StorageStatsManager. Every other case
     * falls back to the reflective getPackageSizeInfo path in TaskList.
     */
    public void startScan(){


        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){  // using android Oreo version 8 or newer

            if(isAccessGranted()){
                new TaskListNew().execute();
            }
            else{
                new TaskList().execute();
            }

        }
        else { // using android version older than Oreo version 8

            new TaskList().execute();
        }
    }

    public void cleanCache(){
        new RemoveCache().execute();
    }

    // A folder counts as empty when it holds nothing or only folders that are themselves empty
    private boolean folderIsEmpty(File directory){

        // Non-directories and folders whose listing fails return false.
        boolean empty = false;
        int emptyFolderCount = 0;
        int dirCount = 0;
        if(directory.isDirectory())
        {
            File[] files = directory.listFiles();
            if(files != null)
            {
                if(files.length == 0)
                {
                    empty = true;
                }
                else
                {
                    for(File file : files)
                    {
                        if(file.isDirectory())
                        {
                            dirCount++;
                            if(folderIsEmpty(file))
                            {
                                emptyFolderCount++;
                            }
                        }
                    }
                    // Any regular file makes dirCount smaller than the entry count. For example,
                    // three subfolders with only two of them empty also give false.
                    if(dirCount == files.length && emptyFolderCount == dirCount)
                    {
                        empty = true;
                    }
                }
            }
        }

        return empty;
    }

    /**
     * Logs whether each top-level entry of external storage counts as empty.
     */
    private void externalDirectoryPaths(){

        File[] files = Environment.getExternalStorageDirectory().listFiles();
        for(File f : files)
        {
            Log.i(TAG, f.getAbsolutePath() + " is empty? " + folderIsEmpty(f));
        }

    }


    /**
     * Only MODE_ALLOWED counts as granted, so MODE_DEFAULT or a failed package lookup returns
     * false.
     */
    private boolean isAccessGranted() {
        boolean granted = false;

        Activity activity = CleanerApp.getInstance().getActivity();

        try {
            PackageManager packageManager = activity.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(activity.getPackageName(), 0);
            AppOpsManager appOpsManager = (AppOpsManager) activity.getSystemService(Context.APP_OPS_SERVICE);
            int mode = appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, applicationInfo.uid, applicationInfo.packageName);

            granted = (mode == AppOpsManager.MODE_ALLOWED);

        }
        catch (PackageManager.NameNotFoundException e) {

        }

        return granted;
    }

    /**
     * Removes empty top-level folders on external storage, then asks PackageManager's hidden
     * freeStorage method to trim app caches.
     */
    private class RemoveCache extends AsyncTask<Void, Double, Void> {

        private Activity activity;

        @Override
        protected void onProgressUpdate(Double... values) {
            // The size slot is 0 because cleaning reports only a percentage. Math.ceil rounds, for
            // example, 33.2 up to 34.
            notifyProgressToObservers(0L, (long) Math.ceil(values[0]));
        }

        @Override
        protected Void doInBackground(Void... arg0) {

            mIsProcessing = true;
            activity = CleanerApp.getInstance().getActivity();

            PackageManager packageManager = activity.getPackageManager();
            Method[] methods = packageManager.getClass().getDeclaredMethods();

            double progressInc;
            double progress = 0.0;
            File[] files = Environment.getExternalStorageDirectory().listFiles();
            int fileCount = (files != null) ? files.length : 0;
            // One step is taken for each storage entry and for each declared method before
            // freeStorage. For example, 40 methods and 10 entries give 2.0 per step.
            progressInc = 100.0 / ((methods.length + fileCount) * 1.0);


            if(files != null){

                for(File file : files)
                {
                    Log.i(TAG, file.getAbsolutePath() + " is empty? " + folderIsEmpty(file));

                    // File.delete cannot remove a non-empty directory, so the direct children are
                    // deleted first and then the folder itself.
                    if(folderIsEmpty(file) && file.isDirectory()){

                        String[] children = file.list();
                        for(int i=0; i <  children.length; i++)
                        {
                            new File(file, children[i]).delete();
                        }
                        file.delete();
                    }

                    progress += progressInc;
                    publishProgress(progress);
                }
            }


            // Look up the hidden freeStorage method and ask the system to trim app caches
            for (Method m : methods) {
                // Methods without a matching name each wait 25 ms and advance progress, so the
                // percentage grows while the list is walked.
                if (!m.getName().equals("freeStorage")) {

                    try {
                        Thread.sleep(25);
                    } catch (InterruptedException ex) {
                        ex.printStackTrace();
                    }
                    progress += progressInc;
                    publishProgress(progress);
                    continue;
                }
                try {
                    m.setAccessible(true);
                    // Passing Long.MAX_VALUE as the requested size asks the system to free as much
                    // space as it can. The second argument is null.
                    m.invoke(packageManager, Long.MAX_VALUE, null);
                } catch (Exception e) {
                    Log.e(TAG, "Method invocation failed. Could be a permission problem " + e.toString());
                }
                // The loop stops at the first freeStorage method, whether or not the call
                // succeeded.
                break;
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

        }
    }


    /**
     * Scan path for systems older than Android 8, or when usage access is missing. It reads sizes
     * through the reflective getPackageSizeInfo.
     */
    public class TaskList extends AsyncTask<Void, Double, ArrayList<Task>>
    {
        private Activity activity;

        private double progressInc;
        private double progress;


        @Override
        protected void onProgressUpdate(Double... values) {

            // The published values are ignored. The field progress and the current totals are sent
            // instead, rounded up: 12.1 becomes 13.
            notifyProgressToObservers(mCacheSize + mNavCacheSize, (long) Math.ceil(progress));

        }

        @Override
        protected ArrayList<Task> doInBackground(Void... params) {

            mIsProcessing = true;
            mCacheSize = 0L;
            mNavCacheSize = 0L;
            activity = CleanerApp.getInstance().getActivity();

            PackageManager packageManager = activity.getApplicationContext().getPackageManager();
            List<PackageInfo> packages = packageManager.getInstalledPackages(PackageManager.GET_META_DATA);

            File[] files = Environment.getExternalStorageDirectory().listFiles();
            int fileCount = (files != null) ? files.length : 0;

            progress = 0.0;
            // For example, 90 packages plus 10 storage entries give 1.0 percent per step.
            progressInc = 100.0 / ((packages.size() + fileCount) * 1.0);

            // Milliseconds since the last clean, shared out across packages. For example, one hour
            // (3,600,000 ms) with 100 packages gives result 288,000.
            long divider = System.currentTimeMillis() - PrefsManager.lastCleanTime(activity);
            long result = (8 * divider) / packages.size();


            // This loop only logs each entry and advances progress. It deletes nothing.
            if(files != null){
                for(File file : files)
                {
                    Log.i(TAG, file.getAbsolutePath() + " is empty? " + folderIsEmpty(file));

                    progress += progressInc;
                    publishProgress();
                    notifyResultToObservers();
                }
            }

            for (int I = 0; I < packages.size(); I++)
            {
                PackageInfo pI = packages.get(I);

                try
                {
                    // getPackageSizeInfo reports through an observer callback that may run later
                    // on another thread. Totals and progress can therefore still change after
                    // doInBackground returns.
                    Method method = packageManager.getClass().getMethod("getPackageSizeInfo", String.class, IPackageStatsObserver.class);
                    method.invoke(packageManager, pI.packageName, new IPackageStatsObserver.Stub() {
                        @Override
                        public void onGetStatsCompleted(PackageStats pStats, boolean succeeded) throws RemoteException
                        {
                            if (PrefsManager.timeForNewClean(activity))
                            {
                                // Caches of the two browser packages are kept apart in
                                // mNavCacheSize. All others add to mCacheSize.
                                if (pStats.packageName.equals("com.android.browser") || pStats.packageName.equals("com.android.chrome"))
                                {
                                    mNavCacheSize += pStats.cacheSize;
                                }
                                else
                                {
                                    mCacheSize += pStats.cacheSize;
                                }
                            }
                            else
                            {
                                // Not yet time for a new clean: estimate growth from the time since the last one
                                mNavCacheSize += result / 64;
                                // With result 288,000, each package adds 4,500 to the browser
                                // total and 9,000 to the other total.
                                mCacheSize += result / 32;
                            }

                            progress += progressInc;
                            publishProgress();
                            notifyResultToObservers();
                        }
                    });

                }
                catch (NoSuchMethodException e)
                {
                    // A failed reflective call still counts as a step. On success the step is
                    // counted in the callback instead.
                    progress += progressInc;
                    e.printStackTrace();
                }
                catch (IllegalAccessException e)
                {
                    progress += progressInc;
                    e.printStackTrace();
                }
                catch (InvocationTargetException e)
                {
                    progress += progressInc;
                    e.printStackTrace();
                }
                finally
                {
                    // Runs after every package, whatever the outcome, so observers get an update
                    // even when the call fails.
                    publishProgress();
                    notifyResultToObservers();
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(final ArrayList<Task> tasks) {

            // When a list is returned, it is sorted in place with the AppShort comparator.
            if (tasks != null){

                Collections.sort(tasks, new AppShort());
            }

        }

    }

    /**
     * Scan path for Android 8 and newer with usage access. It reads each package's cache bytes
     * from StorageStatsManager synchronously.
     */
    public class TaskListNew extends AsyncTask<Void, Double, ArrayList<Task>>
    {
        private Activity activity;

        private double progressInc;
        private double progress;


        @Override
        protected void onProgressUpdate(Double... values) {

            notifyProgressToObservers(mCacheSize + mNavCacheSize, (long) Math.ceil(progress));

        }

        @Override
        protected ArrayList<Task> doInBackground(Void... params) {

            mIsProcessing = true;
            mCacheSize = 0L;
            mNavCacheSize = 0L;
            activity = CleanerApp.getInstance().getActivity();

            PackageManager packageManager = activity.getApplicationContext().getPackageManager();
            List<PackageInfo> packages = packageManager.getInstalledPackages(PackageManager.GET_META_DATA);

            File[] files = Environment.getExternalStorageDirectory().listFiles();
            int fileCount = (files != null) ? files.length : 0;

            progress = 0.0;
            progressInc = 100.0 / ((packages.size() + fileCount) * 1.0);

            long divider = System.currentTimeMillis() - PrefsManager.lastCleanTime(activity);
            long result = (8 * divider) / packages.size();


            if(files != null){
                for(File file : files)
                {
                    Log.i(TAG, file.getAbsolutePath() + " is empty? " + folderIsEmpty(file));

                    progress += progressInc;
                    publishProgress();
                    notifyResultToObservers();
                }
            }

            for (int I = 0; I < packages.size(); I++)
            {
                PackageInfo pI = packages.get(I);


                StorageStatsManager storageStatsManager = (StorageStatsManager) activity.getSystemService(Context.STORAGE_STATS_SERVICE);

                try {
                    // queryStatsForUid needs the usage access that startScan checked. It returns
                    // stats for the app's uid on the volume given by storageUuid.
                    StorageStats stats = storageStatsManager.queryStatsForUid(pI.applicationInfo.storageUuid, pI.applicationInfo.uid);


                    if (PrefsManager.timeForNewClean(activity))
                    {
                        if (pI.packageName.equals("com.android.browser") || pI.packageName.equals("com.android.chrome"))
                        {
                            mNavCacheSize += stats.getCacheBytes();
                        }
                        else
                        {
                            mCacheSize += stats.getCacheBytes();
                        }
                    }
                    else
                    {
                        // Not yet time for a new clean: estimate growth from the time since the last one
                        mNavCacheSize += result / 64;
                        mCacheSize += result / 32;
                    }

                    progress += progressInc;
                    publishProgress();
                    notifyResultToObservers();

                } catch (IOException e) {
                    // An IOException from the query skips this package's totals and its progress
                    // step.
                    e.printStackTrace();
                }
                finally
                {
                    // Observers are updated after each package, including ones whose query threw.
                    publishProgress();
                    notifyResultToObservers();
                }

            }

            return null;
        }

        @Override
        protected void onPostExecute(final ArrayList<Task> tasks) {

            if (tasks != null){

                Collections.sort(tasks, new AppShort());
            }

        }
    }

}
