package clc.lovingcar.subviews.pullToRefresh;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * Interface that allows the setting of a number of properties for a
 * LoadingLayout.
 *
 */
public interface ILoadingLayout {

	/**
	 * Setters only: nothing can be read back, so callers keep any values they need.
	 */
	void setLastUpdatedLabel(CharSequence label);

	void setLoadingDrawable(Drawable drawable);

	void setPullLabel(CharSequence pullLabel);

	void setRefreshingLabel(CharSequence refreshingLabel);

	void setReleaseLabel(CharSequence releaseLabel);

	void setTextTypeface(Typeface tf);

}
