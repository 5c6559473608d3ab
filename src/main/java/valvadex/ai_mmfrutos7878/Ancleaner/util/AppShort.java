package valvadex.ai_mmfrutos7878.Ancleaner.util;

import valvadex.ai_mmfrutos7878.Ancleaner.model.Task;

import java.util.Comparator;

public class AppShort implements Comparator<Task>
{

    @Override
    public int compare(Task app1, Task app2)
    {
        // Returns -1 when app1 is null or has more mem, so larger mem sorts first; equal mem
        // gives 0.
        if (app1 == app2 || app1 != null && app2 != null && app1.mem == app2.mem) return 0;
        return (app1 == null || app2 != null && app1.mem > app2.mem)?-1:1;
    }
}
