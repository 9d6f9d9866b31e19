/*
 * Installs an app-wide crash hook when the process starts. The handler logs the full stack trace,
 * then starts an activity through the custom SEND_LOG action with the trace in the "error" extra.
 * In a finally block it passes the crash to the handler that was installed before, so the normal
 * crash handling still follows even if that launch fails.
 */
package com.dalrizo.factura;

import Utils.Utils_2;

import android.content.Intent;
import android.util.Log;

import androidx.multidex.MultiDexApplication;

import java.io.PrintWriter;
import java.io.StringWriter;

public class Factura extends MultiDexApplication {
    public static final String PREFS_NAME = "LoginStore";
    StringWriter stringWriter;
    Utils_2 utils = new Utils_2();

    @Override
    public void onCreate() {
        super.onCreate();
        final Thread.UncaughtExceptionHandler defHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable e) {
                try {
                    stringWriter = new StringWriter();
                    e.printStackTrace(new PrintWriter(stringWriter));
                    Log.e("Error: ", stringWriter.toString());

                    Intent mailIntent = new Intent();
                    mailIntent.setAction("com.dalrizo.factura.SEND_LOG");
                    // NEW_TASK is required because startActivity is called on the application
                    // context, not on an activity.
                    mailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mailIntent.putExtra("error", stringWriter.toString());
                    startActivity(mailIntent);
                } finally {
                    defHandler.uncaughtException(thread, e);
                }
            }
        });
    }
}
