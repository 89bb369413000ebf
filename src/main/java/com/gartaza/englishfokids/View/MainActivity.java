/*
 * Drives the home screen: onCreate animates the menu widgets, asks for ad consent and counts
 * launches, and the public methods that take a View open the rating sheets, a share and contact
 * dialog, an arithmetic quiz in front of the store screen, and the close dialog. Ads follow a
 * fixed path: a consent update, then a single SDK setup, then an interstitial load whose callback
 * stores the ad in mInterstitialAd for start() to show. The launch count is read and raised in
 * onCreate but written back only when start() runs, and it decides whether that start skips the
 * ad. The close and quiz dialogs share the dialogOpenStore field, so each cancel acts on whichever
 * of them was built last.
 */
package com.gartaza.englishfokids.View;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;
import com.gartaza.englishfokids.Model.CategoriesModel;
import com.gartaza.englishfokids.R;
import com.gartaza.englishfokids.Utility.TemplateView;

import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;

public class MainActivity extends BaseActivity {

    /**
     * Kept in a field so the consent form callback can check canRequestAds() again after the form
     * closes.
     */
    private ConsentInformation consentInformation;
    /**
     * Used only by the package-name check in initComponents, which compares against the string
     * Modal.Modal() returns.
     */
    private final CategoriesModel Modal = new CategoriesModel();
    /**
     * Launch counter read in onCreate, raised by one up to a cap of 20, and saved only in start().
     */
    private int numOpenApp;
    /**
     * Shared by closeTheApp and dialogOpenStore; each assigns its new dialog here, and both
     * btnAction and the close dialog's No button cancel whatever it holds.
     */
    private AlertDialog dialogOpenStore;
    /**
     * Last star value picked in the rating sheet; 0 means no choice yet, and Rate now treats it as
     * "no rating" and shakes the bar.
     */
    private float userRate;
    /**
     * Null until a load succeeds, and set back to null once the ad shows or fails to show or load,
     * so start() then opens the categories screen directly.
     */
    private InterstitialAd mInterstitialAd;
    /**
     * Both the consent form callback and the end of requestConsentFormForAds can call
     * initializeMobileAdsSdk; getAndSet lets only the first call through.
     */
    private final AtomicBoolean isMobileAdsInitializeCalled = new AtomicBoolean(false);

    /**
     * Pops the emoji in from nothing by scaling both axes from 0 to 1 around the view's centre
     * over 200 ms; setFillAfter keeps the full-size end state instead of snapping back.
     */
    private void animateImage(ImageView imageView) {
        ScaleAnimation animation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setFillAfter(true);
        animation.setDuration(200);
        imageView.startAnimation(animation);
    }

    /**
     * Compares the pressed button's text with the expected answer string, for example "4" for "7 -
     * 3 = ?", and opens StoreActivity only on a match; right or wrong, the quiz dialog is then
     * cancelled, so each question gets a single try.
     */
    private void btnAction(Button button, String answer) {
        if (button.getText().toString().equals(answer)) {
            startActivity(new Intent(MainActivity.this, StoreActivity.class));
        }
        dialogOpenStore.cancel();
    }

    /**
     * Builds a new confirm dialog on every call: Close finishes the activity, and No cancels
     * through dialogOpenStore, which this method points at the new dialog just before showing it.
     */
    private void closeTheApp() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MainActivity.this);
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_close_the_app, null);
        TextView txtNo = dialogView.findViewById(R.id.txtNo);
        TextView txtClose = dialogView.findViewById(R.id.txtClose);
        TemplateView template = dialogView.findViewById(R.id.my_template);
        // The template view in this layout stays hidden, so the dialog shows only its text
        // buttons.
        template.setVisibility(View.GONE);
        txtClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        txtNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogOpenStore.cancel();
            }
        });
        alertDialogBuilder.setView(dialogView);
        dialogOpenStore = alertDialogBuilder.create();
        dialogOpenStore.show();
    }

    /**
     * Shows a random question from two parallel arrays; answers[i] must be the result of
     * questions[i], so any question added or removed needs its answer at the same index. Example:
     * index 2 shows "3 + 2 = ?" and only a button whose text is "5" passes.
     */
    private void dialogOpenStore() {
        String[] questions = {
                "9 - 5 = ?",
                "1 + 7 = ?",
                "3 + 2 = ?",
                "3 - 2 = ?",
                "5 + 4 = ?",
                "7 - 3 = ?",
                "8 - 5 = ?",
                "9 - 6 = ?",
                "6 + 2 = ?",
                "4 + 3 = ?",
                "4 - 3 = ?",
                "5 + 4 = ?",
                "3 + 5 = ?",
                "2 + 4 = ?",
                "7 - 6 = ?",
                "5 - 3 = ?",
                "1 + 6 = ?",
                "7 - 4 = ?",
                "8 - 6 = ?",
                "1 + 3 = ?",
                "2 + 2 = ?",
                "4 + 1 = ?",
                "1 + 4 = ?",
                "5 - 5 = ?",
                "4 + 4 = ?",
                "9 - 2 = ?",
        };

        String[] answers = {
                "4",
                "8",
                "5",
                "1",
                "9",
                "4",
                "3",
                "3",
                "8",
                "7",
                "1",
                "9",
                "8",
                "6",
                "1",
                "2",
                "7",
                "3",
                "2",
                "4",
                "4",
                "5",
                "5",
                "0",
                "8",
                "7",
        };

        Random random = new Random();
        // Gives an index into questions, and into answers beside it.
        int randomNumber = random.nextInt(questions.length);

        // Builds a new dialog on every call, so each call draws a new question.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MainActivity.this);
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_open_store, null);
        TextView txtQue = dialogView.findViewById(R.id.txtQue);
        Button btnZero = dialogView.findViewById(R.id.button0);
        Button btnOne = dialogView.findViewById(R.id.button1);
        Button btnTwo = dialogView.findViewById(R.id.button2);
        Button btnThree = dialogView.findViewById(R.id.button3);
        Button btnFour = dialogView.findViewById(R.id.button4);
        Button btnFive = dialogView.findViewById(R.id.button5);
        Button btnSix = dialogView.findViewById(R.id.button6);
        Button btnSeven = dialogView.findViewById(R.id.button7);
        Button btnEight = dialogView.findViewById(R.id.button8);
        Button btnNine = dialogView.findViewById(R.id.button9);

        // The question text comes from the random index; the same index is captured by every
        // button listener below.
        txtQue.setText(questions[randomNumber]);

        // Each digit button hands itself and the captured answer to btnAction, so the button's own
        // text is what gets compared.
        btnZero.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btnAction(btnZero, answers[randomNumber]);
            }
        });
        btnOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btnAction(btnOne, answers[randomNumber]);
            }
        });
        btnTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btnAction(btnTwo, answers[randomNumber]);
            }
        });
        btnThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btnAction(btnThree, answers[randomNumber]);
            }
        });
        btnFour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btnAction(btnFour, answers[randomNumber]);
            }
        });
        btnFive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btnAction(btnFive, answers[randomNumber]);
            }
        });
        btnSix.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btnAction(btnSix, answers[randomNumber]);
            }
        });
        btnSeven.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btnAction(btnSeven, answers[randomNumber]);
            }
        });
        btnEight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btnAction(btnEight, answers[randomNumber]);
            }
        });
        btnNine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btnAction(btnNine, answers[randomNumber]);
            }
        });

        // Storing the dialog in the shared field lets btnAction cancel it; it also replaces any
        // close dialog held there before.
        alertDialogBuilder.setView(dialogView);
        dialogOpenStore = alertDialogBuilder.create();
        dialogOpenStore.show();
    }

    /**
     * Feedback sheet shown after a low rating: Send with an empty field shakes the field for 700
     * ms and keeps the sheet open, and Send with text closes the sheet and shows a thanks toast.
     */
    private void feedbackBottomSheetDialog() {
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(MainActivity.this, R.style.BottomSheetDialogRatingTheme);
        View bottomSheetView = LayoutInflater.from(getApplicationContext()).inflate(
                R.layout.dialog_bottom_sheet_rating_add_feedback,
                findViewById(R.id.lnBottomSheetContainer)
        );
        EditText editText = bottomSheetView.findViewById(R.id.editText);
        Button btnSend = bottomSheetView.findViewById(R.id.btnSend);
        Button btnCancel = bottomSheetView.findViewById(R.id.btnCancel);

        btnSend.setOnClickListener(view -> {
            if (editText.getText().toString().isEmpty())
                YoYo.with(Techniques.Shake)
                        .duration(700)
                        .repeat(0)
                        .playOn(editText);
            else {
                bottomSheetDialog.dismiss();
                Toast.makeText(MainActivity.this, R.string.thanks_for_feedback, Toast.LENGTH_SHORT).show();
            }
        });

        // Cancel closes the sheet without any check on the field.
        btnCancel.setOnClickListener(view -> {
            bottomSheetDialog.dismiss();
        });

        bottomSheetDialog.setContentView(bottomSheetView);
        // Not cancelable, so touching outside or pressing back does not close it; only Send with
        // text or Cancel does.
        bottomSheetDialog.setCancelable(false);
        bottomSheetDialog.show();
    }

    /**
     * Loads the four XML animations, attaches them to the menu images, and then runs the
     * package-name check.
     */
    private void initComponents() {
        // Load an animation:
        Animation anim1 = AnimationUtils.loadAnimation(this, R.anim.top_animation); //top_ anim
        Animation anim2 = AnimationUtils.loadAnimation(this, R.anim.bottom_animation); //bottom_ anim
        Animation anim3 = AnimationUtils.loadAnimation(this, R.anim.lefttoright); //left_to_right anim
        Animation anim4 = AnimationUtils.loadAnimation(this, R.anim.righttoleft); //right_to_left anim

        ImageView btnRate = findViewById(R.id.imgRate);
        ImageView btnTitle = findViewById(R.id.imgTitle);
        ImageView btnStart = findViewById(R.id.imgStart);
        ImageView btnExit = findViewById(R.id.imgExit);
        ImageView btnMore = findViewById(R.id.imgMore);
        RelativeLayout btnStore = findViewById(R.id.btnStore);

        // The start button gets a one-second zoom from the animation library, while the other
        // widgets use the XML animations.
        YoYo.with(Techniques.ZoomIn)
                .duration(1000)
                .repeat(0)
                .playOn(btnStart);

        //set animation to widgets
        btnTitle.setAnimation(anim1);
        btnExit.setAnimation(anim3);
        btnRate.setAnimation(anim2);
        // Rate and store share one Animation instance, so they run the bottom animation together.
        btnStore.setAnimation(anim2);
        btnMore.setAnimation(anim4);

        // Close the app when the package name does not match the expected one
        if (getPackageName().compareTo(Modal.Modal()) != 0)
            finish();
    }

    /**
     * Sets up the ads SDK once per activity instance and, unless ads are hidden, starts the first
     * interstitial load.
     */
    private void initializeMobileAdsSdk() {
        if (isMobileAdsInitializeCalled.getAndSet(true)) {
            return;
        }

        //Set max ad content rating.
        RequestConfiguration requestConfiguration = MobileAds.getRequestConfiguration()
                .toBuilder()
                .setMaxAdContentRating(RequestConfiguration.MAX_AD_CONTENT_RATING_G)
                .build();
        // The configuration is set before initialize and before any load, so every request from
        // this activity carries the G content rating ceiling.
        MobileAds.setRequestConfiguration(requestConfiguration);

        // initialize runs on a new thread so the calling callback is not blocked; its listener is
        // empty, and the load below does not wait for it to finish.
        new Thread(() -> {
            MobileAds.initialize(this, initializationStatus -> {
            });
        }).start();

        // When hideAds() from the base activity returns true, no ad is loaded, and start() never
        // finds one.
        if (!hideAds()) {
            loadInterstitialAd();
        }
    }

    /**
     * Requests one interstitial; the result arrives later in the callback, which stores the ad and
     * wires its full-screen events.
     */
    private void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAdLoadCallback adLoadCallback = new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                mInterstitialAd = interstitialAd;
                Log.i("TAG", "onAdLoaded");
                mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        Log.d("TAG", "The ad was dismissed.");
                        // After the ad is dismissed the user moves on to the categories screen, as
                        // start() does without an ad, and a new ad is loaded for the next start.
                        startActivity(new Intent(getApplicationContext(), CategoriesActivity.class));
                        loadInterstitialAd();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                        Log.d("TAG", "The ad failed to show.");
                        // Clearing the field sends the next start() straight to the categories
                        // screen.
                        mInterstitialAd = null;
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Cleared as soon as it shows, so another press of start cannot show the
                        // same ad twice.
                        mInterstitialAd = null;
                        Log.d("TAG", "The ad was shown.");
                    }
                });
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                Log.i("TAG", loadAdError.getMessage());
                // With the field null, start() logs and opens the categories screen directly.
                mInterstitialAd = null;
            }
        };
        InterstitialAd.load(this, "ca-app-pub-0000000000000000/0000000000", adRequest, adLoadCallback);
    }

    /**
     * Rating sheet: the bar picks an emoji and a label and records userRate, and Rate now sends
     * low ratings to feedback and the first high rating to the store listing, using the
     * "HeRatedTheApp" flag stored in the "rateTheApp" preferences.
     */
    private void ratingBottomSheetDialog() {
        SharedPreferences rateTheApp = getSharedPreferences("rateTheApp", MODE_PRIVATE);
        SharedPreferences.Editor editor = rateTheApp.edit();
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(MainActivity.this, R.style.BottomSheetDialogRatingTheme);
        View bottomSheetView = LayoutInflater.from(getApplicationContext()).inflate(
                R.layout.dialog_bottom_sheet_rating,
                findViewById(R.id.lnBottomSheetContainer)
        );
        ImageView imgEmoji = bottomSheetView.findViewById(R.id.imgEmoji);
        TextView txtEmoji = bottomSheetView.findViewById(R.id.txtEmoji);
        RatingBar ratingBar = bottomSheetView.findViewById(R.id.ratingBar);
        Button btnRateNow = bottomSheetView.findViewById(R.id.btnRateNow);
        Button btnLater = bottomSheetView.findViewById(R.id.btnLater);

        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
                // The first branch whose bound is at least v wins; for example v = 2.5 fails 1 and
                // 2 and lands in the third branch with the three-star image and the "its ok" text,
                // and both 1 and 2 use the one-star image.
                if (v <= 1) {
                    imgEmoji.setImageResource(R.drawable.one_star);
                    txtEmoji.setText(R.string.hate_it);
                } else if (v <= 2) {
                    imgEmoji.setImageResource(R.drawable.one_star);
                    txtEmoji.setText(R.string.dont_like_it);
                } else if (v <= 3) {
                    imgEmoji.setImageResource(R.drawable.three_stars);
                    txtEmoji.setText(R.string.its_ok);
                } else if (v <= 4) {
                    imgEmoji.setImageResource(R.drawable.four_stars);
                    txtEmoji.setText(R.string.like_it);
                } else if (v <= 5) {
                    imgEmoji.setImageResource(R.drawable.five_stars);
                    txtEmoji.setText(R.string.love_it);
                }
                // The pop animation replays on every change, so each new choice is visible.
                animateImage(imgEmoji);
                // Saved for the Rate now button, which reads it instead of the bar.
                userRate = v;
            }
        });

        btnLater.setOnClickListener(view -> {
            // Resetting to 0 means that reopening the sheet and pressing Rate now without touching
            // the bar shakes the bar.
            userRate = 0f;
            bottomSheetDialog.dismiss();
        });

        btnRateNow.setOnClickListener(view -> {
            // A rating of 0 means no star was picked, so the bar shakes for 700 ms and the sheet
            // stays open.
            if (userRate == 0f)
                YoYo.with(Techniques.Shake)
                        .duration(700)
                        .repeat(0)
                        .playOn(ratingBar);
            else {
                // Ratings below 4, for example 3.5, close this sheet, open the feedback sheet and
                // set the flag.
                if (userRate < 4f) {
                    bottomSheetDialog.dismiss();
                    feedbackBottomSheetDialog();
                    editor.putBoolean("HeRatedTheApp", true);
                    editor.apply();
                } else {
                    // The flag is read before the write below, so the first rating of 4 or more
                    // opens the store listing, and any later high rating goes to the feedback
                    // sheet instead.
                    boolean wasPressed = rateTheApp.getBoolean("HeRatedTheApp", false);

                    if (!wasPressed) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.gartaza.englishfokids"));
                        // resolveActivity returns null when no app can handle the view intent, and
                        // startActivity is then skipped.
                        if (intent.resolveActivity(getPackageManager()) != null)
                            startActivity(intent);
                    } else {
                        bottomSheetDialog.dismiss();
                        feedbackBottomSheetDialog();
                    }

                    // apply() writes the flag in the background; the in-memory value is updated at
                    // once, so the next read in this process already sees true.
                    editor.putBoolean("HeRatedTheApp", true);
                    editor.apply();
                    bottomSheetDialog.dismiss();
                }
            }
        });

        bottomSheetDialog.setContentView(bottomSheetView);
        bottomSheetDialog.setCancelable(false);
        bottomSheetDialog.show();
    }

    /**
     * Tags the request as under the age of consent, asks for a consent update, shows the form when
     * one is required, and starts the ads SDK whenever consent allows ads.
     */
    private void requestConsentFormForAds() {
        // Tag users as under age of consent.
        ConsentRequestParameters params = new ConsentRequestParameters
                .Builder()
                .setTagForUnderAgeOfConsent(true)
                .build();

        // Kept in the field because the form callback below runs later and needs the same object.
        consentInformation = UserMessagingPlatform.getConsentInformation(this);
        consentInformation.requestConsentInfoUpdate(
                this,
                params,
                () -> {
                    // Runs after the update succeeds; the form appears only if it is required, and
                    // whether it closes normally or with an error, ads start if they are now
                    // allowed.
                    UserMessagingPlatform.loadAndShowConsentFormIfRequired(
                            this,
                            loadAndShowError -> {
                                if (loadAndShowError != null) {
                                    // Consent gathering failed.
                                    Log.w("ContentValues", String.format(
                                            "%s: %s",
                                            loadAndShowError.getErrorCode(),
                                            loadAndShowError.getMessage()
                                    ));
                                }

                                if (consentInformation.canRequestAds()) {
                                    initializeMobileAdsSdk();
                                }
                            }
                    );
                },
                requestConsentError -> {
                    // Consent gathering failed.
                    Log.w("ContentValues", String.format(
                            "%s: %s",
                            requestConsentError.getErrorCode(),
                            requestConsentError.getMessage()
                    ));
                }
        );

        // Consent obtained in the previous session can be used to request ads.
        if (consentInformation.canRequestAds()) {
            // This call and the one in the callback can both run in one session; the guard in
            // initializeMobileAdsSdk lets only the first one through.
            initializeMobileAdsSdk();
        }
    }

    /**
     * Exit button handler; shows the same confirm dialog as the back button.
     */
    public void exit(View view) {
        closeTheApp();
    }

    /**
     * Builds a dialog with share, more-apps and contact rows; it is kept in a local variable, not
     * the shared field, so none of its rows close it.
     */
    public void moreApps(View view) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MainActivity.this);
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_more_apps, null);

        LinearLayout lnShare = dialogView.findViewById(R.id.lnShare);
        LinearLayout lnMore = dialogView.findViewById(R.id.lnMore);
        LinearLayout lnContact = dialogView.findViewById(R.id.lnContact);
        TemplateView template = dialogView.findViewById(R.id.my_template);
        template.setVisibility(View.GONE);
        lnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String shareBody = getString(R.string.english_for_kids);
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                // The shared text is the app name string followed by the store link on a new line.
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody + "\nhttps://play.google.com/store/apps/details?id=com.gartaza.englishfokids");
                startActivity(sharingIntent);
            }
        });
        lnMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://play.google.com/store/apps/developer?id=ExampleDeveloper"));
                // As in the rating sheet, the developer page opens only when some app can handle
                // the view intent.
                if (intent.resolveActivity(getPackageManager()) != null)
                    startActivity(intent);
            }
        });
        lnContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // startActivity throws when no activity can take the intent; the catch turns that
                // into a toast.
                try {
                    Intent i = new Intent(Intent.ACTION_SEND);
                    i.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@mail.example"});
                    i.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.english_for_kids));
                    i.putExtra(Intent.EXTRA_TEXT, "");
                    i.setType("message/rfc822");
                    startActivity(Intent.createChooser(i, "Choose app to send Email"));
                } catch (Exception e) {
                    Toast.makeText(getBaseContext(), R.string.send_word_noApp, Toast.LENGTH_SHORT).show();
                }
            }
        });

        alertDialogBuilder.setView(dialogView);
        AlertDialog dialog = alertDialogBuilder.create();
        dialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fullscreen flag is set before setContentView so the layout is first drawn without
        // the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);

        initComponents();
        requestConsentFormForAds();

        // Enabled from the start, so every back press shows the close dialog instead of finishing
        // the activity.
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                closeTheApp();
            }
        };
        getOnBackPressedDispatcher().addCallback(this, callback);

        // Example: a stored 0 becomes 1, so the next start() skips the ad and saves 1; the
        // following launch reads 1, raises it to 2 and takes the ad path. At 20 the count stops
        // rising.
        SharedPreferences numOpen = getSharedPreferences("numOpenApp", MODE_PRIVATE);
        numOpenApp = numOpen.getInt("numOfOpeningTheApp", 0);
        if (numOpenApp < 20)
            numOpenApp += 1;
        SharedPreferences rateTheApp = getSharedPreferences("rateTheApp", MODE_PRIVATE);
        SharedPreferences.Editor editor = rateTheApp.edit();
        // The "HePressLater" flag is reset to false on every launch.
        editor.putBoolean("HePressLater", false);
        editor.apply();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Rate button handler; builds a new rating sheet each time.
     */
    public void rateTheApp(View view) {
        ratingBottomSheetDialog();
    }

    /**
     * Saves the launch count, then opens the categories screen with no ad on the first launch, and
     * on later launches shows a loaded interstitial whose dismiss callback opens that screen.
     */
    public void start(View view) {
        SharedPreferences numOpen = getSharedPreferences("numOpenApp", MODE_PRIVATE);
        SharedPreferences.Editor editor = numOpen.edit();
        editor.putInt("numOfOpeningTheApp", numOpenApp);
        editor.apply();
        // A count of 1 means the stored value was 0, so this is the first launch with a counter.
        if (numOpenApp == 1)
            startActivity(new Intent(getApplicationContext(), CategoriesActivity.class));
        else {
            if (!hideAds()) {
                if (mInterstitialAd != null) {
                    mInterstitialAd.show(MainActivity.this);
                } else {
                    Log.d("TAG", "The interstitial ad wasn't ready yet.");
                    // Without a loaded ad the user goes straight on rather than waiting for a
                    // load.
                    startActivity(new Intent(getApplicationContext(), CategoriesActivity.class));
                }
            } else
                startActivity(new Intent(getApplicationContext(), CategoriesActivity.class));
        }
    }

    /**
     * Store button handler; the store opens only through a correct quiz answer in btnAction.
     */
    public void store(View view) {
        dialogOpenStore();
    }
}
