/*
 * Holds one idiom row, with its category fields and a text favorite flag. The seven-argument
 * constructor also picks the drawable for the favorite icon from that flag. The six-argument
 * constructor leaves Favorite null and FavoriteImageID at 0.
 */
package com.mivavex.dailyenglishconversation;

public class FullIdiom {

	public int ROWID;
	public String name;
	public String desc;
	public String example;
	public String category;
	public String subcategory;
	public String Favorite;
	private int FavoriteImageID ;
	
	public FullIdiom (int pROWID, String pName, String pDesc, String pExample, String pCategory, String pSubCategory){
		this.ROWID = pROWID;
		this.name = pName;
		this.desc = pDesc;
		this.example = pExample;
		this.category = pCategory;
		this.subcategory = pSubCategory;
	}
	
	public FullIdiom (int pROWID, String pName, String pDesc, String pExample, String pCategory, String pSubCategory, String pFavorite){
		this.ROWID = pROWID;
		this.name = pName;
		this.desc = pDesc;
		this.example = pExample;
		this.category = pCategory;
		this.subcategory = pSubCategory;
		this.Favorite = pFavorite;
		
		// pFavorite must be non-null. "1", in any case, selects the favorite drawable; any other
		// value selects infavorite.
		if (this.Favorite.equalsIgnoreCase("1")){
			FavoriteImageID = R.drawable.favorite;
		}else{
			FavoriteImageID = R.drawable.infavorite;
		}
		
		
	}

	public String getDesc() {
		return desc;
	}
	public String getName(){
		return name;
	}
	public int getFavoriteImageID(){
		return FavoriteImageID;
	}
}
