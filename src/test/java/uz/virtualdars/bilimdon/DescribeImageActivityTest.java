/*
 * Robolectric tests for the picture quiz, reached the way a learner reaches it: through the lesson
 * menu's last group, whose asset scan builds the intent. Before every tap, the picture's answer is
 * read from the imgSubj tag and checked against the six choices. Speech and counters are asserted
 * after grading.
 */
package uz.virtualdars.bilimdon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static uz.virtualdars.bilimdon.Lesson1ActivityTest.spoken;
import static uz.virtualdars.bilimdon.MainActivityTest.tapTile;
import static uz.virtualdars.bilimdon.MainActivityTest.text;

import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowInstrumentation;

@RunWith(RobolectricTestRunner.class)
public class DescribeImageActivityTest {

	/** Opens a part of the picture group from the lesson menu, after its asset scan. */
	static DescribeImageActivity open(int part) throws Exception {
		// Group 21 is the picture group. Reusing the menu's intent brings along the file lists the
		// menu scanned.
		Intent intent = LessonsActivityTest.tap(LessonsActivityTest.launch(), 21, part);
		// Set before setup, so the activity's views come up as they do under a finger.
		ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
		return Robolectric.buildActivity(DescribeImageActivity.class, intent).setup().get();
	}

	/** The picture's answer, which must be among the six choices. */
	static String answer(DescribeImageActivity activity) {
		String answer = (String) activity.imgSubj.getTag();
		assertEquals(6, activity.gridView.getCount());
		assertTrue(answer, activity.answers.contains(answer));
		return answer;
	}

	@Test
	public void categoryPictureIsGradedAndTheNextOneShows() throws Exception {
		DescribeImageActivity activity = open(0);
		String answer = answer(activity);
		// The answer names its flag asset, lowercased with spaces turned into underscores. For
		// example, "South Korea" must exist as bayroqlar/flag_south_korea.png.
		assertTrue(answer, Arrays.asList(activity.getAssets().list("bayroqlar"))
				.contains("flag_" + answer.toLowerCase().replace(' ', '_') + ".png"));

		tapTile(activity.gridView, answer);
		assertEquals("1", text(activity, R.id.tvRightAnswersCount2));
		assertEquals(answer, spoken());

		activity.frmDescribeImage.performClick();
		assertEquals(View.VISIBLE, activity.gridView.getVisibility());
		String next = answer(activity);
		// Two pictures in a row differ, so the touch on the frame moved on to a new question.
		assertNotEquals(answer, next);

		// Takes the first choice unless it is the answer, and then the second, so the tap is
		// always wrong.
		String wrong = activity.answers.get(0).equals(next) ? activity.answers.get(1) : activity.answers.get(0);
		tapTile(activity.gridView, wrong);
		assertEquals("1", text(activity, R.id.tvWrongAnswersCount2));
		assertEquals(View.VISIBLE, activity.layoutRightAnswer.getVisibility());
		assertEquals(next, text(activity, R.id.tvTheRightAnswer));
	}

	@Test
	public void pictureIsGradedWithoutASpeechEngine() throws Exception {
		DescribeImageActivity activity = open(0);
		Lesson1ActivityTest.failSpeech();
		tapTile(activity.gridView, answer(activity));
		assertEquals("1", text(activity, R.id.tvRightAnswersCount2));
	}

	@Test
	public void recycledCellShowsItsOwnChoice() throws Exception {
		DescribeImageActivity activity = open(0);
		Adapter adapter = activity.gridView.getAdapter();
		View first = adapter.getView(0, null, activity.gridView);
		// Passing the first cell as convertView makes the adapter reuse it. The text and tag must
		// follow position 1, not stay from position 0.
		TextView second = (TextView) adapter.getView(1, first, activity.gridView);
		assertEquals(activity.answers.get(1), second.getText().toString());
		assertEquals(1, second.getTag());
	}

	@Test
	public void mixedSetAsksFromAllPictures() throws Exception {
		// Part 11 is the group's last part, and its answer pool holds all 66 pictures.
		DescribeImageActivity activity = open(11);
		assertEquals(66, activity.allAnswers.size());
		tapTile(activity.gridView, answer(activity));
		assertEquals("1", text(activity, R.id.tvRightAnswersCount2));
	}
}
