/*
 * Shows withdrawal records in a sticky-header list, with one header per calendar month and an
 * expandable detail part in each row. setData must run before the list queries the adapter, since
 * records and inflater are set only there. getView fills an ItemHolder, then hands its click and
 * target views to AnimatedListAdapter.bindItem. getHeaderId groups rows by the year and month of
 * each record's update time, and getHeaderView labels that month and shows the summary from
 * setSummary.
 */
package com.pridadex.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.emilsjolander.components.stickylistheaders.StickyListHeadersAdapter;
import com.pridadex.R;
import com.pridadex.bean.UserOrder;
import com.pridadex.bean.WithdrawApply;
import com.pridadex.util.ValidateUtil;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

@SuppressLint("SimpleDateFormat")
public class WithdrawRecordAdapter extends AnimatedListAdapter implements StickyListHeadersAdapter {
    private List<WithdrawApply> records;
    private Context context;
    LayoutInflater inflater;

    /**
     * 转换成key(年+月)，使得每个月保持一个头
     */
    SimpleDateFormat yearMonthFormat = new SimpleDateFormat("yyyyM");
    /**
     * Used by fillHeader: yearFormat tests whether a record falls in the current year,
     * monthOnlyFormat labels such months, and yearMonthChineseFormat labels those of other years.
     */
    SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy");
    SimpleDateFormat monthOnlyFormat = new SimpleDateFormat("M月");
    SimpleDateFormat yearMonthChineseFormat = new SimpleDateFormat("yyyy年M月");
    /**
     * Always two decimals, so 12.5 prints as 12.50 and 3 as 3.00.
     */
    DecimalFormat moneyFormat = new DecimalFormat("0.00");

    /**
     * Shown unchanged in every month's header rather than per month; setSummary replaces both.
     */
    String totalAmount = "0.00";//提现总金额
    String recordCount = "0";//提现总笔数

    public void setData(Context context, List<WithdrawApply> records) {
        this.records = records;
        this.context = context;

        inflater = LayoutInflater.from(this.context);
    }

    public void setSummary(String totalAmount, String recordCount) {
        this.totalAmount = totalAmount;
        this.recordCount = recordCount;
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemHolder itemHolder;

        // A recycled row keeps its ItemHolder in the tag, so the lookups by id happen once per
        // inflated view.
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.item_withdraw_record, null);
            itemHolder = new ItemHolder(convertView);

            convertView.setTag(itemHolder);
        } else {
            itemHolder = (ItemHolder) convertView.getTag();
        }

        fillItem(itemHolder, records.get(position));
        // The whole row is passed as the reference view, so the detail part is measured against
        // the row's size before its height is cached.
        bindItem(itemHolder.clickView, itemHolder.targetView, convertView, position);

        return convertView;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderHolder headerHolder;

        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.withdraw_record_head, null);
            headerHolder = new HeaderHolder(convertView);

            convertView.setTag(headerHolder);
        } else {
            headerHolder = (HeaderHolder) convertView.getTag();
        }

        fillHeader(headerHolder, records.get(position));

        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // Rows sharing a key get one header, so grouping follows update time while the row's own
        // time text follows create time.
        return toYearMonthKey(records.get(position).getUpdateTime());
    }

    /**
     * 只有同年同月才相同,不同年相同月分也不一样
     */
    public long toYearMonthKey(String time) {
        // An empty time falls back to now, placing the record under the current month.
        if(ValidateUtil.isEmpty(time)){
            time = String.valueOf(Calendar.getInstance().getTimeInMillis());
        }

        Calendar target = Calendar.getInstance();
        // time must be epoch milliseconds written as decimal digits; other text throws
        // NumberFormatException.
        target.setTimeInMillis(Long.valueOf(time));

        Date targetDate = new Date(target.getTimeInMillis());

        // The month is not zero-padded: a four-digit year with month 3 yields a five-digit key and
        // with month 12 a six-digit key, and each year and month still gets its own key.
        return Long.parseLong(yearMonthFormat.format(targetDate));
    }

    private void fillItem(ItemHolder itemHolder, WithdrawApply apply) {
        // A null record leaves the recycled row's previous texts in place.
        if(apply != null){
            itemHolder.codeText.setText(apply.getOrderCode());
            itemHolder.nameText.setText(R.string.withdraw);
            itemHolder.timeText.setText(ValidateUtil.formatDate(apply.getCreateTime(), ValidateUtil.TIME_FORMAT));
            // amountText and withdrawAmountText both show getAmount, while extraAmountText shows
            // getWithdrawAmount.
            itemHolder.amountText.setText("¥" + moneyFormat.format(apply.getAmount()));
            itemHolder.withdrawAmountText.setText("¥" + moneyFormat.format(apply.getAmount()));
            itemHolder.targetDateText.setText(ValidateUtil.formatDate(apply.getCreateTime(), ValidateUtil.DATE_FORMAT));
            // The same status text goes to both statusText and targetStatusText.
            itemHolder.statusText.setText(UserOrder.OrderStatus.getOrderStatus(apply.getStatus()));
            itemHolder.extraAmountText.setText("¥" + moneyFormat.format(apply.getWithdrawAmount()));

            // Card and bank texts are only written when both values are present; otherwise a
            // recycled row's texts are cleared.
            if (apply.getBankName() != null && apply.getCardNum() != null) {
                itemHolder.cardText.setText(ValidateUtil.formatCardNumber(apply.getCardNum()));
                // bankNameText shows the raw card number after the bank name and two spaces, while
                // cardText shows it through ValidateUtil.formatCardNumber.
                itemHolder.bankNameText.setText(apply.getBankName() + "  " + apply.getCardNum());
            } else {
                itemHolder.cardText.setText("");
                itemHolder.bankNameText.setText("");
            }

            itemHolder.targetStatusText.setText(UserOrder.OrderStatus.getOrderStatus(apply.getStatus()));
        }
    }

    private void fillHeader(HeaderHolder headerHolder, WithdrawApply apply) {
        if(apply != null){
            Date curDate = new Date();
            Date targetDate = new Date(Long.parseLong(apply.getUpdateTime()));

            // Compares formatted strings against now: the same year and month gives the this-month
            // label, the same year alone gives the month only, and anything else gives year and
            // month.
            if (yearMonthFormat.format(curDate).equals(yearMonthFormat.format(targetDate))) {
                headerHolder.indexText.setText("本月");
            } else if (yearFormat.format(curDate).equals(yearFormat.format(targetDate))) {
                headerHolder.indexText.setText(monthOnlyFormat.format(targetDate));
            } else {
                headerHolder.indexText.setText(yearMonthChineseFormat.format(targetDate));
            }

            headerHolder.moneyText.setText("¥" + totalAmount);
            headerHolder.recordsText.setText(String.valueOf(recordCount));
        }
    }


    /**
     * Views of one month header, looked up once when the header view is inflated and kept in its
     * tag.
     */
    class HeaderHolder {
        public TextView indexText;//本月、六月等
        public TextView moneyText;//共￥xxx 元
        public TextView recordsText;//提现记录个数

        HeaderHolder(View view) {
            this.indexText = (TextView) view.findViewById(R.id.withdraw_head_index);
            this.moneyText = (TextView) view.findViewById(R.id.withdraw_head_money);
            this.recordsText = (TextView) view.findViewById(R.id.withdraw_head_records);
        }
    }

    /**
     * Views of one record row; clickView receives the toggle listener and targetView is the part
     * that expands and collapses.
     */
    class ItemHolder {
        public TextView codeText;
        public TextView nameText;
        public TextView timeText;
        public TextView amountText;
        public TextView cardText;
        public TextView statusText;
        public TextView withdrawAmountText;
        public TextView bankNameText;
        public TextView extraAmountText;
        public TextView targetDateText;
        public TextView targetStatusText;
        LinearLayout clickView;
        LinearLayout targetView;

        ItemHolder(View view) {
            this.clickView = (LinearLayout) view.findViewById(R.id.item_record_clickView);
            this.targetView = (LinearLayout) view.findViewById(R.id.item_record_target);
            this.nameText = (TextView) view.findViewById(R.id.item_record_name);
            this.timeText = (TextView) view.findViewById(R.id.item_record_time);
            this.amountText = (TextView) view.findViewById(R.id.item_record_money);
            this.cardText = (TextView) view.findViewById(R.id.item_record_card);
            this.statusText = (TextView) view.findViewById(R.id.item_record_status);
            this.codeText = (TextView) view.findViewById(R.id.withdraw_code);
            this.withdrawAmountText = (TextView) view.findViewById(R.id.withdraw_money);
            this.bankNameText = (TextView) view.findViewById(R.id.bank_name);
            this.extraAmountText = (TextView) view.findViewById(R.id.extra_money);
            this.targetDateText = (TextView) view.findViewById(R.id.target_record_date);
            this.targetStatusText = (TextView) view.findViewById(R.id.target_record_status);
        }
    }
}
