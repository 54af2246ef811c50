/*
 * Shows bills for a date range, with start and end date fields, a query button, tabs and a
 * container that holds either the bill page or the bill detail page. initData sets both dates to
 * today and shows the bill page, and tab changes go to tabListener. queryBills sends the range to
 * the bill page when it is attached under its tag, otherwise to the detail page; the two getters
 * create each page once and reuse it afterwards.
 */
package com.pridadex.ui;

import android.os.Bundle;
import android.view.Display;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.pridadex.R;
import com.pridadex.base.BaseFragmentActivity;
import com.pridadex.callback.ResultCodes;
import com.pridadex.fragment.base.BaseFragment;
import com.pridadex.fragment.pages.BillDetailFragment;
import com.pridadex.fragment.pages.BillFragment;
import com.pridadex.util.ValidateUtil;
import com.pridadex.view.CalendarDialog;

import java.util.Calendar;

/** 账单详情、查询,分2个Fragment **/
public class MyBillActivity extends BaseFragmentActivity {

    RadioGroup tabGroup;

    /**
     * Created with the field initializers and attached to tabGroup in initData.
     */
    RadioGroup.OnCheckedChangeListener tabListener = new MyBillTabCheckListener(this);

    TextView startTimeView, endTimeView;

    String startDate;

    ImageView queryButton;
    BillFragment billFragment;
    BillDetailFragment detailFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill);
        setFragmentContainer(R.id.bill_fragment);
        initViews();
        initData();
    }

    public void initViews() {
        tabGroup = (RadioGroup) findViewById(R.id.bill_radio);
        startTimeView = (TextView) findViewById(R.id.bill_startTime);
        endTimeView = (TextView) findViewById(R.id.bill_endTime);
        queryButton = (ImageView) findViewById(R.id.img_query);
        // Clicks are wired from initViews, so the views must be found first.
        initClicks();
    }

    public void initData() {
        tabGroup.setOnCheckedChangeListener(tabListener);

        // The current time in milliseconds is passed as a decimal string and formatted with
        // DATE_FORMAT; both fields start on the same day, so the first range covers a single day.
        String currentDate = ValidateUtil.formatDate(String.valueOf(Calendar.getInstance().getTimeInMillis()),
                ValidateUtil.DATE_FORMAT);

        startTimeView.setText(currentDate);
        endTimeView.setText(currentDate);
        // The bill page is created with no arguments and shown first; getBillFragment keeps that
        // instance for later calls.
        switchFragment(getBillFragment(null), false);
    }

    private void initClicks() {
        Display display = getWindowManager().getDefaultDisplay();
        startTimeView.setOnClickListener(new MyBillStartDatePickerClickListener(MyBillActivity.this, display));
        endTimeView.setOnClickListener(new MyBillEndDatePickerClickListener(MyBillActivity.this, display));
        queryButton.setOnClickListener(new MyBillQueryClickListener(MyBillActivity.this));
    }

    /** 查询账单 **/
    public void queryBills() {
        // getBillFragment(null) returns the cached page here, so the lookup uses the tag it was
        // added with; a null result means the bill page is not attached.
        BaseFragment currentFragment = (BaseFragment) getSupportFragmentManager().findFragmentByTag(
                getBillFragment(null).getTag());
        if (currentFragment != null) {
            if (billFragment != null) {
                billFragment.query(startTimeView.getText().toString(), endTimeView
                        .getText().toString(), ResultCodes.BILL_QUERY);
            }
        } else {
            // The detail page stays null until getDetailFragment is first called, in which case no
            // query is made.
            if (detailFragment != null) {
                detailFragment.query(
                        startTimeView.getText().toString(), endTimeView
                        .getText().toString());
            }
        }
    }

    BillFragment getBillFragment(Bundle arg) {
        // The argument bundle only matters on the first call; later calls return the same instance
        // and ignore arg.
        if (billFragment == null) {
            billFragment = (BillFragment) BaseFragment.create(BillFragment.class,
                    arg);
        }
        return billFragment;
    }

    BillDetailFragment getDetailFragment(Bundle arg) {
        if (detailFragment == null) {
            detailFragment = (BillDetailFragment) BaseFragment.create(BillDetailFragment.class, arg);
        }
        return detailFragment;
    }

    CalendarDialog.OnDateSelectedListener startPickerListener = new MyBillStartDateListener(MyBillActivity.this);

    CalendarDialog.OnDateSelectedListener endPickerListener = new MyBillEndDateListener(MyBillActivity.this);

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        setHeaderTitle(R.string.bill_detail);
    }

}
