/*
 * Lists the files found under the WhatsApp Documents folder on external storage, in descending
 * order of their date, and lets the user open, multi-select, share or delete them. LoadFileTask
 * walks the folder off the main thread with getFilesList and sortFile, and then setDataToAdapter
 * copies paths and names into parallel lists that feed a new DocAdapter. A tap opens the file
 * through a chooser unless a long click has started selection mode. Selection state lives in
 * mShareImages, image_count and datalist, which setimage updates together and setDataToAdapter and
 * refresh reset. OnDocDelAsync deletes the selection, then showFreeSpaceAlert reports the space
 * freed and the list reloads.
 */
package valvadex.ai_mmfrutos7878.Ancleaner;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.core.content.FileProvider;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import valvadex.ai_mmfrutos7878.Ancleaner.fragment.BaseFile;
import valvadex.ai_mmfrutos7878.Ancleaner.fragment.CommonFile;
import valvadex.ai_mmfrutos7878.Ancleaner.fragment.DocAdapter;
import valvadex.ai_mmfrutos7878.Ancleaner.fragment.FileSpecUtils;
import valvadex.ai_mmfrutos7878.Ancleaner.fragment.ImagesAlbum;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class DocumentFragment extends Fragment implements DocAdapter.ViewHolder.ClickListener {
    /**
     * Files from the last load in sorted order; row positions in the adapter match these indexes
     * because getAlbumImages is built from it in the same order.
     */
    public ArrayList<CommonFile> list_image;
    @BindView(R.id.txt_title)
    TextView txt_title;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipe_refresh_layout;
    @BindView(R.id.lin_delete_share)
    LinearLayout lin_delete_share;
    @BindView(R.id.lyout_noimage)
    RelativeLayout lyout_noimage;
    @BindView(R.id.my_recycler_view_allimage)
    RecyclerView mRecyclerView_allimage;
    @BindView(R.id.no_data)
    LinearLayout nodata;
    String media_type = "";
    /**
     * Selected paths in selection order, shared with OnDocDelAsync and onShareClick, which both
     * skip "null" placeholder slots.
     */
    public ArrayList<String> mShareImages = new ArrayList<>();
    String myAppName;
    /**
     * Adapter position of the row being toggled; callers set it before setimage reads it.
     */
    int imageselectedpos;
    /**
     * Pairs each selected path with its 1-based slot in mShareImages, so a deselection can find
     * which slot to free.
     */
    ArrayList<data_path> datalist;
    /**
     * Number of live selections, not counting placeholders; reaching zero ends selection mode in
     * setimage.
     */
    int image_count;
    String path;
    DocAdapter docAdapter;
    String org_path;
    private int image_pos;
    /**
     * Passed to setimage: 1 adds a selection, 0 removes one.
     */
    int flag;
    ArrayList<String> FilePathStrings = new ArrayList<>();
    ArrayList<String> FileNameStrings = new ArrayList<>();
    /**
     * True while in selection mode; decides whether onItemClicked toggles a row or opens the file.
     */
    public Boolean longclick = false;
    String media_path= "";
    int main_media_type=0;
    /**
     * Running totals in kilobytes and files across one deletion, cleared by showFreeSpaceAlert.
     */
    long image_size = 0;
    int file_counter = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views must be bound before initView runs, because it configures the bound RecyclerView
        // and refresh layout.
        View root = LayoutInflater.from(getActivity()).inflate(R.layout.doc_activity, null);
        ButterKnife.bind(this, root);
        initView();

        return root;
    }

    @OnClick(R.id.img_back)
    public void onBackClick() {
        getFragmentManager().popBackStack();
    }

    private void initView() {
        // getArguments must be non-null here, or this line throws.
        media_type = getArguments().getString("type");
        media_path= Environment.getExternalStorageDirectory().getAbsolutePath()+"/WhatsApp/Media/WhatsApp Documents";
        main_media_type=0;
        datalist = new ArrayList<>();
        mRecyclerView_allimage.setHasFixedSize(true);
        mRecyclerView_allimage.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The spinner starts after 10 ms and the load after 300 ms; the Handler is created on the
        // main thread, so getallimages starts its task from there.
        swipe_refresh_layout.postDelayed(new Runnable() {
            @Override
            public void run() {
                swipe_refresh_layout.setRefreshing(true);
                swipe_refresh_layout.setEnabled(true);
            }
        }, 10);
        swipe_refresh_layout.setOnRefreshListener(new OnSwipeRefresh());
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getallimages();
            }
        }, 300);
    }

    private void getallimages() {
        mShareImages.clear();
        longclick = false;
        // The folder and file type are fixed in initView; the same pair is used by OnSwipeRefresh.
        new LoadFileTask(media_path,main_media_type).execute();

    }

    /**
     * image_no is the 1-based slot in mShareImages that holds image_path.
     */
    class data_path {
        String image_path;
        int image_no;

        public data_path(String path, int image_no) {
            this.image_path = path;
            this.image_no = image_no;
        }
    }

    @Override
    public void onItemClicked(int position) {

            if (longclick) {
                imageselectedpos = position;

                if (docAdapter.isSelected(imageselectedpos)) {
                    flag = 0;
                    // The path passed here is replaced inside setimage when datalist holds an
                    // entry for org_path.
                    path = mShareImages.get(image_count - 1);
                    final Uri imageUri = Uri.parse(docAdapter.getAlbumImagesList().get(imageselectedpos).getAlbumImages());
                    // org_path is the key that setimage matches against datalist entries.
                    org_path = imageUri.getPath();

                    setimage(path, flag);
                } else {
                    toggleSelection(position);
                }
            }else {
                File file = new File(list_image.get(position).getPath());
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                        Uri result;
                        String mime;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            result = FileProvider.getUriForFile(getContext(),getContext().getApplicationContext().getPackageName() + ".provider",file);
                            // The type comes from the URI's extension and may be null when the
                            // extension is unknown.
                            mime = get_mime_type(result.toString());
                        } else {
                            result = Uri.fromFile(file).normalizeScheme();
                            mime = get_mime_type(result.toString());
                        }

                        intent.setDataAndType(result, mime);
                        Intent j = Intent.createChooser(intent, "Open file with");
                        getContext().startActivity(j);
                    }



    }
    public String get_mime_type(String url) {
        String type = null;
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if (extension != null) {
            MimeTypeMap mime = MimeTypeMap.getSingleton();
            type = mime.getMimeTypeFromExtension(extension);
        }
        return type;
    }
    @Override
    public boolean onItemLongClicked(int position) {
        imageselectedpos = position;

        if (docAdapter.isSelected(imageselectedpos)) {
            flag = 0;
            path = mShareImages.get(image_count - 1);
            final Uri imageUri = Uri.parse(docAdapter.getAlbumImagesList().get(imageselectedpos).getAlbumImages());
            org_path = imageUri.getPath();

            setimage(path, flag);
        } else {
            toggleSelection(position);
        }
        longclick = true;
        return true;
    }

    @OnClick(R.id.img_delete)
    public void onDeleteClick() {
        new AlertDialog.Builder(getActivity())
                .setMessage(R.string.doyouwantdelete)
                .setPositiveButton(R.string.yes,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                              // The list is passed as the parameter, but doInBackground reads the
                              // mShareImages field directly.
                              new OnDocDelAsync().execute(mShareImages);
                            }
                        }).setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        }).show();

    }
    /**
     * Deletes the selected files one by one on a background thread, updating a non-cancelable
     * progress dialog after each file.
     */
    private class OnDocDelAsync extends AsyncTask<ArrayList<String>, Integer, Boolean> {
        boolean deleted = false;
        final ProgressDialog loading = new ProgressDialog(getActivity());

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loading.setTitle("");
            loading.setMessage(getString(R.string.Removing) + "1 / " + mShareImages.size());
            loading.setCancelable(false);
            loading.show();
        }

        @Override
        protected Boolean doInBackground(ArrayList<String>... params) {

            for (int i = 0; i < mShareImages.size(); i++) {
                // Placeholder slots are skipped and do not count toward the totals.
                if (mShareImages.get(i).equalsIgnoreCase("null")) {
                } else {
                    File file = new File(mShareImages.get(i));
                    // The size is read before deleting and added in whole kilobytes; for example a
                    // 1500-byte file adds 1.
                    image_size = image_size + (file.length() / 1024);
                    file_counter++;
                    // Each iteration overwrites deleted, so the task's result is the outcome of
                    // the last file actually deleted.
                    deleted = file.delete();
                    try {
                        // Pauses 700 ms per file so the progress count stays visible.
                        Thread.sleep(700);

                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // i + 1 counts slot positions, so skipped placeholders still advance the shown
                    // number.
                    publishProgress(i + 1);
                }
            }
            return deleted;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            loading.setMessage(getString(R.string.Removing) + values[0] + " / " + mShareImages.size());

        }

        @Override
        protected void onPostExecute(Boolean b) {
            // On success the summary alert is shown and the list reloads; on failure only a toast
            // appears.
            if (b) {
                loading.dismiss();
                showFreeSpaceAlert();
                refresh();
            } else {
                loading.dismiss();
                Toast.makeText(getActivity(), "Try Again", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @OnClick(R.id.img_share)
    public void onShareClick() {
        // Sends every non-placeholder selection as content URIs in one ACTION_SEND_MULTIPLE
        // intent.
        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND_MULTIPLE);
        shareIntent.putExtra(Intent.EXTRA_TEXT, "");

        shareIntent.setType("application/*");
        shareIntent.setType("text/plain");
        shareIntent.setType("image/*");
        ArrayList<Uri> files = new ArrayList<Uri>();
        // Freed slots hold "null" and are skipped; files go out through the app's provider.
        for (String path : mShareImages) {
            if (!path.equalsIgnoreCase("null"))
                files.add(FileProvider.getUriForFile(getContext(), getContext().getApplicationContext().getPackageName() + ".provider", new File(path)));
        }
        shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);
        // Lets the receiving app read the FileProvider URIs.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(shareIntent, "Share File Using"));
    }
/**
 * After confirmation, deletes every file in list_image on the main thread, adding to the same
 * totals that showFreeSpaceAlert reports.
 */
private void deleteAllDoc() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        // set title
        alertDialogBuilder.setTitle("Delete All Document");

        // set dialog message
        alertDialogBuilder.setMessage("Are you Sure ?").setPositiveButton("Delete", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                for (int i = 0; i < list_image.size(); i++) {
                    File file = new File(list_image.get(i).getPath());
                    // Files already gone are skipped and not counted.
                    if (file.exists()) {
                        image_size = image_size + (file.length() / 1024);
                        file_counter++;
                        file.delete();
                    }
                }
                showFreeSpaceAlert();
                refresh();
            }
        })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();
    }

    /**
     * Below 1024 KB the total is shown in kilobytes; otherwise it is divided by 1024 and shown
     * with the second string. For example, 3 files totaling 2500 KB give "3" + Deletemsg2 + "2" +
     * fromyoudevice2. The counters are then reset for the next deletion.
     */
    private void showFreeSpaceAlert() {
        String msg = "";
        if (image_size < 1024) {
            msg = file_counter + getString(R.string.Deletemsg2) + image_size + getString(R.string.fromyoudevice);
        } else {
            msg = file_counter + getString(R.string.Deletemsg2) + image_size / 1024 + getString(R.string.fromyoudevice2);
        }
        new AlertDialog.Builder(getActivity())
                .setTitle(getString(R.string.Delete))
                .setMessage(msg)
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                }).show();
        image_size = 0;
        file_counter = 0;
    }

    /**
     * Result holder for LoadFileTask; only rowListItem is filled.
     */
    class Data {
        ArrayList<CommonFile> rowListItem;
        ArrayList<CommonFile> rowListItemDuplicate;
    }

    /**
     * onPreExecute starts the spinner and disables the rows, doInBackground lists and sorts the
     * files, and onPostExecute stores list_image, re-enables the rows and rebuilds the adapter.
     */
    public class LoadFileTask extends AsyncTask<String, Void, Data> {

        String path;
        int fileType;
        public LoadFileTask(String path, int fileType) {
            this.path = path;
            this.fileType = fileType;
        }

        @Override
        protected Data doInBackground(String... params) {
            // displayFolder true enters each visible subfolder one level down; checkDuplicate
            // false takes sizes from File.length without calling FileSpecUtils.
            ArrayList<CommonFile> listFile = getFilesList(path, fileType, true, true, false);
            // Sorts listFile in place; the returned reference is the same list.
            sortFile(listFile);
            Data data = new Data();
            data.rowListItem = listFile;
            return data;
        }

        @Override
        protected void onPostExecute(Data result) {
            super.onPostExecute(result);
            list_image = result.rowListItem;
            swipe_refresh_layout.post(new Runnable() {
                @Override
                public void run() {
                    swipe_refresh_layout.setRefreshing(false);
                    swipe_refresh_layout.setEnabled(true);
                    swipe_refresh_layout.setClickable(true);
                    // docAdapter is null until the first load completes.
                    if (docAdapter != null)
                        docAdapter.setAllItemsEnabled(true);
                }
            });
            // Runs immediately, while the posted runnable above runs later; both stop the refresh
            // spinner.
            setDataToAdapter();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            swipe_refresh_layout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    swipe_refresh_layout.setClickable(true);
                    swipe_refresh_layout.setRefreshing(true);
                    if (docAdapter != null)
                        docAdapter.setAllItemsEnabled(false);
                }
            }, 10);

        }
    }
    /**
     * Clears any selection, rebuilds the parallel path and name lists from list_image, switches
     * between list and empty views, and installs a new DocAdapter so old selection marks
     * disappear.
     */
    private void setDataToAdapter() {
        FilePathStrings.clear();
        FileNameStrings.clear();
        lin_delete_share.setVisibility(View.GONE);
        mShareImages.clear();
        image_count=0;
        datalist.clear();
        longclick = false;
        for (int i = 0; i < list_image.size(); i++) {
            FilePathStrings.add(list_image.get(i).getPath());
            FileNameStrings.add(list_image.get(i).getName());
        }

        // Two empty-state views are kept in step: lyout_noimage here and nodata below.
        if (FilePathStrings.size() == 0) {
            lyout_noimage.setVisibility(View.VISIBLE);
            mRecyclerView_allimage.setVisibility(View.GONE);
        } else {
            lyout_noimage.setVisibility(View.GONE);
            mRecyclerView_allimage.setVisibility(View.VISIBLE);
        }
        Log.e("Size", "is " + getAlbumImages().size());
        // getAlbumImages builds a fresh list on each call, so the adapter gets its own copy.
        if (getAlbumImages().size() > 0) {
            if (swipe_refresh_layout.isRefreshing()) {
                swipe_refresh_layout.setRefreshing(false);
            }
            if (mRecyclerView_allimage.getVisibility() == View.GONE) {
                mRecyclerView_allimage.setVisibility(View.VISIBLE);
            }
            if (nodata.getVisibility() == View.VISIBLE) {
                nodata.setVisibility(View.GONE);
            }
            docAdapter = new DocAdapter(getActivity(), getAlbumImages(), this,main_media_type);
            mRecyclerView_allimage.setAdapter(docAdapter);
            docAdapter.setAllItemsEnabled(true);
        } else {
            if (swipe_refresh_layout.isRefreshing()) {
                swipe_refresh_layout.setRefreshing(false);
            }
            mRecyclerView_allimage.setVisibility(View.GONE);
            nodata.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Zips FilePathStrings and FileNameStrings by index; both are filled together in
     * setDataToAdapter, so their sizes match.
     */
    private ArrayList<ImagesAlbum> getAlbumImages() {

        ArrayList<ImagesAlbum> mAlbumImages = new ArrayList<>();
        for (int i = 0; i < FileNameStrings.size(); i++) {

            ImagesAlbum albumImages = new ImagesAlbum();
            albumImages.setAlbumImages(FilePathStrings.get(i));
            albumImages.setImagename(FileNameStrings.get(i));
            mAlbumImages.add(albumImages);

        }
        return mAlbumImages;


    }

    /**
     * Resolves the tapped row's path into org_path and adds it to the selection through setimage
     * with flag 1.
     */
    private void toggleSelection(int position) {
        int quantity = 0;
        quantity = docAdapter.getSelectedItemCount();

        // Uri.parse on a plain path gives a URI whose getPath returns that same path.
        final Uri imageUri = Uri.parse(docAdapter.getAlbumImagesList().get(position).getAlbumImages());
        org_path = imageUri.getPath();
            flag = 1;
            Uri file = Uri.fromFile(new File(getActivity().getCacheDir(), "cropped"));

            File file_path = new File(org_path);
            // Looks the file up in MediaStore and may insert a row for it.
            Uri fileURL = getImageContentUri(file_path);

            for (int i = 0; i < mShareImages.size(); i++) {
                if (mShareImages.get(i).equalsIgnoreCase("null")) {
                    break;
                }
            }
            setimage(org_path, 1);
    }
    private Uri getImageContentUri(File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        Cursor cursor = getActivity().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ", new String[]{filePath}, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();
            Uri baseUri = Uri.parse("content://media/external/images/media");
            return Uri.withAppendedPath(baseUri, "" + id);
        } else {
            if (cursor != null) cursor.close();
            if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                return getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }
    /**
     * Drops the selection and hides the delete/share bar before reloading.
     */
    public void refresh() {
        mShareImages.clear();
        lin_delete_share.setVisibility(View.GONE);
        longclick = false;
        getallimages();
    }
    // A deselected entry is replaced by "null" so later selections can reuse its slot
    private void setimage(String path, final int flag) {

        // Flips the row's selection mark at imageselectedpos before the lists are updated.
        docAdapter.toggleSelection(imageselectedpos);
        // Adding reuses the first "null" slot if there is one. For example, [a, "null", c] plus d
        // gives [a, d, c] with datalist entry (d, 2). Otherwise the path is appended and its slot
        // is the new image_count.
        if (flag == 1) {
            int j = 0;
            boolean exist = false;
            for (int i = 0; i < mShareImages.size(); i++) {
                if (mShareImages.get(i).equalsIgnoreCase("null")) {
                    exist = true;
                    j = i;
                    break;
                } else {
                    exist = false;
                }
            }
            if (exist) {
                // remove("null") drops the first placeholder, which is at index j, so add(j, path)
                // refills that exact slot.
                mShareImages.remove("null");
                mShareImages.add(j, path);
                image_count++;
                j++;
            } else {
                mShareImages.add(path);
                image_count++;
                j = image_count;
            }
            datalist.add(new data_path(org_path, j));

        } else if (flag == 0) {
            // Removing frees the slot without shifting the others. For example, deselecting b from
            // [a, b, c] with entry (b, 2) gives [a, "null", c], keeping c at slot 3 as its
            // datalist entry expects.
            for (int j = 0; j < datalist.size(); j++) {
                if (org_path.equalsIgnoreCase(datalist.get(j).image_path)) {
                    image_pos = datalist.get(j).image_no;
                    path = mShareImages.get(image_pos - 1);
                    datalist.remove(j);
                    break;
                }
            }
            image_count--;
            mShareImages.remove(path);
            mShareImages.add(image_pos - 1, "null");
        }
        // Once no live selection remains, the placeholders and map are discarded and selection
        // mode ends.
        if (image_count == 0) {
            lin_delete_share.setVisibility(View.GONE);
            mShareImages.clear();
            datalist.clear();
            longclick = false;

        } else {
            lin_delete_share.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Returns the live selection list, not a copy.
     */
    public ArrayList<String> getDeleteImage() {
        return mShareImages;
    }

    /**
     * Builds CommonFile entries for the folder's children. A non-hidden subfolder is entered only
     * when displayFolder is true. Names starting with "." are skipped. If the folder is
     * unreadable, listFiles returns null; the resulting exception is caught and whatever was
     * collected is returned.
     */
    public static ArrayList<CommonFile> getFilesList(@NonNull String path, int fileType, boolean displayFolder, boolean displayHiddenFolder, boolean checkDuplicate) {

        File f = new File(path);
        ArrayList<CommonFile> listItem = new ArrayList<>();
        try {
            if (f.exists()) {
                File[] files = f.listFiles();
                for (File child : files) {
                    if (child.isDirectory() && !child.isHidden() && displayFolder) {
                        // The recursive call passes displayFolder false, so folders found one
                        // level down are listed as entries rather than entered.
                        listItem.addAll(getFilesList(child.getPath(), fileType, false, false, checkDuplicate));
                    } else if (!child.getName().startsWith(".")) {
                        CommonFile commonFile = new CommonFile(
                                child.getName(),
                                child.getPath(),
                                parseFilePermission(child),
                                child.lastModified(),
                                child.isDirectory(), checkDuplicate);
                        if (checkDuplicate) {
                            // When checkDuplicate is true, file details come from FileSpecUtils;
                            // otherwise only the length and type are recorded.
                            commonFile.setFileInfo(FileSpecUtils.getInfo(child, fileType));
                        } else {
                            commonFile.setFileInfo(new BaseFile.FileInfo(0, 0, child.length(), fileType));
                        }
                        commonFile.setFindDuplicate(checkDuplicate);
                        commonFile.increment(commonFile);
                        if (!child.isHidden() || displayHiddenFolder)
                            listItem.add(commonFile);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return listItem;
    }

    /**
     * Builds a string from the read, write and execute checks; for example, a readable and
     * writable file gives "rw", and a file with none of them gives "".
     */
    public static String parseFilePermission(final File file) {
        String permission = "";

        if (file.canRead())
            permission += "r";
        if (file.canWrite())
            permission += "w";
        if (file.canExecute())
            permission += "x";
        return permission;
    }

    /**
     * Sorts by getDate, largest first, while holding the list's lock.
     */
    ArrayList<CommonFile> sortFile(ArrayList<CommonFile> listFile) {
        synchronized (listFile) {
            Collections.sort(listFile, new Comparator<CommonFile>() {
                @Override
                public int compare(CommonFile arg0, CommonFile arg1) {
                    long lpSize = arg0.getDate();
                    long rpSize = arg1.getDate();

                    // For example, dates 200 and 100 give -1, so the item dated 200 sorts first.
                    return rpSize < lpSize ? -1 : rpSize == lpSize ? 0 : 1;
                }
            });
        }
        return listFile;
    }

    /**
     * Implements a listener method with an empty body, so nothing happens here.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Reloads without clearing the selection first; setDataToAdapter resets it when the load
     * finishes.
     */
    class OnSwipeRefresh implements SwipeRefreshLayout.OnRefreshListener {

        @Override
        public void onRefresh() {
            new LoadFileTask(media_path,main_media_type).execute();
        }
    }
}
