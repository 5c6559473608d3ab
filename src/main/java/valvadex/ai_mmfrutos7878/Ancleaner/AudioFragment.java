/*
 * Lists the audio files found under the WhatsApp Audio folder of external storage and lets the
 * user play, share or delete them. A background task scans the folder and one level of subfolders
 * and sorts the files newest first. On the main thread the result goes through setDataToAdapter
 * into parallel path and name lists, which feed a new AudioAdapter. A tap plays a file in a dialog
 * backed by the AudioWife singleton. A long press starts selection mode: setimage keeps the chosen
 * paths in mShareImages, with "null" placeholders for freed slots, and datalist maps each path to
 * its 1-based slot so that share and batch delete can act on the selection.
 */
package valvadex.ai_mmfrutos7878.Ancleaner;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.MediaStore;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import valvadex.ai_mmfrutos7878.Ancleaner.fragment.AudioAdapter;
import valvadex.ai_mmfrutos7878.Ancleaner.fragment.BaseFile;
import valvadex.ai_mmfrutos7878.Ancleaner.fragment.CommonFile;
import valvadex.ai_mmfrutos7878.Ancleaner.fragment.FileSpecUtils;
import valvadex.ai_mmfrutos7878.Ancleaner.fragment.ImagesAlbum;

import butterknife.ButterKnife;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

import nl.changer.audiowife.AudioWife;


public class AudioFragment extends Fragment implements AudioAdapter.ViewHolder.ClickListener {

    /**
     * Files from the last scan, in the same order as the adapter rows, so an adapter position
     * indexes this list directly.
     */
    public ArrayList<CommonFile> list_image;
    /**
     * lin_delete_share is the delete/share bar; setimage shows it while image_count is above zero
     * and hides it at zero.
     */
    LinearLayout lin_delete_share, nodata;
    /**
     * Number of selected entries in mShareImages, not counting "null" placeholders.
     */
    int image_count;
    /**
     * Passed to setimage: 1 adds the current org_path to the selection and 0 removes it.
     */
    int flag;

    AudioAdapter audioAdapter;
    RecyclerView mRecyclerView_allimage;
    RelativeLayout lyout_noimage;
    /**
     * Selected file paths. A deselected entry turns into the string "null" so the slots of other
     * entries stay put, and share and delete skip those strings.
     */
    public ArrayList<String> mShareImages = new ArrayList<>();

    /**
     * path and org_path are handed between the click handlers, toggleSelection and setimage.
     * org_path is the plain file path of the row being toggled.
     */
    String myAppName, path, org_path;
    SwipeRefreshLayout swipe_refresh_layout;

    /**
     * FilePathStrings and FileNameStrings run in parallel: index i of both describes list_image
     * entry i.
     */
    ArrayList<String> FilePathStrings = new ArrayList<>();
    ArrayList<String> FileNameStrings = new ArrayList<>();
    /**
     * Adapter position that setimage toggles. The click handlers set it before each call.
     */
    int imageselectedpos;

    /**
     * True while selection mode is active. Taps then toggle selection instead of opening the
     * player.
     */
    public Boolean longclick = false;

    TextView txt_title;
    String media_type = "", media_path = "";
    int main_media_type = 0;
    /**
     * Records, for each selected original path, its 1-based slot number in mShareImages, so that
     * deselecting can find the entry to replace with "null".
     */
    ArrayList<data_path> datalist;
    /**
     * Kilobytes and file count gathered during a delete run. showFreeSpaceAlert reports them and
     * then sets both back to zero.
     */
    long image_size = 0L;
    int file_counter = 0;

    /**
     * Pairs a selected file path with its 1-based position in mShareImages.
     */
    class data_path {
        int image_no;
        String image_path;

        public data_path(String image_path, int image_no) {
            this.image_path = image_path;
            this.image_no = image_no;
        }
    }


    /**
     * The layout is inflated without a parent. Binding has to happen before initView, which uses
     * the view fields.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_wa_audio, null);
        ButterKnife.bind(this, view);
        initView();
        return view;
    }

    /**
     * Pops the fragment back stack to leave this screen.
     */
    public void onBackClick() {
        getFragmentManager().popBackStack();
    }

    /**
     * The "type" argument must be present, because getArguments() is dereferenced without a check.
     * The spinner is shown after 10 ms and the first scan starts after 300 ms, both posted to the
     * main thread.
     */
    private void initView() {
        media_type = getArguments().getString("type");

        media_path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/WhatsApp/Media/WhatsApp Audio";
        main_media_type = 0;
        datalist = new ArrayList<>();
        mRecyclerView_allimage.setHasFixedSize(true);
        mRecyclerView_allimage.setLayoutManager(new LinearLayoutManager(getActivity()));
        this.swipe_refresh_layout.postDelayed(new ShowRefreshingRunnable(), 10);
        this.swipe_refresh_layout.setOnRefreshListener(new OnSwipeRefresh());
        new Handler().postDelayed(new Runnable() {
            public void run() {
                AudioFragment.this.getallimages();
            }
        }, 300);

    }

    /**
     * Drops any selection and starts a fresh scan of media_path. setDataToAdapter rebuilds the
     * list when the task finishes.
     */
    private void getallimages() {
        this.mShareImages.clear();
        this.longclick = false;
        new LoadFileTask(media_path, main_media_type).execute();

    }

    @Override
    public void onItemClicked(int position) {
        if (this.longclick) {
            this.imageselectedpos = position;
            if (this.audioAdapter.isSelected(position)) {
                this.flag = 0;
                // This value is only a starting point. setimage with flag 0 replaces it with the
                // slot found through datalist.
                this.path = this.mShareImages.get(this.image_count - 1);
                this.org_path = Uri.parse(this.audioAdapter.getAlbumImagesList().get(position).getAlbumImages()).getPath();
                setimage(this.path, this.flag);
                return;
            }
            toggleSelection(position);
            return;
        }


        try {
            String audo_path =  this.list_image.get(position).getPath();
            final File file = new File(audo_path);
        // Paths that match none of these substrings fall through silently, with no dialog and no
        // toast.
        if (audo_path.contains(".opus")||audo_path.contains(".OPUS")||audo_path.contains(".mp3")||audo_path.contains(".MP3")||audo_path.contains(".wav")||audo_path.contains(".WAV")||audo_path.contains(".ogg")||audo_path.contains(".OGG")||audo_path.contains(".m4a")||audo_path.contains(".M4A"))
            {
                final Dialog playerDialog = new Dialog(getActivity());
                playerDialog.setContentView(R.layout.player_dialog);
                // The dialog cannot be cancelled, so the close button, which also releases the
                // player, is the normal way out.
                playerDialog.setCancelable(false);
                playerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    ((TextView) playerDialog.findViewById(R.id.player_title)).setText(file.getName());
                    ((ImageView) playerDialog.findViewById(R.id.player_close)).setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            playerDialog.dismiss();
                            AudioWife.getInstance().release();
                        }
                    });
                    ((ImageView) playerDialog.findViewById(R.id.player_delete)).setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(AudioFragment.this.getActivity());
                            builder.setMessage(R.string.doyouwantdelete).setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                                // The player is released before the file is deleted. The row is
                                // removed from list_image by its position, and setDataToAdapter
                                // then rebuilds the adapter and clears any selection.
                                public void onClick(DialogInterface dialog, int which) {
                                    AudioWife.getInstance().release();
                                    AudioFragment.this.list_image.remove(position);
                                    File fl = new File(audo_path );
                                    // The size is read before delete() because length() of a
                                    // deleted file returns 0. The summary below always reports one
                                    // file.
                                    long size = fl.length();
                                    fl.delete();
                                    AudioFragment.this.setDataToAdapter();
                                    AudioFragment.this.getAlbumImages();
                                    playerDialog.dismiss();
                                    new androidx.appcompat.app.AlertDialog.Builder(AudioFragment.this.getActivity()).setMessage("1" + AudioFragment.this.getString(R.string.Deletemsg2) + ImageViewerFragment.formatFileSize(size) + AudioFragment.this.getString(R.string.deletemsg4)).setTitle(R.string.Delete).setPositiveButton(AudioFragment.this.getString(R.string.ok), new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    }).show();
                                    dialog.dismiss();
                                }
                            }).setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            builder.create().show();
                        }
                    });
                    ((ImageView) playerDialog.findViewById(R.id.player_share)).setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            Intent share = new Intent(Intent.ACTION_SEND);
                            share.setType("audio/*");
                            share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(audo_path)));
                            // Playback is paused, not released, so the dialog stays usable after
                            // the chooser returns.
                            AudioWife.getInstance().pause();
                            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                            StrictMode.setVmPolicy(builder.build());
                            AudioFragment.this.startActivity(Intent.createChooser(share, "Share audio using"));
                        }
                    });
                SeekBar player_seekbar = (SeekBar) playerDialog.findViewById(R.id.player_seekbar);
                ImageView player_play = (ImageView) playerDialog.findViewById(R.id.player_play);
                ImageView player_pause = (ImageView) playerDialog.findViewById(R.id.player_pause);
                TextView player_run_time = (TextView) playerDialog.findViewById(R.id.player_run_time);
                TextView player_total_time = (TextView) playerDialog.findViewById(R.id.player_total_time);
                // AudioWife binds the play, pause, seek bar and time views to the file and starts
                // playback before the dialog is shown.
                AudioWife.getInstance().init(getActivity(), Uri.fromFile(file)).setPlayView(player_play).setPauseView(player_pause).setSeekBar(player_seekbar).setRuntimeView(player_run_time).setTotalTimeView(player_total_time).play();
                playerDialog.show();
            }
        }
        catch (Exception e){
                // Any exception from building the dialog or starting playback ends up here and is
                // reported with this generic toast.
                Toast.makeText(getActivity(), "No App Found For View This File", Toast.LENGTH_SHORT).show();
            }
    }
    @Override
    public boolean onItemLongClicked(int position) {

        this.imageselectedpos = position;
        if (this.audioAdapter.isSelected(position)) {
            this.flag = 0;
            this.path = this.mShareImages.get(this.image_count - 1);
            this.org_path = Uri.parse(this.audioAdapter.getAlbumImagesList().get(position).getAlbumImages()).getPath();
            setimage(this.path, this.flag);
        } else {
            toggleSelection(position);
        }
        this.longclick = true;
        return true;
    }


    public void onDeleteClick() {
         // After confirmation, OnDocDelAsync deletes every non-"null" path in mShareImages. The
         // list passed as a parameter is the same field the task reads directly.
         new androidx.appcompat.app.AlertDialog.Builder(getActivity()).setMessage(R.string.doyouwantdelete).setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
               new AudioFragment.OnDocDelAsync().execute(AudioFragment.this.mShareImages);
            }
        }).setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();

    }

    public void onShareClick() {


        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.putExtra(Intent.EXTRA_TEXT, "");
        intent.setType("application/*");
        intent.setType("text/plain");
        intent.setType("audio/*");
        ArrayList<Uri> uris = new ArrayList<>();
        Iterator<String> it = this.mShareImages.iterator();
        // Freed slots hold "null" and are skipped.
        while (it.hasNext()) {
            String p = it.next();
            if (!p.equalsIgnoreCase("null"))
                uris.add(Uri.fromFile(new File(p)));
        }
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(intent, "Share File Using"));

    }

    private void deleteAllDoc() {
        // Deletes every file of the last scan that still exists, without regard to selection.
        // Sizes are added per file as length/1024, so a file under 1 KB adds 0. The summary is
        // shown, then a rescan runs.
        new androidx.appcompat.app.AlertDialog.Builder(getActivity()).setTitle("Delete All Audio").setMessage("Are you Sure ?").setPositiveButton("Delete", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                for (int i = 0; i < AudioFragment.this.list_image.size(); i++) {
                    File fle = new File(AudioFragment.this.list_image.get(i).getPath());

                    if (fle.exists()) {
                        AudioFragment.this.image_size = AudioFragment.this.image_size + (fle.length() / 1024);
                        AudioFragment.this.file_counter++;
                        fle.delete();
                    }
                }
                AudioFragment.this.showFreeSpaceAlert();
                AudioFragment.this.refresh();
            }
        }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }

    private void showFreeSpaceAlert() {
        // Sizes below 1024 KB are shown in KB; larger sizes are divided by 1024 with integer
        // division, so 3000 KB shows as 2 with the second unit string.
        String freeSpaceMessage;
        if (this.image_size < 1024) {
            freeSpaceMessage = this.file_counter + getString(R.string.Deletemsg2) + this.image_size + getString(R.string.fromyoudevice);
        } else {
            freeSpaceMessage = this.file_counter + getString(R.string.Deletemsg2) + (this.image_size / 1024) + getString(R.string.fromyoudevice2);
        }
        new androidx.appcompat.app.AlertDialog.Builder(getActivity()).setTitle(getString(R.string.Delete)).setMessage(freeSpaceMessage).setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
        // The message string is already built at this point, so the counters can be reset right
        // away for the next delete run.
        this.image_size = 0;
        this.file_counter = 0;
    }

    private void setDataToAdapter() {

        this.FilePathStrings.clear();
        this.FileNameStrings.clear();
        this.lin_delete_share.setVisibility(View.GONE);
        this.mShareImages.clear();
        this.image_count = 0;
        this.datalist.clear();
        this.longclick = false;


        for (int i = 0; i < this.list_image.size(); i++) {
            FilePathStrings.add(this.list_image.get(i).getPath());
            FileNameStrings.add(this.list_image.get(i).getName());
        }

        // An empty scan shows lyout_noimage. The branch below also shows nodata.
        if (FilePathStrings.size() == 0) {
            lyout_noimage.setVisibility(View.VISIBLE);
            mRecyclerView_allimage.setVisibility(View.GONE);

        } else {
            lyout_noimage.setVisibility(View.GONE);
            mRecyclerView_allimage.setVisibility(View.VISIBLE);
        }
        // getAlbumImages builds a new list on every call. The adapter receives its own copy, built
        // from the same parallel lists.
        Log.e("Size", "is " + getAlbumImages().size());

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
            audioAdapter = new AudioAdapter(getActivity(), getAlbumImages(), this, main_media_type);
            mRecyclerView_allimage.setAdapter(audioAdapter);
            // Rows are turned on here because the scan turns them off on the old adapter while it
            // runs.
            audioAdapter.setAllItemsEnabled(true);
        } else {
            if (swipe_refresh_layout.isRefreshing()) {
                swipe_refresh_layout.setRefreshing(false);
            }
            mRecyclerView_allimage.setVisibility(View.GONE);
            nodata.setVisibility(View.VISIBLE);
        }
    }

    private ArrayList<ImagesAlbum> getAlbumImages() {
        // Builds one ImagesAlbum per index, taking the path and the name from the same index of
        // the two parallel lists.
        ArrayList<ImagesAlbum> albumimages = new ArrayList<>();
        for (int i = 0; i < this.FileNameStrings.size(); i++) {
            ImagesAlbum data = new ImagesAlbum();
            data.setAlbumImages(this.FilePathStrings.get(i));
            data.setImagename(this.FileNameStrings.get(i));
            albumimages.add(data);
        }
        return albumimages;
    }


    private int image_pos;

    /**
     * Prepares org_path from the row's stored path and adds it with flag 1. getImageContentUri
     * runs before the add and may insert a MediaStore images row for the file if none exists.
     */
    private void toggleSelection(int position) {
        int selectedCount = this.audioAdapter.getSelectedItemCount();
        this.org_path = Uri.parse(this.audioAdapter.getAlbumImagesList().get(position).getAlbumImages()).getPath();
        this.flag = 1;
        Uri cacheFileUri = getImageContentUri(new File(this.org_path));
        Uri destination = Uri.fromFile(new File(getActivity().getCacheDir(), "cropped"));
        int i = 0;
        while (i < this.mShareImages.size() && !this.mShareImages.get(i).equalsIgnoreCase("null")) {
            i++;
        }
        setimage(this.org_path, this.flag);
    }


    /**
     * Looks up the MediaStore images row whose _data equals the absolute path and builds a content
     * URI from its _id. If no row matches and the file exists, it inserts a row and returns the
     * new URI; if neither holds, it returns null. The cursor is closed on both paths.
     */
    private Uri getImageContentUri(File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        Cursor cursor = getActivity().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_id"}, "_data=? ", new String[]{filePath}, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex("_id"));
            cursor.close();
            return Uri.withAppendedPath(Uri.parse("content://media/external/images/media"), "" + id);
        }
        if (cursor != null) cursor.close();
        if (imageFile.exists()) {
            ContentValues values = new ContentValues();
            values.put("_data", filePath);
            return getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        return null;
    }

    /**
     * Clears the selection and hides the action bar before scanning again, so no stale paths
     * survive the rebuild.
     */
    public void refresh() {

        this.mShareImages.clear();
        this.lin_delete_share.setVisibility(View.GONE);
        this.longclick = false;
        getallimages();

    }

    // Deselected entries leave a "null" placeholder in mShareImages; a new selection reuses the first one.
    private void setimage(String path, int flag) {

        this.audioAdapter.toggleSelection(this.imageselectedpos);


        // Adding reuses the first "null" slot, or appends when there is none. Example: with [a,
        // null, c] and image_count 2, selecting d gives [a, d, c], slot 2 and count 3. Without
        // placeholders, the list size equals image_count, so the appended slot number is
        // image_count.
        if (flag == 1) {
            int f = 0;
            int item_pos = 0;
            int i = 0;
            while (i < this.mShareImages.size()) {
                if (this.mShareImages.get(i).equalsIgnoreCase("null")) {
                    f = 1;
                    item_pos = i;
                    break;
                }
                i++;
            }
            if (f == 1) {
                // remove(Object) drops the first "null", which is the one found at item_pos, so
                // the insert puts the path into that same slot.
                this.mShareImages.remove("null");
                i = item_pos + 1;
                this.image_count++;
                this.mShareImages.add(item_pos, path);
            } else {
                this.mShareImages.add(path);
                this.image_count++;
                i = this.image_count;
            }
            this.datalist.add(new data_path(this.org_path, i));
        } else if (flag == 0) {
            for (int k = 0; k < this.datalist.size(); k++) {
                if (this.org_path.equalsIgnoreCase(this.datalist.get(k).image_path)) {
                    this.image_pos = this.datalist.get(k).image_no;
                    path = this.mShareImages.get(this.image_pos - 1);
                    this.datalist.remove(k);
                    break;
                }
            }
            this.image_count--;
            this.mShareImages.remove(path);
            this.mShareImages.add(this.image_pos - 1, "null");
        }
        // When the last selection is cleared, the placeholders and the datalist entries are
        // dropped and selection mode ends.
        if (this.image_count == 0) {
            this.lin_delete_share.setVisibility(View.GONE);
            this.mShareImages.clear();
            this.datalist.clear();
            this.longclick = false;
            return;
        }
        this.lin_delete_share.setVisibility(View.VISIBLE);
    }

    /**
     * Returns the live selection list, placeholders included. Later changes made by this fragment
     * show through it.
     */
    public ArrayList<String> getDeleteImage() {
        return this.mShareImages;
    }

    /**
     * Result holder passed from the scan's background thread to onPostExecute. Only rowListItem is
     * filled here.
     */
    class Data {
        ArrayList<CommonFile> rowListItem;
        ArrayList<CommonFile> rowListItemDuplicate;

        Data() {
        }
    }

    /**
     * Scans path off the main thread. The list is built and sorted in doInBackground, while the
     * fragment state and the views change only in the main-thread callbacks.
     */
    public class LoadFileTask extends AsyncTask<String, Void, Data> {
        int fileType;
        String path;

        public LoadFileTask(String path, int fileType) {
            this.path = path;
            this.fileType = fileType;
        }

        protected Data doInBackground(String... params) {

            // useCache true makes getFilesList descend one level into visible subfolders;
            // addBackDir true keeps hidden files at that top level.
            ArrayList<CommonFile> rowList = AudioFragment.getFilesList(this.path, this.fileType, true, true, false);

            sortFile(rowList);
            Data data = new Data();

            data.rowListItem = rowList;
            return data;
        }

        protected void onPreExecute() {
            super.onPreExecute();
            AudioFragment.this.swipe_refresh_layout.postDelayed(new PreExecuteRefreshRunnable(), 10);
        }

        protected void onPostExecute(Data data) {
            super.onPostExecute(data);
            // list_image is replaced only here, on the main thread, right before the adapter is
            // rebuilt from it.
            list_image = data.rowListItem;

            // The posted runnable runs after setDataToAdapter has returned, so it acts on the
            // adapter that was just created.
            AudioFragment.this.swipe_refresh_layout.post(new FinishRefreshRunnable());
            AudioFragment.this.setDataToAdapter();
        }

        /**
         * Shows the spinner and turns off the current adapter's rows while the scan runs, so stale
         * rows cannot be tapped.
         */
        class PreExecuteRefreshRunnable implements Runnable {
            PreExecuteRefreshRunnable() {
            }

            public void run() {
                AudioFragment.this.swipe_refresh_layout.setClickable(true);
                AudioFragment.this.swipe_refresh_layout.setRefreshing(true);
                if (AudioFragment.this.audioAdapter != null) {
                    AudioFragment.this.audioAdapter.setAllItemsEnabled(false);
                }
            }
        }

        /**
         * Stops the spinner and turns swipe-to-refresh and the rows back on once results are
         * shown.
         */
        class FinishRefreshRunnable implements Runnable {
            FinishRefreshRunnable() {
            }

            public void run() {
                AudioFragment.this.swipe_refresh_layout.setRefreshing(false);
                AudioFragment.this.swipe_refresh_layout.setEnabled(true);
                AudioFragment.this.swipe_refresh_layout.setClickable(true);
                if (AudioFragment.this.audioAdapter != null) {
                    AudioFragment.this.audioAdapter.setAllItemsEnabled(true);
                }
            }
        }
    }

    /**
     * Shows the spinner before the first delayed scan starts.
     */
    class ShowRefreshingRunnable implements Runnable {
        ShowRefreshingRunnable() {
        }

        public void run() {
            AudioFragment.this.swipe_refresh_layout.setRefreshing(true);
            AudioFragment.this.swipe_refresh_layout.setEnabled(true);
        }
    }

    /**
     * A swipe starts a new scan but does not clear the selection. setDataToAdapter clears it when
     * the results arrive.
     */
    class OnSwipeRefresh implements SwipeRefreshLayout.OnRefreshListener {
        OnSwipeRefresh() {
        }

        public void onRefresh() {
            new LoadFileTask(AudioFragment.this.media_path, AudioFragment.this.main_media_type).execute();
        }
    }

    /**
     * Collects the files under path. Visible subfolders are descended only while useCache is true,
     * and the recursive call passes false, so deeper folders appear as entries instead. Names
     * starting with "." are always skipped. If listFiles returns null, the exception is caught and
     * whatever was collected so far is returned.
     */
    public static ArrayList<CommonFile> getFilesList(String path, int fileType, boolean useCache, boolean addBackDir, boolean findDuplicate) {
        File f = new File(path);
        ArrayList<CommonFile> rowsList = new ArrayList<>();
        try {
            if (f.exists()) {
                for (File file : f.listFiles()) {
                    if (file.isDirectory() && !file.isHidden() && useCache) {
                        rowsList.addAll(getFilesList(file.getPath(), fileType, false, false, findDuplicate));
                    } else if (!file.getName().startsWith(".")) {
                        CommonFile commonFile = new CommonFile(file.getName(), file.getPath(), parseFilePermission(file), file.lastModified(), file.isDirectory(), findDuplicate);
                        // Without duplicate detection, only the size and the type are recorded;
                        // the first two values are 0.
                        if (findDuplicate) {
                            commonFile.setFileInfo(FileSpecUtils.getInfo(file, fileType));
                        } else {
                            commonFile.setFileInfo(new BaseFile.FileInfo(0, 0, file.length(), fileType));
                        }
                        commonFile.setFindDuplicate(findDuplicate);
                        commonFile.increment(commonFile);
                        if (!file.isHidden() || addBackDir) {
                            rowsList.add(commonFile);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rowsList;
    }

    /**
     * Builds a string from the r, w and x flags in that order. Example: a readable, writable file
     * gives "rw", and a file with no access gives "".
     */
    public static String parseFilePermission(File file) {
        StringBuilder perm = new StringBuilder();
        if (file.canRead()) {
            perm.append("r");
        }
        if (file.canWrite()) {
            perm.append("w");
        }
        if (file.canExecute()) {
            perm.append("x");
        }
        return perm.toString();
    }


    /**
     * Sorts the given list in place while holding its lock and returns the same list object.
     */
    ArrayList<CommonFile> sortFile(ArrayList<CommonFile> ret) {
        synchronized (ret) {
            Collections.sort(ret, new DateComparator());
        }
        return ret;
    }

    class DateComparator implements Comparator<CommonFile> {
        DateComparator() {
        }

        /**
         * Orders by date, newest first. Example: a dated 200 and b dated 100 give -1, so a comes
         * first; equal dates give 0.
         */
        public int compare(CommonFile a, CommonFile b) {

            return b.getDate() < a.getDate() ? -1 : b.getDate() == a.getDate() ? 0 : 1;
        }
    }


    /**
     * Deletes the selected files one at a time on a background thread, showing a modal progress
     * dialog. The dialog is created when the task object is built, which happens on the main
     * thread inside onDeleteClick.
     */
    private class OnDocDelAsync extends AsyncTask<ArrayList<String>, Integer, Boolean> {
        boolean deleted = false;
        final ProgressDialog loading = new ProgressDialog(AudioFragment.this.getActivity());

        protected void onPreExecute() {
            super.onPreExecute();
            this.loading.setTitle("");
            // The total counts all slots of mShareImages, "null" placeholders included.
            this.loading.setMessage(AudioFragment.this.getString(R.string.Removing) + "1 / " + AudioFragment.this.mShareImages.size());
            this.loading.setCancelable(false);
            this.loading.show();
        }

        protected Boolean doInBackground(ArrayList<String>... params) {
            int i = 0;
            // Reads the fragment's list directly and skips "null" slots. The reported progress is
            // the slot index plus one, so with placeholders the numbers can jump.
            while (i < AudioFragment.this.mShareImages.size()) {
                if (!AudioFragment.this.mShareImages.get(i).equalsIgnoreCase("null")) {
                    File fle = new File(AudioFragment.this.mShareImages.get(i));
                    AudioFragment.this.image_size = AudioFragment.this.image_size + (fle.length() / 1024);
                    AudioFragment.this.file_counter++;
                    this.deleted = fle.delete();
                    try {
                        // Pauses 700 ms after each file, so a run takes at least 0.7 s per deleted
                        // file.
                        Thread.sleep(700);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    publishProgress(i + 1);
                }
                i++;
            }
            // Only the result of the last delete() is returned. It stays false when every slot was
            // "null".
            return this.deleted;
        }

        protected void onProgressUpdate(Integer... values) {
            this.loading.setMessage(AudioFragment.this.getString(R.string.Removing) + values[0] + " / " + AudioFragment.this.mShareImages.size());
        }

        protected void onPostExecute(Boolean isDelete) {
            // On success, the space summary is shown and a rescan clears the selection. On
            // failure, the counters are not reset here, so they carry into the next summary.
            if (isDelete) {
                this.loading.dismiss();
                AudioFragment.this.showFreeSpaceAlert();
                AudioFragment.this.refresh();
                return;
            }
            this.loading.dismiss();
            Toast.makeText(AudioFragment.this.getActivity(), "Try Again", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Empty handler: back presses that reach this callback do nothing.
     */
    @Override
    public void onBackPressed() {
    }



}
