/*
 * Splash screen that gates entry to the main screen. onCreate increments the stored launch
 * counter, compares the package name with a reversed literal, and only on a match prepares the
 * local database and turns on the start button, copying the database in a background task when
 * checkDatabase fails. Ads are set up only in that matching case. The start button opens
 * MainActivity and, when online, shows an interstitial from one of two ad networks picked by the
 * counter's parity. A consent form opens when the consent SDK reports an EEA or unknown location
 * with unknown consent status. The lifecycle overrides pause, resume and destroy whichever ad
 * objects were created.
 */
package com.valrevan.capitulos.as_aventuras_de_poliana;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.MobileAds;
import com.valrevan.capitulos.as_aventuras_de_poliana.database.DatabaseHelper;
import com.valrevan.capitulos.as_aventuras_de_poliana.utils.CategoryPositionSaver;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

public class SplashActivity extends AppCompatActivity implements View.OnClickListener{
    /**
     * Static, so the result of the check outlives this activity instance for the rest of the
     * process.
     */
    private static boolean isLicensed = false;
    static {AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);}
    private static boolean adsEnabled = false;
    public static int launchCount = 0;
    private ImageButton startButton;
    private RelativeLayout adContainer;
    private com.google.android.gms.ads.AdView adView;
    private AdView bannerAd;
    /**
     * The stored position of this helper is reused as a launch counter, incremented once per
     * onCreate.
     */
    private CategoryPositionSaver launchCounter;
    private com.facebook.ads.InterstitialAd facebookInterstitial;
    private com.google.android.gms.ads.InterstitialAd adMobInterstitial;

    private ConsentForm consentForm;
    private ImageButton legalButton;

    public DatabaseHelper database;

    @Override
    public void onClick(View view) {
        // The start button listener is attached only after the database is ready, so this branch
        // runs only with a usable database.
        if (view == startButton) {
            if (isLicensed){
                if (isNetworkAvailable()){
                    // MainActivity is started before the interstitial, so the ad appears over the
                    // new screen.
                    openMainActivity();

                    // Even counter values use the Facebook interstitial and odd values the AdMob
                    // one. For example, on the third launch the counter is 3, so AdMob is tried.
                    // An ad that has not finished loading is skipped and nothing is shown.
                    if (launchCounter.getPosition() % 2 == 0){
                        //show facebook interstitial
                        if (facebookInterstitial != null && facebookInterstitial.isAdLoaded()) {
                            facebookInterstitial.show();
                        }
                    } else {
                        //show admob interstitial
                        if (adMobInterstitial != null && adMobInterstitial.isLoaded()){
                            adMobInterstitial.show();
                        }
                    }

                } else {
                    openMainActivity();
                }

            } else {
                Toast.makeText(SplashActivity.this, getString(R.string.fake_version), Toast.LENGTH_SHORT).show();
            }

        }else if (view == legalButton){
            // The form is offered only where the consent SDK places the user in the EEA or an
            // unknown location. Elsewhere a GDPR error toast explains why it is not shown.
            if (ConsentInformation.getInstance(this).isRequestLocationInEeaOrUnknown()){
                showConsentForm();
            }else {
                Toast.makeText(this, getString(R.string.gdpr_error), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Loading is asynchronous, so the form is shown from onConsentFormLoaded instead of right
     * after load. If the URL fails to parse, the builder receives null.
     */
    private void showConsentForm() {
        URL privacyUrl = null;
        try {
            privacyUrl = new URL("https://app-privacy.example/");
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        consentForm = new ConsentForm.Builder(this, privacyUrl)
                .withListener(new ConsentFormListener() {
                    @Override
                    public void onConsentFormLoaded() {
                        consentForm.show();
                    }

                    @Override
                    public void onConsentFormError(String s) {
                    }

                    @Override
                    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean aBoolean) {
                    }

                    @Override
                    public void onConsentFormOpened() {
                    }

                })
                .withPersonalizedAdsOption()
                .withNonPersonalizedAdsOption()
                .build();
        consentForm.load();
    }


    /**
     * The container is made visible only once an ad has loaded. Errors leave it as it was.
     */
    private void loadFacebookBanner() {
        bannerAd = new AdView(this, "", com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        adContainer.addView(bannerAd);
        bannerAd.setAdListener(new com.facebook.ads.AdListener() {

            @Override
            public void onAdLoaded(Ad ad) {
                adContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

        });
        // Request an ad
        bannerAd.loadAd();
    }


    private void loadAdMobBanner() {
        adView = new com.google.android.gms.ads.AdView(this);
        adView.setAdUnitId("");
        adView.setAdSize(AdSize.SMART_BANNER);
        adContainer.addView(adView);

        AdRequest.Builder builder;

        // When consent is non-personalized inside the EEA or an unknown location, the request
        // carries a network extras bundle for the AdMob adapter. Otherwise a plain request is
        // built.
        if (ConsentInformation.getInstance(this).isRequestLocationInEeaOrUnknown() && ConsentInformation.getInstance(this).getConsentStatus() == ConsentStatus.NON_PERSONALIZED) {
            Bundle extras = new Bundle();
            extras.putString("", "1");
            builder = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras);
        } else {
            builder = new AdRequest.Builder();
        }

        AdRequest adRequest = builder.build();

        // start loading ads here...
        adView.loadAd(adRequest);

        // Shows the container on load or open and hides it on failure, so a failed banner leaves
        // no empty space.
        adView.setAdListener(new com.google.android.gms.ads.AdListener() {

            public void onAdLoaded() {
                super.onAdLoaded();
                adContainer.setVisibility(View.VISIBLE);
            }

            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                adContainer.setVisibility(View.GONE);
            }

            public void onAdOpened() {
                super.onAdOpened();
                adContainer.setVisibility(View.VISIBLE);
            }

            public void onAdClosed() {
                super.onAdClosed();
            }

            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

        });
    }

    /**
     * Copies the database off the UI thread. doInBackground returns null on success and the
     * exception text on failure, and onPostExecute, on the UI thread, uses that to decide the
     * outcome.
     */
    private class SplashDatabaseTask extends AsyncTask<String, Integer, String> {

        protected String doInBackground(String... args) {
            try {
                database.copyDatabase();
            } catch (IOException e) {
                e.printStackTrace();
                return e.toString();
            }
            return null;
        }

        protected void onProgressUpdate(Integer... progress) {
        }

        protected void onPostExecute(String result) {
            // On failure the start button keeps its inactive image and gets no listener, so the
            // user cannot go on.
            if (result != null) {
                Toast.makeText(SplashActivity.this, getString(R.string.database_error), Toast.LENGTH_LONG).show();
                return;
            }
            startButton.setImageResource(R.drawable.start);
            startButton.setOnClickListener(SplashActivity.this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, which the platform requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);

        database = new DatabaseHelper(SplashActivity.this);

        launchCounter = new CategoryPositionSaver(SplashActivity.this);
        // Counts this launch before the counter is used for choosing ads.
        launchCounter.setPosition(launchCounter.getPosition()+1);
        if (!"".equals("") && (!"".equals("") || !"".equals(""))){
            MobileAds.initialize(getApplicationContext(), "");
        }

        adContainer = findViewById(R.id.containerAds);

        TextView copyright  = findViewById(R.id.tvCopyright);
        legalButton = findViewById(R.id.ibLegal);

        startButton = findViewById(R.id.ibStart);
        // Starts inactive. It is switched to the active image only when the database check or copy
        // succeeds.
        startButton.setImageResource(R.drawable.start_inactif);

        legalButton.setOnClickListener(this);

        String version_check_secret = new StringBuilder("anailop_ed_sarutneva_sasolutipacabmasmoc").reverse().toString();

        if (version_check_secret.equalsIgnoreCase(getApplicationContext().getPackageName().replace("."
                , ""))){
            isLicensed = true;
            copyright.setText(String.format(getString(R.string.copyright), (getString(R.string.app_name)+" "+getString(R.string.version)+" 1.0"))+" ( "+getString(R.string.original_version)+" )");

            // An existing database enables the button at once. Otherwise the copy task enables it
            // when it finishes.
            if (database.checkDatabase()) {
                startButton.setImageResource(R.drawable.start);
                startButton.setOnClickListener(this);
            }else {
                new SplashDatabaseTask()
                        .execute("");
            }
        } else {
            isLicensed = false;
            copyright.setText(String.format(getString(R.string.copyright),
                    (getString(R.string.app_name)+" "+getString(R.string.version)+" 1.0"))+" ( "+getString(R.string.fake_version)+" )");
        }

        if (isLicensed){
            //first load fb interstitial ad INSTANCE
            if (!"".equals("")) {
                facebookInterstitial = new InterstitialAd(this, "");

                facebookInterstitial.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onAdLoaded(Ad ad) {
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                    }

                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                    }
                });

                //--------load fb interstitial ad--
                facebookInterstitial.loadAd();
            }
            //end of first load fb interstitial ad INSTANCE

            //first load admob interstitial ad INSTANCE
            if (!"".equals("")) {
                adMobInterstitial = new com.google.android.gms.ads.InterstitialAd(this);

                adMobInterstitial.setAdUnitId("");

                //---------load ads for admob interstitial---
                AdRequest.Builder builder;

                if (ConsentInformation.getInstance(this).isRequestLocationInEeaOrUnknown() && ConsentInformation.getInstance(this).getConsentStatus() == ConsentStatus.NON_PERSONALIZED) {
                    Bundle extras = new Bundle();
                    extras.putString("", "1");
                    builder = new AdRequest.Builder()
                            .addNetworkExtrasBundle(AdMobAdapter.class, extras);
                } else {
                    builder = new AdRequest.Builder();
                }
                final AdRequest request = builder.build();

                adMobInterstitial.loadAd(request);

                adMobInterstitial.setAdListener(new com.google.android.gms.ads.AdListener() {
                    @Override
                    public void onAdOpened() {
                        super.onAdOpened();

                    }

                    @Override
                    public void onAdClosed(){
                        super.onAdClosed();
                        // Requests a new ad after each close so that a later show has a loaded ad.
                        adMobInterstitial.loadAd(request);
                    }

                });

            }
            //end of first load admob interstitial ad INSTANCE


            if ("".equals("") && !"".equals("") ||
                    ("".equals("") || !"".equals(""))
                            && launchCounter.getPosition() % 2 != 0
                    ){
                // Only one banner is created per launch, either Facebook or AdMob.
                loadFacebookBanner();
            }else {
                loadAdMobBanner();
            }
        }

        //consent for privacy policy agreement
        if (ConsentInformation.getInstance(this).isRequestLocationInEeaOrUnknown() &&
                ConsentInformation.getInstance(this).getConsentStatus() == ConsentStatus.UNKNOWN) {
            // Runs whether or not the package check passed.
            showConsentForm();
        }
    }

    private void openMainActivity(){
        startActivity(new Intent(SplashActivity.this, MainActivity.class));
        finish();
    }


    /**
     * Reports no network when there is no active network (getActiveNetworkInfo returns null) or
     * when it is not connected.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager mgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = mgr.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        // adView exists only when the AdMob banner was created, hence the null checks here and in
        // onResume and onDestroy.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }


    /**
     * Releases each ad object that was created. adMobInterstitial is not released here.
     */
    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }

        if (bannerAd != null) {
            bannerAd.destroy();
        }

        if (facebookInterstitial != null){
            facebookInterstitial.destroy();
        }

        super.onDestroy();
    }
}
