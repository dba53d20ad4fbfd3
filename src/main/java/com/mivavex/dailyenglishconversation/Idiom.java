package com.mivavex.dailyenglishconversation;

/**
 * One idiomlist row. Favorite holds "1" or "0" and is updated in memory by DetailActivity.
 */
public class Idiom {
	public int ROWID;
	public String name;
	public String desc;
	public String example;
	public String Favorite;

	public Idiom(int pROWID, String pName, String pDesc, String pExample, String pFavorite) {
		this.ROWID = pROWID;
		this.name = pName;
		this.desc = pDesc;
		this.example = pExample;
		this.Favorite = pFavorite;
	}

	public String getName() {
		return name;
	}
	public String getDesc() {
		return desc;
	}
	public String getExample() {
		return example;
	}
}
