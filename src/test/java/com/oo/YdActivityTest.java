/*
 * Drives YdActivity step by step with Robolectric. The first case creates the activity and idles
 * 0.1 s so the posted login answer arrives. With AD_6 and AD_11 at 100, it expects no interstitial
 * on the first resume but one after a pause and resume. The second case presses back and expects
 * the quit prompt, whose Cancel closes it and leaves the activity running.
 */
package com.oo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.galrarex.main.GameHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class YdActivityTest {

    @Test
    public void comingBackAfterLoginShowsTheInterstitialButTheFirstResumeDoesNot() throws Exception {
        GameHost.reset(GameHost.config("AD_6", "100", "AD_11", "100"));
        ActivityController<YdActivity> game = Robolectric.buildActivity(YdActivity.class).create();
        GameHost.idle(0.1);
        assertTrue(game.get().bGameLogin);
        game.start().resume();
        GameHost.idle(1);
        assertEquals(0, GameHost.logged("interstitial onAdShow"));

        game.pause().resume();
        GameHost.idle(1);
        assertEquals(1, GameHost.logged("interstitial onAdShow"));
    }

    @Test
    public void backKeyOpensTheQuitPromptWhoseCancelKeepsTheGame() throws Exception {
        YdActivity game = GameHost.launch(null).get();
        // A true answer means the back key was consumed rather than passed on to the default
        // handling.
        assertTrue(game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));

        AlertDialog prompt = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        GameHost.idle(1);
        assertFalse(prompt.isShowing());
        assertFalse(game.isFinishing());
    }
}
