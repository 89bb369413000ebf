/*
 * Robolectric tests of the learning screens, each opened with Screens.tile from a category title
 * and a tile title. text reads a TextView, and picture reads the resource id a view's drawable was
 * created from, so it can be compared with R.drawable constants. play checks the round rules
 * shared by FindTheWord and FindThePic.
 */
package com.gartaza.englishfokids.View;

import static com.gartaza.englishfokids.View.Screens.button;
import static com.gartaza.englishfokids.View.Screens.press;
import static com.gartaza.englishfokids.View.Screens.startsAnAnimation;
import static com.gartaza.englishfokids.View.Screens.tile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gartaza.englishfokids.R;
import com.gartaza.englishfokids.Utility.PrefUtils;
import com.gartaza.englishfokids.inappbilling.Plan;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LearningTest {

    private static String text(BaseActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static int picture(BaseActivity screen, int id) {
        return shadowOf(((ImageView) screen.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void learnStepsThroughTheWordsAndStopsAtTheEnds() {
        ShowActivity learn = tile("Animals", "Learn", ShowActivity.class);
        assertEquals("Animals", text(learn, R.id.txtCategoryName));
        // Previous at the first word changes nothing, so cat stays.
        press(learn, R.string.previous);
        assertEquals("cat", text(learn, R.id.txtWord));
        assertEquals(R.drawable.cat, picture(learn, R.id.imgWord));
        // Six nexts from cat reach the seventh word, rabbit, and the previous after that shows
        // sheep, the sixth.
        for (int i = 0; i < 6; i++) press(learn, R.string.next);
        assertEquals("rabbit", text(learn, R.id.txtWord));
        press(learn, R.string.previous);
        assertEquals("sheep", text(learn, R.id.txtWord));
        press(learn, R.string.close);
        assertTrue(learn.isFinishing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void drawPaintsClearsAndMovesOn() {
        MainDraw draw = tile("Alphabet", "Writing", MainDraw.class);
        assertEquals("A", text(draw, R.id.txtLetter));
        MainDraw.PaintView paintView = draw.findViewById(R.id.paintView);
        long now = SystemClock.uptimeMillis();
        // Both events share one timestamp, since PaintView reads only the action and the
        // coordinates.
        paintView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        paintView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 60, 80, 0));
        // A down followed by a move leaves a line, so the path is no longer empty.
        assertFalse(paintView.path.isEmpty());
        press(draw, R.string.clear);
        assertTrue(paintView.path.isEmpty());
        // Next moves from A to B.
        press(draw, R.string.next);
        assertEquals("B", text(draw, R.id.txtLetter));
    }

    @Test
    public void numbersAreDrawnAsDigits() {
        BridgeActivity numbers = Screens.category("Numbers");
        Screens.tap(numbers, "Writing");
        // linearLayout1 selects drawing.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.linearLayout1).performClick();
        MainDraw draw = Screens.next(numbers, MainDraw.class);
        // Previous at the first item keeps it, and it shows the digit "1" in place of a word
        // title.
        press(draw, R.string.previous);
        assertEquals("1", text(draw, R.id.txtLetter));
    }

    @Test
    public void writingWantsTheWordOfThePicture() {
        Writing writing = tile("Animals", "Writing", Writing.class);
        EditText field = writing.findViewById(R.id.editWord);
        // Checking an empty field shakes and shows no toast.
        assertTrue(startsAnAnimation(button(writing, R.string.check)));
        assertNull(ShadowToast.getLatestToast());
        field.setText("dog");
        press(writing, R.string.check);
        assertEquals(writing.getString(R.string.try_again), ShadowToast.getTextOfLatestToast());
        // A wrong word keeps the same picture.
        assertEquals(R.drawable.cat, picture(writing, R.id.imgWord));
        // Surrounding spaces and capital letters are ignored.
        field.setText("  Cat ");
        press(writing, R.string.check);
        assertEquals(writing.getString(R.string.well_done), ShadowToast.getTextOfLatestToast());
        // A correct answer moves on to the second word, dog.
        assertEquals(R.drawable.dog, picture(writing, R.id.imgWord));
    }

    /** A wrong choice shakes and keeps the round; the right one starts a new round. */
    private static void play(FindTheWord game) {
        // Keeps the list object itself, so identity checks show whether a new round began.
        List<?> round = game.choices;
        // Takes slot 1 when the answer sits in slot 0 and slot 0 otherwise, so this view is always
        // a wrong choice.
        View wrong = game.choiceViews[round.indexOf(game.answer) == 0 ? 1 : 0];
        assertTrue(startsAnAnimation(wrong));
        assertSame(round, game.choices);
        assertNull(ShadowToast.getLatestToast());
        game.choiceViews[round.indexOf(game.answer)].performClick();
        assertEquals(game.getString(R.string.well_done), ShadowToast.getTextOfLatestToast());
        // newRound always builds a new list, even if the same words come up, so assertNotSame
        // holds.
        assertNotSame(round, game.choices);
    }

    @Test
    public void findTheWordShowsThePictureAndFourWords() {
        FindTheWord game = tile("Fruits", "Find the word", FindTheWord.class);
        assertEquals(game.answer.getImage(), picture(game, R.id.imgWord));
        assertTrue(game.choices.contains(game.answer));
        // The answer's button shows the answer's title.
        assertEquals(game.answer.getTitle(), text(game, game.choiceViews[game.choices.indexOf(game.answer)].getId()));
        play(game);
    }

    @Test
    public void findThePictureShowsTheWordAndFourPictures() {
        FindThePic game = tile("Alphabet", "Find the picture", FindThePic.class);
        assertEquals(game.answer.getTitle(), text(game, R.id.txtWord));
        // In this game the choice views are pictures, so the answer's slot shows the answer's
        // image.
        assertEquals(game.answer.getImage(), picture(game, game.choiceViews[game.choices.indexOf(game.answer)].getId()));
        play(game);
    }

    @Test
    public void bannersComeThroughAdsServicesUnlessAdsAreHidden() {
        ShowActivity learn = tile("Colors", "Learn", ShowActivity.class);
        // With no plan saved, the container's first child is an AdView.
        assertTrue(((LinearLayout) learn.findViewById(R.id.adContainer)).getChildAt(0) instanceof AdView);
        // Saved before the second screen is built, and loadAds checks the plan when that screen is
        // created.
        PrefUtils.updatePlan(RuntimeEnvironment.getApplication(), "com.gartaza.englishfokids_no_ads", Plan.NO_ADS);
        learn = tile("Colors", "Learn", ShowActivity.class);
        assertEquals(0, ((LinearLayout) learn.findViewById(R.id.adContainer)).getChildCount());
    }
}
