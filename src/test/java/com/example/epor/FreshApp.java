package com.example.epor;

import com.example.epor.task.tk_role.App;

/**
 * The app as a new process starts it (robolectric.properties): see Phone.newProcess. When the test ends, its calls
 * in flight answer first (Phone.settle), so that none lands in the next test.
 */
public class FreshApp extends App {
    @Override
    public void onTerminate() {
        Phone.settle();
        super.onTerminate();
    }

    @Override
    public void onCreate() {
        Phone.newProcess();
        super.onCreate();
    }
}
