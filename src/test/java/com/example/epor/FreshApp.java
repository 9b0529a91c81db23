package com.example.epor;

import com.example.epor.task.tk_role.App;

/** The app as a new process starts it (robolectric.properties): see Phone.newProcess. */
public class FreshApp extends App {
    @Override
    public void onCreate() {
        Phone.newProcess();
        super.onCreate();
    }
}
