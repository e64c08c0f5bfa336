/*
 * Runs a translation quiz over one lesson's two parallel word lists, where line n of the English
 * file pairs with line n of the Uzbek file. onCreate reads the lesson and part extras, loads both
 * lists, shuffles a permutation of their indexes and shows the first question. After that,
 * checkAnswer runs on each answer and getNext on the screen touch that follows it. Every shown,
 * graded or spoken word comes through getQuestion and getCorrectAnswer. A subclass can therefore
 * reverse the direction by overriding those two and the answer-view hooks.
 */
package uz.virtualdars.bilimdon;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Asks one lesson's English words in a shuffled order, offers six Uzbek translations for each,
 * grades the tapped one, keeps right and wrong counts and speaks the result. Lesson3Activity runs
 * the same flow with a written answer.
 */
public class Lesson2Activity extends Activity implements TextToSpeech.OnInitListener {

	RelativeLayout frmLesson;
	GridView gridView;
	// The grid or the edit row; it is hidden after grading until the screen is touched.
	View answerView;

	TextView tviLesson;
	TextView tviPart;
	TextView tvCurrentQuestNo;
	TextView tvRightAnswersCount;
	TextView tvWrongAnswersCount;
	TextView tvQuestion;
	TextView tvAnswer;
	TextView tvRightAnswer;
	TextView tvRightAnswer_;
	TextView tvTouchScreen;
	ImageView imgResult;

	/**
	 * Index i in one list is the translation of index i in the other, so both must keep file
	 * order.
	 */
	List<String> lstEngWords = new ArrayList<String>();
	List<String> lstUzbWords = new ArrayList<String>();
	/**
	 * Holds a shuffled permutation of 0..size-1. currentQuestionIndex walks it, and
	 * currentQuestionIndexRandomized holds the pair index it gave.
	 */
	ArrayList<Integer> randomQuestionsNumbers = new ArrayList<Integer>();

	int currentQuestionIndex = 0;
	int currentQuestionIndexRandomized = 0;
	int rightAnswersCount = 0;
	int wrongAnswersCount = 0;
	int lessonNum = 0;
	int partNum = 0;

	/**
	 * Null once the engine has failed to start; every speak call checks for null first.
	 */
	TextToSpeech tts;

	@Override
	public void onInit(int code) {
		if (code == TextToSpeech.SUCCESS) {
			// English is the only language spoken, so the locale is set once here.
			tts.setLanguage(Locale.US);
		} else {
			tts = null;
		}
	}

	@Override
	protected void onDestroy() {
		if (tts != null) {
			tts.stop();
			tts.shutdown();
		}
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run first, because it sets the content view that the findViewById calls below
		// search. A subclass swaps in its own layout here.
		setUpAnswerViews();

		tts = new TextToSpeech(this, this);

		tviLesson = (TextView) findViewById(R.id.tviLesson);
		tviPart = (TextView) findViewById(R.id.tviPart);
		tvCurrentQuestNo = (TextView) findViewById(R.id.tvCurrentQuestNo);
		tvRightAnswersCount = (TextView) findViewById(R.id.tvRightAnswersCount);
		tvWrongAnswersCount = (TextView) findViewById(R.id.tvWrongAnswersCount);
		tvQuestion = (TextView) findViewById(R.id.tvQuestion);
		tvAnswer = (TextView) findViewById(R.id.tvAnswer);
		tvRightAnswer = (TextView) findViewById(R.id.tvRightAnswer);
		tvRightAnswer_ = (TextView) findViewById(R.id.tvRightAnswer_);
		tvTouchScreen = (TextView) findViewById(R.id.tvTouchScreen);
		imgResult = (ImageView) findViewById(R.id.imgResult);

		Serializable lessonNumExtra = getIntent().getSerializableExtra("Lesson");
		if (lessonNumExtra != null) {
			// The extras are zero-based; lesson and part are shown one-based.
			lessonNum = Integer.parseInt(lessonNumExtra.toString());
			lessonNum++;
			tviLesson.setText(Integer.toString(lessonNum) + " - Dars,");
		}

		Serializable partNumExtra = getIntent().getSerializableExtra("Part");
		if (partNumExtra != null) {
			partNum = Integer.parseInt(partNumExtra.toString());
			partNum++;
			tviPart.setText(Integer.toString(partNum) + " - Bo'lim,");
		}

		// Runs after lessonNum is set, since the file names depend on it. It also runs before the
		// shuffle, which sizes itself from the loaded list.
		loadDicFromDisk();

		frmLesson.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// A touch moves on only after grading, while the result image is shown.
				if (imgResult.getVisibility() == View.VISIBLE) {
					getNext();
				}
			}
		});

		generateRandomQuestionsNumbers();
		getNext();
	}

	/** Lays out the screen with the grid of choices. */
	void setUpAnswerViews() {
		setContentView(R.layout.activity_lesson2);
		frmLesson = (RelativeLayout) findViewById(R.id.frmLesson2);
		gridView = (GridView) findViewById(R.id.grdAnswers);
		// checkAnswer and getNext hide and show whatever answerView points to, so each layout must
		// set it.
		answerView = gridView;

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// The tapped cell's text is graded, so a choice is identified by its string, not
				// by its position.
				checkAnswer((String) gridView.getItemAtPosition(position));
			}
		});
	}

	/** Offers six choices: the right translation and five others of the lesson. */
	void showAnswers() {
		String correctAnswer = getCorrectAnswer();
		// Works on a copy, so removing and shuffling leave the dictionary as it is. remove drops
		// only the first equal string.
		ArrayList<String> otherAnswers = new ArrayList<String>(lstUzbWords);
		otherAnswers.remove(correctAnswer);
		Collections.shuffle(otherAnswers);

		// Five distractors plus the right word make six cells. The lesson therefore needs at least
		// six Uzbek words, or subList throws.
		ArrayList<String> answers = new ArrayList<String>(otherAnswers.subList(0, 5));
		answers.add(correctAnswer);
		Collections.shuffle(answers);
		gridView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, answers));
	}

	String getQuestion() {
		return lstEngWords.get(currentQuestionIndexRandomized);
	}

	String getCorrectAnswer() {
		return lstUzbWords.get(currentQuestionIndexRandomized);
	}

	void getNext() {
		// Past the last pair the order is reshuffled and starts again.
		if (currentQuestionIndex >= lstEngWords.size()) {
			generateRandomQuestionsNumbers();
			currentQuestionIndex = 0;
		}
		// Maps the walk position to a pair index. The counter then goes up, so the shown number is
		// one-based; the first question shows 1.
		currentQuestionIndexRandomized = randomQuestionsNumbers.get(currentQuestionIndex);
		currentQuestionIndex++;
		tvCurrentQuestNo.setText(Integer.toString(currentQuestionIndex));

		tvQuestion.setText(getQuestion());
		tvAnswer.setText("");
		tvAnswer.setTextColor(Color.BLACK);
		tvRightAnswer.setVisibility(View.GONE);
		tvRightAnswer_.setVisibility(View.GONE);
		imgResult.setVisibility(View.GONE);
		tvTouchScreen.setVisibility(View.GONE);

		// Fills the hidden answer view with the new choices before it is shown again.
		showAnswers();
		answerView.setVisibility(View.VISIBLE);
	}

	void checkAnswer(String answer) {
		String correctAnswer = getCorrectAnswer();
		tvAnswer.setText(answer.trim());

		// Both sides are trimmed and case is ignored, so "  Salom " matches "salom".
		if (answer.trim().equalsIgnoreCase(correctAnswer.trim())) {
			tvAnswer.setTextColor(Color.GREEN);
			imgResult.setImageResource(R.drawable.correct_);
			rightAnswersCount++;

			// Only English is spoken: the pair's English word, whichever way it was translated.
			if (tts != null && !tts.isSpeaking()) {
				tts.speak(lstEngWords.get(currentQuestionIndexRandomized), TextToSpeech.QUEUE_FLUSH, null);
			}
		} else {
			tvAnswer.setTextColor(Color.RED);
			imgResult.setImageResource(R.drawable.wrong_);
			wrongAnswersCount++;
			tvRightAnswer.setTextColor(Color.GREEN);
			tvRightAnswer.setText(correctAnswer.trim());
			tvRightAnswer.setVisibility(View.VISIBLE);
			tvRightAnswer_.setVisibility(View.VISIBLE);

			// isSpeaking guards both branches, so an answer graded while earlier speech is still
			// playing stays silent instead of cutting it off.
			if (tts != null && !tts.isSpeaking()) {
				tts.speak(getResources().getString(R.string.yourAnswerIsWrong), TextToSpeech.QUEUE_FLUSH, null);
			}
		}

		tvRightAnswersCount.setText(Integer.toString(rightAnswersCount));
		tvWrongAnswersCount.setText(Integer.toString(wrongAnswersCount));

		// Hiding the answer view stops a second grading of the same question. The visible result
		// image is what lets a touch on the frame call getNext.
		answerView.setVisibility(View.GONE);
		imgResult.setVisibility(View.VISIBLE);
		tvTouchScreen.setVisibility(View.VISIBLE);
	}

	public void generateRandomQuestionsNumbers() {
		randomQuestionsNumbers.clear();
		// The size comes from the English list, so the Uzbek list must be at least as long.
		for (int i = 0; i < lstEngWords.size(); i++) {
			randomQuestionsNumbers.add(i);
		}
		Collections.shuffle(randomQuestionsNumbers);
	}

	/** Reads an asset's lines as UTF-8; a missing file gives no lines. */
	List<String> readLines(String inFile) {
		List<String> lines = new ArrayList<String>();
		try {
			// An IOException from opening or reading ends the loop, and the lines already added
			// are returned.
			BufferedReader reader = new BufferedReader(new InputStreamReader(getAssets().open(inFile), "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				lines.add(line);
			}
			reader.close();
		} catch (IOException e) {
		}
		return lines;
	}

	/** Loads the lesson's dictionary, the files Lesson1Activity lists, line for line. */
	public void loadDicFromDisk() {
		// Pads the number to two digits: lessonNum 1 gives "01" and the files
		// UzbEng_01_dic_lang1.txt and UzbEng_01_dic_lang2_.txt, while 21 stays "21".
		String lessonNumber = (lessonNum <= 9 ? "0" : "") + Integer.toString(lessonNum);
		lstEngWords = readLines("UzbEng_" + lessonNumber + "_dic_lang1.txt");
		lstUzbWords = readLines("UzbEng_" + lessonNumber + "_dic_lang2_.txt");
	}

}
