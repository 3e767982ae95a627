/*
 * Replaces the thread default uncaught-exception handler with one bound to an activity. install
 * wraps whichever handler is current and sets the wrapper as the default for every thread.
 * uncaughtException relaunches that activity's class in a fresh task and kills the process on an
 * OutOfMemoryError, and hands any other throwable to the wrapped handler.
 */
package com.telvolin.soundessentials.Helper;

import android.app.Activity;
import android.content.Intent;

/**
 * Catches an OutOfMemoryError on the main thread and restarts the activity it was installed for
 * instead of crashing; every other error goes on to the previous handler.
 */
public class OomExceptionHandler implements Thread.UncaughtExceptionHandler {

    /**
     * The handler that was the default before install; it receives every throwable that is not an
     * OutOfMemoryError.
     */
    private final Thread.UncaughtExceptionHandler defaultHandler;
    private final Activity activity;

    private OomExceptionHandler(Thread.UncaughtExceptionHandler defaultHandler, Activity activity) {
        this.defaultHandler = defaultHandler;
        this.activity = activity;
    }

    public static void install(Activity activity) {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // Unwrapping an earlier instance keeps handlers from stacking: installing from activity A
        // and then B leaves B's wrapper around the original handler, not around A's.
        if (current instanceof OomExceptionHandler) {
            current = ((OomExceptionHandler) current).defaultHandler;
        }
        Thread.setDefaultUncaughtExceptionHandler(new OomExceptionHandler(current, activity));
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        if (throwable instanceof OutOfMemoryError) {
            Intent intent = new Intent(activity, activity.getClass());
            // The new task clears the old back stack, so the relaunched activity starts alone
            // instead of on top of screens left from the failed state.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(intent);
            // The process is killed after the start is requested, so the run that hit the error
            // does not carry on.
            android.os.Process.killProcess(android.os.Process.myPid());
        } else if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, throwable);
        }
    }
}
