/*
 * Process-wide crash handler that runs when a throwable goes uncaught. It appends three frames
 * holding the device model, OS release and build fingerprint to the throwable's stack trace and
 * prints that trace to the log. If external storage is mounted, it also writes the trace to a
 * crash file there and copies the current logcat buffer into a second file. Then it kills its own
 * process. myApplication.onCreate installs it, so the application instance it reads is already
 * set.
 */
package com.peldeza.multiwinplayer;

import android.os.Build;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;

public final class CrashHandler implements Thread.UncaughtExceptionHandler
{
    /**
     * Root path of external storage, read once when the class loads; both output file names are
     * built from it.
     */
    public static final String externalStorageDir;
    /**
     * Holds the handler that was the thread default when this object was built; myApplication
     * constructs this object before installing it, so this is the earlier handler.
     */
    private Thread.UncaughtExceptionHandler defaultHandler;

    static
    {
        externalStorageDir = Environment.getExternalStorageDirectory().getPath();
    }

    public CrashHandler()
    {
        super();
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    /**
     * Runs logcat with -d, which dumps the buffered log and exits instead of following it, in time
     * format, and copies its output line by line into filePath. If the file cannot be opened it
     * returns without writing; a read or write error ends the copy, and what was already written
     * stays in the file.
     */
    private static void writeLogcat(final String filePath) throws IOException
    {
        final String[] args = { "logcat", "-v", "time", "-d" };
        final Process process = Runtime.getRuntime().exec(args);
        final InputStreamReader streamReader = new InputStreamReader(process.getInputStream());
        FileOutputStream fileOutputStream = null;
        try
        {
            fileOutputStream = new FileOutputStream(filePath);
        }
        catch (FileNotFoundException e)
        {
            return;
        }
        final OutputStreamWriter outputStreamWriter = new OutputStreamWriter(
                fileOutputStream);
        final BufferedReader bufferedReader = new BufferedReader(streamReader);
        final BufferedWriter bufferedWriter = new BufferedWriter(outputStreamWriter);
        try
        {
            while (true)
            {
                // readLine returns null once the logcat process closes its output, which ends the
                // loop.
                final String str = bufferedReader.readLine();
                if (str == null)
                {
                    break;
                }
                bufferedWriter.write(str);
                bufferedWriter.newLine();
            }
        }
        catch (Exception ex)
        {
        } finally
        {
            // Closing the BufferedWriter first flushes its buffered lines to the file; the later
            // calls may close objects that are already closed, and closeQuietly ignores any
            // IOException from them.
            closeQuietly(bufferedWriter);
            closeQuietly(outputStreamWriter);
            closeQuietly(bufferedReader);
            closeQuietly(streamReader);
        }
    }

    /**
     * Closes a Closeable that may be null and returns true only if close completed; an IOException
     * is swallowed and reported as false.
     */
    private static boolean closeQuietly(final Closeable closeable)
    {
        if (closeable != null)
        {
            try
            {
                closeable.close();
                return true;
            }
            catch (IOException e)
            {
            }
        }
        return false;
    }

    @Override
    public final void uncaughtException(final Thread thread, final Throwable ex)
    {
        final StringWriter stringWriter = new StringWriter();
        final PrintWriter printWriter = new PrintWriter(stringWriter);
        // Append device model, release and fingerprint to the stack trace
        final StackTraceElement[] trace = ex.getStackTrace();
        // Three extra slots follow the original frames: with a 10-frame trace the array has 13
        // entries, and the model, release and fingerprint go to indices 10, 11 and 12.
        final StackTraceElement[] fullTrace = new StackTraceElement[trace.length + 3];
        System.arraycopy(trace, 0, fullTrace, 0, trace.length);
        // A line number of -1 makes the frame print with only its file-name field, which here
        // holds the model string, so it shows as an extra "at Android.MODEL(...)" line.
        fullTrace[trace.length] = new StackTraceElement("Android", "MODEL", Build.MODEL, -1);
        fullTrace[trace.length + 1] = new StackTraceElement("Android", "VERSION", Build.VERSION.RELEASE,
                -1);
        fullTrace[trace.length + 2] = new StackTraceElement("Android", "FINGERPRINT", Build.FINGERPRINT,
                -1);
        // The trace is replaced before printing so printStackTrace emits the device lines as the
        // last frames of the top throwable; any causes keep their own traces.
        ex.setStackTrace(fullTrace);
        ex.printStackTrace(printWriter);
        final String stacktrace = stringWriter.toString();
        printWriter.close();
        Log.e("myCrashHandler", stacktrace);
        // getInstance() is set in onCreate before this handler is installed, so it is non-null
        // here. For "com.peldeza.multiwinplayer", pname is "multiwinplayer".
        final String packageName = myApplication.getInstance().getPackageName();
        final String pname = packageName.substring(packageName.lastIndexOf(".") + 1);
        // Nothing goes to files unless external storage is mounted; the process is still killed
        // below in either case.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
        {
            final String fileDir = CrashHandler.externalStorageDir + "/" + pname + "_crash";
            // With pname multiwinplayer the file is multiwinplayer_crash_Last.txt under the
            // storage root; FileOutputStream truncates it, so each crash replaces the previous
            // one.
            final String fileName = fileDir + "_" + "Last" + ".txt";
            FileOutputStream fileOutputStream = null;
            try
            {
                fileOutputStream = new FileOutputStream(fileName);
            }
            catch (FileNotFoundException e)
            {
                e.printStackTrace();
            }
            // If the crash file could not be opened, the trace reaches only the log, but the
            // logcat dump below is still attempted.
            if (fileOutputStream != null)
            {
                final OutputStreamWriter outputStreamWriter = new OutputStreamWriter(
                        fileOutputStream);
                final BufferedWriter bufferedWriter = new BufferedWriter(outputStreamWriter);
                try
                {
                    bufferedWriter.write(stacktrace);
                    bufferedWriter.newLine();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                } finally
                {
                    closeQuietly(bufferedWriter);
                    closeQuietly(outputStreamWriter);
                }
            }
            final String logFileDir = CrashHandler.externalStorageDir + "/" + pname + "_log";
            // The logcat copy goes to multiwinplayer_log_Last.txt beside the crash file and is
            // likewise overwritten on each crash.
            final String logFileName = logFileDir + "_" + "Last" + ".txt";
            try
            {
                // An IOException here comes from starting the logcat process; failures while
                // opening the file or copying are handled inside writeLogcat.
                writeLogcat(logFileName);
            }
            catch (IOException e)
            {
                Log.e("myCrashHandler", "Cannot write logcat to disk");
            }
        }
        // The process ends right after logging and any file writes, whether or not storage was
        // available.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
