/*
 * Callbacks that mark the start and end of a cleaning run.
 */
package valvadex.ai_mmfrutos7878.Ancleaner;

public interface OnCleaningListener
{
	void onCleanStart();
	void onCleanFinish();
}
