/*
 * Drives the lesson menu from the app's launcher entry and checks which screen each part opens and
 * with which extras. launch waits for the menu's background asset scan, since the picture group's
 * intents carry the file names it finds. tap then performs the same item click a finger would and
 * reads the intent the shadow recorded. DescribeImageActivityTest reuses both helpers.
 */
package uz.virtualdars.bilimdon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;

@RunWith(RobolectricTestRunner.class)
public class LessonsActivityTest {

	/** Starts the manifest's launcher activity and waits for its asset scan. */
	static LessonsActivity launch() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// The launcher is resolved from the manifest rather than named, so the cast below fails if
		// it is not LessonsActivity.
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class);
		LessonsActivity activity = (LessonsActivity) Robolectric.buildActivity(launcher, intent).setup().get();
		// Polls up to 1000 times at 10 ms, about ten seconds. Each round idles the main looper, so
		// work posted from the scan runs and closes the progress dialog.
		for (int i = 0; i < 1000 && activity.progressD.isShowing(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue("the asset scan ends", !activity.progressD.isShowing());
		return activity;
	}

	/** Taps a part on the menu and returns the screen it starts. */
	static Intent tap(LessonsActivity activity, int group, int child) {
		ExpandableListView menu = (ExpandableListView) activity.findViewById(R.id.lessonsListView);
		menu.expandGroup(group);
		// Item clicks take flat positions, which count every visible group and child row above.
		// The packed group and child pair is therefore converted, after the group is expanded.
		int position = menu.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
		// The adapter must report the row enabled, which depends on isChildSelectable returning
		// true.
		assertTrue(menu.getAdapter().isEnabled(position));
		View row = menu.getAdapter().getView(position, null, menu);
		menu.performItemClick(row, position, child);
		// Returns null when the click started nothing.
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void menuShowsGroupsAndOpensParts() throws Exception {
		LessonsActivity activity = launch();
		ExpandableListView menu = (ExpandableListView) activity.findViewById(R.id.lessonsListView);
		assertEquals(22, menu.getExpandableListAdapter().getGroupCount());
		for (int group = 0; group < 22; group++) {
			System.out.println(menu.getExpandableListAdapter().getGroup(group));
			// Groups 0 to 19 have five parts each, group 20 has three, and group 21, the picture
			// group, has twelve.
			assertEquals(group < 20 ? 5 : group == 20 ? 3 : 12,
					menu.getExpandableListAdapter().getChildrenCount(group));
		}

		Intent started = tap(activity, 3, 1);
		assertEquals(Lesson2Activity.class.getName(), started.getComponent().getClassName());
		// The lesson screens get zero-based Integer extras, while the sentence game below gets its
		// Lesson as a String.
		assertEquals(3, started.getIntExtra("Lesson", -1));
		assertEquals(1, started.getIntExtra("Part", -1));

		started = tap(activity, 20, 2);
		assertEquals(Lesson3Activity.class.getName(), started.getComponent().getClassName());
		assertEquals(20, started.getIntExtra("Lesson", -1));

		started = tap(activity, 4, 4);
		assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("4", started.getStringExtra("Lesson"));
		assertEquals(activity.getString(R.string.constructFullSentence), started.getStringExtra("Type"));

		started = tap(activity, 21, 6);
		assertEquals(DescribeImageActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(6, started.getIntExtra("Part", -1));
		String[] names = started.getStringArrayExtra("List");
		ArrayList<String> fullNames = (ArrayList<String>) started.getSerializableExtra("FilesFullNames");
		assertEquals(66, names.length);
		// FilesFullNames holds each listed name prefixed with its asset folder, index for index.
		assertEquals("tabiat va hayvonot/" + names[32], fullNames.get(32));
	}

	@Test
	public void aboutItemOpensAboutScreen() throws Exception {
		LessonsActivity activity = launch();
		RoboMenu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		// About is opened through the options menu, not through the lesson list.
		activity.onOptionsItemSelected(menu.findItem(R.id.aboutApp));

		Intent started = shadowOf(activity).getNextStartedActivity();
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class, started).setup().get();
		assertEquals(about.getString(R.string.about_appl),
				((TextView) about.findViewById(R.id.textView1)).getText().toString());
		assertEquals(about.getString(R.string.about_application_details2),
				((TextView) about.findViewById(R.id.textView2)).getText().toString());
	}
}
