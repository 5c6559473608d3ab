/*
 * Runs two AsyncTask jobs on one shared instance: a scan that lists the other running processes
 * with their PSS in bytes, and a kill pass over a task list. Both publish (bytes, percent) pairs,
 * which onProgressUpdate forwards to every observer on the UI thread. Only the scan ends with
 * onMemoryScanFinished, which hands over the sorted task list and its byte total. The scan's
 * results stay in mTasks and mAvailableMemory, so cleanMemory(null) kills whatever the latest
 * finished scan found.
 */
package valvadex.ai_mmfrutos7878.Ancleaner.model;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Debug;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import valvadex.ai_mmfrutos7878.Ancleaner.CleanerApp;
import valvadex.ai_mmfrutos7878.Ancleaner.util.AppShort;

/**
 * Measures the memory the other running apps use and kills their background processes. Progress
 * goes to the observers on the UI thread, as bytes and percent, up to 100.
 */
public class MemoryDataManager {

    /**
     * Created on the first getInstance call and shared after that; the constructor is private.
     */
    private static MemoryDataManager managerInstance;
    private ArrayList<MemoryObserver> mObservers;
    private ArrayList<Task> mTasks;
    private long mAvailableMemory;

    public static MemoryDataManager getInstance(){
        if(managerInstance == null){
            managerInstance = new MemoryDataManager();
        }
        return managerInstance;
    }

    private MemoryDataManager(){
        mObservers = new ArrayList<>();
        mTasks = new ArrayList<>();
    }

    public void addObserver(MemoryObserver observer){
        // contains uses equals, so adding the same observer twice keeps a single entry.
        if(!mObservers.contains(observer)) mObservers.add(observer);
    }

    public void notifyProgressToObservers(Integer... data){
        for(MemoryObserver observer : mObservers)
        {
            observer.onMemoryDataUpdated(data);
        }
    }

    public void notifyResultToObservers(){
        for(MemoryObserver observer : mObservers)
        {
            observer.onMemoryScanFinished(mTasks, mAvailableMemory);
        }
    }

    public void startScan(){
        new TaskList().execute();
    }

    /**
     * tasks null kills every task the last scan found.
     */
    public void cleanMemory(ArrayList<Task> tasks){
        // A null list is replaced by a copy of mTasks, so the kill pass walks a fixed snapshot
        // even if a later scan assigns a new list.
        new KillTasks().execute(tasks == null ? new ArrayList<>(mTasks) : tasks);
    }

    private class TaskList extends AsyncTask<Void, Integer, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            Activity activity = CleanerApp.getInstance().getActivity();
            ActivityManager activityManager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
            ArrayList<Task> tasks = new ArrayList<>();
            long total = 0;
            // A null process list counts as zero. The loop then never runs, so there is no
            // division by count, and only the final 100 is sent.
            int count = processes == null ? 0 : processes.size();
            for(int i = 0; i < count; i++)
            {
                ActivityManager.RunningAppProcessInfo process = processes.get(i);
                // Skips unnamed processes and this app's own process, but progress is still
                // published for them below.
                if(process.processName != null && !process.processName.equals(activity.getPackageName()))
                {
                    Debug.MemoryInfo[] memoryInfo = activityManager.getProcessMemoryInfo(new int[]{process.pid});
                    // getTotalPss reports kilobytes; for example, 2048 KB becomes 2,097,152 bytes.
                    // A missing or empty info array gives 0.
                    long mem = memoryInfo != null && memoryInfo.length > 0 ? memoryInfo[0].getTotalPss() * 1024L : 0;
                    // Names the task by the first package in the process, falling back to the
                    // process name when the package list is null or empty.
                    tasks.add(new Task(process.pkgList != null && process.pkgList.length > 0 ? process.pkgList[0] : process.processName, mem));
                    total += mem;
                }
                // The percent comes from integer division on the position; with 3 processes it
                // goes 33, 66, 100.
                publishProgress((int) total, (i + 1) * 100 / count);
            }
            Collections.sort(tasks, new AppShort());
            // Assigned on the worker thread before onPostExecute runs, and observers read them
            // there.
            mTasks = tasks;
            mAvailableMemory = total;
            publishProgress((int) total, 100);
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            notifyProgressToObservers(values);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            notifyResultToObservers();
        }
    }

    private class KillTasks extends AsyncTask<ArrayList<Task>, Integer, Void> {

        @Override
        protected Void doInBackground(ArrayList<Task>... lists) {
            // Only the first list passed to execute is used.
            ArrayList<Task> tasks = lists[0];
            ActivityManager activityManager = (ActivityManager) CleanerApp.getInstance().getActivity().getSystemService(Context.ACTIVITY_SERVICE);
            long released = 0;
            for(int i = 0; i < tasks.size(); i++)
            {
                activityManager.killBackgroundProcesses(tasks.get(i).packageName);
                // Adds the size the scan measured; nothing is measured again after the kill.
                released += tasks.get(i).mem;
                publishProgress((int) released, (i + 1) * 100 / tasks.size());
            }
            // Sends 100 even for an empty list, where the loop sent nothing; no finish callback
            // follows a kill pass.
            publishProgress((int) released, 100);
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            notifyProgressToObservers(values);
        }
    }
}
