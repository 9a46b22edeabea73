/*
 * Builds each screen's view as a FrameLayout that holds the subclass layout with a full-size
 * status label on top. It drives the hooks in a fixed order: onInitArguments during onCreate, then
 * after inflation the butterknife binding followed by onFindViews, onSetListener and initiate. A
 * single flag makes onFirstVisible fire once per fragment instance, whichever of resume, show or
 * pager selection makes it visible first. Dialogs and bindings end with the view; the CoreManager
 * registration ends with the fragment.
 */
package com.talvevex.yzz.base.fragment;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.talvevex.yzz.ui.web.CommonWebViewActivity;
import com.talvevex.yzz.ui.common.widget.dialog.DialogManager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Inflates getLayoutId() under a status text (loading / no data), binds butterknife, then calls
 * onFindViews, onSetListener and initiate once the view exists, and onFirstVisible the first time
 * the fragment is shown to the user. Registered with CoreManager from onCreate to onDestroy.
 */
public abstract class BaseFragment extends Fragment {
    protected final String TAG = getClass().getSimpleName();
    /**
     * Set in onAttach and null before it; toast, getDialogManager and handleSkip all use it.
     */
    protected Context mContext;
    private TextView statusView;
    private Unbinder unbinder;
    private DialogManager dialogManager;
    /**
     * Never reset, so recreating the view after onDestroyView does not fire onFirstVisible a
     * second time.
     */
    private boolean firstVisibleDone;

    protected abstract int getLayoutId();

    protected void onInitArguments(@Nullable Bundle bundle) {
    }

    protected void onFindViews() {
    }

    protected void onSetListener() {
    }

    protected void initiate() {
    }

    protected void onFirstVisible() {
    }

    /** The support library's Fragment has no requireView(); screens written against it call this one. */
    @NonNull
    public View requireView() {
        View view = getView();
        if (view == null) throw new IllegalStateException("Fragment " + this + " has no view");
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CoreManager.addClient(this);
        // Runs after CoreManager registration; getArguments is null when the fragment was created
        // without a bundle.
        onInitArguments(getArguments());
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        // With attachToRoot true the layout becomes root's child, so the status label added next
        // draws above it.
        inflater.inflate(getLayoutId(), root, true);
        statusView = new TextView(inflater.getContext());
        statusView.setGravity(Gravity.CENTER);
        statusView.setVisibility(View.GONE);
        root.addView(statusView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding comes first so the three hooks below already see the annotated view fields.
        unbinder = ButterKnife.bind(this, view);
        onFindViews();
        onSetListener();
        initiate();
    }

    @Override
    public void onResume() {
        super.onResume();
        checkFirstVisible();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) checkFirstVisible();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) checkFirstVisible();
    }

    private void checkFirstVisible() {
        // All conditions must hold together. For example, a ViewPager page that is resumed off
        // screen has a false hint and is skipped, then fires when setUserVisibleHint(true) arrives
        // on selection. The getView check covers a hint delivered before the view exists.
        if (!firstVisibleDone && getView() != null && isResumed() && !isHidden() && getUserVisibleHint()) {
            firstVisibleDone = true;
            onFirstVisible();
        }
    }

    @Override
    public void onDestroyView() {
        if (dialogManager != null) dialogManager.dismissDialog();
        if (unbinder != null) {
            unbinder.unbind();
            // Nulled so a repeated onDestroyView does not unbind the same binder twice.
            unbinder = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        CoreManager.removeClient(this);
        super.onDestroy();
    }

    public void toast(String message) {
        // Before onAttach the context is null and the toast is skipped.
        if (mContext != null) Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
    }

    public void showLoading() {
        showStatus("加载中...");
    }

    public void showNoData() {
        showStatus("暂无数据");
    }

    public void hideStatus() {
        if (statusView != null) statusView.setVisibility(View.GONE);
    }

    private void showStatus(String text) {
        // Before onCreateView there is no label, so the call does nothing.
        if (statusView == null) return;
        statusView.setText(text);
        statusView.setVisibility(View.VISIBLE);
        // Keeps the label as root's last child, so it covers the layout even if views were added
        // to root after it.
        statusView.bringToFront();
    }

    public DialogManager getDialogManager() {
        if (dialogManager == null) dialogManager = new DialogManager(mContext);
        return dialogManager;
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // Returns false when the service or an active network is missing, or when the active
        // network is not connected.
        return info != null && info.isConnected();
    }

    /**
     * Opens what a banner points at. Skip type 3 is a web page at url; the app has no screen for
     * the other types (in-app targets named by skipUri), so they do nothing.
     */
    public void handleSkip(int skipType, String skipUri, String url, String title) {
        // isEmpty rejects both null and empty, so a type 3 banner without a url opens nothing.
        if (skipType == 3 && !TextUtils.isEmpty(url)) {
            CommonWebViewActivity.start(mContext, url);
        }
    }
}
