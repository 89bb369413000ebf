/*
 * Robolectric tests of the categories grid, the tiles of a category and the rating prompt, driven
 * through the Screens helpers. A plan is saved with PrefUtils.updatePlan before the screen under
 * test is built, so that screen's plan checks see it.
 */
package com.gartaza.englishfokids.View;

import static com.gartaza.englishfokids.View.Screens.categories;
import static com.gartaza.englishfokids.View.Screens.category;
import static com.gartaza.englishfokids.View.Screens.next;
import static com.gartaza.englishfokids.View.Screens.tap;
import static com.gartaza.englishfokids.View.Screens.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gartaza.englishfokids.R;
import com.gartaza.englishfokids.Utility.PrefUtils;
import com.gartaza.englishfokids.inappbilling.Plan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CategoriesTest {

    @Test
    public void twentyCategoriesWithTranslationsAndATapOpensOne() {
        CategoriesActivity categories = categories();
        // With no plan saved, the grid lists twenty categories.
        assertEquals(20, titles(categories).size());
        RecyclerView grid = categories.findViewById(R.id.recyclerView);
        // Scrolling to the top and idling lets the grid lay out its first holder, so
        // findViewHolderForAdapterPosition(0) returns one.
        grid.scrollToPosition(0);
        Screens.idle();
        assertEquals("Alfabeto", ((TextView) grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.txtTranslate)).getText());
        // No plan is saved, so the banner stays visible.
        assertEquals(View.VISIBLE, categories.findViewById(R.id.adView).getVisibility());
        tap(categories, "Animals");
        Intent intent = shadowOf(categories).getNextStartedActivity();
        assertEquals(BridgeActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Animals", intent.getStringExtra("name"));
        // The extras carry the tapped title and its picture resource, as CategoriesAdapter.open
        // passes them.
        assertEquals(R.drawable.cat, intent.getIntExtra("image", 0));
        // The toolbar's home item finishes the screen.
        shadowOf(categories).clickMenuItem(android.R.id.home);
        assertTrue(categories.isFinishing());
    }

    @Test
    public void moreTopicsPlanGivesThirtyCategories() {
        // The key does not matter to hasPlan: any entry holding MORE_TOPICS's name unlocks the
        // extra topics, and index 29 is the thirtieth category.
        PrefUtils.updatePlan(RuntimeEnvironment.getApplication(), "com.gartaza.englishfokids_more_topics", Plan.MORE_TOPICS);
        assertEquals("Verbs", titles(categories()).get(29));
    }

    @Test
    public void tilesFollowTheCategory() {
        BridgeActivity alphabet = category("Alphabet");
        assertEquals("Alphabet", ((TextView) alphabet.findViewById(R.id.txtCategoryName)).getText());
        // Alphabet gets three tiles, without Find the word, while Animals below gets all four.
        assertEquals(Arrays.asList("Learn", "Writing", "Find the picture"), titles(alphabet));
        tap(alphabet, "Writing");
        // Alphabet's Writing tile opens the drawing screen, while Animals' Writing tile opens the
        // typing screen.
        next(alphabet, MainDraw.class);

        BridgeActivity animals = category("Animals");
        assertEquals(Arrays.asList("Learn", "Writing", "Find the word", "Find the picture"), titles(animals));
        tap(animals, "Writing");
        next(animals, Writing.class);
        // close finishes the screen even when given a null view.
        animals.close(null);
        assertTrue(animals.isFinishing());

        PrefUtils.updatePlan(RuntimeEnvironment.getApplication(), "com.gartaza.englishfokids_more_topics", Plan.MORE_TOPICS);
        // With the extra topics, Time is reachable, and its tiles leave out Writing.
        assertEquals(Arrays.asList("Learn", "Find the word", "Find the picture"), titles(category("Time")));
    }

    @Test
    public void numbersWritingOffersDrawingOrWriting() {
        BridgeActivity numbers = category("Numbers");
        tap(numbers, "Writing");
        Dialog choice = ShadowDialog.getLatestDialog();
        // In the choice dialog, linearLayout1 leads to drawing and linearLayout2 to typing; both
        // clicks go to the same dialog.
        choice.findViewById(R.id.linearLayout1).performClick();
        next(numbers, MainDraw.class);
        choice.findViewById(R.id.linearLayout2).performClick();
        next(numbers, Writing.class);
    }

    /**
     * Seeds the open counter and the rated flag, opens the categories, taps Colors to leave, and
     * then runs the lifecycle back to resume. It returns the latest dialog, which is null when no
     * dialog was shown after the reset.
     */
    private Dialog promptOnReturn(int storedOpens, boolean rated) {
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("numOpenApp", Context.MODE_PRIVATE).edit().putInt("numOfOpeningTheApp", storedOpens).commit();
        app.getSharedPreferences("rateTheApp", Context.MODE_PRIVATE).edit().putBoolean("HeRatedTheApp", rated).commit();
        ShadowDialog.reset();
        ActivityController<CategoriesActivity> controller = Robolectric.buildActivity(CategoriesActivity.class).setup();
        tap(controller.get(), "Colors");
        // Walking through pause, stop, restart, start and resume is what returning from another
        // screen looks like to the activity.
        controller.pause().stop().restart().start().resume();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void ratingPromptShowsOnReturnAtOpenCountTwoUntilRated() {
        Dialog prompt = promptOnReturn(2, false);
        assertTrue(prompt.isShowing());
        assertTrue(prompt.findViewById(R.id.ratingBar) != null);
        // No prompt appears once the app is rated, or when the stored count is three instead of
        // two.
        assertNull(promptOnReturn(2, true));
        assertNull(promptOnReturn(3, false));
    }
}
