/*
 * Runs a three-stage cleaning screen (memory, storage, system) as a timer-driven state machine. A
 * coin tap starts the loop: startNewProcces posts a runnable that calls getData while scanning or
 * clean while the presenter reports cleaning. Each step asks CleanerPresenter for work, and the
 * presenter reports back through the CleanerView update methods. When a bar fills, animateTick
 * plays a tick animation and, at its end, schedules the next step. The mProccessing flag,
 * mLastTick and mCoinString carry state between these callbacks. Once all three scans are full,
 * the user confirms or a saved preference skips the selector dialog, the same loop drives the
 * cleaning, and the system stage ends it with a result dialog and a reminder notification.
 */
package valvadex.ai_mmfrutos7878.Ancleaner.cleaner;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import valvadex.ai_mmfrutos7878.Ancleaner.MainActivity;
import valvadex.ai_mmfrutos7878.Ancleaner.receivers.AlarmReceiver;
import valvadex.ai_mmfrutos7878.Ancleaner.R;
import valvadex.ai_mmfrutos7878.Ancleaner.dialogs.CleanResultDialog;
import valvadex.ai_mmfrutos7878.Ancleaner.dialogs.CleanSelectorDialog;
import valvadex.ai_mmfrutos7878.Ancleaner.util.SecurePref;

import com.allyants.notifyme.NotifyMe;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * Acts as the presenter's view and as the click and animation listener for its own widgets, so
 * each callback below runs on the main thread that posted it.
 */
public class CleanerFragment extends Fragment implements CleanerView, View.OnClickListener, Animation.AnimationListener {

    private final static String TAG = "CleanerFragment";

    private View mMainView;
    private View mMemoryView;
    private View mStorageView;
    private View mSystemView;
    private View mCoinParent;
    private View mUpgradeButton;
    private ImageView mLoadingCircle;
    private ImageView mCoin;
    private ImageView background;
    private TextView mCoinText;
    private TextView mCleanedMessage;
    private ProgressBar mMemoryProgress;
    private ProgressBar mStorageProgress;
    private ProgressBar mSystemProgress;
    private ArrayList<View> mViewsToAnimate;
    private ImageButton mMemoryTick;
    private ImageButton mStorageTick;
    private ImageButton mSystemTick;
    /**
     * Tick of the stage that most recently filled; clean() reads it to choose the next cleaning
     * stage, and null means start with memory.
     */
    private ImageButton mLastTick;
    /**
     * Tick animation frames from R.array.frames; animateTick shows indices 1 to 13.
     */
    private TypedArray mTickFrames;
    private Handler mTickAnimationHandler;
    private Runnable mAnimation;
    private int mTickFrame;
    /**
     * Text queued for the next coin flip; flipCoin shows it once and then empties it, so an empty
     * value leaves the current coin text in place.
     */
    private String mCoinString;
    private Handler mProccessHandler;
    private Runnable mProccesRunnable;
    private CleanerPresenter mPresenter;
    /**
     * Set while a scan or clean step is running; it blocks re-entry into getData and clean and
     * keeps the tick animation running until it is cleared.
     */
    private boolean mProccessing;
    /**
     * Chooses whether setAnimations adds the staggered slide-in of the three stage rows.
     */
    private boolean mAnimatedIntro;

    /**
     * The flag travels in the arguments bundle so it survives fragment re-creation; onCreate reads
     * it back.
     */
    public static Fragment newInstance(boolean withAnimations) {
        Fragment fragment = new CleanerFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("animatedIntro", withAnimations);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is only non-null when the fragment was built through newInstance.
        mAnimatedIntro = getArguments().getBoolean("animatedIntro");
        mTickFrames = getResources().obtainTypedArray(R.array.frames);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View mView = inflater.inflate(R.layout.fragment_cleaner, container, false);


        background = (ImageView) mView.findViewById(R.id.tab1_background_nougat);
        if (Build.VERSION.SDK_INT >= 24){
            background.setImageDrawable(getResources().getDrawable(R.drawable.pestania1_superior_grande));
        }
        else{
            background.setImageDrawable(getResources().getDrawable(R.drawable.pestania1_superior_grande));
        }

        mMainView =  mView.findViewById(R.id.main_view);
        mMemoryView = mView.findViewById(R.id.memory_view);
        mStorageView = mView.findViewById(R.id.storage_view);
        mSystemView = mView.findViewById(R.id.system_view);

        mLoadingCircle = (ImageView) mView.findViewById(R.id.cleaner_loading_circle);
        mCoin = (ImageView) mView.findViewById(R.id.cleaner_coin);
        mCoinText = (TextView) mView.findViewById(R.id.coin_textView);
        mCoinParent = mView.findViewById(R.id.coin_parentView);
        mMemoryProgress = (ProgressBar) mView.findViewById(R.id.memory_progressBar);
        mStorageProgress = (ProgressBar) mView.findViewById(R.id.storage_progressBar);
        mSystemProgress = (ProgressBar) mView.findViewById(R.id.system_progressBar);
        mMemoryTick = (ImageButton) mView.findViewById(R.id.memory_check);
        mStorageTick = (ImageButton) mView.findViewById(R.id.storage_check);
        mSystemTick = (ImageButton) mView.findViewById(R.id.system_check);
        mCleanedMessage = (TextView) mView.findViewById(R.id.cleaned_message_textView);
        mUpgradeButton = mView.findViewById(R.id.to_pro_button);
        mUpgradeButton.setOnClickListener(this);
        mMemoryTick.setOnClickListener(this);
        mStorageTick.setOnClickListener(this);
        mSystemTick.setOnClickListener(this);
        mPresenter = new CleanerPresenter(this);
        // The coin first reads GO!, while WAIT! is queued so the first flip after a tap replaces
        // it.
        mCoinText.setText("GO!");
        mCoinString = "WAIT!";
        showBlinkedMessage(getString(R.string.press_to_start));
        // The coin is clickable from the start; the tick listeners set above stay active until
        // resetTicks removes them.
        setCoinClickable(true);

        resetProgressBars();
        // setAnimations already starts the queued animations through setCoinAnimation, and this
        // call starts the same list again.
        setAnimations();
        startAnimations();
        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        setCoinClickable(true);
    }

    @Override
    public void onPause() {

        // Dropping the pending step and tick callbacks stops the loop while the fragment is
        // hidden; mProccessing is left as it was.
        if (mProccessHandler != null) {
            mProccessHandler.removeCallbacksAndMessages(null);
        }
        if (mTickAnimationHandler != null) {
            mTickAnimationHandler.removeCallbacksAndMessages(null);
        }

        mLoadingCircle.setAnimation(null);
        mCoin.setAnimation(null);
        mCoinParent.setAnimation(null);
        super.onPause();
    }

    @Override
    public void onDetach() {
        // Nulling the handlers after cancelling them means animateTick and onPause can no longer
        // reach a handler from the detached fragment.
        if (mProccessHandler != null) {
            mProccessHandler.removeCallbacksAndMessages(null);
            mProccessHandler = null;
        }
        if (mTickAnimationHandler != null) {
            mTickAnimationHandler.removeCallbacksAndMessages(null);
            mTickAnimationHandler = null;
        }

        super.onDetach();
    }

    @Override
    public void startCircleProcessingAnimation() {
        mLoadingCircle.setImageResource(R.drawable.aro_movimiento);
        Animation mAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate);
        mLoadingCircle.startAnimation(mAnimation);
    }

    @Override
    public void updateProgressText(String text) {
        mCoinText.setText(text);
    }

    @Override
    public void updateSecondaryMemoryProgress(int progress) {
        // completeSecondaryProgress returns false once the bar is full, so the tick animation
        // plays only for the update that completes the memory scan.
        if (!completeSecondaryProgress(mMemoryProgress, progress)) {
            animateTick(mMemoryTick);
        }

    }

    @Override
    public void updateMemoryProgress(int progress) {
        // The tick animates only when this update brings the bar to its end; a bar that was
        // already full returns true and triggers nothing.
        if (!completeProgress(mMemoryProgress, progress)) {
            Log.i(TAG, "Updating Memory Progress");
            animateTick(mMemoryTick);
        }
    }

    @Override
    public void checkMemoriTick(boolean done) {
        checkTick(mMemoryTick, done);
    }

    @Override
    public void updateSecondaryStorageProgress(int progress) {
        if (!completeSecondaryProgress(mStorageProgress, progress)) {
            animateTick(mStorageTick);
        }
    }

    @Override
    public void updateStorageProgress(int progress) {
        if (!completeProgress(mStorageProgress, progress)) {
            animateTick(mStorageTick);
        }
    }

    @Override
    public void checkStorageTick(boolean done) {
        checkTick(mStorageTick, done);
    }

    @Override
    public void updateSecondarySystemProgress(int progress) {
        if (!completeSecondaryProgress(mSystemProgress, progress)) {
            animateTick(mSystemTick);
        }
    }

    @Override
    public void updateSystemProgress(int progress) {
        if (!completeProgress(mSystemProgress, progress)) {
            animateTick(mSystemTick);
        }
    }

    @Override
    public void checkSystemTick(boolean done) {
        checkTick(mSystemTick, done);
    }

    @Override
    public void setCoinClickable(boolean clickable) {
        // Detaching the listener, rather than disabling the view, is what blocks taps while a step
        // is running.
        if (clickable) {
            mCoin.setOnClickListener(this);
        } else {
            mCoin.setOnClickListener(null);
        }
    }

    @Override
    public void resetTicks() {
        // Clearing mLastTick makes the next clean() start again from memory; the tick listeners
        // are removed so the icons can no longer change the presenter's selection.
        mLastTick = null;
        mMemoryTick.setOnClickListener(null);
        mMemoryTick.setImageResource(0);
        mStorageTick.setOnClickListener(null);
        mStorageTick.setImageResource(0);
        mSystemTick.setOnClickListener(null);
        mSystemTick.setImageResource(0);
    }


    @Override
    public void setTexts() {

        View v = getView();

        if (v != null) {
            ((TextView) v.findViewById(R.id.memory_textView)).setText(getString(R.string.memory));
            ((TextView) v.findViewById(R.id.storage_textView)).setText(getString(R.string.storage));
            ((TextView) v.findViewById(R.id.systemTextView)).setText(getString(R.string.system));
            ((TextView) v.findViewById(R.id.to_pro_textView)).setText(getString(R.string.upgrade));
            ((TextView) v.findViewById(R.id.click_textView)).setText(getString(R.string.click_here));

            // The message follows the presenter state: ready means no scan yet, clean means the
            // run has finished, and anything else means scanned and waiting for the user.
            if (mPresenter.isReady()) {
                mCleanedMessage.setText(getString(R.string.press_to_start));
            } else {
                if (mPresenter.isClean()) {
                    mCleanedMessage.setText(getString(R.string.cleaned));
                } else {
                    mCleanedMessage.setText(getString(R.string.press_go));
                }
            }
        }

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            // A coin tap has three outcomes: start the scan when ready, leave through back
            // navigation when already clean, or start cleaning after a completed scan.
            case R.id.cleaner_coin:

                if (mPresenter.isReady()) {
                    hideBlinkedMessage();
                    mPresenter.notifyProccesStart();
                    startNewProcces(500);
                } else {
                    if (mPresenter.isClean()) {
                        getActivity().onBackPressed();
                    } else {
                        hideBlinkedMessage();
                        // Clearing the flag lets the first clean() run even if a step was still
                        // marked as running.
                        mProccessing = false;
                        mPresenter.clean();
                        mCoinText.setText("");
                        mCoinString = "WAIT!";
                        startNewProcces(500);
                    }
                }

                break;

            // Tapping a stage tick forwards the choice to the presenter, which decides what that
            // stage toggles.
            case R.id.memory_check:

                mPresenter.setCleanMemory();

                break;
            case R.id.storage_check:

                mPresenter.setCleanStorage();

                break;
            case R.id.system_check:

                mPresenter.setCleanSystem();

                break;

            case R.id.to_pro_button:

                // Opens the upgrade URL from resources with whatever app handles ACTION_VIEW for
                // it.
                Intent purchaseIntent = new Intent(Intent.ACTION_VIEW);
                purchaseIntent.setData(Uri.parse(getString(R.string.pro_url)));
                startActivity(purchaseIntent);

                break;

            default:
                break;
        }
    }

    /**
     * Each call replaces mProccessHandler, flips the coin to show mCoinString, and after delay
     * milliseconds runs either the next cleaning step or the next scan step, depending on the
     * presenter state at that moment.
     */
    private void startNewProcces(int delay) {

        mProccessHandler = new Handler();

        // With a delay of 4000 the flip is held back by 2000 ms; every other delay flips at once.
        if (delay == 4000) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    flipCoin();
                }
            }, 2000);
        } else {
            flipCoin();
        }

        mProccesRunnable = new Runnable() {
            @Override
            public void run() {
                if (mPresenter.isCleaning()) {
                    clean();
                } else {
                    getData();
                }
            }
        };

        mProccessHandler.postDelayed(mProccesRunnable, delay);
    }

    private void startProccesAnimation() {
        mCoinString = "WAIT!";

        mViewsToAnimate = new ArrayList<>();
        setCoinAnimation();
    }

    private boolean completeSecondaryProgress(ProgressBar progressBar, int progress) {
        // The secondary value is built from the primary progress plus the increment, not from the
        // previous secondary value. For example, primary 0 and increment 100 gives secondary 100,
        // which returns false and so animates the tick.
        progressBar.setSecondaryProgress(progressBar.getProgress() + progress);
        return progressBar.getSecondaryProgress() < 100;
    }

    /**
     * Returns true when the bar was already full or is still short of 100 after adding. For
     * example, 60 plus 30 sets 90 and returns true, while 90 plus 10 reaches 100 and returns
     * false.
     */
    private boolean completeProgress(ProgressBar progressBar, int progress) {
        int currentProgress = progressBar.getProgress();
        if (currentProgress >= 100) {
            return true;
        } else {
            progressBar.setProgress(currentProgress + progress);
            return progressBar.getProgress() < 100;
        }
    }

    /**
     * Plays the 13-frame tick on button at 25 ms per frame, about 325 ms in all, then clears
     * mProccessing and queues the next step one second later.
     */
    private void animateTick(ImageButton button) {

        mLastTick = button;

        // Only one tick animation can run: a new one cancels the pending frames of the previous
        // one.
        if (mTickAnimationHandler != null) {
            mTickAnimationHandler.removeCallbacksAndMessages(null);
        }
        mTickAnimationHandler = new Handler();
        mTickFrame = 0;

        mAnimation = new Runnable() {
            @Override
            public void run() {

                // If the step flag has been cleared elsewhere, the animation stops silently and
                // schedules nothing further.
                if (!mProccessing) {
                    return;
                }

                if (mTickFrame < 13) {
                    mTickFrame++;
                    // Frames are drawn only during cleaning, so scan ticks advance the timing
                    // without changing the icon.
                    if (mPresenter.isCleaning()) {
                        mLastTick.setImageDrawable(mTickFrames.getDrawable(mTickFrame));
                    }
                    mTickAnimationHandler.postDelayed(mAnimation, 25);
                } else {

                    // After memory or storage the coin shows WAIT!; after system it keeps the 100%
                    // that getData queued, which the next flip then shows.
                    if (mLastTick != mSystemTick) {
                        mCoinString = "WAIT!";
                    }
                    mProccessing = false;
                    mTickAnimationHandler.removeCallbacksAndMessages(null);
                    startNewProcces(1000);
                }
            }
        };


        mTickAnimationHandler.post(mAnimation);
    }

    private void checkTick(ImageButton tick, boolean done) {

        if (done) {
            tick.setImageResource(R.drawable.tick14);
        } else {
            tick.setImageResource(R.drawable.tick1);
        }
    }

    /**
     * Scans the first stage whose secondary bar is below 100. Stages run in the fixed order
     * memory, storage, system, and the presenter's updates must fill that bar before the loop
     * moves on.
     */
    private void getData() {

        if (mProccessing) {
            return;
        }
        mProccessing = true;
        if (mMemoryProgress.getSecondaryProgress() < 100) {
            mCoinString = "0 MB";
            flipCoin();
            mPresenter.getMemoryData();
        } else if (mStorageProgress.getSecondaryProgress() < 100) {
            mCoinString = "0 MB";
            flipCoin();
            mPresenter.getStorageData();
        } else if (mSystemProgress.getSecondaryProgress() < 100) {
            // 100% is only queued here, with no flip, so it appears at the flip after the system
            // tick finishes.
            mCoinString = "100%";
            mPresenter.getSystemData();
        } else {

            SecurePref appPreferences = new SecurePref(getActivity());

            // Si el usuario no ha marcado para ver el di√°logo, crearlo, sino continuar limpiando

            if (appPreferences.getCheckCleanerDialog()) {
                hideBlinkedMessage();
                mProccessing = false;
                mPresenter.clean();
                mCoinText.setText("");
                mCoinString = "WAIT!";
                startNewProcces(1000);
            } else {
                // Without the preference the loop stops: mProccessing stays true, the coin reads
                // CLEAN!, and the next coin tap starts cleaning.
                showSelectorDialog();
                mCoinString = "CLEAN!";
                flipCoin();
                // Resetting mLastTick makes the cleaning that follows start with memory.
                mLastTick = null;
                mCoin.setAnimation(null);
                mLoadingCircle.setImageResource(R.drawable.boton_gris);
                mLoadingCircle.setAnimation(null);
                mPresenter.finishClean();
                // The message is only set while attached, because getString needs a host.
                if(isAdded()){
                    showBlinkedMessage(getString(R.string.press_go));
                }
            }
        }

    }

    /**
     * Chooses the next cleaning stage from the last filled tick: none leads to memory, memory to
     * storage, storage to system, and system finishes the run.
     */
    private void clean() {

        if (mProccessing) {
            return;
        }
        mProccessing = true;

        if (mLastTick == null) {
            mPresenter.cleanMemory();
        } else if (mLastTick == mMemoryTick) {
            mPresenter.cleanStorage();
        } else if (mLastTick == mStorageTick) {
            mPresenter.cleanSystem();
        } else if (mLastTick == mSystemTick) {

            long timeNow = System.currentTimeMillis();

            // The reminder is due one day later: the current time in milliseconds plus 86,400,000.
            long delay = TimeUnit.HOURS.toMillis(24);

            Date date = new Date(timeNow + delay);
            Calendar calendar = Calendar.getInstance();

            // NotifyMe schedules a notification with a Clean action that opens MainActivity.
            NotifyMe.Builder builder = new NotifyMe.Builder(getActivity().getApplicationContext());

            builder.title(getString(R.string.aboutTime));
            builder.content(getString(R.string.optimizeNow));
            builder.time(date);
            builder.large_icon(R.drawable.ic_launcher);
            builder.small_icon(R.drawable.ic_launcher);
            builder.addAction(new Intent(getActivity().getApplicationContext(), MainActivity.class), "Clean");

            builder.build();

            showResultDialog();
            mCoin.setAnimation(null);
            mLoadingCircle.setImageResource(R.drawable.boton_gris);
            mLoadingCircle.setAnimation(null);
            // After finishClean the presenter counts as clean, so the next coin tap goes back
            // instead of starting again.
            mPresenter.finishClean();
            mCoinText.setText("DONE!");
            showBlinkedMessage(getString(R.string.cleaned));

            // Removes any notification already posted under AlarmReceiver's id.
            NotificationManager mNotificationManager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);

            // Cancel the notification with id 1.
            mNotificationManager.cancel(AlarmReceiver.NOTIF_ID);
        }
    }

    private void showSelectorDialog() {

        SecurePref appPreferences = new SecurePref(getActivity());

        // Users who chose to skip the selector never see it again.
        if (appPreferences.getCheckCleanerDialog()) {
            return;
        }

        DialogFragment dialogFragment = CleanSelectorDialog.newInstance(mPresenter);
        showDialog(dialogFragment, "selectorDialog");

    }

    private void showResultDialog() {

        if (Build.VERSION.SDK_INT >= 24){
            // The host activity must implement CleanResultDialog.CleanDialogListener, or this cast
            // throws.
            showDialog(CleanResultDialog.newInstance(mPresenter, (CleanResultDialog.CleanDialogListener) getActivity()), "resultDialog");
        }
        else{
            showDialog(CleanResultDialog.newInstance(mPresenter, (CleanResultDialog.CleanDialogListener) getActivity()), "resultDialog");
        }
    }

    private void showDialog(DialogFragment dialogFragment, String tag) {

        try {
            // If show throws, the exception is printed and the presenter is not handed the dialog.
            dialogFragment.show(getFragmentManager(), tag);
            mPresenter.setCleanDialogView(dialogFragment);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Clears both the primary (clean) and secondary (scan) values, so getData starts again from
     * memory.
     */
    private void resetProgressBars() {
        mMemoryProgress.setProgress(0);
        mMemoryProgress.setSecondaryProgress(0);
        mMemoryTick.setImageResource(0);
        mStorageProgress.setProgress(0);
        mStorageProgress.setSecondaryProgress(0);
        mStorageTick.setImageResource(0);
        mSystemProgress.setProgress(0);
        mSystemProgress.setSecondaryProgress(0);
        mSystemTick.setImageResource(0);
    }

    private void setAnimations() {

        mViewsToAnimate = new ArrayList<>();


        if (mAnimatedIntro){

            // The slide-ins are staggered by start offsets of 300, 550 and 800 ms for memory,
            // storage and system.
            mMainView.setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.right_to_left));

            mMemoryView.setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.left_to_right));
            mMemoryView.getAnimation().setStartOffset(300);
            mViewsToAnimate.add(mMemoryView);

            mStorageView.setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.left_to_right));
            mStorageView.getAnimation().setStartOffset(550);
            mViewsToAnimate.add(mStorageView);

            mSystemView.setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.left_to_right));
            mSystemView.getAnimation().setStartOffset(800);
            mViewsToAnimate.add(mSystemView);

        }

        setCoinAnimation();
    }

    /**
     * Queues a zoom-in of the circle's parent and the coin text at 550 ms and the coin's appear
     * animation at 800 ms. Each view added to mViewsToAnimate must already carry an animation,
     * because startAnimations calls getAnimation on each one.
     */
    private void setCoinAnimation() {

        mLoadingCircle.setImageResource(R.drawable.boton_gris);
        ViewGroup parentView = (ViewGroup) mLoadingCircle.getParent();
        parentView.clearAnimation();
        parentView.setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.zoom_in));
        parentView.getAnimation().setStartOffset(550);
        mViewsToAnimate.add(parentView);

        mCoinText.setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.zoom_in));
        mCoinText.getAnimation().setStartOffset(550);
        mViewsToAnimate.add(mCoinText);

        mCoin.clearAnimation();
        mCoin.setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.apear));
        mCoin.getAnimation().setStartOffset(800);
        mViewsToAnimate.add(mCoin);

        startAnimations();

    }

    private void startAnimations() {
        for (View v : mViewsToAnimate) {
            v.getAnimation().start();
        }
    }

    /**
     * Registering this fragment as listener makes onAnimationEnd start the coin blink after each
     * flip. Any failure while loading or starting the flip is printed and does not break the loop.
     */
    private void flipCoin() {

        try {
            Animation fade = AnimationUtils.loadAnimation(getActivity(), R.anim.flip);
            mCoinParent.startAnimation(fade);
            mCoinParent.getAnimation().setAnimationListener(this);
            // The queued text is consumed, so calling flipCoin again without setting mCoinString
            // keeps the current coin text.
            if (!mCoinString.isEmpty()) {
                mCoinText.setText(mCoinString);
            }
            mCoinString = "";

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        mCoin.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.blink));
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    /**
     * The alpha goes from 0 to 1 over 500 ms and reverses forever, so the message pulses with a
     * one-second cycle until hideBlinkedMessage clears it.
     */
    private void showBlinkedMessage(String text) {
        mCleanedMessage.setText(text);
        mCleanedMessage.setVisibility(View.VISIBLE);
        Animation fadeIn = new AlphaAnimation(0, 1);
        fadeIn.setDuration(500);
        fadeIn.setRepeatMode(Animation.REVERSE);
        fadeIn.setRepeatCount(Animation.INFINITE);
        mCleanedMessage.startAnimation(fadeIn);
    }

    private void hideBlinkedMessage() {
        mCleanedMessage.setAnimation(null);
        mCleanedMessage.setText(getString(R.string.pleasewait));
    }
}
