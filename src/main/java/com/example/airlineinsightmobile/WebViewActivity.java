/*
 * Shows a web portal full-screen in landscape inside a WebView and answers its HTTP authentication
 * challenges with a username and password read from default shared preferences. A custom
 * WebViewClient counts the challenges and, on the third, cancels the login and opens MainActivity
 * with an error toast. The Back key steps back through web history first; when no history is left,
 * onBackPressed returns to MainActivity, drops session cookies and ends the process.
 */
package com.example.airlineinsightmobile;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.HttpAuthHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

public class WebViewActivity extends Activity {

	private WebView webView = null;
	String Username = "";
	String Password = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_view);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		
		webView = findViewById(R.id.webView1);
	    webView.getSettings().setJavaScriptEnabled(true);
	    webView.setWebViewClient(new WebViewClientImpl(this));
	    webView.loadUrl("https://portal.example/AIAPP");
	    
	    
	    
	    SharedPreferences sharedPreferences  = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
	    // Both values fall back to "Default_Value" when their keys are absent, and they are final
	    // so the anonymous client below can capture them.
	    final String userName = sharedPreferences.getString("UserName", "Default_Value");
	    final String passWord = sharedPreferences.getString("Password", "Default_Value");
	    
	    
	    // This client replaces the one set above, so it alone receives the auth requests for this
	    // WebView.
	    webView.setWebViewClient(new WebViewClient() {
	        // Counts challenges over the whole lifetime of this client, not per page: requests one
	        // and two send the stored credentials, and the third and any later one give up.
	        int count = 0;
	        @Override
	        public void onReceivedHttpAuthRequest(WebView view,
	                HttpAuthHandler handler, String host, String realm) {
	        	count++;
	            if (count >= 3) {
	            	
	                handler.cancel();
	                view.stopLoading();
	                
	                // Opens MainActivity on top without finishing this activity.
	                Intent intent = new Intent(WebViewActivity.this, MainActivity.class);
	                startActivity(intent);
	                boolean hasCredentials = handler.useHttpAuthUsernamePassword();
	                Log.v("Login",Boolean.toString(hasCredentials));
	                Toast.makeText(getBaseContext(), "Invalid Credentials, Please try again!", Toast.LENGTH_LONG).show();
	                
	            }
	            else
	            {
	            	handler.proceed(userName, passWord);
	            }
	        }
	    });
	}

	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Check if the key event was the Back button and if there's history
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        // If it wasn't the Back key or there's no web page history, bubble up to the default
        // system behavior (probably exit the activity)
        return super.onKeyDown(keyCode, event);
    }


	    @Override
	    public void onBackPressed() {
	    	
			Intent intent = new Intent(WebViewActivity.this, MainActivity.class);
			startActivity(intent);
			finish();
			
			// Clears the WebView's session cookies after finish() has been requested but before
			// the process is ended.
			CookieManager cookieManager = CookieManager.getInstance();
			cookieManager.removeSessionCookie();
			killMyProcess();
		    
	    }
	    
	    
	    /**
	     * Ends the whole application process by its own pid, not just this activity.
	     */
	    void killMyProcess() {
	    	android.os.Process.killProcess(android.os.Process.myPid());
	    	}

	
}
