/*
 * Describes a listed file by name, path, permission string, date and directory flag, and switches
 * its identity between two modes. By default two entries are equal when their paths match ignoring
 * case. After setFindDuplicate(true), they are equal when their FileInfo values match.
 */
package valvadex.ai_mmfrutos7878.Ancleaner.fragment;

import java.io.Serializable;

public class CommonFile extends BaseFile implements Serializable {
    private static final String TAG = "CommonFile";
    String name,path,permisson;
    boolean isFindDuplicate;
    long date;
    boolean isDirectory;
    public Boolean isSelected = false;
    public CommonFile(String name, String path, String permisson, long date, boolean isDirectory, boolean send) {
        this.name = name;
        this.date = date;
        this.isDirectory = isDirectory;
        this.path=path;
        this.permisson = permisson;

    }

    @Override
    public boolean equals(Object obj) {
        // In duplicate mode both entries must have a FileInfo set, or this throws
        // NullPointerException. hashCode uses the same switch, so hash-based collections stay
        // consistent with equals.
        if (isFindDuplicate){
            return ((CommonFile)obj).getFileInfo().equals(getFileInfo());
        }else {
            return path.equalsIgnoreCase(((CommonFile)obj).getPath());
        }
    }

    public long getDate()
        {
            return this.date;
        }

    public String getName()
    {
        return this.name;
    }

    public String getPath()
    {
        return this.path;
    }

    public String getPermisson()
    {
        return this.permisson;
    }

    @Override
    public int hashCode() {
        return isFindDuplicate ? getFileInfo().hashCode() : path.hashCode();
    }

    public boolean isDirectory()
    {
        return this.isDirectory;
    }

    public void setFindDuplicate(boolean duplicate)
    {
        isFindDuplicate = duplicate;
    }

    @Override
    public String toString() {
        return "CommonFile{date=" + date + ", isDirectory=" + isDirectory
                + ", permisson='" + permisson + '\'' + ", name='" + name + '\''
                + ", path='" + path + "'"+"count "+count+'}';
    }
    /**
     * Reports the count inherited from BaseFile, which is the number of entries added through
     * increment.
     */
    public  Integer getFileCount()
    {
        return count;
    }



}
