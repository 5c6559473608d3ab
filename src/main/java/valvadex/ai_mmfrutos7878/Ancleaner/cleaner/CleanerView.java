/*
 * View contract used by CleanerPresenter. Primary bars show cleaning progress, secondary bars show
 * scan progress, ticks show which categories are enabled, and setTexts reapplies strings after a
 * language change.
 */
package valvadex.ai_mmfrutos7878.Ancleaner.cleaner;

public interface CleanerView {

    void checkSystemTick(boolean check);
    void resetTicks();

    void setCoinClickable(boolean clickable);

    void startCircleProcessingAnimation();

    void updateMemoryProgress(int progress);

    void updateProgressText(String text);
    void updateSecondaryMemoryProgress(int progress);

    void updateStorageProgress(int progress);
    void updateSecondaryStorageProgress(int progress);

    void updateSystemProgress(int progress);
    void updateSecondarySystemProgress(int progress);

    void checkMemoriTick(boolean check);

    void checkStorageTick(boolean check);

    void setTexts();
}
