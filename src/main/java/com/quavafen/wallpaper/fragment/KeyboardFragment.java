/*
 * Dial pad whose twelve key views each map to one DTMF character. A key press appends that
 * character to the input field and starts its tone through CallManager, and the release stops the
 * tone. Presses come by two paths: hardware or D-pad key events through onKey, and touch press
 * changes through CallKeyItemView.PressListener. Both paths use the same map and the
 * appendKey/releaseKey pair. The close button posts an EventMessage on EventBus.
 */
package com.quavafen.wallpaper.fragment;

import android.os.Bundle;
import android.util.ArrayMap;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.quavafen.stepaward.business.fragment.BaseFragment;
import com.quavafen.wallpaper.R;
import com.quavafen.wallpaper.call.CallKeyItemView;
import com.quavafen.wallpaper.call.CallManager;
import com.xmiles.sceneadsdk.event.EventMessage;

import java.util.Map;

public class KeyboardFragment extends BaseFragment implements View.OnClickListener,
        View.OnKeyListener, CallKeyItemView.PressListener {

    private static final String TAG = "KeyboardFragment";

    /**
     * View id to dial character; its keys are both the set of views setupListeners wires and the
     * test onKey and onPressedChanged use to ignore other views.
     */
    private static final Map<Integer, Character> KEY_CHAR_MAP = new ArrayMap<>();
    static {
        KEY_CHAR_MAP.put(R.id.key_one, '1');
        KEY_CHAR_MAP.put(R.id.key_two, '2');
        KEY_CHAR_MAP.put(R.id.key_three, '3');
        KEY_CHAR_MAP.put(R.id.key_four, '4');
        KEY_CHAR_MAP.put(R.id.key_five, '5');
        KEY_CHAR_MAP.put(R.id.key_six, '6');
        KEY_CHAR_MAP.put(R.id.key_seven, '7');
        KEY_CHAR_MAP.put(R.id.key_eight, '8');
        KEY_CHAR_MAP.put(R.id.key_nine, '9');
        KEY_CHAR_MAP.put(R.id.key_star, '*');
        KEY_CHAR_MAP.put(R.id.key_zero, '0');
        KEY_CHAR_MAP.put(R.id.key_pound, '#');
    }

    ImageView closeButton;
    EditText inputField;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_key_board, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        closeButton = (ImageView) findView(R.id.iv_close_keyboard);
        inputField = (EditText) findView(R.id.edt_input);

        setupCloseButton();
        setupListeners();
    }

    private void setupCloseButton() {
        closeButton.setOnClickListener(this);
    }

    private void setupListeners() {
        for (Integer resId : KEY_CHAR_MAP.keySet()) {
            // Each key view gets all three listeners: key events and press changes drive input and
            // tones, while the click listener only records the click.
            CallKeyItemView keyItemView = (CallKeyItemView) findView(resId.intValue());
            keyItemView.setOnKeyListener(this);
            keyItemView.setOnClickListener(this);
            keyItemView.setOnPressedListener(this);
        }

        // A View holds a single click listener, so this replaces the one set in setupCloseButton.
        findView(R.id.iv_close_keyboard).setOnClickListener(v -> onCloseClick(v));
    }

    @SensorsDataInstrumented
    private static void onCloseClick(View view) {
        EventMessage message = new EventMessage(4);
        org.greenrobot.eventbus.EventBus.getDefault().post(message);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * The character is appended before the tone starts, so the field shows the key even if
     * playDtmf does nothing.
     */
    private void appendKey(char key) {
        inputField.getText().append(key);
        CallManager.getInstance().playDtmf(key);
    }

    private void releaseKey() {
        CallManager.getInstance().stopDtmf();
    }

    @Override
    public void initData() {

    }

    @Override
    public boolean useLazyLoad() {
        return false;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        final int id = v.getId();
        if (KEY_CHAR_MAP.containsKey(id)
                && (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER)) {
            // Only DPAD_CENTER and ENTER on a mapped key are handled; DOWN starts input and UP
            // stops the tone.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                // A repeat count above 0 means the key is being held, so only the first DOWN
                // appends; the repeats are still consumed.
                if (event.getRepeatCount() == 0) {
                    appendKey(KEY_CHAR_MAP.get(id));
                }
                return true;
            } else if (event.getAction() == KeyEvent.ACTION_UP) {
                releaseKey();
                return true;
            }
        }

        // Other events are left unconsumed, so the view's default handling still runs.
        return false;
    }

    @Override
    public void onPressedChanged(View view, boolean isPressed) {
        // Touch path: becoming pressed appends and starts the tone, release stops it; views not in
        // the map are ignored.
        Log.d(TAG, "onPressed, pressed = " + isPressed);
        final int id = view.getId();
        if (KEY_CHAR_MAP.containsKey(id)) {
            if (isPressed) {
                appendKey(KEY_CHAR_MAP.get(id));
            } else {
                releaseKey();
            }
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Only records the click, because input is driven by onKey and onPressedChanged rather
        // than by clicks.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
