/*
 * Shows a settings list with two rows: one deletes cached data after a yes/no prompt, and one
 * toggles streaming audio. createMenuItems builds the rows and bindListView installs them in a new
 * SettingAdapter. Each action calls bindListView again, so the streaming title and the cache size
 * shown are refreshed. Clicks are dispatched on each row's id, not its position. The adapter's
 * getView measures the cache folder again every time the "del" row is drawn.
 */
package com.mivavex.dailyenglishconversation;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

public class Settings extends Activity
{
	private ListView lstSettings;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Must run before setContentView, since Android rejects window feature requests once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.activity_settings);

		lstSettings = (ListView) findViewById(R.id.lstSettings);
		lstSettings.setCacheColorHint(Color.TRANSPARENT);

		bindListView();

		lstSettings.setOnItemClickListener(new OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// The adapter holds Setting objects, so the item is matched by its id ignoring
				// case; rows with other ids do nothing.
				Setting s = (Setting) lstSettings.getItemAtPosition(position);

				if (s.id.equalsIgnoreCase("del"))
				{
					deleteOfflineFolder();
				}
				else if (s.id.equalsIgnoreCase("stream"))
				{
					updateStreamConfig();

				}

			}

		});

	}

	private void updateStreamConfig()
	{
		// Flips the shared flag and persists it, then rebinds so the row title switches between
		// ENABLED and DISABLED.
		General.USING_STREAMING_AUDIO = !General.USING_STREAMING_AUDIO;
		General.saveConfig(this);

		bindListView();
	}

	private void bindListView()
	{
		// Replaces the adapter outright rather than notifying the old one, so the rows are rebuilt
		// from the current flag.
		lstSettings.setAdapter(new SettingAdapter(Settings.this, R.layout.setting_row, createMenuItems()));

	}

	private void deleteOfflineFolder()
	{
		DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				switch (which)
				{
				case DialogInterface.BUTTON_POSITIVE:
					// Yes button clicked
					General.deleteCache();
					// Rebinding after deletion redraws the "del" row, which recomputes the now
					// smaller cache size.
					bindListView();

					break;

				case DialogInterface.BUTTON_NEGATIVE:
					// No button clicked
					dialog.dismiss();
					break;
				}
			}
		};

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("Are you sure to delete cached data?").setPositiveButton("Yes", dialogClickListener).setNegativeButton("No", dialogClickListener).show();
	}

	private ArrayList<Setting> createMenuItems()
	{
		ArrayList<Setting> items = new ArrayList<Setting>();
		items.add(new Setting("del", "Delete cached data", "Current cache size: "));

		// The streaming state is encoded in the title text, which getView later reads back to pick
		// the description.
		if (General.USING_STREAMING_AUDIO)
		{
			items.add(new Setting("stream", "Audio Streaming ENABLED", ""));
		}
		else
		{
			items.add(new Setting("stream", "Audio Streaming DISABLED", ""));
		}

		return items;
	}

	private class SettingAdapter extends ArrayAdapter<Setting>
	{
		private ArrayList<Setting> items;

		public SettingAdapter(Context context, int textViewResourceId, ArrayList<Setting> items)
		{
			super(context, textViewResourceId, items);
			this.items = items;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			View v = convertView;
			// Reuses a recycled row view when the list supplies one and inflates a new row only
			// when it is null.
			if (v == null)
			{
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.setting_row, null);
			}
			Setting o = items.get(position);
			if (o != null)
			{
				TextView txtDesc = (TextView) v.findViewById(R.id.txtDesc);

				TextView txtTitle = (TextView) v.findViewById(R.id.txtTitle);
				txtTitle.setText(o.title);

				if (o.id.equalsIgnoreCase("del"))
				{
					// The cache folder is the external storage root plus General.EXTERNAL_PATH,
					// and its size is recomputed on every draw.
					File offlineFolder = new File(Environment.getExternalStorageDirectory().toString() + "/" + General.EXTERNAL_PATH);

					txtDesc.setText("Cache Size: " + General.humanReadableByteCount(General.dirSize(offlineFolder), true));
				}
				else if (o.id.equalsIgnoreCase("stream"))
				{
					// This case-insensitive match equals the title "Audio Streaming DISABLED" from
					// createMenuItems, so both strings must change together.
					if (o.title.equalsIgnoreCase("audio streaming disabled"))
					{
						txtDesc.setText("Tap to enable audio streaming. Download audio for the first time and you'll be able to listen offline in the future.");
					}
					else
					{
						txtDesc.setText("Tap to disable audio streaming. You have to download audio to sdcard before listening.");
					}
				}

			}
			return v;
		}
	}
}
