/*
 * Tests the dictionary screen and holds helpers that the other activity tests import. open builds
 * a lesson screen with Integer extras, failSpeech drives the speech listener to failure, and
 * spoken reads what the newest engine said. Each lesson screen creates its own TextToSpeech in
 * onCreate, so the newest instance is the screen just opened.
 */
package uz.virtualdars.bilimdon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;

@RunWith(RobolectricTestRunner.class)
public class Lesson1ActivityTest {

	/** Opens a lesson screen with the extras the lesson menu sends. */
	static <T extends Activity> T open(Class<T> screen, int lesson, int part) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen)
				.putExtra("Lesson", lesson).putExtra("Part", part);
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** The speech engine reports that it failed to start, as a device without one does. */
	static void failSpeech() {
		// Lesson2Activity answers ERROR by setting tts to null. After this, no call from the
		// screen reaches the engine and spoken stays null.
		shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.ERROR);
	}

	static String spoken() {
		return shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText();
	}

	@Test
	public void dictionaryListsPairsAndSpeaksTheEnglishWord() {
		Lesson1Activity activity = open(Lesson1Activity.class, 0, 0);
		GridView grid = (GridView) activity.findViewById(R.id.gvEngWords);

		assertEquals(8, grid.getCount());
		assertEquals("1.   hello - salom", grid.getItemAtPosition(0));
		assertEquals("2.   good morning - xayrli tong", grid.getItemAtPosition(1));

		// Position 1 is the second pair, and only its English side is spoken.
		grid.performItemClick(null, 1, 1);
		assertEquals("good morning", spoken());
	}

	@Test
	public void tappedWordWithoutASpeechEngineSpeaksNothing() {
		Lesson1Activity activity = open(Lesson1Activity.class, 0, 0);
		failSpeech();
		((GridView) activity.findViewById(R.id.gvEngWords)).performItemClick(null, 1, 1);
		assertNull(spoken());
	}

	@Test
	public void everyLessonHasADictionaryOfPairs() {
		// Lessons 1 to 20 and the additional group, which the menu opens as lesson 21.
		for (int lesson = 0; lesson <= 20; lesson++) {
			GridView grid = (GridView) open(Lesson1Activity.class, lesson, 0).findViewById(R.id.gvEngWords);
			assertTrue("lesson " + (lesson + 1), grid.getCount() >= 6);
			for (int i = 0; i < grid.getCount(); i++) {
				String item = (String) grid.getItemAtPosition(i);
				// Each item reads "n.   english - uzbek". That is the one-based number and a dot,
				// three spaces, and an English side that starts with a word character and holds no
				// hyphen. Then come " - " and a non-blank Uzbek side.
				assertTrue(item, item.matches((i + 1) + "\\.   \\w[^-]* - \\S.*"));
			}
		}
	}
}
