/*
 * A cart summary strip showing the total item count and total price of the cart rows stored in the
 * app database. init inflates and binds the layout, makes this view the click listener for the
 * checkout view and for commodity_number_reduce, and calls refreshData. refreshData reloads every
 * CommodityBean row and recomputes cartCount and priceCount. A click passes these two cached
 * values to the registered listener, so refreshData must run after the cart changes for them to be
 * current.
 */
package com.evnetix.gywo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.evnetix.gywo.R;
import com.evnetix.gywo.activity.App;
import com.evnetix.gywo.entity.CommodityBean;
import com.evnetix.gywo.interfaces.cart.onCartTotalClickListener;
import com.evnetix.gywo.util.CommonTools;

import java.math.BigDecimal;
import java.util.List;

import org.xutils.ex.DbException;

/**
 * 购物车统计
 */
public class CarTotal extends LinearLayout implements View.OnClickListener {
	TextView cartNum;
	TextView cartPrice;
	TextView clearingBnt;

	/**
	 * 购物车总数量
	 */
	private long cartCount;
	/**
	 * 总金额
	 */
	private String priceCount;
	/**
	 * 商品列表数据
	 */
	private List<CommodityBean> dbList;



	private onCartTotalClickListener listener;


	public CarTotal(Context context) {
		super(context);
		init(); 
	}

	public CarTotal(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(); 
	}

	private void init() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.view_commodity_car_total, null); 
		
		view.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1)); 
		ButterKnife.bind(this,view);
		addView(view);
		clearingBnt.setOnClickListener(this);
		// findViewById searches this view's children, so it can find this view only after the
		// addView above.
		findViewById(R.id.commodity_number_reduce).setOnClickListener(this);
		refreshData(); 
	}

	public onCartTotalClickListener getListener() {
		return listener;
	}

	public void setListener(onCartTotalClickListener listener) {
		this.listener = listener;
	}

	/**
	 * 刷新缓存数据
	 */
	public void refreshData() { 
		try {
			dbList = App.appContext.getDB().findAll(CommodityBean.class);
			// On a null result the cached totals and the labels keep their previous values.
			if(dbList==null){
				return;
			}
			cartCount = 0;
			for (CommodityBean bean : dbList) {
				cartCount += bean.quantity;
			}
			if(cartCount == 0){
				cartNum.setVisibility(View.GONE);
			}else{
				cartNum.setVisibility(View.VISIBLE);
				// The badge is capped: a count of 5 shows "5", and 150 shows "99+".
				cartNum.setText((cartCount>99 ? "99+" :cartCount)+"");
			}
			// Each row adds sellingPrice times quantity in BigDecimal; e.g. rows 2.5 x 3 and 4 x 1
			// give 11.5, which addDecimals then formats behind the currency label.
			BigDecimal total = new BigDecimal("0");
			for (CommodityBean bean : dbList) {
				total = total.add(new BigDecimal(bean.sellingPrice).multiply(new BigDecimal(bean.quantity)));
			}
			priceCount = total.toString();
			cartPrice.setText(getContext().getString(R.string.app_price) + CommonTools.addDecimals(priceCount));
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cart_total_clearing:
		case R.id.commodity_number_reduce:
			// An empty cart shows a toast and sends nothing to the listener.
			if(cartCount<1){
				Toast.makeText(getContext(), R.string.shop_cart_not_data, Toast.LENGTH_SHORT).show();
				return;
			}
			if(listener != null)
				listener.carTotalClick(cartCount, priceCount);
			break;

		default:
			break;
		} 
	}
}
