/*
 * Binds the booking-record fragment's fields to the views in an inflated layout and wires its
 * button handlers. inject looks up each id under source, casts it to the field's type and stores
 * it on target. The three action buttons and the back button get click listeners that call the
 * matching fragment methods. reset later drops the stored view references so the fragment no
 * longer holds them.
 */
package clc.lovingcar.views.mine;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import clc.lovingcar.R;

/**
 * Typed by T, so any subclass of BookRecordFragment reuses this same binding.
 */
public class BookRecordFragment$$ViewInjector<T extends clc.lovingcar.views.mine.BookRecordFragment> implements ButterKnife.Injector<T> {
  /**
   * Each lookup requires the view to exist under source, the root the fragment passes in. The
   * quoted text only names the field or method in the error raised when an id is absent, so a
   * layout missing any of these ids fails here rather than later with a null field.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image_car, "field 'carImage'");
    // castView converts to the field's declared type, so image_car must be an ImageView in the
    // layout; a mismatch fails at inject time.
    target.carImage = finder.castView(view, R.id.image_car, "field 'carImage'");
    view = finder.findRequiredView(source, R.id.text_car_name, "field 'carNameText'");
    target.carNameText = finder.castView(view, R.id.text_car_name, "field 'carNameText'");
    view = finder.findRequiredView(source, R.id.text_car_configure, "field 'carConfigureText'");
    target.carConfigureText = finder.castView(view, R.id.text_car_configure, "field 'carConfigureText'");
    view = finder.findRequiredView(source, R.id.text_order_num, "field 'orderNumText'");
    target.orderNumText = finder.castView(view, R.id.text_order_num, "field 'orderNumText'");
    view = finder.findRequiredView(source, R.id.text_create_time, "field 'orderCreateDateText'");
    target.orderCreateDateText = finder.castView(view, R.id.text_create_time, "field 'orderCreateDateText'");
    view = finder.findRequiredView(source, R.id.text_content, "field 'orderContentText'");
    target.orderContentText = finder.castView(view, R.id.text_content, "field 'orderContentText'");
    view = finder.findRequiredView(source, R.id.text_payment, "field 'orderPaymentText'");
    target.orderPaymentText = finder.castView(view, R.id.text_payment, "field 'orderPaymentText'");
    view = finder.findRequiredView(source, R.id.text_shop_name, "field 'shopNameText'");
    target.shopNameText = finder.castView(view, R.id.text_shop_name, "field 'shopNameText'");
    view = finder.findRequiredView(source, R.id.text_shop_region, "field 'shopRegionText'");
    target.shopRegionText = finder.castView(view, R.id.text_shop_region, "field 'shopRegionText'");
    view = finder.findRequiredView(source, R.id.text_shop_address, "field 'shopAddressText'");
    target.shopAddressText = finder.castView(view, R.id.text_shop_address, "field 'shopAddressText'");
    view = finder.findRequiredView(source, R.id.text_shop_phone, "field 'shopPhoneText'");
    target.shopPhoneText = finder.castView(view, R.id.text_shop_phone, "field 'shopPhoneText'");
    view = finder.findRequiredView(source, R.id.btn_complain, "field 'complainBtn' and method 'onBtnComplain'");
    // The action buttons are plain View fields, so no cast is needed.
    target.complainBtn = view;
    // The debouncing listener drops repeat clicks that arrive before it re-arms on a later
    // main-thread pass, so a double tap calls the handler once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onBtnComplain();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_comment, "field 'commentBtn' and method 'onBtnComment'");
    target.commentBtn = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onBtnComment();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_pay, "field 'payBtn' and method 'onBtnPay'");
    target.payBtn = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onBtnPay();
        }
      });
    view = finder.findRequiredView(source, R.id.progress, "field 'progressContainer'");
    target.progressContainer = view;
    view = finder.findRequiredView(source, R.id.container_shop, "field 'shopContainer'");
    target.shopContainer = view;
    // btn_left gets only a click handler and no field, which is why reset has nothing to clear for
    // it.
    view = finder.findRequiredView(source, R.id.btn_left, "method 'onBtnLeft'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onBtnLeft();
        }
      });
  }

  /**
   * Only field references are cleared; the click listeners set in inject stay on the views and
   * still reference target.
   */
  @Override public void reset(T target) {
    target.carImage = null;
    target.carNameText = null;
    target.carConfigureText = null;
    target.orderNumText = null;
    target.orderCreateDateText = null;
    target.orderContentText = null;
    target.orderPaymentText = null;
    target.shopNameText = null;
    target.shopRegionText = null;
    target.shopAddressText = null;
    target.shopPhoneText = null;
    target.complainBtn = null;
    target.commentBtn = null;
    target.payBtn = null;
    target.progressContainer = null;
    target.shopContainer = null;
  }
}
