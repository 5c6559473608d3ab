package valvadex.ai_mmfrutos7878.Ancleaner;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Grid spacing: every item gets a right and bottom margin, the first row adds a top margin and the
 * first column a left one. Gaps between items are therefore one margin wide, not two.
 */
public class RecyclerViewMargin extends RecyclerView.ItemDecoration {

    private final int columns;
    private int margin;

    public RecyclerViewMargin(int margin, int columns) {
        this.margin = margin;
        this.columns = columns;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildLayoutPosition(view);
        //set right margin to all
        outRect.right = margin;
        //set bottom margin to all
        outRect.bottom = margin;
        //set top margin to all in the first row
        if (position < columns) {
            outRect.top = margin;
        }

        //set left margin to all in the first column
        if (position % columns == 0) {
            outRect.left = margin;
        }
    }
}
