/*
 * Robolectric tests of the home screen, MainActivity. Each test seeds the launch counter in
 * "numOpenApp", builds the activity and idles, then clicks views by id and inspects the dialog
 * shown or the activity started. openStoreLinks registers a browser for the two store URLs so
 * intents for them resolve, and Robolectric records every started intent for nextStarted to take
 * in order.
 */
package com.gartaza.englishfokids.View;

import static com.gartaza.englishfokids.View.Screens.digit;
import static com.gartaza.englishfokids.View.Screens.idle;
import static com.gartaza.englishfokids.View.Screens.startsAnAnimation;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.gartaza.englishfokids.R;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Set by open, which each test calls first.
     */
    private MainActivity home;

    /** Opens the home screen as the launcher does, after storedOpens earlier launches. */
    private void open(int storedOpens) {
        // commit writes synchronously, so the activity built next reads the seeded count.
        RuntimeEnvironment.getApplication().getSharedPreferences("numOpenApp", Context.MODE_PRIVATE).edit()
                .putInt("numOfOpeningTheApp", storedOpens).commit();
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
    }

    private Dialog click(int id) {
        home.findViewById(id).performClick();
        // Returns the most recent dialog, which may be an older one if the click opened none.
        return ShadowDialog.getLatestDialog();
    }

    private String nextStarted() {
        Intent intent = shadowOf(home).getNextStartedActivity();
        // Returns null when nothing was started since the last read; each call consumes one
        // recorded intent.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /**
     * Registers a resolver for both store URLs, so a lookup of an activity for ACTION_VIEW on
     * either finds one.
     */
    private void openStoreLinks() {
        for (String url : new String[]{"https://play.google.com/store/apps/details?id=com.gartaza.englishfokids",
                "https://play.google.com/store/apps/developer?id=ExampleDeveloper"}) {
            ResolveInfo info = new ResolveInfo();
            info.activityInfo = new android.content.pm.ActivityInfo();
            info.activityInfo.packageName = "browser";
            info.activityInfo.name = "Browser";
            shadowOf(home.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), info);
        }
    }

    private Dialog rate(float stars) {
        // Opens the rating sheet, sets the stars and presses rate now, returning the sheet so
        // callers can check its state.
        Dialog sheet = click(R.id.imgRate);
        ((RatingBar) sheet.findViewById(R.id.ratingBar)).setRating(stars);
        sheet.findViewById(R.id.btnRateNow).performClick();
        return sheet;
    }

    @Test
    public void openShowsFullscreenHomeAndSetsAdsUp() {
        open(0);
        assertFalse(home.isFinishing());
        // FLAG_FULLSCREEN is one bit among the window flags, so it is masked out of them.
        assertTrue((home.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        // The ad request configuration must cap ad content at rating G.
        assertEquals(RequestConfiguration.MAX_AD_CONTENT_RATING_G, MobileAds.getRequestConfiguration().getMaxAdContentRating());
    }

    @Test
    public void firstStartGoesStraightToCategories() {
        open(0);
        click(R.id.imgStart);
        assertEquals(CategoriesActivity.class.getName(), nextStarted());
        // On a first start the count goes from 0 to 1.
        assertEquals(1, home.getSharedPreferences("numOpenApp", Context.MODE_PRIVATE).getInt("numOfOpeningTheApp", 0));
    }

    @Test
    public void laterStartShowsTheInterstitialThenCategories() {
        open(20);
        // Each pass checks that start waits for the ad: nothing starts at once, and the categories
        // screen starts only after idling.
        for (int press = 0; press < 2; press++) { // a new ad is loaded once one is dismissed
            click(R.id.imgStart);
            assertNull(nextStarted());
            idle();
            assertEquals(CategoriesActivity.class.getName(), nextStarted());
        }
        // A stored count of 20 is left at 20.
        assertEquals(20, home.getSharedPreferences("numOpenApp", Context.MODE_PRIVATE).getInt("numOfOpeningTheApp", 0));
    }

    @Test
    public void rateNowWithoutStarsShakesAndLaterCloses() {
        open(0);
        Dialog sheet = click(R.id.imgRate);
        // Rate now with no stars shakes and keeps the sheet open.
        assertTrue(startsAnAnimation(sheet.findViewById(R.id.btnRateNow)));
        assertTrue(sheet.isShowing());
        sheet.findViewById(R.id.btnLater).performClick();
        assertFalse(sheet.isShowing());
    }

    @Test
    public void lowRatingAsksForFeedback() {
        open(0);
        Dialog sheet = rate(2);
        // Two stars shows the dont_like_it text, closes the sheet, opens the feedback dialog and
        // marks the app as rated.
        assertEquals(home.getString(R.string.dont_like_it), ((TextView) sheet.findViewById(R.id.txtEmoji)).getText().toString());
        assertFalse(sheet.isShowing());
        Dialog feedback = ShadowDialog.getLatestDialog();
        assertNotNull(feedback.findViewById(R.id.editText));
        assertTrue(home.getSharedPreferences("rateTheApp", Context.MODE_PRIVATE).getBoolean("HeRatedTheApp", false));
        feedback.findViewById(R.id.btnCancel).performClick();
        assertFalse(feedback.isShowing());
    }

    @Test
    public void highRatingOpensTheStorePageOnceThenFeedback() {
        open(0);
        openStoreLinks();
        rate(5);
        // Five stars opens the store page for this app.
        Intent page = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertTrue(page.getDataString().endsWith("id=com.gartaza.englishfokids"));
        // A second rating, here four stars, starts nothing and opens a new dialog with a text
        // field.
        Dialog sheet = rate(4);
        assertNull(shadowOf(home).getNextStartedActivity());
        assertTrue(ShadowDialog.getLatestDialog() != sheet);
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.editText));
    }

    @Test
    public void feedbackNeedsTextThenThanks() {
        open(0);
        rate(1);
        Dialog feedback = ShadowDialog.getLatestDialog();
        // Send with an empty field shakes and keeps the dialog open.
        assertTrue(startsAnAnimation(feedback.findViewById(R.id.btnSend)));
        assertTrue(feedback.isShowing());
        ((EditText) feedback.findViewById(R.id.editText)).setText("More animals, please");
        feedback.findViewById(R.id.btnSend).performClick();
        assertFalse(feedback.isShowing());
        assertEquals(home.getString(R.string.thanks_for_feedback), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void exitAsksAndCloseFinishes() {
        open(0);
        click(R.id.imgExit).findViewById(R.id.txtClose).performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void backKeyAsksAndNoStays() {
        open(0);
        // Back goes through the dispatcher, and it asks before finishing.
        home.getOnBackPressedDispatcher().onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.txtNo).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(home.isFinishing());
    }

    @Test
    public void moreAppsSharesOpensTheDeveloperPageAndContacts() {
        open(0);
        openStoreLinks();
        Dialog dialog = click(R.id.imgMore);
        dialog.findViewById(R.id.lnShare).performClick();
        Intent share = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text contains the app's details link.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=com.gartaza.englishfokids"));
        dialog.findViewById(R.id.lnMore).performClick();
        assertTrue(shadowOf(home).getNextStartedActivity().getDataString().contains("developer?id="));
        dialog.findViewById(R.id.lnContact).performClick();
        // Contact goes through a chooser.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(home).getNextStartedActivity().getAction());
    }

    @Test
    public void contactWithNoMailAppShowsAToast() {
        open(0);
        // checkActivities(true) makes startActivity fail for intents that no registered activity
        // handles, so the mail intent finds no app and the toast appears.
        shadowOf(home.getApplication()).checkActivities(true);
        click(R.id.imgMore).findViewById(R.id.lnContact).performClick();
        assertEquals(home.getString(R.string.send_word_noApp), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void storeQuizRightDigitOpensTheStoreWrongOneOnlyCloses() {
        open(0);
        Dialog quiz = click(R.id.btnStore);
        // Digit 1 only closes the quiz, while digit 0 below also opens the store.
        digit(quiz, 1).performClick();
        assertFalse(quiz.isShowing());
        assertNull(nextStarted());
        quiz = click(R.id.btnStore);
        digit(quiz, 0).performClick();
        assertFalse(quiz.isShowing());
        assertEquals(StoreActivity.class.getName(), nextStarted());
    }
}
