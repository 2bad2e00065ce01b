/*
 * Lists phone accounts so the user can pick one for a call. Each row shows a 1-based SIM slot
 * number and the account label from TelecomManager. Clicking a row reports its position to the
 * PhoneSelectListener, and the caller maps that position back to its own handle list. The adapter
 * stores the caller's list directly rather than a copy.
 */
package com.quavafen.wallpaper.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.telecom.PhoneAccount;
import android.telecom.PhoneAccountHandle;
import android.telecom.TelecomManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.quavafen.wallpaper.R;
import com.quavafen.wallpaper.utils.RingtoneUtils;

import java.util.List;

public class PhoneSelectAdapter extends RecyclerView.Adapter {

    public interface PhoneSelectListener {

        public void onPhoneSelected(int position);
    }

    private List<PhoneAccountHandle> handles;

    private Context context;

    private TelecomManager telecomManager;

    private PhoneSelectListener listener;


    @TargetApi(21)
    public PhoneSelectAdapter(List<PhoneAccountHandle> handles, Context context) {

        this.handles = handles;

        this.context = context;

       telecomManager = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);


    }

    public void setOnPhoneSelectListener(PhoneSelectListener listener) {
        this.listener = listener;

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        return inflateViewHolder(parent, viewType);
    }

    @TargetApi(23)
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        bindPhoneHolder((PhoneViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        // A null list shows zero rows instead of throwing.
        return handles != null ? handles.size() : 0;
    }

    @NonNull
    public PhoneViewHolder inflateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(context).inflate(R.layout.phone_select_item, parent, false);
        return new PhoneViewHolder(itemView);
    }

    @TargetApi(23)
    public void bindPhoneHolder(@NonNull PhoneViewHolder holder, int position) {


        PhoneAccountHandle handle = handles.get(position);

        PhoneAccount phoneAccount = telecomManager.getPhoneAccount(handle);

        // The slot index is shown 1-based: slot 0 appears as "1".
        int slotId = RingtoneUtils.getSimSlotIndex(handle.getId(), context);

        holder.idView.setText(String.valueOf(slotId + 1));

        holder.typeView.setText(phoneAccount.getLabel());

        // The listener captures the position at bind time. If handles changes, the adapter must be
        // notified so the rows rebind; otherwise clicks report stale indexes.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPhoneSelected(position);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }



    /**
     * The fields are package-private so bindPhoneHolder can write to them directly; rootView is
     * the whole row and receives the click.
     */
    public static class PhoneViewHolder extends RecyclerView.ViewHolder {


        View rootView;

        TextView typeView;

        TextView idView;
        public PhoneViewHolder(@NonNull View itemView) {
            super(itemView);

            this.idView=itemView.findViewById(R.id.tv_phone_id);
            this.typeView=itemView.findViewById(R.id.tv_phone_type);
            this.rootView=itemView;
        }
    }
}
