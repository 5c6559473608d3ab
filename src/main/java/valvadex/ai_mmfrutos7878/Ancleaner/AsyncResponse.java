/*
 * Callback that a loading task calls on the UI thread when it finishes.
 */
package valvadex.ai_mmfrutos7878.Ancleaner;

public interface AsyncResponse{
    void processFinish(Object output);
}
