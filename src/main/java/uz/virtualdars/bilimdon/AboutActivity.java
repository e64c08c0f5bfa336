/*
 * Shows a fixed about screen: onCreate only sets the about layout and handles no input or state.
 */
package uz.virtualdars.bilimdon;

import android.app.Activity;
import android.os.Bundle;

/**
 * Shows what the application is; opened from the lesson menu's about item.
 */
public class AboutActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_program);
	}

}
