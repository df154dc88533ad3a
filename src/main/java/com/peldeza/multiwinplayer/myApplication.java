/*
 * Application subclass that, during onCreate, stores itself in a static field and installs
 * CrashHandler as the default uncaught-exception handler. It also saves and reads the last browsed
 * folder under the key lastpath in the private Preference preferences file.
 */
package com.peldeza.multiwinplayer;

import android.app.Application;
import android.content.SharedPreferences;

public class myApplication extends Application
{
    private static myApplication instance;

    public static myApplication getInstance()
    {
        // Returns null until onCreate has run.
        return instance;
    }

    /**
     * commit() writes synchronously.
     */
    public final void saveLastPath(final String path)
    {
        final SharedPreferences settings = getSharedPreferences("Preference", MODE_PRIVATE);
        settings.edit().putString("lastpath", path).commit();
    }

    public final String getLastPath()
    {
        final SharedPreferences settings = getSharedPreferences("Preference", MODE_PRIVATE);
        // Returns null when no path has been saved yet.
        return settings.getString("lastpath", null);
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        // The instance is set before the handler is installed, because CrashHandler reads it when
        // handling a crash.
        myApplication.instance = this;
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler());
    }
}
