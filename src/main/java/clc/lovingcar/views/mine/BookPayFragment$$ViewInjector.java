/*
 * Binds the views of the booking payment screen's layout to the fields and click handlers of a
 * BookPayFragment. inject looks up each id in the source through the finder, casts it into the
 * matching field of the target and, for tappable ids, attaches a listener that calls the
 * fragment's handler method. reset nulls the same sixteen fields that inject fills. The fragment
 * runs inject from onCreateView, and its onResume then reads these fields, so the injection has to
 * finish before the first resume.
 */
package clc.lovingcar.views.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import clc.lovingcar.R;

// Generated code from Butter Knife. Do not modify!
public class BookPayFragment$$ViewInjector<T extends BookPayFragment> implements ButterKnife.Injector<T> {
  /**
   * findRequiredView fails when the layout lacks an id, and the description string names the field
   * or method in that failure. As a result, every id listed here must exist in fragment_book_pay.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, so each setOnClickListener applies to the view found
    // on the line just above it.
    View view;
    view = finder.findRequiredView(source, R.id.text_time, "field 'timeTextView' and method 'onTimeSelectd'");
    target.timeTextView = finder.castView(view, R.id.text_time, "field 'timeTextView'");
    // The listener goes on the same view stored in timeTextView, so tapping the date text opens
    // the fragment's date picker.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        // DebouncingOnClickListener ignores clicks that arrive in quick succession, so one tap
        // calls the handler once.
        @Override public void doClick(
          View p0
        ) {
          target.onTimeSelectd();
        }
      });
    view = finder.findRequiredView(source, R.id.image_shop, "field 'shopImage'");
    target.shopImage = finder.castView(view, R.id.image_shop, "field 'shopImage'");
    view = finder.findRequiredView(source, R.id.text_biz_name, "field 'bizNameText'");
    target.bizNameText = finder.castView(view, R.id.text_biz_name, "field 'bizNameText'");
    view = finder.findRequiredView(source, R.id.text_biz_price, "field 'bizPriceText'");
    target.bizPriceText = finder.castView(view, R.id.text_biz_price, "field 'bizPriceText'");
    view = finder.findRequiredView(source, R.id.text_car_name, "field 'carText'");
    target.carText = finder.castView(view, R.id.text_car_name, "field 'carText'");
    view = finder.findRequiredView(source, R.id.text_phone, "field 'phoneText'");
    target.phoneText = finder.castView(view, R.id.text_phone, "field 'phoneText'");
    view = finder.findRequiredView(source, R.id.text_money, "field 'moneyText'");
    target.moneyText = finder.castView(view, R.id.text_money, "field 'moneyText'");
    view = finder.findRequiredView(source, R.id.text_point, "field 'pointText'");
    target.pointText = finder.castView(view, R.id.text_point, "field 'pointText'");
    view = finder.findRequiredView(source, R.id.text_pay_quan, "field 'juanPayText'");
    target.juanPayText = finder.castView(view, R.id.text_pay_quan, "field 'juanPayText'");
    view = finder.findRequiredView(source, R.id.text_pay_point, "field 'pointPayText'");
    target.pointPayText = finder.castView(view, R.id.text_pay_point, "field 'pointPayText'");
    // The three check images are both fields and click targets. The click only calls the
    // fragment's handler, and that handler sets which image is selected.
    view = finder.findRequiredView(source, R.id.check_point, "field 'pointCheckBox' and method 'onPointCheck'");
    target.pointCheckBox = finder.castView(view, R.id.check_point, "field 'pointCheckBox'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onPointCheck();
        }
      });
    view = finder.findRequiredView(source, R.id.check_shop, "field 'shopCheckBox' and method 'onShopCheck'");
    target.shopCheckBox = finder.castView(view, R.id.check_shop, "field 'shopCheckBox'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onShopCheck();
        }
      });
    view = finder.findRequiredView(source, R.id.check_quan, "field 'quanCheckBox' and method 'onQuanCheck'");
    target.quanCheckBox = finder.castView(view, R.id.check_quan, "field 'quanCheckBox'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onQuanCheck();
        }
      });
    view = finder.findRequiredView(source, R.id.text_request, "field 'requestText'");
    target.requestText = finder.castView(view, R.id.text_request, "field 'requestText'");
    // btnCar and layoutQuan are declared as plain View, so they are stored without castView.
    // btnCar's click listener is set by the fragment in onResume, not here.
    view = finder.findRequiredView(source, R.id.btn_car, "field 'btnCar'");
    target.btnCar = view;
    view = finder.findRequiredView(source, R.id.layout_quan, "field 'layoutQuan'");
    target.layoutQuan = view;
    // These three buttons get only a click handler and no field.
    view = finder.findRequiredView(source, R.id.btn_left, "method 'onBtnLeft'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onBtnLeft();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_submit, "method 'onBtnSubmit'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onBtnSubmit();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_yuding, "method 'onYDLC'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onYDLC();
        }
      });
  }

  /**
   * Only the field references are cleared; the listeners stay attached to the views.
   */
  @Override public void reset(T target) {
    target.timeTextView = null;
    target.shopImage = null;
    target.bizNameText = null;
    target.bizPriceText = null;
    target.carText = null;
    target.phoneText = null;
    target.moneyText = null;
    target.pointText = null;
    target.juanPayText = null;
    target.pointPayText = null;
    target.pointCheckBox = null;
    target.shopCheckBox = null;
    target.quanCheckBox = null;
    target.requestText = null;
    target.btnCar = null;
    target.layoutQuan = null;
  }
}
