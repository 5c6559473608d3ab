/*
 * Hosts a two-page pager for one media type, with a gallery page at position 0 and a duplicates
 * page at position 1, and runs delete and share actions on whichever page is showing. The "type"
 * argument picks the media type, which is passed to both page fragments and sets the MIME type
 * used when sharing. Deletions run in AsyncTasks that remove files off the main thread, add up the
 * count and kilobytes removed in shared fields, then refresh the pages and report the freed space
 * in a dialog. The fields check, image_size, file_counter, arrayList and is_keep_copy are shared
 * between the click handlers and those tasks.
 */
package valvadex.ai_mmfrutos7878.Ancleaner.fragment;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import androidx.annotation.Nullable;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import valvadex.ai_mmfrutos7878.Ancleaner.R;
import valvadex.ai_mmfrutos7878.Ancleaner.customviews.CustomViewPager;
import valvadex.ai_mmfrutos7878.Ancleaner.util.PrefsManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GallaryFragment extends Fragment {

    /**
     * media_type stays empty until initView reads the "type" argument, so any share made before
     * then matches no branch.
     */
    String media_type = "", TAG = "theH";
    /**
     * Holds the selected duplicate groups handed to OnDuplicateImgDelAsync, whose onPreExecute
     * reads this field directly rather than its execute parameter.
     */
    ArrayList arrayList;
    /**
     * Running total in kilobytes of files deleted, since each file adds length()/1024;
     * showFreeSpaceAlert reads it and then resets it.
     */
    long image_size = 0;
    int file_counter = 0;
    /**
     * These view fields are static, so they hold the views of whichever instance ran onCreateView
     * last.
     */
    public static ImageView img_delete, img_share;
    /**
     * check holds the result of the most recent File.delete() call, and the delete tasks return
     * it; is_keep_copy is set from the dialog checkbox before a duplicate delete starts.
     */
    boolean check = false, is_keep_copy = false;
    public static TabLayout tabLayout;
    ImagesDownload tab1Images;
    ImgDuplicateFrag tab2Duplicate;
    public static CustomViewPager mviewPager;
    public static ProgressBar progressBar;


    @BindView(R.id.tab_request) TabLayout tab_request;

    public GallaryFragment(){}


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflated without a parent, and ButterKnife.bind then wires tab_request and the three
        // click handlers onto this view, so the binding has to happen before initView uses
        // tab_request.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.activity_gallery, null);
        ButterKnife.bind(this, view);
        img_delete = (ImageView) view.findViewById(R.id.img_delete);
        img_share = (ImageView) view.findViewById(R.id.img_share);
        mviewPager = (CustomViewPager) view.findViewById(R.id.viewpager);
        progressBar = (ProgressBar) view.findViewById(R.id.search_progress);
        // Points to the same view id as tab_request, so the static field and the bound field refer
        // to one TabLayout.
        tabLayout = (TabLayout) view.findViewById(R.id.tab_request);
        initView();

        return view;
    }


    private void initView(){



        // Expects the fragment to have been created with arguments holding a "type" string;
        // without any arguments this call throws.
        media_type = getArguments().getString("type");

        tab1Images = new ImagesDownload(media_type);
        tab2Duplicate = new ImgDuplicateFrag(media_type);

        viewPagerSetup(mviewPager);



    }



    /**
     * Shows the freed-space dialog unless the "don't show again" preference is set, and a checkbox
     * in the dialog updates that preference. For example, 3 files adding up to 2560 KB give 2560
     * >= 1024, so the message shows 2560/1024 = 2 with the second size suffix. The counters are
     * reset only inside this branch, so while the dialog is turned off the totals keep adding up
     * across later deletions.
     */
    private void showFreeSpaceAlert() {


        final boolean[] checkDontShowAgain = {PrefsManager.getCheckDontShowAgain(getActivity())};
        if (!checkDontShowAgain[0]) {

            String image_size_txt = "";
            if (image_size < 1024) {
                image_size_txt = file_counter + getString(R.string.Deletemsg2) + image_size +  getString(R.string.fromyoudevice);

            } else {
                image_size_txt = file_counter + getString(R.string.Deletemsg2) + image_size/1024 +  getString(R.string.fromyoudevice2);
            }
            View checkBoxView = getLayoutInflater().inflate(R.layout.dialog_check_box, null);
            CheckBox checkBox = (CheckBox) checkBoxView.findViewById(R.id.checkBox);
            // Writes the preference as soon as the box is toggled, so it is saved even if the
            // dialog is closed without pressing OK.
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (buttonView.isChecked()) {
                        PrefsManager.setCheckDontShowAgain(getActivity(), true);
                    } else {
                        PrefsManager.setCheckDontShowAgain(getActivity(), false);

                    }
                }
            });

            new AlertDialog.Builder(getActivity())
                    .setTitle(getString(R.string.Delete))
                    .setMessage(image_size_txt)
                    .setView(checkBoxView)

                    // Specifying a listener allows you to take an action before dismissing the dialog.
                    // The dialog is automatically dismissed when a dialog button is clicked.
                    .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            dialog.dismiss();

                        }
                    })

                    .show();

            // Resetting here means the next delete reports only its own files.
            image_size = 0;
            file_counter = 0;
        }
    }


    /**
     * The order of addFragment calls sets page positions, so gallery is 0 and duplicates is 1;
     * onDeleteClick and onShareClick pick their branch by those numbers.
     */
    private void viewPagerSetup(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());
        adapter.addFragment(tab1Images, getResources().getString(R.string.Gallery));
        adapter.addFragment(tab2Duplicate, getResources().getString(R.string.Duplicate));


        viewPager.setAdapter(adapter);
        tab_request.setupWithViewPager(viewPager);

    }

    /**
     * Keeps two parallel lists whose shared index is the page position, so a fragment and its tab
     * title must always be added together.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }

    /**
     * On the duplicates page it collects the indexes of selected groups and asks for confirmation,
     * with an extra checkbox for keeping one copy. On other pages a plain confirmation deletes the
     * gallery page's selection, but only if page 0 is still current when Yes is pressed.
     */
    @OnClick(R.id.img_delete)
    public void onDeleteClick() {
        Log.d(TAG, "onDeleteClick: mviewPager.getCurrentItem(): " + mviewPager.getCurrentItem());
        if (mviewPager.getCurrentItem() == 1) {

            // The positions list is rebuilt from scratch on every click, so the selections from an
            // earlier cancelled dialog do not carry over.
            tab2Duplicate.mDeletePosition.clear();
            for (int i = 0; i < tab2Duplicate.imageDupAdapter.mAlbumImages.size(); i++) {
                if (tab2Duplicate.imageDupAdapter.mAlbumImages.get(i).isSelected) {
                    tab2Duplicate.mDeletePosition.add(i);
                }
            }

            View checkBoxView = getLayoutInflater().inflate(R.layout.dialog_duplicate, null);
            CheckBox userCheck = (CheckBox) checkBoxView.findViewById(R.id.check_box1);

            new AlertDialog.Builder(getActivity())
                    .setMessage(R.string.doyouwantdelete)
                    .setView(checkBoxView)
                    .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ArrayList<CommonFile> is_all_delete = new ArrayList<>();
                            for (int i = 0; i < tab2Duplicate.mDeletePosition.size(); i++) {

                                 is_all_delete.add(tab2Duplicate.imageDupAdapter.mAlbumImages.get(tab2Duplicate.mDeletePosition.get(i)));
                            }
                            // Stored in the field and not only passed to execute, because
                            // OnDuplicateImgDelAsync.onPreExecute counts the files from this
                            // field.
                            arrayList = new ArrayList<>(is_all_delete);


                            Log.d(TAG, "onClick: is_all_delete: false arrayList: size: " + arrayList.size());
                            // must be set before execute(), since onPreExecute reads it
                            is_keep_copy = userCheck.isChecked();
                            new OnDuplicateImgDelAsync().execute(arrayList);

                        }
                    })
                    .setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .show();

        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage(getString(R.string.doyouwantdelete));
            builder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                    if (mviewPager.getCurrentItem() == 0) {
                        Log.d(TAG, "onDeleteClick: viewpager 1");
                        // The paths come from the gallery page; OnImgDelAsync skips any entry that
                        // equals "null", ignoring case.
                        ArrayList arrayList = tab1Images.getDeleteImage();
                        new  OnImgDelAsync().execute(arrayList);
                    }
                }
            });
            builder.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.show();


        }
    }

    /**
     * Deletes a list of file paths one at a time, pausing 100 ms after each file and publishing
     * its 1-based index. The progress total shown is the size of the gallery page's share list,
     * not the size of the list passed in.
     */
    private class OnImgDelAsync extends AsyncTask<ArrayList<String>, Integer, Boolean>{
        final ProgressDialog loading = new ProgressDialog(getActivity());

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        loading.setTitle("");
        loading.setMessage(getString(R.string.Removing) + "1" + " / " + tab1Images.mShareImages.size());
        loading.setCancelable(false);
        loading.show();
    }

        @Override
        protected Boolean doInBackground(ArrayList<String> ... params) {
            for (int i = 0; i <params[0].size(); i++) {
            if (!params[0].get(i).equalsIgnoreCase("null")){
            File file = new File(params[0].get(i));
            // Each file adds its size in whole kilobytes, so a 1500-byte file adds 1 and a file
            // under 1024 bytes adds 0.
            image_size += file.length() / 1024;
            file_counter++;
            check = file.delete();
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            publishProgress(i + 1);
        }
        }
            // Returns the result of the last delete that was attempted; if every entry was "null",
            // it returns whatever check held from earlier.
            return check;
    }

        @Override
        protected void onProgressUpdate(Integer... values) {
        Log.d(TAG, "onProgressUpdate: " + values[0]);
        loading.setMessage(getString(R.string.Removing) + String.valueOf(values[0]) + " / " + tab1Images.mShareImages.size());

    }

        @Override
        protected void onPostExecute(Boolean bResult) {
        Log.d(TAG, "onPostExecute: " + bResult);

        // A true result refreshes the gallery, shows the freed-space dialog and turns long-click
        // selection mode off; a false result only shows a toast, and the counters stay as they are
        // for the next alert.
        if (bResult) {
            tab1Images.refresh();
            loading.dismiss();
            showFreeSpaceAlert();
            ImagesDownload.isLongClickActive = false;

        } else {
            loading.dismiss();
            Toast.makeText(getActivity(), "Try Again", Toast.LENGTH_SHORT).show();
        }

    }
}

    /**
     * Deletes the files of each selected duplicate group, leaving the last file of each group when
     * is_keep_copy is set. Progress is published once per group, while the total shown counts
     * files.
     */
    private class OnDuplicateImgDelAsync extends AsyncTask<ArrayList, Integer, Boolean> {
        final ProgressDialog loading = new ProgressDialog(getActivity());
        int totalFiles = 0;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // totalFiles adds each group's file count, minus one per group when keeping a copy;
            // two groups of 3 files with a copy kept give 2 + 2 = 4.
            for (int i = 0; i < arrayList.size(); i++) {
                CommonFile commonFile = (CommonFile) arrayList.get(i);
                totalFiles = totalFiles + (is_keep_copy ? commonFile.getFileCount() - 1 : commonFile.getFileCount());
            }
            // Reset so that if no listed file exists on disk, the task returns false and shows
            // "Try Again".
            check = false;
            loading.setTitle("");
            loading.setMessage(getString(R.string.Removing) + "1" + " / " + totalFiles);
            loading.setCancelable(false);
            loading.show();
        }

        @Override
        protected Boolean doInBackground(ArrayList... arrayLists) {

            for (int i = 0; i < arrayLists[0].size(); i++) {
                ArrayList<CommonFile> duplicates = ((CommonFile) arrayLists[0].get(i)).getCount();
                // when keeping a copy, the last file of each group is left in place
                int endpoint = is_keep_copy ? duplicates.size() - 1 : duplicates.size();
                for (int j = 0; j < endpoint; j++) {
                    File file = new File(duplicates.get(j).getPath());
                    // Paths that no longer exist are skipped and add nothing to the size or count
                    // totals.
                    if (file.exists()) {
                        image_size += file.length() / 1024;
                        file_counter++;
                        check = file.delete();

                    }
                }

                // The pause and the progress update happen once per group, after all of that
                // group's files are handled.
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                publishProgress(i + 1);
            }

            return check;
        }


        @Override
        protected void onProgressUpdate(Integer... values) {
            Log.d(TAG, "onProgressUpdate: " + values[0]);
            loading.setMessage(getString(R.string.Removing) + String.valueOf(values[0]) + " / " + totalFiles);

        }

        @Override
        protected void onPostExecute(Boolean bResult) {
            Log.d(TAG, "onPostExecute: " + bResult);

            // On success both pages are refreshed, since removing duplicates also changes what the
            // gallery page lists.
            if (bResult) {
                tab2Duplicate.refresh();
                loading.dismiss();
                showFreeSpaceAlert();
                tab1Images.refresh();


            } else {
                loading.dismiss();
                Toast.makeText(getActivity(), "Try Again", Toast.LENGTH_SHORT).show();
            }

        }

    }

    /**
     * Builds an ACTION_SEND_MULTIPLE chooser of file URIs for the current page's selection, with
     * the MIME type picked by media_type. Page 0 handles Images, Videos and Audios; page 1 handles
     * only Images and Videos, so for any other type nothing is sent.
     */
    @OnClick(R.id.img_share)
    public void onShareClick() {

        // default VM policy so file:// URIs can be shared
        final StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        if (mviewPager.getCurrentItem() == 0) {
            if ("Images".equals(media_type)) {

                Intent shareActionIntent = new Intent();
                shareActionIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
                shareActionIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.sharedwith));
                shareActionIntent.setType("image/jpeg");

                ArrayList<Uri> uris = new ArrayList<>();
                for (String str : tab1Images.mShareImages) {
                    uris.add(Uri.fromFile(new File(str)));
                }
                shareActionIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                startActivity(Intent.createChooser(shareActionIntent, getString(R.string.sharedwith)));


            } else if ("Videos".equals(media_type)) {

                Intent shareIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.sharedwith));
                shareIntent.setType("video/mp4");
                ArrayList<Uri> uris = new ArrayList<>();
                for (String str : tab1Images.mShareImages) {
                    uris.add(Uri.fromFile(new File(str)));
                }
                shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(shareIntent, getString(R.string.sharedwith)));


            } else if ("Audios".equals(media_type)) {

                Intent shareIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.sharedwith));
                shareIntent.setType("audio/mp3");
                ArrayList<Uri> uris = new ArrayList<>();
                for (String str : tab1Images.mShareImages) {
                    uris.add(Uri.fromFile(new File(str)));
                }
                shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(shareIntent, getString(R.string.sharedwith)));

            }
        } else if (mviewPager.getCurrentItem() == 1) {
            // Page 1 first copies the paths of the selected groups into the duplicates page's
            // share list, which is cleared once the intent is sent.
            for (int i = 0; i < tab2Duplicate.imageDupAdapter.mAlbumImages.size(); i++) {
                if (tab2Duplicate.imageDupAdapter.mAlbumImages.get(i).isSelected) {
                    tab2Duplicate.mShareImages.add(tab2Duplicate.imageDupAdapter.mAlbumImages.get(i).getPath());
                }
            }
            if ("Images".equals(media_type)) {

                Intent shareActionIntent = new Intent();
                shareActionIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
                shareActionIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.sharedwith));
                shareActionIntent.setType("image/jpeg");

                ArrayList<Uri> uris = new ArrayList<>();
                for (String str : tab2Duplicate.mShareImages) {
                    uris.add(Uri.fromFile(new File(str)));
                }
                shareActionIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                startActivity(Intent.createChooser(shareActionIntent, getString(R.string.sharedwith)));


            } else if ("Videos".equals(media_type)) {

                Intent shareIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.sharedwith));
                shareIntent.setType("video/mp4");
                ArrayList<Uri> uris = new ArrayList<>();
                for (String str : tab2Duplicate.mShareImages) {
                    uris.add(Uri.fromFile(new File(str)));
                }
                shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(shareIntent, getString(R.string.sharedwith)));


            }
            tab2Duplicate.mShareImages.clear();
        }
    }

    /**
     * Clears the long-click selection flags on both page classes before leaving, so the pages
     * start outside selection mode when opened again.
     */
    @OnClick(R.id.img_back)
    public void onBackClick() {
        ImagesDownload.isLongClickActive = false;
        ImgDuplicateFrag.isLongClickActive = false;
        getFragmentManager().popBackStack();

    }
}
