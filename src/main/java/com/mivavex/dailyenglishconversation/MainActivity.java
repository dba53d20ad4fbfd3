/*
 * Home screen that lists a fixed menu and opens the screen for the chosen item. onCreate creates
 * the external folders, copies the bundled database from assets to internal storage if it is not
 * there yet, and creates the database helper. A background thread then fetches a remote XML config
 * with an ad flag and ad unit keys, saves them to the "configAds" preferences and posts a message
 * to hander. On the main thread the handler sets up either a ValuePotion or an AdMob interstitial,
 * then the banner. A menu tap stores the choice in selectedMenu and shows an interstitial if one
 * is ready. showMenuDetail then runs either at once or from the ad's close callback.
 */
package com.mivavex.dailyenglishconversation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.valuepotion.sdk.VPPurchase;
import com.valuepotion.sdk.VPReward;
import com.valuepotion.sdk.ValuePotion;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class MainActivity extends Activity {

	/**
	 * Menu items in display order. createMenu fills the list before loadData binds it.
	 */
	private ArrayList<MyMenuItem> data;
	/**
	 * Carries the tapped item across an interstitial. showMenuDetail reads it later, possibly from
	 * an ad close callback rather than from the click itself.
	 */
	private MyMenuItem selectedMenu;
	private ListView lstList;
	private AdView adView;

	/**
	 * Written by the background thread and read on the main thread. Until the config arrives, "1"
	 * sends clicks down the AdMob branch.
	 */
	private String adsFlag = "1";
	/**
	 * Together with sbannerKey and fullKey, set by the thread before it posts the message, so the
	 * handler sees the fetched values.
	 */
	private String bannerKey = "";
	private String sbannerKey = "";
	private String fullKey = "";
	
	private InterstitialAd mInterstitialAd;
	
	/**
	 * Created when the activity is constructed on the main thread, so handleMessage runs there and
	 * can touch views. Code "2" picks the ValuePotion interstitial; any other code, including "0"
	 * after a failed fetch, picks AdMob. The banner is loaded in either case.
	 */
	Handler hander = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if(msg.getData().getString("code").equals("2")){
				initInterstitialValueAds();
			}
			else{
				initInterstitialAds();
			}
			loadAd();
		};
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_controller);
		// Must run before ValuePotion.getInstance() is used in the handler or in the click
		// listener.
		ValuePotion.init(this, getString(R.string.value_client_id), getString(R.string.value_secret_key));
		lstList=(ListView)findViewById(R.id.lstList);
		General.readConfig(this);
		//Create folder
		File filePath = new File(Environment.getExternalStorageDirectory()+"/"+General.EXTERNAL_PATH);
		if (!filePath.exists()) filePath.mkdirs();
		
		File new_filePath = new File(Environment.getExternalStorageDirectory()+"/"+General.EXTERNAL_PATH+"/slow100");
		if (!new_filePath.exists()) new_filePath.mkdirs();
		
		Context context = this.getApplicationContext();
		// The copy happens only when the file is missing, so an existing database is kept across
		// starts.
		String new_file = context.getFilesDir().getPath() + File.separator + "data8.db";													
		if (!new File(new_file).exists()) {													
		  try {																					
			  CopyFromAssetsToStorage(context, "db/data8.db", new_file);
		  } catch (IOException e) {														
			  e.printStackTrace();														
			  // No screen works without the database. Closing here lets the next start copy it
			  // again, before anything opens an empty file under its name.
			  Toast.makeText(context, "Data Copy Error! Please try again.", Toast.LENGTH_LONG).show();
			  finish();
			  return;
			}																						
		}																							
		
		// Runs only after the database file exists or has just been copied.
		General.createDBHelper(this);
		
		
		createMenu();
		loadData();
 		lstList.setOnItemClickListener(new MenuItemClickListener());
		
	   // Network access and parsing stay off the main thread; results reach the UI only through
	   // hander.
	   new Thread(new Runnable(){
	    	public void run() {
			    try{
			    	SharedPreferences pre = getSharedPreferences("configAds", Context.MODE_PRIVATE);
					SharedPreferences.Editor edit = pre.edit();
					
			    	URL myFeedUrl = new URL(getString(R.string.url_xml));
			    	
			    	DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			    	// Refuse DOCTYPE declarations so the remote config cannot pull in external entities
			    	try {
			    		dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			    	} catch (ParserConfigurationException pce) {
			    		// Used when the parser does not support the DOCTYPE feature; it at least
			    		// stops entity references from being expanded.
			    		dbf.setExpandEntityReferences(false);
			    	}
			    	DocumentBuilder db = dbf.newDocumentBuilder();
			    	InputStream feed = myFeedUrl.openStream();
			    	Document doc;
			    	try {
			    		doc = db.parse(new InputSource(feed));
			    	} finally {
			    		// Closes the stream whether or not parsing succeeds.
			    		feed.close();
			    	}
			    	
			    	doc.getDocumentElement().normalize();
			    	
			    	NodeList nodeList = doc.getElementsByTagName("item");
				// Only the first <item> is read, and its <ads> text must exist. If it is missing,
				// the cast or the null dereference throws into the outer catch, which clears the
				// preferences and posts "0".
				Node node = nodeList.item(0);
				Element itemElement = (Element) node;
				NodeList adsList = itemElement.getElementsByTagName("ads");
				Element adsElement = (Element) adsList.item(0);
				adsList = adsElement.getChildNodes();
				adsFlag = adsList.item(0).getNodeValue();

				Log.v("adsFlag", adsFlag);
				
				// Each key is optional and has its own try. A missing element or missing text
				// stores "" instead of leaving an older value in the preferences.
				try{
					NodeList keyList = itemElement.getElementsByTagName("bannerKey");
					Element keyElement = (Element) keyList.item(0);
					keyList = keyElement.getChildNodes();
					bannerKey = keyList.item(0).getNodeValue();

					Log.v("bannerKey", bannerKey);
					
					edit.putString("bannerKey", bannerKey);
				}catch(Exception e){
					bannerKey = "";
					Log.v("bannerKey", bannerKey);
					edit.putString("bannerKey", bannerKey);
				}
				
				try{
					NodeList keyList = itemElement.getElementsByTagName("sbannerKey");
					Element keyElement = (Element) keyList.item(0);
					keyList = keyElement.getChildNodes();
					sbannerKey = keyList.item(0).getNodeValue();

					Log.v("sbannerKey", sbannerKey);
					
					edit.putString("sbannerKey", sbannerKey);
				}catch(Exception e){
					sbannerKey = "";
					Log.v("sbannerKey", sbannerKey);
					edit.putString("sbannerKey", sbannerKey);
				}
				
				try{
					NodeList keyList = itemElement.getElementsByTagName("fullKey");
					Element keyElement = (Element) keyList.item(0);
					keyList = keyElement.getChildNodes();
					fullKey = keyList.item(0).getNodeValue();

					Log.v("fullKey", fullKey);
					
					edit.putString("fullKey", fullKey);
				}catch(Exception e){
					fullKey = "";
					Log.v("fullKey", fullKey);
					edit.putString("fullKey", fullKey);
				}
				
				
				edit.putString("adsFlag", adsFlag);
				// commit writes synchronously on this thread, so the preferences are saved before
				// the handler is told to load ads.
				edit.commit();
				
				Message m = new Message();
				Bundle b = new Bundle();
				b.putString("code", adsFlag);
				m.setData(b);
				hander.sendMessage(m);
		}
		catch(Exception e)
		{
			// Any failure removes all "configAds" entries, so the readers of those preferences
			// fall back to their defaults.
			SharedPreferences pre = getSharedPreferences("configAds", Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = pre.edit();
			edit.clear();
			edit.commit();

			System.out.println("XML Pasing Excpetion = " + e);
			Message m = new Message();
			Bundle b = new Bundle();
			b.putString("code", "0");
			m.setData(b);
			hander.sendMessage(m);
		}
		  }
	    }).start(); 
	}

	private void initInterstitialAds(){
		Log.v("log ads", "load adm");
			
			mInterstitialAd = new InterstitialAd(this);
			// fullKey comes from the remote config, or is "" when the element was missing.
			mInterstitialAd.setAdUnitId(fullKey);
			
			AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
			// Closing the ad continues to the chosen screen through onAdClosed.
			mInterstitialAd.setAdListener(new InterstitialAdListener());
			
			mInterstitialAd.loadAd(adRequestBuilder.build());
	}
	
	private void initInterstitialValueAds(){
		Log.v("log ads", "load value");
		
		// Caches under the placement name "main_full"; the click listener checks and opens the
		// same name.
		ValuePotion.getInstance().cacheInterstitial(MainActivity.this,"main_full");
		ValuePotion.getInstance().setListener(new ValuePotion.ValuePotionListener() {
			@Override
			public void onFailedToOpenInterstitial(ValuePotion valuePotion,
					String s, String s2) {
				
			}
			
			@Override
			public void onFailedToCacheInterstitial(ValuePotion valuePotion,
					String s, String s2) {
				
			}
			
			@Override
			public void onCompleteConversion(ValuePotion valuePotion, String s) {
				
				
			}
			
			@Override
			public void onClosedInterstitial(ValuePotion valuePotion, String s) {
				// Closing the ValuePotion interstitial continues to the chosen menu item.
				showMenuDetail();
				
			}
			
			@Override
			public void onCachedInterstitial(ValuePotion valuePotion, String s) {
				
			}
			
			@Override
			public void onRequestedReward(ValuePotion valuePotion, String s,
					ArrayList<VPReward> arrayList) {
				
			}
			
			@Override
			public void onRequestedPurchase(ValuePotion valuePotion, String s,
					VPPurchase vpPurchase) {
				
			}
			
			@Override
			public void onRequestedOpen(ValuePotion valuePotion, String s,
					String s2) {
				
			}
			
			@Override
			public void onReadyToOpenInterstitial(ValuePotion valuePotion,
					String s) {
				
			}
		});
		
	}
	
	/**
	 * Ids are strings and do not follow display order; for example "Favorite Conversations" has id
	 * "5" but is the sixth entry. showMenuDetail dispatches on these ids.
	 */
	private void createMenu()
	{
		data=new ArrayList<MyMenuItem>();
		data.add(new MyMenuItem("0","Conversations - Level 1","Basic conversations for starters.",R.drawable.conversation1));
		data.add(new MyMenuItem("10","Conversations - Level 2","At the restaurant, Ordering flowers,...",R.drawable.conversation2));
		data.add(new MyMenuItem("11","Conversations - Level 3","Taking a taxi, English at work, ...",R.drawable.conversation3));
		data.add(new MyMenuItem("12","Necessary Idioms and Phrases","Get fluent in speaking English by using more idioms and phrases.",R.drawable.idiom));
		data.add(new MyMenuItem("13","Favorite Idioms & Phrases","Manage your favorite idioms & phrases.",R.drawable.favidioms));
		data.add(new MyMenuItem("5","Favorite Conversations","Manage your favorite conversations",R.drawable.favortopics));
		data.add(new MyMenuItem("1","Common Words by Categories","List of 1200 most commonly used words in daily conversations",R.drawable.wordgroup));
		data.add(new MyMenuItem("2","Common Words by Alphabets","List of common words sorting alphabetically.",R.drawable.catw));
		data.add(new MyMenuItem("3","Common Phrases by Categories","List of 1000 most commonly used phrases.",R.drawable.phrasegroup));
		data.add(new MyMenuItem("4","Common Phrases by Alphabets","List of common phrases sorting alphabetically.",R.drawable.catp));
		data.add(new MyMenuItem("14","Irregular Verbs","600+ irregular verbs.",R.drawable.verb));

		data.add(new MyMenuItem("6","Configurations","Config Audio Streaming, Manage cached data.",R.drawable.settings));
		data.add(new MyMenuItem("7","Rate This App","If you like this app, rate it 5 stars on Google Play",R.drawable.favorite));
		data.add(new MyMenuItem("8","More Free English Apps","Download more helpful apps.",R.drawable.freeapps));
		
	}
	
	/**
	 * Any exception is swallowed, which leaves the list without an adapter.
	 */
	private void loadData (){
		try{
			lstList.setAdapter(new MenuAdapter(this, R.layout.row_menu, data));
		}
		catch(Exception e){
			
		}
	}
	
	class MenuItemClickListener implements AdapterView.OnItemClickListener
	{
		public void onItemClick(AdapterView<?> adapterView, View view, int index, long id)
		{
			selectedMenu = (MyMenuItem)lstList.getItemAtPosition(index);

			// With flag "2", a cached ValuePotion ad is opened and navigation waits for
			// onClosedInterstitial. Otherwise a loaded AdMob ad is shown and navigation waits for
			// onAdClosed. When no ad is ready, including before the config thread has finished,
			// the menu opens at once.
			if(adsFlag.equals("2")){
				if (ValuePotion.getInstance().hasCachedInterstitial("main_full")) {
					ValuePotion.getInstance().openInterstitial(MainActivity.this,"main_full");
			    }else{
			    	showMenuDetail();
			    }
			}else{
				if(mInterstitialAd != null && mInterstitialAd.isLoaded()){
					mInterstitialAd.show();
				}else{
					showMenuDetail();
				}
			}
		}
	}
	
	private void showMenuDetail()
	{
		if (selectedMenu!=null){
			MyMenuItem pMenuItem = selectedMenu;
			// Ids "0", "10" and "11" open the lesson list for levels 1, 2 and 3 without favorites.
			// Id "5" opens it with Favorite 1 and Level 0.
			if (pMenuItem.menuID=="0")
			{
				Intent intent = new Intent(MainActivity.this, LessonLookupActivity.class);
				intent.putExtra("Favorite", 0);
				intent.putExtra("Level", 1);
				startActivity(intent);
			}
			else 
			if (pMenuItem.menuID=="10")
			{
				Intent intent = new Intent(MainActivity.this, LessonLookupActivity.class);
				intent.putExtra("Favorite", 0);
				intent.putExtra("Level", 2);
				startActivity(intent);
			}
			else 
			if (pMenuItem.menuID=="11")
			{
				Intent intent = new Intent(MainActivity.this, LessonLookupActivity.class);
				intent.putExtra("Favorite", 0);
				intent.putExtra("Level", 3);
				startActivity(intent);
			}
			else 
			if (pMenuItem.menuID=="12")
			{
				Intent intent = new Intent(MainActivity.this, IdiomsListActivity.class);
				startActivity(intent);
			}
			else 
			if (pMenuItem.menuID=="13")
			{
				Intent intent = new Intent(MainActivity.this, IdiomSearchActivity.class);
				intent.putExtra("Favorite", 1);
				startActivity(intent);
			}
			else if (pMenuItem.menuID=="14"){
				Intent intent = new Intent(MainActivity.this, IVActivity.class);
				startActivity(intent);
			}
			else if (pMenuItem.menuID=="1") //Common words by Categories
			{	
				Intent intent = new Intent(MainActivity.this, CategoryListActivity.class);
				// LoadWords 1 selects words and 0 selects phrases. The alphabet screens also pass
				// CatID 0.
				intent.putExtra("LoadWords", 1);
				startActivity(intent);
			}
			else

				if (pMenuItem.menuID=="2") //Common words by Alphabet
				{	
					Intent intent = new Intent(MainActivity.this, WordPlayActivity.class);
					intent.putExtra("LoadWords", 1);
					intent.putExtra("CatID", 0);
					startActivity(intent);
				}
				else

				if (pMenuItem.menuID=="3") //Common Phrases by Categories
				{	
					Intent intent = new Intent(MainActivity.this, CategoryListActivity.class);
					intent.putExtra("LoadWords", 0);
					startActivity(intent);
				}
				else

				if (pMenuItem.menuID=="4") //Common Phrases by Alphabet
				{	
					Intent intent = new Intent(MainActivity.this, WordPlayActivity.class);
					intent.putExtra("LoadWords", 0);
					intent.putExtra("CatID", 0);
					startActivity(intent);
				}
				else
					if (pMenuItem.menuID=="5") //Favorite Conversations
					{
						Intent intent = new Intent(MainActivity.this, LessonLookupActivity.class);
						intent.putExtra("Favorite", 1);
						intent.putExtra("Level", 0);
						startActivity(intent);
					}
					else
						if (pMenuItem.menuID=="6") //Configurations
						{	
							Intent intent = new Intent(MainActivity.this, Settings.class);
							startActivity(intent);
						}
			// A separate if-chain after the first one handles the store links for ids "8" and "7".
			// Any id matches at most one branch across both chains.
			if (pMenuItem.menuID=="8")
			{
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("market://search?q=pub:Sample Studio"));
				startActivity(intent);
			}
			else
				if (pMenuItem.menuID=="7")
				{	
					Intent goToMarket = new Intent(Intent.ACTION_VIEW, 
							Uri.parse("market://details?id=com.mivavex.dailyenglishconversation"));
					startActivity(goToMarket);	
				}

		}
	}

	/**
	 * Copies an asset byte for byte to an absolute path, replacing any file already there. A copy
	 * that fails midway closes both streams and removes the partial file, so the next start copies
	 * it again.
	 */
	private void CopyFromAssetsToStorage (Context context, String SourceFile, String DestinationFile) throws IOException {
		InputStream inputStream = context.getAssets().open(SourceFile);
		OutputStream outputStream = new FileOutputStream (DestinationFile);
		try {
			CopyStream(inputStream, outputStream);

			outputStream.flush();
		} catch (IOException e) {
			new File(DestinationFile).delete();
			throw e;
		} finally {
			outputStream.close();
			inputStream.close();
		}
	}

	private void CopyStream(InputStream Input, OutputStream Output) throws IOException {
		// Reads 5120-byte chunks until read returns -1 at end of stream. The loop stops on any
		// value that is not positive.
		byte[] buffer = new byte[5120];
		int length = Input.read(buffer);
		while(length > 0) {
			Output.write(buffer, 0, length);
			length = Input.read(buffer);
		}
	}

	@Override
	public void onBackPressed() {
		// Back sends the user to the home screen instead of finishing this activity.
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
        startActivity(intent);
	}
	
	private class MenuAdapter extends ArrayAdapter<MyMenuItem> {

		private ArrayList<MyMenuItem> items;

		public MenuAdapter(Context context, int textViewResourceId, ArrayList<MyMenuItem> items) {
			super(context, textViewResourceId, items);
			this.items = items;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses convertView when the list offers one and inflates row_menu only when it does
			// not.
			View v = convertView;
			if (v == null) {
				LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.row_menu, null);
			}
			MyMenuItem o = items.get(position);
			if (o != null) {
				TextView tt = (TextView) v.findViewById(R.id.toptext);
				TextView bt = (TextView) v.findViewById(R.id.bottomtext);
				ImageView iv = (ImageView) v.findViewById(R.id.icon);
				tt.setText(o.text);
				bt.setText(o.desc);
				iv.setImageResource(o.iconResourceID);
			}
			return v;
		}
	}

	public void share_click(View v)
	{
		Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
		sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.mivavex.dailyenglishconversation");
		sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Improve your English ability on Android with this powerful app from Sample Studio" );
		// createChooser shows the app picker every time instead of reusing a default app.
		startActivity(Intent.createChooser(sharingIntent, "Share to your friends"));
	}
	
	/**
	 * Called from the handler after the config thread posts its message. The banner uses the
	 * bannerKey field directly rather than the stored preference.
	 */
	private void loadAd() {
		LinearLayout adViewContainer = (LinearLayout) findViewById(R.id.adViewContainerMain);
		adView = new AdView(this);
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId(bannerKey);
		adView.setAdListener(new BannerAdListener());
		adView.setVisibility(View.VISIBLE);

		// Each call adds a new AdView to the container. onCreate starts one thread, which sends
		// exactly one message.
		adViewContainer.addView(adView);
		adView.loadAd(new AdRequest.Builder().build());
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// adView stays null until the handler has run, so the lifecycle methods check for null.
		if (adView != null) {
			adView.resume();
		}
	}

	@Override
	public void onPause() {
		if (adView != null) {
			adView.pause();
		}
		super.onPause();
	}

	@Override
	public void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
	}
	
	class BannerAdListener extends AdListener {
		@Override
		public void onAdLoaded() {
			adView.setVisibility(View.VISIBLE);
		}

		@Override
		public void onAdFailedToLoad(int errorCode) {
			// The banner is hidden when loading fails, so it takes no space in the layout.
			adView.setVisibility(View.GONE);
		}
	}
	
	class InterstitialAdListener extends AdListener {
		@Override
		public void onAdLoaded() {
		}

		@Override
		public void onAdClosed() {
			// Navigation waits for the user to dismiss the AdMob interstitial.
			showMenuDetail();
		}
	}
}
