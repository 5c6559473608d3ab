package valvadex.ai_mmfrutos7878.Ancleaner;

import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.UserHandle;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowStorageStatsManager;

import java.io.IOException;
import java.util.UUID;

/**
 * The host's part that Robolectric lacks: the storage stats of a uid, which on a phone are those of
 * the package installed under it (nothing stored yet for a package it has not measured).
 */
@Implements(StorageStatsManager.class)
public class EstadisticasPorUid extends ShadowStorageStatsManager {
    @Implementation
    protected StorageStats queryStatsForUid(UUID storageUuid, int uid) throws IOException {
        for (PackageInfo info : RuntimeEnvironment.getApplication().getPackageManager().getInstalledPackages(0)) {
            if (info.applicationInfo != null && info.applicationInfo.uid == uid) {
                try {
                    return queryStatsForPackage(storageUuid, info.packageName, UserHandle.getUserHandleForUid(uid));
                } catch (PackageManager.NameNotFoundException e) {
                    return new StorageStats();
                }
            }
        }
        throw new IOException("No package under uid " + uid);
    }
}
