/*
 * Feeds a RecyclerView with one row per ImagesAlbum entry for document files. It picks a Word,
 * PowerPoint or PDF icon from the file name and shows an overlay on rows that the MultiSelect
 * parent reports as selected. Taps and long presses on a row go through the ViewHolder to the
 * ClickListener passed in, which holds the screen's response. One adapter-wide flag, changed by
 * setAllItemsEnabled, sets each row's enabled state as the row is attached to the window.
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

public class DocAdapter extends MultiSelect<DocAdapter.ViewHolder> implements RecyclerViewItemEnabler {

    public static final String A4 = "8fc19dv";
    private ViewHolder.ClickListener clickListener;
    public ArrayList<ImagesAlbum> mAlbumImages;
    public Context mContext;
    int media_type =0;
    boolean mAllEnabled;


    /**
     * The list is held by reference, so the caller's changes to it appear here after a notify
     * call.
     */
    public DocAdapter(Context context, ArrayList<ImagesAlbum> albumlistimages, ViewHolder.ClickListener clickListener, int media_type)
    {
        this.mAlbumImages = albumlistimages;
        this.mContext = context;
        this.clickListener=clickListener;
        this.media_type = media_type; //initailsing the media type for different function it has
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.doc_item_design,null);
        return new ViewHolder(view,clickListener);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // contains is a substring test, so any name matching .docx already matches .doc. For
        // example, "report.docx" gets the doc icon on the first test and "a.pptx" gets the ppt
        // icon. The tests run in order, so a name containing both ".doc" and ".pdf" gets the doc
        // icon.
        if(mAlbumImages.get(position).getImagename().contains(".doc") || mAlbumImages.get(position).getImagename().contains(".docx")) {
            holder.img_doc.setImageResource(R.drawable.doc_icon);
        }else if(mAlbumImages.get(position).getImagename().contains(".ppt") || mAlbumImages.get(position).getImagename().contains(".pptx"))
        {
            holder.img_doc.setImageResource(R.drawable.ppt_icon);
        }else if(mAlbumImages.get(position).getImagename().contains(".pdf"))
        {
            holder.img_doc.setImageResource(R.drawable.pdf_icon);
        }

        holder.txt_docname.setText(mAlbumImages.get(position).getImagename());
        // Set on every bind because holders are recycled; INVISIBLE keeps the overlay's layout
        // space.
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
        // Applied on attach rather than on bind, so a row coming on screen picks up the latest
        // flag.
        holder.itemView.setEnabled(isAllItemsEnabled());

    }

    @Override
    public boolean isAllItemsEnabled() {
        return mAllEnabled;
    }
    public void setAllItemsEnabled(boolean allEnabled){
        mAllEnabled = allEnabled;
        // Flags every row as changed; an empty list gives an empty range and refreshes nothing.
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
        ImageView img_selectedOverlay,img_doc;
        TextView txt_docname;
        private ClickListener listener;

        public ViewHolder(View itemView, ClickListener listener) {
            super(itemView);
            this.listener = listener;
            img_selectedOverlay = (ImageView) itemView.findViewById(R.id.img_selectedOverlay);
            img_doc = (ImageView) itemView.findViewById(R.id.img_doc);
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
                // The listener's boolean tells Android whether the long press was consumed;
                // without a listener it is not.
                return listener.onItemLongClicked(getAdapterPosition());
            }
            return false;
        }



    }
}
