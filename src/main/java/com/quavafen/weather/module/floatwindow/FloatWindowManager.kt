/*
 * Shows a draggable floating weather badge with the current icon and temperature, and keeps track
 * of whether it may show. A sticky EventBus subscription receives weather updates and rechecks
 * whether the badge was closed today. It calls showFloatWindow when the stored switch is on.
 * showFloatWindow either refreshes the existing view or inflates a new one, restores its last
 * saved position and hands it to FloatWindowPopup, whose drag callback saves the new position. The
 * close button keeps the badge hidden for the current date until the date changes or the switch is
 * enabled again.
 */
package com.quavafen.weather.module.floatwindow

import android.content.Context
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.Utils
import com.bumptech.glide.Glide
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.quavafen.stepaward.business.event.WeatherEvent
import com.quavafen.stepaward.business.net.bean.weather.WeatherIndexBean
import com.quavafen.stepaward.business.statistics.EventTracker
import com.quavafen.stepaward.business.utils.SettingsUtils
import com.quavafen.weather.R
import com.xmiles.sceneadsdk.utils.display.DensityUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.json.JSONException
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Date

object FloatWindowManager {
    private const val LAST_LOCATION_KEY: String = "key_float_window_last_location"
    private const val SWITCH_KEY: String = "key_float_window_switch"
    private const val TODAY_CLOSE_KEY: String = "key_float_window_is_today_close"
    /**
     * Today's date as yyyyMMdd, refreshed when the day changes and compared with the
     * stored close date.
     */
    lateinit var dateString: String
    /**
     * Wraps the inflated view for FloatWindowPopup and is replaced each time a new view is
     * inflated.
     */
    var dialogHolder: FloatWindowPopup.Holder? = null
    /**
     * Decides whether showFloatWindow only refreshes the view or rebuilds it; dismiss() sets it
     * back to true.
     */
    var isDismissed: Boolean
    /**
     * True when the stored close date equals dateString, which stops onWeatherDataChanged from
     * showing the window.
     */
    var isTodayClosed: Boolean
    lateinit var view: View
    var weatherInfo: WeatherIndexBean? = null
    lateinit var ivIcon: ImageView
    lateinit var tvTemperature: TextView

    /**
     * Runs on first access to the object; with the sticky subscription, registering here delivers
     * the latest posted WeatherEvent right away, which can call showFloatWindow.
     */
    init {
        this.isDismissed = true
        this.dateString = SimpleDateFormat("yyyyMMdd").format(Date())
        this.isTodayClosed = SettingsUtils.getString(TODAY_CLOSE_KEY).equals(this.dateString)
        EventBus.getDefault().register(this)
    }

    fun showFloatWindow(context: Context) {
        // An already visible window only gets its icon and temperature refreshed; the
        // isInitialized check avoids reading view before any inflate.
        if (::view.isInitialized && !FloatWindowManager.isDismissed) {
            weatherInfo?.let {
                Glide.with(context.applicationContext).load(it.realTimeWeatherInfo.iconUrl).into(ivIcon)
                tvTemperature.text = "${it.realTimeWeatherInfo.temperature}℃"
            }
            return
        }
        // Inflating with a null parent drops the root's layout params, so wrap-content params are
        // set on the view below.
        view = LayoutInflater.from(context).inflate(R.layout.layout_float_window, null)
        val closeImage = view.findViewById<ImageView>(R.id.iv_close)
        ivIcon = view.findViewById<ImageView>(R.id.iv_icon)
        tvTemperature = view.findViewById<TextView>(R.id.tv_temperature)
        weatherInfo?.let {
            Glide.with(context.applicationContext).load(it.realTimeWeatherInfo.iconUrl).into(ivIcon)
            tvTemperature.text = "${it.realTimeWeatherInfo.temperature}℃"
        }
        closeImage.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Storing today's date keeps the window closed for the rest of that day, even
                // after a restart, because init compares the stored value with the date again.
                FloatWindowManager.isTodayClosed = true
                FloatWindowManager.dateString = SimpleDateFormat("yyyyMMdd").format(Date())
                SettingsUtils.putString(TODAY_CLOSE_KEY, FloatWindowManager.dateString)
                FloatWindowManager.dismiss()
                try {
                    val jSONObject = JSONObject()
                    jSONObject.put("float_state", "天气浮窗关闭")
                    EventTracker.track("weather_float", jSONObject)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
        })
        view.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Tapping the badge opens the main page route on tab 0, flagged as coming from the
                // floating window.
                ARouter.getInstance().build("/main/MainPage").withInt("tabId", 0).withBoolean("isFromFloatWindow", true).navigation()
                try {
                    val jSONObject = JSONObject()
                    jSONObject.put("float_state", "天气浮窗点击")
                    EventTracker.track("weather_float", jSONObject)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
        })
        dialogHolder = FloatWindowPopup.Holder(view).apply {
            // -2 is wrap content in Android layout params, so the popup takes the view's own size.
            this.setWidth(-2)
            this.setHeight(-2)
        }
        view.layoutParams = ViewGroup.LayoutParams(-2, -2)
        // Default position is 60 dp in from the right edge and halfway down the screen; a saved
        // location replaces it.
        var startX = ScreenUtils.getAppScreenWidth() - DensityUtils.dpToPx(60.0f)
        var startY = ScreenUtils.getAppScreenHeight() / 2
        // Stored as "x#y#side"; a side of 32 puts the close button on the left.
        val lastLocation = SettingsUtils.getString(LAST_LOCATION_KEY)
        if (!TextUtils.isEmpty(lastLocation)) {
            val locationArray = lastLocation.split("#")
            startX = Integer.parseInt(locationArray[0])
            startY = Integer.parseInt(locationArray[1])
            val lastLeft = Integer.parseInt(locationArray[2])
            val layoutParams = closeImage.layoutParams
            if (layoutParams is FrameLayout.LayoutParams) {
                if (lastLeft == 32) {
                    layoutParams.gravity = Gravity.LEFT
                } else {
                    layoutParams.gravity = Gravity.RIGHT
                }
            }
        }
        isDismissed = false
        // The drop callback stores x from its own argument but y from the view's on-screen
        // position. For example, _x 0, _left 32 and an on-screen y of 900 are stored as
        // "0#900#32", which also moves the close button to the left.
        FloatWindowPopup.show(context.applicationContext, "float", dialogHolder, startX, startY, true, true, false) { _x: Int, _y: Int, _left: Int ->
            Log.e("tag", "endX$_x,_endY$_y,_left$_left")
            val location = IntArray(2)
            view.getLocationOnScreen(location)
            Log.e("tag", "endX" + location[0] + ",_endY" + location[1])
            SettingsUtils.putString(LAST_LOCATION_KEY, "" + _x + "#" + location[1] + "#" + _left)
            val layoutParams = closeImage.layoutParams
            if (layoutParams is FrameLayout.LayoutParams) {
                if (_left == 32) {
                    layoutParams.gravity = Gravity.LEFT
                } else {
                    layoutParams.gravity = Gravity.RIGHT
                }
            }
        }
        try {
            val jSONObject = JSONObject()
            jSONObject.put("float_state", "天气浮窗展示")
            EventTracker.track("weather_float", jSONObject)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    fun setSwitchEnabled(switchEnabled: Boolean) {
        SettingsUtils.putBoolean(SWITCH_KEY, switchEnabled)
        // Enabling also clears today's close date so the window can show again the same day;
        // disabling only stores the flag and leaves a visible window in place.
        if (switchEnabled) {
            isTodayClosed = false
            SettingsUtils.putString(TODAY_CLOSE_KEY, "")
        }
    }

    fun isSwitchEnabled(): Boolean {
        return SettingsUtils.getBoolean(SWITCH_KEY, false)
    }

    fun dismiss() {
        FloatWindowPopup.dismiss()
        isDismissed = true
    }

    fun onDestroy() {
    }

    @Subscribe(sticky = true)
    fun onWeatherDataChanged(weatherEvent: WeatherEvent?) {
        // A null event leaves weatherInfo null, so a newly inflated view keeps the layout's own
        // icon and text.
        weatherInfo = weatherEvent?.weatherIndex
        val today = SimpleDateFormat("yyyyMMdd").format(Date())
        // The close flag is recomputed only on a day change: a value stored on one date no longer
        // matches the next date, so isTodayClosed becomes false.
        if (today != dateString) {
            dateString = today
            isTodayClosed = SettingsUtils.getString(TODAY_CLOSE_KEY).equals(today)
        }
        if (!isTodayClosed && SettingsUtils.getBoolean(FloatWindowManager.SWITCH_KEY, false)) {
            // Uses the application context from Utils.getApp(), because no other context is
            // available in this handler.
            showFloatWindow(Utils.getApp())
        }
    }
}
