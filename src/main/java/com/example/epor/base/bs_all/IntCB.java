/*
 * Callback taking an integer result code; OK, ERROR and INTERRUPT are the defined codes.
 */
package com.example.epor.base.bs_all;

/**
 * 通用(统一)回调接口
 * 参数：结果码
 * 返回值：无
 */
public interface IntCB
{
    static final int OK = 1;
    static final int ERROR = 0;
    static final int INTERRUPT = -1;
    void Call(int i);
}
