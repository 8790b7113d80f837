/*
 * Quantity stepper with add and reduce buttons around a count label. setCommodityBuyData stores
 * the listener, current count and stock, and sets visibility by listing state: 0 off the shelf, 1
 * listed, 2 out of stock. Clicks reach onClickMethed through the view binder, which changes
 * buyCount within the stock limit and reports each accepted change to the
 * CommodityBuyClickListener.
 */
package com.evnetix.gywo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evnetix.gywo.R;
import com.evnetix.gywo.interfaces.home.CommodityBuyClickListener;
import com.nortalin.sdk.util.LogUtil;

public class CommodityBuyManage extends LinearLayout{

    /**
     * Stored as a double, so the label reads like "3.0", while setBuyNumber prints a long as "3".
     */
    private double buyCount;
    private int stockCount;
    private CommodityBuyClickListener listener;

    @Bind(R.id.commodity_number_add)
    ImageView addBtn;
    @Bind(R.id.commodity_number)
    TextView num;
    @Bind(R.id.commodity_number_reduce)
    ImageView reduceBtn;

    public CommodityBuyManage(Context context) {
        super(context);
        init();
    }

    public CommodityBuyManage(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.view_commodity_num_add_reduce, null);
        view.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT, 1));
        ButterKnife.bind(this,view);
        addView(view);
    }

    /**
     * An isListed value other than 0, 1 or 2 changes no views, but the listener, count and stock
     * are still stored.
     */
    public void setCommodityBuyData(int isListed, double aBuyNumber, int count,
                                    CommodityBuyClickListener aListener) {
        listener = aListener;
        buyCount = aBuyNumber;
        stockCount = count;
        if(isListed == 0){//下架
            reduceBtn.setVisibility(GONE);
            num.setVisibility(GONE);
            addBtn.setClickable(false);
            addBtn.setImageResource(R.drawable.commodity_not_buy);
        }else if(isListed == 1){//上架
            if(aBuyNumber > 0){
                reduceBtn.setVisibility(VISIBLE);
                num.setVisibility(VISIBLE);
                addBtn.setClickable(true);
                addBtn.setImageResource(R.drawable.commodity_num_add);
                num.setText("" + aBuyNumber);
            } else {
                reduceBtn.setVisibility(GONE);
                num.setVisibility(GONE);
                addBtn.setClickable(true);
                addBtn.setImageResource(R.drawable.commodity_num_add);
            }
        }else if (isListed == 2){//无库存
            reduceBtn.setVisibility(VISIBLE);
            num.setVisibility(VISIBLE);
            num.setText("" + aBuyNumber);
            addBtn.setClickable(false);
            addBtn.setImageResource(R.drawable.commodity_not_buy);
        }

    }

    /**
     * Changes only the label; buyCount keeps the value from setCommodityBuyData, so the next add
     * or reduce counts from that.
     */
    public void setBuyNumber(long buyNum){
        num.setText("" + buyNum);
        num.setVisibility(VISIBLE);
    }

    public void onClickMethed(View view) {
        switch (view.getId()){
            case R.id.commodity_number_add:
                // Increment first, then undo if over stock: with buyCount 5 and stock 5 it becomes
                // 6, exceeds 5, drops back to 5 and shows the stock toast without calling the
                // listener.
                buyCount += 1;
                LogUtil.e("购买数量:",""+buyCount);
                LogUtil.e("库存：",""+stockCount);
                if (buyCount <= stockCount ) {
                    num.setText("" + buyCount);
                    reduceBtn.setVisibility(VISIBLE);
                    num.setVisibility(VISIBLE);
                    if(listener != null){
                        // Action 1 reports an add, together with the new count.
                        listener.buyCommodity(1,buyCount);
                    }
                } else {
                    buyCount -= 1;
                    Toast.makeText(getContext(), R.string.home_commodity_buy_stock, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.commodity_number_reduce:
                // No lower bound here: from 1 the count reaches 0 and the button and label are
                // hidden, which stops further taps; the listener is called with action 0 on each
                // reduce.
                buyCount -= 1;
                if (buyCount > 0) {
                    num.setText("" + buyCount);
                }else {
                    reduceBtn.setVisibility(GONE);
                    num.setVisibility(GONE);
                }
                if (listener != null) {
                    listener.buyCommodity(0,buyCount);
                }
                break;
        }
    }
}
