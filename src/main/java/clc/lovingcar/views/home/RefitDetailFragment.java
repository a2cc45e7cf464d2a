/*
 * Shows one car modification case as a scrolling list: a header holds an image pager, person or
 * shop details and a comment box, and the rows below are comments. The constructor subscribes to
 * the view model's streams. The header views and adapter those callbacks use are created later, in
 * initContentView, which then sets the case id and starts the refresh. A sent comment is added
 * locally as a Topic and the shown count goes up by one, with no reload. Login state picks between
 * an editable comment box and a login link, and a successful login result rebuilds that area.
 */
package clc.lovingcar.views.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import clc.lovingcar.R;
import clc.lovingcar.models.entities.Account;
import clc.lovingcar.models.entities.CarCase;
import clc.lovingcar.models.entities.Superman;
import clc.lovingcar.models.entities.Topic;
import clc.lovingcar.subviews.IndicatorView;
import clc.lovingcar.subviews.NumIndicatorView;
import clc.lovingcar.subviews.pullToRefresh.AutoScrollViewpager;
import clc.lovingcar.subviews.pullToRefresh.PullToRefleshLoadmoreListView;
import clc.lovingcar.util.ImageLoaderUtil;
import clc.lovingcar.util.LaunchUtil;
import clc.lovingcar.util.Strings;
import clc.lovingcar.viewmodels.RefitDetailViewModel;
import clc.lovingcar.views.BaseTitleFragment;
import clc.lovingcar.views.LoginGlobalFragment;
import clc.lovingcar.views.ProgressDialog;
import clc.lovingcar.views.adapter.RefitDetailAdapter;
import clc.lovingcar.views.mine.ImageDetailFragment;

import java.util.ArrayList;
import java.util.List;

public class RefitDetailFragment extends BaseTitleFragment implements View.OnClickListener {

	CarCase carcase;
	Superman superman;

	View backBtn;
	View btnPhone;

	ImageView avatar;
	TextView txName;
	TextView txPlace;
	TextView txDesc;
	TextView txCommentNum;
	EditText etComment;
	AutoScrollViewpager imagePager;


	NumIndicatorView numIndicatorView;
	ViewGroup commentGroup;

	/**
	 * Request code for the login screen opened from the comment area; onActivityResult reacts only
	 * to this code.
	 */
	private static final int REQUEST_LOGIN_COMMENT = 0x10;
	private static final int REQUEST_LOGIN_COMPLAIN = 0x20;

	RefitDetailViewModel vm = new RefitDetailViewModel();
	RefitDetailAdapter adapter;
	PullToRefleshLoadmoreListView pullToRefreshListView;
	private ProgressDialog progressDialog;


	/**
	 * The keys here must match the ones initContentView reads back with getSerializable.
	 */
	public static Bundle buildBundle(CarCase carCase, Superman superman) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("carcase", carCase);
		bundle.putSerializable("superman", superman);
		return bundle;
	}

	public RefitDetailFragment() {
		// The count shows the total; an empty or null result shows a toast and leaves the current items.
		vm.comments.whenAssigned.subscribe(x -> {
			txCommentNum.setText(String.valueOf(x.count));
			if (x.data == null || x.data.size() == 0) {
				Toast.makeText(getActivity(), "暂时没有改装管数据", Toast.LENGTH_SHORT).show();
				return;
			}
			adapter.setItems(x.data);
			adapter.notifyDataSetChanged();
		});

		// The new Topic is built from the text just sent and the current account, so the list
		// updates without a reload. createTime is in epoch seconds: 1700000000123 ms becomes
		// "1700000000". The count is parsed from the text view, which initHeader sets to "0" so
		// parsing works even before the first load.
		vm.isCommentSuccuss.whenAssigned.subscribe(x -> {
			List<Topic> list = adapter.getItems();
			Topic t = new Topic();
			t.caseId = Long.valueOf(carcase.id);
			t.content = vm.getContent();
			t.createTime = String.valueOf((int) (System.currentTimeMillis() / 1000));
			t.userId = Account.sharedAccount().uid;
			t.username = Account.sharedAccount().userInfo.get().username;
			list.add(t);
			adapter.setItems(list);
			adapter.notifyDataSetChanged();
			txCommentNum.setText(String.valueOf(Long.parseLong(txCommentNum.getText().toString()) + 1));
		});

		// While loading more, the list shows its loading state. When loading finishes, vm.nodata
		// chooses between the no-more-data footer and the success footer.
		vm.cmdLoadMore.executing.subscribe(x -> {
			if (x) {
				pullToRefreshListView.startLoadMore();
				return;
			} else {
				if (vm.nodata) {
					pullToRefreshListView.nodataLoadMore();
				} else {
					pullToRefreshListView.loadmoreSuccuss();
				}
			}
		});

		// Each refresh creates a new dialog in progressDialog and dismisses it when done. The pull
		// state is reset only if the refresh came from a user pull.
		vm.cmdRefresh.executing.subscribe(x -> {
			if (x) {
				progressDialog = new ProgressDialog(getActivity(), "加载中…");
				progressDialog.show();
			} else {
				progressDialog.dismiss();
				if (pullToRefreshListView.isRefreshing()) {// 判断pull是否为刷新状态
					pullToRefreshListView.onRefreshComplete(); // 重置pull状态
					pullToRefreshListView.resetLoadMore();
				}
			}
		});

		// Sending a comment uses the same progressDialog field as refresh.
		vm.cmdCommentSend.executing.subscribe(x -> {
			if (x) {
				progressDialog = new ProgressDialog(getActivity(), "加载中…");
				progressDialog.show();
			} else {
				progressDialog.dismiss();
			}
		});
	}

	@Override
	public View initContentView(LayoutInflater inflater) {
		Bundle bundle = getArguments();
		carcase = (CarCase) bundle.getSerializable("carcase");
		superman = (Superman) bundle.getSerializable("superman");
		View view = inflater.inflate(R.layout.main_pull_listview, null);
		pullToRefreshListView = (PullToRefleshLoadmoreListView) view.findViewById(R.id.list);
		pullToRefreshListView.setRefleshLoadMoreEnable(false, false);
		View headerView = inflater.inflate(R.layout.header_refit_detail, null);
		// initHeader must run before initListener, which sets listeners on backBtn, btnPhone and
		// imagePager found in the header.
		initHeader(headerView);
		pullToRefreshListView.initView(headerView, null);
		initListener();

		adapter = new RefitDetailAdapter(this.getActivity());
		pullToRefreshListView.setAdapter(adapter);

		// carcase.id is parsed as an Integer here and as a Long in the comment callback, so a
		// non-numeric id throws NumberFormatException.
		vm.setCaseId(Integer.valueOf(carcase.id));

		// Runs right away, so the refresh callback's dialog is created while the content view is
		// still being built.
		vm.cmdRefresh.execute();
		return view;
	}


	private void initHeader(View headerView) {

		backBtn = headerView.findViewById(R.id.btn_back);
		numIndicatorView = (NumIndicatorView) headerView.findViewById(R.id.num_indivator);
		IndicatorView indicatorView = (IndicatorView) headerView.findViewById(R.id.guide_indicator);
		imagePager = (AutoScrollViewpager) headerView.findViewById(R.id.image_pager);
		imagePager.addIndicatorView(indicatorView);
		txDesc = (TextView) headerView.findViewById(R.id.tx_conent);

		avatar = (ImageView) headerView.findViewById(R.id.img_avatar);
		txName = (TextView) headerView.findViewById(R.id.tx_name);
		txPlace = (TextView) headerView.findViewById(R.id.tx_place);
		btnPhone = headerView.findViewById(R.id.btn_phone);
		commentGroup = (ViewGroup) headerView.findViewById(R.id.layout_comment);
		txCommentNum = (TextView) headerView.findViewById(R.id.tx_comment_num);

		// This needs commentGroup, so it has to come after the findViewById calls above.
		setEditTextEditAble(Account.sharedAccount().isLogin());
		txDesc.setText(Strings.isEmpty(carcase.title) ? "" : carcase.title);
		// With no valid person, the name falls back to the shop name and the place shows only the
		// address label.
		if (hasSupperMan()) {
			ImageLoaderUtil.setImagePart(superman.photo, avatar, R.mipmap.ic_shop_default);
			txName.setText(superman.aboutMe);
			txPlace.setText(superman.address);
		} else {

			txName.setText(Strings.isEmpty(carcase.shopName) ? "" : carcase.shopName);
			txPlace.setText("地址：");
		}

		txCommentNum.setText("0");
		updateImagePager();
	}

	/**
	 * Returns true only for a non-null person whose id parses to a positive number: "12" gives
	 * true, while "0", "-3" or "abc" give false. A parse failure is caught and becomes false.
	 */
	private boolean hasSupperMan() {
		if (superman != null)
			try {
				if (Long.valueOf(superman.id) > 0) {
					return true;
				}
			} catch (Exception e) {
				return false;
			}

		return false;
	}

	public void updateImagePager() {
		// With no images nothing changes, and the pager keeps the visibility set in its layout.
		if (carcase == null || carcase.imgs == null || carcase.imgs.size() <= 0) {
		} else {
			imagePager.setVisibility(View.VISIBLE);
			List<String> list = new ArrayList<String>();
			for (CarCase.Image img : carcase.imgs) {
				list.add(img.url);
			}
			// The indicator's total is the image count. The page listener passes pos + 1, so the
			// first page shows as 1 of N.
			numIndicatorView.setCount(carcase.imgs.size());
			imagePager.init(getActivity(), list);
		}

	}


	public void initListener() {

		backBtn.setOnClickListener(this);
		btnPhone.setOnClickListener(this);
		// Load more is started only when the list reports it can load more, so repeated
		// end-of-list callbacks don't start extra loads.
		pullToRefreshListView.setOnLastItemVisibleListener(() -> {
			if (pullToRefreshListView.canLoadMore()) {
				vm.cmdLoadMore.execute();
			}
		});

		imagePager.setOnPageChangeListener(pos -> numIndicatorView.setCurrentPosition(pos + 1));
		// Opens the image detail at the pager's current item, not at the clicked position
		// argument.
		imagePager.setOnItemClickListener(position -> LaunchUtil.launchSubActivity(getActivity(), ImageDetailFragment.class, ImageDetailFragment.buildBundle(carcase, imagePager.getCurrentItem())));
	}

	/**
	 * Clears the group first so repeated calls, for example after login, don't stack views. The
	 * logged-in layout sends only non-blank text on the IME send action. The listener returns true
	 * for every editor action. The logged-out layout's login link is handled in onClick.
	 */
	private void setEditTextEditAble(boolean b) {
		commentGroup.removeAllViews();
		View view = null;
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		if (b) {
			view = inflater.inflate(R.layout.carcase_edit, null);
			etComment = (EditText) view.findViewById(R.id.et_comment);
			etComment.setOnEditorActionListener((v, actionId, event) -> {
				if (actionId == EditorInfo.IME_ACTION_SEND) {
					String comment = etComment.getText().toString();
					if (comment == null || comment.trim().length() == 0) {
						Toast.makeText(getActivity(), "请输入评论内容", Toast.LENGTH_SHORT).show();
					} else {
						vm.setConent(comment);
						vm.cmdCommentSend.execute();
					}
				}
				return true;
			});
		} else {
			view = inflater.inflate(R.layout.carcase_not_edit, null);
			view.findViewById(R.id.tx_login).setOnClickListener(this);
		}
		commentGroup.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	@Override
	public int initTitleLayoutId() {
		return 0;
	}

	@Override
	public void onReleaseView() {

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled login keeps the login link, because the area is rebuilt only on RESULT_OK.
		if (requestCode == REQUEST_LOGIN_COMMENT && resultCode == Activity.RESULT_OK) {
			setEditTextEditAble(Account.sharedAccount().isLogin());
		}

	}


	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.tx_login:
			LaunchUtil.launchSubActivityForResult(this, LoginGlobalFragment.class, null, REQUEST_LOGIN_COMMENT);
			break;
		case R.id.btn_back:
			getActivity().finish();
			break;
		case R.id.btn_phone:
			// Dialing needs a person with a non-empty phone number; otherwise a toast is shown
			// instead.
			if (superman == null || Strings.isEmpty(superman.tel)) {
				Toast.makeText(getActivity(), "暂无号码", Toast.LENGTH_SHORT).show();
				break;
			}
			LaunchUtil.launchPhone(getActivity(), superman.tel);
			break;
		}
	}

}
