/*
 * Plain holder for one Categories row: its CatID and CatName.
 */
package com.mivavex.dailyenglishconversation;

public class Category {
	public int CatID;
	public String CatName;
	
	public Category(int pCatID, String pCatName) {
		this.CatID = pCatID;
		this.CatName = pCatName;
	}
}
