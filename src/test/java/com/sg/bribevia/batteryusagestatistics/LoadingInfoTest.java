/*
 * Tests the two load screens, which list installed apps beside their share of memory. Real host
 * processes are started under package names, so their pids have live /proc entries whose PSS
 * ShadowProcessMemoryActivityManager reads. Package info is faked in the shadow package manager.
 * Each test records the processes it starts and the /data folders it creates, and cleanUp removes
 * them after every test.
 */
package com.sg.bribevia.batteryusagestatistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LoadingInfoTest {

    /**
     * Both lists belong to one test instance. JUnit makes a new instance per test, so they start
     * empty each time.
     */
    private final List<Process> started = new ArrayList<>();
    private final List<Path> made = new ArrayList<>();

    @After
    public void cleanUp() throws Exception {
        for (Process process : started) {
            // waitFor makes sure each process has exited before the next test starts its own.
            process.destroyForcibly().waitFor();
        }
        // Reverse order deletes /data/data/<package> before /data/data and /data. Folders that
        // already existed were never recorded and are kept.
        for (int i = made.size() - 1; i >= 0; i--) {
            Files.delete(made.get(i));
        }
    }

    private static void install(String packageName, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** Starts a process whose whole command line is the given name, reading stdin. */
    private Process start(String name, String program) throws Exception {
        // exec -a replaces bash with the program and sets its argv[0] to the name, so /proc shows
        // the package name as the command line. cat keeps running while its stdin stays open.
        Process process = new ProcessBuilder("bash", "-c", "exec -a " + name + " " + program).start();
        started.add(process);
        return process;
    }

    /** A folder under /data/data, as android-processes looks for an app's one. */
    private void makeAppFolder(String packageName) throws Exception {
        // A level is created only if absent, and only created levels are recorded.
        for (Path path : Arrays.asList(Paths.get("/data"), Paths.get("/data/data"), Paths.get("/data/data", packageName))) {
            if (!Files.exists(path)) {
                made.add(Files.createDirectory(path));
            }
        }
    }

    /** Each row as "label share". */
    private static List<String> rows(Activity activity) {
        ListView list = activity.findViewById(R.id.listID);
        ListAdapter adapter = list.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            rows.add(((TextView) row.findViewById(R.id.textappnameID)).getText() + " "
                    + ((TextView) row.findViewById(R.id.textappUsageID)).getText());
        }
        return rows;
    }

    private static double share(String row) {
        String[] parts = row.split(" ");
        // Takes the second-to-last space-separated part, so "Big 97.35 %" gives 97.35. Counting
        // from the end also works for labels with spaces.
        return Double.parseDouble(parts[parts.length - 2]);
    }

    private static ActivityManager.RunningAppProcessInfo process(String name, long pid) {
        // The pid is narrowed to int, as the constructor takes.
        return new ActivityManager.RunningAppProcessInfo(name, (int) pid, null);
    }

    @Test
    public void loadScreenWithoutAdsListsInstalledAppsWithTheirShare() throws Exception {
        install("com.example.big", "Big");
        install("com.example.small", "Small");
        Process small = start("com.example.small", "cat");
        ActivityManager activityManager =
                (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        // com.example.missing is not installed, so it is expected to be left out even though its
        // pid is live. Big uses this JVM's pid, and small uses the cat's.
        shadowOf(activityManager).setProcesses(Arrays.asList(
                process("com.example.missing", small.pid()),
                process("com.example.big", ProcessHandle.current().pid()),
                process("com.example.small", small.pid())));

        List<String> rows = rows(Robolectric.buildActivity(LoadingInfo.class).setup().get());

        assertEquals(2, rows.size());
        // Shares are expected with two decimals and a trailing " %".
        assertTrue(rows.get(0), rows.get(0).matches("Big \\d+\\.\\d\\d %"));
        assertTrue(rows.get(1), rows.get(1).matches("Small \\d+\\.\\d\\d %"));
        // this JVM holds far more memory than a cat
        assertTrue(rows.toString(), share(rows.get(0)) > 90);
        // Two values, each rounded to two places, can miss 100 by at most 0.01 together, hence the
        // 0.011 tolerance.
        assertEquals(100, share(rows.get(0)) + share(rows.get(1)), 0.011);
    }

    @Test
    public void loadScreenListsAppProcessesWithTheSharesOfTheirOwnPids() throws Exception {
        // listed first, not installed, and holding far more memory than the two apps after it
        Process heavy = start("com.example.heavy", "perl");
        // Closing stdin ends the script, so perl runs it. The 100-million-character string gives
        // the process a large PSS before it prints "ready".
        try (OutputStream script = heavy.getOutputStream()) {
            script.write("my $s = 'x' x 100000000; $| = 1; print \"ready\\n\"; sleep 600;\n"
                    .getBytes(StandardCharsets.UTF_8));
        }
        // Blocks until the memory is held, so the screen measures the heavy process at full size.
        assertEquals("ready", new BufferedReader(new InputStreamReader(heavy.getInputStream())).readLine());
        start("com.example.notes", "cat");
        start("com.example.clock", "cat");
        // Every process gets a /data/data folder, including the uninstalled heavy one. Since heavy
        // has no package info, only Notes and Clock are expected as rows.
        for (String app : new String[] {"com.example.heavy", "com.example.notes", "com.example.clock"}) {
            makeAppFolder(app);
        }
        install("com.example.notes", "Notes");
        install("com.example.clock", "Clock");

        LoadingInfo1 screen = Robolectric.buildActivity(LoadingInfo1.class).setup().get();
        // Opening LoadingInfo1 is expected to show a dialog titled "Compatibility Error!" straight
        // away.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Compatibility Error!", shadowOf(dialog).getTitle().toString());
        View progress = screen.findViewById(R.id.progress1ID);
        // The list fills off the main thread. The loop drains the main looper every 50 ms until
        // the progress view is gone or 20 seconds pass.
        for (long end = System.currentTimeMillis() + 20000;
                progress.getVisibility() != View.GONE && System.currentTimeMillis() < end; Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(View.GONE, progress.getVisibility());
        List<String> rows = rows(screen);
        assertEquals(2, rows.size());
        assertTrue(rows.get(0), rows.get(0).startsWith("Notes "));
        assertTrue(rows.get(1), rows.get(1).startsWith("Clock "));
        // two cats hold about the same memory; the heavy process's pid would take nearly all of it
        assertTrue(rows.toString(), share(rows.get(0)) > 25 && share(rows.get(1)) > 25);
        assertEquals(100, share(rows.get(0)) + share(rows.get(1)), 0.011);

        // The static flag is set to false before the positive button is clicked, and with it false
        // the screen is expected to finish.
        Constants.AD_SHOWN_STATUS = false;
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
    }
}
