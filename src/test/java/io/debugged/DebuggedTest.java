/*
 * Runs the io.debugged crash-report library under Robolectric against CrashReportServer, which
 * keeps every report body posted to it. setUp starts a fresh server, remembers the JVM's default
 * uncaught-exception handler and registers a catcher that records each report URL the library
 * hands back. tearDown restores that handler, since init installs its own, and stops the server.
 * The first test follows a saved trace from file to report to deletion, then a new crash through
 * the installed handler to the next init; the second checks the fields of a report sent by hand.
 */
package io.debugged;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import standins.CrashReportServer;

@RunWith(RobolectricTestRunner.class)
public class DebuggedTest {

    private Application app;
    private CrashReportServer server;
    private Thread.UncaughtExceptionHandler jvmHandler;
    /**
     * Report URLs the catcher was handed, in order; the first test polls it.
     */
    private final List<String> urls = new ArrayList<String>();

    @Before
    public void setUp() throws IOException {
        app = RuntimeEnvironment.getApplication();
        server = new CrashReportServer().start();
        jvmHandler = Thread.getDefaultUncaughtExceptionHandler();
        Debugged.catchForceClose(new Debugged.DebuggedCatcher() {
            @Override
            public void execute(String url) {
                urls.add(url);
            }
        });
    }

    @After
    public void tearDown() {
        Thread.setDefaultUncaughtExceptionHandler(jvmHandler);
        server.stop();
    }

    /**
     * Polls up to 200 times at 20 ms, about 4 s, until the server holds count reports, then parses
     * the count-th; count is 1-based, so nextReport(2) reads reports.get(1), and if too few
     * arrived, get throws and the test fails.
     */
    private JSONObject nextReport(int count) throws Exception {
        for (int i = 0; i < 200 && server.reports.size() < count; i++) {
            Thread.sleep(20);
        }
        return new JSONObject(server.reports.get(count - 1));
    }

    @Test
    public void initSendsSavedTracesDeletesThemAndInstallsTheHandlerWhoseTracesTheNextInitSends() throws Exception {
        File saved = new File(app.getFilesDir(), "Debugged-42.stacktrace");
        // The first two lines are not part of the trace: the report below carries only what
        // follows them.
        String trace = "15\nPixel\njava.lang.IllegalStateException: old\n\tat a.B.c(B.java:3)\n";
        // with the server down nothing is posted and the catcher hears nothing; the file goes all the same
        server.stop();
        Files.write(saved.toPath(), trace.getBytes());
        Debugged.init(app, "key");
        // A fixed sleep, since with the server down there is no report to poll for.
        Thread.sleep(300);
        assertTrue(urls.isEmpty());
        assertFalse(saved.exists());

        // A new server is needed because stop closed the old one's proxy socket.
        server = new CrashReportServer().start();
        Files.write(saved.toPath(), trace.getBytes());
        Debugged.init(app, "key");
        JSONObject report = nextReport(1);
        // A trace read from a saved file is reported under the name ForceClose, not under its
        // exception's class.
        assertEquals("ForceClose", report.getString("exception_name"));
        assertEquals("java.lang.IllegalStateException: old\n\tat a.B.c(B.java:3)\n", report.getString("stack_trace"));
        assertFalse(saved.exists());
        // The URL is awaited separately, up to 100 × 20 ms, because a report reaching the server
        // does not mean the catcher has run yet.
        for (int i = 0; i < 100 && urls.isEmpty(); i++) {
            Thread.sleep(20);
        }
        assertEquals("https://debugged.herokuapp.com/report/" + report.getString("identifier"), urls.get(0));
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        assertTrue(handler instanceof DebuggedExceptionHandler);

        // the handler saves the trace and hands the exception on
        List<Throwable> handedOn = new ArrayList<Throwable>();
        // Its next handler is a lambda, so handing on can be seen without the JVM's own handler
        // running for a crash on the test thread.
        Thread.UncaughtExceptionHandler chained = new DebuggedExceptionHandler((t, e) -> handedOn.add(e), app.getFilesDir().getPath());
        IllegalArgumentException crash = new IllegalArgumentException("boom");
        chained.uncaughtException(Thread.currentThread(), crash);
        assertEquals(crash, handedOn.get(0));

        // The trace the handler wrote must go out starting with the exception's toString line and
        // naming this test method in its frames, and no .stacktrace file may be left afterwards.
        Debugged.init(app, "key");
        String sent = nextReport(2).getString("stack_trace");
        assertTrue(sent.startsWith("java.lang.IllegalArgumentException: boom\n"));
        assertTrue(sent.contains("initSendsSavedTracesDeletesThemAndInstallsTheHandler"));
        assertEquals(0, app.getFilesDir().list((dir, name) -> name.endsWith(".stacktrace")).length);
    }

    @Test
    public void reportSendsTheExceptionAndTheCustomData() throws Exception {
        Debugged.init(app, "key");
        CustomData data = new CustomData();
        data.put("user", "ann");
        IOException problem = new IOException("disk full");

        Debugged.report(problem, data);
        JSONObject report = nextReport(1);
        assertEquals("java.io.IOException", report.getString("exception_name"));
        assertEquals("disk full", report.getString("message"));
        // line_number and filename come from the top stack frame, the line in this file where
        // problem was created.
        assertEquals(problem.getStackTrace()[0].getLineNumber(), report.getInt("line_number"));
        assertEquals("DebuggedTest.java", report.getString("filename"));
        JSONObject custom = report.getJSONObject("user_custom_data");
        assertEquals("ann", custom.getString("user"));
        // The library adds the reporting method's name to the custom data under method, beside the
        // entries put by the caller.
        assertEquals("reportSendsTheExceptionAndTheCustomData", custom.getString("method"));
    }
}
