/*
 * Binds a list of UserOrder to rows of item_bill_order, one row per list element, each showing
 * order code, settle time and amount. The adapter keeps the list it was given, not a copy. Items
 * added to that list later show up once notifyDataSetChanged is called.
 */
package com.pridadex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pridadex.R;
import com.pridadex.bean.UserOrder;
import com.pridadex.util.ValidateUtil;

import java.text.DecimalFormat;
import java.util.List;

/** Rows of the bill detail: order number, time settled and amount. */
public class BillOrderAdapter extends BaseAdapter {
    private final List<UserOrder> orders;
    private final LayoutInflater inflater;
    /**
     * Always prints two decimals, so 12.5 shows as "12.50" and 3 as "3.00".
     */
    DecimalFormat moneyFormat = new DecimalFormat("0.00");

    public BillOrderAdapter(Context context, List<UserOrder> orders) {
        this.orders = orders;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return orders.size();
    }

    @Override
    public Object getItem(int position) {
        return orders.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it does not follow an order if rows move.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused. All three texts are set again below, so no text from the
        // previous order stays.
        if (convertView == null) {
            // attachToRoot is false because the list view attaches the row itself; parent only
            // supplies the layout params.
            convertView = inflater.inflate(R.layout.item_bill_order, parent, false);
        }
        UserOrder order = orders.get(position);
        ((TextView) convertView.findViewById(R.id.bill_order_code)).setText(order.getOrderCode());
        ((TextView) convertView.findViewById(R.id.bill_order_time)).setText(
                ValidateUtil.formatDate(order.getUpdateTime(), ValidateUtil.TIME_FORMAT));
        ((TextView) convertView.findViewById(R.id.bill_order_money)).setText("¥" + moneyFormat.format(order.getAmount()));
        return convertView;
    }
}
