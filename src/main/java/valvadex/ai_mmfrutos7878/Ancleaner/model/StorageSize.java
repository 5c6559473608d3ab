/*
 * Pairs a float size value with a string suffix.
 */
package valvadex.ai_mmfrutos7878.Ancleaner.model;

public class StorageSize {
    public String suffix;
    public float value;
}
