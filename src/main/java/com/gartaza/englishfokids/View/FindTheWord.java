/*
 * Runs multiple-choice rounds. onCreate loads the category's words once; newRound shuffles a copy,
 * keeps as many as there are choice views, picks one as the answer and calls showRound to fill the
 * views. choose maps the tapped view's slot in choiceViews to the same slot in choices. FindThePic
 * reuses all of this and overrides only layout() and showRound().
 */
package com.gartaza.englishfokids.View;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.gartaza.englishfokids.Model.CategoriesModel;
import com.gartaza.englishfokids.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * Find the word: the picture of a word picked at random and four words of the category, that word
 * among them; the right one starts a new round, a wrong one shakes.
 */
public class FindTheWord extends BaseActivity {
    private final Random random = new Random();
    private List<CategoriesModel> words;
    /**
     * Protected so subclasses and same-package code can read the current round. Each round assigns
     * a new list object.
     */
    protected List<CategoriesModel> choices;
    protected CategoriesModel answer;
    protected View[] choiceViews;

    protected int layout() {
        return R.layout.activity_find_the_word;
    }

    protected void showRound() {
        ((ImageView) findViewById(R.id.imgWord)).setImageResource(answer.getImage());
        for (int i = 0; i < choiceViews.length; i++) {
            ((Button) choiceViews[i]).setText(choices.get(i).getTitle());
        }
    }

    /**
     * The copy leaves words untouched between rounds. subList needs at least four words, one per
     * choice view, or it throws.
     */
    private void newRound() {
        choices = new ArrayList<>(words);
        Collections.shuffle(choices, random);
        choices = choices.subList(0, choiceViews.length);
        // The answer is taken from choices, so it is always one of the four shown; choose compares
        // it by identity.
        answer = choices.get(random.nextInt(choices.size()));
        showRound();
    }

    public void choose(View view) {
        // Example: tapping choice3 gives slot 2, and the answer is right only if choices.get(2) is
        // the same object as answer.
        if (choices.get(Arrays.asList(choiceViews).indexOf(view)) == answer) {
            Toast.makeText(this, R.string.well_done, Toast.LENGTH_SHORT).show();
            newRound();
        } else {
            shake(view);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layout());
        choiceViews = new View[]{findViewById(R.id.choice1), findViewById(R.id.choice2),
                findViewById(R.id.choice3), findViewById(R.id.choice4)};
        words = words();
        newRound();
        loadAds();
    }
}
