/*
 * Binds each view that BookOrderFragment needs from an inflated layout to the matching field and
 * hooks the left button to the fragment's back handler. inject looks up each resource id in source
 * through the finder, casts it to the field's type where needed and assigns it, then attaches a
 * click listener. reset clears the same fourteen fields that inject assigns.
 */
package clc.lovingcar.views.mine;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import clc.lovingcar.R;

public class BookOrderFragment$$ViewInjector<T extends clc.lovingcar.views.mine.BookOrderFragment> implements ButterKnife.Injector<T> {
  /**
   * findRequiredView fails with the given description if the id is absent from source, so every id
   * below must exist in the layout or injection stops at that point.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image_car, "field 'carImage'");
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
    view = finder.findRequiredView(source, R.id.text_service_time, "field 'orderServeTimeText'");
    target.orderServeTimeText = finder.castView(view, R.id.text_service_time, "field 'orderServeTimeText'");
    view = finder.findRequiredView(source, R.id.text_shop_name, "field 'shopNameText'");
    target.shopNameText = finder.castView(view, R.id.text_shop_name, "field 'shopNameText'");
    view = finder.findRequiredView(source, R.id.text_shop_region, "field 'shopRegionText'");
    target.shopRegionText = finder.castView(view, R.id.text_shop_region, "field 'shopRegionText'");
    view = finder.findRequiredView(source, R.id.text_shop_address, "field 'shopAddressText'");
    target.shopAddressText = finder.castView(view, R.id.text_shop_address, "field 'shopAddressText'");
    view = finder.findRequiredView(source, R.id.text_shop_phone, "field 'shopPhoneText'");
    target.shopPhoneText = finder.castView(view, R.id.text_shop_phone, "field 'shopPhoneText'");
    // The progress and shop containers are stored as plain View fields, so no cast is done here;
    // only their visibility is changed later.
    view = finder.findRequiredView(source, R.id.progress, "field 'progressContainer'");
    target.progressContainer = view;
    view = finder.findRequiredView(source, R.id.container_shop, "field 'shopContainer'");
    target.shopContainer = view;
    // The left button is not kept in a field; only its click listener ties it to the fragment.
    view = finder.findRequiredView(source, R.id.btn_left, "method 'onBtnLeft'");
    // The debouncing listener ignores a click that arrives too soon after the previous one, so a
    // quick double tap does not call onBtnLeft twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onBtnLeft();
      }
    });
  }

  /**
   * Only field references are cleared here; the click listener set on the button in inject is left
   * in place.
   */
  @Override public void reset(T target) {
    target.carImage = null;
    target.carNameText = null;
    target.carConfigureText = null;
    target.orderNumText = null;
    target.orderCreateDateText = null;
    target.orderContentText = null;
    target.orderPaymentText = null;
    target.orderServeTimeText = null;
    target.shopNameText = null;
    target.shopRegionText = null;
    target.shopAddressText = null;
    target.shopPhoneText = null;
    target.progressContainer = null;
    target.shopContainer = null;
  }
}
