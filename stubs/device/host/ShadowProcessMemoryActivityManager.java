// Stand-in for the device's part of ActivityManager.getProcessMemoryInfo, which Robolectric does not
// give: each process's PSS is read from this machine's /proc/<pid>/smaps_rollup. It belongs to the
// host, not the app, and is registered in src/test/resources/robolectric.properties.
package host;

import android.app.ActivityManager;
import android.os.Debug;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

@Implements(ActivityManager.class)
public class ShadowProcessMemoryActivityManager extends ShadowActivityManager {

    /** One MemoryInfo per pid, in the given order; a pid that cannot be read has a PSS of 0. */
    @Implementation
    protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
        Debug.MemoryInfo[] infos = new Debug.MemoryInfo[pids.length];
        for (int i = 0; i < pids.length; i++) {
            infos[i] = new Debug.MemoryInfo();
            // Only otherPss is filled, unlike Android, which also fills dalvikPss and nativePss.
            infos[i].otherPss = pssKb(pids[i]);
        }
        return infos;
    }

    private static int pssKb(int pid) {
        try {
            for (String line : Files.readAllLines(Paths.get("/proc", String.valueOf(pid), "smaps_rollup"))) {
                if (line.startsWith("Pss:")) {
                    return Integer.parseInt(line.replaceAll("\\D", ""));
                }
            }
        } catch (IOException | RuntimeException e) {
            // the process is gone or cannot be read
        }
        return 0;
    }
}
