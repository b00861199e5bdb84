/*
 * Runs MainActivity under Robolectric and checks what launch sets up and how the activity answers
 * the page bridge, the back key, the menu and permission results. Each test starts from a fresh
 * activity built by launch, which also keeps the game WebView found by R.id.htm5. Shadows record
 * what the platform was asked to do, so loaded URLs, evaluated scripts, dialogs and toasts can be
 * read back. Work posted to the main thread runs only when the main looper is idled, so tests idle
 * it before checking what the page or toast received.
 */
package com.selvitec.shiftrun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.quarotra.thirdParty.HWAdsMgrV2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity activity;
    private WebView web;

    @Before
    public void launch() {
        // setupActivity drives the activity through create, start and resume, so launch-time work
        // such as the permission request has already happened before any test body runs.
        activity = Robolectric.setupActivity(MainActivity.class);
        web = activity.findViewById(R.id.htm5);
    }

    @Test
    public void launchLoadsTheGame() {
        ShadowWebView shadow = shadowOf(web);
        assertEquals("https://arcade.example/games/DentistDoctorWB/", shadow.getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        assertTrue(web.getSettings().getDomStorageEnabled());
        assertTrue(shadow.getJavascriptInterface("JavaInstance") instanceof MainActivity.JsInterface);
        assertTrue(shadow.getWebViewClient() instanceof MainActivity.WebClient);
        int flags = activity.getWindow().getAttributes().flags;
        // Masking keeps only the fullscreen bit, so other window flags set by the activity do not
        // affect the check.
        assertEquals(WindowManager.LayoutParams.FLAG_FULLSCREEN, flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Launch registers the activity in two places, as MainActivity.INSTANCE and in the
        // HWAdsMgrV2 singleton.
        assertSame(activity, MainActivity.INSTANCE);
        assertSame(activity, HWAdsMgrV2.getInstance().getActivity());
    }

    @Test
    public void pageBridgeParsesAdData() throws Exception {
        MainActivity.JsInterface bridge = (MainActivity.JsInterface) shadowOf(web).getJavascriptInterface("JavaInstance");
        // "3" parses as a number and the call returns normally. "abc" makes the bridge throw
        // NumberFormatException, so the first argument is parsed without any catch.
        bridge.adBreak("3", "x");
        assertThrows(NumberFormatException.class, () -> bridge.adBreak("abc", "x"));
    }

    @Test
    public void callResultSendsTheScriptToThePage() {
        activity.callResult(3);
        // callResult posts its script to the main thread, so the WebView sees nothing until the
        // looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:callResult(3)", shadowOf(web).getLastEvaluatedJavascript());

        // API 18 has no evaluateJavascript: the script goes through loadUrl.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 18);
        activity.callResult(4);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:callResult(4)", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void backGoesBackThenAsksToExit() {
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // Robolectric's WebView keeps no history of its own: the page's two steps are recorded by hand.
        shadowOf(web).pushEntryToHistory("https://arcade.example/games/DentistDoctorWB/");
        shadowOf(web).pushEntryToHistory("https://arcade.example/games/DentistDoctorWB/level2");
        // With two history entries the WebView can go back, so the first press calls goBack once
        // and opens no dialog.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // The second press finds no earlier page, so it shows the exit dialog instead of going
        // back.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The negative button closes the dialog and leaves the activity running rather than
        // finishing it.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void settingsItemIsConsumed() {
        RoboMenu menu = new RoboMenu(activity);
        assertTrue(activity.onCreateOptionsMenu(menu));
        MenuItem settings = menu.findItem(R.id.action_settings);
        assertNotNull(settings);
        // Returning true reports the settings item as handled.
        assertTrue(activity.onOptionsItemSelected(settings));
    }

    @Test
    public void adContainerIsTheLayoutsFrame() {
        FrameLayout container = activity.getView();
        assertNotNull(container);
        // The container is the layout's own ad_layout frame, the same object that findViewById
        // returns.
        assertSame(activity.findViewById(R.id.ad_layout), container);
    }

    @Test
    public void locationIsAskedAndItsAnswerShown() {
        // The request made during launch is the last one recorded.
        PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        String[] location = {Manifest.permission.ACCESS_COARSE_LOCATION};
        assertEquals(location[0], request.requestedPermissions[0]);

        // The answer's message is read back as the latest toast.
        activity.onRequestPermissionsResult(request.requestCode, location, new int[]{PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Location permission granted", ShadowToast.getTextOfLatestToast());

        activity.onRequestPermissionsResult(request.requestCode, location, new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Location permission denied", ShadowToast.getTextOfLatestToast());

        // A different request code is ignored, so the count stays at 2, one toast from the granted
        // answer and one from the denied answer.
        activity.onRequestPermissionsResult(request.requestCode + 1, location, new int[]{PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, ShadowToast.shownToastCount());
    }
}
