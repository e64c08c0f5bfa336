/*
 * Runs a word-ordering translation quiz for one lesson. Five asset text files are read as strings
 * and decoded into aligned lists of questions, shuffled answer words and correct sentences, and
 * questions are then drawn in a shuffled order. For each question a grid shows the distinct words,
 * and a tap either appends a word or fills the single blank. Once enough words are chosen, the
 * sentence is compared without regard to case, scored, spoken through text-to-speech and shown
 * beside the correct version. A later tap on the screen reshuffles the word lists and moves on,
 * with currentQuestionIndexRandomized naming the question that every check and the adapter read.
 */
package uz.virtualdars.bilimdon;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Implements the init listener so the TextToSpeech engine built in onCreate reports back to
 * onInit.
 */
@SuppressLint("DefaultLocale") 
public class MainActivity extends Activity implements TextToSpeech.OnInitListener {

	/**
	 * Runs when the engine is ready. On failure tts is set to null, so each later speak call,
	 * guarded by a null check, is skipped; exceptions from setLanguage are ignored.
	 */
	@Override
	public void onInit(int code)
	{
		try 
		{
			if(code==TextToSpeech.SUCCESS)
			{
				tts.setLanguage(Locale.US);				
			}
			else
			{
				tts=null;
			}
		}
		catch(Exception ex)
		{}

	}

	/**
	 * Stops any speech in progress and releases the engine. tts may already be null after a failed
	 * onInit.
	 */
	@Override
	protected void onDestroy()
	{
		if(tts!=null)
		{
			tts.stop();
			tts.shutdown();
		}
		super.onDestroy();
	}

	private TextToSpeech tts;

	/**
	 * questions, rightAnswers and alAnswers are filled in the same entry order, so one index
	 * selects a question, its correct sentence and its shuffled word list.
	 */
	ArrayList<String> questions;
	ArrayList<String> rightAnswers;
	ArrayList<ArrayList<String>> alAnswers=new ArrayList<ArrayList<String>>();

	TextView tvQuestion,tvAnswer,tvRightAnswer,tvRightAnswer_;
	TextView tvCurrentQuestNo,tvRightAnswersCount,tvWrongAnswersCount,tvTouchScreen;
	TextView tviLesson,tviPart,tvPleaseTranslate;
	ImageView imgResult;
	ArrayAdapter<String> adapter;

	GridView gridView;
	ImageButton btnRemoveLast;
	RelativeLayout frmMain;

	/**
	 * Raw text of the five lesson files, kept so PrepareAnswers can rebuild the word lists without
	 * reading the assets again.
	 */
	String qWords="";
	String aWords="";
	String qByIndicies="";
	String aByIndicies="";
	String raByIndicies="";

	/**
	 * currentQuestionIndex is the position in randomQuestionsNumbers of the next question to draw;
	 * currentQuestionIndexRandomized is the list index of the question on screen.
	 */
	int currentQuestionIndex=0;
	int shownQuestionIndex=0;
	int currentQuestionIndexRandomized=0;
	/**
	 * Rises on a right answer and falls on a wrong one, but never below zero.
	 */
	int ball=0;
	int rightAnswersCount=0;
	int wrongAnswersCount=0;
	String currentSelectedAnswer="";

	Locale localeEn=new Locale("en"); 
	ArrayList<Integer> randomQuestionsNumbers=new ArrayList<Integer>();

	/**
	 * Becomes one-based in onCreate; stays 0 when no "Lesson" extra arrives.
	 */
	int lessonNum=0;
	int partNum=0;
	/**
	 * true means the whole sentence is built from the grid; false means one blank marked by
	 * REPLACE_CHARS is filled.
	 */
	boolean fullSentence=true;
	final int MAX_HELP_LESSONS_NUM=20;
	final String REPLACE_CHARS="___";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);		

		questions=new ArrayList<String>();
		rightAnswers=new ArrayList<String>();
		gridView=(GridView)findViewById(R.id.grdAnswers);

		tvQuestion=(TextView) findViewById(R.id.tvQuestion);
		tvAnswer=(TextView) findViewById(R.id.tvAnswer);
		tvTouchScreen=(TextView)findViewById(R.id.tvTouchScreen);
		tvRightAnswer=(TextView)findViewById(R.id.tvRightAnswer);		
		tvRightAnswer_=(TextView)findViewById(R.id.tvRightAnswer_);
		tvPleaseTranslate=(TextView)findViewById(R.id.tvPleaseTranslate);

		tvCurrentQuestNo=(TextView)findViewById(R.id.tvCurrentQuestNo);
		tvRightAnswersCount=(TextView)findViewById(R.id.tvRightAnswersCount);
		tvWrongAnswersCount=(TextView)findViewById(R.id.tvWrongAnswersCount);

		tviLesson=(TextView) findViewById(R.id.tviLesson);
		tviPart=(TextView) findViewById(R.id.tviPart);
		imgResult=(ImageView) findViewById(R.id.imgResult);

		tvQuestion.setText("");
		tvAnswer.setText("");		
		btnRemoveLast=(ImageButton) findViewById(R.id.btnRemoveLast);		

		btnRemoveLast.setEnabled(false);
		btnRemoveLast.setImageResource(R.drawable.remove_disabled);
		frmMain=(RelativeLayout) findViewById(R.id.frmMain);

		tts = new TextToSpeech(this, this);

		// The extras arrive zero-based and are shifted by one, so a "Lesson" of "0" shows "1 -
		// Dars," and selects the files numbered 01.
		Serializable _lessonNum=getIntent().getSerializableExtra("Lesson");
		if(_lessonNum!=null)
		{        	
			lessonNum=Integer.parseInt(_lessonNum.toString());
			lessonNum++;
			tviLesson.setText(Integer.toString(lessonNum)+" - Dars,");
		}

		Serializable _partNum=getIntent().getSerializableExtra("Part");
		if(_partNum!=null)
		{        	
			partNum=Integer.parseInt(_partNum.toString());
			partNum++;
			tviPart.setText(Integer.toString(partNum)+" - Bo'lim,");
		}

		// Partial mode is chosen only when the "Type" extra's text differs from the
		// constructFullSentence string; with no extra the default true stays.
		Serializable _type=getIntent().getSerializableExtra("Type");

		if (_type!=null)
		{
			String fullSent=getResources().getString(R.string.constructFullSentence);

			if (_type.toString().equals(fullSent))
				fullSentence=true;
			else
				fullSentence=false;

		}			

		// Order matters: the files must be read before parsing, questions must exist before their
		// order is shuffled, and that order must exist before the first question is drawn.
		loadQAsFromDisk();

		prepareQASet();
		generateRandomQuestionNumbers();
		getNextQASet();

		gridView.setOnItemClickListener(
				new AdapterView.OnItemClickListener()
				{

					@Override
					public void onItemClick(AdapterView<?> parent, View v,	int position,long id) 
					{

						// The word is appended after a space, and trim drops that space when the
						// answer was empty, so "" plus "I" gives "I".
						if (fullSentence) //Construct full sentence 
						{
							tvPleaseTranslate.setVisibility(View.GONE);

							TextView selectedTextView=(TextView)gridView.getItemAtPosition(position);
							currentSelectedAnswer= (String) selectedTextView.getText();
							tvAnswer.setText(((tvAnswer.getText()+" "+currentSelectedAnswer).trim()));
						}	
						else //Construct partial sentence
						{
							// The tapped word replaces the blank. Grid words hold no whitespace
							// and the blanked sentence has as many words as the correct one, so
							// the first tap already meets the word-count check below.
							TextView selectedTextView=(TextView)gridView.getItemAtPosition(position);

							currentSelectedAnswer= (String) selectedTextView.getText();
							String currentPartialAnswer=(String) tvAnswer.getText();
							currentPartialAnswer=currentPartialAnswer.replace(REPLACE_CHARS, currentSelectedAnswer);
							tvAnswer.setText(currentPartialAnswer.trim());
						}
						//Show or Hide trash button depends on answers string
						setRemoveButtonVisibility();

						//Compare enterede current answer to right answer (to correct answer)
						String correctAnswer=getCorrectAnswer();
						String currentAnswer=(String)tvAnswer.getText();

						if (!TextUtils.isEmpty(currentAnswer))
						{
							int currentWordsCount=countWords(currentAnswer.trim());
							int correctWordsCount=countWords(correctAnswer.trim());

							if(currentWordsCount>=correctWordsCount)
							{
								// Both branches capitalise the right answer below, so it is set first.
								tvRightAnswer.setText(correctAnswer.trim());
								if (currentAnswer.trim().equalsIgnoreCase(correctAnswer.trim()))
								{
									tvAnswer.setTextColor(Color.GREEN);		
									imgResult.setImageResource(R.drawable.correct_);
									ball++;

									rightAnswersCount++;

									// The correct sentence is spoken only when nothing else is
									// playing.
									if(tts!=null && !tts.isSpeaking())
										tts.speak(correctAnswer, TextToSpeech.QUEUE_FLUSH, null);
								}
								else
								{
									tvAnswer.setTextColor(Color.RED);
									if (ball>0)
										ball--;
									wrongAnswersCount++;
									imgResult.setImageResource(R.drawable.wrong_);			

									tvRightAnswer.setTextColor(Color.GREEN);
									tvRightAnswer.setVisibility(View.VISIBLE);
									tvRightAnswer_.setVisibility(View.VISIBLE);

									// This message is spoken in place of the sentence on a wrong
									// answer.
									String wrongAnswer = getResources().getString(R.string.yourAnswerIsWrong); 

									if(tts!=null && !tts.isSpeaking())
										tts.speak(wrongAnswer, TextToSpeech.QUEUE_FLUSH, null);
								}

								tvRightAnswersCount.setText(Integer.toString(rightAnswersCount));
								tvWrongAnswersCount.setText(Integer.toString(wrongAnswersCount));

								//Capitalize first letter
								String capitalizedAnswer=(String)tvAnswer.getText();
								String firstChar=Character.toString(capitalizedAnswer.charAt(0));
								firstChar=firstChar.toUpperCase(localeEn);
								capitalizedAnswer=capitalizedAnswer.substring(1, capitalizedAnswer.length());
								capitalizedAnswer=firstChar+capitalizedAnswer;
								tvAnswer.setText(capitalizedAnswer);

								// Capitalises the shown correct sentence in the same way.
								String capitalizedAnswer1=(String)tvRightAnswer.getText();
								firstChar=Character.toString(capitalizedAnswer1.charAt(0));
								firstChar=firstChar.toUpperCase(localeEn);
								capitalizedAnswer1=capitalizedAnswer1.substring(1, capitalizedAnswer1.length());
								capitalizedAnswer1=firstChar+capitalizedAnswer1;

								tvRightAnswer.setText(capitalizedAnswer1);

								//Add the question's ending punctuation to the end of sentence
								int lastCharIndex=tvQuestion.getText().length()-1;
								String lastChar=Character.toString(tvQuestion.getText().charAt(lastCharIndex));		

								if (lastChar.equals(".")||lastChar.equals("?")||lastChar.equals("!"))
								{
									String currentText=tvAnswer.getText().toString();			

									tvAnswer.setText(currentText+lastChar);
									tvRightAnswer.setText(tvRightAnswer.getText()+lastChar);			
								}

								// Hiding the grid and locking the trash button freezes the judged
								// answer; the visible result image is what lets the next screen
								// tap advance.
								gridView.setVisibility(View.GONE);

								btnRemoveLast.setEnabled(false);
								btnRemoveLast.setImageResource(R.drawable.remove_disabled);

								imgResult.setVisibility(View.VISIBLE);
								tvTouchScreen.setVisibility(View.VISIBLE);
							}
							else			
								setRemoveButtonVisibility();
						}
					}
				}
				);

		btnRemoveLast.setOnClickListener(
				new View.OnClickListener()
				{
					@Override
					public void onClick(View view) 
					{
						String answer=tvAnswer.getText().toString();

						int lastSpace=TextUtils.lastIndexOf(tvAnswer.getText().toString(), ' ');

						if (lastSpace>-1)
						{
							int fixedAnswerLength=answer.length()-lastSpace;
							char[] fixedAnswer=new char[fixedAnswerLength];


							TextUtils.getChars(answer, lastSpace, answer.length(), fixedAnswer, 0);							
							String strFixedAnswer=String.valueOf(fixedAnswer);			

							tvAnswer.setText(answer.substring(0, answer.length()-strFixedAnswer.length()));
						}
						else
						{
							tvAnswer.getText().toString().trim();
							// Without a space only one word remains, so the answer is emptied.
							tvAnswer.setText("");
						}

						//Show or Hide trash button depends on answers string
						setRemoveButtonVisibility();
					}
				}
				);

		frmMain.setOnClickListener(
				new View.OnClickListener()
				{
					@Override
					public void onClick(View view) 
					{	
						// Acts only after judging, while the result image is shown; taps made
						// while answering do nothing.
						if (imgResult.getVisibility()==View.VISIBLE) 
						{
							imgResult.setVisibility(View.GONE);

							tvAnswer.setText("");
							tvAnswer.setTextColor(Color.BLACK);
							tvPleaseTranslate.setVisibility(View.VISIBLE);

							// Reshuffles every question's words first, so a repeated question
							// shows its grid in a new order.
							PrepareAnswers();
							getNextQASet();
						}
					}
				}
				);
	}


	/**
	 * Reads a whole asset into a String using the platform default charset; an IOException returns
	 * the empty string.
	 */
	public String LoadData(String inFile)
	{
		String tContents = "";

		try 
		{
			InputStream stream = getAssets().open(inFile);

			int size = stream.available();
			byte[] buffer = new byte[size];
			stream.read(buffer);
			stream.close();
			tContents = new String(buffer);				
		}
		catch (IOException e)
		{
		}				
		return tContents;

	}


	/**
	 * Load questionsWords, questionsByIndicies, answersWords, answersByIndicies, rightAnswersByIndicies
	 * from disk
	 */
	public void loadQAsFromDisk()
	{
		// Pads to two digits: lesson 7 gives "07" and 12 gives "12", as in
		// "UzbEng_07_answersWords.txt"; without a "Lesson" extra the files use "00".
		String lessonNumber="";
		//Pre-pend lesson number with 0 in order to normalize for proper and normal file name		
		if (lessonNum<=9)
			lessonNumber="0"+Integer.toString(lessonNum);
		else
			lessonNumber=Integer.toString(lessonNum);		

		//Load questionByWords into memory
		qWords=LoadData("UzbEng_"+lessonNumber+"_questionsWords_.txt");

		//Load answersWords into memory
		aWords=LoadData("UzbEng_"+lessonNumber+"_answersWords.txt");		

		//Load questionsByIndicies into memory
		qByIndicies=LoadData("UzbEng_"+lessonNumber+"_questionsByIndicies_.txt");

		//Load answersByIndicies into memory
		aByIndicies=LoadData("UzbEng_"+lessonNumber+"_answersByIndicies.txt");

		//Load rightAnswersByIndicies into memory
		raByIndicies=LoadData("UzbEng_"+lessonNumber+"_rightAnswersByIndicies_.txt");

	}




	/**
	 * Splits each words text on whitespace into a token list and each indices text into entries,
	 * one per sentence, each a "#"-joined list of token positions; the entry "3#0#7" takes tokens
	 * 3, 0 and 7. Question and correct-sentence entries are joined into text, while answer entries
	 * become shuffled word lists.
	 */
	public void prepareQASet()
	{		

		//Prepare questions		
		String questionsWords=qWords;
		String answersWords=aWords;
		String questionsByIndicies=qByIndicies;
		String answersByIndicies=aByIndicies;
		String rightAnswersByIndicies=raByIndicies;

		List<String> lstQuestionsWords=new ArrayList<String>();
		Collections.addAll(lstQuestionsWords, questionsWords.split("\\s+"));

		List<String> lstQuestionsIndicies=new ArrayList<String>();
		Collections.addAll(lstQuestionsIndicies, questionsByIndicies.split("\\s+"));

		int questionSize=lstQuestionsIndicies.size();


		String extractedQuestion="";
		String extractedQpart="";
		int i,extractedIndex;

		for (i=0;i<questionSize;i++)
		{
			String _tmpQ=lstQuestionsIndicies.get(i);
			String separated[]=_tmpQ.split("#");

			for (int j=0;j<separated.length;j++)
			{
				extractedIndex=Integer.parseInt(separated[j]);			

				extractedQpart=lstQuestionsWords.get(extractedIndex);

				// Empty tokens are skipped, such as the leading "" that split yields when the text
				// begins with whitespace.
				if (!TextUtils.isEmpty(extractedQpart))
				{
					if (TextUtils.isEmpty(extractedQuestion))
					{
						extractedQuestion=extractedQpart;
					}
					else
					{
						// Punctuation attaches without a space: the tokens "Are", "you", "?" give
						// "Are you?".
						if(extractedQpart.equals("?")||extractedQpart.equals(".")||extractedQpart.equals("!"))
							extractedQuestion=extractedQuestion+extractedQpart;
						else
						{
							extractedQuestion=extractedQuestion+" "+extractedQpart;
						}
					}
				}
			}			

			questions.add(extractedQuestion);    

			// Resets the accumulators so the next entry starts from an empty sentence.
			extractedQpart="";
			extractedQuestion="";
		}

		//Prepare answers		

		List<String> lstAnswersWords=new ArrayList<String>();
		Collections.addAll(lstAnswersWords, answersWords.split("\\s+"));

		List<String> lstAnswersIndicies=new ArrayList<String>();
		Collections.addAll(lstAnswersIndicies, answersByIndicies.split("\\s+"));

		int answerSize=lstAnswersIndicies.size();
		alAnswers=new ArrayList<ArrayList<String>>();

		ArrayList<String> _answers=new ArrayList<String>(); 
		ArrayList<String> toAdd=null;
		int extractedAIndex;
		String extractedApart;

		for (i=0;i<answerSize;i++)
		{			
			String _tmpA=lstAnswersIndicies.get(i);
			String separated[]=_tmpA.split("#");

			for (int j=0;j<separated.length;j++)
			{	
				extractedAIndex=Integer.parseInt(separated[j]);

				extractedApart=lstAnswersWords.get(extractedAIndex);

				if (!TextUtils.isEmpty(extractedApart))
				{
					_answers.add(extractedApart);
				}
			}

			//Randomly shuffle answers
			Collections.shuffle(_answers);

			// A copy is stored because _answers is cleared and reused for the next entry; storing
			// it directly would leave every entry sharing one emptied list.
			toAdd=(ArrayList<String>) _answers.clone();
			alAnswers.add(toAdd);

			_answers.clear();
		}

		//Prepare back (right) answers (full answer)
		List<String> lstRightAnswersIndicies=new ArrayList<String>();
		Collections.addAll(lstRightAnswersIndicies, rightAnswersByIndicies.split("\\s+"));

		int rAnswerSize=lstRightAnswersIndicies.size();
		String extractedRAnswer="";

		for (i=0;i<rAnswerSize;i++)
		{
			String _tmpRA=lstRightAnswersIndicies.get(i);
			String separated[]=_tmpRA.split("#");

			for (int j=0;j<separated.length;j++)
			{
				int extractedRAIndex=Integer.parseInt(separated[j]);

				// Correct sentences take their tokens from the answer words, not the question
				// words.
				String extractedRApart=lstAnswersWords.get(extractedRAIndex);

				if (!TextUtils.isEmpty(extractedRApart))
				{
					if (TextUtils.isEmpty(extractedRAnswer))
					{
						extractedRAnswer=extractedRApart;
					}
					else
					{
						if(extractedRApart.equals("?")||extractedRApart.equals(".")||extractedRApart.equals("!"))
							extractedRAnswer=extractedRAnswer+extractedRApart;
						else
						{
							extractedRAnswer=extractedRAnswer+" "+extractedRApart;
						}
					}
				}
			}


			rightAnswers.add(extractedRAnswer);  

			extractedRAnswer="";
		}
	}



	/**
	 * Rebuilds alAnswers from the stored answer texts with the same parse as prepareQASet, giving
	 * every question a fresh shuffle while questions and rightAnswers stay as they were.
	 */
	public void PrepareAnswers()
	{		

		//Prepare answers				
		String answersWords=aWords;
		String answersByIndicies=aByIndicies;

		List<String> lstAnswersWords=new ArrayList<String>();
		Collections.addAll(lstAnswersWords, answersWords.split("\\s+"));

		List<String> lstAnswersIndicies=new ArrayList<String>();
		Collections.addAll(lstAnswersIndicies, answersByIndicies.split("\\s+"));

		int answerSize=lstAnswersIndicies.size();

		if (alAnswers!=null && alAnswers.size()>0)
		{
			alAnswers.clear();
		}

		alAnswers=new ArrayList<ArrayList<String>>();
		ArrayList<String> _answers=new ArrayList<String>();	
		ArrayList<String> toAdd=null;
		int extractedAIndex;
		String extractedApart;


		for (int i=0;i<answerSize;i++)
		{			
			String _tmpA=lstAnswersIndicies.get(i);
			String separated[]=_tmpA.split("#");

			for (int j=0;j<separated.length;j++)
			{	
				extractedAIndex=Integer.parseInt(separated[j]);

				extractedApart=lstAnswersWords.get(extractedAIndex);

				if (!TextUtils.isEmpty(extractedApart))
				{
					_answers.add(extractedApart);
				}
			}

			//Randomly shuffle answers
			Collections.shuffle(_answers);

			toAdd=(ArrayList<String>) _answers.clone();
			alAnswers.add(toAdd);

			_answers.clear();
		}


	}


	/**
	 * getNextQuestion must run before getPartialAnswer and the new adapter because it sets
	 * currentQuestionIndexRandomized, which both read; a new adapter also starts with an empty
	 * view cache.
	 */
	private void getNextQASet()
	{
		gridView.setVisibility(View.VISIBLE);
		tvRightAnswer.setVisibility(View.GONE);
		tvRightAnswer_.setVisibility(View.GONE);

		imgResult.setVisibility(View.GONE);
		tvTouchScreen.setVisibility(View.GONE);

		tvQuestion.setText(getNextQuestion());

		// In partial mode the answer starts as the correct sentence with one word blanked, so the
		// prompt is hidden.
		if (!fullSentence) //Construct partial sentence
		{
			tvPleaseTranslate.setVisibility(View.GONE);
			tvAnswer.setText(getPartialAnswer());
		}

		//Load adapter and display answers 
		gridView.setAdapter(new ImageAdapter(this));		
	}

	private String getPartialAnswer()
	{				
		String correctAnswer=getCorrectAnswer();		
		String tmp[]=correctAnswer.split(" ");		
		int partsLen=tmp.length; 
		ArrayList<Integer> partsIndicies=new ArrayList<Integer>();

		for (int k=0;k<partsLen;k++)
			partsIndicies.add(k);

		//Randomly shuffle answer part indicies
		Collections.shuffle(partsIndicies);
		int randomWordIndex=partsIndicies.get(0).intValue();


		String answer="";
		for (int i=0; i<tmp.length; i++) 
		{
			if (i!=randomWordIndex)
				answer=answer.concat(tmp[i]+" ");
			else
				answer=answer.concat(REPLACE_CHARS+" ");
		}

		return answer.trim();
	}

	/**
	 * Enables the trash button and hides the prompt while the answer has text; otherwise it
	 * disables the button and shows the prompt.
	 */
	private void setRemoveButtonVisibility()
	{
		if (tvAnswer.getText().length()>0)
		{							
			btnRemoveLast.setEnabled(true);
			btnRemoveLast.setImageResource(R.drawable.remove);								
			tvPleaseTranslate.setVisibility(View.GONE);
		}
		else
		{
			btnRemoveLast.setEnabled(false);
			btnRemoveLast.setImageResource(R.drawable.remove_disabled);				
			tvPleaseTranslate.setVisibility(View.VISIBLE);
		}		
	}

	/**
	 * "  I   am " counts 2. A blank string returns 0, which split alone would not give, since
	 * "".split yields one element.
	 */
	private int countWords(String in)
	{
		String trim=in.trim();

		if (TextUtils.isEmpty(trim))
			return 0;

		return trim.split("\\s+").length;
	}

	private String getNextQuestion()
	{
		String question;

		// After all n questions are shown, a new permutation starts again at 0, so each question
		// appears once per round.
		if(currentQuestionIndex<questions.size())
		{	
			currentQuestionIndexRandomized = randomQuestionsNumbers.get(currentQuestionIndex).intValue();
			question = questions.get(currentQuestionIndexRandomized);
		}
		else
		{
			// Needs at least one question, since get(0) on an empty order list throws.
			generateRandomQuestionNumbers();
			currentQuestionIndex = 0;
			currentQuestionIndexRandomized = randomQuestionsNumbers.get(currentQuestionIndex).intValue();
			question = questions.get(currentQuestionIndexRandomized);
		}

		currentQuestionIndex++;

		// shownQuestionIndex is the zero-based position of the question just shown; it is
		// displayed plus one.
		if (currentQuestionIndex!=0)
			shownQuestionIndex=currentQuestionIndex-1;
		else
			shownQuestionIndex=0;

		tvCurrentQuestNo.setText(Integer.toString(shownQuestionIndex + 1));
		return question;
	}

	/**
	 * Valid only after getNextQuestion has set the randomized index.
	 */
	private String getCorrectAnswer()
	{
		return rightAnswers.get(currentQuestionIndexRandomized);
	}

	/**
	 * Fills a permutation of 0..n-1; for n=3 it gives an order such as [2,0,1].
	 */
	public void generateRandomQuestionNumbers()
	{
		randomQuestionsNumbers.clear();

		for(int i=0;i<questions.size();i++)
		{
			randomQuestionsNumbers.add(i);
		}

		//Randomly shuffle question order
		Collections.shuffle(randomQuestionsNumbers);
	}


	//Shows the distinct answer words of the current question
	public class ImageAdapter extends BaseAdapter
	{
		public static final int ACTIVITY_CREATE = 10;
		Context MyContext;
		/**
		 * textViews caches every view handed out, so a click reads the same TextView the grid
		 * shows; existingVals holds the current distinct words.
		 */
		ArrayList<TextView> textViews=new ArrayList<TextView>();
		ArrayList<String> existingVals=new ArrayList<String>(); 

		public ImageAdapter(Context _MyContext)
		{
			MyContext=_MyContext;
		}

		@Override
		public int getCount()
		{
			// Rebuilds the distinct words in first-seen order on each call: ["a","I","a"] becomes
			// ["a","I"], so the count is 2.
			ArrayList<String> currentAnswers=alAnswers.get(currentQuestionIndexRandomized);						
			existingVals=new ArrayList<String>();

			for (String str:currentAnswers)
				if (!existingVals.contains(str))
					existingVals.add(str);
			
			return existingVals.size();
		}

		@Override
		public Object getItem(int position)
		{
			// Returns the cached view tagged with this position; GridView.getItemAtPosition calls
			// this, and the click handler reads the word from it.
			TextView tv=null;

			for (int i=0;i<textViews.size();i++)
			{
				tv=textViews.get(i);

				if((int)tv.getTag()==position)			
					return tv;
			}

			return textViews.get(position);
		}

		@Override
		public long getItemId(int position) 
		{
			return (int) textViews.get(position).getTag();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{				
			// Refreshes existingVals before it is indexed by position.
			getCount();		
			String answer=existingVals.get(position);

			TextView _tv;

			if(textViews.size()>0)
			{
				// A word that already has a view gets that same view back, so each word keeps one
				// TextView.
				for (TextView existingTv:textViews)
				{
					if (existingTv.getText().equals(answer))
					{
						return existingTv;
					}
				}
			}

			if (convertView == null) 
			{
				_tv = new TextView(MyContext);

				_tv.setTextSize(20);
				_tv.setGravity(Gravity.CENTER);
				_tv.setPadding(16, 16, 16, 16);

				_tv.setTextColor(Color.GRAY);				
			} 
			else 
			{
				_tv = (TextView) convertView;
			}

			// A recycled view gets this word too, so its text and tag never stay from another word.
			_tv.setText(answer);	
			// existingVals holds no duplicates, so this tag equals position, which getItem and
			// getItemId look up.
			int indexOfAnswer=existingVals.indexOf(answer);
			_tv.setTag(indexOfAnswer);

			_tv.setId(position);
			textViews.add(_tv);

			return _tv;
		}

	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		// The help menu appears only for lessons 1 to 20, skipping lesson 17.
		if(lessonNum >0 && lessonNum <=MAX_HELP_LESSONS_NUM && lessonNum!=17) 
		{
			MenuInflater inflater=getMenuInflater();			
			inflater.inflate(R.menu.help, menu);
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		switch (item.getItemId()) 
		{
		case R.id.help:			

			// Passes the one-based lesson number to the help screen, with request code 1.
			Intent helpActivityIntent = new Intent(MainActivity.this, ShowHelpActivity.class);
			helpActivityIntent.putExtra("Lesson",lessonNum);
			startActivityForResult(helpActivityIntent,1);	
			return true;

		default:
			return super.onOptionsItemSelected(item);
		}
	}

}
