/*
 * Search entry screen: the user types a keyword, picks a search type from a dropdown popup, and
 * starts SearchListActivity with both. onCreateView binds the views and fills the position text
 * with longitude and latitude from LocationManagerUtil. The type field is shared state: the
 * popup's buttons change it in onClick, and onSearch reads it. The popup is built on the first tap
 * and reused afterwards.
 */
package clc.lovingcar.views.search;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import clc.lovingcar.R;
import clc.lovingcar.util.LocationManagerUtil;

public class SearchFragment extends Fragment implements View.OnClickListener
{

    @InjectView(R.id.search_keyword)
    EditText et_keyword;
    @InjectView(R.id.search_position)
    TextView et_position;
    @InjectView(R.id.btn_service_pop)
    TextView serviceBtn;

    //弹出框控件
    private View btnShop;
    private View btnService;
    private PopupWindow pop;
    /**
     * Sent as PARAM_KEYWORD_TYPE: 1 with 服务, 2 with 商家. It starts at 1, the same default the list
     * side applies when the value is absent.
     */
    private int type = 1;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.fragment_search, null);

        // Binding must come before the setText below, since et_position is null until inject runs.
        ButterKnife.inject(this, rootView);

        double xpoint = LocationManagerUtil.getInstace().getXpoint();
        double ypoint = LocationManagerUtil.getInstace().getYpoint();
        et_position.setText(String.format("经度:%.6f  纬度:%.6f", xpoint, ypoint));

        return rootView;
    }

    @OnClick(R.id.btn_search)
    public void onSearch()
    {
        String keyword = et_keyword.getText().toString().trim();

        // The text is trimmed before this check, so input of only spaces counts as empty and shows
        // a toast instead of searching.
        if (keyword.length() == 0)
        {
            Toast.makeText(getActivity(), "请输入关键词", Toast.LENGTH_SHORT).show();
        } else
        {
            Intent intent = new Intent(getActivity(), SearchListActivity.class);
            intent.putExtra(SearchListActivity.PARAM_KEYWORD, keyword);
            intent.putExtra(SearchListActivity.PARAM_KEYWORD_TYPE, type);
            // The box is cleared before the activity starts, so returning here shows it empty,
            // while type keeps its last choice.
            et_keyword.setText("");
            startActivity(intent);
        }
    }

    @OnClick(R.id.btn_service_pop)
    public void showPopWindow()
    {
        // The first tap builds the popup and hooks both of its buttons to this fragment's onClick.
        if (pop == null)
        {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_popwindow, null);
            pop = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            //设置需要控件，可以把以下代码加在初始化里面
            btnShop = view.findViewById(R.id.btn_shop);
            btnService = view.findViewById(R.id.btn_service);
            btnShop.setOnClickListener(this);
            btnService.setOnClickListener(this);
        }

        // Acts as a toggle: a tap while the popup is showing closes it instead of reopening it.
        if (!pop.isShowing())
            pop.showAsDropDown(serviceBtn);
        else
            popDismiss();
    }

    private void popDismiss()
    {
        if (pop != null && pop.isShowing())
            pop.dismiss();
    }

    @Override
    public void onClick(View view)
    {
        // Other ids are ignored. Each choice sets type, relabels serviceBtn and closes the popup.
        switch (view.getId())
        {
            case R.id.btn_shop:
                type = 2;
                serviceBtn.setText("商家");
                popDismiss();
                break;
            case R.id.btn_service:
                type = 1;
                serviceBtn.setText("服务");
                popDismiss();
                break;
        }
    }
}
