/*
 * Tab fragment hosting the sceneadsdk idiom-answer fragment as a child in R.id.fl_fragment, with a
 * page view reported on each resume. initData reuses a child already registered under the tag
 * IdiomFragment, such as one restored after recreation, and otherwise creates and adds one; both
 * paths set its source to tab. Visibility hints are forwarded once the child exists.
 */
package com.quavafen.weather.module.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.quavafen.stepaward.business.fragment.BaseFragment;
import com.quavafen.stepaward.business.statistics.EventTracker;
import com.quavafen.weather.R;
import com.xmiles.sceneadsdk.idiom_answer.IdiomAnswerFragment;

import org.json.JSONException;
import org.json.JSONObject;

public class IdiomFragment extends BaseFragment {

    private IdiomAnswerFragment answerFragment;

    @Override
    public boolean useLazyLoad() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated before loadOnce; the child added in initData needs this layout's fl_fragment
        // container.
        View view = inflater.inflate(R.layout.fragment_sdk_web, container, false);
        loadOnce();
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void initData() {
        // Checking the tag first avoids stacking a second child over a restored one.
        if (getChildFragmentManager().findFragmentByTag("IdiomFragment") instanceof IdiomAnswerFragment) {
            answerFragment = (IdiomAnswerFragment) getChildFragmentManager().findFragmentByTag("IdiomFragment");
            answerFragment.setSource("tab");
            return;
        }
        answerFragment = IdiomAnswerFragment.newInstance();
        answerFragment.setSource("tab");
        // commitAllowingStateLoss does not throw if the host's state was already saved, but the
        // add is lost if that saved state is later restored.
        getChildFragmentManager().beginTransaction()
                .add(R.id.fl_fragment, answerFragment, "IdiomFragment")
                .commitAllowingStateLoss();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // No child exists before initData, so nothing is forwarded then.
        if (answerFragment != null) {
            answerFragment.setUserVisibleHint(isVisibleToUser);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        reportPageView("成语答题");
    }

    private void reportPageView(String pageName) {
        JSONObject ja = new JSONObject();
        try {
            ja.put("page_name", pageName == null ? "" : pageName);
        } catch (JSONException e) {
        }
        EventTracker.track("page_view", ja);
    }
}
