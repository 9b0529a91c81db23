/*
 * Holds one printer's device ID, display name, type code and enabled flag through plain getters
 * and setters, with no logic between them.
 */
package com.example.epor.task.tk_role;

public class Printer
{
    /*******************************************************************
     * 定义
     *******************************************************************/
    public static final int TP_XIN_YE = 1;

    /*******************************************************************
     * 成员
     *******************************************************************/
    String  device_id;
    String  name;
    /**
     * -1 marks a type that was never set; no getter here reads it.
     */
    int     type = -1;
    boolean enable;

    public void SetType(int type_) { type = type_; }
    public void SetName(String name_) { name = name_; }
    public String GetName() { return name; }
    public void SetDeviceID(String v) { device_id = v; }
    public String GetDeviceID() { return device_id; }
    public boolean GetEnable() { return enable; }
    public void SetEnable(boolean enable_) { enable = enable_; }
}
