package com.gartaza.englishfokids.View;

import android.content.res.TypedArray;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.gartaza.englishfokids.Model.CategoriesModel;
import com.gartaza.englishfokids.R;
import com.gartaza.englishfokids.Usage.AdsServices;
import com.gartaza.englishfokids.Utility.PrefUtils;
import com.gartaza.englishfokids.inappbilling.Plan;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Base of every screen but the store: the owned plans decide the ads and the topics. The learning
 * screens also take their words, banner, interstitial and close button from here.
 */
public class BaseActivity extends AppCompatActivity {

    public boolean hideAds() {
        return PrefUtils.hasPlan(this, Plan.NO_ADS, Plan.NO_ADS_AND_MORE_TOPICS);
    }

    public boolean showMore() {
        return PrefUtils.hasPlan(this, Plan.MORE_TOPICS, Plan.NO_ADS_AND_MORE_TOPICS);
    }

    /**
     * The words of the category in the "name" extra, each with its picture: the string-array named
     * after the category (lower case, spaces as "_") and its "_pictures" array.
     */
    protected List<CategoriesModel> words() {
        String key = getIntent().getStringExtra("name").toLowerCase(Locale.ROOT).replace(' ', '_');
        String[] words = getResources().getStringArray(getResources().getIdentifier(key, "array", getPackageName()));
        TypedArray pictures = getResources().obtainTypedArray(getResources().getIdentifier(key + "_pictures", "array", getPackageName()));
        List<CategoriesModel> list = new ArrayList<>();
        for (int i = 0; i < words.length; i++) {
            list.add(new CategoriesModel(pictures.getResourceId(i, 0), words[i]));
        }
        pictures.recycle();
        return list;
    }

    /** A learning screen's banner, and the interstitial that its close button shows. */
    protected void loadAds() {
        if (!hideAds()) {
            AdsServices.loadBannerAd(findViewById(R.id.adContainer), this);
            AdsServices.loadInterstitialAd(this);
        }
    }

    public void close(View view) {
        if (!hideAds())
            AdsServices.showInterstitialAd(this);
        finish();
    }

    protected void shake(View view) {
        YoYo.with(Techniques.Shake)
                .duration(700)
                .repeat(0)
                .playOn(view);
    }
}
