/*
 * Login screen whose button handler stores the typed user name and password in default shared
 * preferences, where WebViewActivity reads them, then opens WebViewActivity.
 */
package com.example.airlineinsightmobile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;

public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
	}

	public void login(View view) {
		// apply() updates the in-memory values at once, before the next activity reads them.
		PreferenceManager.getDefaultSharedPreferences(this).edit()
			.putString("UserName", ((EditText) findViewById(R.id.userName)).getText().toString())
			.putString("Password", ((EditText) findViewById(R.id.password)).getText().toString())
			.apply();
		startActivity(new Intent(this, WebViewActivity.class));
	}
}
