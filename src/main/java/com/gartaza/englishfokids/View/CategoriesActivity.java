/*
 * Shows the main grid of categories and, at set moments, a prompt to rate the app. onCreate fills
 * a two-column grid from setListData, sets up a toolbar whose up button finishes the activity, and
 * loads a banner ad unless hideAds() is true. intentToBridgeActivity opens BridgeActivity with the
 * chosen category and sets isHeIntent. From then on, onResume reads the "rateTheApp" and
 * "numOpenApp" preferences and may show the rating sheet. A rating below 4 leads to a feedback
 * sheet and a rating of 4 or more opens the store page; both mark the app as rated.
 */
package com.gartaza.englishfokids.View;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.gartaza.englishfokids.Adapter.CategoriesAdapter;
import com.gartaza.englishfokids.Model.CategoriesModel;
import com.gartaza.englishfokids.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class CategoriesActivity extends BaseActivity {
    /**
     * Loaded from the "rateTheApp" preferences in onResume; true once either non-zero Rate Now
     * path has run.
     */
    private boolean heRatedTheApp;
    List<CategoriesModel> categoriesList ;
    /**
     * Overwritten from preferences in onResume; true once the rating sheet has been shown at least
     * once.
     */
    private boolean hePressLater = false ;
    /**
     * Last value reported by the rating bar; 0 means no star was chosen, which Rate Now treats as
     * no rating.
     */
    private float userRate ;
    /**
     * False until a category has been opened; until then onResume skips the rating check entirely.
     */
    private boolean isHeIntent;


    /**
     * Scales the image from nothing to full size around its centre in 200 ms; fillAfter keeps the
     * final size. It runs again on each rating change.
     */
    private void animateImage(ImageView imageView) {
        ScaleAnimation scaleAnimation = new ScaleAnimation(0,1,0,1, Animation.RELATIVE_TO_SELF,.5f,Animation.RELATIVE_TO_SELF,.5f);
        scaleAnimation.setFillAfter(true) ;
        scaleAnimation.setDuration(200);
        imageView.startAnimation(scaleAnimation);
    }

    /**
     * Send with empty text shakes the field and leaves the sheet open; any text thanks the user
     * and dismisses it.
     */
    private void feedBackBottomSheetDialog()
    {
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this,R.style.BottomSheetDialogRatingTheme);
        View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.dialog_bottom_sheet_rating_add_feedback, findViewById(R.id.lnBottomSheetContainer)) ;
        final EditText editText = view.findViewById(R.id.editText) ;
        Button btnSend = view.findViewById(R.id.btnSend) ;
        Button btnCancel = view.findViewById(R.id.btnCancel) ;
        btnSend.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   if (editText.getText().toString().isEmpty())
                   {
                       YoYo.with(Techniques.Shake)
                               .duration(700)
                               .repeat(0)
                               .playOn(editText);
                   }else {
                       Toast.makeText(CategoriesActivity.this, R.string.thanks_for_feedback, Toast.LENGTH_SHORT).show();
                       bottomSheetDialog.dismiss();
                   }
               }
           });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.dismiss();
            }
        });

        bottomSheetDialog.setContentView(view);
        // Not cancelable, so only Send with text or Cancel closes the sheet.
        bottomSheetDialog.setCancelable(false);
        bottomSheetDialog.show();
    }

    private void initComponents()
    {

        // The list must exist before setListData adds to it and before the adapter receives it.
        categoriesList = new ArrayList<>();

        RecyclerView recyclerView = findViewById(R.id.recyclerView) ;
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this,2) ;
        recyclerView.setLayoutManager(gridLayoutManager);
        setListData();
        CategoriesAdapter categoriesAdapter = new CategoriesAdapter(this,categoriesList) ;
        recyclerView.setAdapter(categoriesAdapter);

        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView toolbarTitle     = findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);
        toolbarTitle.setText(R.string.english_for_kids);
        // The toolbar was just installed as the action bar; the built-in title is hidden because
        // toolbarTitle shows the text instead.
        Objects.requireNonNull(getSupportActionBar()).setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }



    /**
     * One preference editor is shared by the button handlers and the code after show(), and each
     * apply() writes every value put on it so far.
     */
    private void ratingBottomSheetDialog()
    {
        SharedPreferences.Editor editor = getSharedPreferences("rateTheApp",MODE_PRIVATE).edit() ;
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this,R.style.BottomSheetDialogRatingTheme);
        View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.dialog_bottom_sheet_rating, findViewById(R.id.lnBottomSheetContainer)) ;
        final ImageView imgEmoji = view.findViewById(R.id.imgEmoji) ;
        final TextView txtEmoji = view.findViewById(R.id.txtEmoji) ;
        final RatingBar ratingBar = view.findViewById(R.id.ratingBar) ;
        Button btnRateNow =  view.findViewById(R.id.btnRateNow);
        Button btnLater =  view.findViewById(R.id.btnLater);

        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
                // Ratings map by upper bound: 1 and 2 both use the one_star image with different
                // texts, and a half-star value such as 3.5 fails v <= 3 and lands in the
                // four_stars branch.
                if (v <= 1)
                {
                    imgEmoji.setImageResource(R.drawable.one_star);
                    txtEmoji.setText(R.string.hate_it);
                }
                else if (v <= 2) {
                    imgEmoji.setImageResource(R.drawable.one_star);
                    txtEmoji.setText(R.string.dont_like_it);
                }
                else if (v <= 3){
                    imgEmoji.setImageResource(R.drawable.three_stars);
                    txtEmoji.setText(R.string.its_ok);
                }
                else if (v <= 4) {
                    imgEmoji.setImageResource(R.drawable.four_stars);
                    txtEmoji.setText(R.string.like_it);
                }
                else if (v <= 5) {
                    imgEmoji.setImageResource(R.drawable.five_stars);
                    txtEmoji.setText(R.string.love_it);
                }
                animateImage(imgEmoji);
                // Kept in the field so the Rate Now handler can read it later.
                userRate = v ;

            }
        });

        btnLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.dismiss();
            }
        });

        btnRateNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Zero shakes the bar and keeps the sheet open. A value from 0.5 to 3.5 swaps to
                // the feedback sheet, and 4 or more opens the store listing. Both non-zero paths
                // set HeRatedTheApp, which stops onResume from prompting again.
                if (userRate == 0)
                {
                    YoYo.with(Techniques.Shake)
                            .duration(700)
                            .repeat(0)
                            .playOn(ratingBar);
                }else if (userRate < 4){
                    bottomSheetDialog.dismiss();
                    feedBackBottomSheetDialog();
                    editor.putBoolean("HeRatedTheApp",true);
                    editor.apply();
                }
                else{
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.gartaza.englishfokids"));
                    // resolveActivity returns null when nothing on the device can open the link;
                    // in that case the activity is not started, but the app is still marked as
                    // rated.
                    if (intent.resolveActivity(getPackageManager()) != null) {
                        startActivity(intent);
                    }
                    editor.putBoolean("HeRatedTheApp",true);
                    editor.apply();
                    bottomSheetDialog.dismiss();
                }
            }
        });

        bottomSheetDialog.setContentView(view);
        bottomSheetDialog.setCancelable(false);
        bottomSheetDialog.show();

        // Written as soon as the sheet is shown, not when Later is pressed, so onResume skips the
        // prompt from then on, whichever button is used.
        editor.putBoolean("HePressLater",true);
        editor.apply();

    }


    private void setListData() {
        String[] title ;
        String[] translateArray;
        int[] image ;
        // The showMore() list holds thirty categories: the same first twenty as the short list,
        // plus ten more after them.
        if (showMore())
        {
           // Titles are English keys that BridgeActivity compares, for example "Alphabet",
           // "Numbers" and "Time", so renaming one changes its menu there.
           title = new String[] {"Alphabet","Numbers","Colors","Shapes","Family","Body parts","Days of the week","Months of the year","Fruits","Vegetables","Animals","Birds","Food","Clothes","Kitchen","Bathroom","Living room","School","Sports","Professions","Animals 2","Sea Animals","Birds 2","Insects","Musical Instruments","Transportation","Games","Prepositions","Time","Verbs"};
           // The resource array is read by the same index as the titles, so it needs at least as
           // many entries as the longer title list.
           translateArray = getResources().getStringArray(R.array.translateArray);
           image = new int[] {R.drawable.abc, R.drawable.numbers, R.drawable.colors, R.drawable.shapes, R.drawable.family,
                    R.drawable.body_parts, R.drawable.days, R.drawable.months, R.drawable.orange_fruit, R.drawable.bell_pepper,
                    R.drawable.cat, R.drawable.chicken, R.drawable.hamburger, R.drawable.tshirt, R.drawable.refrigerator, R.drawable.sink,
                    R.drawable.armchair, R.drawable.backpack, R.drawable.sports, R.drawable.doctor, R.drawable.leopard, R.drawable.shark,
                    R.drawable.flamingo, R.drawable.butterfly, R.drawable.piano, R.drawable.motorcycle, R.drawable.bowling,
                    R.drawable.on, R.drawable.time, R.drawable.listen};
        } else {
             title = new String[] {"Alphabet","Numbers","Colors","Shapes","Family","Body parts","Days of the week","Months of the year","Fruits","Vegetables","Animals","Birds","Food","Clothes","Kitchen","Bathroom","Living room","School","Sports","Professions"};
             translateArray = getResources().getStringArray(R.array.translateArray);
             image = new int[] {R.drawable.abc, R.drawable.numbers, R.drawable.colors, R.drawable.shapes, R.drawable.family,
                    R.drawable.body_parts, R.drawable.days, R.drawable.months, R.drawable.orange_fruit, R.drawable.bell_pepper,
                    R.drawable.cat, R.drawable.chicken, R.drawable.hamburger, R.drawable.tshirt, R.drawable.refrigerator, R.drawable.sink,
                     R.drawable.armchair, R.drawable.backpack, R.drawable.sports, R.drawable.doctor};
        }

        // Builds one model per title from the entries at the same index, for example index 0 gives
        // abc, "Alphabet" and translateArray[0]; image must be at least as long as title.
        for (int i = 0; i < title.length; i++) {
            CategoriesModel categoriesModel = new CategoriesModel(image[i],title[i],translateArray[i]) ;
            categoriesList.add(categoriesModel) ;
        }

    }

    /**
     * Passes the name and drawable id that BridgeActivity requires as its "name" and "image"
     * extras.
     */
    public void intentToBridgeActivity(String itemName, int image)
    {
        Intent intent = new Intent(this,BridgeActivity.class) ;
        intent.putExtra("name",itemName);
        intent.putExtra("image",image);
        startActivity(intent);
        // Set after the launch so the rating check can run when this activity resumes.
        isHeIntent = true ;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_categories);
        initComponents();

        AdView adView = findViewById(R.id.adView) ;

        if (hideAds())
            adView.setVisibility(View.GONE);
        else {
            AdRequest adRequest = new AdRequest.Builder().build() ;

            adView.loadAd(adRequest) ;
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId())
        {
            // The home item is the up arrow enabled in initComponents; pressing it closes this
            // screen.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume once a category has been opened. The open count is only read here,
        // never changed. For example, with neither flag set and numOfOpeningTheApp equal to 4 the
        // sheet appears, while at 5 it does not.
        if (isHeIntent)
        {
            SharedPreferences sharedPreferences = getSharedPreferences("rateTheApp", MODE_PRIVATE);
            heRatedTheApp = sharedPreferences.getBoolean("HeRatedTheApp",false);
            hePressLater = sharedPreferences.getBoolean("HePressLater",false);


            SharedPreferences numOfOpenApp = getSharedPreferences("numOpenApp",MODE_PRIVATE) ;
            int numOfOpenTheApp = numOfOpenApp.getInt("numOfOpeningTheApp",0);

            if (!heRatedTheApp)
                if (!hePressLater)
                    if (numOfOpenTheApp == 2 || numOfOpenTheApp == 4 || numOfOpenTheApp == 7 || numOfOpenTheApp == 10 || numOfOpenTheApp == 13 || numOfOpenTheApp == 16)
                        ratingBottomSheetDialog();
        }
    }
}
