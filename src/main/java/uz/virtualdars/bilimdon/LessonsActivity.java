/*
 * Shows an expandable list of 22 lesson groups and turns each child tap into a launch of a lesson
 * screen, a game screen or an image screen, passing the group and child indices as extras.
 * onCreate first builds the header and child data with prepareListData, then hands it to the
 * adapter and installs the click listener. Last, it shows a progress dialog while a background
 * task reads image file names from several asset folders into list and allFilesFullNames. The last
 * group's click forwards those two fields as they stand at tap time, so list is still null if the
 * task has not finished.
 */
package uz.virtualdars.bilimdon;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class LessonsActivity extends Activity {

	private ExpandableListView lessonsListView;
	ExpandableListAdapter listAdapter;
	HashMap<String, List<String>> listDataChild;
	List<String> listDataHeader;
	/**
	 * Group count: indices 0–19 are numbered lessons, 20 is the additional group and 21
	 * (MAX_LESSONS - 1) is the image group that the click handler treats specially.
	 */
	private final int MAX_LESSONS = 22;

	/**
	 * Asset folder names scanned by getAllImageFileNamesFromAssets; each also becomes the prefix
	 * of the paths stored in allFilesFullNames.
	 */
	private final String BAYROQLAR_PATH_PREFIX = "bayroqlar";
	private final String ILM_PATH_PREFIX = "ilm - fan";
	private final String IQTISOD_PATH_PREFIX = "iqtisod";
	private final String KASBLAR_PATH_PREFIX = "kasblar";
	private final String NAQLIYOT_PATH_PREFIX = "naqliyot";
	private final String OZIQ_OVQAT_PATH_PREFIX = "oziq ovqat";
	private final String TABIAT_VA_HAYVONOT_PATH_PREFIX = "tabiat va hayvonot";
	private final String TEXNIKA_PATH_PREFIX = "texnika";
	private final String TIBBIYOT_PATH_PREFIX = "tibbiyot";
	private final String XAR_HIL_PATH_PREFIX = "xar hil";
	private final String XOJALIK_PATH_PREFIX = "xojalik";

	ProgressDialog progressD;
	/**
	 * Asset-relative paths "folder/file", kept index-aligned with the bare names returned into
	 * list, and appended to on every scan.
	 */
	ArrayList<String> allFilesFullNames = new ArrayList<String>();
	/**
	 * Stays null until the background task assigns the scanned names.
	 */
	String[] list = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lessons);

		lessonsListView = (ExpandableListView) findViewById(R.id.lessonsListView);

		// Must run before the adapter is built, because the adapter receives listDataHeader and
		// listDataChild.
		prepareListData();

		listAdapter = new ExpandableListAdapter(this, listDataHeader,
				listDataChild);

		// setting list adapter
		lessonsListView.setAdapter(listAdapter);

		lessonsListView.setOnChildClickListener(new OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				// Covers groups 0–20; group 20 has only three children, so only the first three
				// branches apply to it.
				if (groupPosition >= 0 && groupPosition < MAX_LESSONS - 1) {
					if (childPosition == 0) { // Open Lesson1Activity
						Intent lesson1ActivityIntent = new Intent(
								v.getContext(), Lesson1Activity.class);
						// Lesson and Part go out as ints here, while the game branches below send
						// them as strings.
						lesson1ActivityIntent.putExtra("Lesson", groupPosition);
						lesson1ActivityIntent.putExtra("Part", childPosition);
						startActivityForResult(lesson1ActivityIntent, 1);
					} else if (childPosition == 1) { // Open Lesson2Activity
						Intent lesson2ActivityIntent = new Intent(
								v.getContext(), Lesson2Activity.class);
						lesson2ActivityIntent.putExtra("Lesson", groupPosition);
						lesson2ActivityIntent.putExtra("Part", childPosition);
						startActivityForResult(lesson2ActivityIntent, 1);
					} else if (childPosition == 2) { // Open Lesson3Activity
						Intent lesson3ActivityIntent = new Intent(
								v.getContext(), Lesson3Activity.class);
						lesson3ActivityIntent.putExtra("Lesson", groupPosition);
						lesson3ActivityIntent.putExtra("Part", childPosition);
						startActivityForResult(lesson3ActivityIntent, 1);
					} else if (childPosition == 3) { // Open Find Missing Word
						// Game
						Intent mainActivityIntent = new Intent(v.getContext(),
								MainActivity.class);
						// Sent as strings via Integer.toString, so the receiver has to read them
						// as string extras; "Type" chooses the game mode from a string resource.
						mainActivityIntent.putExtra("Lesson",
								Integer.toString(groupPosition));
						mainActivityIntent.putExtra("Part",
								Integer.toString(childPosition));
						mainActivityIntent.putExtra("Type", getResources()
								.getString(R.string.findMissingWords));
						startActivityForResult(mainActivityIntent, 1);
					} else if (childPosition == 4) { // Open Construct
						// Full Sentence
						// Game
						Intent mainActivityIntent = new Intent(v.getContext(),
								MainActivity.class);
						mainActivityIntent.putExtra("Lesson",
								Integer.toString(groupPosition));
						mainActivityIntent.putExtra("Part",
								Integer.toString(childPosition));
						mainActivityIntent.putExtra("Type", getResources()
								.getString(R.string.constructFullSentence));
						startActivityForResult(mainActivityIntent, 1);
					} else { // Open some another lesson activity
						CharSequence text = getResources().getString(
								R.string.lessonIsNotReady);
						int duration = Toast.LENGTH_LONG;

						Toast toast = Toast.makeText(LessonsActivity.this,
								text, duration);
						toast.show();
					}
				} else if (groupPosition == (MAX_LESSONS - 1)) {
					Intent describeImageActivityIntent = new Intent(
							v.getContext(), DescribeImageActivity.class);
					describeImageActivityIntent.putExtra("Part", childPosition);
					describeImageActivityIntent.putExtra("List", list);
					describeImageActivityIntent.putExtra("FilesFullNames",
							allFilesFullNames);
					startActivityForResult(describeImageActivityIntent, 1);
				} else {// Lesson is not ready
					CharSequence text = getResources().getString(
							R.string.lessonIsNotReady);
					int duration = Toast.LENGTH_LONG;

					Toast toast = Toast.makeText(LessonsActivity.this, text,
							duration);
					toast.show();
				}

				// Returning false reports the click as not consumed, so the list's default
				// child-click handling still runs.
				return false;
			}
		});

		// Modal dialog that stays up until onPostExecute dismisses it after the asset scan.
		progressD = ProgressDialog.show(this, "Iltimos, sabr qiling...",
				"Dastur yuklanmoqda...");
		// The "" argument is never read; doInBackground ignores its parameters.
		new LongOperation().execute("");
	}

	// New Async Task
	private class LongOperation extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			// Runs off the UI thread and writes the activity's list field directly rather than
			// through the task result.
			list = getAllImageFileNamesFromAssets();

			// The returned string is not used by onPostExecute.
			return "Executed";
		}

		@Override
		protected void onPostExecute(String result) {
			// Runs on the UI thread once the scan finishes, whether or not it hit an IOException.
			progressD.dismiss();

		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected void onProgressUpdate(Void... values) {
		}
	}

	// Get all file names from assets folder
	public String[] getAllImageFileNamesFromAssets() {
		// Local variable that shadows the field list; the field is only set by the caller in
		// doInBackground.
		String[] list;
		ArrayList<String> lst = new ArrayList<String>();
		// Folders are read in a fixed order (bayroqlar, ilm - fan, iqtisod, kasblar, naqliyot,
		// tabiat va hayvonot, texnika, tibbiyot, xar hil, xojalik, oziq ovqat), and both outputs
		// follow that order.
		try {
			list = getAssets().list(BAYROQLAR_PATH_PREFIX);
			// Seeds lst with the first folder's names. Example: bayroqlar holding a.png, b.png and
			// ilm - fan holding c.png gives lst [a.png, b.png, c.png] and allFilesFullNames
			// [bayroqlar/a.png, bayroqlar/b.png, ilm - fan/c.png], matched by index.
			lst = new ArrayList<String>(Arrays.asList(list));
			for (int i = 0; i < list.length; i++)
				allFilesFullNames.add(BAYROQLAR_PATH_PREFIX + "/" + list[i]);

			list = getAssets().list(ILM_PATH_PREFIX);

			for (int i = 0; i < list.length; i++) {
				lst.add(list[i]);
				allFilesFullNames.add(ILM_PATH_PREFIX + "/" + list[i]);
			}

			list = getAssets().list(IQTISOD_PATH_PREFIX);

			for (int i = 0; i < list.length; i++) {
				lst.add(list[i]);
				allFilesFullNames.add(IQTISOD_PATH_PREFIX + "/" + list[i]);
			}

			list = getAssets().list(KASBLAR_PATH_PREFIX);

			for (int i = 0; i < list.length; i++) {
				lst.add(list[i]);
				allFilesFullNames.add(KASBLAR_PATH_PREFIX + "/" + list[i]);
			}

			list = getAssets().list(NAQLIYOT_PATH_PREFIX);

			for (int i = 0; i < list.length; i++) {
				lst.add(list[i]);
				allFilesFullNames.add(NAQLIYOT_PATH_PREFIX + "/" + list[i]);
			}

			list = getAssets().list(TABIAT_VA_HAYVONOT_PATH_PREFIX);

			for (int i = 0; i < list.length; i++) {
				lst.add(list[i]);
				allFilesFullNames
						.add(TABIAT_VA_HAYVONOT_PATH_PREFIX + "/" + list[i]);
			}

			list = getAssets().list(TEXNIKA_PATH_PREFIX);

			for (int i = 0; i < list.length; i++) {
				lst.add(list[i]);
				allFilesFullNames.add(TEXNIKA_PATH_PREFIX + "/" + list[i]);
			}

			list = getAssets().list(TIBBIYOT_PATH_PREFIX);

			for (int i = 0; i < list.length; i++) {
				lst.add(list[i]);
				allFilesFullNames.add(TIBBIYOT_PATH_PREFIX + "/" + list[i]);
			}

			list = getAssets().list(XAR_HIL_PATH_PREFIX);

			for (int i = 0; i < list.length; i++) {
				lst.add(list[i]);
				allFilesFullNames.add(XAR_HIL_PATH_PREFIX + "/" + list[i]);
			}

			list = getAssets().list(XOJALIK_PATH_PREFIX);

			for (int i = 0; i < list.length; i++) {
				lst.add(list[i]);
				allFilesFullNames.add(XOJALIK_PATH_PREFIX + "/" + list[i]);
			}

			list = getAssets().list(OZIQ_OVQAT_PATH_PREFIX);

			for (int i = 0; i < list.length; i++) {
				lst.add(list[i]);
				allFilesFullNames.add(OZIQ_OVQAT_PATH_PREFIX + "/" + list[i]);
			}

		} catch (IOException e) {

		}

		// Converts the collected names into the array returned to the caller.
		list = lst.toArray(new String[lst.size()]);

		return list;
	}

	/*
	 * Preparing the list data
	 */
	private void prepareListData() {
		// Fresh containers, so calling this again replaces the previous data instead of adding to
		// it.
		listDataHeader = new ArrayList<String>();
		listDataChild = new HashMap<String, List<String>>();

		// One shared list instance serves as the five children of every numbered lesson 0–19.
		List<String> dars = new ArrayList<String>();
		dars.add(getResources().getString(R.string.firstPartHeader));
		dars.add(getResources().getString(R.string.secondPartHeader));
		dars.add(getResources().getString(R.string.thirdPartHeader));
		dars.add(getResources().getString(R.string.fourthPartHeader));
		dars.add(getResources().getString(R.string.fifthPartHeader));

		// Three children for the additional group at index 20.
		List<String> dars21 = new ArrayList<String>();
		dars21.add(getResources().getString(R.string.firstPartHeader));
		dars21.add(getResources().getString(R.string.secondPartHeader));
		dars21.add(getResources().getString(R.string.thirdPartHeader));

		// Twelve children for the image group; the tapped index is sent as "Part" to
		// DescribeImageActivity.
		List<String> dars22 = new ArrayList<String>();
		dars22.add(getResources().getString(R.string.lessonImagesAct1));
		dars22.add(getResources().getString(R.string.lessonImagesAct2));
		dars22.add(getResources().getString(R.string.lessonImagesAct3));
		dars22.add(getResources().getString(R.string.lessonImagesAct4));
		dars22.add(getResources().getString(R.string.lessonImagesAct5));
		dars22.add(getResources().getString(R.string.lessonImagesAct6));
		dars22.add(getResources().getString(R.string.lessonImagesAct7));
		dars22.add(getResources().getString(R.string.lessonImagesAct8));
		dars22.add(getResources().getString(R.string.lessonImagesAct9));
		dars22.add(getResources().getString(R.string.lessonImagesAct10));
		dars22.add(getResources().getString(R.string.lessonImagesAct11));
		dars22.add(getResources().getString(R.string.lessonImagesAct12));

		// This starting value is overwritten at the top of every iteration.
		String lessonHeader = " "
				+ getResources().getString(R.string.lessonHeader);
		for (int i = 0; i < MAX_LESSONS; i++) {
			lessonHeader = " " + getResources().getString(R.string.lessonHeader);

			if (i == 0) {
				lessonHeader += ". "
						+ getResources().getString(R.string.lesson1Header);
			} else if (i == 1) {
				lessonHeader += ". "
						+ getResources().getString(R.string.lesson2Header);
			} else if (i == 2) {
				lessonHeader += ". "
						+ getResources().getString(R.string.lesson3Header);
			} else if (i == 3) {
				lessonHeader += ". "
						+ getResources().getString(R.string.lesson4Header);
			} else if (i == 4) {
				lessonHeader += ". "
						+ getResources().getString(R.string.lesson5Header);
			} else if (i == 5) {
				lessonHeader += ". "
						+ getResources().getString(R.string.lesson6Header);
			} else if (i == 6) {
				lessonHeader += ". "
						+ getResources().getString(R.string.lesson7Header);
			} else if (i == 7) {
				lessonHeader += ". "
						+ getResources().getString(R.string.lesson8Header);
			} else if (i == 8) {
				lessonHeader += ". "
						+ getResources().getString(R.string.lesson9Header);
			} else if (i == 9) {
				lessonHeader += ". "
						+ getResources().getString(R.string.lesson10Header);
			} else if (i == 10) {
				lessonHeader += ". "
						+ getResources().getString(R.string.lesson11Header);
			} else if (i == 11) {
				lessonHeader += ". "
						+ getResources().getString(R.string.lesson12Header);
			} else if (i == 12) {
				lessonHeader += ". "
						+ getResources().getString(R.string.lesson13Header);
			} else if (i == 13) {
				lessonHeader += ". "
						+ getResources().getString(R.string.lesson14Header);
			} else if (i == 14) {
				lessonHeader += ". "
						+ getResources().getString(R.string.lesson15Header);
			} else if (i == 15) {
				lessonHeader += ". "
						+ getResources().getString(R.string.lesson16Header);
			} else if (i == 16) {
				lessonHeader += ". "
						+ getResources().getString(R.string.lesson17Header);
			} else if (i == 17) {
				lessonHeader += ". "
						+ getResources().getString(R.string.lesson18Header);
			} else if (i == 18) {
				lessonHeader += ". "
						+ getResources().getString(R.string.lesson19Header);
			} else if (i == 19) {
				lessonHeader += ". "
						+ getResources().getString(R.string.lesson20Header);
			} else if (i == 20) {
				// Groups 20 and 21 take a standalone title with no number and no " <lessonHeader>"
				// prefix.
				lessonHeader = getResources().getString(
						R.string.additionalHeader);
			} else if (i == 21) {
				lessonHeader = getResources().getString(
						R.string.lessonImagesHeader);
			} else {
				lessonHeader = " "
						+ getResources().getString(R.string.lessonHeader) + ".";
			}

			// Header text is also the map key; get(i) reads back the header just added, so two
			// equal headers would share one map entry and show the same children.
			if (i < 20) {
				listDataHeader.add((i + 1) + lessonHeader);
				listDataChild.put(listDataHeader.get(i), dars); // Header, Child
																// data
			} else if (i == 20) {
				listDataHeader.add(lessonHeader);
				listDataChild.put(listDataHeader.get(i), dars21); // Header,
																	// Child data
			} else if (i == 21) {
				listDataHeader.add(lessonHeader);
				listDataChild.put(listDataHeader.get(i), dars22); // Header,
																	// Child data
			}

		}
	}

	// Menu

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu items for use in the action bar
		MenuInflater inflater = getMenuInflater();
		// Inflates the about menu; returning true lets it be displayed.
		inflater.inflate(R.menu.about, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle presses on the action bar items
		switch (item.getItemId()) {
		// Opens AboutActivity with request code 1, the same code every launch from this screen
		// uses.
		case R.id.aboutApp:
			Intent aboutActivityIntent = new Intent(this, AboutActivity.class);
			startActivityForResult(aboutActivityIntent, 1);
			return true;
		default:
			// Other items fall through to the default handling of the Activity superclass.
			return super.onOptionsItemSelected(item);
		}
	}

}
