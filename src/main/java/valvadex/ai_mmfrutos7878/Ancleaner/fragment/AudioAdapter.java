/*
 * Feeds a RecyclerView with one row per ImagesAlbum entry, showing its name and an overlay when
 * the MultiSelect parent reports the row as selected. Each ViewHolder passes taps and long presses
 * to the ClickListener given to the constructor, so the screen that owns that listener decides
 * what a tap does. One adapter-wide flag controls whether rows are enabled, and it is applied to
 * each row as the row is attached to the window.
 */
package valvadex.ai_mmfrutos7878.Ancleaner.fragment;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import valvadex.ai_mmfrutos7878.Ancleaner.R;

import java.util.ArrayList;

public class AudioAdapter extends MultiSelect<AudioAdapter.ViewHolder>
        implements RecyclerViewItemEnabler {

    public static final String A4 = "8fc19dv";
    private ViewHolder.ClickListener clickListener;
    public ArrayList<ImagesAlbum> mAlbumImages;
    public Context mContext;
    int media_type =0;//for individual type of adapter
    boolean mAllEnabled;


    /**
     * The list is kept by reference, not copied, so the caller's later edits to it show up here
     * after a notify call.
     */
    public  AudioAdapter(Context context, ArrayList<ImagesAlbum> albumlistimages, ViewHolder.ClickListener clickListener, int position)
    {
        this.mAlbumImages = albumlistimages;
        this.mContext = context;
        this.clickListener=clickListener;
        this.media_type = position; //initailsing the media type for different function it has
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.audio_item_design,null);
        return new ViewHolder(view,clickListener);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.txt_docname.setText(mAlbumImages.get(position).getImagename());
        // The visibility is set again on every bind because holders are recycled. INVISIBLE rather
        // than GONE keeps the overlay's layout space, so selecting a row does not resize it.
        int visibility = isSelected(position)?View.VISIBLE:View.INVISIBLE;
        {
            holder.img_selectedOverlay.setVisibility(visibility);
        }

    }

    @Override
    public int getItemCount() {
        return mAlbumImages.size();
    }

    @Override
    public void onViewAttachedToWindow(ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Rows read the enabled flag when they come on screen, so a row attached after
        // setAllItemsEnabled still gets the current value.
        holder.itemView.setEnabled(isAllItemsEnabled());

    }

    @Override
    public boolean isAllItemsEnabled() {
        return mAllEnabled;
    }
    public void setAllItemsEnabled(boolean allEnabled){
        mAllEnabled = allEnabled;
        // Marks every row as changed; with an empty list the range is zero and nothing is
        // refreshed.
        notifyItemRangeChanged(0,getItemCount());
    }

    public ArrayList<ImagesAlbum> getAlbumImagesList(){
        return mAlbumImages;
    }
    @Override
    public boolean getItemEnabled(int position) {
        return true;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View
            .OnLongClickListener {
        ImageView img_selectedOverlay;
        TextView txt_docname;
        private ClickListener listener;

        public ViewHolder(View itemView, ClickListener listener) {
            super(itemView);
            this.listener = listener;
            img_selectedOverlay = (ImageView) itemView.findViewById(R.id.img_selectedOverlay);
            txt_docname =  (TextView) itemView.findViewById(R.id.txt_docname);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);

        }

        public interface ClickListener {
            public void onItemClicked(int position);

            public boolean onItemLongClicked(int position);

            void onBackPressed();
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // getAdapterPosition returns RecyclerView.NO_POSITION (-1) when the row is no
                // longer in the adapter, so listeners should expect that value.
                listener.onItemClicked(getAdapterPosition());
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (listener != null) {
                // The listener's result tells Android whether the long press was consumed; with no
                // listener it is not consumed.
                return listener.onItemLongClicked(getAdapterPosition());
            }
            return false;
        }



    }
}
