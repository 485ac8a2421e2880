/*
 * Runs the app's main screen. A navigation drawer and two icon buttons switch the content frame
 * between a folders list and an all-videos list. Back shows a rating or exit dialog once no folder
 * entry is left on the back stack. Setup waits for the storage permissions from Android M on; init
 * then builds the drawer, and initViews starts a background scan, loads an interstitial ad and
 * wires the icons. LoadVideosTask refills the static videoList and folderList, and both dialogs
 * request a native ad whose listener receives the dialog.
 */
package com.jalvinor.videoplayer;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.jalvinor.myvideoplayer.R;
import com.jalvinor.videoplayer.Utils.FolderInfo;
import com.jalvinor.videoplayer.Utils.SelectionListener;
import com.jalvinor.videoplayer.Utils.VideoItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, SelectionListener {

    /**
     * Static, so both lists outlive this activity and are visible to other classes; LoadVideosTask
     * assigns new list objects rather than editing these in place.
     */
    public static List<FolderInfo> folderList = new ArrayList<>();
    public static List<VideoItem> videoList = new ArrayList<>();
    Boolean rateDialogShown = false;
    int selectedNavId;
    String pendingTab = "";
    SharedPreferences prefs;
    ImageView foldersButton;
    ImageView allVideosButton;
    /**
     * Null until loadInterstitial runs from initViews, which is why the drawer handler checks it
     * before use.
     */
    InterstitialAd interstitialAd;
    UnifiedNativeAd nativeAd;
    /**
     * Set in initViews; onBackPressed reads pref_key_rate from it.
     */
    com.jalvinor.videoplayer.Utils.SettingsManager settings;
    private NavigationView navigationView;
    private ProgressBar loadingProgress;

    /**
     * Registers each asset view on adView first, then fills them from the ad, so the getters below
     * return the views just found. A null value hides its view: body, button and stars use
     * INVISIBLE and keep their layout space. The icon uses GONE and gives up its space.
     * setNativeAd is called only after all fields are set.
     */
    void populateNativeAd(final UnifiedNativeAd nativeAd,
                                  UnifiedNativeAdView adView) {
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.e());


        if (nativeAd.c() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.c());
        }

        if (nativeAd.d() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.d());
        }


        if (nativeAd.f() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    nativeAd.f().a());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.i() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAd.i().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        // This method tells the Google Mobile Ads SDK that you have finished populating your
        // native ad view with this native ad.
        adView.setNativeAd(nativeAd);

        // Get the video controller for the ad.
        VideoController vc = nativeAd.k();

        // Only register video callbacks when the ad has video content.
        if (vc.a()) {
            vc.a(
                    new NativeAdLoadedListener(this)
            );
        }
    }

    /**
     * Returns false at the first permission not granted. Below Android M, or when context or
     * permissions is null, nothing is checked and true is returned; an empty permission list also
     * gives true.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (android.support.v4.content.ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * loadingProgress is found before loadVideos runs, because the task's onPreExecute runs at
     * once on this thread and makes it visible. Passing false makes the task put the videos list
     * on screen when the scan ends.
     */
    private void initViews() {
        loadingProgress = findViewById(R.id.progress_loading);
        allVideosButton = findViewById(R.id.allvideos);
        foldersButton = findViewById(R.id.folder);
        loadingProgress.setVisibility(View.INVISIBLE);
        loadVideos(false);
        loadInterstitial();
        settings = com.jalvinor.videoplayer.Utils.SettingsManager.getInstance(this);
        // Mode 0 is Context.MODE_PRIVATE.
        prefs = MainActivity.this.getSharedPreferences("MyPref", 0);
        foldersButton.setOnClickListener(new FolderClickListener(this));
        allVideosButton.setOnClickListener(new AllVideosClickListener(this));
    }

    /**
     * Creates the single interstitial object and starts its first load; requestInterstitialAd
     * later reloads into this same object.
     */
    private void loadInterstitial() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.admob_inter));
        AdRequest adRequest = new AdRequest.Builder().a();
        interstitialAd.loadAd(adRequest);
        interstitialAd.a(new InterstitialAdListener(this));
    }

    /**
     * Runs only once permissions are in place, either from onCreate or from
     * onRequestPermissionsResult; the drawer is set up before the views.
     */
    private void init() {
        setupDrawer();
        initViews();
    }

    /**
     * Needs the object created by loadInterstitial, so it must not be called before initViews.
     */
    final void requestInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().a();
        interstitialAd.loadAd(adRequest);
    }

    private void setupDrawer() {
        // Set a Toolbar to replace the ActionBar.
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Find our drawer view
        DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.setDrawerListener(toggle);
        // Makes the toolbar's drawer icon match whether the drawer is currently open or closed.
        toggle.syncState();

        navigationView = findViewById(R.id.navigation_view);
        navigationView.setNavigationItemSelectedListener(this);
    }

    /**
     * Checks a drawer item by its menu position: "folders" marks position 1 and "videos" position
     * 2, so the menu order must match. Any other tab value changes nothing.
     */
    public void selectNavItem(String tab) {
        switch (tab) {
            case "folders":
                navigationView.setCheckedItem(navigationView.getMenu().getItem(1).getItemId());
                break;
            case "videos":
                navigationView.setCheckedItem(navigationView.getMenu().getItem(2).getItemId());
                break;
        }
    }


    /**
     * With stay false the task replaces the shown list with a new videos list when done; with true
     * it only refreshes the static lists.
     */
    public void loadVideos(boolean stay) {
        new LoadVideosTask().execute(new Boolean[]{stay});
    }

    /**
     * The folders and all-videos picks create a fragment, record the pick in selectedNavId, show
     * the interstitial when one is ready, and swap the fragment in with showList. Rate us opens
     * the store page. Every path closes the drawer and returns true.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        // Create a new fragment and specify the fragment to show based on navigation item clicked
        Fragment fragment = null;
        String tag = "";

        try {
            switch (menuItem.getItemId()) {
                case R.id.navigation_folders:
                    fragment = FoldersFragment.class.newInstance();
                    selectedNavId = R.id.navigation_folders;
                    tag = "folders";
                    // The null check covers drawer picks made before loadInterstitial has run.
                    if (interstitialAd != null && interstitialAd.b()) {
                        interstitialAd.c();
                        tag = pendingTab;
                    } else {
                        pendingTab = "folders";
                    }
                    break;
                case R.id.navigation_all_videos:
                    fragment = VideosFragment.class.newInstance();
                    selectedNavId = R.id.navigation_all_videos;
                    tag = "videos";
                    if (interstitialAd != null && interstitialAd.b()) {
                        interstitialAd.c();
                        tag = pendingTab;
                    } else {
                        pendingTab = "videos";
                    }
                    break;
                case R.id.navigation_rateus:
                    openStorePage();
                    ((DrawerLayout) findViewById(R.id.drawer_layout)).closeDrawer(Gravity.START);
                    return true;
                default:
                    ((DrawerLayout) findViewById(R.id.drawer_layout)).closeDrawer(Gravity.START);
                    return true;
            }

            // Reached only for the two list picks; if newInstance throws, showList is skipped but
            // the drawer is still closed below.
            showList(fragment, tag);
        } catch (InstantiationException | IllegalAccessException e) {
        }
        // Close the navigation drawer
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(Gravity.START);

        return true;
    }

    /**
     * Switches to another list, for the drawer's picks and the toolbar's icons.
     */
    void showList(Fragment fragment, String tag) {
        // Switching lists drops an opened folder's back-stack entry.
        getFragmentManager().popBackStack();
        FragmentTransaction trans = getFragmentManager().beginTransaction();
        // An exit animation of 0 means the old list leaves at once while the new one fades in.
        trans.setCustomAnimations(android.R.animator.fade_in, 0);
        // replace removes whatever fragment the frame held before adding this one under the given
        // tag.
        trans.replace(R.id.framelayout_show_fragment, fragment, tag).commit();
    }

    /**
     * Shows the app's store page, for the drawer's Rate us and for a rating of four or five stars.
     */
    void openStorePage() {
        // Opens the Play Store app first. If no app handles market links, the catch below falls
        // back to the web page.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + this.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + this.getPackageName())));
        }
    }

    /**
     * Uses the given text as the action bar title.
     */
    public void refreshListing(String tag) {
        getSupportActionBar().setTitle(tag);
    }

    /**
     * Shown on Back when pref_key_rate is true. Builds a centred, title-less dialog from
     * dialog_layout_exit that an outside touch cannot close. Later is handled by
     * DismissDialogListener and Submit by ExitAppListener.
     */
    public void showRateDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background lets the layout's own shape show without the default
        // dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setWindowAnimations(R.style.PauseDialogAnimation1);
        dialog.setContentView(R.layout.dialog_layout_exit);
        dialog.setCanceledOnTouchOutside(false);


        // The native ad loads asynchronously. The dialog is shown straight away, and
        // NativeAdListener receives the dialog so it can fill it when the ad arrives.
        final AdLoader.Builder builder = new AdLoader.Builder(this, getResources().getString(R.string.admob_native));
        builder.a(new NativeAdListener(this, dialog));
        VideoOptions videoOptions = new VideoOptions.Builder().a();
        NativeAdOptions nativeAdOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .a();
        builder.withNativeAdOptions(nativeAdOptions);
        AdLoader adLoader = builder.a(new AdLoadListener(this)).a();
        adLoader.loadAd(new AdRequest.Builder().a());


        dialog.findViewById(R.id.btnLater).setOnClickListener(new DismissDialogListener(this, dialog));

        dialog.findViewById(R.id.btnSubmit).setOnClickListener(new ExitAppListener(this));
        dialog.show();
    }

    /**
     * Same window setup and native ad request as showRateDialog, but with dialog_layout and five
     * star images. Each star's touch listener gets all five stars and the shared rateFlag array,
     * and RateClickListener on Submit gets the same array. The stars and Submit therefore share
     * state only through it.
     */
    public void showExitDialog() {
        // An array rather than two local booleans, so the listener objects can change values that
        // the others also read; both entries start false.
        final boolean[] rateFlag = new boolean[2];
        rateFlag[0] = false;
        rateFlag[1] = false;
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setWindowAnimations(R.style.PauseDialogAnimation1);
        dialog.setContentView(R.layout.dialog_layout);
        dialog.setCanceledOnTouchOutside(false);

        final AdLoader.Builder builder = new AdLoader.Builder(this, getResources().getString(R.string.admob_native));
        builder.a(new NativeAdListener(this, dialog));
        VideoOptions videoOptions = new VideoOptions.Builder().a();
        NativeAdOptions nativeAdOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .a();
        builder.withNativeAdOptions(nativeAdOptions);
        AdLoader adLoader = builder.a(new AdLoadListener(this)).a();
        adLoader.loadAd(new AdRequest.Builder().a());

        // Rate Event Listners
        final ImageView ivStar1 = dialog.findViewById(R.id.ivStar1);
        final ImageView ivStar2 = dialog.findViewById(R.id.ivStar2);
        final ImageView ivStar3 = dialog.findViewById(R.id.ivStar3);
        final ImageView ivStar4 = dialog.findViewById(R.id.ivStar4);
        final ImageView ivStar5 = dialog.findViewById(R.id.ivStar5);
        ivStar1.setOnTouchListener(new FirstStarTouchListener(this, ivStar1, ivStar2, ivStar3, ivStar4, ivStar5, rateFlag));
        ivStar2.setOnTouchListener(new SecondStarTouchListener(this, ivStar1, ivStar2, ivStar3, ivStar4, ivStar5, rateFlag));
        ivStar3.setOnTouchListener(new ThirdStarTouchListener(this, ivStar1, ivStar2, ivStar3, ivStar4, ivStar5, rateFlag));
        ivStar4.setOnTouchListener(new FourthStarTouchListener(this, ivStar1, ivStar2, ivStar3, ivStar4, ivStar5, rateFlag));
        ivStar5.setOnTouchListener(new StarRatingTouchListener(this, ivStar1, ivStar2, ivStar3, ivStar4, ivStar5, rateFlag));


        dialog.findViewById(R.id.btnLater).setOnClickListener(new ExitDialogListener(this, dialog));
        dialog.findViewById(R.id.btnSubmit).setOnClickListener(new RateClickListener(this, rateFlag, dialog));

        dialog.show();
    }

    @Override
    public void onBackPressed() {
        // An opened folder goes back to the folders list before any dialog.
        if (getFragmentManager().popBackStackImmediate()) {
            return;
        }
        // pref_key_rate defaults to false, so the exit dialog with stars is shown until that key
        // is set true.
        if (settings.getBoolean("pref_key_rate", false)) {
            showRateDialog();
        } else {
            showExitDialog();
        }
    }

    /**
     * From Android M, setup waits for both storage permissions. If either is missing, both are
     * requested with request code 1, and init then runs from onRequestPermissionsResult. Older
     * versions grant permissions at install, so init runs at once.
     */
    @Override
    @SuppressLint("NewApi")
    @TargetApi(Build.VERSION_CODES.M)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] PERMISSIONS = {android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE};
            if (!hasPermissions(this, PERMISSIONS)) {
                ActivityCompat.requestPermissions(this, PERMISSIONS, 1);
            } else {
                init();
            }
        } else {
            init();
        }
    }

    /**
     * A single denied permission ends the activity. If grantResults is empty, as when the request
     * is interrupted, nothing is set up until a result with the permissions arrives.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // 1 matches the request code passed in onCreate; results for other codes are ignored.
            case 1:
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        Toast.makeText(this, "Sorry We cant process ahed due to denied pemission", Toast.LENGTH_LONG).show();
                        finish();
                        return;
                    }
                }
                if (grantResults.length > 0) {
                    init();
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Rescans videos off the UI thread. Results reach the screen only through the static lists and
     * the fragment swap in onPostExecute, which also runs when the user has left the screen.
     */
    public class LoadVideosTask extends AsyncTask<Boolean, Void, Void> {

        /**
         * Set in doInBackground and read in onPostExecute; AsyncTask runs those in that order, so
         * the value is set before it is read.
         */
        boolean showVideos;

        public LoadVideosTask() {

        }

        @Override
        protected Void doInBackground(Boolean... voids) {
            // Only the first argument is read; loadVideos always passes exactly one.
            showVideos = voids[0];
            com.jalvinor.videoplayer.Utils.VideoLoader videoLoader = new com.jalvinor.videoplayer.Utils.VideoLoader(MainActivity.this);
            // videoList is replaced on the background thread before folderList, so for a short
            // time the two can come from different scans.
            videoList = videoLoader.getAllVideos();
            // The folders are sorted before they replace folderList, so readers never see them
            // unsorted.
            List<FolderInfo> folders = videoLoader.getFolders();
            Collections.sort(folders, new NameComparator(this));
            folderList = folders;
            return null;
        }

        @Override
        protected void onPreExecute() {
            // Runs on the thread that called execute, before the scan starts.
            loadingProgress.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            loadingProgress.setVisibility(View.INVISIBLE);
            // False, as initViews passes, puts a new videos list in the frame.
            // commitAllowingStateLoss lets the swap go through even after the activity has saved
            // its state, where commit would throw.
            if (!showVideos) {
                getFragmentManager().beginTransaction()
                        .replace(R.id.framelayout_show_fragment, VideosFragment.newInstance(), "videos").commitAllowingStateLoss();
            }
        }
    }
}
