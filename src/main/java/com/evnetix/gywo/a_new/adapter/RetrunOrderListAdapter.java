/*
 * Binds return records to list rows, reusing the order-list row layout but hiding its button
 * group. Each row shows the merchant name, the return type, the first product with its returned
 * quantity, and the return total. Tapping a row opens the return details screen, keyed by the
 * record's returnNo.
 */
package com.evnetix.gywo.a_new.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnetix.gywo.R;
import com.evnetix.gywo.a_new.activity.order.OrderDetailsReturnActivity;
import com.evnetix.gywo.a_new.base.BaseActivity;
import com.evnetix.gywo.a_new.bean.OrderListBean;
import com.evnetix.gywo.a_new.config.AppConfig;
import com.evnetix.gywo.base.LVBaseAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class RetrunOrderListAdapter extends LVBaseAdapter<OrderListBean> {

    View rootView;
    BaseActivity superFragment;

    public RetrunOrderListAdapter(BaseActivity superFragment, List list, View rootView) {
        super(superFragment, list);
        this.superFragment = superFragment;
        this.rootView = rootView;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // Recycled rows keep earlier values, so every view used below is set on each call,
        // including tv_number's visibility in both branches.
        if (view == null) view = View.inflate(superFragment, R.layout.item_new_order_list, null);

        ImageView iv_image = (ImageView) view.findViewById(R.id.iv_image);
        TextView tv_partnerName = (TextView) view.findViewById(R.id.tv_partnerName);
        TextView tv_state = (TextView) view.findViewById(R.id.tv_state);
        TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
        TextView tv_ordProductSpec = (TextView) view.findViewById(R.id.tv_ordProductSpec);
        TextView tv_ordProductBuyPrice = (TextView) view.findViewById(R.id.tv_ordProductBuyPrice);
        RelativeLayout rl_ordProductSalePrice = (RelativeLayout) view.findViewById(R.id.rl_ordProductSalePrice);
        TextView tv_ordProductSalePrice = (TextView) view.findViewById(R.id.tv_ordProductSalePrice);
        TextView tv_number = (TextView) view.findViewById(R.id.tv_number);
        TextView tv_count_price = (TextView) view.findViewById(R.id.tv_count_price);

        // Returns have no actions, so the whole button group from the shared layout is removed
        // from view.
        view.findViewById(R.id.ll_group).setVisibility(View.GONE);

        view.findViewById(R.id.ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                superFragment.startActivity(new Intent(superFragment, OrderDetailsReturnActivity.class)
                        .putExtra("returnNo", list.get(position).returnNo));

            }
        });

        // As in the order list, only the first product is displayed, so orderProductListVO must be
        // non-empty.
        ImageLoader.getInstance().displayImage(AppConfig.QiUrl(list.get(position).orderProductListVO.get(0).ssuImgMain), iv_image);
        tv_name.setText(list.get(position).orderProductListVO.get(0).ssuName);
        tv_ordProductSpec.setText(list.get(position).orderProductListVO.get(0).ssuSkuSpecDesc);
        tv_ordProductBuyPrice.setText("￥" + list.get(position).orderProductListVO.get(0).ordProductBuyPrice.amount);




        // The returned quantity may be missing; the count is then hidden rather than showing "x
        // null" or throwing on quantity.
        if (list.get(position).orderProductListVO.get(0).returnNum!=null){
            tv_number.setVisibility(View.VISIBLE);
            tv_number.setText("x " + list.get(position).orderProductListVO.get(0).returnNum.quantity);
        }else {
            tv_number.setVisibility(View.GONE);
        }

        tv_partnerName.setText(list.get(position).ordOrderMchName);
        tv_state.setText(list.get(position).returnTypeName);

        // The price comparison is textual: the original price appears only when the two amount
        // strings differ.
        if (list.get(position).orderProductListVO.get(0).ordProductBuyPrice.amount.equals(list.get(position).orderProductListVO.get(0).ordProductSalePrice.amount)) {
            rl_ordProductSalePrice.setVisibility(View.GONE);
        } else {
            rl_ordProductSalePrice.setVisibility(View.VISIBLE);
            tv_ordProductSalePrice.setText("￥" + list.get(position).orderProductListVO.get(0).ordProductSalePrice.amount);
        }

        // Plain text, unlike the HTML summary in the order list; for 2 items and 40.00 it reads 共
        // 2 件 退单金额：￥40.00. returnTotalNum and returnOrderPrice must be non-null here.
        tv_count_price.setText("共 " + list.get(position).returnTotalNum.quantity + " 件" + " " + "退单金额：￥" + list.get(position).returnOrderPrice.amount);

        return view;
    }
}
