/*
 * Drives a search form with project and region drop-downs, today's date and a weather panel, all
 * filled from a BeautyAssistViewModel. The constructor subscribes to the view model's load state,
 * list values, weather and errors before any view exists. onCreateView then binds the views and
 * starts the load, so the callbacks can reach the fields. The search button passes both selected
 * strings to SearchListActivity, and the left button goes back one fragment or closes the
 * activity.
 */
package clc.lovingcar.views.home;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import clc.lovingcar.R;
import clc.lovingcar.models.entities.Weather;
import clc.lovingcar.viewmodels.home.BeautyAssistViewModel;
import clc.lovingcar.views.ProgressDialog;
import clc.lovingcar.views.search.SearchListActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BeautyAssistFragment extends Fragment {

    BeautyAssistViewModel viewModel = new BeautyAssistViewModel();
    ProgressDialog progressDialog;

    @SuppressWarnings("UnusedDeclaration")
    @InjectView(R.id.list_service) LinearLayout serviceListView;
    @SuppressWarnings("UnusedDeclaration")
    @InjectView(R.id.spinner_project) Spinner projectSpinner;
    @SuppressWarnings("UnusedDeclaration")
    @InjectView(R.id.spinner_region) Spinner regionSpinner;
    @SuppressWarnings("UnusedDeclaration")
    @InjectView(R.id.text_date) TextView dateText;
    @SuppressWarnings("UnusedDeclaration")
    @InjectView(R.id.text_weather) TextView weatherText;
    @SuppressWarnings("UnusedDeclaration")
    @InjectView(R.id.text_weather_introduce) TextView weatherIntroduceText;


    public BeautyAssistFragment() {
        // executing reports loading start and end. Each start builds a new dialog, and each end
        // dismisses the one made most recently.
        viewModel.cmd_load.executing.subscribe(isLoading -> {
            if (isLoading) {
                progressDialog = new ProgressDialog(getActivity(), "加载中…");
                progressDialog.show();
            }
            else {
                progressDialog.dismiss();
            }
        });
        // Each time a list is assigned, a new adapter is built and set, replacing the spinner's
        // previous adapter and its selection.
        viewModel.beautyProjects.whenAssigned.subscribe(strings -> {
            DropDownAdapter adapter = new DropDownAdapter(getActivity());
            adapter.setDatas(strings);
            projectSpinner.setAdapter(adapter);
        });
        viewModel.beautyRegions.whenAssigned.subscribe(strings -> {
            DropDownAdapter adapter = new DropDownAdapter(getActivity());
            adapter.setDatas(strings);
            regionSpinner.setAdapter(adapter);
        });
        viewModel.weather.whenAssigned.subscribe(weather -> {
            weatherText.setText("气温：" + weather.temperature + "℃ " + weather.weather);
            weatherIntroduceText.setText(weather.carClean);
        });
        viewModel.cmd_load.errors.subscribe(e -> {
            // Any Exception subclass gets the generic network-error toast. Only other Throwables,
            // such as Errors, show their own message.
            if (e instanceof Exception) {
                Toast.makeText(getActivity(), "网络错误", Toast.LENGTH_SHORT).show();
            }
            else {
                Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_beauty_assist, null);
        ButterKnife.inject(this, view);

        // Formats the device clock's current day as a four-digit year, then month and day, with
        // hyphens.
        dateText.setText(new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis())));
        // Runs only after injection so the subscribers above find the spinners and text views
        // non-null.
        viewModel.cmd_load.execute();
        return view;
    }

    @OnClick(R.id.btn_left)
    public void onBtnLeft() {
        // Back-stack entries come first. The activity is closed only when nothing is left to pop.
        if (getFragmentManager().getBackStackEntryCount() == 0) {
            getActivity().finish();
        }
        else {
            getFragmentManager().popBackStack();
        }
    }

    @OnClick(R.id.btn_search)
    public void onBtnSearch() {
        // getSelectedItem returns the adapter's String at the selected position. It is null if the
        // spinner has no adapter yet or no selection, and then null extras are sent.
        String keyword = (String)projectSpinner.getSelectedItem();
        String region = (String)regionSpinner.getSelectedItem();
        Intent intent = new Intent(getActivity(), SearchListActivity.class);
        intent.putExtra("keyword", keyword);
        intent.putExtra("region", region);
        startActivity(intent);
    }


    /**
     * Holds a list of strings for a Spinner, using one row layout for the closed spinner and
     * another for the open drop-down.
     */
    private class DropDownAdapter extends BaseAdapter implements SpinnerAdapter {
        private Context context;
        private List<String> strings;

        public DropDownAdapter(Context context) {
            this.context = context;
            strings = new ArrayList<>();
        }

        /**
         * Swaps the list reference without notifying observers. It is called before the adapter is
         * handed to a spinner.
         */
        public void setDatas(List<String> datas) {
            strings = datas;
        }

        @Override
        public int getCount() {
            return strings.size();
        }

        @Override
        public Object getItem(int position) {
            return strings.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is simply the position, so ids are not stable across list changes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh row is inflated on every call and convertView is not reused. Both layouts
            // must contain a TextView with id text.
            View view = LayoutInflater.from(context).inflate(R.layout.item_spinner_str, null);
            TextView textView = (TextView)view.findViewById(R.id.text);
            textView.setText((String)getItem(position));
            return view;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_spinner_down_str, null);
            TextView textView = (TextView)view.findViewById(R.id.text);
            textView.setText((String)getItem(position));
            return view;
        }
    }
}
