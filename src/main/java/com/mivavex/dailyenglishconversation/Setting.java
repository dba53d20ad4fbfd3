/*
 * Holds one settings row: an id the settings screen matches on, plus a title and description.
 */
package com.mivavex.dailyenglishconversation;

public class Setting
{
	public String id;
	public String title;
	public String description;

	public Setting(String pID, String pTitle, String pDescription)
	{
		id = pID;
		title = pTitle;
		description = pDescription;
	}
}
