/*
 * Base fragment that builds its own vertical root layout: an optional title bar inflated from the
 * subclass's layout id, then the subclass's content view sized to match the root. Subclasses
 * supply the content, the title layout id and a release hook, and setTitleBar is an overridable
 * hook that runs once both parts exist. onDestroy releases the subclass views first, then detaches
 * the root and drops both references.
 */
package clc.lovingcar.views;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import clc.lovingcar.R;

public abstract class BaseTitleFragment extends BaseFragment {
    private LinearLayout root;
    private TitleBar titleBar;

    public static class TitleBar {
        public View leftBtn;
        public View rightBtn;
        public TextView titleView;

        /**
         * With titleLayoutId 0 nothing is inflated and all three views stay null; otherwise the
         * layout is inflated into root, and any id the layout lacks leaves its field null.
         */
        public TitleBar(Context context, ViewGroup root, int titleLayoutId) {
            if (titleLayoutId != 0) {
                View headView = LayoutInflater.from(context).inflate(titleLayoutId, root);
                this.leftBtn = headView.findViewById(R.id.btn_left);
                this.rightBtn = headView.findViewById(R.id.btn_right);
                this.titleView = (TextView) headView.findViewById(R.id.tv_title);
            }
        }
    }

    public abstract View initContentView(LayoutInflater layoutInflater);

    /**
     * Returning 0 means no title bar; it is read twice while building, so it should return the
     * same id each time.
     */
    public abstract int initTitleLayoutId();

    public abstract void onReleaseView();

    public ViewGroup onCreateView(LayoutInflater inflater, Bundle savedInstanceState) {
        View view;
        this.root = new LinearLayout(getActivity());
        // Vertical, so the title bar sits above the content.
        this.root.setOrientation(LinearLayout.VERTICAL);
        this.root.setBackgroundColor(getResources().getColor(R.color.bg_fragment));
        addTitleBar();
        view = initContentView(inflater);
        setTitleBar();
        if (view != null) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            view.setLayoutParams(params);
            attachToRoot(view);
        }
        return this.root;
    }

    public void setTitleBar() {
    }

    public void onDestroy() {
        onReleaseView();
        // onCreateView must have run first, since root is dereferenced here.
        if (root.getParent() != null) {
            ((ViewGroup)root.getParent()).removeView(root);
        }
        root = null;
        titleBar = null;
        super.onDestroy();
    }

    private void attachToRoot(View contentView) {
        if (contentView != null) {
            // A view can have only one parent, and addView rejects a view that is still attached
            // elsewhere.
            if (contentView.getParent() != null) {
                ((ViewGroup)contentView.getParent()).removeView(contentView);
            }
            root.addView(contentView);
        }
    }

    private void addTitleBar() {
        if (initTitleLayoutId() != 0) {
            root.removeAllViews();
            this.titleBar = new TitleBar(getActivity(), root, initTitleLayoutId());
            if (this.titleBar.leftBtn != null) {
                this.titleBar.leftBtn.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        onLeftBtnClick();
                    }
                });
            }
        }
    }

    /**
     * The default back action finishes the host activity; subclasses override it to change what
     * the left button does.
     */
    public void onLeftBtnClick() {
        getActivity().finish();
    }

    public TitleBar getTitleBar() {
        return this.titleBar;
    }
}
