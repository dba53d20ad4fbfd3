/*
 * Holds one menu entry's id, display text, description and icon resource id, set by the
 * constructor.
 */
package com.mivavex.dailyenglishconversation;

public class MyMenuItem
{
	public String menuID;
	public String text;
	public String desc;
	public int iconResourceID;

	public MyMenuItem(String pMenuID, String pText, String pDesc, int pIconResourceID)
	{
		menuID = pMenuID;
		text = pText;
		desc = pDesc;
		iconResourceID = pIconResourceID;
	}
}
