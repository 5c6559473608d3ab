/*
 * Receives StorageDataManager's progress values and running cache totals.
 */
package valvadex.ai_mmfrutos7878.Ancleaner.model;

public interface StorageObserver {
    void onStorageScanFinished(long memory, long traffic);
    void onStorageDataUpdated(Long... longs);
}
