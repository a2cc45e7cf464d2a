/*
 * Shows a list of image URLs as a looping banner with a fixed aspect ratio and an optional dot
 * indicator. For two or more images, init adds a copy of the last image before the first and a
 * copy of the first after the last, so for n images pages 1..n show images 0..n-1. When a swipe
 * settles on a copy, the listener jumps without animation to the matching real page. It then
 * reports the zero-based image index to the indicator and to the callback stored by
 * setOnPageChangeListener. A Handler holds a delayed timer message, which is cleared while a page
 * moves and posted again once it rests, and it also carries the first jump to a chosen page.
 */
package clc.lovingcar.subviews.pullToRefresh;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import clc.lovingcar.R;
import clc.lovingcar.subviews.IndicatorView;
import clc.lovingcar.util.ImageLoaderUtil;

import java.util.ArrayList;
import java.util.List;

public class AutoScrollViewpager extends ViewPager{

	private static final String TAG = AutoScrollViewpager.class.getSimpleName();
	/**
	 * Both constructors go through the attribute constructor, which overwrites this initial value
	 * with the styleable float at index 0, or 1.0 when that is absent.
	 */
	private float radio = 0.5f;
	private List<View> imageViews;// 页面资源数组
	private List<String> imgs;// 图片资源数组
	private IndicatorView indicatorView;
	private int curPage = 0;
	private static final int AUTO_SCROLL_MODE = 0;
	private static final int AUTO_SCROLL_HANDLE_MSG = 0;
	/**
	 * Page views are built only when this equals AUTO_SCROLL_MODE; any other value read from the
	 * styleable leaves the page list empty.
	 */
	private int type = AUTO_SCROLL_MODE;// 滚动模式
	private boolean isPause = false;
	private int defaultBg = R.mipmap.ic_shop_default;

	private AutoScrollViewpager.OnPageChangeListener onPageChange;

	public AutoScrollViewpager(Context context) {
		this(context, null);
	}

	public AutoScrollViewpager(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray array = getContext().obtainStyledAttributes(attrs,
				R.styleable.AutoScrollViewpager);
		radio = array.getFloat(0, 1.0f);
		type = array.getInt(1, AUTO_SCROLL_MODE);
		array.recycle();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// widthMeasureSpec其中包含两个信息：尺寸大小和measure的类型。其中，高两位为实际的mode，低30位为view的大小
		// 该类共声明了常量：EXACTLY,AT_MOST,UNSPECIFIED。
		// 其中EXACTLY标识MATCH_PARENT或者定值，AT_MOST标识WRAP_CONTENT,UNSPECIFIED标识测量过程中临时状态都
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// Height follows width so the banner keeps its ratio whatever the layout asked for; for
		// example width 1080 with radio 0.5 gives an exact height of 540.
		int height = (int) (width * radio);
		heightMeasureSpec = MeasureSpec.makeMeasureSpec(height,
				MeasureSpec.EXACTLY);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	private float downX;
	private float downY;

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:// 手指按下viewpager
			downX = ev.getX();
			downY = ev.getY();
			// Claiming the gesture on down stops a scrolling parent from taking the touch before
			// its direction is known.
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:// 手指在viewpager中移动
			float moveX = ev.getX();
			float moveY = ev.getY();
			float deltaX = Math.abs(moveX - downX);
			float deltaY = Math.abs(moveY - downY);
			// The axis that moved further decides: deltaX 30 against deltaY 10 keeps the swipe
			// here, while a mostly vertical move hands the gesture back to the parent.
			if (deltaX > deltaY) {// 如果用户左右滑动，则不允许父控件拦截
				getParent().requestDisallowInterceptTouchEvent(true);
			} else {
				getParent().requestDisallowInterceptTouchEvent(false);
			}
			break;
		
		default:
			// Up, cancel and any other action release the claim, so the parent handles the next
			// gesture normally.
			getParent().requestDisallowInterceptTouchEvent(false);
			break;
		}

		return super.dispatchTouchEvent(ev);
	}

	/**
	 * viewpagerd的页面富润时候的监听
	 */
	private void addPageChangeListener(final Context context) {
		// The argument is the ViewPager interface, so this call binds to the base pager's setter
		// and not to the overload below that stores the outer callback.
		setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {

			}

			/**
			 * 判断当前是第几个
			 */
			private void setSelectTip(Context context, int pos) {
				// imageViews holds n+2 pages when there are several images and one page otherwise,
				// so a single image never wraps.
				if (imageViews.size() > 1) {
					if (pos < 1) {
						// With n=3 the pages show images [2,0,1,2,0]; resting on page 0 jumps to
						// page 3 and resting on page 4 jumps to page 1, and each pair shows the
						// same image.
						setCurrentItem(imgs.size(), false);
					} else if (pos > imgs.size()) {
						setCurrentItem(1, false);
					}
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
				// position is the left page of the pair being drawn, which equals the current page
				// once the state is idle.
				curPage = position;
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				switch (state) {
				// State 0 is idle, so the wrap jump and the indicator update happen only after the
				// page has settled, never during a drag.
				case 0:
					setSelectTip(context, curPage);
					int indicatePosition = curPage;
					// Maps the settled page to an image index: page 0 gives n-1, page n+1 gives 0,
					// and any other page p gives p-1; with n=3, page 4 gives 0.
					if (indicatePosition < 1) {
						indicatePosition = imgs.size() - 1;
					} else if (curPage > imgs.size()) {
						indicatePosition = 0;
					} else {
						indicatePosition = indicatePosition - 1;
					}
					if(imgs.size()>1){
						if (onPageChange != null) {
							onPageChange.onCurrentPosition(indicatePosition);
						}
						indicatorView.setCurrentPosition(indicatePosition);
					}
					startHandleMsg();
					break;

				default:
					pauseHandleMsg();
					break;
				}
			}
			
			// Removing first keeps at most one timer message pending, so repeated idle states
			// restart the 3 second delay instead of stacking messages.
			private void startHandleMsg(){
				handler.removeMessages(AUTO_SCROLL_HANDLE_MSG);
				isPause = false;
				Message msg2 = handler.obtainMessage(AUTO_SCROLL_HANDLE_MSG);
				handler.sendMessageDelayed(msg2, 3 * 1000);
			}
		});
	}

	/**
	 * Stores the callback that receives the zero-based image index after each settled swipe; the
	 * base class keeps the pager's own listener separately.
	 */
	public void setOnPageChangeListener(OnPageChangeListener onPageChange) {
		this.onPageChange = onPageChange;
	}
	
	/**
	 * Setting isPause also makes handleMessage drop any message that is already queued.
	 */
	private void pauseHandleMsg(){
		handler.removeMessages(AUTO_SCROLL_HANDLE_MSG);
		isPause = true;
	}

	/**
	 * Must be called before init with two or more images, because init and the settle code call
	 * the indicator without a null check.
	 */
	public void addIndicatorView(IndicatorView indicatorView) {
		this.indicatorView = indicatorView;
	}

	/**
	 * 绑定资源
	 * 
	 * @param context
	 * @param imgs
	 */
	public void init(Context context, List<String> imgs) {
		init(context, imgs,0);
	}
	/**
	 * 绑定资源
	 * 
	 * @param context
	 * @param imgs
	 */
	public void init(Context context, List<String> imgs,int select) {
		// Pausing happens first, so the early returns below leave the timer stopped and isPause
		// true.
		pauseHandleMsg();
		if (imgs == null || imgs.size() == 0) {
			return;
		}
		// The same list object, or an equal list, keeps the existing pages, adapter and position.
		if(imgs==this.imgs||imgs.equals(this.imgs)){
			return;
		}
		this.imgs = imgs;
		if (this.imgs != null) {
			imageViews = new ArrayList<View>();
			if (imgs.size() > 1) {
				addFirstView(context, imgs.size() - 1);
				addAutoScrollViews(context, imgs.size());
				addLastView(context, 0);
			} else {
				addItemView(context, 0);
			}
		}
		AutoScrollViewPageAdapter adapter = new AutoScrollViewPageAdapter();
		this.setAdapter(adapter);
		addPageChangeListener(context);
		if(imgs.size()>1){
			indicatorView.setCount(imgs.size());
		}
		// Starts on page 1, the first real image, so a swipe to the right reveals the copy of the
		// last image.
		if (imgs.size() > 1)
			setCurrentItem(1);
		isPause = false;
		// Posted only after isPause is cleared, because handleMessage drops messages while paused.
		Message msg2 = handler.obtainMessage(AUTO_SCROLL_HANDLE_MSG);
		handler.sendMessageDelayed(msg2, 3 * 1000);
		// select is a page index, not an image index, since the handler moves the dots to
		// select-1; 0 means no jump.
		if(select!=0){
			msg2 = handler.obtainMessage(1101);
			msg2.obj  = select;
			handler.sendMessage(msg2);
		}
		this.requestLayout();
	}

	private void addFirstView(final Context context, final int position) {
		addItemView(context, position);
	}

	private void addItemView(final Context context, final int position) {
		if (type == AUTO_SCROLL_MODE) {
			ImageView imageView = new ImageView(context);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			ViewPager.LayoutParams params = new ViewPager.LayoutParams();
			params.width = ViewGroup.LayoutParams.MATCH_PARENT;
			params.height = ViewGroup.LayoutParams.MATCH_PARENT;
			imageView.setLayoutParams(params);
			// position indexes imgs, so a copy page and the image it repeats share one index, and
			// a click on either reports that image.
			String image = imgs.get(position);
			ImageLoaderUtil.setImagePart(image, imageView, defaultBg);
			imageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(listener!=null){
						listener.onClick(position);
					}
				}
			});
			imageViews.add(imageView);
		}
	}

	private void addLastView(final Context context, final int position) {
		addFirstView(context, position);
	}

	private void addAutoScrollViews(final Context context, final int size) {
		for (int i = 0; i < size; i++) {
			addItemView(context, i);
		}
	}

	/**
	 * Each page view is created once in init and reused; the adapter only attaches and detaches
	 * those same instances.
	 */
	private class AutoScrollViewPageAdapter extends PagerAdapter {
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public int getCount() {
			return imageViews.size();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			View view = imageViews.get(position);
			container.addView(view);
			return view;
		}
	}

	/**
	 * viewpager页面富润时候的监听器
	 * 
	 */
	public interface OnPageChangeListener {
		void onCurrentPosition(int position);
	}
	
	public interface OnItemPicClickListener{
		void onClick(int position);
	}
	
	/**
	 * The no-argument constructor binds this Handler to the Looper of the thread that creates the
	 * view.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			if(isPause)//如果已经暂定
				return;
			int what = msg.what;
			// The timer message is consumed here without any action; only message 1101 changes the
			// page.
			if (what == AUTO_SCROLL_HANDLE_MSG) {
			} else {
				if (msg.what == 1101) {
					setCurrentItem((Integer) msg.obj, false);
					// The jump does not settle as a swipe does, so the dots are moved here.
					indicatorView.setCurrentPosition((Integer) msg.obj - 1);
				}
			}
		}
	};
	private OnItemPicClickListener listener;

	public void setOnItemClickListener(OnItemPicClickListener listener) {
		this.listener = listener;
	}
}
