package valvadex.ai_mmfrutos7878.Ancleaner.model;

import java.util.ArrayList;

public interface MemoryObserver {
    /**
     * The first value is bytes and the second is percent done.
     */
    void onMemoryDataUpdated(Integer... data);

    /**
     * availableMemory is the bytes that killing the tasks may release.
     */
    void onMemoryScanFinished(ArrayList<Task> tasks, long availableMemory);
}
