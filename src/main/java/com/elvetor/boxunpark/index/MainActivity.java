package com.elvetor.boxunpark.index;

import android.os.Bundle;

import com.elvetor.boxunpark.R;
import com.elvetor.boxunpark.core.app.BaseActivity;

/**
 * The main screen that logged-in users land on.
 */
public class MainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }
}
