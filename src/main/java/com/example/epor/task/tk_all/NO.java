/*
 * Integer result codes that the action classes hand to their callbacks, with NO.ERROR as 0 and
 * NO.OK as 1.
 */
package com.example.epor.task.tk_all;

public class NO {

    public static final int ERROR = 0;
    public static final int OK = 1;
    public static final int OK_1000 = 1000;

    public static class ERR{
        public static final int NO_DATA = -1;          //本地无满足返回
    }
}
