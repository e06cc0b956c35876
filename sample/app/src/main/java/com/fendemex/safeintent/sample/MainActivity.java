/*
 * Sets the title from the launching Intent's "name" and "count" extras, so with neither present
 * the title reads "null 1".
 */
package com.fendemex.safeintent.sample;

import android.app.Activity;
import android.os.Bundle;

public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String name = getIntent().getStringExtra("name");
        int count = getIntent().getIntExtra("count", 1);
        setTitle(name + " " + count);
    }
}
