package com.gartaza.englishfokids.View;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.animation.AnimationHandler;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gartaza.englishfokids.R;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** Walks the app as a person does: Start on the home screen, a category, a tile. */
final class Screens {

    static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    /** The screen that `from` started last, which must be a `type`, opened with its intent. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    static CategoriesActivity categories() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        home.findViewById(R.id.imgStart).performClick();
        idle();
        return next(home, CategoriesActivity.class);
    }

    /** The titles that the grid shows, scrolled through as a person would. */
    static List<String> titles(Activity activity) {
        List<String> titles = new ArrayList<>();
        RecyclerView grid = activity.findViewById(R.id.recyclerView);
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            titles.add(((TextView) item(grid, i).findViewById(R.id.txtTitle)).getText().toString());
        }
        return titles;
    }

    private static View item(RecyclerView grid, int position) {
        grid.scrollToPosition(position);
        idle();
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the grid item with this title. */
    static void tap(Activity activity, String title) {
        RecyclerView grid = activity.findViewById(R.id.recyclerView);
        item(grid, titles(activity).indexOf(title)).performClick();
    }

    static BridgeActivity category(String title) {
        CategoriesActivity categories = categories();
        tap(categories, title);
        return next(categories, BridgeActivity.class);
    }

    static <T extends Activity> T tile(String category, String tile, Class<T> type) {
        BridgeActivity bridge = category(category);
        tap(bridge, tile);
        return next(bridge, type);
    }

    /** The store quiz's digit button for its answer plus offset (mod 10): 0 is the right one. */
    static View digit(Dialog quiz, int offset) {
        String[] sum = ((TextView) quiz.findViewById(R.id.txtQue)).getText().toString().split(" ");
        int a = Integer.parseInt(sum[0]), b = Integer.parseInt(sum[2]);
        int answer = sum[1].equals("+") ? a + b : a - b;
        return quiz.findViewById(quiz.getContext().getResources().getIdentifier(
                "button" + (answer + offset) % 10, "id", quiz.getContext().getPackageName()));
    }

    /** The view that shows this text, as a person finds a button. */
    static View button(Activity activity, int text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, activity.getString(text), View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }

    static void press(Activity activity, int text) {
        button(activity, text).performClick();
    }

    /** Clicks the view and tells whether that started an animation (YoYo's Shake is one). */
    static boolean startsAnAnimation(View view) {
        int running = AnimationHandler.getAnimationCount();
        view.performClick();
        return AnimationHandler.getAnimationCount() > running;
    }
}
