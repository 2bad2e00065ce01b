/*
 * Lets the user pick contacts from the device list, then either applies a theme to them or hands
 * the picks back to the caller. The launch overloads pack a "ring" flag, and optionally a theme,
 * into a nested "bundle" extra that readArguments later unpacks. initView wires the views and
 * adapter, then reads the arguments and loads the contacts. Taps keep selectedContacts and the
 * confirm button in step. confirmSelection branches on whether a theme arrived: with one it
 * applies the theme and posts an EventBus message, without one it returns an RESULT_OK intent.
 */
package com.quavafen.wallpaper.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.quavafen.stepaward.base.statusbar.StatusBarHelper;
import com.quavafen.stepaward.business.presenter.BasePresenter;
import com.quavafen.stepaward.business.net.bean.wallpaper.ThemeData;
import com.quavafen.wallpaper.R;
import com.quavafen.wallpaper.adapter.ContactAdapter;
import com.quavafen.wallpaper.model.bean.ContactInfo;
import com.quavafen.wallpaper.utils.RingtoneUtils;
import com.quavafen.wallpaper.utils.ThemeSettingManager;
import com.quavafen.wallpaper.widgets.CommonActionBar;
import com.quavafen.wallpaper.widgets.ContactItemDecoration;
import com.quavafen.wallpaper.widgets.IndexBar;
import com.xmiles.sceneadsdk.event.EventMessage;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ContactSelectActivity extends WallpaperBaseActivity implements View.OnClickListener{
    CommonActionBar actionBar;
    RecyclerView contactList;
    IndexBar indexBar;
    TextView indexToast;
    TextView sureButton;

    public static final int MAX_SELECTION = 64;

    private ContactAdapter adapter;

    private ThemeData theme;
    private boolean ring;
    private ArrayList<ContactInfo> selectedContacts = new ArrayList<>();
    private List<ContactInfo> contacts;

    /**
     * Passes a theme, so confirmSelection takes the theme-applying path instead of returning a
     * result.
     */
    public static void launch(Context context, ThemeData theme, boolean ring) {
        Intent intent = new Intent(context, ContactSelectActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("theme", theme);
        bundle.putBoolean("ring", ring);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }

    /**
     * Passes no theme, so the caller receives the selection through onActivityResult with this
     * request code.
     */
    public static void launch(Activity activity, boolean ring, int requestCode) {
        Intent intent = new Intent(activity, ContactSelectActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("ring", ring);
        intent.putExtra("bundle", bundle);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void launch(Fragment fragment, boolean ring, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), ContactSelectActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("ring", ring);
        intent.putExtra("bundle", bundle);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_contact_select;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dismissLoadingDelayed();
    }

    @Override
    protected void initView() {
        StatusBarHelper.setLightStatusBar(this,false);
        findViews();
        initActionBar();
        
        sureButton.setOnClickListener(this);

        LinearLayoutManager linearLayout = new LinearLayoutManager(this);
        contactList.setLayoutManager(linearLayout);
        // The contacts field is still unset at this point; loadContacts fills the adapter
        // afterwards, once the arguments are read.
        adapter = ContactAdapter.newInstance(contacts, 0, this);
        contactList.setAdapter(adapter);
        // The index bar shares the list's layout manager so that it can scroll the list to a
        // letter.
        indexBar.setLayoutManager(linearLayout);
        indexBar.setToastView(indexToast);
        adapter.setOnContactClickListener(new ContactAdapter.ContactClickListener() {
            @Override
            public void onContactClick(int pos, ContactInfo info) {
                // Mirrors the item's selected flag into selectedContacts, removing an entry only
                // if it is present.
                if(info.isSelected()) {
                    selectedContacts.add(info);
                } else {
                    if(selectedContacts.contains(info)) {
                        selectedContacts.remove(info);
                    }
                }

                // The label carries the count, e.g. three picks read "确认选择 3"; an empty selection
                // disables the button.
                if(selectedContacts.isEmpty()) {
                    sureButton.setText("确认选择");
                    sureButton.setEnabled(false);
                } else {
                    sureButton.setText("确认选择 " + selectedContacts.size());
                    sureButton.setEnabled(true);
                }
            }
        });

        readArguments();
        loadContacts();
    }

    private void findViews() {
        actionBar = findViewById(R.id.action_bar);
        contactList = findViewById(R.id.rcy_contact);
        indexBar = findViewById(R.id.index_bar);
        indexToast = findViewById(R.id.index_bar_toast);
        sureButton = findViewById(R.id.btn_sure);
    }
    
    private void initActionBar() {
        actionBar.setTitle("选择联系人");
        actionBar.setBackButtonOnClickListener(this);
    }

    private void readArguments() {
        Intent intent = getIntent();
        if (null != intent) {
            Bundle bundle = intent.getBundleExtra("bundle");
            if (null != bundle) {
                // The theme is set only when present, so the Activity and Fragment launch paths
                // leave it null.
                if(bundle.getParcelable("theme") != null) {
                    theme = bundle.getParcelable("theme");
                }
                // Defaults to false when the extra is absent.
                ring = bundle.getBoolean("ring");
            }
        }
    }
    
    private void loadContacts() {
        contacts = RingtoneUtils.getContactList(this);

        // The adapter, index bar and item decoration all receive this same list.
        adapter.setData(contacts);
        indexBar.setDataSource(contacts);
        contactList.addItemDecoration(new ContactItemDecoration(this, contacts));
    }

    private void confirmSelection() {
        showDefaultLoading();

        if(theme != null) {
            // The callback's boolean ends up in sendResultEvent, which also hides the loading
            // indicator and closes the page.
            ThemeSettingManager.applyContactThemes(this, theme, ring, selectedContacts, result -> sendResultEvent(result));
        } else {
            Intent intent = new Intent();
            intent.putExtra("ring", ring);
            // The selection goes back to the caller together with the ring flag it was launched
            // with.
            intent.putParcelableArrayListExtra("contacts", selectedContacts);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    private void sendResultEvent(boolean result) {
        dismissLoadingDelayed();
        EventMessage message = new EventMessage();
        message.setWhat(16);
        // The outcome travels as the string "true" or "false", not as a boolean.
        message.setData(result ? "true" : "false");

        EventBus.getDefault().post(message);

        finish();
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if(id == R.id.btn_sure) {
            confirmSelection();
        }
        // Every click is reported to the analytics helper after it has been handled.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
