/*
 * Plain holder for one guide; createGuides passes an asset file path as Content.
 */
package com.mivavex.dailyenglishconversation;

public class Guide {
	public int GuideID;
	public String Title;
	public String Content;
	
	public Guide(int pGuideID, String pTitle, String pContent) {
		this.GuideID = pGuideID;
		this.Title = pTitle;
		this.Content = pContent;
	}
}
