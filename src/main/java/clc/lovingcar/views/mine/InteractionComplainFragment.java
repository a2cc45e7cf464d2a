/*
 * Shows the user's complaints in a list that is filled by a view model's refresh command. The
 * constructor subscribes to the command's executing flag and errors, and to the complains result,
 * before any view exists. onCreateView then binds the views, creates the adapter and starts the
 * refresh. Results flow from complains into ComplainAdapter, which renders each row's title,
 * formatted time and content. The back button either pops this screen off the fragment back stack
 * or closes the activity.
 */
package clc.lovingcar.views.mine;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import clc.lovingcar.R;
import clc.lovingcar.models.entities.Ask;
import clc.lovingcar.util.TimeUtil;
import clc.lovingcar.viewmodels.mine.InteractionComplainViewModel;
import clc.lovingcar.views.ProgressDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 投诉
 */
public class InteractionComplainFragment extends Fragment {
	@InjectView(R.id.list) ListView listView;
	InteractionComplainViewModel viewModel = new InteractionComplainViewModel();
	ComplainAdapter adapter; 
    ProgressDialog progressDialog;

	public InteractionComplainFragment() {
		// Each true value opens a new loading dialog, and each false value dismisses the most
		// recent one.
		viewModel.cmd_refresh.executing.subscribe(executing -> {
			if ((boolean)executing) {
				progressDialog = new ProgressDialog(getActivity(), "加载中…");
				progressDialog.show();
			} else {
				progressDialog.dismiss();
			}
		});

		// The adapter takes the assigned list by reference and then redraws.
		viewModel.complains.whenAssigned.subscribe(value -> {
			adapter.setDatas(value);
			adapter.notifyDataSetChanged();
		});

		viewModel.cmd_refresh.errors.subscribe(error -> {
			// Any Exception shows the fixed network-error text, and any other Throwable shows its
			// own message.
			if (error instanceof Exception) {
				Toast.makeText(getActivity(), "网络错误", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View v = inflater.inflate(R.layout.fragment_interaction_complain, null);
	    ButterKnife.inject(this, v);

		// This must run after inject because it uses the bound listView.
		initListView();
	    return v;
	}

	private void initListView() {
		adapter = new ComplainAdapter(getActivity());
		listView.setAdapter(adapter);
		// The refresh starts only after the adapter is attached, so complains results have an
		// adapter to land in.
		viewModel.cmd_refresh.execute();
	}

	@OnClick(R.id.btn_left)
	public void onBtnLeft() {
        // An empty back stack means this is the first screen, so the whole activity closes;
        // otherwise one entry is popped and the previous fragment returns.
        if (getFragmentManager().getBackStackEntryCount() == 0) {
            getActivity().finish();
        } else {
		    getFragmentManager().popBackStack();
        }
	}

	// Inner class

	private class ComplainAdapter extends BaseAdapter {
		private Context context;
		private List<Ask> complains;

		public ComplainAdapter(Context context) {
			this.context = context;
			complains = new ArrayList<>();
		}

		@Override
		public int getCount() {
			return complains.size();
		}
 
		@Override
		public Object getItem(int position) {
			return complains.get(position);
		}
 
		@Override
		public long getItemId(int position) {
			// Every row reports the same id, 0.
			return 0;
		}
 
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row is reused when the list offers one, and item_complain is inflated
			// only otherwise. All three texts are rewritten each time, so no stale values remain.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_complain, null);
			}

			Ask ask = complains.get(position);
			((TextView) convertView.findViewById(R.id.text_name)).setText(ask.title);
			((TextView) convertView.findViewById(R.id.text_date)).setText(TimeUtil.transformTime(Integer.valueOf(ask.time)));
			((TextView) convertView.findViewById(R.id.text_content)).setText(ask.content);

			return convertView;
		}

		/**
		 * Replaces the list by reference, and callers must then call notifyDataSetChanged, as the
		 * complains subscription does.
		 */
		public void setDatas(List<Ask> complains) {
			this.complains = complains;
		}
	}
}
