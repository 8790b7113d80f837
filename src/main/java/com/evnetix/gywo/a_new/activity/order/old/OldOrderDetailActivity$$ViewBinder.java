/*
 * Binds the order detail screen's views onto the fields of an OldOrderDetailActivity and routes
 * taps on five of those views to that activity's single onClick(View) method. bind runs against an
 * already inflated view tree, so it has to be called after the activity's setContentView. Each
 * step looks up one resource ID in source and casts the result to the field's declared type.
 * unbind later clears every field that bind assigned, so the activity stops holding references to
 * its views.
 */
package com.evnetix.gywo.a_new.activity.order.old;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evnetix.gywo.R;
import com.evnetix.gywo.view.HeadView;

/**
 * Bound to OldOrderDetailActivity and its subclasses; it assigns the target's package-private
 * fields directly, which only works because this class sits in the same package.
 */
public class OldOrderDetailActivity$$ViewBinder<T extends OldOrderDetailActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup; each pair of lines overwrites it before the value
        // is cast and stored in a field.
        View view;
        // ButterKnife's findRequiredView throws when the ID is absent from source. The quoted text
        // names the field in that error, so a layout missing any of these IDs fails here at bind
        // time rather than later as a null field.
        view = (View) finder.findRequiredView(source, R.id.order_detail_headview, "field 'headView'");
        // castView checks the found view against the field type, HeadView here, and throws with
        // the same description if the layout declares a different widget class under this ID.
        target.headView = (HeadView) finder.castView(view, R.id.order_detail_headview, "field 'headView'");
        view = (View) finder.findRequiredView(source, R.id.order_detail_txt_name, "field 'nameText'");
        target.nameText = (TextView) finder.castView(view, R.id.order_detail_txt_name, "field 'nameText'");
        view = (View) finder.findRequiredView(source, R.id.order_detail_txt_tel, "field 'phoneText'");
        target.phoneText = (TextView) finder.castView(view, R.id.order_detail_txt_tel, "field 'phoneText'");
        view = (View) finder.findRequiredView(source, R.id.order_detail_txt_addr, "field 'addressText'");
        target.addressText = (TextView) finder.castView(view, R.id.order_detail_txt_addr, "field 'addressText'");
        view = (View) finder.findRequiredView(source, R.id.order_detail_send_person, "field 'sendPersonNameText'");
        target.sendPersonNameText = (TextView) finder.castView(view, R.id.order_detail_send_person, "field 'sendPersonNameText'");
        view = (View) finder.findRequiredView(source, R.id.order_detail_txt_orderid, "field 'codeText'");
        target.codeText = (TextView) finder.castView(view, R.id.order_detail_txt_orderid, "field 'codeText'");
        view = (View) finder.findRequiredView(source, R.id.order_detail_txt_ordertime, "field 'timeText'");
        target.timeText = (TextView) finder.castView(view, R.id.order_detail_txt_ordertime, "field 'timeText'");
        view = (View) finder.findRequiredView(source, R.id.order_detail_txt_orderstate, "field 'orderStatusText'");
        target.orderStatusText = (TextView) finder.castView(view, R.id.order_detail_txt_orderstate, "field 'orderStatusText'");
        view = (View) finder.findRequiredView(source, R.id.order_detail_txt_bak, "field 'remarkText'");
        target.remarkText = (TextView) finder.castView(view, R.id.order_detail_txt_bak, "field 'remarkText'");
        view = (View) finder.findRequiredView(source, R.id.order_detail_total_price, "field 'totalPriceText'");
        target.totalPriceText = (TextView) finder.castView(view, R.id.order_detail_total_price, "field 'totalPriceText'");
        view = (View) finder.findRequiredView(source, R.id.order_detail_payway, "field 'payWayText'");
        target.payWayText = (TextView) finder.castView(view, R.id.order_detail_payway, "field 'payWayText'");
        view = (View) finder.findRequiredView(source, R.id.order_detail_paystatus, "field 'payStatusText'");
        target.payStatusText = (TextView) finder.castView(view, R.id.order_detail_paystatus, "field 'payStatusText'");
        view = (View) finder.findRequiredView(source, R.id.order_detail_possibleDiscount, "field 'possibleDiscountText'");
        target.possibleDiscountText = (TextView) finder.castView(view, R.id.order_detail_possibleDiscount, "field 'possibleDiscountText'");
        view = (View) finder.findRequiredView(source, R.id.order_detail_pay_price, "field 'payPriceText'");
        target.payPriceText = (TextView) finder.castView(view, R.id.order_detail_pay_price, "field 'payPriceText'");
        // The description mentions both the field and onClick because this one view is stored in a
        // field and also gets a click listener below.
        view = (View) finder.findRequiredView(source, R.id.order_confirm_rl_oneitem, "field 'oneItemLayout' and method 'onClick'");
        target.oneItemLayout = (LinearLayout) finder.castView(view, R.id.order_confirm_rl_oneitem, "field 'oneItemLayout'");
        // ButterKnife's debouncing listener drops rapid repeat taps. Its doClick forwards the
        // tapped view unchanged, so target.onClick can switch on v.getId().
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // This view is cast to RelativeLayout while the single-item container above is a
        // LinearLayout. The layout file has to use exactly these widget types or castView throws.
        view = (View) finder.findRequiredView(source, R.id.order_confirm_rl_twoitem, "field 'twoItemLayout' and method 'onClick'");
        target.twoItemLayout = (RelativeLayout) finder.castView(view, R.id.order_confirm_rl_twoitem, "field 'twoItemLayout'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The following lines bind the parts of the single-item row: image, name, spec, count and
        // price.
        view = (View) finder.findRequiredView(source, R.id.order_confirm_img_itemicon, "field 'oneItemImg'");
        target.oneItemImg = (ImageView) finder.castView(view, R.id.order_confirm_img_itemicon, "field 'oneItemImg'");
        view = (View) finder.findRequiredView(source, R.id.order_confirm_txt_name, "field 'oneItenNameText'");
        target.oneItenNameText = (TextView) finder.castView(view, R.id.order_confirm_txt_name, "field 'oneItenNameText'");
        view = (View) finder.findRequiredView(source, R.id.order_confirm_txt_spec, "field 'oneItemSpecText'");
        target.oneItemSpecText = (TextView) finder.castView(view, R.id.order_confirm_txt_spec, "field 'oneItemSpecText'");
        view = (View) finder.findRequiredView(source, R.id.order_confirm_txt_count, "field 'oneItemNumberText'");
        target.oneItemNumberText = (TextView) finder.castView(view, R.id.order_confirm_txt_count, "field 'oneItemNumberText'");
        view = (View) finder.findRequiredView(source, R.id.order_confirm_txt_price, "field 'oneItemPriceText'");
        target.oneItemPriceText = (TextView) finder.castView(view, R.id.order_confirm_txt_price, "field 'oneItemPriceText'");
        // These two images and the count text belong to the multi-item row that the activity shows
        // when an order has more than one product.
        view = (View) finder.findRequiredView(source, R.id.order_confirm_img1, "field 'twoItemImg1'");
        target.twoItemImg1 = (ImageView) finder.castView(view, R.id.order_confirm_img1, "field 'twoItemImg1'");
        view = (View) finder.findRequiredView(source, R.id.order_confirm_img2, "field 'twoItemImg2'");
        target.twoItemImg2 = (ImageView) finder.castView(view, R.id.order_confirm_img2, "field 'twoItemImg2'");
        view = (View) finder.findRequiredView(source, R.id.order_confirm_txt_count_two, "field 'twoItemNumberText'");
        target.twoItemNumberText = (TextView) finder.castView(view, R.id.order_confirm_txt_count_two, "field 'twoItemNumberText'");
        view = (View) finder.findRequiredView(source, R.id.tv_discount_msg, "field 'tv_discount_msg'");
        target.tv_discount_msg = (TextView) finder.castView(view, R.id.tv_discount_msg, "field 'tv_discount_msg'");
        // The reason container and its text are bound like the other views and take part in
        // unbind.
        view = (View) finder.findRequiredView(source, R.id.order_detail_txt_reason_layout, "field 'reasonLayout'");
        target.reasonLayout = (LinearLayout) finder.castView(view, R.id.order_detail_txt_reason_layout, "field 'reasonLayout'");
        view = (View) finder.findRequiredView(source, R.id.order_detail_txt_reason, "field 'reasonText'");
        target.reasonText = (TextView) finder.castView(view, R.id.order_detail_txt_reason, "field 'reasonText'");
        // The pay and cancel buttons are stored in fields and also forward clicks, so the activity
        // can both toggle their visibility and react to them.
        view = (View) finder.findRequiredView(source, R.id.order_detail_btn_pay, "field 'payBtn' and method 'onClick'");
        target.payBtn = (Button) finder.castView(view, R.id.order_detail_btn_pay, "field 'payBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.order_detail_btn_cancel, "field 'cancelBtn' and method 'onClick'");
        target.cancelBtn = (Button) finder.castView(view, R.id.order_detail_btn_cancel, "field 'cancelBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The call view is only looked up to attach a listener. It has no field, so unbind has
        // nothing to clear for it.
        view = (View) finder.findRequiredView(source, R.id.order_detail_call, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    /**
     * Nulls the 29 fields assigned in bind. Click listeners stay attached to the views themselves,
     * and any click delivered after this runs would reach onClick with these fields already null.
     */
    @Override
    public void unbind(T target) {
        // Fields are cleared in the same order bind assigned them, which makes it easier to check
        // that none was skipped.
        target.headView = null;
        target.nameText = null;
        target.phoneText = null;
        target.addressText = null;
        target.sendPersonNameText = null;
        target.codeText = null;
        target.timeText = null;
        target.orderStatusText = null;
        target.remarkText = null;
        target.totalPriceText = null;
        target.payWayText = null;
        target.payStatusText = null;
        target.possibleDiscountText = null;
        target.payPriceText = null;
        target.oneItemLayout = null;
        target.twoItemLayout = null;
        target.oneItemImg = null;
        target.oneItenNameText = null;
        target.oneItemSpecText = null;
        target.oneItemNumberText = null;
        target.oneItemPriceText = null;
        target.twoItemImg1 = null;
        target.twoItemImg2 = null;
        target.twoItemNumberText = null;
        target.tv_discount_msg = null;
        target.reasonLayout = null;
        target.reasonText = null;
        target.payBtn = null;
        // The last field cleared is cancelBtn; the call view's listener is not touched because no
        // field refers to it.
        target.cancelBtn = null;
    }
}
