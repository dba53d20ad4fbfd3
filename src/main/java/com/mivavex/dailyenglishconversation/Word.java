/*
 * Plain holder for a word, its category ID and its audio URL.
 */
package com.mivavex.dailyenglishconversation;

public class Word {
	public int CatID;
	public String WordStr;
	public String AudioURL;
	public Word(int pCatID, String pWordStr, String pAudioURL) {
		this.CatID = pCatID;
		this.WordStr = pWordStr;
		this.AudioURL = pAudioURL;
	}
}
