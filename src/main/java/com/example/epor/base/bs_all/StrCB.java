/*
 * Single-method callback, usable as a lambda, that is handed one string.
 */
package com.example.epor.base.bs_all;

/**
 * 通用(统一)回调接口
 *  参数：字符串
 */
public interface StrCB
{
    void Call(String str);
}
