package com.mirivo.puppyrun.puppyrun;

import android.app.Activity;
import android.os.Bundle;

import com.mirivo.puppyrun.R;

/**
 * The About screen, started from the main menu; the back key leaves it.
 */
public class About extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about);
    }
}
