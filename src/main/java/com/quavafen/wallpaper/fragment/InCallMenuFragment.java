/*
 * Shows the in-call action grid and turns taps into call controls. setupMenu fills an
 * InCallMenuAdapter with six keys in a three-column grid and dispatches clicks by key code. Mute,
 * speaker and hold pass to CallManager the on/off state that the adapter keeps as a tag on the
 * clicked view. The keyboard key posts EventMessage 5, so DialFragment swaps this menu for its
 * dial keyboard.
 */
package com.quavafen.wallpaper.fragment;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quavafen.stepaward.business.fragment.BaseFragment;
import com.quavafen.wallpaper.R;
import com.quavafen.wallpaper.adapter.InCallMenuAdapter;
import com.quavafen.wallpaper.call.CallManager;
import com.quavafen.wallpaper.model.bean.InCallMenuItem;
import com.xmiles.sceneadsdk.event.EventMessage;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：静音、免提等操作界面
 */

public class InCallMenuFragment extends BaseFragment {
    RecyclerView menuRv;
    private InCallMenuAdapter menuAdapter;

    @Override
    public boolean useLazyLoad() {
        return false;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_incall_menu, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // menuRv must be found before setupMenu, which sets its layout manager and adapter.
        menuRv = (RecyclerView) findView(R.id.incallMenuRv);
        setupMenu();
    }

    @Override
    public void initData() {

    }

    protected void setupMenu() {

        menuAdapter = new InCallMenuAdapter(getActivity());
        // Three columns put the six items in two rows of three.
        menuRv.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        menuRv.setAdapter(menuAdapter);

        List<InCallMenuItem> items = new ArrayList<InCallMenuItem>();
        // The first argument is the key code the click switch dispatches on, so each code must be
        // unique and match the cases below.
        items.add(new InCallMenuItem(0, R.drawable.ic_incall_silence_close, "静音", ""));
        items.add(new InCallMenuItem(1, R.drawable.ic_incall_keybord, "拨号键盘", ""));
        items.add(new InCallMenuItem(2, R.drawable.ic_incall_voice_close, "免提", ""));
        items.add(new InCallMenuItem(3, R.drawable.ic_incall_add, "添加通话", ""));
        items.add(new InCallMenuItem(4, R.drawable.ic_incall_hold, "保持", ""));
        items.add(new InCallMenuItem(5, R.drawable.ic_incall_record, "录音", ""));
        menuAdapter.setItems(items);

        menuAdapter.setOnKeyClickListener(new InCallMenuAdapter.KeyClickListener() {
            @Override
            public void onKeyClick(InCallMenuItem item, View view) {
                // Codes 3 and 5 have no case, so tapping those keys does nothing here.
                switch (item.getKeyCode()) {
                    // 静音
                    case 0:
                        // Below API 23 (M) this key does nothing. The state passed on is the
                        // boolean the adapter stored as a view tag, under the id that getKeyResId
                        // returns for this key.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                            CallManager.getInstance().setMuted2((boolean) (view.getTag((int) (menuAdapter.getKeyResId(item.getKeyCode())))));
                        break;

                    // 拨号键盘
                    case 1:
                        // DialFragment.onCallEvent handles code 5 by hiding this fragment and
                        // showing the keyboard.
                        EventBus.getDefault().post(new EventMessage(5));
                        break;

                    // 免提
                    case 2:
                        // Reads the state the same way as mute, then passes it to setSpeakerOn.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                            CallManager.getInstance().setSpeakerOn((boolean) (view.getTag((int) (menuAdapter.getKeyResId(item.getKeyCode())))));
                        break;

                    // 保持
                    case 4:
                        // Reads the state the same way, then passes it to setOnHold; this also
                        // runs only on API 23 and up.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                            CallManager.getInstance().setOnHold((boolean) (view.getTag((int) (menuAdapter.getKeyResId(item.getKeyCode())))));
                        break;
                }
            }
        });
    }
}
