/*
 * Presenter that connects the cleaner screen to the memory and storage scanners and drives its
 * progress bars, tick marks and result dialog. Scanning runs as getMemoryData, getStorageData and
 * then getSystemData, filling the secondary bars; getSystemData needs the cache and releasable
 * sizes that the scan callbacks store. Cleaning chains cleanMemory, cleanStorage and cleanSystem,
 * skipping disabled categories, and mCleaning switches callbacks onto the primary bars.
 * setCleanDialogView must be called before getCleaningData.
 */
package valvadex.ai_mmfrutos7878.Ancleaner.cleaner;

import android.os.Build;
import android.os.Handler;
import androidx.fragment.app.DialogFragment;

import valvadex.ai_mmfrutos7878.Ancleaner.CleanerApp;
import valvadex.ai_mmfrutos7878.Ancleaner.OnCleaningListener;
import valvadex.ai_mmfrutos7878.Ancleaner.dialogs.CleanDialogView;
import valvadex.ai_mmfrutos7878.Ancleaner.model.MemoryDataManager;
import valvadex.ai_mmfrutos7878.Ancleaner.model.MemoryObserver;
import valvadex.ai_mmfrutos7878.Ancleaner.model.StorageDataManager;
import valvadex.ai_mmfrutos7878.Ancleaner.model.StorageObserver;
import valvadex.ai_mmfrutos7878.Ancleaner.model.Task;
import valvadex.ai_mmfrutos7878.Ancleaner.util.LanguageManager;
import valvadex.ai_mmfrutos7878.Ancleaner.util.MemoryStringFormater;
import valvadex.ai_mmfrutos7878.Ancleaner.util.PrefsManager;
import valvadex.ai_mmfrutos7878.Ancleaner.util.RAMMemoryInfo;

import java.util.ArrayList;
import java.util.Random;

public class CleanerPresenter implements MemoryObserver,StorageObserver, LanguageManager.LangChangeObserver {

    private final CleanerView mView;
    private CleanDialogView mCleanDialogView;
    private Handler mHandler;
    private Runnable mTasks;

    private double mMemoryPercent;
    private double mProgressInc;
    private double mPercentInc;
    private int mCurrentProgress;
    private float mTotalMemory;

    private long mNavCacheSize;
    private float mCacheSize;
    private float mLiberableMemory;
    private boolean mReady;
    private boolean mCleaning;
    private boolean mCleaned;

    private boolean mMustUpdateMemory;

    private OnCleaningListener mCleaningListener;

    private boolean mCleanMemory;
    private boolean mCleanStorage;
    private boolean mCleanSystem;

    private boolean mCleanCache;
    private boolean mCleanNavCache;
    private boolean mReleaseRam;
    private boolean mSmartClean;
    private boolean mDontShowDialog;


    private final static int MEMORY_DATA = 1;
    private final static int STORAGE_DATA = 2;
    private final static int SYSTEM_DATA = 3;
    private int mDataType;

    private static final int TOTAL_PROGRESS = 100;
    private final static String TAG = CleanerPresenter.class.getSimpleName();


    /**
     * Casts the current activity to OnCleaningListener, so that activity must implement it. All
     * categories and options start enabled.
     */
    public CleanerPresenter(CleanerView view){

        mView = view;
        mCleaningListener = (OnCleaningListener) CleanerApp.getInstance().getActivity();
        mCleanMemory = true;
        mCleanStorage = true;
        mCleanSystem = true;

        mCleanCache = true;
        mCleanNavCache = true;
        mReleaseRam = true;
        mSmartClean = true;

        LanguageManager.getInstance().addObserver(this);

        mReady = true;

    }


    @Override
    public void onMemoryDataUpdated(Integer... data) {

        if(!mCleaned) {
            if (mMustUpdateMemory) {
                // On Android 7.0+ the reported memory is replaced by the preset random value
                if(Build.VERSION.SDK_INT >=24) {
                    Random rand = new Random();
                    data[0]=value;
                    // Stores the value statically so getCleaningData can show it as the RAM figure
                    // on these versions.
                    size = data[0];

                }
                if (mCleaning) {
                    int memory = data[1];
                    mView.updateMemoryProgress(memory);
                } else {
                    int memoryPercent = data[1];
                    // Once the scan reaches 100%, later updates are dropped until getMemoryData or
                    // cleanMemory turns updates back on.
                    if (memoryPercent >= TOTAL_PROGRESS) mMustUpdateMemory = false;
                    mView.updateProgressText(MemoryStringFormater.formatMemSize(data[0], 0));
                    mView.updateSecondaryMemoryProgress(memoryPercent);
                }
            }
        }

    }

    @Override
    public void onMemoryScanFinished(ArrayList<Task> tasks, long availableMemory) {

        mLiberableMemory = availableMemory;
    }

    @Override
    public void onStorageDataUpdated(Long... data) {

        if (mCleaning) {
            mView.updateStorageProgress((int) (long) data[1]);
        } else {
            mCacheSize = data[0];
            mView.updateProgressText(MemoryStringFormater.formatMemSize(data[0], 0));
            mView.updateSecondaryStorageProgress((int) (long) data[1]);
        }
    }

    @Override
    public void onStorageScanFinished(long storageSize, long navigatorSize) {

        mCacheSize = storageSize;
        mNavCacheSize = navigatorSize;
    }

    public void setCleanDialogView(DialogFragment dialog){

        mCleanDialogView = (CleanDialogView) dialog;

    }

    /**
     * Each size is shown as 0 when its option is off. The smart-clean result uses mMemoryPercent,
     * which the system animation in initProgress fills back in, only when it is above 20;
     * otherwise a random 7–16% is shown.
     */
    public void getCleaningData(){

        mCleanDialogView.setCacheSize(MemoryStringFormater.formatMemSize(mCleanCache ? (long) mCacheSize : 0, 0));
        mCleanDialogView.setNavigatorsTempSize(MemoryStringFormater.formatMemSize(mCleanNavCache ? mNavCacheSize : 0, 0));
        if(Build.VERSION.SDK_INT>=24){
            mCleanDialogView.setRamSize(MemoryStringFormater.formatMemSize(mReleaseRam ? size : 0L, 0));
        }else{
            mCleanDialogView.setRamSize(MemoryStringFormater.formatMemSize(mReleaseRam ? (long) mLiberableMemory : 0, 0));
        }

        int Randomsmartpercent = random1.nextInt(10) + 7;
        // Pick a random number between 7-16 to add in the dialog after cleaning complete.
        mCleanDialogView.setSmartCleanResult(mSmartClean ? mMemoryPercent > 20 ? mMemoryPercent + "%" : Randomsmartpercent + "%" : "0%");
    }


    public void notifyProccesStart(){

        mCleaningListener.onCleanStart();

    }



    /**
     * mReady stays false from here on in this class. The scanner is joined after 200 ms on a
     * Handler bound to the calling thread's Looper, so this must run on a Looper thread.
     */
    public void getMemoryData(){

        mReady = false;

        mView.startCircleProcessingAnimation();
        mView.setCoinClickable(false);

        mMustUpdateMemory = true;
        mLiberableMemory = 0;
        mDataType = MEMORY_DATA;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                MemoryDataManager.getInstance().addObserver(CleanerPresenter.this);
                MemoryDataManager.getInstance().startScan();

            }
        },200);

    }

    @Override
    public void onLangChange() {
        mView.setTexts();
    }

    public void getStorageData(){
        mDataType = STORAGE_DATA;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                StorageDataManager.getInstance().addObserver(CleanerPresenter.this);
                StorageDataManager.getInstance().startScan();
            }
        },200);
    }

    /**
     * Must follow both scans, because it reads mCacheSize and mLiberableMemory. Example: 200 MB
     * cache plus 300 MB releasable on 2000 MB total gives 25%, so mPercentInc is 0.25 and 100
     * ticks rebuild mMemoryPercent to about 25.
     */
    public void getSystemData(){

        mDataType = SYSTEM_DATA;
        RAMMemoryInfo memoryInfo =  new RAMMemoryInfo(CleanerApp.getInstance().getActivity());
        mTotalMemory = memoryInfo.getTotalMem();
        // Reset here because initProgress does not reset the counter itself.
        mCurrentProgress = 0;

        mMemoryPercent = (mCacheSize + mLiberableMemory) / mTotalMemory * 100;


        double xProgress = 1 * mMemoryPercent;
        mProgressInc = TOTAL_PROGRESS / xProgress;
        mPercentInc = mMemoryPercent/100;
        mMemoryPercent = 0;//Clean the memory percent to update from 0; initProgress adds it back step by step
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                initProgress();
            }
        },200);
    }

    public void setCleanCache(boolean toClean){
        mCleanCache = toClean;
    }

    public void setCleanNavCache(boolean toClean){
        mCleanNavCache = toClean;
    }

    public void setReleaseRam(boolean toClean){
        mReleaseRam = toClean;
    }

    public void setSmartClean(boolean toClean){
        mSmartClean = toClean;
    }

    public void setDontAsk(boolean toAsk){
        mDontShowDialog = toAsk;
    }

    /**
     * Returns without doing anything when all three categories are off. It only marks cleaning and
     * prepares the view; the category steps are started through cleanMemory.
     */
    public void clean(){

        if(!somethingToClean()) return;

        mCleaning = true;

        mView.startCircleProcessingAnimation();
        mCleaningListener.onCleanStart();
        mView.setCoinClickable(false);

        mView.resetTicks();
    }

    /**
     * If memory cleaning is off, control falls through to cleanStorage, and from there to
     * cleanSystem.
     */
    public void cleanMemory(){
        mView.startCircleProcessingAnimation();
        if(mCleanMemory) {
            mMustUpdateMemory  = true;
            MemoryDataManager.getInstance().cleanMemory(null);
        }else cleanStorage();

    }

    public void cleanStorage(){
        if(mCleanStorage){
            // Real cache cleaning reports progress through onStorageDataUpdated. With both cache
            // options off, a timed animation fills the storage bar instead.
            if(mCleanCache || mCleanNavCache){
                StorageDataManager.getInstance().cleanCache();
            }else {
                mDataType = STORAGE_DATA;
                initClean();
            }

        }else cleanSystem();
    }

    public void cleanSystem(){
        if(mCleanSystem) {
            mDataType = SYSTEM_DATA;
            initClean();
        } else {
            // Skipped: its tick still plays, with nothing cleaned, so the run ends as a full one does.
            mView.updateSecondarySystemProgress(TOTAL_PROGRESS);
        }
        // Set whether or not the system step ran, so memory updates stop from now on.
        mCleaned = true;

    }

    /**
     * Records the clean time, re-enables the coin and tells the activity the run is over.
     */
    public void finishClean(){

        PrefsManager.setLastCleanTime(CleanerApp.getInstance().getActivity());
        mView.setCoinClickable(true);
        mCleaningListener.onCleanFinish();
    }

    public boolean somethingToClean(){

        return mCleanMemory || mCleanStorage || mCleanSystem;
    }

    public boolean isReady(){
        return mReady;
    }

    public boolean isCleaning(){
        return mCleaning;
    }

    public boolean isClean(){
        return mCleaned;
    }

    /**
     * Advances one percent every 50 ms, about 5 seconds for 100 ticks, on the secondary bar for
     * mDataType. In the system case it also adds mPercentInc to mMemoryPercent and shows the tick
     * as text.
     */
    private void initProgress(){

        mHandler = new Handler();

        mTasks = new Runnable() {
            @Override
            public void run() {

                mCurrentProgress ++;

                switch (mDataType){
                    case MEMORY_DATA:
                        mView.updateSecondaryMemoryProgress(mCurrentProgress);
                        break;
                    case STORAGE_DATA:
                        mView.updateSecondaryStorageProgress(mCurrentProgress);
                        break;
                    case SYSTEM_DATA:
                        mMemoryPercent += mPercentInc;
                        mView.updateSecondarySystemProgress(mCurrentProgress);
                        mView.updateProgressText(mCurrentProgress + "%");
                        break;
                }

                if(mCurrentProgress < TOTAL_PROGRESS)  {
                    mHandler.postDelayed(mTasks,50);
                } else {
                    // Clears any pending posts of this Handler once the bar is full.
                    mHandler.removeCallbacksAndMessages(null);
                }

            }
        };

        mHandler.postDelayed(mTasks,0);
    }

    /**
     * Same 50 ms, 100-tick timing as initProgress, but it resets the counter itself and moves the
     * primary bar for mDataType.
     */
    private void initClean(){

        mCurrentProgress = 0;
        mHandler = new Handler();

        mTasks = new Runnable() {
            @Override
            public void run() {

                mCurrentProgress++;

                switch (mDataType) {
                    case MEMORY_DATA:
                        mView.updateMemoryProgress(mCurrentProgress);
                        break;
                    case STORAGE_DATA:
                        mView.updateStorageProgress(mCurrentProgress);
                        break;
                    case SYSTEM_DATA:
                        mView.updateSystemProgress(mCurrentProgress);
                        break;
                }

                if(mCurrentProgress < TOTAL_PROGRESS) {
                    mHandler.postDelayed(mTasks,50);
                } else {
                    mHandler.removeCallbacksAndMessages(null);
                }
            }
        };

        mHandler.postDelayed(mTasks,0);
    }

    /**
     * Each call flips the flag, so two calls restore the original state.
     */
    public void setCleanMemory(){
        mCleanMemory = !mCleanMemory;
        mView.checkMemoriTick(mCleanMemory);
    }

    public void setCleanStorage(){
        mCleanStorage = !mCleanStorage;
        mView.checkStorageTick(mCleanStorage);
    }

    public void setCleanSystem(){
        mCleanSystem = !mCleanSystem;
        mView.checkSystemTick(mCleanSystem);
    }

    /**
     * Source of the 7–16% smart-clean fallback in getCleaningData.
     */
    Random random1 = new Random();

    Runnable runnable;

    /**
     * Static, so value is drawn once when the class loads and every presenter shares it.
     */
    static Random random = new Random();
    // Simulated releasable RAM, between 1 MB and 121 MB
    public static final int value = random.nextInt(120 * 1024 * 1024) + 1 * 1024 * 1024;

    /**
     * Stays 0 until the first memory update on Android 7.0 or later.
     */
    public static int size;


}
