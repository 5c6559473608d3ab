package valvadex.ai_mmfrutos7878.Ancleaner.dialogs;

/**
 * Vista custom de MPV con operaciones propias de su funcionalidad
 */
public interface CleanDialogView {
  /**
   * Each setter receives a size string ready to show; an implementation with no matching view may
   * ignore it.
   */
  void setCacheSize(String size);
  void setNavigatorsTempSize(String size);
  void setRamSize(String size);
  void setSmartCleanResult(String size);
}
