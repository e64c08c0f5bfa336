/*
 * Reuses the whole quiz cycle of Lesson2Activity and changes only its hooks. setUpAnswerViews
 * installs the edit row and showAnswers clears it. getQuestion and getCorrectAnswer reverse the
 * pair, so Uzbek is asked and English is graded. Because checkAnswer speaks the English word, a
 * right answer is read back in the language just written.
 */
package uz.virtualdars.bilimdon;

import android.speech.tts.TextToSpeech;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

/**
 * Asks one lesson's Uzbek words in a shuffled order and grades the English word the learner
 * writes, in the flow of Lesson2Activity. The spell button speaks the word to write.
 */
public class Lesson3Activity extends Lesson2Activity {

	EditText edAnswer;
	ImageButton btnCheckAnswer;
	ImageButton btnSpell;

	/** Lays out the screen with the edit row in place of the grid. */
	@Override
	void setUpAnswerViews() {
		// Called from the inherited onCreate before its findViewById calls, so this layout must
		// contain every view Lesson2Activity looks up.
		setContentView(R.layout.activity_lesson3);
		frmLesson = (RelativeLayout) findViewById(R.id.frmLesson3);
		answerView = findViewById(R.id.rledit);
		edAnswer = (EditText) findViewById(R.id.edAnswer);
		btnCheckAnswer = (ImageButton) findViewById(R.id.btnCheckAnswer);
		btnSpell = (ImageButton) findViewById(R.id.btnSpell);

		// Starts disabled because the edit box starts empty, and the watcher only fires on a
		// change.
		btnCheckAnswer.setEnabled(false);

		edAnswer.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {
				// Checking is offered only once something is written.
				if (s.length() > 0) {
					btnCheckAnswer.setEnabled(true);
					btnCheckAnswer.setImageResource(R.drawable.check);
				} else {
					btnCheckAnswer.setEnabled(false);
					btnCheckAnswer.setImageResource(R.drawable.check_disabled_);
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
		});

		btnCheckAnswer.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				checkAnswer(edAnswer.getText().toString());
			}
		});

		btnSpell.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (tts != null) {
					// Speaks the expected English word with no isSpeaking check, so a second tap
					// restarts it.
					tts.speak(getCorrectAnswer(), TextToSpeech.QUEUE_FLUSH, null);
				}
			}
		});
	}

	/** A new question starts with an empty answer, which disables the check button. */
	@Override
	void showAnswers() {
		edAnswer.setText("");
	}

	@Override
	String getQuestion() {
		return lstUzbWords.get(currentQuestionIndexRandomized);
	}

	@Override
	String getCorrectAnswer() {
		return lstEngWords.get(currentQuestionIndexRandomized);
	}

}
