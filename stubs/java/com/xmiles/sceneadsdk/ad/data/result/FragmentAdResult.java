// Stand-in for the ad SDK's (com.xmiles.sceneadsdk) load result of an ad shown as a fragment (a
// content feed): the stand-in's fragment is an empty placeholder page.
package com.xmiles.sceneadsdk.ad.data.result;

import androidx.fragment.app.Fragment;

public class FragmentAdResult {

    private final Fragment fragment;

    public FragmentAdResult(Fragment fragment) {
        this.fragment = fragment;
    }

    public Fragment getFragment() {
        return fragment;
    }
}
