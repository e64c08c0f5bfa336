/*
 * Shows one lesson's help text: onCreate reads an optional "Lesson" extra as a number, finds the
 * matching HTML string resource by name and renders it in a zoomable WebView.
 */
package uz.virtualdars.bilimdon;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.webkit.WebView;
import android.widget.TextView;

import java.io.Serializable;

public class ShowHelpActivity extends Activity {

    WebView webView;
    TextView tvText;
    int lessonNum = 0;
    int imageNumber = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_help);
        Serializable _lessonNum =
                getIntent().getSerializableExtra("Lesson");
        // Without the extra, lessonNum stays 0, so "lesson0Help" is looked up; a non-numeric extra
        // makes parseInt throw.
        if (_lessonNum != null)
            lessonNum = Integer.parseInt(_lessonNum.toString());
        webView = (WebView) findViewById(R.id.webView);

        // Help text is stored as an HTML string resource named "lesson<N>Help"
        int resId = getResources().getIdentifier("lesson" + lessonNum + "Help",
                "string", this.getPackageName());

        // getIdentifier yields 0 when no matching resource exists, and getString then throws.
        String content = getString(resId);

        webView.getSettings().setBuiltInZoomControls(true);
        webView.loadDataWithBaseURL("", content, "text/html", "UTF-8", "");
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No items are added; returning true only allows the empty menu to display.
        return true;
    }


}
