/*
 * Binds MineFragment to its layout through ButterKnife. inject looks up each required view by id
 * and stores five of them in the fragment's fields. It also attaches debouncing click listeners to
 * eight views, each forwarding to one handler method on the fragment. reset clears only the stored
 * fields; the listeners stay on the views.
 */
package clc.lovingcar.views.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import clc.lovingcar.R;

public class MineFragment$$ViewInjector<T extends clc.lovingcar.views.mine.MineFragment> implements ButterKnife.Injector<T> {

  /**
   * findRequiredView fails with the quoted description when the layout has no view with that id,
   * so the fragment's layout must contain every id used here.
   */
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mine_name, "field 'tv_name'");
    target.tv_name = finder.castView(view, R.id.mine_name, "field 'tv_name'");
    view = finder.findRequiredView(source, R.id.mine_point, "field 'tv_point'");
    target.tv_point = finder.castView(view, R.id.mine_point, "field 'tv_point'");
    // btn_mycar is both stored as carInfoView and wired to onMineMycar. MineFragment.initMyCarView
    // later calls setOnClickListener on the same view, which replaces this listener.
    view = finder.findRequiredView(source, R.id.btn_mycar, "field 'carInfoView' and method 'onMineMycar'");
    target.carInfoView = view;
    // The debouncing listener drops a second click that arrives before the first has been handled,
    // so a double tap opens one screen rather than two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMineMycar();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_mycar_default, "field 'carDefaultView'");
    target.carDefaultView = view;
    view = finder.findRequiredView(source, R.id.mine_avatar, "field 'avatar'");
    target.avatar = finder.castView(view, R.id.mine_avatar, "field 'avatar'");
    // From here on, views are only click targets; their ids are not kept in any field.
    view = finder.findRequiredView(source, R.id.btn_mine_point, "method 'onMinePoint'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMinePoint();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_mine_interaction, "method 'onMineInteraction'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMineInteraction();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_mine_personal, "method 'onMinePersonal'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMinePersonal();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_mine_club, "method 'onMineClub'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMineClub();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_mine_book, "method 'onMineBook'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMineBook();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_mine_washcard, "method 'onMineWashcard'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMineWashcard();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_mine_logout, "method 'onMineLogout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMineLogout();
      }
    });
  }

  /**
   * Only the five injected fields are nulled; the views keep their click listeners, which still
   * hold the target.
   */
  public void reset(T target) {
    target.tv_name = null;
    target.tv_point = null;
    target.carInfoView = null;
    target.carDefaultView = null;
    target.avatar = null;
  }
}
