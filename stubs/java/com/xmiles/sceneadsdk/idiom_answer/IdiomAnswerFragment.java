// Stand-in for the ad SDK's (com.xmiles.sceneadsdk) idiom quiz page: a plain page naming what it
// stands for, so the host tab that shows it runs on.
package com.xmiles.sceneadsdk.idiom_answer;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public class IdiomAnswerFragment extends Fragment {

    private String source;

    public static IdiomAnswerFragment newInstance() {
        return new IdiomAnswerFragment();
    }

    /** Where the quiz was opened from, as the SDK's statistics name it. */
    public void setSource(String source) {
        this.source = source;
    }

    public String getSource() {
        return source;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView title = new TextView(inflater.getContext());
        title.setGravity(Gravity.CENTER);
        title.setText("成语答题");
        return title;
    }
}
