/*
 * Plain holder for one single-select unit: its text, its checked flag, and a price that defaults
 * to 0.
 */
package com.example.epor.task.tk_role;

public class SoUt {
	public String text;
	public boolean checked = false;
	public int price = 0;
}
