/*
 * Callback receiving a result code and a string, with OK, ERROR and INTERRUPT codes.
 */
package com.example.epor.base.bs_all;

public interface IntStrCB
{
    static final int OK = 1;
    static final int ERROR = 0;
    static final int INTERRUPT = -1;

    void Call(final int i, final String str);
}
