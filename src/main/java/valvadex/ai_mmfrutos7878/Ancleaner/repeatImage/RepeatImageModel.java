/*
 * Plain holder pairing a long size with a path string; the constructor takes the size first and
 * the path second, and setters can change both.
 */
package valvadex.ai_mmfrutos7878.Ancleaner.repeatImage;

public class RepeatImageModel {
    long size;
    String strPath;

    public long getSize() {
        return this.size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getStrPath() {
        return this.strPath;
    }

    public void setStrPath(String strPath) {
        this.strPath = strPath;
    }

    public RepeatImageModel(long value, String strpath) {
        this.size = value;
        this.strPath = strpath;
    }
}
