/*
 * Shows a form for a consult question with a title and content, checks both are filled, and hands
 * them to a ConsultViewModel whose submit command does the sending. onCreate builds the view model
 * and subscribes to its error, busy and success streams before any view exists. The views are
 * bound later in onCreateView, and onSubmit reads them on click. On success a confirm dialog leads
 * back through onBtnLeft, which pops the back stack or finishes the activity.
 */
package clc.lovingcar.views.home;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import clc.lovingcar.R;
import clc.lovingcar.models.entities.EntityAsk;
import clc.lovingcar.viewmodels.home.ConsultViewModel;
import clc.lovingcar.views.ConfirmDialog;
import clc.lovingcar.views.ProgressDialog;

public class ConsultFragment extends Fragment {

    ConsultViewModel viewModel;

    private static final String ARG_PARAM1 = "param1";

    @InjectView(R.id.text_title)
    EditText titleView;
    @InjectView(R.id.text_content)
    EditText contentView;

    ProgressDialog progressDialog;

    EntityAsk entityAsk;

    /**
     * Puts the entity in the arguments bundle so it survives the fragment being recreated;
     * onCreate reads it back under the same key.
     */
    public static ConsultFragment newInstance(EntityAsk entityAsk) {
        ConsultFragment fragment = new ConsultFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PARAM1, entityAsk);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, as with the default constructor, a fresh empty EntityAsk is used
        // instead.
        if (getArguments() != null) {
            entityAsk = (EntityAsk) getArguments().getSerializable(ARG_PARAM1);
        } else {
            entityAsk = new EntityAsk();
        }

        viewModel = new ConsultViewModel();
        viewModel.entityAsk = entityAsk;

        // Any Exception gets the fixed network-error toast, and other Throwables show their own
        // message.
        viewModel.cmd_submit.errors.subscribe(throwable -> {
            if (throwable instanceof Exception) {
                Toast.makeText(getActivity(), "网络错误".toString(), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getActivity(), throwable.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });

        // True opens a new progress dialog and false dismisses the one from the latest true, so
        // the dialog follows the submit command's running state.
        viewModel.cmd_submit.executing.subscribe(aBoolean -> {
            if (aBoolean) {
                progressDialog = new ProgressDialog(getActivity(), "正在提交…");
                progressDialog.show();
            } else {
                progressDialog.dismiss();
            }
        });

        viewModel.success.whenAssigned.subscribe(submitted -> {
            // The dialog cannot be cancelled, so confirming it is the only way out, and that also
            // leaves this screen.
            ConfirmDialog dialog = new ConfirmDialog(getActivity(), "成功提交咨询", "确定");
            dialog.setCancelable(false);

            dialog.setOnConfirmListener(() -> {
                dialog.dismiss();
                onBtnLeft();
            });

            dialog.show();
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, then bound by ButterKnife so titleView and contentView are
        // set before any click can reach onSubmit.
        View view = inflater.inflate(R.layout.fragment_consult, null);
        ButterKnife.inject(this, view);
        return view;
    }

    @OnClick(R.id.btn_left)
    public void onBtnLeft() {
        if (getFragmentManager().getBackStackEntryCount() == 0) {
            getActivity().finish();
        } else {
            getFragmentManager().popBackStack();
        }
    }

    @OnClick(R.id.btn_submit)
    public void onSubmit() {
        String title = titleView.getText().toString();
        String content = contentView.getText().toString();

        // Only an exactly empty string stops submission; whitespace-only input still passes.
        if (title.equals("")) {
            Toast.makeText(getActivity(), "请输入标题".toString(), Toast.LENGTH_SHORT).show();
            return;
        }

        if (content.equals("")) {
            Toast.makeText(getActivity(), "请输入内容".toString(), Toast.LENGTH_SHORT).show();
            return;
        }

        viewModel.title = title;
        viewModel.content = content;
        viewModel.cmd_submit.execute();
    }
}
