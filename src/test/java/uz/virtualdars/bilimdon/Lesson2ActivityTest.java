/*
 * Checks the choice quiz on lesson 01. The two constant lists copy its dictionary in file order,
 * so a question's index in ENGLISH gives its answer in UZBEK. Each test reads the shown question,
 * picks a grid tile by its text and asserts counters, speech and which views are visible
 * afterwards.
 */
package uz.virtualdars.bilimdon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static uz.virtualdars.bilimdon.Lesson1ActivityTest.open;
import static uz.virtualdars.bilimdon.Lesson1ActivityTest.spoken;
import static uz.virtualdars.bilimdon.MainActivityTest.tapTile;
import static uz.virtualdars.bilimdon.MainActivityTest.text;

import android.view.View;
import android.widget.GridView;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Lesson2ActivityTest {

	// Lesson 01's dictionary, English and Uzbek line for line.
	static final List<String> ENGLISH = Arrays.asList("hello", "good morning", "good evening", "goodbye",
			"thank you", "please", "name", "friend");
	static final List<String> UZBEK = Arrays.asList("salom", "xayrli tong", "xayrli kech", "xayr",
			"rahmat", "iltimos", "ism", "do'st");

	@Test
	public void rightChoiceIsCountedAndSpokenThenTheNextWordShows() {
		Lesson2Activity activity = open(Lesson2Activity.class, 0, 1);
		GridView grid = (GridView) activity.findViewById(R.id.grdAnswers);
		String english = text(activity, R.id.tvQuestion);
		assertTrue(english, ENGLISH.contains(english));
		assertEquals(6, grid.getCount());

		tapTile(grid, UZBEK.get(ENGLISH.indexOf(english)));
		assertEquals("1", text(activity, R.id.tvRightAnswersCount));
		// A right choice speaks the English question, not the Uzbek word that was tapped.
		assertEquals(english, spoken());
		assertEquals(View.GONE, grid.getVisibility());

		activity.findViewById(R.id.frmLesson2).performClick();
		assertEquals("2", text(activity, R.id.tvCurrentQuestNo));
		// The shuffled order holds each of the eight pairs once, so the second question always
		// differs from the first.
		assertNotEquals(english, text(activity, R.id.tvQuestion));
		assertEquals(View.VISIBLE, grid.getVisibility());
	}

	@Test
	public void choiceIsGradedWithoutASpeechEngine() {
		Lesson2Activity activity = open(Lesson2Activity.class, 0, 1);
		Lesson1ActivityTest.failSpeech();
		tapTile((GridView) activity.findViewById(R.id.grdAnswers),
				UZBEK.get(ENGLISH.indexOf(text(activity, R.id.tvQuestion))));
		assertEquals("1", text(activity, R.id.tvRightAnswersCount));
	}

	@Test
	public void wrongChoiceIsCountedAndShowsTheTranslation() {
		Lesson2Activity activity = open(Lesson2Activity.class, 0, 1);
		GridView grid = (GridView) activity.findViewById(R.id.grdAnswers);
		String uzbek = UZBEK.get(ENGLISH.indexOf(text(activity, R.id.tvQuestion)));
		String wrong = (String) grid.getItemAtPosition(0);
		// Falls back to the second tile only when the first is the right one, so the tap is always
		// wrong.
		if (wrong.equals(uzbek)) {
			wrong = (String) grid.getItemAtPosition(1);
		}

		tapTile(grid, wrong);
		assertEquals("1", text(activity, R.id.tvWrongAnswersCount));
		assertEquals(uzbek, text(activity, R.id.tvRightAnswer));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.tvRightAnswer).getVisibility());
		// The spoken text is the yourAnswerIsWrong string resource.
		assertEquals("Your answer is wrong", spoken());
	}
}
