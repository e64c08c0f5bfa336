/*
 * Shows one lesson's word list. The "Lesson" extra picks two asset text files, which are split
 * into lines and paired by index into entries such as "1.   word - translation" in a grid. Tapping
 * an entry speaks its left-hand word with TextToSpeech. The "Part" extra is only displayed.
 */
package uz.virtualdars.bilimdon;

import android.app.Activity;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class Lesson1Activity extends Activity implements TextToSpeech.OnInitListener {

	RelativeLayout frmLesson1;
	GridView gvEngWords;
	GridView gvUzbWords;
	
	ArrayAdapter<String> adapterMixedWords;
	ArrayAdapter<String> adapterUzb;
	
	/**
	 * The whole first-language file, one word per line; uzbWords holds the matching
	 * second-language file.
	 */
	String engWords ="";
	String uzbWords = "";

	TextView tviLesson;
	TextView tviPart;
	
	int lessonNum = 0;
	int partNum = 0;
	
	private TextToSpeech tts;
		
	@Override
	public void onInit(int code) {
			// On failure tts becomes null, which the speak call and onDestroy both check for.
			if (code == TextToSpeech.SUCCESS) {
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
        setContentView(R.layout.activity_lesson1);
        
        tts = new TextToSpeech(this, this);
        
        tviLesson = (TextView) findViewById(R.id.tviLesson);
        tviPart = (TextView) findViewById(R.id.tviPart);
        
        Serializable lessonNumExtra =  getIntent().getSerializableExtra("Lesson");
        if(lessonNumExtra != null){
        	// The extra is zero-based; after the increment it drives both the label and the file
        	// name, so extra "0" gives lesson 1 and file number "01".
        	lessonNum = Integer.parseInt(lessonNumExtra.toString());
        	lessonNum++;
        	tviLesson.setText(Integer.toString(lessonNum) + " - Dars,");
        }
        
        Serializable partNumExtra =  getIntent().getSerializableExtra("Part");
        if(partNumExtra != null){
        	partNum = Integer.parseInt(partNumExtra.toString());
        	partNum++;
        	tviPart.setText(Integer.toString(partNum) + " - Bo'lim,");
        }
        
        // Must run after lessonNum is set, because the file names are built from it.
        loadDicFromDisk();
        
        List<String> lstEngWords = new ArrayList<String>();
        List<String> lstUzbWords = new ArrayList<String>();
        
        Collections.addAll(lstEngWords, engWords.split("\n"));
        Collections.addAll(lstUzbWords, uzbWords.split("\n"));
        
        List<String> lstMixedWords = new ArrayList<String>();
        
        // The loop follows the first-language line count and reads the second list at the same
        // index, so the second file needs at least as many lines.
        for(int i = 0; i<lstEngWords.size(); i++ ){
        	String mixedWord = Integer.toString(i+1) + ".   " + lstEngWords.get(i) + " - " + lstUzbWords.get(i);
        	lstMixedWords.add(mixedWord);
        }
        
        gvEngWords=(GridView) findViewById(R.id.gvEngWords);
        
        adapterMixedWords =  new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, lstMixedWords);
        gvEngWords.setAdapter(adapterMixedWords);
        
        gvEngWords.setOnItemClickListener(new AdapterView.OnItemClickListener(){
        	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                
                 String currentSelectedAnswer = (String) gvEngWords.getItemAtPosition(position);
            
                 if(currentSelectedAnswer != null ){
	                 // Items look like "N.   english - uzbek"; speak only the English part
	                 int wordsSeparatorPosition = currentSelectedAnswer.indexOf("-");
	                 // For "12.   red - ...", the prefix ".   " sits at index 2, so the word
	                 // starts at 6; "-" is at 10, and ending at 9 drops the space, giving "red". A
	                 // hyphen inside the word itself would cut it at that point.
	                 String engWordToSpeech = currentSelectedAnswer.substring(currentSelectedAnswer.indexOf(".   ")+4, wordsSeparatorPosition - 1);
	                 
	                 if (tts != null && !tts.isSpeaking()){
	                	 tts.speak(engWordToSpeech, TextToSpeech.QUEUE_FLUSH, null);
	                 }
                 }
             }
        });
	}
	
	/**
	 * Sizes the buffer from available(), decodes with the platform default charset, and returns ""
	 * if the asset cannot be opened.
	 */
	public String LoadData(String inFile) {
		String tContents = "";

		try {
			InputStream stream = getAssets().open(inFile);

			int size = stream.available();
			byte[] buffer = new byte[size];
			stream.read(buffer);
			stream.close();
			tContents = new String(buffer);
		} catch (IOException e) {
		}
		
		return tContents;

	}
	
	public void loadDicFromDisk(){	
		String lessonNumber ="";
		
		// Pads to two digits: 9 becomes "09" and 10 stays "10"; with no "Lesson" extra the number
		// is "00".
		if(lessonNum <= 9) lessonNumber = "0" + Integer.toString(lessonNum);
		else lessonNumber = Integer.toString(lessonNum);
		
		engWords = LoadData("UzbEng_"+lessonNumber+"_dic_lang1.txt");
		uzbWords = LoadData("UzbEng_"+lessonNumber+"_dic_lang2_.txt");
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without inflating any menu items.
		return true;
	}

}
