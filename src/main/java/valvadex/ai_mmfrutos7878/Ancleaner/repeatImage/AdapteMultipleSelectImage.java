/*
 * Backs a four-column grid of square, checkable thumbnails for a list of local image paths.
 * getView reuses or inflates a cell and sizes it to a quarter of the screen width less margins. It
 * then asks the shared ImageLoader to load the file and syncs the checkbox with nImageUrl.
 * Checking or unchecking toggles the path in nImageUrl, a static list, so all instances of this
 * adapter share one selection that outlives any one of them.
 */
package valvadex.ai_mmfrutos7878.Ancleaner.repeatImage;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;

import valvadex.ai_mmfrutos7878.Ancleaner.CleanerApp;
import valvadex.ai_mmfrutos7878.Ancleaner.R;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class AdapteMultipleSelectImage extends BaseAdapter {
    Context mContext;
    LayoutInflater mInflater;
    ArrayList<String> mList;
    SparseBooleanArray mSparseBooleanArray;
    ImageLoader imageLoader;
    /**
     * Holds each selected path at most once, because the listener below adds a path only when it
     * is absent.
     */
    public static ArrayList<String> nImageUrl = new ArrayList<String>();

    public AdapteMultipleSelectImage(Context context, ArrayList<String> mListt) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mSparseBooleanArray = new SparseBooleanArray();
        mList = new ArrayList<String>();
        // mList is the caller's list itself, so getCount and getView look items up in it when they
        // run.
        this.mList = mListt;
        imageLoader = ImageLoader.getInstance();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    int selectedIndex = -1;

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int ind) {
        selectedIndex = ind;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // if it's not recycled, initialize some attributes


            convertView = mInflater.inflate(R.layout.list_select_multiple_images, null);
        }

        //set the layout parms for fit the image in gridView
        Display display = ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = mContext.getResources().getDisplayMetrics().density;
        float dpWidth = outMetrics.widthPixels / density;
        int columns = 4;
        // Leaves 5 dp per column for spacing and rounds to pixels. For example, 1080 px at density
        // 3 is 360 dp, (360 - 20) * 3 + 0.5 truncates to 1020 px, and 1020 / 4 gives 255 px cells.
        int width = (int) ((dpWidth - 5 * columns) * density + 0.5f);
        int columnWidth = width / columns;


        FrameLayout lnr = (FrameLayout) convertView.findViewById(R.id.row_main);
        // The cell sits in an AbsListView grid, so it takes AbsListView.LayoutParams; equal width
        // and height make it square.
        lnr.setLayoutParams(new AbsListView.LayoutParams(columnWidth, columnWidth));

        ImageView image = (ImageView) convertView.findViewById(R.id.imageView1);
        imageLoader.displayImage("file://" + mList.get(position), image, CleanerApp.getProductImageDisplayOption(mContext));
        Log.e("File","file://" + mList.get(position));
        CheckBox chkSelected = (CheckBox) convertView.findViewById(R.id.cb_selected);
        chkSelected.setTag(position);
        // detach the recycled view's listener so restoring the state doesn't toggle another item
        chkSelected.setOnCheckedChangeListener(null);

        // Restores the checkbox from the shared selection while no listener is attached, so
        // restoring does not alter nImageUrl.
        if (nImageUrl.contains(mList.get(position))) {
            chkSelected.setChecked(true);
        }
        // A path that is not selected is unchecked, whatever the recycled view showed.
        if (!nImageUrl.contains(mList.get(position))) {
            chkSelected.setChecked(false);
        }
        chkSelected.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (nImageUrl.contains(mList.get(position))) {
                    nImageUrl.remove(mList.get(position));
                } else {
                    nImageUrl.add(mList.get(position));
                }
            }
        });
        return convertView;
    }
}
