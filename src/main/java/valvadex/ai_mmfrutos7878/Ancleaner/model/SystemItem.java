package valvadex.ai_mmfrutos7878.Ancleaner.model;

import valvadex.ai_mmfrutos7878.Ancleaner.util.MemoryStringFormater;

/**
 * A card of the System screen: its title and, for a memory, the used, free and total sizes.
 */
public class SystemItem {
    private String mTitle;
    private long mTotal;
    private long mFree;

    public SystemItem(String title) {
        mTitle = title;
    }

    public void setMemoryStatus(long total, long free) {
        mTotal = total;
        mFree = free;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getUsed() {
        return MemoryStringFormater.formatMemSize(mTotal - mFree, 1);
    }

    public String getFree() {
        return MemoryStringFormater.formatMemSize(mFree, 1);
    }

    public String getTotal() {
        return MemoryStringFormater.formatMemSize(mTotal, 1);
    }

    public int getPercent() {
        return mTotal == 0 ? 0 : (int) ((mTotal - mFree) * 100 / mTotal);
    }
}
