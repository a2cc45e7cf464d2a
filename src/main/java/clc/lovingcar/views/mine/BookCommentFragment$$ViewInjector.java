/*
 * Binds the views of BookCommentFragment. It stores the star rating, the anonymous toggle, the
 * photo grid, the shop details and the comment box in the target's fields. It also routes clicks
 * on the toggle, the left button and the submit button to the target's handler methods. reset
 * nulls the stored fields after the view is destroyed.
 */
package clc.lovingcar.views.mine;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import clc.lovingcar.R;
import clc.lovingcar.subviews.ImageCaptureView;
import clc.lovingcar.subviews.StarView;

public class BookCommentFragment$$ViewInjector<T extends BookCommentFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.star, "field 'starView'");
    target.starView = finder.castView(view, R.id.star, "field 'starView'");
    view = finder.findRequiredView(source, R.id.text_star, "field 'starText'");
    target.starText = finder.castView(view, R.id.text_star, "field 'starText'");
    // The anonymous toggle is both stored as a field and given a click handler, so one lookup
    // serves both uses.
    view = finder.findRequiredView(source, R.id.check_anonymous, "field 'anonymousCheckBox' and method 'onCheckAnonymous'");
    target.anonymousCheckBox = finder.castView(view, R.id.check_anonymous, "field 'anonymousCheckBox'");
    // Debouncing stops a fast double tap from flipping the toggle twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onCheckAnonymous();
      }
    });
    view = finder.findRequiredView(source, R.id.grid_capture, "field 'imageCaptureView'");
    target.imageCaptureView = finder.castView(view, R.id.grid_capture, "field 'imageCaptureView'");
    view = finder.findRequiredView(source, R.id.text_name, "field 'shopNameView'");
    target.shopNameView = finder.castView(view, R.id.text_name, "field 'shopNameView'");
    view = finder.findRequiredView(source, R.id.text_money, "field 'moneyView'");
    target.moneyView = finder.castView(view, R.id.text_money, "field 'moneyView'");
    view = finder.findRequiredView(source, R.id.image_shop, "field 'shopImage'");
    target.shopImage = finder.castView(view, R.id.image_shop, "field 'shopImage'");
    view = finder.findRequiredView(source, R.id.text_comment, "field 'commentText'");
    target.commentText = finder.castView(view, R.id.text_comment, "field 'commentText'");
    // Both buttons are only given listeners and are not stored, so reset has nothing to clear for
    // them.
    view = finder.findRequiredView(source, R.id.btn_left, "method 'onBtnLeft'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onBtnLeft();
      }
    });
    // The debounced submit handler keeps a rapid double tap from calling onBtnSubmit twice.
    view = finder.findRequiredView(source, R.id.btn_submit, "method 'onBtnSubmit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onBtnSubmit();
      }
    });
  }

  /**
   * These fields are nulled, but the listeners stay on the views, which still hold a reference to
   * the target.
   */
  @Override public void reset(T target) {
    target.starView = null;
    target.starText = null;
    target.anonymousCheckBox = null;
    target.imageCaptureView = null;
    target.shopNameView = null;
    target.moneyView = null;
    target.shopImage = null;
    target.commentText = null;
  }
}
