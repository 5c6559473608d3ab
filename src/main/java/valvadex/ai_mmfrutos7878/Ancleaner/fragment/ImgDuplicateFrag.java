/*
 * Scans one media folder under external storage on a background task, groups files whose
 * CommonFile hash codes match, and shows every group with more than one member in a three-column
 * grid. LoadFileTask runs getFilesList and then getDuplicate off the main thread; onPostExecute
 * hides the progress views, builds a drag-select listener and a new ImageDupAdapter, and shows the
 * empty view when nothing matched. Clicks come back through the CustomClickListener methods: a
 * plain click opens the file in a viewer, and a long click sets the static isLongClickActive flag
 * and starts drag selection, after which clicks and drags flip each item's isSelected. The
 * setimage path keeps its own share list of selected paths, with datalist pairing each path with
 * its slot, and the delete and share buttons on GallaryFragment stay visible while that count is
 * above zero.
 */
package valvadex.ai_mmfrutos7878.Ancleaner.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import valvadex.ai_mmfrutos7878.Ancleaner.R;

import com.michaelflisar.dragselectrecyclerview.DragSelectTouchListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

public class ImgDuplicateFrag extends Fragment implements ImageDupAdapter.CustomClickListener {
    /**
     * Created only in onPostExecute; the click handlers and toggleSelection read it, so they rely
     * on a load having finished.
     */
    public ImageDupAdapter imageDupAdapter;
    RecyclerView mRecyclerView_allimage;
    public Boolean longclick = false;
    LinearLayout linearLayout;
    public ArrayList<String> mShareImages = new ArrayList<>();
    public ArrayList<Integer> mDeletePosition = new ArrayList<>();
    /**
     * Static, so these hold the views of whichever instance ran initView last, and onPostExecute
     * of any instance changes those views.
     */
    public static FrameLayout frameLayout;
    public static ProgressBar progressBar;
    private static final String TAG = "ImgDuplicateAdapter";
    String org_path;
    String path;
    int image_count, flag, imageselectedpos;
    private int image_pos;
    /**
     * Static and shared by every instance; a long press sets it and onCustomItemClick reads it to
     * choose between toggling and opening.
     */
    public static boolean isLongClickActive = false;
    String media_path = "";
    /**
     * Each entry pairs a selected path with its 1-based slot in mShareImages.
     */
    ArrayList<data_path> datalist;
    /**
     * 1 for images and 2 for videos; it is passed to the task and the adapter and picks the MIME
     * type when an item is opened.
     */
    int main_media_type = 0;

    /**
     * The framework recreates fragments through the no-argument constructor, so a recreated
     * instance scans the images folder.
     */
    public ImgDuplicateFrag() {
        this("Images");
    }

    /**
     * The match ignores case; any other value leaves media_path empty and main_media_type at 0.
     */
    public ImgDuplicateFrag(String media_type) {
        if (media_type.equalsIgnoreCase("Images")) {
            this.media_path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/WhatsApp/Media/WhatsApp Images";
            this.main_media_type = 1;
            return;
        }
        if (media_type.equalsIgnoreCase("Videos")) {
            this.media_path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/WhatsApp/Media/WhatsApp Video";
            this.main_media_type = 2;
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance and its fields are kept across configuration changes rather than rebuilt.
        setRetainInstance(true);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView: ");
        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.img_download, (ViewGroup) null);
        initView(rootView);
        return rootView;
    }

    private void initView(View rootView) {
        this.mRecyclerView_allimage = rootView.findViewById(R.id.my_recycler_view_allimage);
        this.linearLayout = rootView.findViewById(R.id.nodata);
        frameLayout = rootView.findViewById(R.id.frameLayout);
        progressBar = (ProgressBar) rootView.findViewById(R.id.search_progress);
        this.mRecyclerView_allimage.setHasFixedSize(true);
        this.datalist = new ArrayList<>();
        // The width is not measured until the first layout, so the span count waits for it; the
        // listener removes itself so it runs only once.
        this.mRecyclerView_allimage.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            public void onGlobalLayout() {
                ImgDuplicateFrag.this.mRecyclerView_allimage.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // For example, a measured width of 1080 and a column width of 360 give floor(3.0)
                // = 3.
                int newSpanCount = (int) Math.floor(((double) ImgDuplicateFrag.this.mRecyclerView_allimage.getMeasuredWidth()) / ((double) ImgDuplicateFrag.this.getResources().getDimension(R.dimen.column_width_category)));
                Log.i("newSpanCount", "" + newSpanCount);
                // The computed span count is only logged; the grid always uses 3 columns
                ImgDuplicateFrag.this.mRecyclerView_allimage.setLayoutManager(new NpaGridLayoutManager(ImgDuplicateFrag.this.getActivity(), 3));
            }
        });
        // The scan starts as soon as the view is built; its result replaces the adapter when it
        // arrives.
        getDuplicateImages();
    }

    private void getDuplicateImages() {
        new LoadFileTask(this.media_path, this.main_media_type).execute();
        Log.d(TAG, "----------- getDuplicateImages: ---------------");
    }

    /**
     * Starts a fresh scan and clears the share list, the delete positions and the long-click flag,
     * hiding both buttons.
     */
    public void refresh() {
        new LoadFileTask(this.media_path, this.main_media_type).execute();
        GallaryFragment.img_delete.setVisibility(View.GONE);
        GallaryFragment.img_share.setVisibility(View.GONE);
        this.mShareImages.clear();
        this.mDeletePosition.clear();
        this.longclick = false;
    }

    /**
     * Removes only the first entry equal to pos; the Integer is unboxed for the comparison, and a
     * value not found leaves the list unchanged.
     */
    public void removePosition(int pos) {
        int i = 0;
        while (true) {
            if (i >= this.mDeletePosition.size()) {
                break;
            } else if (pos == this.mDeletePosition.get(i)) {
                this.mDeletePosition.remove(i);
                break;
            } else {
                i++;
            }
        }
    }

    /**
     * Stores the item's path in org_path, which setimage records in datalist, and then always adds
     * it with flag 1.
     */
    private void toggleSelection(int pos) {
        this.org_path = this.imageDupAdapter.mAlbumImages.get(pos).getPath();
        this.flag = 1;
        File file = new File(this.org_path);
        Uri originalUri = Uri.fromFile(new File(getActivity().getCacheDir(), "cropped"));
        int i = 0;
        while (true) {
            if (i >= this.mShareImages.size()) {
                break;
            } else if (this.mShareImages.get(i).equalsIgnoreCase("null")) {
                break;
            } else {
                i++;
            }
        }
        setimage(this.org_path, 1);
    }

    /**
     * flag 1 adds a path and flag 0 removes org_path. A removed entry is replaced by the string
     * "null" rather than shrinking the list, so the 1-based slots stored in datalist for other
     * entries keep pointing at the same index.
     */
    private void setimage(String path, int flag) {
        if (flag == 1) {
            // Finds the first "null" placeholder, if any, so a freed slot is reused before the
            // list grows.
            int position = 0;
            boolean isnull = false;
            while (true) {
                if (position >= this.mShareImages.size()) {
                    break;
                } else if (this.mShareImages.get(position).equalsIgnoreCase("null")) {
                    isnull = true;
                    break;
                } else {
                    position++;
                }
            }
            // remove("null") deletes the first placeholder, which is the one found at position,
            // and the path goes into its place. Example: [a, null, c] becomes [a, b, c] and
            // datalist gets slot 2.
            if (isnull) {
                this.mShareImages.remove("null");
                this.image_count++;
                this.mShareImages.add(position, path);
                position++;
            } else {
                // With no placeholder the path is appended, and its slot is image_count + 1, the
                // 1-based index of the new entry while image_count matches the list length.
                this.mShareImages.add(path);
                position = this.image_count + 1;
                this.image_count++;
            }
            this.datalist.add(new data_path(this.org_path, position));
        } else if (flag == 0) {
            int a = 0;
            while (true) {
                if (a >= this.datalist.size()) {
                    break;
                } else if (this.org_path.equalsIgnoreCase(this.datalist.get(a).image_path)) {
                    this.image_pos = this.datalist.get(a).image_no;
                    path = this.mShareImages.get(this.image_pos - 1);
                    this.datalist.remove(a);
                    break;
                } else {
                    a++;
                }
            }
            this.image_count--;
            // The path is removed and "null" is put back at its slot so other slots keep their
            // index. Example: removing b at slot 2 turns [a, b, c] into [a, null, c].
            this.mShareImages.remove(path);
            this.mShareImages.add(this.image_pos - 1, "null");
        }
        // Once the count reaches zero both lists are cleared, placeholders included, and selection
        // mode ends.
        if (this.image_count == 0) {
            GallaryFragment.img_delete.setVisibility(View.GONE);
            GallaryFragment.img_share.setVisibility(View.GONE);
            this.mShareImages.clear();
            this.mDeletePosition.clear();
            this.longclick = false;
            return;
        }
        GallaryFragment.img_delete.setVisibility(View.VISIBLE);
        GallaryFragment.img_share.setVisibility(View.VISIBLE);
    }

    /**
     * A non-hidden directory is descended into only while fullProperty is true, and the nested
     * call passes false, so the scan goes one level down and deeper directories are listed as
     * entries. Names starting with "." are skipped at every level, and hidden files are kept only
     * with includeHidden, which nested calls also turn off.
     */
    public static ArrayList<CommonFile> getFilesList(String path, int fileType, boolean fullProperty, boolean includeHidden, boolean findDuplicate) {
        File file = new File(path);
        Log.d(TAG, "getFilesList: file: " + file.getAbsolutePath());
        ArrayList<CommonFile> result = new ArrayList<>();
        try {
            // Any exception, including a null listing from listFiles, is printed and the entries
            // gathered so far are returned.
            if (file.exists()) {
                for (File f : file.listFiles()) {
                    if (!f.isDirectory() || f.isHidden() || !fullProperty) {
                        if (!f.getName().startsWith(".")) {
                            CommonFile newFile = new CommonFile(f.getName(), f.getPath(), parseFilePermission(f), f.lastModified(), f.isDirectory(), findDuplicate);
                            if (findDuplicate) {
                                // Without duplicate search the info holds only the length and
                                // type, with the other two fields at 0.
                                newFile.setFileInfo(FileSpecUtils.getInfo(f, fileType));
                            } else {
                                newFile.setFileInfo(new BaseFile.FileInfo(0, 0, f.length(), fileType));
                            }
                            newFile.setFindDuplicate(findDuplicate);
                            // The entry goes through its own increment, the same call getDuplicate
                            // uses to add each matching file to a group.
                            newFile.increment(newFile);
                            if (!f.isHidden() || includeHidden) {
                                result.add(newFile);
                            }
                        }
                    } else {
                        result.addAll(getFilesList(f.getPath(), fileType, false, false, findDuplicate));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Builds a string from read, write and execute in that order; a readable, writable,
     * non-executable file gives "rw", and a file with none of them gives "".
     */
    public static String parseFilePermission(File file) {
        String permission = "";
        if (file.canRead()) {
            permission = permission + "r";
        }
        if (file.canWrite()) {
            permission = permission + "w";
        }
        if (file.canExecute()) {
            return permission + "x";
        }
        return permission;
    }

    /**
     * Groups by hashCode alone; equals is never consulted. The first file seen with a given hash
     * becomes the group and later ones are passed to its increment; the LinkedHashMap keeps groups
     * in first-seen order, and only groups whose count holds more than one element are returned.
     */
    public static ArrayList<CommonFile> getDuplicate(ArrayList<CommonFile> listItem) {
        LinkedHashMap<Integer, CommonFile> map = new LinkedHashMap<>();
        ArrayList<CommonFile> returnItem = new ArrayList<>();
        Iterator<CommonFile> it = listItem.iterator();
        while (it.hasNext()) {
            CommonFile rowItem = it.next();
            if (map.containsKey(rowItem.hashCode())) {
                map.get(rowItem.hashCode()).increment(rowItem);
            } else {
                map.put(rowItem.hashCode(), rowItem);
            }
        }
        for (Integer key : map.keySet()) {
            if (map.get(key).getCount().size() > 1) {
                returnItem.add(map.get(key));
            }
        }
        return returnItem;
    }

    /**
     * Path and type come from the constructor; the arguments of execute are not read.
     */
    public class LoadFileTask extends AsyncTask<String, Void, Data> {
        String path;
        int type;

        public LoadFileTask(String file, int fileType) {
            this.path = file;
            this.type = fileType;
        }

        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Runs on a background thread and returns both the full listing and the duplicate groups.
         */
        protected Data doInBackground(String... paths) {
            Log.d(ImgDuplicateFrag.TAG, "doInBackground: path: " + this.path + " fileType: " + this.type);
            ArrayList<CommonFile> filesList = ImgDuplicateFrag.getFilesList(this.path, this.type, true, true, true);
            ArrayList<CommonFile> t = new ArrayList<>();
            t = ImgDuplicateFrag.getDuplicate(filesList);
            Data data = new Data();
            data.rowListItem = filesList;
            data.rowListItemDuplicate = t;
            return data;
        }

        /**
         * Runs on the main thread, so the views below can be changed here.
         */
        protected void onPostExecute(final Data data) {
            super.onPostExecute(data);
            GallaryFragment.progressBar.setVisibility(View.GONE);
            GallaryFragment.tabLayout.setVisibility(View.VISIBLE);
            GallaryFragment.mviewPager.setVisibility(View.VISIBLE);
            ImgDuplicateFrag.frameLayout.setVisibility(View.VISIBLE);
            ImgDuplicateFrag.progressBar.setVisibility(View.GONE);
            Log.d(ImgDuplicateFrag.TAG, "---------------- onPostExecute: -------------");
            Log.d(ImgDuplicateFrag.TAG, "-----------------data.rowListItemDuplicate-----------------");
            Log.d(ImgDuplicateFrag.TAG, "onPostExecute: data.rowListItemDuplicate" + data.rowListItemDuplicate.size());
            for (int i = 0; i < data.rowListItemDuplicate.size(); i++) {
                Log.d(ImgDuplicateFrag.TAG, "onPostExecute: " + data.rowListItemDuplicate.get(i).path);
            }
            Log.d(ImgDuplicateFrag.TAG, "-----------------data.rowListItem-----------------");
            Log.d(ImgDuplicateFrag.TAG, "onPostExecute: data.rowListItem" + data.rowListItem.size());
            for (int i = 0; i < data.rowListItem.size(); i++) {
                Log.d(ImgDuplicateFrag.TAG, "onPostExecute: " + data.rowListItem.get(i).path);
            }
            Log.d(ImgDuplicateFrag.TAG, "-----------------END-----------------");
            // On each drag, onSelectChange flips isSelected for every index from start to end
            // inclusive; start 2 and end 4 flip items 2, 3 and 4.
            ImgDuplicateFrag.this.mDragSelectTouchListener = new DragSelectTouchListener().withSelectListener(new DragSelectTouchListener.OnDragSelectListener() {

                @Override
                public void onSelectChange(int start, int end, boolean isSelected) {
                    Log.d(ImgDuplicateFrag.TAG, "onSelectChange: Start: " + start + " End: " + end);
                    GallaryFragment.img_delete.setVisibility(View.VISIBLE);
                    GallaryFragment.img_share.setVisibility(View.VISIBLE);
                    for (int i = start; i <= end; i++) {
                        ImgDuplicateFrag.this.imageDupAdapter.mAlbumImages.get(i).isSelected = !ImgDuplicateFrag.this.imageDupAdapter.mAlbumImages.get(i).isSelected;
                        ImgDuplicateFrag.this.imageDupAdapter.notifyItemChanged(i);
                    }
                }
            });
            ImgDuplicateFrag.this.mRecyclerView_allimage.addOnItemTouchListener(ImgDuplicateFrag.this.mDragSelectTouchListener);
            ImgDuplicateFrag imgDuplicateFrag = ImgDuplicateFrag.this;
            Object interpolator = ImageDupAdapter.interpolator;
            FragmentActivity activity = ImgDuplicateFrag.this.getActivity();
            ArrayList<CommonFile> arrayList = data.rowListItemDuplicate;
            ImgDuplicateFrag imgDuplicateFrag2 = ImgDuplicateFrag.this;
            // The adapter gets the duplicate groups, not the full listing, with this fragment as
            // its click listener and the drag listener it starts selections from.
            imgDuplicateFrag.imageDupAdapter = new ImageDupAdapter(activity, arrayList, imgDuplicateFrag2, imgDuplicateFrag2.main_media_type, ImgDuplicateFrag.this.mDragSelectTouchListener);
            ImgDuplicateFrag.this.mRecyclerView_allimage.setAdapter(ImgDuplicateFrag.this.imageDupAdapter);
            // The empty view is shown when no group has more than one member.
            if (data.rowListItemDuplicate.size() == 0) {
                ImgDuplicateFrag.this.linearLayout.setVisibility(View.VISIBLE);
            } else {
                ImgDuplicateFrag.this.linearLayout.setVisibility(View.GONE);
            }
        }

        class DisableItemsRunnable implements Runnable {
            DisableItemsRunnable() {
            }

            /**
             * Does nothing until an adapter exists.
             */
            public void run() {
                if (ImgDuplicateFrag.this.imageDupAdapter != null) {
                    ImgDuplicateFrag.this.imageDupAdapter.setAllItemsEnabled(false);
                }
            }
        }

        class EnableItemsRunnable implements Runnable {
            EnableItemsRunnable() {
            }

            public void run() {
                if (ImgDuplicateFrag.this.imageDupAdapter != null) {
                    ImgDuplicateFrag.this.imageDupAdapter.setAllItemsEnabled(true);
                }
            }
        }
    }

    class EmptyRunnable implements Runnable {
        EmptyRunnable() {
        }

        public void run() {
        }
    }

    /**
     * Carries both lists from doInBackground to onPostExecute.
     */
    class Data {
        ArrayList<CommonFile> rowListItem;
        ArrayList<CommonFile> rowListItemDuplicate;

        Data() {
        }
    }

    /**
     * Set in onPostExecute; onCustomItemLongClick uses it, so a long press needs a finished load.
     */
    DragSelectTouchListener mDragSelectTouchListener;

    @Override
    public void onCustomItemClick(int index) {
        Log.d(TAG, "onCustomItemClick: ");
        // In selection mode a click only flips the item's selection and does not open it.
        if (isLongClickActive) {
            this.imageDupAdapter.mAlbumImages.get(index).isSelected = !this.imageDupAdapter.mAlbumImages.get(index).isSelected;
            this.imageDupAdapter.notifyItemChanged(index);
            return;
        }
        if (Build.VERSION.SDK_INT >= 24) {
            try {
                StrictMode.class.getMethod("disableDeathOnFileUriExposure").invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (this.main_media_type == 2) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.setDataAndType(Uri.fromFile(new File(this.imageDupAdapter.mAlbumImages.get(index).getPath())), "video/*");
            try {
                startActivity(intent);
                return;
            } catch (ActivityNotFoundException e) {
                Toast.makeText(getActivity(), "No application found to open this file.", Toast.LENGTH_LONG).show();
                return;
            }
        } else {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.setDataAndType(Uri.fromFile(new File(this.imageDupAdapter.mAlbumImages.get(index).getPath())), "image/*");
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(getActivity(), "No application found to open this file.", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Shows the buttons, enters selection mode, flips the pressed item and starts drag selection
     * from it, so a drag that follows extends the selection.
     */
    @Override
    public void onCustomItemLongClick(int longClickRemoveItemPosition) {
        GallaryFragment.img_delete.setVisibility(View.VISIBLE);
        GallaryFragment.img_share.setVisibility(View.VISIBLE);
        isLongClickActive = true; // Set to true on long press
        Log.d(TAG, "onCustomItemLongClick: ");
        this.imageDupAdapter.mAlbumImages.get(longClickRemoveItemPosition).isSelected = !this.imageDupAdapter.mAlbumImages.get(longClickRemoveItemPosition).isSelected;
        this.imageDupAdapter.notifyItemChanged(longClickRemoveItemPosition);
        this.mDragSelectTouchListener.startDragSelection(longClickRemoveItemPosition);
    }

    class data_path {
        String image_path;
        /**
         * 1-based slot in mShareImages; setimage subtracts one before indexing.
         */
        int image_no;

        public data_path(String image_path, int image_no) {
            this.image_path = image_path;
            this.image_no = image_no;
        }
    }

    /**
     * Only starts a new scan; unlike refresh, it leaves the selection lists and buttons as they
     * are.
     */
    class OnSwipeRefresh implements SwipeRefreshLayout.OnRefreshListener {
        OnSwipeRefresh() {
        }

        public void onRefresh() {
            new LoadFileTask(ImgDuplicateFrag.this.media_path, ImgDuplicateFrag.this.main_media_type).execute();
        }
    }
}
