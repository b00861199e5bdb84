/*
 * Runs a full-screen web game. onCreate loads the game page into a WebView, sets up storage and
 * scripting, exposes a JavaScript bridge object, and initializes HWAdsMgrV2 and PermissionsUtil
 * with this activity. The page calls into Java through JsInterface, and Java answers it through
 * callResult, which runs a page function on the UI thread. The back key steps through WebView
 * history before offering an exit dialog. Permission results are passed on to PermissionsUtil.
 */
package com.selvitec.shiftrun;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.quarotra.thirdParty.HWAdsMgrV2;
import com.quarotra.thirdParty.PermissionsUtil;
import com.quarotra.thirdParty.TriggerHelper;

import org.json.JSONException;

public class MainActivity extends Activity {
    /**
     * Set near the end of onCreate, so it stays null until the first activity has been created.
     */
    public static MainActivity INSTANCE;
    WebView webView;
    public static WebView getWeb;
    private String gameUrl = "https://arcade.example/games/DentistDoctorWB/";
    private TriggerHelper triggerHelper = new TriggerHelper();
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        //　隐藏状态栏（状态条）
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // requestWindowFeature must run before setContentView below; if it runs after content is
        // added, Android throws an AndroidRuntimeException.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_main);
        this.webView = findViewById(R.id.htm5);
        getWeb = webView;
        this.webView.loadUrl(this.gameUrl);

        WebSettings webSettings = this.webView.getSettings();
        webSettings.setAllowFileAccess(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setAppCacheEnabled(true);
        // JavaScript must be on for the game's scripts to run and for the JavaScriptInterface
        // bridge to be reachable.
        webSettings.setJavaScriptEnabled(true);
        // File URLs may not read other files or other origins.
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setBackgroundColor(Color.TRANSPARENT);
        // Points legacy database storage at the databases folder under the app's private data
        // directory, built from the package name.
        webSettings.setDatabasePath("/data/data/" + this.webView.getContext().getPackageName() + "/databases/");
        // Page scripts reach JsInterface as "JavaInstance". Only methods marked
        // @JavascriptInterface are callable from the page.
        this.webView.addJavascriptInterface(new JsInterface(), "JavaInstance");
        // m_chromeClient is a field initializer, so it is already set when onCreate runs.
        this.webView.setWebChromeClient(this.m_chromeClient);
        this.webView.setWebViewClient(new WebClient());
        INSTANCE = this;
        HWAdsMgrV2.getInstance().init(this);
        PermissionsUtil.getInstance().init(this);
        // The answer arrives later in onRequestPermissionsResult and is forwarded to
        // PermissionsUtil.
        PermissionsUtil.getInstance().requestLocation();
    }

    /**
     * onShowCustomView has an empty body, so a page request to show a custom view does nothing and
     * the callback is never invoked.
     */
    private WebChromeClient m_chromeClient = new WebChromeClient() {
        public void onShowCustomView(View view,CustomViewCallback callback)
        {
        }
    };

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
      // Back is always consumed by returning true, so the default finish never runs. Other keys go
      // to the superclass.
      switch (keyCode) {
          case KeyEvent.KEYCODE_BACK:
              // History is walked first, and the exit dialog appears only when the WebView cannot
              // go back.
              if (this.webView.canGoBack())
                  this.webView.goBack();

              else
                  exitGame();
              return true;
      }

      return super.onKeyDown(keyCode, event);
  }

    public class JsInterface {

        public JsInterface() {
        }

        @JavascriptInterface
        public void adBreak(String adData, String adData2) throws JSONException {

            Log.i("adBreak", "result=" + adData);
            Integer.parseInt(adData);
        }
    }

    // Setting a client keeps the page's loads in webView: the default shouldOverrideUrlLoading
    // returns false, so no link is handed to a browser.
    public class WebClient extends WebViewClient {

        public WebClient() {
        }
    }

  public FrameLayout getView()
  {
    // Gives other code the ad_layout container from activity_main.
    return findViewById(R.id.ad_layout);
  }

  /**
   * Splices the integer into a javascript: URL, so a result of 3 gives "javascript:callResult(3)".
   * WebView must be used on the UI thread, so the call is posted there.
   */
  public void callResult(int result){
      final String call = "javascript:callResult("+result+")";
      runOnUiThread(new Runnable(){
          @Override
          public void run() {
              // Before KitKat, evaluateJavascript is not available, so loadUrl runs the script.
              // Newer versions use evaluateJavascript, which also returns the script's value.
              if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
              {
                 webView.loadUrl(call);
              }
              else
              {
                 webView.evaluateJavascript(call, new ValueCallback<String>()
                        {
                      @Override
                      public void onReceiveValue(String value) {
                        // value is the JSON-encoded return value of callResult, printed to
                        // standard output.
                        System.out.println("show js result " + value);
                      }
                 });
              }
          }
      });
  }

  private void exitGame()
  {
      showExitDialog();
  }

  public void showExitDialog()
  {
    // 退出游戏
      new AlertDialog.Builder(this)
              .setTitle("The Prompt of exit").setMessage("Are you sure you want to exit?")
              .setPositiveButton("sure", new DialogInterface.OnClickListener()
              {
                public void onClick(DialogInterface dialog, int which)
                {
                  // Finishes the activity and then ends the app's process, so the next launch
                  // starts fresh.
                  MainActivity.this.finish();
                  android.os.Process.killProcess(android.os.Process.myPid());
                  ((ActivityManager)MainActivity.this.getSystemService(Context.ACTIVITY_SERVICE)).killBackgroundProcesses(MainActivity.this.getPackageName());
                  System.exit(0);
                }
              }).setNegativeButton("cancel", new DialogInterface.OnClickListener()
              {
                public void onClick(DialogInterface dialog, int which)
                {
                  // Cancel only closes the dialog, and the game keeps running.
                  dialog.dismiss();
                }
              })
              .show();
  }

@Override
protected void onStart() {
	super.onStart();
}

@Override
protected void onStop() {
	super.onStop();
}

  @Override
  public boolean onCreateOptionsMenu(Menu menu)
  {
      // Inflate the menu; this adds items to the action bar if it is present.
      getMenuInflater().inflate(R.menu.main, menu);
      // Returning true makes the inflated menu visible.
      return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item)
  {
      int id = item.getItemId();
      // The settings item is consumed with no action. Any other item goes to the superclass.
      if (id == R.id.action_settings) {
          return true;
      }
      return super.onOptionsItemSelected(item);
  }

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		// Passes each result on to PermissionsUtil, which was given this activity and issued
		// requestLocation in onCreate.
		PermissionsUtil.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
	}
}
