/*
 * Shows a list of image files as swipeable pages with close, share and delete buttons. load reads
 * the "paths", "pos" and "name" arguments, builds one MyImageSlider page per path, and gives them
 * to StatePagerAdapter. The paths and fragments lists run in parallel with pager positions, so the
 * delete handler removes the same index from both before refreshing the pager. After a confirmed
 * delete, a second dialog reports the freed size unless PrefsManager says to skip it. Share sends
 * the current page's file through a system chooser.
 */
package valvadex.ai_mmfrutos7878.Ancleaner;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import valvadex.ai_mmfrutos7878.Ancleaner.explorer.MyImageSlider;
import valvadex.ai_mmfrutos7878.Ancleaner.util.PrefsManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImageViewerFragment extends Fragment implements View.OnClickListener {

    ImageView closeButton, shareButton, deleteButton;
    ViewPager viewPager;
    StatePagerAdapter adapter;
    /**
     * Kept the same length as fragments: index i here is the file shown by fragments.get(i) and by
     * pager position i.
     */
    ArrayList<String> paths;
    List<Fragment> fragments;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View rootView = inflater.inflate(R.layout.fragment_image_viewer, container, false);

        // Taking focus lets the key listener below receive the back key while this view is
        // showing.
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();
        rootView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Key-down events fall through and return false. The back key is consumed and pops
                // the back stack only on another action, such as the key release.
                if (event.getAction() ==KeyEvent.ACTION_DOWN) {

                } else if (keyCode == KeyEvent.KEYCODE_BACK) {
                    getActivity().getSupportFragmentManager().popBackStack();
                    return true;
                }
                return false;
            }
        });

        closeButton = (ImageView) rootView.findViewById(R.id.close_imageviewer);
        closeButton.setOnClickListener(this);

        shareButton = (ImageView) rootView.findViewById(R.id.share_imageviewer);
        shareButton.setOnClickListener(this);

        deleteButton = (ImageView) rootView.findViewById(R.id.delete_imageviewer);
        deleteButton.setOnClickListener(this);

        viewPager = (ViewPager) rootView.findViewById(R.id.viewPager_imageviewer);

        load(rootView);

        return rootView;

    }

    void load(View view) {

        // This list is changed later with add and remove, so it must accept both.
        paths = getArguments().getStringArrayList("paths");

        int pos = getArguments().getInt("pos");

        String path = getArguments().getString("name");

        // 9889 marks that the "name" path is appended to the list and shown first
        if (pos==9889) paths.add(path);

        // The adapter is built from the list after any append, so the appended path gets its own
        // page.
        fragments = getFragments();

        adapter = new StatePagerAdapter(getActivity().getSupportFragmentManager(), fragments);

        viewPager.setAdapter(adapter);

        // indexOf finds the first match, so with paths [a, b] and name b the list becomes [a, b,
        // b] and page 1 is shown, not the new page 2.
        if (pos==9889) viewPager.setCurrentItem(paths.indexOf(path));
        else {
            // Only the index-based entry sets the black background here.
            view.setBackgroundColor(getResources().getColor(R.color.black));
            viewPager.setCurrentItem(pos);
        }

    }

    @Override
    public void onStart() {
        super.onStart();

        // A retained instance keeps paths, fragments and the adapter across configuration changes
        // instead of rebuilding them from the arguments.
        setRetainInstance(true);
    }

    /**
     * Builds pages in list order, so page i shows paths.get(i); an empty list gives a pager with
     * no pages.
     */
    private List<Fragment> getFragments() {

        List<Fragment> fragmentList = new ArrayList<Fragment>();

        for (int i=0; i<paths.size(); i++) {

            fragmentList.add(MyImageSlider.newInstance(paths.get(i)));

        }

        return fragmentList;
    }

    class StatePagerAdapter extends FragmentStatePagerAdapter {


        private List<Fragment> fragmentList;

        public StatePagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {

            super(fm);

            this.fragmentList = fragmentList;

        }

        @Override
        public Fragment getItem(int position) {
            // Returns the same pre-built instance on every call for a position rather than
            // creating a new one.
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        // Forces pages to be recreated whenever the data set changes
        @Override
        public int getItemPosition(Object item) {
            return POSITION_NONE;
        }

    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.close_imageviewer:

                getActivity().getSupportFragmentManager().popBackStack();
                break;

            case R.id.delete_imageviewer:

                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage(R.string.doyouwantdelete);
                builder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                        // The position is read when the user confirms, not when the delete button
                        // was tapped.
                        int position = viewPager.getCurrentItem();

                        File file = new File(paths.get(position));

                        // The size is read before deleting, because File.length reports 0 once the
                        // file no longer exists.
                        long size = file.length();


                        // A file that could not be deleted stays in the viewer.
                        if (!file.delete()) return;

                        // Both lists lose the same index so they stay parallel to the pager
                        // positions.
                        paths.remove(position);

                        fragments.remove(position);

                        // Deleting the last image closes the viewer by running the close button's
                        // handler, which pops the back stack.
                        if (fragments.size() == 0) closeButton.performClick();
                        else {

                            // When page 0 was deleted, the page now at index 0 is destroyed and
                            // its view removed. Otherwise the page just before the deleted one is
                            // used; deleting position 2 of 4 destroys the page now at index 1.
                            if (position==0) {
                                adapter.destroyItem(viewPager, position, adapter.getItem(position));
                                viewPager.removeView(adapter.getItem(position).getView());
                            } else {
                                adapter.destroyItem(viewPager, position, adapter.getItem(position-1));
                                viewPager.removeView(adapter.getItem(position-1).getView());
                            }

                            // Because getItemPosition returns POSITION_NONE, this makes the pager
                            // rebuild its pages from the shortened list.
                            adapter.notifyDataSetChanged();

                        }

                        dialog.dismiss();

                        // Held in a one-element final array; only the first element is read, once,
                        // to decide whether to show the report.
                        final boolean[] accept = {PrefsManager.getCheckDontShowAgain(getActivity())};

                        if (!accept[0]) {

                            LayoutInflater inflater = getLayoutInflater();
                            View dialoglayout = inflater.inflate(R.layout.dialog_check_box, null);

                            final CheckBox checkBox = (CheckBox) dialoglayout.findViewById(R.id.checkBox);

                            // The message joins two string resources around the formatted size, so
                            // a 1536-byte file shows "1.5 KB" between them.
                            new androidx.appcompat.app.AlertDialog.Builder(getActivity())
                                    .setMessage(getString(R.string.deletemsg3) + formatFileSize(size)+getString(R.string.deletemsg4))
                                    .setTitle(R.string.Delete)
                                    .setView(dialoglayout)
                                    .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                                        public void onClick(
                                                DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    }).show();

                            // Each toggle writes the preference at once, so once the box is
                            // checked, later deletes skip this dialog.
                            checkBox
                                    .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                        @Override
                                        public void onCheckedChanged(
                                                CompoundButton buttonView,
                                                boolean isChecked) {

                                            if (buttonView.isChecked()) {
                                                PrefsManager
                                                        .setCheckDontShowAgain(
                                                                getActivity(),
                                                                true);
                                            } else {
                                                PrefsManager
                                                        .setCheckDontShowAgain(
                                                                getActivity(),
                                                                false);
                                            }
                                        }
                                    });

                        }

                    }
                });
                builder.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int id) {

                        dialog.dismiss();
                    }
                });

                AlertDialog alertDialog = builder.create();
                alertDialog.show();

                break;

            case R.id.share_imageviewer:

                Intent intent = new Intent(Intent.ACTION_SEND);
                // The MIME type is always image/jpg, whatever the file's extension.
                intent.setType("image/jpg");
                int position = viewPager.getCurrentItem();
                // A file Uri is built straight from the path of the page shown when share is
                // tapped.
                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(paths.get(position))));
                startActivity(Intent.createChooser(intent, "Share image using"));

                break;

            default:
                break;
        }
    }

    /**
     * Units step by 1024: below 1024 bytes a whole count is printed, and each larger unit divides
     * by 1024 and prints one decimal. For example 0 gives "0 B", 1536 gives "1.5 KB" and 5242880
     * gives "5.0 MB". 1024 * 1024 * 1024 is 1073741824, which still fits in an int. The default
     * locale sets the decimal separator.
     */
    public static String formatFileSize(long size) {
        if(size < 1024){
            return String.format("%d B", size);
        }
        else if (size < (1024 * 1024)) {
            return String.format("%.1f KB", (float)size / 1024);
        }
        else if (size < (1024 * 1024 * 1024)){
            return String.format("%.1f MB", (float)size / 1024 / 1024);
        }
        else {
            return String.format("%.1f GB", (float)size / 1024 / 1024 / 1024);
        }
    }
}
