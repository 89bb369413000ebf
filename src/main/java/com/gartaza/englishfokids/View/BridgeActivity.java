/*
 * Shows the activity menu for one category. The category name and image arrive as intent extras,
 * setListData builds a list of titles and icons chosen by that name, and BridgeAdapter shows them
 * in a two-column grid. intentToShowActivity turns a chosen title into the launch of the matching
 * screen, and every launch passes the category name on under the "name" extra. For Numbers, the
 * Writing entry first opens a dialog that offers two writing screens. onCreate sets a black status
 * bar, builds the views, then loads a banner ad whose visibility depends on hideAds().
 */
package com.gartaza.englishfokids.View;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.gartaza.englishfokids.Adapter.BridgeAdapter;
import com.gartaza.englishfokids.Model.CategoriesModel;
import com.gartaza.englishfokids.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class BridgeActivity extends BaseActivity {
    /**
     * Category name from the "name" extra; setListData uses it to pick the menu, and every screen
     * launched from here receives it.
     */
    private String name ;
    /**
     * Drawable resource id from the "image" extra, shown in the round header image; stays 0 when
     * the extras are absent.
     */
    private int image ;
    private List<CategoriesModel> bridgeList ;

    private void initComponents() {
        CircleImageView circleImg = findViewById(R.id.circleImg) ;
        TextView txtCategoryName = findViewById(R.id.txtCategoryName) ;

        bridgeList = new ArrayList<>() ;

        Intent getIntent = getIntent() ;
        // Both extras must be present for either to be read; otherwise the fields keep their
        // defaults.
        if (getIntent != null && getIntent.hasExtra("name") && getIntent.hasExtra("image"))
        {
            name = Objects.requireNonNull(getIntent.getExtras()).getString("name") ;
            image = getIntent.getExtras().getInt("image") ;
        }
        circleImg.setImageResource(image);
        txtCategoryName.setText(name);

        RecyclerView recyclerView = findViewById(R.id.recyclerView) ;
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this,2) ;
        recyclerView.setLayoutManager(gridLayoutManager);
        // The list must be filled before the adapter is built, and filling it needs name, so this
        // runs after the extras are read.
        setListData();
        BridgeAdapter bridgeAdapter = new BridgeAdapter(this,bridgeList) ;
        recyclerView.setAdapter(bridgeAdapter);
    }

    private void setListData() {
        String[] title ;
        int[] image ;
        // Names are compared ignoring case. Alphabet gets no "Find the word", Time gets no
        // "Writing", and every other category gets all four entries.
        if (name.equalsIgnoreCase("Alphabet"))
        {
            title = new String[] {"Learn","Writing","Find the picture"};
            image = new int[] {R.drawable.learn, R.drawable.write, R.drawable.find_the_pic };
        }else if (name.equalsIgnoreCase("Time"))
        {
            title = new String[] {"Learn","Find the word","Find the picture"};
            image = new int[] {R.drawable.learn, R.drawable.find_the_word, R.drawable.find_the_pic };
        }else
        {
            title = new String[] {"Learn","Writing","Find the word","Find the picture"};
            image = new int[] {R.drawable.learn, R.drawable.write, R.drawable.find_the_word, R.drawable.find_the_pic };
        }

        // Titles and images are paired by index, so the two arrays must stay the same length; for
        // Time this yields Learn/learn, Find the word/find_the_word, Find the
        // picture/find_the_pic.
        for (int i = 0; i < title.length; i++) {
            CategoriesModel categoriesModel = new CategoriesModel(image[i],title[i]) ;
            bridgeList.add(categoriesModel) ;
        }
    }

    /**
     * Offers two writing screens: the first layout opens MainDraw and the second opens Writing,
     * both with the category name. The clicks start the screen without dismissing the dialog.
     */
    private void writingDialog()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this) ;
        @SuppressLint("InflateParams") View view = getLayoutInflater().inflate(R.layout.dialog_writing,null) ;
        LinearLayout linearLayout1 = view.findViewById(R.id.linearLayout1) ;
        LinearLayout linearLayout2 = view.findViewById(R.id.linearLayout2) ;

        linearLayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplication(),MainDraw.class) ;
                intent.putExtra("name",name) ;
                startActivity(intent);
            }
        });

        linearLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplication(),Writing.class) ;
                intent.putExtra("name",name) ;
                startActivity(intent);
            }
        });

        builder.setView(view);
        AlertDialog alertDialog = builder.create() ;
        alertDialog.show();
    }

    /**
     * Takes a View so a click handler can call it; it only finishes this activity.
     */
    public void close(View view) {
        finish();
    }

    /**
     * Titles are matched ignoring case, and a title that matches none of the four branches does
     * nothing. Under Writing, Alphabet goes to MainDraw, Numbers opens writingDialog, and any
     * other category goes to Writing.
     */
    public void intentToShowActivity(String nameItem) {
        if (nameItem.equalsIgnoreCase("Learn"))
        {
            Intent intent = new Intent(this,ShowActivity.class) ;
            intent.putExtra("name",name);
            startActivity(intent);
        }else if (nameItem.equalsIgnoreCase("Writing"))
        {
            if (name.equalsIgnoreCase("Alphabet"))
            {
                Intent intent = new Intent(this,MainDraw.class) ;
                intent.putExtra("name",name);
                startActivity(intent);
            }else if (name.equalsIgnoreCase("Numbers"))
            {
                writingDialog();
            }else
            {
                Intent intent = new Intent(this,Writing.class) ;
                intent.putExtra("name",name);
                startActivity(intent);
            }
        }else if (nameItem.equalsIgnoreCase("Find the word"))
        {
            Intent intent = new Intent(this,FindTheWord.class) ;
            intent.putExtra("name",name);
            startActivity(intent);
        }else if (nameItem.equalsIgnoreCase("Find the picture"))
        {
            Intent intent = new Intent(this,FindThePic.class) ;
            intent.putExtra("name",name);
            startActivity(intent);
        }
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The translucent status flag is cleared and system bar drawing is enabled so that the
        // black status bar colour takes effect.
        Window window = getWindow() ;
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.BLACK);

        setContentView(R.layout.activity_bridge);
        initComponents();

        AdView adView = findViewById(R.id.adView) ;
        AdRequest adRequest = new AdRequest.Builder().build() ;

        adView.loadAd(adRequest) ;

        // The ad request is sent before this check, so it is made even when the ad view is then
        // hidden.
        if (hideAds())
            adView.setVisibility(View.GONE);
        else
            adView.setVisibility(View.VISIBLE);
    }
}
