/*
 * Shows a grid of image thumbnails, one per CommonFile, each with a count of its duplicates and a
 * tick that marks selection. onBindViewHolder loads the thumbnail with Glide and sets the counter
 * text. It also wires the click and long-click handlers, which pass the position to
 * CustomClickListener, and a long click also starts drag selection. Whether a row is selected
 * comes from each item's isSelected. The shouldAnimateOpen and shouldAnimateClose lists, indexed
 * by the same positions as mAlbumImages, decide whether the next bind animates the change or sets
 * the end state at once.
 */
package valvadex.ai_mmfrutos7878.Ancleaner.fragment;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import valvadex.ai_mmfrutos7878.Ancleaner.R;
import valvadex.ai_mmfrutos7878.Ancleaner.multigridview.LogDecelerateInterpolator;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.michaelflisar.dragselectrecyclerview.DragSelectTouchListener;

import java.io.File;
import java.util.ArrayList;

public class ImageDupAdapter extends RecyclerView.Adapter<ImageDupAdapter.ViewHolder>
{
    private static final String TAG = "ImgDuplicateAdapter" ;
    private ViewHolder.ClickListener clickListener;
    public ArrayList<CommonFile> mAlbumImages;
    /**
     * Shared by every adapter instance and used for both the image and tick animations.
     */
    public static final LogDecelerateInterpolator interpolator = new LogDecelerateInterpolator(60, 0);
    private CustomClickListener customClickListener;
    DragSelectTouchListener listener;
    boolean mAllEnabled;
    private final int HIGHLIGHT_PADDING = 24;
    int media_type=0;


    /**
     * Keeps the caller's list itself, so changes the caller makes to it are seen by getItemCount
     * and binding. Both flag lists start with one false per item, so every position in the list
     * has a flag in each.
     */
    public ImageDupAdapter(Context context, ArrayList<CommonFile> arrayList, CustomClickListener customClickListener, int media_type, DragSelectTouchListener listener)
    {
        this.mAlbumImages = arrayList;
        this.mContext = context;
        this.customClickListener = customClickListener;
        this.media_type=media_type;
        this.listener = listener;
        for (int i = 0; i < arrayList.size(); i++)
        {
            shouldAnimateOpen.add(false);
            shouldAnimateClose.add(false);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        Log.d(TAG, "onCreateViewHolder: ");
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.listview_item, null);
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int i)
    {
        // Each thumbnail shows a placeholder while it loads, is center-cropped and decoded at
        // 100x100, so the grid does not load full-size images.
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.placeholder(R.drawable.ic_loading);
        requestOptions.centerCrop();
        requestOptions.override(100, 100);

        Glide.with(mContext).load(new File(mAlbumImages.get(i).getPath())).
                apply(requestOptions).
                transition(DrawableTransitionOptions.withCrossFade()).
                into(viewHolder.imgAlbum);

        // Concatenating with an empty string passes text to setText; a bare int would be read as a
        // string resource id.
        viewHolder.txt_duplicatecounter.setText(""+mAlbumImages.get(i).getCount().size());

        viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view)
            {
                // Both flags are set so that the change is animated at the next bind whichever
                // state the item is in by then.
                ImageDupAdapter.this.shouldAnimateOpen.set(i, true);
                ImageDupAdapter.this.shouldAnimateClose.set(i, true);

                Log.d(TAG, "onLongClick: position: "+i);
                // Returning true consumes the long press, so the click handler below does not also
                // run for the same gesture.
                listener.startDragSelection(i);
                customClickListener.onCustomItemLongClick(i);
                return true;
            }
        });

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ImageDupAdapter.this.shouldAnimateOpen.set(i, true);
                ImageDupAdapter.this.shouldAnimateClose.set(i, true);
                Log.d(TAG, "onClick: ");
                customClickListener.onCustomItemClick(i);
            }
        });

        // Example: an unselected item is tapped, which sets both flags. If the item is then
        // selected and rebound, this branch shrinks the image to 0.85 and grows the tick to full
        // size over 200 ms, then clears only the open flag. The close flag stays true until a bind
        // finds the item unselected.
        if (mAlbumImages.get(i).isSelected) {
            viewHolder.tick.setVisibility(View.VISIBLE);
            if (this.shouldAnimateOpen.get(i))
            {
                viewHolder.imgAlbum.animate().setInterpolator(interpolator).scaleY(CHECKED_SCALE).scaleX(CHECKED_SCALE).setDuration((long) ANIMATION_DURATION).start();
                viewHolder.tick.animate().scaleX(1.0f).setInterpolator(interpolator).setDuration((long) ANIMATION_DURATION).scaleY(1.0f).translationY(1.0f).translationX(1.0f).start();
                // Clearing the flag makes later binds, such as after scrolling, set the end state
                // directly instead of replaying the animation.
                this.shouldAnimateOpen.set(i, false);
            }
            else
            {
                // These end values match the ones the animation above reaches, so a recycled
                // holder looks the same as one that animated.
                viewHolder.imgAlbum.setScaleX(CHECKED_SCALE);
                viewHolder.imgAlbum.setScaleY(CHECKED_SCALE);
                viewHolder.tick.setScaleY(1.0f);
                viewHolder.tick.setScaleX(1.0f);
                viewHolder.tick.setTranslationY(1.0f);
                viewHolder.tick.setTranslationX(1.0f);
            }
        }
        else
        {
            viewHolder.tick.setVisibility(View.GONE);
            if (this.shouldAnimateClose.get(i))
            {
                viewHolder.imgAlbum.animate().scaleY(1.0f).setInterpolator(interpolator).scaleX(1.0f).setDuration((long) ANIMATION_DURATION).start();
                viewHolder.tick.animate().scaleX(0.0f).scaleY(0.0f).setInterpolator(interpolator).setDuration((long) ANIMATION_DURATION).translationY(-50.0f).translationX(-50.0f).start();
                this.shouldAnimateClose.set(i, false);
            }
            else
            {
                viewHolder.imgAlbum.setScaleX(1.0f);
                viewHolder.imgAlbum.setScaleY(1.0f);
                viewHolder.tick.setScaleY(0.0f);
                viewHolder.tick.setScaleX(0.0f);
                // -50 matches the animated end translation, so snapped and animated unselected
                // rows agree.
                viewHolder.tick.setTranslationY(UNCHECKED_TRANSLATION);
                viewHolder.tick.setTranslationX(UNCHECKED_TRANSLATION);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mAlbumImages.size();
    }

    @Override
    public void onViewAttachedToWindow(ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

    /**
     * Rebinds every row from 0 to getItemCount() minus 1 after storing the flag.
     */
    public void setAllItemsEnabled(boolean enabled)
    {
        mAllEnabled = enabled;
        notifyItemRangeChanged(0, getItemCount());
    }

    public Context mContext;
    /**
     * Selected thumbnails are drawn at 85% of their size; ANIMATION_DURATION is in milliseconds.
     */
    private float CHECKED_SCALE = 0.85f;
    private int ANIMATION_DURATION = 200;
    private final float UNCHECKED_TRANSLATION = -50f;
    ArrayList<Boolean> shouldAnimateOpen = new ArrayList<>();
    ArrayList<Boolean> shouldAnimateClose = new ArrayList<>();


    /**
     * Receives the position bound to the row when it is clicked or long-clicked.
     */
    public interface CustomClickListener {
        void onCustomItemLongClick(int position);
        void onCustomItemClick(int position);
    }

    /**
     * Looks up each child view once per inflated row, so binding does not search the layout again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView imgAlbum,imagePlay;
        private final RelativeLayout selectedOverlay;
        private TextView txt_duplicatecounter;
        public RelativeLayout highlight;
        TextView text;
        private ClickListener clickListener;
        ImageView tick;

        public ViewHolder(final View itemView)
        {
            super(itemView);
            this.imgAlbum = itemView.findViewById(R.id.image);
            this.imagePlay = itemView.findViewById(R.id.imagePlay);
            this.selectedOverlay = itemView.findViewById(R.id.selected_overlay);
            this.txt_duplicatecounter = itemView.findViewById(R.id.txt_duplicatecounter);
            // The counter is always shown in this adapter, since every row shows its duplicate
            // count.
            this.txt_duplicatecounter.setVisibility(View.VISIBLE);
            this.text = itemView.findViewById(R.id.text);
            this.highlight = itemView.findViewById(R.id.highlight);
            this.tick = itemView.findViewById(R.id.tick);

            // onBindViewHolder sets its own click listener on the same itemView, which replaces
            // this one for every bound row.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.d(TAG, "onClick: click of viewholder class");
                    Toast.makeText(view.getContext(), "Click of viewhold class", Toast.LENGTH_SHORT).show();
                }
            });

        }


        public interface ClickListener
        {
            void onBackPressed();
            void onItemClicked(int position);
            boolean onItemLongClicked(int position);
        }
    }
}
