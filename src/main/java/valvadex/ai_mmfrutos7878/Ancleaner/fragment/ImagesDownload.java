/*
 * Lists the files of a fixed media folder under external storage, newest first, in a grid, and
 * tracks the ones the user selects for sharing or deleting. A LoadFileTask walks the folder off
 * the main thread through getFilesList and sortFile, then onPostExecute stores the result in
 * list_image and calls setDataToAdapter, which rebuilds the path and name lists and a new adapter.
 * Taps, long presses and drag gestures change the selection, and the selected paths collect in the
 * static mShareImages. Through setimage, each path sits in a numbered slot, a freed slot holds the
 * text "null", and datalist maps each path to its slot number. GallaryFragment's delete and share
 * buttons stay visible while image_count is above zero.
 */
package valvadex.ai_mmfrutos7878.Ancleaner.fragment;

import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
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

import valvadex.ai_mmfrutos7878.Ancleaner.ImageViewerFragment;
import valvadex.ai_mmfrutos7878.Ancleaner.R;

import com.michaelflisar.dragselectrecyclerview.DragSelectTouchListener;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class ImagesDownload extends Fragment implements ImagesAdapter.ViewHolder.ClickListener,ImagesAdapter.ItemSelectedListener {
    /**
     * Static, so every instance of this fragment shares it; getDeleteImage returns this same list,
     * which can hold "null" placeholder entries left by setimage.
     */
    public static ArrayList<String> mShareImages = new ArrayList<>();

    /**
     * Paths of list_image in the same order, refilled by setDataToAdapter; this list object is
     * also handed to the in-app image viewer.
     */
    ArrayList<String> FilePathStrings = new ArrayList<>();
    /**
     * Names kept in step with FilePathStrings, index for index.
     */
    ArrayList<String> FileNameStrings = new ArrayList<>();
    /**
     * Files from the latest load, sorted newest first; a position here is the same position in
     * allImages and in the adapter.
     */
    public ArrayList<CommonFile> list_image;
    public static final String TAG = "ImagesDownloadDebug";
    //true while selection mode is active
    public Boolean longclick = false;
    String myAppName;
    /**
     * Position of the item last tapped or long pressed; setimage toggles the adapter's selection
     * at this position.
     */
    int imageselectedpos;
    /**
     * org_path is the file path of the item being selected or deselected; path is an entry read
     * from mShareImages.
     */
    String org_path,path;
    /**
     * Read by setimage: 1 adds a selection, 0 removes one.
     */
    int flag;
    /**
     * Number of selections counted by setimage; when it drops to zero all selection state is
     * reset.
     */
    int image_count;
    /**
     * One-based slot number found in datalist for the item being deselected.
     */
    private int image_pos;
    /**
     * 1 for images, 2 for videos, 0 when the constructor argument matched neither; it picks the
     * MIME type and the viewer.
     */
    int main_media_type = 0;
    public static boolean isLongClickActive = false;
    /**
     * One record per selection made through setimage, linking the file path to its one-based slot
     * in mShareImages.
     */
    ArrayList<data_path> datalist;
    /**
     * Static and reassigned in main(), so they point at the views of the most recently created
     * layout, which onPostExecute then shows or hides.
     */
    public static FrameLayout frameLayout;
    public static ProgressBar progressBar;
    View album;
    RecyclerView mRecyclerView_allimage;

    ImagesAdapter mAdapter_image;
    /**
     * Adapter items built from FilePathStrings; the drag listener flips their isSelected flags.
     */
    ArrayList<ImagesAlbum> allImages;
    LinearLayout linearLayout;
    public static final String A5 = "52a5xz";
    /**
     * Stays empty when the constructor argument is neither "Images" nor "Videos".
     */
    String media_path="";
    /** The system rebuilds the fragment with this one, as ImgDuplicateFrag does. */
    public ImagesDownload() {
        this("Images");
    }

    public ImagesDownload(String main_path) {
        // Compared ignoring case, so "videos" also picks the video folder and type 2.
        if(main_path.equalsIgnoreCase("Images")){
            media_path= Environment.getExternalStorageDirectory().getAbsolutePath() + "/WhatsApp/Media/WhatsApp Images";
            this.main_media_type = 1;
        }else if(main_path.equalsIgnoreCase("Videos")){
            media_path= Environment.getExternalStorageDirectory().getAbsolutePath() + "/WhatsApp/Media/WhatsApp Video";
            this.main_media_type = 2;
        }
    }

    class OnSwipeRefresh implements SwipeRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh() {
            // Reloads the same folder and type with a new task, since an AsyncTask instance can
            // run only once.
            new LoadFileTask(media_path, main_media_type).execute();
        }
    }
    /**
     * Does the file walk and sort in doInBackground, then applies the result on the main thread in
     * onPostExecute.
     */
    public class LoadFileTask extends AsyncTask<String, Void, Data> {

        String path;
        int fileType;
        public LoadFileTask(String path, int fileCategoryImage) {
            Log.d(TAG, "LoadFileTask: ");
            this.path = path;
            this.fileType= fileCategoryImage;
        }

        @Override
        protected Data doInBackground(String... strings) {
            // With showFiles true the top level also descends into visible subfolders; showHidden
            // is true and duplicate info is off, so each file records only its length.
            ArrayList<CommonFile> items = ImagesDownload.getFilesList(path, fileType,true,true,false);
            // Sorting here keeps the cost of the sort off the main thread as well.
            items = sortFile(items);
            Data data = new Data();
            data.rowListItem = items;
            return data;
        }
        class DisableItemsRunnable implements Runnable {

            @Override
            public void run() {
                if (mAdapter_image != null) {
                    mAdapter_image.setAllItemsEnabled(false);
                }
            }
        }

        class EnableItemsRunnable implements Runnable {

            @Override
            public void run() {
                if (mAdapter_image != null) {
                    mAdapter_image.setAllItemsEnabled(true);
                }
            }
        }
        @Override
        protected void onPostExecute(Data data) {
            super.onPostExecute(data);
            // list_image has to be replaced before setDataToAdapter reads it.
            list_image=data.rowListItem;
            setDataToAdapter();
            Log.d(TAG, "onPostExecute: ");
            // Besides this fragment's own frame, the task hides GallaryFragment's progress bar and
            // reveals its tabs and pager.
            GallaryFragment.progressBar.setVisibility(View.GONE);
            GallaryFragment.tabLayout.setVisibility(View.VISIBLE);
            GallaryFragment.mviewPager.setVisibility(View.VISIBLE);
            frameLayout.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }
    class EmptyRunnable implements Runnable {

        @Override
        public void run() {

        }
    }
    /**
     * Carries the loaded list from the background thread to onPostExecute.
     */
    class Data {
        ArrayList<CommonFile> rowListItem;
        ArrayList<CommonFile> rowListItemDuplicate;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance and its lists across configuration changes instead of rebuilding
        // them.
        setRetainInstance(true);
    }

    public void notifydelete(int filePosition) {
        // filePosition must be a valid index of list_image; the rebuild afterwards also clears any
        // selection.
        list_image.remove(filePosition);
        setDataToAdapter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // album must be set before main() runs, because main() looks up its views inside it.
        album = inflater.inflate(R.layout.img_download, container, false);
        main();
        return album;
    }

    private void main() {
        frameLayout = this.album.findViewById(R.id.frameLayout);
        progressBar= this.album.findViewById(R.id.search_progress);
        myAppName = getResources().getString(R.string.app_name);
        mRecyclerView_allimage =  album.findViewById(R.id.my_recycler_view_allimage);
        linearLayout = album.findViewById(R.id.nodata);
        datalist = new ArrayList<data_path>();
        mRecyclerView_allimage.setHasFixedSize(true);
        mRecyclerView_allimage.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The width is only known after layout; removing the listener first makes the
                // block run once.
                mRecyclerView_allimage.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                float columnWdith = getResources().getDimension(R.dimen.column_width_category);
                // For example, a 1080 pixel width with a 300 pixel column gives floor(3.6) = 3;
                // the value is only logged, and the grid is given 3 columns.
                int newSpanCount = (int) Math.floor((mRecyclerView_allimage.getMeasuredWidth()) / columnWdith);
                Log.i("newSpanCount", "" + newSpanCount);
                mRecyclerView_allimage.setLayoutManager(new NpaGridLayoutManager(getActivity(), 3));
            }
        });
        getallimages();
    }
    private void getallimages() {
        // The task runs asynchronously, so the clearing below happens before the new list arrives.
        new LoadFileTask(media_path, main_media_type).execute();
        mShareImages.clear();
        longclick=false;
    }

    ///////////ADAPTER SETTING///////////
    private void setDataToAdapter() {
        // A new adapter with nothing selected is about to be built, so every piece of selection
        // state is reset to match.
        FilePathStrings.clear();
        FileNameStrings.clear();
        GallaryFragment.img_delete.setVisibility(View.GONE);
        GallaryFragment.img_share.setVisibility(View.GONE);
        mShareImages.clear();
        image_count=0;
        datalist.clear();
        longclick=false;
        DragSelectTouchListener mTouchListener;
        // A drag flips every position from start to end inclusive. For example, start 2 and end 4
        // toggles items 2, 3 and 4, adding the paths that became selected and removing those that
        // did not. It indexes allImages and list_image by the same position.
        mTouchListener = new DragSelectTouchListener()
                .withSelectListener(new DragSelectTouchListener.OnDragSelectListener() {
                    @Override
                    public void onSelectChange(int start, int end, boolean isSelected) {
                        Log.d(TAG, "onSelectChange: " + "Start: " + start + " End: " + end );
                        GallaryFragment.img_delete.setVisibility(View.VISIBLE);
                        GallaryFragment.img_share.setVisibility(View.VISIBLE);
                        for (int i = start; i <= end; i++) {
                            allImages.get(i).isSelected = !allImages.get(i).isSelected;
                            Log.d(TAG, "onSelectChange: " + "notifying itemChanged for position: " + i);
                            mAdapter_image.notifyItemChanged(i);
                            if(allImages.get(i).isSelected==true){
                                mShareImages.add(list_image.get(i).getPath());
                            }else{
                                mShareImages.remove(list_image.get(i).getPath());
                            }
                        }
                    }
                });
        // Add the listener to the RecyclerView
        mRecyclerView_allimage.addOnItemTouchListener(mTouchListener);
        for (int i = 0; i < list_image.size(); i++) {
            FilePathStrings.add(list_image.get(i).getPath());
            FileNameStrings.add(list_image.get(i).getName());
        }
        // An empty folder shows the no-data layout in place of the grid.
        if (FilePathStrings.size() == 0) {
            linearLayout.setVisibility(View.VISIBLE);
            mRecyclerView_allimage.setVisibility(View.GONE);
        }else{
            linearLayout.setVisibility(View.GONE);
            mRecyclerView_allimage.setVisibility(View.VISIBLE);
            // An adapter is built only when there are files; otherwise the previous one remains
            // attached.
            allImages = getAlbumImages();
            mAdapter_image = new ImagesAdapter(this.getActivity(),allImages,this,this.main_media_type,mTouchListener,this);
            mRecyclerView_allimage.setAdapter(mAdapter_image);
            mAdapter_image.setAllItemsEnabled(true);
        }
    }
    /**
     * One album entry per file, in the same order as FilePathStrings and FileNameStrings.
     */
    private ArrayList<ImagesAlbum> getAlbumImages() {
        final ArrayList<ImagesAlbum> albumImages = new ArrayList<>();
        for (int i = 0; i < FileNameStrings.size(); i++) {
            ImagesAlbum eachImage = new ImagesAlbum();
            eachImage.setAlbumImages(FilePathStrings.get(i));
            eachImage.setImagename(FileNameStrings.get(i));
            albumImages.add(eachImage);
        }
        return albumImages;
    }
///////////////////IMAGE PUTTED IN THE ADAPTER///////////
    //when a item is clicked
    @Override
    public void onItemClicked(int selectedImagePosition) {
        Log.d(TAG, "onItemClicked: ");
        // In selection mode a tap adds or removes the item; otherwise it opens the file.
        if(longclick) {
            imageselectedpos=selectedImagePosition;
            if(mAdapter_image.isSelected(selectedImagePosition)){
                flag=0;
                // Reads entry image_count-1; setimage with flag 0 then replaces it with the entry
                // at the slot that datalist records for org_path.
                path=mShareImages.get(image_count-1);
                org_path=Uri.parse(mAdapter_image.getAlbumImagesList().get(selectedImagePosition).getAlbumImages()).getPath();
                setimage(path,flag);
            }else{
                toggleSelection(selectedImagePosition);
            }
        }else{
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                try {
                    Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                    m.invoke(null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Videos open in an external app with a video MIME type; every other type opens as an
            // image.
            if (this.main_media_type == 2) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                Uri uri = Uri.fromFile(new File(mAdapter_image.mAlbumImages.get(selectedImagePosition).getAlbumImages()));
                intent.setDataAndType(uri, "video/*");

                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(getActivity(), "No application found to open this file.", Toast.LENGTH_LONG).show();
                }
            } else {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                Uri uri = Uri.fromFile(new File(mAdapter_image.mAlbumImages.get(selectedImagePosition).getAlbumImages()));
                intent.setDataAndType(uri, "image/*"); //MIME type
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(getActivity(), "No application found to open this file.", Toast.LENGTH_LONG).show();
                }
            }
        }
    }
    //when item is long clicked
    @Override
    public boolean onItemLongClicked(int selectedImagePosition) {
        Log.d(TAG, "onItemLongClicked: ");
        imageselectedpos=selectedImagePosition;
        // The path is added or removed according to the selected state the item had before this
        // press; a selected item's path is already listed, so it is not added twice.
        if(allImages.get(selectedImagePosition).isSelected==true){
            if(!mShareImages.contains(list_image.get(selectedImagePosition).getPath()))
                mShareImages.add(list_image.get(selectedImagePosition).getPath());
        }else{
            mShareImages.remove(list_image.get(selectedImagePosition).getPath());
        }
        // The adapter's current state decides the action: an item already selected is removed with
        // flag 0, any other item is added through toggleSelection.
        if(mAdapter_image.isSelected(selectedImagePosition)){
            flag=0;
            path=mShareImages.get(image_count-1);
            org_path=Uri.parse(mAdapter_image.getAlbumImagesList().get(selectedImagePosition).getAlbumImages()).getPath();
            setimage(path,flag);
        }else{
            toggleSelection(selectedImagePosition);
        }
        // Set after the press is handled, so that later taps add or remove items instead of
        // opening them.
        longclick=true;
        return true;
    }

    private void toggleSelection(int pos) {
        mAdapter_image.getSelectedItemCount();
        String finalpath;
        // org_path is the file path of the item at pos; setimage stores it in datalist together
        // with the item's slot number.
        org_path=Uri.parse(mAdapter_image.getAlbumImagesList().get(pos).getAlbumImages()).getPath();
        flag=1;
        // When no MediaStore image row has this path and the file exists, the call inserts a new
        // row.
        getImageContentUri(new File(org_path));
        File mediaStorageDir = new File(getActivity().getCacheDir(), "cropped");
        Uri.fromFile(mediaStorageDir);
        //search for the  first null value position
        int j=0;
        while(j<mShareImages.size() && mShareImages.get(j).equalsIgnoreCase("null")==false){
            j++;
        }
        finalpath=org_path;
        // flag 1 makes setimage add the path into a free slot and count it.
        setimage(finalpath,1);
    }

    /**
     * Finds the MediaStore image row whose DATA column equals the absolute path and returns a
     * content Uri that ends in its _ID. If there is no row and the file exists, it inserts a row
     * and returns that row's Uri; otherwise it returns null.
     */
    private Uri getImageContentUri(File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        Cursor cursor = getActivity().getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Images.Media._ID },
                MediaStore.Images.Media.DATA + "=? ",
                new String[] { filePath }, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor
                    .getColumnIndex(MediaStore.MediaColumns._ID));
            Uri baseUri = Uri.parse("content://media/external/images/media");
            return Uri.withAppendedPath(baseUri, "" + id);
        } else {
            if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                return getActivity().getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }
    public void refresh() {
        // Starts a reload and clears the selection and the share and delete buttons right away,
        // before the new list arrives.
        getallimages();
        GallaryFragment.img_delete.setVisibility(View.GONE);
        GallaryFragment.img_share.setVisibility(View.GONE);
        mShareImages.clear();
        longclick=false;
    }
    //setting the images
    private void setimage(String path,int flag){
        String finalpath=path;
        // The adapter's selection at imageselectedpos is toggled first, whichever flag is passed.
        mAdapter_image.toggleSelection(imageselectedpos);
        if(flag==1){
            int i=0;
            int imageNo;
            //search for the  first null value position
            while(i<mShareImages.size() && mShareImages.get(i).equalsIgnoreCase("null")==false){
                i++;
            }
            //reuse a freed slot if there is one
            if(i<mShareImages.size()){
                // remove("null") drops the first placeholder, which is at index i, so inserting at
                // i puts the path into that slot: [a, "null", c] plus d becomes [a, d, c], and
                // imageNo is 2.
                mShareImages.remove("null");
                imageNo=i+1;
                image_count++;
                mShareImages.add(i,path);
            }else{
                // With no free slot the path is appended, and its number equals the new count: the
                // third entry gets number 3.
                mShareImages.add(path);
                image_count++;
                imageNo=image_count;
            }
            data_path sdata = new data_path(org_path,imageNo);
            datalist.add(sdata);
        }else if(flag==0){
            for(int l=0;l<datalist.size();l++){
                // Paths are matched ignoring case. For a match with image_no 2, the entry at index
                // 1 is taken and its record is dropped.
                if(org_path.equalsIgnoreCase(datalist.get(l).image_path)){
                    image_pos=(datalist.get(l).image_no);
                    finalpath=mShareImages.get(image_pos-1);
                    datalist.remove(l);
                    break;
                }
            }
            // The count goes down even if datalist has no record for org_path.
            image_count--;
            mShareImages.remove(finalpath);
            // The "null" placeholder keeps later entries at their recorded numbers; for example,
            // [a, d, c] becomes [a, "null", c] when d is removed.
            mShareImages.add(image_pos-1,"null");
        }
        // Once nothing is counted, every placeholder and record is cleared and selection mode
        // ends.
        if(image_count==0){
            GallaryFragment.img_delete.setVisibility(View.GONE);
            GallaryFragment.img_share.setVisibility(View.GONE);
            mShareImages.clear();
            datalist.clear();
            longclick=false;
        }else{
            GallaryFragment.img_delete.setVisibility(View.VISIBLE);
            GallaryFragment.img_share.setVisibility(View.VISIBLE);
        }
    }
    @Override
    public void onBackPressed(){
        mShareImages.clear();
    }
    /**
     * Pairs a selected file path with its one-based slot number in mShareImages.
     */
    class data_path{
        String image_path;
        int image_no;
        public data_path(String image_path,int image_no){
            this.image_path=image_path;
            this.image_no=image_no;
        }
    }
    public ArrayList<String> getDeleteImage() {
        // Returns the shared static list itself, so callers see later changes and may see "null"
        // placeholders.
        return mShareImages;
    }

    //newest first
    class DateComparator implements Comparator<CommonFile> {
        @Override
        public int compare(CommonFile lhs, CommonFile rhs) {
            // Orders by date, newest first; for example, lhs 200 and rhs 100 returns -1, so lhs
            // comes first.
            return rhs.getDate() < lhs.getDate() ? -1 : (rhs.getDate() == lhs.getDate() ? 0 : 1);
        }
    }

    /////////////////////////////GET FILES FUNCTION///////////////////////////
    public static ArrayList<CommonFile> getFilesList(String path, int fileCategory,boolean showFiles,boolean showHidden,boolean isDuplicateFile) {

        File f = new File(path);
        ArrayList<CommonFile> filesList = new ArrayList<CommonFile>();

        CommonFile fr;
        try {
            // A path that does not exist gives an empty list.
            if (f.exists()) {
                File[] files=f.listFiles();

                for (File file : files) {
                    // Subfolders are walked with showFiles and showHidden both false, so the walk
                    // goes one level deep: folders nested inside a subfolder become plain entries,
                    // and hidden files in it are left out.
                    if (file.isDirectory() && !file.isHidden() && showFiles) {
                        ArrayList<CommonFile> arrayList = getFilesList(file.getPath(), fileCategory, false,false,isDuplicateFile);
                        filesList.addAll(arrayList);
                    } else if (!file.getName().startsWith("."))  {
                        // lastModified becomes the date that DateComparator sorts on.
                        fr = new CommonFile(file.getName(), file.getPath(), parseFilePermission(file), file.lastModified(), file.isDirectory(), isDuplicateFile);
                        if(isDuplicateFile){
                            // Duplicate mode asks FileSpecUtils for the file's info; otherwise the
                            // info holds only the length, with zeros in its first two fields.
                            fr.setFileInfo(FileSpecUtils.getInfo(file, fileCategory));
                        }else{
                            fr.setFileInfo(new BaseFile.FileInfo(0,0,file.length(),fileCategory));
                        }
                        fr.setFindDuplicate(isDuplicateFile);
                        fr.increment(fr);

                        if (file.isHidden() && !showHidden) {
                        }else
                            filesList.add(fr);

                    }
                }
            }

        } catch (Exception e) {
            // An exception anywhere in the walk is logged here, and the files gathered before it
            // are still returned.
            e.printStackTrace();
        }
        return filesList;
    }
    public static String parseFilePermission(File file) {
        // Builds letters in the fixed order r, w, x; for example, a file that is readable and
        // writable but not executable gives "rw", and one with no access gives "".
        String permission = "";
        if (file.canRead()) {
            permission += "r";
        }
        if (file.canWrite()) {
            permission += "w";
        }
        if (file.canExecute()) {
            permission += "x";
        }
        return permission;
    }

    ArrayList<CommonFile> sortFile(ArrayList<CommonFile> s) {
        // Sorts the given list in place and returns that same object.
        synchronized (s) {
            Collections.sort(s, new  ImagesDownload.DateComparator());
        }

        return s;
    }

    @Override
    public void onItemSelected(int selectedImagePosition) {
        // The position indexes list_image, so it must follow the same order the adapter was built
        // from.
        mShareImages.add(list_image.get(selectedImagePosition).getPath());
    }

    @Override
    public void onItemUnSelected(int selectedImagePosition) {
        mShareImages.remove(list_image.get(selectedImagePosition).getPath());
    }

    @Override
    public void onCustomItemClicked(int selectedImagePosition) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                m.invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (this.main_media_type == 2) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            Uri uri = Uri.fromFile(new File(mAdapter_image.mAlbumImages.get(selectedImagePosition).getAlbumImages()));
            intent.setDataAndType(uri, "video/*");

            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(getActivity(), "No application found to open this file.", Toast.LENGTH_LONG).show();
            }
        }else if(this.main_media_type == 1)
        { // show the image in the in-app viewer, passing all listed image paths
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            ImageViewerFragment newFragment = new ImageViewerFragment();
            Bundle bundle = new Bundle();
            // The viewer gets every listed path, not only the tapped one, plus the tapped position
            // so it can start there.
            bundle.putStringArrayList("paths",FilePathStrings);
            bundle.putInt("pos",selectedImagePosition);
            newFragment.setArguments(bundle);

            // the tag is to find the fragment later, the back stack entry returns to this screen on back
            transaction.add(R.id.contentToFill, newFragment, "ImageViewer").addToBackStack(null).commit();

        } else{
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            Uri uri = Uri.fromFile(new File(mAdapter_image.mAlbumImages.get(selectedImagePosition).getAlbumImages()));
            intent.setDataAndType(uri, "image/*"); //MIME type
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(getActivity(), "No application found to open this file.", Toast.LENGTH_LONG).show();
            }
        }
    }

}
