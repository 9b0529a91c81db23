/*
 * Result-code callback that carries a JSONObject and shares the OK, ERROR and INTERRUPT codes.
 */
package com.example.epor.base.bs_all;

import org.json.JSONObject;

public interface JsonCB
{
    static final int OK = 1;
    static final int ERROR = 0;
    static final int INTERRUPT = -1;
    void Call(int i, JSONObject o);
}
