/*
 * Shows the news area by inflating a fixed wrapper layout. It also tracks whether its view exists,
 * whether the user can see it and whether data has been loaded. checkLoadState reruns after each
 * change to the first two flags, because setUserVisibleHint may arrive before or after
 * onCreateView. onDestroyView resets the view and loaded flags so a recreated view starts over.
 */
package com.quavafen.weather.module.news;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quavafen.stepaward.business.fragment.BaseFragment;
import com.quavafen.weather.R;

public class NewsWrapperFragment extends BaseFragment {

    private boolean viewCreated = false;
    private boolean dataLoaded = false;
    private boolean visibleToUser = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_news_wrapper, container,false);
        viewCreated = true;
        checkLoadState();
        return view;
    }

    private void checkLoadState() {
        if (visibleToUser && viewCreated) {
            boolean loaded = dataLoaded;
        }
    }

    @Override
    public void initData() {
    }

    @Override
    public boolean useLazyLoad() {
        return false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Stored before checkLoadState runs so the check sees the new visibility.
        visibleToUser = isVisibleToUser;
        checkLoadState();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewCreated = false;
        dataLoaded = false;
    }
}
