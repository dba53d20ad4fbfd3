package com.mivavex.dailyenglishconversation;

/**
 * One conversation row. A favourite flag of 1 selects the favorite image, any other value the
 * infavorite one.
 */
public class Lesson {
	public int LessonID;
	public String Title;
	public String NormalAudioURL;
	public String SlowAudioURL;
	private int FavoriteImageID;

	public Lesson(int pLessonID, String pTitle, String pNormalAudioURL, String pSlowAudioURL, int pFavorite) {
		this.LessonID = pLessonID;
		this.Title = pTitle;
		this.NormalAudioURL = pNormalAudioURL;
		this.SlowAudioURL = pSlowAudioURL;
		if (pFavorite == 1) {
			FavoriteImageID = R.drawable.favorite;
		} else {
			FavoriteImageID = R.drawable.infavorite;
		}
	}

	public int getFavoriteImageID() {
		return FavoriteImageID;
	}
}
