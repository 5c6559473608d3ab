/*
 * Feeds a four-column grid with square, checkable thumbnails of local image files. It works like
 * the multiple-select adapter but keeps its own static nImageUrl, so its selection is separate
 * from that adapter's. getView requests the image before sizing the cell and restores the checkbox
 * from nImageUrl with no listener attached. It then installs a listener that adds or removes the
 * cell's path.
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

public class AdapterLowQualityImages extends BaseAdapter {
    Context mContext;
    LayoutInflater mInflater;
    ArrayList<String> mList;
    SparseBooleanArray mSparseBooleanArray;
    ImageLoader imageLoader;
    /**
     * Static, so every AdapterLowQualityImages shares one selection that outlives each adapter; a
     * path is added only when absent.
     */
    public static ArrayList<String> nImageUrl = new ArrayList<String>();

    public AdapterLowQualityImages(Context c, ArrayList<String> imagePaths) {
        mContext = c;
        mInflater = LayoutInflater.from(mContext);
        mSparseBooleanArray = new SparseBooleanArray();
        mList = new ArrayList<String>();
        // Keeps the caller's list by reference; getCount and getView read it directly.
        this.mList = imagePaths;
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
        ImageView image = (ImageView) convertView.findViewById(R.id.imageView1);
        imageLoader.displayImage("file://" + mList.get(position), image, CleanerApp.getProductImageDisplayOption(mContext));

        //set the layout parms for fit the image in gridView
        Display display = ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = mContext.getResources().getDisplayMetrics().density;
        float dpWidth = outMetrics.widthPixels / density;
        int columns = 4;
        // Subtracts 5 dp per column, converts back to pixels with rounding, then splits the width
        // four ways. A 720 px screen at density 2 gives (360 - 20) * 2 = 680 px and 170 px cells.
        int width = (int) ((dpWidth - 5 * columns) * density + 0.5f);
        int columnWidth = width / columns;


        FrameLayout lnr = (FrameLayout) convertView.findViewById(R.id.row_main);
        // AbsListView.LayoutParams suits a cell held by a grid, and the equal sides keep it
        // square.
        lnr.setLayoutParams(new AbsListView.LayoutParams(columnWidth, columnWidth));

        Log.e("File","file://" + mList.get(position));
        CheckBox chkSelected = (CheckBox) convertView.findViewById(R.id.cb_selected);
        chkSelected.setTag(position);
        // detach the recycled view's listener so restoring the state doesn't toggle another item
        chkSelected.setOnCheckedChangeListener(null);

        // Both checks run, so a recycled cell that showed another path ends in the right state.
        if (nImageUrl.contains(mList.get(position))) {
            chkSelected.setChecked(true);
        }
        if (!nImageUrl.contains(mList.get(position))) {
            chkSelected.setChecked(false);
        }
        chkSelected.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Flips the path's membership and ignores isChecked, relying on the checkbox
                // having been synced before this listener was set.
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
