package com.gartaza.englishfokids.View;

import android.widget.ImageView;
import android.widget.TextView;

import com.gartaza.englishfokids.R;

/**
 * Find the picture: a word picked at random and four pictures of the category, its own among
 * them; played as Find the word is.
 */
public class FindThePic extends FindTheWord {

    @Override
    protected int layout() {
        return R.layout.activity_find_the_pic;
    }

    @Override
    protected void showRound() {
        ((TextView) findViewById(R.id.txtWord)).setText(answer.getTitle());
        for (int i = 0; i < choiceViews.length; i++) {
            ((ImageView) choiceViews[i]).setImageResource(choices.get(i).getImage());
        }
    }
}
