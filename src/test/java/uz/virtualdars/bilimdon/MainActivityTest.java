/*
 * Tests the sentence game in its two modes, building sentences and filling them in. It also
 * supplies helpers that other tests import: text reads a TextView, tapTile clicks a grid tile by
 * its text, and open starts the game with the extras the menu sends. Answers are read from the
 * activity's own rightAnswers at its randomized index, so each test solves whatever question the
 * shuffle gave. graded rebuilds the shown form of a finished answer.
 */
package uz.virtualdars.bilimdon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;
import static uz.virtualdars.bilimdon.Lesson1ActivityTest.spoken;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowInstrumentation;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Taps the grid's tile that shows the text. */
	static void tapTile(GridView grid, String text) {
		for (int i = 0; i < grid.getCount(); i++) {
			// Each tile is built fresh with no convertView, so its text is the adapter's text for
			// position i. Tiles must be TextViews, or the cast fails.
			View tile = grid.getAdapter().getView(i, null, grid);
			if (((TextView) tile).getText().toString().equals(text)) {
				grid.performItemClick(tile, i, i);
				return;
			}
		}
		// A text that no tile shows fails the test instead of tapping nothing.
		fail("no tile " + text);
	}

	/** Opens a game as the lesson menu does: Lesson and Part as Strings, Type names the game. */
	static MainActivity open(int lesson, int type) {
		// A finger on the screen puts the window in touch mode, as on a device.
		ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
				.putExtra("Lesson", Integer.toString(lesson)).putExtra("Part", "4")
				.putExtra("Type", RuntimeEnvironment.getApplication().getString(type));
		return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
	}

	static String rightAnswer(MainActivity activity) {
		return activity.rightAnswers.get(activity.currentQuestionIndexRandomized);
	}

	/** The right answer as it shows after grading: capitalised, ended with the question's mark. */
	static String graded(MainActivity activity, String answer) {
		String question = text(activity, R.id.tvQuestion);
		return answer.substring(0, 1).toUpperCase() + answer.substring(1) + question.charAt(question.length() - 1);
	}

	@Test
	public void constructFullSentenceGradesRemovesAndMovesOn() {
		MainActivity activity = open(0, R.string.constructFullSentence);
		// Nothing has been placed yet, so there is nothing to remove.
		assertFalse(activity.btnRemoveLast.isEnabled());

		// Every sentence of lesson 1, each built with one word removed on the way.
		for (int question = 1; question <= 4; question++) {
			assertEquals(Integer.toString(question), text(activity, R.id.tvCurrentQuestNo));
			String right = rightAnswer(activity);
			String[] words = right.split(" ");
			for (int i = 0; i < words.length - 1; i++) {
				// Places every word but the last, which leaves the sentence open so removal can be
				// tested before it is graded.
				tapTile(activity.gridView, words[i]);
			}
			assertTrue(activity.btnRemoveLast.isEnabled());
			activity.btnRemoveLast.performClick();
			// Expects the text up to the second-to-last space. For "i am a student", tapping i, am
			// and a and then removing one gives "i am".
			assertEquals(right.substring(0, right.lastIndexOf(' ', right.lastIndexOf(' ') - 1)),
					text(activity, R.id.tvAnswer));
			tapTile(activity.gridView, words[words.length - 2]);
			// Placing the final word grades the sentence at once; no check button is involved.
			tapTile(activity.gridView, words[words.length - 1]);

			assertEquals(graded(activity, right), text(activity, R.id.tvAnswer));
			// 0xFF00FF00 is Color.GREEN, the color for a right answer.
			assertEquals(0xFF00FF00, activity.tvAnswer.getCurrentTextColor());
			assertEquals(View.VISIBLE, activity.imgResult.getVisibility());
			assertEquals(Integer.toString(question), text(activity, R.id.tvRightAnswersCount));
			assertEquals(right, spoken());
			// A touch on the frame after grading moves to the next question, so the loop sees
			// question numbers 1 to 4.
			activity.frmMain.performClick();
		}

		// On the fifth question, one word placed and then removed empties the answer and disables
		// removal again.
		tapTile(activity.gridView, rightAnswer(activity).split(" ")[0]);
		activity.btnRemoveLast.performClick();
		assertEquals("", text(activity, R.id.tvAnswer));
		assertFalse(activity.btnRemoveLast.isEnabled());
	}

	@Test
	public void constructFullSentenceInWrongOrderShowsTheRightAnswer() {
		MainActivity activity = open(0, R.string.constructFullSentence);
		String right = rightAnswer(activity);
		String[] words = right.split(" ");
		// Taps the words last to first; once all of them are placed, the answer is graded.
		for (int i = words.length - 1; i >= 0; i--) {
			tapTile(activity.gridView, words[i]);
		}

		// 0xFFFF0000 is Color.RED.
		assertEquals(0xFFFF0000, activity.tvAnswer.getCurrentTextColor());
		assertEquals("1", text(activity, R.id.tvWrongAnswersCount));
		assertEquals(graded(activity, right), text(activity, R.id.tvRightAnswer));
		assertEquals(View.VISIBLE, activity.tvRightAnswer.getVisibility());
	}

	@Test
	public void answerIsGradedWithoutASpeechEngine() {
		MainActivity activity = open(0, R.string.constructFullSentence);
		Lesson1ActivityTest.failSpeech();
		for (String word : rightAnswer(activity).split(" ")) {
			tapTile(activity.gridView, word);
		}
		assertEquals("1", text(activity, R.id.tvRightAnswersCount));
	}

	@Test
	public void recycledTileShowsItsOwnWord() {
		MainActivity activity = open(0, R.string.constructFullSentence);
		// The inner adapter needs an enclosing MainActivity, which is why the qualified new is
		// used.
		MainActivity.ImageAdapter adapter = activity.new ImageAdapter(activity);
		View first = adapter.getView(0, null, activity.gridView);
		// Reusing the first tile as convertView must still show position 1's word and tag.
		TextView second = (TextView) adapter.getView(1, first, activity.gridView);
		assertEquals(adapter.existingVals.get(1), second.getText().toString());
		assertEquals(1, second.getTag());
	}

	@Test
	public void findMissingWordFillsTheGap() {
		MainActivity activity = open(0, R.string.findMissingWords);
		String right = rightAnswer(activity);
		String[] words = right.split(" ");
		String[] shown = text(activity, R.id.tvAnswer).split(" ");
		assertEquals(words.length, shown.length);
		int gap = -1;
		for (int i = 0; i < shown.length; i++) {
			if (shown[i].equals("___")) {
				// Exactly one word is blanked as "___", and the others keep their place.
				assertEquals(-1, gap);
				gap = i;
			} else {
				assertEquals(words[i], shown[i]);
			}
		}

		// Filling the gap completes and grades the sentence in one tap.
		tapTile(activity.gridView, words[gap]);
		assertEquals(graded(activity, right), text(activity, R.id.tvAnswer));
		assertEquals("1", text(activity, R.id.tvRightAnswersCount));
	}

	@Test
	public void helpOpensTheLessonsHelpAndLesson17HasNone() {
		MainActivity activity = open(0, R.string.constructFullSentence);
		RoboMenu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		activity.onOptionsItemSelected(menu.findItem(R.id.help));

		Intent started = shadowOf(activity).getNextStartedActivity();
		ShowHelpActivity help = Robolectric.buildActivity(ShowHelpActivity.class, started).setup().get();
		WebView webView = (WebView) help.findViewById(R.id.webView);
		assertEquals(help.getString(R.string.lesson1Help),
				shadowOf(webView).getLastLoadDataWithBaseURL().data);

		// Index 16 is lesson 17, whose menu has no help item.
		MainActivity lesson17 = open(16, R.string.constructFullSentence);
		menu = new RoboMenu(lesson17);
		lesson17.onCreateOptionsMenu(menu);
		assertNull(menu.findItem(R.id.help));
	}

	@Test
	public void everyLessonsSentencesFitTogether() {
		for (int lesson = 0; lesson < 20; lesson++) {
			MainActivity activity = open(lesson, R.string.constructFullSentence);
			assertTrue(activity.questions.size() >= 3);
			assertEquals(activity.questions.size(), activity.rightAnswers.size());
			assertEquals(activity.questions.size(), activity.alAnswers.size());
			for (int i = 0; i < activity.questions.size(); i++) {
				// Each question starts non-blank and ends with ., ? or !, the mark that graded
				// appends.
				assertTrue(activity.questions.get(i), activity.questions.get(i).matches("\\S.*[.?!]"));
				for (String word : activity.rightAnswers.get(i).split(" ")) {
					// Every word of a right answer must be among that question's offered tiles, or
					// the sentence could not be built.
					assertTrue(word, activity.alAnswers.get(i).contains(word));
				}
			}
		}
	}
}
