/*
 * Feeds a ListView from a flat list of Composite rows that mix shop cards, headers, service items,
 * dividers and expand/collapse rows. On a fresh slot, getView inflates the layout for the row's
 * type and caches its child views in a holder stored as the view's tag. On every call it then
 * fills that holder, so recycled views are rebound too. getItemViewType and getViewTypeCount make
 * the list recycle a view only into a row of the same layout. Service rows open either a login
 * screen or the booking screen, and expand/collapse rows hand themselves back to the ListViewModel
 * to reorder the list.
 */
package clc.lovingcar.views.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import clc.lovingcar.R;
import clc.lovingcar.models.entities.Account;
import clc.lovingcar.models.entities.Biz;
import clc.lovingcar.models.entities.Composite;
import clc.lovingcar.models.entities.EntityBook;
import clc.lovingcar.models.entities.Seller;
import clc.lovingcar.models.entities.Washcard;
import clc.lovingcar.subviews.LabelView;
import clc.lovingcar.subviews.StarView;
import clc.lovingcar.util.ImageLoaderUtil;
import clc.lovingcar.util.LaunchUtil;
import clc.lovingcar.viewmodels.home.ListViewModel;
import clc.lovingcar.views.LoginGlobalFragment;
import clc.lovingcar.views.mine.BookPayFragment;

import java.util.ArrayList;
import java.util.List;

public class ShopListAdapter extends BaseAdapter {

	/**
	 * Starts empty, so getCount is 0 until setDatas runs. setDatas keeps the caller's list object
	 * itself rather than a copy, and it does not notify the list, so callers must call
	 * notifyDataSetChanged to redraw.
	 */
	private List<Composite> datas = new ArrayList<>();
	/**
	 * Null means booking without a card. It selects the pay mode written into each booking and is
	 * passed along to BookPayFragment.
	 */
	private Washcard washcard;
	private ListViewModel vm;

	/**
	 * Same as the two-argument form with no card, so bookings from this list take pay mode 18.
	 */
	public void setDatas(List<Composite> datas) {
		this.setDatas(null, datas);
	}

	public void setDatas(Washcard card, List<Composite> datas) {
		this.datas = datas;
		this.washcard = card;
	}

	class ViewHolderShop {
		public ImageView shopImage;
		public ImageView authImage;
		public StarView starView;
		public TextView scoreText;
		public TextView nameText;
		public TextView kmText;
		public TextView regionText;
		public TextView addressText;
		public TextView phoneText;
		public LabelView labelView;
	}

	class ViewHolderMore {
		private TextView moreText;
	}

	class ViewHolderService {
		TextView titleText;
		TextView priceText;
		TextView bookButton;
	}

	private LayoutInflater mInflater;
	private Activity activity;

	/**
	 * The inflater builds every row. The activity is kept as the launch point for the login and
	 * booking screens.
	 */
	public ShopListAdapter(Activity context, ListViewModel vm) {
		this.vm = vm;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		activity = context;
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int index) {
		return datas.get(index);
	}

	/**
	 * Uses the position as the id, so ids follow positions and change when the list is reordered.
	 */
	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int pos, View view, ViewGroup parent) {
		Composite composite = this.datas.get(pos);
		// Inflates only when there is no recycled view. A recycled view always comes from a row
		// with the same getItemViewType, so its tag already holds the matching holder for the
		// casts below.
		if (view == null) {
			switch (composite.type) {
				case SHOP:
					view = mInflater.inflate(R.layout.item_service_normal, null);
					ViewHolderShop holderShop = new ViewHolderShop();
					holderShop.shopImage = (ImageView) view.findViewById(R.id.image_shop);
					holderShop.authImage = (ImageView) view.findViewById(R.id.image_auth);
					holderShop.starView = (StarView) view.findViewById(R.id.star);
					holderShop.scoreText = (TextView) view.findViewById(R.id.text_score);
					holderShop.nameText = (TextView) view.findViewById(R.id.text_name);
					holderShop.kmText = (TextView) view.findViewById(R.id.text_km);
					holderShop.regionText = (TextView) view.findViewById(R.id.text_region);
					holderShop.addressText = (TextView) view.findViewById(R.id.text_address);
					holderShop.phoneText = (TextView) view.findViewById(R.id.text_phone);
					holderShop.labelView = (LabelView) view.findViewById(R.id.label);
					view.setTag(holderShop);
					break;
				case HEADER:
					view = mInflater.inflate(R.layout.header_service_item, null);
					break;
				case SERVICE:
					view = mInflater.inflate(R.layout.item_project, null);
					ViewHolderService holderService = new ViewHolderService();
					holderService.titleText = (TextView) view.findViewById(R.id.text_content);
					holderService.priceText = (TextView) view.findViewById(R.id.text_money);
					holderService.bookButton = (TextView) view.findViewById(R.id.btn_book);
					view.setTag(holderService);
					break;
				case DIVIDER:
					view = mInflater.inflate(R.layout.item_divider, null);
					break;
				// Any type not listed above, OPEN included, gets the expand/collapse layout with
				// its own holder.
				default:
					view = mInflater.inflate(R.layout.more_service_item, null);
					ViewHolderMore holderMore = new ViewHolderMore();
					holderMore.moreText = (TextView) view.findViewById(R.id.text_more);
					view.setTag(holderMore);
					break;
			}
		}

		// Runs for new and recycled views alike, because a recycled holder still shows the
		// previous row's data.
		switch (composite.type) {
			case SHOP:
				ViewHolderShop holder = (ViewHolderShop) view.getTag();
				Seller shop = composite.seller;
				ImageLoaderUtil.setImagePart(shop.img, holder.shopImage, R.mipmap.ic_shop_default);
				// Shows the badge only when sequ is exactly "1". INVISIBLE rather than GONE keeps
				// the row layout stable.
				if (shop.sequ.equals("1")) {
					holder.authImage.setVisibility(View.VISIBLE);
				} else {
					holder.authImage.setVisibility(View.INVISIBLE);
				}
				// The score arrives as a string. For "4.6" the text shows "4.6分" and Math.round
				// below lights 5 stars.
				Float score = Float.valueOf(shop.score);
				holder.scoreText.setText(String.format("%.1f分", score));
				holder.nameText.setText(shop.name);
				// A missing, empty or literal "null" distance leaves the field blank. Otherwise
				// the value is taken as metres, so "1500" shows "1.5km".
				if (shop.distance == null || shop.distance.length() == 0 || shop.distance.equals("null")) {
					holder.kmText.setText("");
				} else {
					Double dist = Double.parseDouble(shop.distance);
					holder.kmText.setText(String.format("%.1fkm", dist / 1000));
				}
				holder.regionText.setText(shop.location);
				holder.addressText.setText(shop.address);
				holder.phoneText.setText("电话：" + shop.phone);
				holder.labelView.setLables(shop.tags);
				holder.starView.setStarSelectedNum(Math.round(score));
				break;
			case SERVICE:
				// For service rows, subIndex is the position of the item inside the seller's
				// serviceItems.
				Biz biz = composite.seller.serviceItems.get(composite.subIndex);
				final ViewHolderService holderService = (ViewHolderService) view.getTag();
				holderService.priceText.setText(String.valueOf(biz.currentPrice));
				holderService.titleText.setText(biz.bizName);
				// The listener is replaced on every bind, so a recycled button books the biz and
				// seller of its current row.
				holderService.bookButton.setOnClickListener(v -> {
					if (!Account.sharedAccount().isLogin()) {
						LaunchUtil.launchSubActivity(activity, LoginGlobalFragment.class, null);
					} else {
						EntityBook book = new EntityBook();
						book.biz = biz;
						book.seller = composite.seller;
						// Pay mode is 18 without a washcard and 20 with one.
						book.paymode = washcard == null ? 18 : 20;
						LaunchUtil.launchSubActivity(activity, BookPayFragment.class, BookPayFragment.buildBundle(book, washcard));
					}
				});
				break;
			case HEADER:
				break;
			case DIVIDER:
				break;
			default:
				ViewHolderMore holdermore = (ViewHolderMore) view.getTag();
				// OPEN rows show subIndex as the count in brackets and expand on tap. Every other
				// fallback type shows the collapse text and collapses.
				if (composite.type == Composite.Type.OPEN) {
					holdermore.moreText.setText("点击展开更多(" + composite.subIndex + ")");
					holdermore.moreText.setOnClickListener(v -> {
						vm.sortComposites(composite, true);
					});
				} else {
					holdermore.moreText.setText("点击收起");
					holdermore.moreText.setOnClickListener(v -> {
						vm.sortComposites(composite, false);
					});
				}
				break;
		}
		return view;
	}

	/**
	 * Must return values from 0 to getViewTypeCount() - 1 and group types exactly as getView's
	 * switches do, or a recycled view could hold the wrong holder.
	 */
	public int getItemViewType(int positon) {
		Composite msg = datas.get(positon);
		int type;
		switch (msg.type) {
			case SHOP:
				type = 0;
				break;
			case HEADER:
				type = 1;
				break;
			case SERVICE:
				type = 2;
				break;
			case DIVIDER:
				type = 3;
				break;
			default:
				type = 4;
				break;
		}
		return type;
	}

	/**
	 * Five, one for each value 0 to 4 returned by getItemViewType.
	 */
	public int getViewTypeCount() {
		return 5;// 有多少种布局
	}
}
