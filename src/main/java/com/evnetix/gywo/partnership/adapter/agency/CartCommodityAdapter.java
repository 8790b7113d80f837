/*
 * Binds cart lines (CarBean) to rows and leaves every change to the listener. Each button calls
 * the listener with the row position and a new quantity, then redraws the list. The adapter never
 * writes to a bean, so a row shows the new value only if the listener has updated the shared list
 * before notifyDataSetChanged redraws it.
 */
package com.evnetix.gywo.partnership.adapter.agency;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evnetix.gywo.R;
import com.evnetix.gywo.merchant.bean.user.CarBean;
import com.evnetix.gywo.util.AppUtils;

import java.util.ArrayList;

/**
 * 代下单商品清单: - and + change a line's quantity (- at one piece asks to delete it); while the
 * server's stock answer is shown (questions), a line ordering more than the stock says so and a
 * tap on that note lowers the quantity to the stock.
 */
public class CartCommodityAdapter extends BaseAdapter {

    /**
     * Every method takes a row position in the list given to the constructor.
     */
    public interface CartAdapterListener {
        void showQuantityDialog(int position);

        void onQuantityChanged(int position, int quantity);

        void onQuantityEdited(int position, int quantity);

        void onQuantityConfirmed(int position, int quantity);
    }

    private Context context;
    /**
     * Fixed at construction; when false, no stock note appears and taps on the note do nothing.
     */
    private boolean showQuestions;
    private ArrayList<CarBean> list;
    private CartAdapterListener listener;

    public CartCommodityAdapter(Context context, boolean showQuestions, ArrayList<CarBean> list, CartAdapterListener listener) {
        this.context = context;
        this.showQuestions = showQuestions;
        this.list = list;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_par_row, parent, false);
        }
        final CarBean bean = list.get(position);
        ((TextView) convertView.findViewById(R.id.item_par_title)).setText(bean.getName());
        ((TextView) convertView.findViewById(R.id.item_par_detail)).setText("￥" + AppUtils.formatPrice(bean.getPrice()));
        TextView question = (TextView) convertView.findViewById(R.id.item_par_extra);
        // The note has text only when questions are shown and isQuestion is "1"; a stock of "3"
        // gives 库存不足，剩余3（点击改为3）. Otherwise the text is cleared, so a recycled row loses an old
        // note.
        question.setText(showQuestions && "1".equals(bean.getIsQuestion()) ? "库存不足，剩余" + bean.getStock() + "（点击改为" + bean.getStock() + "）" : "");
        // Set on every bind because a recycled view keeps the handler of its earlier bean. The
        // check repeats the text condition and skips a stock that is not a number, so parseInt
        // cannot throw here.
        question.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (showQuestions && "1".equals(bean.getIsQuestion()) && AppUtils.isNumber(bean.getStock())) {
                    listener.onQuantityConfirmed(position, Integer.parseInt(bean.getStock()));
                    notifyDataSetChanged();
                }
            }
        });
        TextView count = (TextView) convertView.findViewById(R.id.item_par_count);
        // item_par_row serves several adapters, and this one turns on the count and +/- views each
        // time.
        count.setVisibility(View.VISIBLE);
        count.setText(bean.getQuantity());
        View minus = convertView.findViewById(R.id.item_par_minus);
        View plus = convertView.findViewById(R.id.item_par_plus);
        minus.setVisibility(View.VISIBLE);
        plus.setVisibility(View.VISIBLE);
        minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty quantity counts as 0; one that is not an integer makes parseInt throw
                // NumberFormatException. From 3 the listener gets 2; at 1 or 0 the dialog is asked
                // for instead and nothing is redrawn here.
                int quantity = TextUtils.isEmpty(bean.getQuantity()) ? 0 : Integer.parseInt(bean.getQuantity());
                if (quantity > 1) {
                    listener.onQuantityChanged(position, quantity - 1);
                    notifyDataSetChanged();
                } else {
                    listener.showQuantityDialog(position);
                }
            }
        });
        plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty quantity counts as 0, so + on an empty line asks for 1.
                int quantity = TextUtils.isEmpty(bean.getQuantity()) ? 0 : Integer.parseInt(bean.getQuantity());
                listener.onQuantityChanged(position, quantity + 1);
                notifyDataSetChanged();
            }
        });
        return convertView;
    }
}
