/*
 * Common base for option tags. Each subclass reports one of these type codes, can make a copy of
 * itself and can compare itself field by field with another tag.
 */
package com.example.epor.task.tk_role;

public abstract class STag {
	public static final int ScItem = 1;
	public static final int So_Tag = 2;
	public static final int Sm_Tag = 3;
	
	public abstract int GetType();
	public abstract STag Copy();
	public abstract boolean CompareTo(STag tag);
}
