package com.mivovo.BPTracker.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.View;

import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.mivovo.BPTracker.R;
import com.mivovo.BPTracker.fragments.BaseFragment;
import com.mivovo.BPTracker.fragments.FragmentAddInfo;
import com.mivovo.BPTracker.fragments.FragmentHistory;
import com.mivovo.BPTracker.fragments.FragmentMore;

/**
 * The launcher: moves among the Add, History and More screens with the navigation bar.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    private FragmentAddInfo mFragmentAddInfo;
    private FragmentHistory mFragmentHistory;
    private FragmentMore mFragmentMore;
    private BaseFragment mCurrentFragment;

    private PublisherInterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Each screen is built once. replace swaps these same instances in and out, so a screen's
        // fields last between visits.
        mFragmentAddInfo = FragmentAddInfo.newInstance("FragmentAddInfo");
        mFragmentHistory = FragmentHistory.newInstance("FragmentHistory");
        mFragmentMore = FragmentMore.newInstance("FragmentMore");

        // All three navigation items are handled by onClick below.
        findViewById(R.id.menuAddInfo).setOnClickListener(this);
        findViewById(R.id.menuHistory).setOnClickListener(this);
        findViewById(R.id.menuMore).setOnClickListener(this);

        mInterstitialAd = new PublisherInterstitialAd(this);
        // The first interstitial is requested at start, so one can be ready by the time
        // showInterstitialAds runs.
        mInterstitialAd.loadAd(new PublisherAdRequest.Builder().build());

        showFragment(mFragmentAddInfo);
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();

        if (vId == R.id.menuAddInfo) {
            // On the Add screen the Add item saves the reading, as the screen's own button does.
            if (mCurrentFragment == mFragmentAddInfo) {
                mFragmentAddInfo.onClick(v);
            } else {
                showFragment(mFragmentAddInfo);
            }
        } else if (vId == R.id.menuHistory) {
            showFragment(mFragmentHistory);
        } else if (vId == R.id.menuMore) {
            showFragment(mFragmentMore);
        }
    }

    private void showFragment(BaseFragment fragment) {
        // Set before the commit, which runs on a later main-loop pass. onClick compares against it
        // to know whether Add is showing.
        mCurrentFragment = fragment;
        // replace drops whatever the container holds, so one screen is attached at a time.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, fragment)
                .commit();
    }

    /**
     * BaseFragment.checkPermissions asks through this activity, so the result is handed on to the
     * fragments here; FragmentMore resumes its export with it.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Every attached fragment receives every result, whatever the request code.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Shows the interstitial when one is loaded, otherwise asks for the next one.
     */
    public void showInterstitialAds() {
        // While the ad is still loading or has failed to load, this call shows nothing and starts
        // another request.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            mInterstitialAd.loadAd(new PublisherAdRequest.Builder().build());
        }
    }
}
