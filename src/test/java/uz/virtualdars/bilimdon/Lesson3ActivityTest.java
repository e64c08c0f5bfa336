/*
 * Exercises the written-answer quiz on lesson 01, mapping the shown Uzbek question back to English
 * through the parallel lists of Lesson2ActivityTest. It covers grading, the check button's enabled
 * state and the spell button, with a working speech engine and without one.
 */
package uz.virtualdars.bilimdon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static uz.virtualdars.bilimdon.Lesson1ActivityTest.open;
import static uz.virtualdars.bilimdon.Lesson1ActivityTest.spoken;
import static uz.virtualdars.bilimdon.Lesson2ActivityTest.ENGLISH;
import static uz.virtualdars.bilimdon.Lesson2ActivityTest.UZBEK;
import static uz.virtualdars.bilimdon.MainActivityTest.text;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Lesson3ActivityTest {

	@Test
	public void writtenAnswerIsGradedIgnoringCaseAndSpaces() {
		Lesson3Activity activity = open(Lesson3Activity.class, 0, 2);
		EditText answer = (EditText) activity.findViewById(R.id.edAnswer);
		String english = ENGLISH.get(UZBEK.indexOf(text(activity, R.id.tvQuestion)));

		// Upper case plus leading and trailing spaces must still count as right, because grading
		// trims and ignores case.
		answer.setText("  " + english.toUpperCase() + " ");
		activity.findViewById(R.id.btnCheckAnswer).performClick();
		assertEquals("1", text(activity, R.id.tvRightAnswersCount));
		assertEquals(english, spoken());

		activity.findViewById(R.id.frmLesson3).performClick();
		// Moving on clears the box, which also disables the check button again.
		assertEquals("", answer.getText().toString());
		english = ENGLISH.get(UZBEK.indexOf(text(activity, R.id.tvQuestion)));
		// A word outside the lesson's English list can never match.
		answer.setText("table");
		activity.findViewById(R.id.btnCheckAnswer).performClick();
		assertEquals("1", text(activity, R.id.tvWrongAnswersCount));
		assertEquals(english, text(activity, R.id.tvRightAnswer));
	}

	@Test
	public void checkIsDisabledWhileEmptyAndSpellSpeaksTheWord() {
		Lesson3Activity activity = open(Lesson3Activity.class, 0, 2);
		EditText answer = (EditText) activity.findViewById(R.id.edAnswer);
		assertFalse(activity.findViewById(R.id.btnCheckAnswer).isEnabled());
		answer.setText("h");
		assertTrue(activity.findViewById(R.id.btnCheckAnswer).isEnabled());
		answer.setText("");
		assertFalse(activity.findViewById(R.id.btnCheckAnswer).isEnabled());

		// Spell works before any answer is given, and it speaks the English word the learner must
		// write.
		activity.findViewById(R.id.btnSpell).performClick();
		assertEquals(ENGLISH.get(UZBEK.indexOf(text(activity, R.id.tvQuestion))), spoken());
	}

	@Test
	public void spellSpeaksNothingWithoutASpeechEngine() {
		Lesson3Activity activity = open(Lesson3Activity.class, 0, 2);
		Lesson1ActivityTest.failSpeech();
		activity.findViewById(R.id.btnSpell).performClick();
		// With tts set to null by the failed start, nothing reaches the engine.
		assertNull(spoken());
	}
}
