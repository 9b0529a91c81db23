/*
 * Plain holder for one multi-select unit: its text, whether it is checked, and a price that
 * defaults to 0.
 */
package com.example.epor.task.tk_role;

public class SmUt {
	public String text;
	public boolean checked = false;
	public int price = 0;
}
