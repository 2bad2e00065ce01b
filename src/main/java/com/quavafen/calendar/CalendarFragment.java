/*
 * Shows a month calendar with a lunar-date summary for the selected day, a year-month picker and
 * four ad slots. onCreateView inflates the layout, then onViewCreated runs initViews and
 * afterwards loadAds. initViews finds the views, sets up today's state, the calendar listener, the
 * view model observer and the click handlers. Picking a day on the calendar passes it to the view
 * model, and the view model's lunar info is observed back into the header and the lunar panel. The
 * picker and the today icon move the calendar through setCalendarDate. selectedDate is the shared
 * state that the detail screen receives when the lunar panel or yijiLayout is tapped.
 */
package com.quavafen.calendar;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.BarUtils;
import com.jakewharton.rxbinding2.view.RxView;
import com.necer.calendar.BaseCalendar;
import com.necer.calendar.Miui9Calendar;
import com.necer.enumeration.DateChangeBehavior;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.quavafen.calendar.data.bean.LunarDateInfo;
import com.quavafen.calendar.view.CalendarDayPainter;
import com.quavafen.calendar.view.TimePickerBuilder;
import com.quavafen.calendar.view.TimePickerView;
import com.quavafen.calendar.viewmodel.CalendarViewModel;
import com.quavafen.calendar.viewmodel.ViewModelFactory;
import com.quavafen.stepaward.business.fragment.BaseFragment;
import com.xmiles.sceneadsdk.ad.listener.AdListener;
import com.xmiles.sceneadsdk.core.AdContainerConfig;
import com.xmiles.sceneadsdk.core.AdController;

import io.reactivex.functions.Consumer;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.joda.time.LocalDate;

@Route(path = "/calendar/CalendarFragment")
public class CalendarFragment extends BaseFragment {

    /**
     * Scoped to the host activity (see getViewModel), so it outlives this fragment's view and is
     * shared with any other fragment of that activity that asks for the same class.
     */
    private CalendarViewModel viewModel;

    /**
     * Set in onCreateView, which runs before onViewCreated, so initViews can look up child views
     * from it.
     */
    private View rootView;

    private ConstraintLayout actionBar;
    private ImageView todayIcon;
    private Miui9Calendar calendarView;
    private TextView titleView;
    private ConstraintLayout lunarLayout;

    private TextView lunarDateView;
    private TextView weekOfYearView;
    private TextView weekDayView;
    private TextView nongliYearView;
    private TextView nongliMonthView;
    private TextView nongliDayView;
    private LinearLayout yijiLayout;

    private TimePickerView timePicker;
    private FrameLayout adContainer00;
    private FrameLayout adContainer01;
    private FrameLayout adContainer02;
    private FrameLayout adContainer03;

    /**
     * Today in yyyy-MM-dd form; the calendar listener compares the selected day's string with it
     * to decide whether the today icon is shown.
     */
    private String todayString;

    /**
     * Last selection reported by the calendar listener: year and month as the calendar passes
     * them, and the day taken from the LocalDate.
     */
    private int selectedYear;
    private int selectedMonth;
    private int selectedDay;
    /**
     * Starts as now and is sent to the detail screen under "mDate". The calendar listener and the
     * picker set it, but goToToday does not.
     */
    private Date selectedDate;
    /**
     * Boxed, and null until the picker's solar or lunar tab is first tapped.
     */
    private Boolean isLunarMode;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.calendar_fragment, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews must run first, since it assigns the four ad containers that loadAds passes
        // on; with null containers loadAd would return without loading anything.
        initViews();
        loadAds();
    }




    @Override
    public boolean useLazyLoad() {
        return false;
    }

    protected void loadAds() {
        // The calendar's ad position ids are not known; these name the four slots.
        loadAd(adContainer00, "calendar_ad_00");
        loadAd(adContainer01, "calendar_ad_01");
        loadAd(adContainer02, "calendar_ad_02");
        loadAd(adContainer03, "calendar_ad_03");
    }

    /**
     * Order matters: the view model is fetched before observeViewModel subscribes to it. actionBar
     * and titleView are found before initTodayState styles them, and calendarView is found before
     * setupCalendar attaches its painter and listener.
     */
    protected void initViews() {

        actionBar = rootView.findViewById(R.id.actionbar);
        titleView = rootView.findViewById(R.id.tv_bar_title);
        todayIcon = rootView.findViewById(R.id.iv_action);
        // Hidden at start because the calendar opens on today; the calendar listener shows it once
        // another day is selected.
        todayIcon.setVisibility(View.GONE);

        calendarView = rootView.findViewById(R.id.calendarLayout);
        lunarLayout = rootView.findViewById(R.id.layout_lundar);

        // requireNonNull throws at once if the fragment has no activity, instead of failing later
        // inside the provider.
        viewModel = getViewModel(Objects.requireNonNull(getActivity()));
        viewModel.init(getActivity());
        lunarDateView = rootView.findViewById(R.id.tv_lunardate);
        weekOfYearView = rootView.findViewById(R.id.text_weeekofyear);
        weekDayView = rootView.findViewById(R.id.text_weeek_day);
        nongliYearView = rootView.findViewById(R.id.text_nongli_year);
        nongliMonthView = rootView.findViewById(R.id.text_nongli_month);
        nongliDayView = rootView.findViewById(R.id.text_nongli_day);
        yijiLayout = rootView.findViewById(R.id.ll_yiji);

        adContainer00 = rootView.findViewById(R.id.fl_ad00_container);
        adContainer01 = rootView.findViewById(R.id.fl_ad01_container);
        adContainer02 = rootView.findViewById(R.id.fl_ad02_container);
        adContainer03 = rootView.findViewById(R.id.fl_ad03_container);
        initTodayState();

        setupCalendar();
        observeViewModel();
        bindClicks();
    }

    private void reset() {
    }

    @Override
    public void initData() {
    }

    /**
     * Prepares the header for today: pads the action bar below the status bar, records todayString
     * and selectedDate, sets the yyyy年MM月 title in white on the blue bar and adds the drop-down
     * arrow. updateLunarInfo later overwrites this title whenever the view model posts lunar data.
     */
    private void initTodayState() {
        adjustStatusBarPadding();
        Date today = new Date(System.currentTimeMillis());
        todayString = formatDate(today);
        selectedDate = today;
        titleView.setText(formatTitle(today));
        titleView.setTextColor(Color.WHITE);
        actionBar.setBackgroundColor(Color.parseColor("#FF3A9BF6"));
        setTitleDrawable();
    }

    /**
     * Grows the action bar's height by the status bar height and pads its top by the same amount,
     * so the bar's content sits below the status bar. It adds to the height rather than setting
     * it, so each further call grows the bar again.
     */
    public void adjustStatusBarPadding() {
        int statusBarHeight = BarUtils.getStatusBarHeight(); //获取到手机状态栏的高度
        ViewGroup.LayoutParams layoutParams = actionBar.getLayoutParams();
        layoutParams.height += statusBarHeight;
        actionBar.setPadding(0, statusBarHeight, 0, 0);
        actionBar.setLayoutParams(layoutParams);
    }

    /**
     * Recomputes todayString first, so a screen left open past midnight compares against the new
     * day. selectedDate is not updated here; that is left to the calendar listener.
     */
    private void goToToday() {
        Date today = new Date(System.currentTimeMillis());
        todayString = formatDate(today);
        setCalendarDate(formatDate(today));
    }

    private void setupCalendar() {
        CalendarDayPainter calendarPainter = new CalendarDayPainter(getActivity());
        calendarView.setCalendarPainter(calendarPainter);

        calendarView.setOnCalendarChangedListener(new com.necer.listener.OnCalendarChangedListener() {
            @Override
            public void onCalendarChange(BaseCalendar baseCalendar, int year, int month, LocalDate localDate, DateChangeBehavior dateChangeBehavior) {
                // Every calendar change goes to the view model, and the view model drives the
                // lunar info observed in observeViewModel.
                viewModel.selectDate(localDate);
                com.necer.utils.CalendarUtil.d(localDate);
                selectedDate = localDate.toDate();
                selectedYear = year;
                selectedMonth = month;
                selectedDay = localDate.getDayOfMonth();
                // Comparing yyyy-MM-dd strings ignores the time of day, so any instant on the
                // current day counts as today. Selecting the next day gives a different string and
                // shows the icon; selecting today again hides it.
                if (!formatDate(selectedDate).equals(todayString)) {
                    todayIcon.setVisibility(View.VISIBLE);
                } else {
                    todayIcon.setVisibility(View.GONE);
                }
            }
        });
    }

    private void observeViewModel() {
        // Bound to the view's lifecycle owner, so the observer is dropped when the view is
        // destroyed and is added again on the next onViewCreated, and it never updates stale
        // views.
        viewModel.getLunarInfo().observe(getViewLifecycleOwner(), new Observer<Object>() {
            @Override
            public void onChanged(Object lunarDateInfo) {
                // The live data is read as Object, so this cast throws if the view model posts any
                // other type.
                updateLunarInfo((LunarDateInfo) lunarDateInfo);
            }
        });
    }

    /**
     * Replaces the title set in initTodayState with the selected day's year and month, and fills
     * the lunar panel from the same object.
     */
    private void updateLunarInfo(LunarDateInfo lunarDateInfo) {
        titleView.setText(lunarDateInfo.getYear() + "年" + lunarDateInfo.getMonth() + "月");
        lunarDateView.setText(lunarDateInfo.getLunarMonthText() + lunarDateInfo.getLunarDayText());
        weekOfYearView.setText("第" + lunarDateInfo.getWeekOfYear() + "周");
        weekDayView.setText(lunarDateInfo.getWeekDay());
        nongliYearView.setText(lunarDateInfo.getNongliYear());
        nongliMonthView.setText(lunarDateInfo.getNongliMonth());
        nongliDayView.setText(lunarDateInfo.getNongliDay());
    }

    private void setTitleDrawable() {
        Drawable drawable = getResources().getDrawable(R.drawable.ic_downopen);
        // setCompoundDrawables uses the drawable's own bounds, so without setBounds the arrow
        // would have zero size and stay invisible.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        titleView.setCompoundDrawables(null, null, drawable, null);
    }

    /**
     * CheckResult is suppressed because the Disposables returned by the two subscribe calls are
     * not kept.
     */
    @SuppressLint("CheckResult")
    private void bindClicks() {
        titleView.setOnClickListener(it -> onTitleClick(it));
        // throttleFirst passes the first tap and drops any further taps within two seconds, so a
        // double tap opens the detail screen only once. Date is Serializable, which lets
        // selectedDate travel in the bundle under "mDate".
        RxView.clicks(yijiLayout).throttleFirst(2, TimeUnit.SECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        Intent intent = new Intent(getActivity(), CalendarDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("mDate",selectedDate);
                        intent.putExtras(bundle);
                        startActivity(intent );
                    }
                });
        todayIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                goToToday();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Opens the same detail screen with the same extra as the yijiLayout handler, with the
        // same two-second throttle.
        RxView.clicks(lunarLayout).throttleFirst(2, TimeUnit.SECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        Intent intent = new Intent(getActivity(), CalendarDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("mDate",selectedDate);
                        intent.putExtras(bundle);
                        startActivity(intent );
                    }
                });
    }

    @SensorsDataInstrumented
    private void onTitleClick(View v) {
        showTimePicker();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Builds a new picker on each call. It opens at the current moment and is limited to the range
     * from the start of 1901 to the first of December 2099; Calendar months are zero-based, so 0
     * is January and 11 is December. Choosing a date sets selectedDate and moves the calendar
     * there.
     */
    public void showTimePicker() {
        Calendar startCalendar = Calendar.getInstance();
        Calendar endCalendar = Calendar.getInstance();
        endCalendar.set(1901, 0, 1);
        Calendar startCalendar2 = Calendar.getInstance();
        startCalendar2.set(2099, 11, 1);
        timePicker = new TimePickerBuilder(getActivity(), new com.bigkoo.pickerview.listener.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                selectedDate = date;
                setCalendarDate(formatDate(date));
            }
        }).setDate(startCalendar).setRangeDate(endCalendar, startCalendar2)
                .setLayoutRes(R.layout.layout_timepick, new com.bigkoo.pickerview.listener.CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        TextView tvSolor = (TextView) v.findViewById(R.id.tv_solor);
                        TextView tvLunar = (TextView) v.findViewById(R.id.tv_lunar);
                        TextView tvCancel = (TextView) v.findViewById(R.id.tv_cancel);
                        TextView tvConfirm = (TextView) v.findViewById(R.id.tv_confirm);
                        tvSolor.setOnClickListener(v1 -> selectSolar(tvSolor, tvLunar, v1));
                        tvLunar.setOnClickListener(v1 -> selectLunar(tvSolor, tvLunar, v1));
                        tvCancel.setOnClickListener(v1 -> onCancelClick(v1));
                        tvConfirm.setOnClickListener(v1 -> onConfirmClick(v1));
                    }

                    @SensorsDataInstrumented
                    private void onConfirmClick(View v) {
                        // submit hands the wheels' date to the select listener given to the
                        // builder, and dismiss then closes the picker.
                        timePicker.submit();
                        timePicker.dismiss();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }

                    @SensorsDataInstrumented
                    private void onCancelClick(View v) {
                        timePicker.dismiss();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }

                    // Fills the lunar tab and outlines the solar tab, then switches the picker's
                    // wheels to lunar mode. timePicker is already assigned when a tab can be
                    // tapped, because these listeners only fire after build and show.
                    private void selectLunar(TextView tvSolor, TextView tvLunar, View v) {
                        isLunarMode = true;
                        tvSolor.setBackgroundResource(R.drawable.corner_100_left_half_stroke_ffd03f3f);
                        tvLunar.setBackgroundResource(R.drawable.corner_100_right_half_solid_ffd03f3f);
                        tvSolor.setTextColor(Color.parseColor("#FF3A9BF6"));
                        tvLunar.setTextColor(Color.parseColor("#fff2f2f2"));
                        timePicker.setLunarMode(true);
                    }

                    // Does the reverse of selectLunar: fills the solar tab, outlines the lunar tab
                    // and returns the wheels to solar mode.
                    private void selectSolar(TextView tvSolor, TextView tvLunar, View v) {
                        isLunarMode = false;
                        tvSolor.setBackgroundResource(R.drawable.corner_100_left_half_solid_ffd03f3f);
                        tvLunar.setBackgroundResource(R.drawable.corner_100_right_half_stoke_ffd03f3f);
                        tvSolor.setTextColor(Color.parseColor("#fff2f2f2"));
                        tvLunar.setTextColor(Color.parseColor("#FF3A9BF6"));
                        timePicker.setLunarMode(false);
                    }
                }).setDecorView((ViewGroup) getActivity().getWindow().getDecorView().findViewById(android.R.id.content)).setLineSpacingMultiplier(1.8f).setBgColor(Color.parseColor("#F7F7F7")).setCyclic(true)
                .setContentTextSize(20).setType(new boolean[]{true, true, true, false, false, false}).setDialog(false)
                .build();
        // Shown inside the activity's content view rather than as a dialog, because
        // setDialog(false) and setDecorView place it there; the flag array turns on only the first
        // three of its six columns.
        timePicker.show();
    }

    /**
     * Uses the activity as the scope together with the app-wide factory, so repeated calls return
     * the same instance while that activity lives.
     */
    public CalendarViewModel getViewModel(FragmentActivity activity) {
        return ViewModelProviders.of(activity, ViewModelFactory.getInstance(activity.getApplication()))
                .get(CalendarViewModel.class);
    }

    /**
     * Creates a new formatter on each call, using the default locale and time zone. The yyyy-MM-dd
     * form serves both the today comparison and jumpDate's argument.
     */
    private String formatDate(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd").format(date).toString();
    }

    private String formatTitle(Date date) {
        return new SimpleDateFormat("yyyy年MM月").format(date).toString();
    }

    private void setCalendarDate(String dateStr) {
        calendarView.jumpDate(dateStr);
    }


    /**
     * Loads one ad into a container and shows it once it has loaded. A null container or an empty
     * position id skips the slot quietly, and failure, show and close events are ignored.
     */
    private void loadAd(final ViewGroup container, String posId) {
        if (container == null || TextUtils.isEmpty(posId)) {
            return;
        }
        AdContainerConfig config = new AdContainerConfig();
        config.setContainer(container);
        final AdController adController = new AdController(getActivity(), posId, config);
        adController.setAdListener(new AdListener() {
            @Override
            public void onAdFailed(String errorMsg) {

            }

            @Override
            public void onAdLoaded() {

                // Only the fourth slot is cleared before showing, which drops whatever that
                // container held beforehand.
                if (container == adContainer03) {
                    adContainer03.removeAllViews();
                }
                adController.show();
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
            }

            @Override
            public void onAdShowed() {

            }

            @Override
            public void onAdClosed() {

            }

            @Override
            public void onVideoFinish() {
                super.onVideoFinish();
            }
        });
        adController.load();
    }

}
