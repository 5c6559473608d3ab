package valvadex.ai_mmfrutos7878.Ancleaner.util;

public class MemoryStringFormater
{
    // mem is in bytes and decimals is the number of decimal places (GB always uses two)
    public static String formatMemSize(long mem, int decimals)
    {
        // Units step by 1024 and use float division, e.g. 1536 bytes with 1 decimal gives "1.5
        // KB".
        if (1024L > mem)
            return String.valueOf(mem) + " B";
        if (1024L * 1024 > mem)
            return String.format("%." + decimals + "f", (float) mem / 1024) + " KB";
        if (1024L * 1024 * 1024 > mem)
            return String.format("%." + decimals + "f", (float) mem / (1024 * 1024)) + " MB";
        else return String.format("%.2f", (float) mem / (1024 * 1024 * 1024)) + " GB";
    }
}
