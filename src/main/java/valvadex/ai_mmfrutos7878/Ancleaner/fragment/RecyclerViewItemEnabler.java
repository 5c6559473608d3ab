/*
 * Lets callers ask whether one item, or every item, is enabled.
 */
package valvadex.ai_mmfrutos7878.Ancleaner.fragment;

public interface RecyclerViewItemEnabler {
    boolean getItemEnabled(int i);

    boolean isAllItemsEnabled();
}
