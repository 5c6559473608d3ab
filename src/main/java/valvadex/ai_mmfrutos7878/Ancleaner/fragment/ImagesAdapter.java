/*
 * Binds a list of ImagesAlbum entries into grid cells. Glide loads each file path as a 100 by 100
 * center-cropped thumbnail, the overlay mirrors the entry's isSelected flag, and the play mark
 * shows only when media_type is 2. Selection lives in the entries themselves: taps flip isSelected
 * and report through ItemSelectedListener, while a long press hands the position to the
 * DragSelectTouchListener. Every cell's enabled state follows one shared flag, which
 * setAllItemsEnabled sets before rebinding all cells.
 */
package valvadex.ai_mmfrutos7878.Ancleaner.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.michaelflisar.dragselectrecyclerview.DragSelectTouchListener;

import java.io.File;
import java.util.ArrayList;

import valvadex.ai_mmfrutos7878.Ancleaner.R;

/**
 * The grid of WhatsApp images or videos (media type 2 shows the play mark). A long press starts
 * drag selection; while something is selected a tap toggles the item, otherwise it opens it.
 */
public class ImagesAdapter extends MultiSelect<ImagesAdapter.ViewHolder> {
    /**
     * The same list object the caller passed in, not a copy; getAlbumImagesList returns it again,
     * so a change made through either reference is seen by the other.
     */
    public ArrayList<ImagesAlbum> mAlbumImages;
    private Context mContext;
    private int media_type;
    private DragSelectTouchListener dragSelectTouchListener;
    private ItemSelectedListener itemSelectedListener;
    /**
     * Starts false, so cells are bound disabled until setAllItemsEnabled(true) is called.
     */
    private boolean mAllEnabled;

    /**
     * Receives the outcome of each tap; the positions are adapter positions read at the moment of
     * the tap.
     */
    public interface ItemSelectedListener {
        void onItemSelected(int position);
        void onItemUnSelected(int position);
        void onCustomItemClicked(int position);
    }

    public ImagesAdapter(Context context, ArrayList<ImagesAlbum> albumImages, ViewHolder.ClickListener clickListener, int media_type, DragSelectTouchListener dragSelectTouchListener, ItemSelectedListener itemSelectedListener) {
        this.mContext = context;
        this.mAlbumImages = albumImages;
        this.media_type = media_type;
        this.dragSelectTouchListener = dragSelectTouchListener;
        this.itemSelectedListener = itemSelectedListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listview_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        ImagesAlbum album = mAlbumImages.get(position);
        Glide.with(mContext).load(new File(album.getAlbumImages()))
                .apply(new RequestOptions().placeholder(R.drawable.ic_loading).centerCrop().override(100, 100))
                .into(holder.image);
        // Holders are recycled, so each visibility here is set on every bind; otherwise a cell
        // would keep the previous item's play mark, overlay or counter.
        holder.imagePlay.setVisibility(media_type == 2 ? View.VISIBLE : View.GONE);
        holder.selectedOverlay.setVisibility(album.isSelected ? View.VISIBLE : View.INVISIBLE);
        holder.txt_duplicatecounter.setVisibility(View.GONE);
        holder.itemView.setEnabled(mAllEnabled);
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Reads the position at press time rather than the bound one, since items may have
                // moved since binding. Returning true marks the long press as handled, so the
                // click listener does not also fire.
                dragSelectTouchListener.startDragSelection(holder.getAdapterPosition());
                return true;
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int pos = holder.getAdapterPosition();
                // While any entry is selected, a tap toggles instead of opening. For example, with
                // one item selected, tapping it clears it, and the next tap then opens an item.
                if (selecting()) {
                    ImagesAlbum item = mAlbumImages.get(pos);
                    item.isSelected = !item.isSelected;
                    if (item.isSelected) itemSelectedListener.onItemSelected(pos);
                    else itemSelectedListener.onItemUnSelected(pos);
                    // Rebinds only this cell so that its overlay follows the new flag.
                    notifyItemChanged(pos);
                } else {
                    itemSelectedListener.onCustomItemClicked(pos);
                }
            }
        });
    }

    /**
     * Checks the entries' own isSelected flags, not the positions MultiSelect keeps, so
     * toggleSelection does not change this result; an empty list gives false.
     */
    private boolean selecting() {
        for (ImagesAlbum album : mAlbumImages) {
            if (album.isSelected) return true;
        }
        return false;
    }

    @Override
    public int getItemCount() {
        return mAlbumImages.size();
    }

    public ArrayList<ImagesAlbum> getAlbumImagesList() {
        return mAlbumImages;
    }

    public void setAllItemsEnabled(boolean allEnabled) {
        mAllEnabled = allEnabled;
        // Rebinds every cell so that onBindViewHolder applies the new enabled flag.
        notifyItemRangeChanged(0, getItemCount());
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image, imagePlay;
        RelativeLayout selectedOverlay;
        TextView txt_duplicatecounter;
        public ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            imagePlay = itemView.findViewById(R.id.imagePlay);
            selectedOverlay = itemView.findViewById(R.id.selected_overlay);
            txt_duplicatecounter = itemView.findViewById(R.id.txt_duplicatecounter);
        }

        /** Implemented by ImagesDownload; the grid reports taps through ItemSelectedListener. */
        public interface ClickListener {
            void onItemClicked(int position);
            boolean onItemLongClicked(int position);
            void onBackPressed();
        }
    }
}
