/*
 * Shows the picture of the word at position and checks the typed text against that word's title. A
 * correct answer moves to the next word, wrapping to the first after the last, clears the field
 * and shows the new picture. Empty input shakes the field, and a wrong word shows a toast and
 * keeps the picture.
 */
package com.gartaza.englishfokids.View;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.gartaza.englishfokids.Model.CategoriesModel;
import com.gartaza.englishfokids.R;

import java.util.List;

/**
 * Writing: the child types the word of the picture shown; the right word moves on to the next.
 */
public class Writing extends BaseActivity {
    private List<CategoriesModel> words;
    private int position;
    private ImageView imgWord;
    private EditText editWord;

    public void check(View view) {
        // Trimming here and comparing without case below means "  Cat " matches "cat".
        String answer = editWord.getText().toString().trim();
        if (answer.isEmpty()) {
            shake(editWord);
        } else if (answer.equalsIgnoreCase(words.get(position).getTitle())) {
            Toast.makeText(this, R.string.well_done, Toast.LENGTH_SHORT).show();
            // Example: with 10 words at position 9, (9 + 1) % 10 gives 0, so the list starts over.
            position = (position + 1) % words.size();
            editWord.setText("");
            imgWord.setImageResource(words.get(position).getImage());
        } else {
            Toast.makeText(this, R.string.try_again, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_writing);
        imgWord = findViewById(R.id.imgWord);
        editWord = findViewById(R.id.editWord);
        words = words();
        // position is still 0 here, so the first word's picture shows first.
        imgWord.setImageResource(words.get(position).getImage());
        loadAds();
    }
}
