/*
 * Shows the category's words one at a time, starting with the first. onCreate puts the category
 * name in the header and loads the words, then showWord draws the word at position. next and
 * previous change position by one and only within the range 0 to size-1.
 */
package com.gartaza.englishfokids.View;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartaza.englishfokids.Model.CategoriesModel;
import com.gartaza.englishfokids.R;

import java.util.List;

/**
 * Learn: the category's words one at a time with their pictures; Next and Previous stop at the
 * ends.
 */
public class ShowActivity extends BaseActivity {
    private List<CategoriesModel> words;
    private int position;
    private ImageView imgWord;
    private TextView txtWord;

    private void showWord() {
        imgWord.setImageResource(words.get(position).getImage());
        txtWord.setText(words.get(position).getTitle());
    }

    public void next(View view) {
        // Example: with seven words, position stops at 6 and further presses change nothing.
        if (position < words.size() - 1) {
            position++;
            showWord();
        }
    }

    public void previous(View view) {
        if (position > 0) {
            position--;
            showWord();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show);
        ((TextView) findViewById(R.id.txtCategoryName)).setText(getIntent().getStringExtra("name"));
        imgWord = findViewById(R.id.imgWord);
        txtWord = findViewById(R.id.txtWord);
        // Needs at least one word, because showWord reads index 0 right after this.
        words = words();
        showWord();
        loadAds();
    }
}
