/*
 * A single instance installs itself through init as the default handler for uncaught exceptions
 * and keeps whatever handler was there before. On a crash, uncaughtException builds a report in
 * writeLog from the context and folder that init stored. It then forwards the throwable to the
 * kept handler, so the usual crash handling still runs. A failure while writing is only logged and
 * does not hide the original exception.
 */
package com.sylario.app.base.Utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Collects crash logs: once initialised, an exception that no code catches is written, with the
 * app version and the device, to a file in the given folder, and then handed on to the handler that
 * was installed before.
 */
public class CollectLog implements Thread.UncaughtExceptionHandler {

    private static CollectLog instance;

    private Context context;
    private String folderPath;
    private Thread.UncaughtExceptionHandler previousHandler;

    private CollectLog() {
    }

    public static synchronized CollectLog getInstance() {
        if (instance == null) {
            instance = new CollectLog();
        }
        return instance;
    }

    /**
     * Starts collecting into folderPath. Calling it again only changes the folder and context.
     */
    public void init(Context context, String folderPath) {
        // The application context is kept because this singleton lives as long as the process and
        // would otherwise hold on to a screen.
        this.context = context.getApplicationContext();
        this.folderPath = folderPath;
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // The check stops a second init from saving this object as its own previous handler, which
        // would make uncaughtException call itself without end.
        if (current != this) {
            previousHandler = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // Any exception from writing is caught so it cannot replace the crash being reported; the
        // chain below runs either way.
        try {
            writeLog(thread, ex);
        } catch (Exception e) {
            L.e("CollectLog: " + e.getMessage());
        }
        // This is null when no handler was set before init; then nothing further handles the crash
        // here.
        if (previousHandler != null) {
            previousHandler.uncaughtException(thread, ex);
        }
    }

    private void writeLog(Thread thread, Throwable ex) throws Exception {
        File folder = new File(folderPath);
        // If the folder neither exists nor can be made, no file is written, but the exception
        // still reaches the previous handler.
        if (!folder.exists() && !folder.mkdirs()) {
            L.e("CollectLog: cannot create " + folderPath);
            return;
        }
        Date now = new Date();
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(now);
        // Milliseconds in the name keep two crashes in the same second in separate files.
        String fileName = "crash-" + new SimpleDateFormat("yyyyMMdd-HHmmss-SSS", Locale.US).format(now) + ".log";

        StringWriter stack = new StringWriter();
        PrintWriter stackWriter = new PrintWriter(stack);
        // The trace goes into memory first so it can follow the header fields in one write.
        ex.printStackTrace(stackWriter);
        stackWriter.flush();

        StringBuilder sb = new StringBuilder();
        sb.append("time: ").append(time).append('\n');
        // If the version lookup fails, the report says unknown instead of being lost.
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            sb.append("version: ").append(info.versionName).append(" (").append(info.versionCode).append(")\n");
        } catch (Exception e) {
            sb.append("version: unknown\n");
        }
        sb.append("device: ").append(Build.MANUFACTURER).append(' ').append(Build.MODEL)
                .append(", Android ").append(Build.VERSION.RELEASE).append(" (API ").append(Build.VERSION.SDK_INT).append(")\n");
        sb.append("thread: ").append(thread.getName()).append('\n');
        sb.append('\n').append(stack.toString());

        FileWriter writer = new FileWriter(new File(folder, fileName));
        try {
            writer.write(sb.toString());
        } finally {
            writer.close();
        }
    }
}
