/*
 * Binds PointFragment's views and click handlers from a root view. inject looks up each id through
 * the ButterKnife Finder, stores seven views in the fragment's package-visible fields, and
 * attaches a click listener to each button that calls the matching fragment method. reset clears
 * those fields again. Every id listed here must exist in the layout passed as source, because
 * findRequiredView fails on a missing id. The fragment calls inject right after inflating and must
 * not touch these fields before that.
 */
package clc.lovingcar.views.mine;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import clc.lovingcar.R;

public class PointFragment$$ViewInjector<T extends clc.lovingcar.views.mine.PointFragment> implements ButterKnife.Injector<T> {
  /**
   * One local is reused for every lookup. The quoted string names the field or method and is used
   * only in the error raised when the id is not found.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View findRequiredView;
    findRequiredView = finder.findRequiredView(source, R.id.btn_get_footer, "field 'getBtnFooter'");
    target.getBtnFooter = findRequiredView;
    findRequiredView = finder.findRequiredView(source, R.id.btn_pay_footer, "field 'payBtnFooter'");
    target.payBtnFooter = findRequiredView;
    findRequiredView = finder.findRequiredView(source, R.id.list_get, "field 'getPointListView'");
    // castView converts the found view to the field's declared type, ListView here. The two
    // footers above are stored as plain View, so they need no cast.
    target.getPointListView = finder.castView(findRequiredView, R.id.list_get, "field 'getPointListView'");
    findRequiredView = finder.findRequiredView(source, R.id.list_pay, "field 'payPointListView'");
    target.payPointListView = finder.castView(findRequiredView, R.id.list_pay, "field 'payPointListView'");
    findRequiredView = finder.findRequiredView(source, R.id.text_time_start, "field 'startTimeTextView'");
    target.startTimeTextView = finder.castView(findRequiredView, R.id.text_time_start, "field 'startTimeTextView'");
    findRequiredView = finder.findRequiredView(source, R.id.text_time_end, "field 'endTimeTextView'");
    target.endTimeTextView = finder.castView(findRequiredView, R.id.text_time_end, "field 'endTimeTextView'");
    findRequiredView = finder.findRequiredView(source, R.id.text_point, "field 'pointTextView'");
    target.pointTextView = finder.castView(findRequiredView, R.id.text_point, "field 'pointTextView'");
    findRequiredView = finder.findRequiredView(source, R.id.btn_right, "method 'onBtnRight'");
    // DebouncingOnClickListener forwards to doClick while filtering rapid repeat clicks, so a
    // quick double tap does not open the exchange page twice. The same wrapper is used for every
    // button below.
    findRequiredView.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onBtnRight();
        }
      });
    // The back button goes through the same debounced path, which keeps one tap from popping two
    // back-stack entries.
    findRequiredView = finder.findRequiredView(source, R.id.btn_left, "method 'onBtnLeft'");
    findRequiredView.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onBtnLeft();
        }
      });
    findRequiredView = finder.findRequiredView(source, R.id.btn_get, "method 'onBtnGet'");
    findRequiredView.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onBtnGet();
        }
      });
    findRequiredView = finder.findRequiredView(source, R.id.btn_pay, "method 'onBtnPay'");
    findRequiredView.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onBtnPay();
        }
      });
    // The two date buttons call methods whose names keep their spelling as declared in the
    // fragment.
    findRequiredView = finder.findRequiredView(source, R.id.btn_time_start, "method 'onStartTimeSeleted'");
    findRequiredView.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onStartTimeSeleted();
        }
      });
    findRequiredView = finder.findRequiredView(source, R.id.btn_time_end, "method 'onEndTimeSeleted'");
    findRequiredView.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onEndTimeSeleted();
        }
      });
    findRequiredView = finder.findRequiredView(source, R.id.btn_how_use_score, "method 'howUserScore'");
    findRequiredView.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.howUserScore();
        }
      });
  }

  /**
   * Nulls the seven view fields so the fragment holds no references to the old view tree. Click
   * listeners are not removed, because they are attached to the views, not stored in the fragment.
   */
  @Override public void reset(T target) {
    target.getBtnFooter = null;
    target.payBtnFooter = null;
    target.getPointListView = null;
    target.payPointListView = null;
    target.startTimeTextView = null;
    target.endTimeTextView = null;
    target.pointTextView = null;
  }
}
