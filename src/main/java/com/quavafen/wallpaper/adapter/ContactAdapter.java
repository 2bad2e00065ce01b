/*
 * Binds a list of ContactInfo rows in one of two layouts: the modify layout when the mode is
 * STATE_ON, and the selectable layout for any other mode. newInstance writes the mode and the
 * activity into static fields, so every instance uses whichever values were passed last. convert
 * reads that shared mode for each row. In the modify layout, the button finishes the stored
 * activity and a row tap reports to the ContactClickListener. In the select layout, a tap flips
 * the item's selected flag, reports the item, and redraws the whole list.
 */
package com.quavafen.wallpaper.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.quavafen.wallpaper.R;
import com.quavafen.wallpaper.model.bean.ContactInfo;

import java.lang.ref.WeakReference;
import java.util.List;

public class ContactAdapter extends BaseQuickAdapter<ContactInfo, BaseViewHolder> {


    /**
     * Static, so it is shared by all instances, and a later newInstance call changes how existing
     * adapters bind rows.
     */
    private static int mode;

    /**
     * Held weakly so the adapter does not keep the activity alive. closeActivity skips finish()
     * once the reference is cleared.
     */
    private static WeakReference<Activity> activityRef;

    public ContactAdapter(int layoutResId, @Nullable List<ContactInfo> data) {
        super(layoutResId, data);
    }

    /**
     * The statics are set before construction so the chosen layout and convert's branch agree. For
     * example, mode 1 gives contact_modify_item with bindModifyItem, while mode 0 or any other
     * value gives contact_select_item with bindSelectItem.
     */
    public static ContactAdapter newInstance(List<ContactInfo> data, int mode, Activity activity) {
        activityRef = new WeakReference<>(activity);
        ContactAdapter.mode = mode;
        if (mode == ContactMode.STATE_ON) {
            return new ContactAdapter(R.layout.contact_modify_item, data);
        }
        return new ContactAdapter(R.layout.contact_select_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ContactInfo item) {
        if (mode == ContactMode.STATE_ON) {
            bindModifyItem(helper, item);
        }else {
            bindSelectItem(helper, item);
        }
    }

    private void bindModifyItem(BaseViewHolder helper, ContactInfo item) {
        TextView tvName = helper.getView(R.id.tv_name);
        TextView tvPhoneNumber = helper.getView(R.id.tv_phone_number);
        TextView tvState = helper.getView(R.id.tv_state);

        TextView btnModify = helper.getView(R.id.btn_modify);

        tvName.setText(item.getName());
        tvPhoneNumber.setText(item.getPhoneNumber());
        // 状态为 1 时表示已设置主题
        tvState.setText(item.getTemplateFlag() == 1 ? item.getTemplateName() : mContext.getString(R.string.contact_theme_no_set));

        // The button label follows the same flag as the state text: one label when a theme is set
        // (flag 1), the other otherwise.
        btnModify.setText(item.getTemplateFlag() == 1 ? "修改" : "设置");
        // The button finishes the activity instead of notifying the listener. Only a tap on the
        // rest of the row reaches notifyContactClicked.
        btnModify.setOnClickListener(v -> closeActivity(v));

        helper.itemView.setOnClickListener(v -> notifyContactClicked(helper, item, v));

    }

    private void notifyContactClicked(BaseViewHolder helper, ContactInfo item, View v) {
        if (listener != null) {
            // The position is read at click time, so it reflects the row's current place. It is
            // RecyclerView.NO_POSITION (-1) if the holder is no longer in the adapter.
            listener.onContactClick(helper.getAdapterPosition(), item);
        }
    }

    private void bindSelectItem(BaseViewHolder helper, ContactInfo item) {
        // The colours are parsed on every bind. Selected rows use the accent colour for all three
        // texts, while unselected rows use a dark name and grey sub-texts.
        final int normalColor = Color.parseColor("#333333");
        final int subColor = Color.parseColor("#717070");
        final int stateColor = Color.parseColor("#B845F4");


        TextView tvName = helper.getView(R.id.tv_name);
        TextView tvPhoneNumber = helper.getView(R.id.tv_phone_number);
        TextView tvState = helper.getView(R.id.tv_state);

        ImageView ivSelect = helper.getView(R.id.iv_select);

        tvName.setText(item.getName());
        tvPhoneNumber.setText(item.getPhoneNumber());
        tvState.setText(item.getTemplateFlag() == 1 ? item.getTemplateName() : mContext.getString(R.string.contact_theme_no_set));

        ivSelect.setSelected(item.isSelected());

        tvName.setTextColor(item.isSelected() ? stateColor : normalColor);
        tvPhoneNumber.setTextColor(item.isSelected() ? stateColor : subColor);
        tvState.setTextColor(item.isSelected() ? stateColor : subColor);

        helper.itemView.setOnClickListener(v -> {
            boolean isSelect = item.isSelected();

            // The flag is flipped before the listener runs, so the listener sees the new state.
            // notifyDataSetChanged then rebinds every row, which recolours it and updates the
            // icon.
            item.setSelected(!isSelect);

            if(listener != null){
                listener.onContactClick(helper.getAdapterPosition(), item);
            }

            notifyDataSetChanged();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });


    }


    @SensorsDataInstrumented
    private static void closeActivity(View view) {
        if (activityRef.get() != null) {
            activityRef.get().finish();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public interface ContactMode {
        /**
         * Only STATE_ON is compared anywhere; STATE_OFF and any other value both select the list
         * layout.
         */
        int STATE_ON = 1;
        int STATE_OFF = 0;

    }


    /**
     * Null until setOnContactClickListener is called; both click paths check it before use.
     */
    private ContactClickListener listener;

    public interface ContactClickListener {
        void onContactClick(int position, ContactInfo contactInfo);
    }

    public void setOnContactClickListener(ContactClickListener listener) {
        this.listener = listener;
    }

}
