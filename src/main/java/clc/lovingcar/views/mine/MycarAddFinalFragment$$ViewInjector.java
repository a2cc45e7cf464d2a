/*
 * Binds the views of MycarAddFinalFragment's layout to its fields and wires four buttons to its
 * handler methods, following the ButterKnife Injector contract. inject looks up each id in the
 * source through the Finder, casts the found view to the field's type and stores it on the target,
 * then attaches a click listener that calls the matching fragment method. Each lookup is required,
 * so a missing id fails with the given description, which names the field or method so the failure
 * can be traced to its binding. reset clears only the stored view fields.
 */
package clc.lovingcar.views.mine;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import clc.lovingcar.R;

public class MycarAddFinalFragment$$ViewInjector<T extends MycarAddFinalFragment> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup and is overwritten before each use.
        View view;
        view = finder.findRequiredView(source, R.id.text_time_buy, "field 'timeBuyView'");
        target.timeBuyView = finder.castView(view, R.id.text_time_buy, "field 'timeBuyView'");
        view = finder.findRequiredView(source, R.id.text_time_maintain, "field 'timeMaintainView'");
        target.timeMaintainView = finder.castView(view, R.id.text_time_maintain, "field 'timeMaintainView'");
        view = finder.findRequiredView(source, R.id.text_chepai, "field 'chepaiView'");
        target.chepaiView = finder.castView(view, R.id.text_chepai, "field 'chepaiView'");
        view = finder.findRequiredView(source, R.id.text_km, "field 'kmText'");
        target.kmText = finder.castView(view, R.id.text_km, "field 'kmText'");
        view = finder.findRequiredView(source, R.id.tv_car_name, "field 'carNameView'");
        target.carNameView = finder.castView(view, R.id.tv_car_name, "field 'carNameView'");
        view = finder.findRequiredView(source, R.id.tv_car_content, "field 'carContentView'");
        target.carContentView = finder.castView(view, R.id.tv_car_content, "field 'carContentView'");
        view = finder.findRequiredView(source, R.id.image_car, "field 'carImageView'");
        target.carImageView = finder.castView(view, R.id.image_car, "field 'carImageView'");
        view = finder.findRequiredView(source, R.id.btn_left, "method 'onBtnLeft'");
        // DebouncingOnClickListener suppresses rapid repeat clicks, so a quick double tap calls
        // the handler once rather than opening two dialogs or submitting twice.
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View p0) {
                target.onBtnLeft();
            }

        });
        view = finder.findRequiredView(source, R.id.btn_time_buy, "method 'onTimeSelected'");
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View p0) {
                target.onTimeSelected();
            }

        });
        view = finder.findRequiredView(source, R.id.btn_time_maintain, "method 'onTimeMaintain'");
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View p0) {
                target.onTimeMaintain();
            }

        });
        // The confirm button leads to onBtnSubmit, which checks the mileage and then starts either
        // the add or the update command.
        view = finder.findRequiredView(source, R.id.btn_confirm, "method 'onBtnSubmit'");
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View p0) {
                target.onBtnSubmit();
            }

        });
    }

    @Override
    public void reset(T target) {
        target.timeBuyView = null;
        target.timeMaintainView = null;
        target.chepaiView = null;
        target.kmText = null;
        target.carNameView = null;
        target.carContentView = null;
        target.carImageView = null;
    }

}
