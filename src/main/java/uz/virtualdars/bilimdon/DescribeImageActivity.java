/*
 * Runs a picture quiz. The "Part" extra picks an asset folder; part 11 instead uses name lists
 * passed in the intent. onCreate builds the file and answer lists, shuffles a sequence of question
 * indices and calls getNext. getNext shows an image, stores its answer (taken from the file name)
 * as the image view's tag, and fills `answers` with six choices that ImageAdapter2 draws in the
 * grid. Tapping a choice compares it with that tag, updates the counters and speaks through
 * TextToSpeech. Tapping the screen then moves to the next question.
 */
package uz.virtualdars.bilimdon;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class DescribeImageActivity extends Activity implements TextToSpeech.OnInitListener {

	RelativeLayout frmDescribeImage;
	ImageView imgSubj;
	ImageView imgResult;
	TextView tvTouchScreen;
    TextView tvWrongAnswersCount2;
    TextView tvRightAnswersCount2;
    TextView tvCurrentCaption;
    TextView tvAnswer;
    TextView tvTheRightAnswer;
    GridView gridView;
    RelativeLayout layoutRightAnswer;
    
	/**
	 * Holds the asset names for the current part: bare file names from one folder, or the "List"
	 * extra for part 11.
	 */
	List<String> fileNamesWithFolderName  = new ArrayList<String>(); 
	/**
	 * Capitalized answers made from the file names; getNext shuffles it and draws the choices from
	 * it.
	 */
	List<String> allAnswers  = new ArrayList<String>(); 
	/**
	 * The six choices shown now; ImageAdapter2 reads it directly, so it must be filled before the
	 * adapter is set.
	 */
	List<String> answers  = new ArrayList<String>();
	/**
	 * Full asset paths from the "FilesFullNames" extra; only loadImageFromAll uses them.
	 */
	List<String> allFilesFullNames  = new ArrayList<String>();
	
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
	
	/**
	 * Not a folder; pathToImages holding this value sends getNext to loadImageFromAll.
	 */
	private final String ALL_PATH_PREFIX = "ALL";
	
	/**
	 * Stays "" if no "Part" extra arrives or its number is outside 0..11.
	 */
	String pathToImages = "";
	String currentSelectedAnswer = "";
	
    int rightAnswersCount = 0;
    int wrongAnswersCount = 0;
    int currentQuestionIndex = 0;
    int shownQuestionIndex = 0;
    int currentQuestionIndexRandomized = 0;
    private TextToSpeech tts;
    Locale localeEn = new Locale("en");
    
    int partNum = 0;
    
    String[] list = null;
    String[] listFromMain = null;
    
	/**
	 * If the engine fails to start, tts is set to null, and onDestroy checks for that before
	 * shutting it down.
	 */
	@Override
	public void onInit(int code) {
		try{
			// onInit arrives asynchronously after the constructor call in onCreate, so every speak
			// call checks tts for null first.
			if (code == TextToSpeech.SUCCESS) {
				tts.setLanguage(Locale.US);
			} else {
				tts = null;
			}
		}catch(Exception ex){ }
	}
	
	@Override
	protected void onDestroy() {
		// tts may still be null here if the engine failed to start.
		if (tts != null) {
			tts.stop();
			tts.shutdown();
		}
		super.onDestroy();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_describe_image);
        
		frmDescribeImage = (RelativeLayout) findViewById(R.id.frmDescribeImage);
		layoutRightAnswer = (RelativeLayout) findViewById(R.id.layoutRightAnswer);
		imgSubj = (ImageView) findViewById(R.id.imgSubj);
		imgResult = (ImageView) findViewById(R.id.imgResult2);
		tvTouchScreen = (TextView) findViewById(R.id.tvTouchScreen2);
        tvAnswer = (TextView) findViewById(R.id.tvAnswer2);
        tvTheRightAnswer = (TextView) findViewById(R.id.tvTheRightAnswer);
        tvRightAnswersCount2 = (TextView) findViewById(R.id.tvRightAnswersCount2); 
        tvWrongAnswersCount2 = (TextView) findViewById(R.id.tvWrongAnswersCount2);
        tvCurrentCaption = (TextView) findViewById(R.id.tvCurrentCaption);
        String caption = "";
        gridView = (GridView) findViewById(R.id.grdAnswers2);
        
        Serializable partNumExtra =  getIntent().getSerializableExtra("Part");
        if(partNumExtra != null){
	        	// The extra is parsed through toString(), so either an Integer or a numeric String
	        	// works; the value is zero-based.
	        	partNum = Integer.parseInt(partNumExtra.toString());
	        	// The caption resource is looked up by name with a one-based suffix: part 0 reads
	        	// "lessonImagesAct1", part 11 reads "lessonImagesAct12".
	        	int resId =getResources().getIdentifier("lessonImagesAct"+(partNum+1), "string", getPackageName() );
	        	caption = getString(resId);
	        	// Parts 0 to 10 each map to one asset folder, and 11 means all parts.
	        	if(partNum == 0) pathToImages = BAYROQLAR_PATH_PREFIX;
	        	else if(partNum == 1) pathToImages = ILM_PATH_PREFIX;
	        	else if(partNum == 2) pathToImages = IQTISOD_PATH_PREFIX;
	        	else if(partNum == 3) pathToImages = KASBLAR_PATH_PREFIX;
	        	else if(partNum == 4) pathToImages = NAQLIYOT_PATH_PREFIX;
	        	else if(partNum == 5) pathToImages = OZIQ_OVQAT_PATH_PREFIX;
	        	else if(partNum == 6) pathToImages = TABIAT_VA_HAYVONOT_PATH_PREFIX;
	        	else if(partNum == 7) pathToImages = TEXNIKA_PATH_PREFIX;
	        	else if(partNum == 8) pathToImages = TIBBIYOT_PATH_PREFIX;
	        	else if(partNum == 9) pathToImages = XAR_HIL_PATH_PREFIX;
	        	else if(partNum == 10) pathToImages = XOJALIK_PATH_PREFIX;
	        	else if(partNum == 11) pathToImages = ALL_PATH_PREFIX;
                
	        }
        
        Serializable listExtra =  getIntent().getSerializableExtra("List");
        // The "List" extra must be a String array; clone() is called on it without a null check.
        list = (String[]) listExtra;
        // The copy keeps the passed list intact when `list` is later reassigned from the assets.
        listFromMain = list.clone();
        
        Serializable filesFullNamesExtra =  getIntent().getSerializableExtra("FilesFullNames");
        allFilesFullNames = (ArrayList<String>) filesFullNamesExtra;
        
        caption = getResources().getString(R.string.lessonImagesCaption) + " " + caption;
        tvCurrentCaption.setText(caption);
        
        tts = new TextToSpeech(this, this);
        
        // Only part 11 uses the passed list; every other part reads names from its asset folder.
        if(partNum != 11) list = getImageFileNamesFromAssets(pathToImages);
        else list = listFromMain.clone();
        
        // The field must be set before removeSystemImageFiles, which reads it, and answers are
        // derived only after filtering.
        fileNamesWithFolderName = new ArrayList<String>(Arrays.asList(list));
        fileNamesWithFolderName = removeSystemImageFiles();
        allAnswers = retrieveAnswersFromImageFileNames();
        
        // Must run before getNext, because getNextQuestion reads the shuffled indices; it makes
        // one index per entry of allAnswers.
        generateRandomQuestionsNumbers();
        
        getNext();
        
        frmDescribeImage.setOnClickListener(new View.OnClickListener() {
	    	public void onClick(View v) {
	    		// Resets the result icon and the answer text colour before loading the next
	    		// question.
	    		if(imgSubj.getVisibility() == View.VISIBLE){
	    			imgResult.setVisibility(View.GONE);
	    			tvAnswer.setEnabled(true);
	    			tvAnswer.setText("");
	    			tvAnswer.setTextColor(Color.BLACK);
	    			getNext();
	    		}
            }
        });
        
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
       	 public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                 
            // Goes through ImageAdapter2.getItem, which returns the TextView whose tag equals this
            // position.
            TextView selectedTextView = (TextView) gridView.getItemAtPosition(position);
            currentSelectedAnswer = (String) selectedTextView.getText();
            tvAnswer.setText(currentSelectedAnswer.trim());
            
            // The correct answer is the tag that loadImage placed on the image view.
            String correctAnswer = getCorrectAnswer();
        	String currentAnswer = tvAnswer.getText().toString();
	        	
	        	if(!TextUtils.isEmpty(currentAnswer)){
	        		// The match ignores case and surrounding spaces, so "Apple " matches "apple".
	        		if(currentAnswer.trim().equalsIgnoreCase(correctAnswer.trim()) )
	    			{
	    				tvAnswer.setTextColor(Color.GREEN);
		    			imgResult.setImageResource(R.drawable.correct_);
		    			rightAnswersCount++;	
		    			
		    			// If speech is still playing from the previous answer, nothing new is
		    			// spoken.
		    			if (tts != null && !tts.isSpeaking()){
		    				tts.speak(correctAnswer, TextToSpeech.QUEUE_FLUSH, null);
		    			}
	    			}
	    			else
	    			{
	    				tvAnswer.setTextColor(Color.RED);
	    				// getNext hides this panel again when the next question loads.
	    				layoutRightAnswer.setVisibility(View.VISIBLE);
	    				wrongAnswersCount++;
		    			imgResult.setImageResource(R.drawable.wrong_);
		    			tvTheRightAnswer.setTextColor(Color.GREEN);
		    			tvTheRightAnswer.setText(correctAnswer.trim());
		    			tvTheRightAnswer.setVisibility(View.VISIBLE);
		    			
		    			String wrongAnswer = getResources().getString(R.string.yourAnswerIsWrong);
		    			
		    			if (tts != null && !tts.isSpeaking()){
		    				tts.speak(wrongAnswer, TextToSpeech.QUEUE_FLUSH, null);
		    			}
		    			
	    			}
	    							
			    	tvRightAnswersCount2.setText(Integer.toString(rightAnswersCount));
			    	tvWrongAnswersCount2.setText(Integer.toString(wrongAnswersCount));
			    	
			    	// The grid stays hidden until getNext, so only one answer counts per image.
			    	gridView.setVisibility(View.GONE);
			    	imgResult.setVisibility(View.VISIBLE);
			    	tvTouchScreen.setVisibility(View.VISIBLE);
	        	}
            }
       });	
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.describe_image, menu);
		return true;
	}

	private String getCorrectAnswer(){
	
		// Null until some loadImage call has succeeded; a failed load leaves the previous tag in
		// place.
		return (String) imgSubj.getTag();
	}
	
	/**
	 * Drops only names that contain both ".jpg" and "android": "android_x.jpg" is removed, while
	 * "android.png" and "photo.jpg" are kept.
	 */
	private List<String> removeSystemImageFiles(){
		
		List<String> result = new ArrayList<String>();
		
		for(int j = 0; j < fileNamesWithFolderName.size(); j++){
			String fileName = fileNamesWithFolderName.get(j);
			if(!fileName.contains(".jpg") || !fileName.contains("android")){
				result.add(fileName);
			}
		}
		return result;
	}
	
	/**
	 * Decodes the asset into the image view and turns the path into the expected answer. It strips
	 * the folder prefix and "flag_", turns underscores into spaces, drops ".png" and capitalizes
	 * the first letter. For example, "bayroqlar/flag_south_korea.png" becomes "South korea". On
	 * IOException it returns early, leaving the previous image and tag.
	 */
	private void loadImage(String path){
	        try {
	            InputStream stream = getAssets().open(path);
	            Drawable d = Drawable.createFromStream(stream, null);
	            stream.close();
	            imgSubj.setImageDrawable(d);
	            String correctAnswer = path;
	            correctAnswer = correctAnswer.replace("xar hil/", "").replace("iqtisod/", "").replace("bayroqlar/", "").replace("ilm - fan/", "").replace("kasblar/", "").replace("xojalik/", "").replace("tibbiyot/", "").replace("texnika/", "").replace("naqliyot/", "").replace("oziq ovqat/", "").replace("tabiat va hayvonot/", "").replace("flag_", "").replace("_", " ").replace(".png", "");
	            
	            String capitalizedAnswer = correctAnswer;
	            String firstChar = Character.toString(correctAnswer.charAt(0));
	            // Uses an English locale so the capital letter does not depend on the device
	            // language.
	            firstChar = firstChar.toUpperCase(localeEn);
	            capitalizedAnswer = capitalizedAnswer.substring(1, capitalizedAnswer.length());
	            capitalizedAnswer = firstChar + capitalizedAnswer;
	            
	            imgSubj.setTag(capitalizedAnswer);
	        }
	        catch(IOException ex) {
	        	return; 
	        }
	}
	
	/**
	 * Shuffles the passed path list in place and takes its first entry, so questions here are
	 * drawn at random and may repeat; randomQuestionsNumbers is not used.
	 */
	private void loadImageFromAll(){
		Collections.shuffle(allFilesFullNames);
		loadImage(allFilesFullNames.get(0));
	}
	
	private String[] getImageFileNamesFromAssets(String path){
		String[] list = null;
		try {
            // Returns null if the folder cannot be listed.
            list = getAssets().list(path);
        }
        catch(IOException ex) {
        	return list; 
        }
		
		return list;
		}
	
	/**
	 * Applies the same name-to-answer steps as loadImage, so choices and the image tag compare
	 * equal. Names that still contain "android" after stripping are left out, so the result can be
	 * shorter than the file list.
	 */
	private ArrayList<String> retrieveAnswersFromImageFileNames(){
		
		ArrayList<String> result = new ArrayList<String>();
		
		for(int i = 0; i < fileNamesWithFolderName.size(); i++){
			String answerFromFileName = fileNamesWithFolderName.get(i).replace("xar hil/", "").replace("iqtisod/", "").replace("bayroqlar/", "").replace("ilm - fan/", "").replace("kasblar/", "").replace("xojalik/", "").replace("tibbiyot/", "").replace("texnika/", "").replace("naqliyot/", "").replace("oziq ovqat/", "").replace("tabiat va hayvonot/", "").replace("flag_", "").replace("_", " ").replace(".png", "");
			if(!answerFromFileName.contains("android")){
				String capitalizedAnswer = answerFromFileName;
				String firstChar = Character.toString(answerFromFileName.charAt(0));
				firstChar = firstChar.toUpperCase(localeEn);
				capitalizedAnswer = capitalizedAnswer.substring(1, capitalizedAnswer.length());
				capitalizedAnswer = firstChar + capitalizedAnswer;
				result.add(capitalizedAnswer);
			}
		}
		
		return result;
	}
	
	/**
	 * A shuffled order of indices 0..n-1, where n is the size of allAnswers; getNextQuestion walks
	 * it from the front.
	 */
	ArrayList<Integer> randomQuestionsNumbers = new ArrayList<Integer>();
	
    public void generateRandomQuestionsNumbers(){
        // A refill starts from an empty list, so each index comes once per round.
        randomQuestionsNumbers.clear();
        for(int i=0; i<allAnswers.size(); i++){
        	randomQuestionsNumbers.add(i);
        }
        Collections.shuffle(randomQuestionsNumbers); 
    }
    
	private void getNext(){
			
			// Outside part 11 the asset path is folder, slash, file name. The image is loaded
			// first so its tag is set before getCorrectAnswer below.
			if(pathToImages != ALL_PATH_PREFIX) loadImage(pathToImages + '/' + getNextQuestion());
			else loadImageFromAll();
			// Reshuffling each time makes the first entries a fresh set of random choices;
			// allAnswers needs at least six entries for the reads below.
			Collections.shuffle(allAnswers);
			
			tvTheRightAnswer.setText("");
			imgResult.setVisibility(View.GONE);
			layoutRightAnswer.setVisibility(View.GONE);
			tvAnswer.setText("");
			
			if(answers.size() > 0) answers.clear();
			for(int k=0; k<5; k++){
				answers.add(allAnswers.get(k));
			}
			
			// Make sure the correct answer is among the six offered choices
			String correctAnswer = getCorrectAnswer();
			// For example, if the correct answer is already among entries 0–4, entry 5 becomes the
			// sixth choice; otherwise the correct answer is added as the sixth.
			if(answers.contains(correctAnswer)){
				answers.add(allAnswers.get(5));
			}else{
				answers.add(correctAnswer);
			}
			
			Collections.shuffle(answers);
			
			// A new adapter per question also starts its TextView cache empty.
			gridView.setAdapter(new ImageAdapter2(this));
			gridView.setVisibility(View.VISIBLE);
	    	
	    	tvTouchScreen.setVisibility(View.GONE);
		}
	
	/**
	 * Returns the file at the next shuffled index. When currentQuestionIndex reaches the file
	 * count, it reshuffles and starts again at 0. With three files it returns perm[0], perm[1] and
	 * perm[2], then the first entry of a new permutation.
	 */
	private String getNextQuestion(){
		String question = "";
		
		if (currentQuestionIndex < fileNamesWithFolderName.size()) {
			currentQuestionIndexRandomized = randomQuestionsNumbers.get(currentQuestionIndex);
			question = fileNamesWithFolderName.get(currentQuestionIndexRandomized);
        }
        else{
            generateRandomQuestionsNumbers();
            currentQuestionIndex = 0;
            currentQuestionIndexRandomized = randomQuestionsNumbers.get(currentQuestionIndex);
            question = fileNamesWithFolderName.get(currentQuestionIndexRandomized);
        }
	   
        currentQuestionIndex++;
        
        // shownQuestionIndex is the zero-based position of the question just returned.
        if(currentQuestionIndex != 0) shownQuestionIndex = currentQuestionIndex - 1;
        else shownQuestionIndex = 0;
		
		return question;
	}
	
	/**
	 * Draws each entry of `answers` as a TextView and records every view it returns, so getItem
	 * can find a view by its tag.
	 */
	public class ImageAdapter2 extends BaseAdapter
	{
		   Context MyContext;
		   ArrayList<TextView> textViews =  new ArrayList<TextView>();
		    
		   public static final int ACTIVITY_CREATE = 10;
		   
		   public ImageAdapter2(Context context) 
		   {
		       MyContext = context;
		   }

		   public int getCount() 
		   {
		       return answers.size();
		   }

		   @SuppressLint("NewApi")
		public View getView(int position, View convertView, ViewGroup parent)
		   {
			   TextView textView;
			   	   
	           if (convertView == null)
	           { 
	        	   textView = new TextView(MyContext);
	        	   textView.setTextSize(20);
	        	   textView.setGravity(Gravity.CENTER);
	        	   textView.setPadding(16, 16, 16, 16);
	        	   textView.setTextColor(Color.GRAY);
	           } else {
	        	   textView = (TextView) convertView;
	           }
	           
	           // A recycled convertView gets this position's text and tag too.
	           String answer = answers.get(position);
	           textView.setText(answer);
	           // The tag is the first index of this text in answers, so it equals the position
	           // when all six choices differ.
	           textView.setTag(answers.indexOf(answer));
	           
	           textView.setId(position);
	           // The cache grows on every getView call, including repeated calls for the same
	           // position.
	           textViews.add(textView);
	           
	           return textView;
		   }
		   
		   @SuppressLint("NewApi")
		@Override
	       public Object getItem(int position) {
		       			   
			   // Returns the first cached view whose tag equals the position; if none matches, it
			   // falls back to the cache entry at that index.
			   for(int i=0; i<textViews.size(); i++){
				   TextView tv = textViews.get(i);
				   if(((Integer) tv.getTag()) == position){
					   return tv;
				   }
			   }
			   
			   return textViews.get(position);
	       }

		   @SuppressLint("NewApi")
		    @Override
		   public long getItemId(int position) {
			   // Reads the tag of the cache entry at this index rather than searching by tag the
			   // way getItem does.
			   return ((Integer) textViews.get(position).getTag()).intValue();
		   } 
		   
	 }
	
}
