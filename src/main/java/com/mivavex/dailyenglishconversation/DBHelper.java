/*
 * Reads and updates an existing SQLite database of categories, words, phrases, conversations,
 * idioms and irregular verbs. onCreate and onUpgrade do nothing, so the file at the path given by
 * General.createDBHelper must already contain these tables. Each method opens the database, runs
 * one statement, copies any rows into model objects, then closes the cursor and the database
 * before returning. Most queries append int arguments directly into the SQL, while getIdioms binds
 * its search text as a parameter. Bookmarks are stored in a Favorite column as '1' or '0', and the
 * reads treat NULL as 0.
 */
package com.mivavex.dailyenglishconversation;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class DBHelper extends SQLiteOpenHelper {
	public static final int DB_VERSION = 1;
	public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		// The version argument is ignored, and DB_VERSION is always passed to the superclass.
		super(context, name, factory, DB_VERSION);
	}
	@Override
	public void onCreate(SQLiteDatabase db) {
	}
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public ArrayList<Word> getWords(int pCatID) {
		String qry = "";
		
		// A pCatID of 0 selects the rows with CatID 99 instead; any other value is matched
		// directly.
		if (pCatID == 0) {
			qry = "SELECT CatID, Word, AudioURL FROM Words WHERE CatID = 99";
		}else {
			qry = "SELECT CatID, Word, AudioURL FROM Words WHERE CatID = " + pCatID;
		}
		SQLiteDatabase db = this.getReadableDatabase();

		ArrayList<Word> myWords = new ArrayList<Word>();
		Cursor cur = db.rawQuery(qry, null);
		while (cur.moveToNext()) {
			// Columns are read by position, so the SELECT order must match the Word constructor's
			// argument order.
			myWords.add(new Word(cur.getInt(0), cur.getString(1), cur.getString(2)));
		}
		cur.close();
		db.close();
		return myWords;
	}
	
	/**
	 * Phrases are returned as Word objects, with Phrase and NormalAudio filling the word and audio
	 * slots.
	 */
	public ArrayList<Word> getPhrases(int pCatID) {
		String qry = "";
		
		if (pCatID == 0) {
			qry = "SELECT CatID, Phrase, NormalAudio FROM Phrases WHERE CatID = 99";
		}else {
			qry = "SELECT CatID, Phrase, NormalAudio FROM Phrases WHERE CatID = " + pCatID;
		}
		SQLiteDatabase db = this.getReadableDatabase();

		ArrayList<Word> myWords = new ArrayList<Word>();
		Cursor cur = db.rawQuery(qry, null);
		while (cur.moveToNext()) {
			myWords.add(new Word(cur.getInt(0), cur.getString(1), cur.getString(2)));
		}
		cur.close();
		db.close();
		return myWords;
	}

	public ArrayList<Category> getCategories() {
		SQLiteDatabase db = this.getReadableDatabase();
		
		ArrayList<Category> myCategories = new ArrayList<Category>();
		Cursor cur = db.rawQuery("SELECT CatID, CatName FROM Categories", null);
		while (cur.moveToNext()) {
			myCategories.add(new Category(cur.getInt(0), cur.getString(1)));
		}
		cur.close();
		db.close();
		return myCategories;
	}
	
	public ArrayList<Lesson> getConversations(boolean pGetFavorites, int pLevel) {
		// "WHERE 1=1" lets each optional filter be appended with AND. For example, pLevel 2 with
		// favorites gives "... WHERE 1=1 AND Level = 2 AND IFNULL(Favorite,0) = 1"; a pLevel of 0
		// or below adds no level filter.
		String qry = "SELECT ConID, Title, NormalAudio, SlowAudio, IFNULL(Favorite,0) FROM Conversations WHERE 1=1 ";		
		if (pLevel > 0) {
			qry += " AND Level = " + String.valueOf(pLevel);
		}		
		if (pGetFavorites == true) {
			qry += " AND IFNULL(Favorite,0) = 1"; 
		}		
		SQLiteDatabase db = this.getReadableDatabase();

		ArrayList<Lesson> myLessons = new ArrayList<Lesson>();
		Cursor cur = db.rawQuery(qry, null);
		while (cur.moveToNext()) {
			myLessons.add(new Lesson(cur.getInt(0), cur.getString(1), cur.getString(2), cur.getString(3), cur.getInt(4)));
		}
		cur.close();
		db.close();
		return myLessons;
	}

	public Lesson getLessonDetail(int pLessonID) {
		Lesson pResult = null;
		String qry = "SELECT ConID, Title, NormalAudio, SlowAudio, IFNULL(Favorite,0) FROM Conversations WHERE ConID = " + pLessonID;
		
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cur = db.rawQuery(qry, null);		
		// Only the first matching row is read; null is returned when no conversation has that
		// ConID.
		if (cur.moveToFirst()) {			
			pResult = new Lesson(cur.getInt(0), cur.getString(1), cur.getString(2), cur.getString(3),cur.getInt(4));
		}
		cur.close();
		db.close();
		return pResult;
	}
  
	public void bookmark(int pLessonID, boolean pBookmarked) {		
		// Favorite is written as the text '1' or '0', which the getters compare against the string
		// "1".
		String sql = "UPDATE Conversations SET Favorite=" + (pBookmarked ? "'1'" : "'0'")  
				+ " WHERE ConID=" + pLessonID;
		
		SQLiteDatabase db = this.getWritableDatabase();
		db.execSQL(sql);
		db.close();
	}
	
	public String getBookmarkStatus(int pLessonID) {
		String pResult = "0";
		String qry = "SELECT IFNULL(Favorite,0) FROM Conversations WHERE ConID=" + pLessonID;
		
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cur = db.rawQuery(qry, null);		
		// The value is read as text; "0" is returned when no row has that ConID.
		if (cur.moveToFirst()) {
			pResult = cur.getString(0);
		}
		cur.close();
		db.close();
		return pResult;
	}

	public ArrayList<Idiom> getIdioms(String pSearchCondition){
		String qry = "" +
				"SELECT ROWID, name, desc, example,IFNULL(Favorite,'0') AS Favorite " +
				"FROM idiomlist " +
				"WHERE name LIKE ?" +
				" LIMIT 10000";
		SQLiteDatabase db = this.getReadableDatabase();

		ArrayList<Idiom> myIdioms = new ArrayList<Idiom>();
		// The search text is bound as a parameter rather than concatenated
		Cursor cur = db.rawQuery(qry, new String[] { "%" + pSearchCondition + "%" });
		while (cur.moveToNext()) {
			myIdioms.add(new Idiom(cur.getInt(0), cur.getString(1), cur.getString(2), cur.getString(3),cur.getString(4)));
		}
		cur.close();
		db.close();
		return myIdioms;
	}
	
	public String getIdiomBookmarkStatus(String pTableName, int pRowID) {
		String pResult = "0";		
		// The table name is concatenated into the SQL; DetailActivity passes its TableName extra
		// here.
		String qry = "SELECT IFNULL(Favorite,'0') FROM " + pTableName + " WHERE ROWID=" + pRowID; 
		
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cur = db.rawQuery(qry, null);		
		if (cur.moveToFirst()) {
			pResult = cur.getString(0);
		}
		cur.close();
		db.close();
		return pResult;
	}
	
	public void bookmarkIdiom(String pTableName, int pROWID, boolean pBookmarked) {		
		String sql = "UPDATE " + pTableName +" SET Favorite=" + (pBookmarked ? "'1'" : "'0'") 
				+ " WHERE ROWID=" + pROWID;
		
		SQLiteDatabase db = this.getWritableDatabase();
		db.execSQL(sql);
		db.close();
	}
	public ArrayList<FullIdiom> getFavoriteIdioms(){		
		
		SQLiteDatabase db = this.getReadableDatabase();

		ArrayList<FullIdiom> myIdioms = new ArrayList<FullIdiom>();
		// The two empty literals fill category and subcategory. The WHERE clause ensures Favorite
		// is non-null, which the seven-argument FullIdiom constructor needs.
		Cursor cur = db.rawQuery("SELECT ROWID, name, desc, example, '', '',Favorite FROM idiomlist WHERE Favorite='1'", null);
		while (cur.moveToNext()) {
			myIdioms.add(new FullIdiom(cur.getInt(0), cur.getString(1), cur.getString(2), cur.getString(3),cur.getString(4),cur.getString(5),cur.getString(6)));
		}
		cur.close();
		db.close();
		return myIdioms;
	}
	
	public ArrayList<IrregularVerb> getIVList() {
		SQLiteDatabase db = this.getReadableDatabase();
		ArrayList<IrregularVerb> myVerbs = new ArrayList<IrregularVerb>();
		// The column order must match the IrregularVerb constructor's argument order, because
		// cells are read by index.
		Cursor cur = db.rawQuery("SELECT BaseForm, PastSimple, PastPart, Person3rd, Gerund, Definition FROM IVerbsFull", null);
		while (cur.moveToNext()) {
			myVerbs.add(new IrregularVerb(cur.getString(0), cur.getString(1), cur.getString(2), cur.getString(3), cur.getString(4), cur.getString(5)));
		}
		cur.close();
		db.close();
		return myVerbs;
	}
}
