/*
 * Process-wide singleton. init must run with a Context before any crash, because the crash file is
 * placed under that context's files directory. uncaughtException logs the trace, writes it to a
 * file, and then passes the crash to the handler captured in init.
 */
package norroro.bodyguardsaddgps.myapplication2.buletooth.app;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Catches a crash of any thread: logs it, saves it to files/crash/crash-TIME.log and hands it on to
 * the handler that was in place before (which ends the process).
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "CrashHandler";
    /**
     * Created eagerly when the class loads, so getInstance always returns the same object.
     */
    private static final CrashHandler instance = new CrashHandler();
    /**
     * The handler that was the default when init ran; it is null if there was none.
     */
    private Thread.UncaughtExceptionHandler mDefaultHandler;
    private Context mContext;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return instance;
    }

    public void init(Context context) {
        // Used only to locate the files directory when a crash is written.
        mContext = context;
        // Installed once: chaining to itself would loop.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        StringWriter trace = new StringWriter();
        // printStackTrace writes the full trace, including its chained causes, into the string.
        ex.printStackTrace(new PrintWriter(trace));
        Log.e(TAG, thread.getName() + ": " + trace);
        try {
            File dir = new File(mContext.getFilesDir(), "crash");
            // The result of mkdirs is ignored. If the directory is missing, FileWriter throws an
            // IOException, which is caught below.
            dir.mkdirs();
            // The name uses the current time in milliseconds, so each crash gets its own file
            // unless two happen in the same millisecond.
            FileWriter writer = new FileWriter(new File(dir, "crash-" + System.currentTimeMillis() + ".log"));
            writer.write(trace.toString());
            writer.close();
        } catch (IOException e) {
            // A failed save still continues to the earlier handler below.
            Log.e(TAG, "crash not saved", e);
        }
        // With no earlier handler, nothing further happens here after the log and the file are
        // written.
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }
}
