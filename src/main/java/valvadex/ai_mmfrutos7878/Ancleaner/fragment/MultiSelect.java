/*
 * Keeps the selected positions in a SparseBooleanArray that holds only true entries, so its size
 * is the selection count; each toggle rebinds the affected position.
 */
package valvadex.ai_mmfrutos7878.Ancleaner.fragment;

import android.util.SparseBooleanArray;

import androidx.recyclerview.widget.RecyclerView;

/**
 * An adapter that keeps which positions are selected.
 */
public abstract class MultiSelect<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    private final SparseBooleanArray selectedItems = new SparseBooleanArray();

    public boolean isSelected(int position) {
        return selectedItems.get(position, false);
    }

    public void toggleSelection(int position) {
        if (selectedItems.get(position, false)) {
            // Deleting the key instead of storing false keeps size() equal to the number of
            // selected positions.
            selectedItems.delete(position);
        } else {
            selectedItems.put(position, true);
        }
        notifyItemChanged(position);
    }

    public int getSelectedItemCount() {
        return selectedItems.size();
    }
}
