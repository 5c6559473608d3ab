package valvadex.ai_mmfrutos7878.Ancleaner.util;

import android.app.ActivityManager;
import android.content.Context;

/**
 * Total and available RAM in bytes, as ActivityManager reports them when created.
 */
public class RAMMemoryInfo {
    private final ActivityManager.MemoryInfo mMemoryInfo = new ActivityManager.MemoryInfo();

    public RAMMemoryInfo(Context context) {
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(mMemoryInfo);
    }

    public long getTotalMem() {
        return mMemoryInfo.totalMem;
    }

    public long getFreeMem() {
        return mMemoryInfo.availMem;
    }
}
