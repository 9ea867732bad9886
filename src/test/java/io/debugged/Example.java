/*
 * Runs the crash-report example as a JUnit test under Robolectric, and main turns JUnitCore's
 * result into exit code 0 or 1 for a command line. The test plants a saved trace, registers a
 * catcher that prints each report URL, calls init, which sends that trace, then reports an
 * exception with custom data and prints what the server received.
 */
package io.debugged;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import standins.CrashReportServer;

/** The README's example of the crash-report library, run against the server's stand-in. */
public class Example {

    public static void main(String[] args) {
        System.exit(JUnitCore.runClasses(Run.class).wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Run {

        @Test
        public void run() throws Exception {
            CrashReportServer server = new CrashReportServer().start();
            Context context = RuntimeEnvironment.getApplication();
            // a trace that the handler saved before the app last closed
            Files.write(new File(context.getFilesDir(), "Debugged-1.stacktrace").toPath(),
                    "15\nPixel\njava.lang.IllegalStateException: closed\n".getBytes());

            Debugged.catchForceClose(new Debugged.DebuggedCatcher() {
                @Override
                public void execute(String url) {
                    System.out.println("force close reported: " + url);
                }
            });
            Debugged.init(context, "my-api-key");

            CustomData data = new CustomData();
            data.put("screen", "songs");
            Debugged.report(new IllegalArgumentException("no such song"), data);

            // Waits with no time limit until both the planted trace and the manual report have
            // reached the server.
            while (server.reports.size() < 2) {
                Thread.sleep(20);
            }
            // The extra pause gives the catcher's printing time to come before the listing.
            Thread.sleep(200);
            for (String report : server.reports) {
                org.json.JSONObject json = new org.json.JSONObject(report);
                System.out.println("server got: " + json.getString("exception_name") + " \"" + json.getString("message")
                        + "\" " + json.getJSONObject("user_custom_data"));
            }
            // Stopping leaves the proxy properties set, so later requests in this JVM still go to
            // this machine.
            server.stop();
        }
    }
}
