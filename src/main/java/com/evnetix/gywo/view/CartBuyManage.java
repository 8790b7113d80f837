/*
 * A quantity stepper for one commodity: an add button, an editable quantity and a reduce button.
 * setCommodityBuyData stores the listener, the current count and the stock, and picks one of three
 * layouts by flag. The buttons move buyCount within the stock limit. Typed quantities reach the
 * CommodityBuyClickListener as buyCommodity(flag, count) through the text watcher and the
 * focus-loss handler. The watcher is attached only by setCommodityBuyData and setBuyNumber, and it
 * calls the listener directly, so a listener must be stored before the user types.
 */
package com.evnetix.gywo.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.evnetix.gywo.R;
import com.evnetix.gywo.interfaces.home.CommodityBuyClickListener;
import com.evnetix.gywo.util.CommonTools;

/**
 * 购物车添加、减少商品
 */
public class CartBuyManage extends LinearLayout {

	ImageView addBtn;
	EditText num;
	ImageView reduceBtn;
	/**
	 * The counts are doubles because typed quantities may carry up to two decimals.
	 */
	private CommodityBuyClickListener listener;
	private double buyCount;
	private double stockCount;

	/**
	 * setCommodityBuyData and setBuyNumber detach this watcher around their setText calls so their
	 * own writes are not reported; onClickMethed does not, so its new text passes through here
	 * when the watcher is attached.
	 */
	private TextWatcher myTextWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// Empty or non-numeric text is ignored and buyCount is left unchanged, e.g. while the
			// field is cleared for retyping.
			if (TextUtils.isEmpty(s.toString())) {
				return;
			}

			if(!CommonTools.checkNum(s.toString())){
				return;
			}

			// When check2Number flags the text, the last character is dropped; that setText
			// re-enters this method with the shorter text.
			if(CommonTools.check2Number(s.toString())){
				Toast.makeText(getContext(), "最多输入两位小数", Toast.LENGTH_SHORT).show();
				num.setText(s.toString().substring(0,s.toString().length()-1));
				return;
			}
            buyCount = Double.valueOf(s.toString());

            boolean isShow=isShowKeyboard(getContext(),num);
			// Any nonzero count is reported at once as buyCommodity(1, count) and the method
			// returns; only a zero count reaches the checks below.
			if (buyCount == 0 && buyCount == 0){
			} else {
				listener.buyCommodity(1, buyCount);
				return;
			}
			// For zero with the keyboard down, flag 1 is sent when the field is not focusable and
			// flag 0 otherwise; with the keyboard up nothing is sent, which leaves the report to
			// the focus-loss handler.
			if(!num.isFocusable()&&!isShow) {
				listener.buyCommodity(1, buyCount);
			}else if ((buyCount == 0 || buyCount == 0)&&!isShow) {
				listener.buyCommodity(0, buyCount);
			}
		}
	};

	public CartBuyManage(Context context) {
		super(context);
		init();
	}

	public CartBuyManage(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.view_cart_num_add_reduce, null);
		view.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1));
		ButterKnife.bind(this, view);
		// On focus loss the current buyCount is reported, e.g. typing 2 and tapping elsewhere
		// sends buyCommodity(1, 2.0), which can repeat what the watcher already sent.
		num.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					if (buyCount == 0){
						if (listener != null)
                            listener.buyCommodity(0, buyCount);
                    }else {
						if (listener != null)
                            listener.buyCommodity(1, buyCount);
                    }

				}
			}
		});
		addView(view);

	}

	/**
	 * flag 0: only a greyed, unclickable add icon shows. flag 1: a positive count shows the full
	 * stepper, with the active add icon while count < stock; a count of 0 shows just the add
	 * button. flag 2: reduce and count show, and add is enabled only below stock. Other flags only
	 * store the arguments.
	 */
	public void setCommodityBuyData(int flag, double buyCount, double stockCount, CommodityBuyClickListener listener) {
		this.listener = listener;
		this.buyCount = buyCount;
		this.stockCount = stockCount;
		if (flag == 0) {
			reduceBtn.setVisibility(GONE);
			num.setVisibility(GONE);
			addBtn.setClickable(false);
			addBtn.setImageResource(R.drawable.commodity_not_buy);
		} else if (flag == 1) {
			if (buyCount > 0) {
				reduceBtn.setVisibility(VISIBLE);
				num.setVisibility(VISIBLE);
				if (buyCount < stockCount) {
					addBtn.setClickable(true);
					addBtn.setImageResource(R.drawable.commodity_num_add);
				} else {
					addBtn.setImageResource(R.drawable.commodity_not_buy);
				}
				num.removeTextChangedListener(myTextWatcher);
				// The double prints with a decimal point, e.g. 2 becomes "2.0".
				num.setText(buyCount + "");
				num.addTextChangedListener(myTextWatcher);
			} else {
				reduceBtn.setVisibility(GONE);
				num.setVisibility(GONE);
				addBtn.setClickable(true);
				addBtn.setImageResource(R.drawable.commodity_num_add);
			}
		} else if (flag == 2) {
			reduceBtn.setVisibility(VISIBLE);
			num.removeTextChangedListener(myTextWatcher);
			num.setText(buyCount + "");
			num.addTextChangedListener(myTextWatcher);
			if (buyCount < stockCount) {
				addBtn.setClickable(true);
				addBtn.setImageResource(R.drawable.commodity_num_add);
			} else {
				addBtn.setClickable(false);
				addBtn.setImageResource(R.drawable.commodity_not_buy);
			}
		}
	}

	/**
	 * The positive branch writes only the text, so buyCount keeps its old value. The "0" branch
	 * writes with the watcher attached, if it was attached earlier, so the zero can pass through
	 * the watcher.
	 */
	public void setBuyNumber(double buyNum) {
		if (buyNum > 0) {
			num.removeTextChangedListener(myTextWatcher);
			num.setVisibility(VISIBLE);
			reduceBtn.setVisibility(VISIBLE);
			num.setText(buyNum + "");
			num.addTextChangedListener(myTextWatcher);
		} else {
			num.setText("0");
			reduceBtn.setVisibility(GONE);
			num.setVisibility(GONE);
		}
	}


	public void onClickMethed(View v) {
		switch (v.getId()) {
			case R.id.cart_number_add: //添加
				// Add increments first and undoes the step past stock: with stock 5 and count 5,
				// the count becomes 6, returns to 5, and the stock toast shows.
				buyCount++;
				if (buyCount <= stockCount) {
					num.setText(buyCount + "");
					reduceBtn.setVisibility(VISIBLE);
					num.setVisibility(VISIBLE);
				} else {
					buyCount--;
					addBtn.setImageResource(R.drawable.commodity_not_buy);
					Toast.makeText(getContext(), R.string.home_commodity_buy_stock, Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.cart_number_reduce: // 减少
				buyCount--;
				if (buyCount > 0) {
					num.setText(buyCount + "");
				} else {
					num.setText("0");
				}

				// Whatever count remains, the add button is enabled again whenever it is below
				// stock.
				if (buyCount < stockCount) {
					addBtn.setClickable(true);
					addBtn.setImageResource(R.drawable.commodity_num_add);
				} else {
					addBtn.setClickable(false);
					addBtn.setImageResource(R.drawable.commodity_not_buy);
				}
				break;

		}
	}



	/**
	 *判断键盘是否显示
	 */
	public  boolean isShowKeyboard(Context context,View editText) {
		// hideSoftInputFromWindow returns true only if a keyboard was showing and got hidden; in
		// that case it is shown again at once, and true is returned.
		InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (manager.hideSoftInputFromWindow(editText.getWindowToken(), 0)){
			manager.showSoftInput(editText, 0);
			return true;
		}
		return false;
	}
}
