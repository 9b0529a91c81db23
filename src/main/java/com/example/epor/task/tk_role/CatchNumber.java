/*
 * Holds the integer codes 1 to 3 for the number-drawing modes.
 */
package com.example.epor.task.tk_role;

public class CatchNumber {
    public static final int	TY_TIME_TURN = 1; // 时间轮转抽号
    public static final int TY_TIME_RANDOM = 2; // 时间随机抽号
    public static final int TY_DAY_TURN = 3; // 每日轮转抽号
}
