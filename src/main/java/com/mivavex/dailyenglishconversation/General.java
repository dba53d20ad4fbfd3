/*
 * Keeps static shared state and helpers: the ad unit IDs, the shared DBHelper, a streaming-audio
 * flag stored in preferences, a fixed list of guides, and file helpers for assets and an external
 * folder. createDBHelper must run before dbHelper is used, and createGuides must run before
 * getGuideDetail. saveConfig writes USING_STREAMING_AUDIO as int 1 or 0 under prefName, and
 * readConfig reads it back.
 */
package com.mivavex.dailyenglishconversation;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class General {
	public static final String AD_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"; // BANNER AD
	public static final String INTERSTITIAL_AD_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/YYYYYYYYYY"; // INTERSTITIAL AD
	
	public static String EXTERNAL_PATH = "FBDailyEnglish";
	public static DBHelper dbHelper;
	public static boolean USING_STREAMING_AUDIO = true;
	
	public static ArrayList<Guide> guide_list;
	
	public static String prefName = "FBDEC2014";
	public static String prefStreamingEnabled = "DEC_StreamingEnabled";
	
	public static String readContentFile(Context context, String filename) {
		InputStream in = null;
		String content = "";
		byte[] buffer;
		try {
			in = context.getAssets().open(filename);
			// The buffer is sized by available() and filled by a single read, and the bytes are
			// decoded with the platform default charset. An IOException makes the method return an
			// empty string.
			buffer = new byte[in.available()];
			in.read(buffer);
			in.close();
			content = new String(buffer);
		} catch (IOException e) {
			return content;
		}
		return content;
	}
	
	public static void createGuides(){
		guide_list = new ArrayList<Guide>();
		
		guide_list.add(new Guide(1, "10 Tips for speaking English", "guides/10tips.txt"));
		guide_list.add(new Guide(2, "Improve Spoken English", "guides/improve_spoken_en.txt"));
		guide_list.add(new Guide(3, "Learn English Pronunciation", "guides/learn_pronunciation.txt"));
		guide_list.add(new Guide(4, "Silent Letters", "guides/silent_letters.txt"));
		guide_list.add(new Guide(5, "Spoken English Exercises", "guides/spoken_ex.txt"));
		guide_list.add(new Guide(6, "Intonation and Stress", "guides/intonation.txt"));
		guide_list.add(new Guide(7, "Tongue Twisters", "guides/tongue.txt"));
	}
	
	public static Guide getGuideDetail(int pGuideID){
		for (int i = 0; i < guide_list.size(); i++){
			// Returns the first guide whose ID matches, or null when none does or the list holds
			// no guides.
			if (guide_list.get(i).GuideID == pGuideID) {
				return guide_list.get(i);
			}
		}
		
		return null;
	}
	public static String toFileName(int pLessonID){
		// Pads to two digits: 7 gives "07.txt" and 12 gives "12.txt".
		if (pLessonID < 10)
			return "0" + pLessonID + ".txt";
		else
			return String.valueOf(pLessonID)+ ".txt";
	}
	
	public static String getFileName(String pURL){
		// Returns the text after the last '/'; "a/b/c.mp3" gives "c.mp3", and a string with no
		// slash is returned whole because lastIndexOf gives -1.
		return pURL.substring(pURL.lastIndexOf('/')+1, pURL.length());
	}
	
	public static long dirSize(File dir) {
	    long result = 0;
	    // A missing directory counts as 0 bytes; subdirectories are summed recursively.
	    if (!dir.exists()) {
	        return result;
	    }
	    File[] fileList = dir.listFiles();
	    for(int i = 0; i < fileList.length; i++) {
	        // Recursive call if it's a directory
	        if(fileList[i].isDirectory()) {
	            result += dirSize(fileList[i]);
	        } else {
	            // Sum the file size in bytes
	            result += fileList[i].length();
	        }
	    }
	    return result; // return the file size
	} 
	
	public static String humanReadableByteCount(long bytes, boolean si) {
	    int unit = si ? 1000 : 1024;
	    if (bytes < unit) return bytes + " B";
	    // exp is the whole power of unit that fits in bytes. For 1,500,000 with si, exp is 2,
	    // giving "M" and "1.5 MB". For 2048 without si, exp is 1, giving "Ki" and "2.0 KiB".
	    // Values below unit print as plain bytes, such as "999 B".
	    int exp = (int) (Math.log(bytes) / Math.log(unit));
	    String pre = (si ? "kMGTPE" : "KMGTPE").charAt(exp-1) + (si ? "" : "i");
	    return String.format("%.1f %sB", bytes / Math.pow(unit, exp), pre);
	}
	
	public static void deleteCache(){
		File dir = new File (Environment.getExternalStorageDirectory().toString() + "/" + EXTERNAL_PATH);
		if (dir.isDirectory()){
			String [] children = dir.list();
			// Only the direct entries of the folder are deleted; File.delete returns false for a
			// non-empty subdirectory, and that result is ignored here.
			for (String s:children){
				new File (dir, s).delete();
			}
		}
	}	
	
	public static void saveConfig(Context context){
		SharedPreferences preferences = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		
		editor.putInt(prefStreamingEnabled, USING_STREAMING_AUDIO ? 1 : 0);
		// commit writes the preference synchronously before returning.
		editor.commit();
	}
	
	public static void readConfig(Context context){
		SharedPreferences preferences = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
		// When the key has never been saved, the current value is kept, which is true unless
		// changed at runtime.
		if (preferences.contains(prefStreamingEnabled)){
			USING_STREAMING_AUDIO = preferences.getInt(prefStreamingEnabled, 1) == 1;
		}
	}
	
	public static void createDBHelper(Context pContext){
		// The database file data8.db sits in the app's internal files directory.
		dbHelper = new DBHelper(pContext, pContext.getFilesDir().getPath() + File.separator
				+ "data8.db",
				null, DBHelper.DB_VERSION);
	}
}
