/*
 * Shows an activation form with four text fields and a book button, under a back navigation title
 * bar. The form fields are filled by ButterKnife injection when the content view is created.
 */
package clc.lovingcar.views.mine;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import clc.lovingcar.R;
import clc.lovingcar.views.BaseTitleFragment;

public class ActivationFragment extends BaseTitleFragment{
    @InjectView(R.id.et_activation)
    EditText etActivation;
    @InjectView(R.id.et_name)
    EditText etName;
    @InjectView(R.id.et_car_type)
    EditText etCarType;
    @InjectView(R.id.et_car_num)
    EditText etCarNum;

    @Override
    public View initContentView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.fragment_activation, null);
        // Injection must follow the inflate call so that the annotated fields resolve against this
        // view tree.
        ButterKnife.inject(this, view);
        return view;
    }

    /**
     * ButterKnife attaches this handler to btn_book through the generated injector.
     */
    @OnClick(R.id.btn_book)
    public void onBook(){

    }

    @Override
    public int initTitleLayoutId() {
        return R.layout.navigation_back;
    }

    @Override
    public void setTitleBar() {
        getTitleBar().titleView.setText("激活");
    }

    @Override
    public void onReleaseView() {

    }
}
