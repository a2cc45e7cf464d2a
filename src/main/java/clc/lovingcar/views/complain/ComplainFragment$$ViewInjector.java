/*
 * Wires ComplainFragment's annotated fields to views found in an inflated layout and routes the
 * back and submit buttons to the fragment's handlers. Every lookup is required and fails if the id
 * is absent, so inject must run on the complete fragment_complain view. reset drops the field
 * references so the fragment stops holding the views.
 */
package clc.lovingcar.views.complain;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import clc.lovingcar.R;

public class ComplainFragment$$ViewInjector<T extends ComplainFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted text names the member in the error raised when the view is missing.
    view = finder.findRequiredView(source, R.id.grid_capture, "field 'mImageCaptureView'");
    target.mImageCaptureView = finder.castView(view, R.id.grid_capture, "field 'mImageCaptureView'");
    view = finder.findRequiredView(source, R.id.btn_left, "field 'leftBtn' and method 'onBtnLeft'");
    target.leftBtn = view;
    // The debouncing listener ignores repeat taps that arrive in quick succession, so one burst of
    // taps runs onBtnLeft once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBtnLeft();
      }
    });
    view = finder.findRequiredView(source, R.id.complain_title, "field 'et_title'");
    target.et_title = finder.castView(view, R.id.complain_title, "field 'et_title'");
    view = finder.findRequiredView(source, R.id.complain_content, "field 'et_content'");
    target.et_content = finder.castView(view, R.id.complain_content, "field 'et_content'");
    view = finder.findRequiredView(source, R.id.complain_phone, "field 'tv_phone'");
    target.tv_phone = finder.castView(view, R.id.complain_phone, "field 'tv_phone'");
    // The submit button is bound only for its click and gets no field.
    view = finder.findRequiredView(source, R.id.btn_submit, "method 'onBtnSubmit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBtnSubmit();
      }
    });
  }

  @Override public void reset(T target) {
    target.mImageCaptureView = null;
    target.leftBtn = null;
    target.et_title = null;
    target.et_content = null;
    target.tv_phone = null;
  }
}
