package valvadex.ai_mmfrutos7878.Ancleaner.model;

/**
 * One running app and the memory it uses, in bytes.
 */
public class Task {
    public String packageName;
    public long mem;

    public Task(String packageName, long mem) {
        this.packageName = packageName;
        this.mem = mem;
    }
}
