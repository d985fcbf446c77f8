package app.ui;

import android.app.Application;
import android.preference.PreferenceManager;

import com.lordelix.base.common.AppConfig;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Runs as soon as the application has its base context, before any other start-up code, so that it
 * also sees what goes wrong there. When the crash log is switched on ("createCrashLog", toggled in
 * PersonalInfoActivity and read at start), an uncaught exception is written to a file in
 * AppConfig.crashLogDir before the usual handling goes on.
 */
public class BaseContextInitializer {

    public static void attach(Application application) {
        // The application's own preference helpers need onCreate to have run, so read directly.
        if (!PreferenceManager.getDefaultSharedPreferences(application).getBoolean("createCrashLog", false)) {
            return;
        }
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {
                writeCrashLog(thread, throwable);
                if (previous != null) {
                    previous.uncaughtException(thread, throwable);
                }
            }
        });
    }

    private static void writeCrashLog(Thread thread, Throwable throwable) {
        try {
            File dir = new File(AppConfig.crashLogDir);
            if (!dir.isDirectory() && !dir.mkdirs()) {
                return;
            }
            String time = new SimpleDateFormat("yyyyMMdd-HHmmss-SSS", Locale.US).format(new Date());
            PrintWriter writer = new PrintWriter(new FileWriter(new File(dir, "crash-" + time + ".log")));
            try {
                writer.println("thread: " + thread.getName());
                throwable.printStackTrace(writer);
            } finally {
                writer.close();
            }
        } catch (Throwable ignored) {
            // Writing the log must not hide the crash itself.
        }
    }
}
