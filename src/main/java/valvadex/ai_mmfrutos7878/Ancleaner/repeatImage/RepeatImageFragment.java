/*
 * Shows file counts and sizes for four WhatsApp media folders on external storage, and opens a
 * browsing fragment for a category when its row is tapped. onCreateView binds the views, creates a
 * main-thread handler and starts a worker thread running SizeCountRunnable. That runnable walks
 * each folder through updateCountAndSize, which calls the recursive totalFiles and totalSize
 * helpers. It stores each folder's results in tempCount and tempSize and adds them to totalFiles
 * and totalSizes. After each folder the values go to animateText, which posts to the handler so
 * the TextViews count up from zero on the UI thread.
 */
package valvadex.ai_mmfrutos7878.Ancleaner.repeatImage;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import valvadex.ai_mmfrutos7878.Ancleaner.AudioFragment;
import valvadex.ai_mmfrutos7878.Ancleaner.DocumentFragment;
import valvadex.ai_mmfrutos7878.Ancleaner.R;
import valvadex.ai_mmfrutos7878.Ancleaner.fragment.GallaryFragment;
import valvadex.ai_mmfrutos7878.Ancleaner.helper.AnimateTextBuilder;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.io.File;

public class RepeatImageFragment extends Fragment {

    @BindView(R.id.txt_img_files)
    TextView txt_img_files;
    @BindView(R.id.txt_audio_files)
    TextView txt_audio_files;
    @BindView(R.id.txt_video_files)
    TextView txt_video_files;
    @BindView(R.id.txt_doc_files)
    TextView txt_doc_files;
    @BindView(R.id.txt_doc_size)
    TextView txt_doc_size;
    @BindView(R.id.txt_audio_size)
    TextView txt_audio_size;
    @BindView(R.id.txt_total)
    TextView txt_total;
    @BindView(R.id.txt_video_size)
    TextView txt_video_size;
    /**
     * Bound to the main looper so that animateText, called from the worker thread, can touch
     * views.
     */
    Handler handler;
    /**
     * Running totals over all folders; loadSizeAndCount zeroes them before each walk.
     */
    long totalFiles, totalSizes;
    TextView mTextViewImageSize;
    /**
     * Results of the latest updateCountAndSize call only. SizeCountRunnable reads them right after
     * each call, so the calls and reads must stay in that order on one thread.
     */
    long tempCount = 0;
    long tempSize = 0;

    void updateCountAndSize(String path) {

        File dir = new File(path);
        // Zeroed before the existence check, so a missing folder reports 0 files and 0 bytes
        // instead of the previous folder's numbers.
        tempCount = 0;
        tempSize = 0;
        if (dir.exists()) {
            tempCount = totalFiles(path);
            tempSize = totalSize(path);
            totalFiles += tempCount;
            totalSizes += tempSize;
        }
    }

    /**
     * Counts regular files other than .nomedia and recurses into directories that are not hidden;
     * hidden files themselves are still counted. If listFiles returns null, as for a path that is
     * not a readable directory, the loop throws a NullPointerException, which is caught, and the
     * count so far is returned. A folder holding a.jpg, .nomedia, sub/b.jpg and .thumbs/c.jpg
     * gives 2.
     */
    public static long totalFiles(String path) {
        int total = 0;
        File f = null;
        try {
            f = new File(path);
            File[] fileList = f.listFiles();
            for (File file : fileList) {
                if (file.isDirectory() && !file.isHidden()) {
                    total += totalFiles(file.getAbsolutePath());
                } else if (file.isFile() && !file.getName().equalsIgnoreCase(".nomedia")) {
                    total++;
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return total;
    }

    /**
     * Walks the tree the same way as totalFiles but adds each file's length in bytes; a null
     * listing likewise ends in a caught exception and returns the bytes summed so far.
     */
    public static long totalSize(String path) {
        long total = 0;
        try {
            File f = new File(path);
            File[] fileList = f.listFiles();
            for (File fi : fileList) {
                if (fi.isDirectory() && !fi.isHidden()) {
                    total += totalSize(fi.getAbsolutePath());
                } else if (fi.isFile() && !fi.getName().equalsIgnoreCase(".nomedia")) {
                    total += fi.length();
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return total;
    }

    public static Fragment newInstance() {

        return new RepeatImageFragment();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The host activity's layout must contain tab1_background_view, or findViewById returns
        // null and this line throws.
        getActivity().findViewById(R.id.tab1_background_view).setVisibility(View.VISIBLE);


        View view = inflater.inflate(R.layout.fragment_repeat_image, container, false);

        // Binding must come before loadSizeAndCount, because the worker thread's animations target
        // these bound TextViews.
        ButterKnife.bind(this, view);


        // Created before the walk starts, since animateText posts to it.
        handler = new Handler(Looper.getMainLooper());

        loadSizeAndCount();
        // The root view must be focusable and focused to receive the key events handled below.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Acts on any action other than key-down, so one press is handled once, and
                // returns true to consume it. With an empty back stack the activity's own back
                // handling runs; otherwise the top fragment added by a click handler is popped.
                if (event.getAction() != KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        if (getActivity().getSupportFragmentManager().getBackStackEntryCount() == 0){
                            getActivity().onBackPressed();
                        }
                        else{
                            getActivity().getSupportFragmentManager().popBackStack();
                        }
                        return true;
                    }
                }
                return false;
            }
        });
        return view;
    }

    /**
     * Adds a GallaryFragment over contentToFill instead of replacing the content, passing Images
     * under key type. The transaction goes on the back stack so the back key handler above can
     * remove it.
     */
    @OnClick(R.id.layImage)
    public void onImageClick() {
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        GallaryFragment gallaryFragment = new GallaryFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", "Images");
        gallaryFragment.setArguments(bundle);
        ft.add(R.id.contentToFill, gallaryFragment, "GallaryFragment").addToBackStack(null).commit();
    }

    /**
     * Same pattern as onImageClick, showing a DocumentFragment with type Whatsapp Documents.
     */
    @OnClick(R.id.layDoc)
    public void onDocumentClick() {
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        DocumentFragment documentFragment = new DocumentFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", "Whatsapp Documents");
        documentFragment.setArguments(bundle);
        ft.add(R.id.contentToFill, documentFragment, "DocumentFragment").addToBackStack(null).commit();
    }

    /**
     * Reuses GallaryFragment with type Videos and the same GallaryFragment tag as the image
     * screen.
     */
    @OnClick(R.id.layVideo)
    public void onVideoClick() {
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        GallaryFragment gallaryFragment = new GallaryFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", "Videos");
        gallaryFragment.setArguments(bundle);
        ft.add(R.id.contentToFill, gallaryFragment, "GallaryFragment").addToBackStack(null).commit();
    }

    /**
     * Same pattern, opening an AudioFragment with type Audios.
     */
    @OnClick(R.id.layAudio)
    public void onAudioClick() {
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        AudioFragment audioFragment = new AudioFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", "Audios");
        audioFragment.setArguments(bundle);
        ft.add(R.id.contentToFill, audioFragment, "AudioFragment").addToBackStack(null).commit();
    }

    /**
     * Totals are reset on the calling thread before the worker starts; each call starts a new
     * thread.
     */
    private void loadSizeAndCount() {
        totalFiles = 0;
        totalSizes = 0;
        Thread t = new Thread(sizeAndCountRunnable);
        t.start();
    }

    Runnable sizeAndCountRunnable = new SizeCountRunnable();

    public Runnable sizeAndCountRunnablePublic = new sizeAndCountRunnablePublic();

    /**
     * Walks the same four folders as SizeCountRunnable but only accumulates into totalFiles and
     * totalSizes, with no UI updates. Totals are not reset here, so each run adds onto earlier
     * ones.
     */
    class sizeAndCountRunnablePublic implements Runnable {
        @Override
        public void run() {

            String dirPath = Environment.getExternalStorageDirectory().getAbsolutePath();
            updateCountAndSize(dirPath + "/WhatsApp/Media/WhatsApp Images");
            updateCountAndSize(dirPath + "/WhatsApp/Media/WhatsApp Video");
            updateCountAndSize(dirPath + "/WhatsApp/Media/WhatsApp Documents");
            updateCountAndSize(dirPath + "/WhatsApp/Media/WhatsApp Audio");

        }

    }

    /**
     * Each animateText call receives tempCount and tempSize by value at that moment, so the next
     * updateCountAndSize resetting them does not change values already posted.
     */
    class SizeCountRunnable implements Runnable {

        @Override
        public void run() {

            String dirPath = Environment.getExternalStorageDirectory().getAbsolutePath();
            updateCountAndSize(dirPath + "/WhatsApp/Media/WhatsApp Images");
            animateText(txt_img_files,
                    mTextViewImageSize, "Images", tempCount, tempSize);
            updateCountAndSize(dirPath + "/WhatsApp/Media/WhatsApp Video");
            animateText(txt_video_files,
                    txt_video_size, "Videos", tempCount, tempSize);
            updateCountAndSize(dirPath + "/WhatsApp/Media/WhatsApp Documents");
            animateText(txt_doc_files,
                    txt_doc_size, "Document", tempCount, tempSize);
            updateCountAndSize(dirPath + "/WhatsApp/Media/WhatsApp Audio");
            animateText(txt_audio_files,
                    txt_audio_size, "Audio", tempCount, tempSize);
            // Runs after all four folders, so the totals cover every folder that exists.
            animateText2(txt_total, totalFiles, totalSizes);
        }

    }


    /**
     * Posts to the main handler after 10 ms and starts two 1200 ms animations from zero, one for
     * the count and one for the size.
     */
    public void animateText(
            final TextView textViewFile,
            final TextView textViewSize, String type, long fileCount, long sizeValue) {


        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                AnimateTextBuilder fileBuilder = new AnimateTextBuilder.Builder()
                        .oF(textViewFile)
                        .fromValue(0)
                        .toValue(fileCount)
                        .setDuration(1200)
                        .setConnectionCallbacks(new FileAnimator())
                        .build();

                AnimateTextBuilder sizeBuilder = new AnimateTextBuilder.Builder()
                        .oF(textViewSize)
                        .fromValue(0)
                        .toValue(sizeValue)
                        .setDuration(1200)
                        .setConnectionCallbacks(new SizeAnimator())
                        .build();


                fileBuilder.start();
                sizeBuilder.start();
            }

            class FileAnimator implements AnimateTextBuilder.AnimatorUpdateListener {

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {

                    // Parses the animated value through its string form, which reads both whole
                    // and decimal numbers.
                    float animV = Float.valueOf(animation.getAnimatedValue().toString());

                    if (textViewFile != null) {
                        try {
                            // Fragment.getString throws IllegalStateException once the fragment is
                            // detached, so the catch lets the animation keep running after the
                            // user leaves.
                            textViewFile.setText((int) animV + getString(R.string.files));
                        } catch (IllegalStateException e) {
                            Log.e("Error", "is" + e.getMessage());
                        }
                    }
                }
            }

            class SizeAnimator implements AnimateTextBuilder.AnimatorUpdateListener {

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float animV = Float.valueOf(animation.getAnimatedValue().toString());

                    if (textViewSize != null) {
                        // Bytes are divided by 1024 to get KB and again to get MB. Above 1024 MB
                        // the text shows GB, below 1024 KB it shows KB, and otherwise MB. For
                        // 5,242,880 bytes, kb is 5120 and mb is 5.0, giving 5.00 MB. String.format
                        // uses the default locale, so the decimal separator may be a comma.
                        Float kb = animV / 1024;
                        Float mb = kb / 1024;
                        if (mb > 1024) {
                            Float gb = mb / 1024;
                            textViewSize.setText(String.format("%.2f", gb) + " GB");
                        } else if (kb < 1024) {
                            textViewSize.setText(String.format("%.2f", kb) + " KB");
                        } else textViewSize.setText(String.format("%.2f", mb) + " MB");
                    }
                }
            }
        }, 10);
    }

    /**
     * Animates the grand total size from zero over 1200 ms, labelled with a Total: prefix.
     */
    public void animateText2(
            final TextView textViewSize, long counter, long sizeValue) {

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                AnimateTextBuilder builder = new AnimateTextBuilder.Builder()
                        .oF(textViewSize)
                        .fromValue(0)
                        .toValue(sizeValue)
                        .setDuration(1200)
                        .setConnectionCallbacks(new SizeAnimator())
                        .build();
                builder.start();
            }

            class SizeAnimator implements AnimateTextBuilder.AnimatorUpdateListener {

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float animV = Float.valueOf(animation.getAnimatedValue().toString());
                    if (textViewSize != null) {
                        Float kb = animV / 1024;
                        Float mb = kb / 1024;
                        // Uses the same thresholds as animateText: 3,221,225,472 bytes gives mb
                        // 3072, which exceeds 1024, so the text is Total: 3.00 GB.
                        if (mb > 1024) {
                            Float gb = mb / 1024;
                            textViewSize.setText("Total: " + String.format("%.2f", gb) + " GB");
                        } else if (kb < 1024) {
                            textViewSize.setText("Total: " + String.format("%.2f", kb) + " KB");
                        } else
                            textViewSize.setText("Total: " + String.format("%.2f", mb) + " MB");
                    }

                }
            }
        }, 10);
    }
}
