/*
 * Searches users by a typed key and lists the matches; tapping a row opens that user's profile by
 * uid. onCreate wires the input, the result list and the search button. search sends the trimmed
 * key with the default common parameters and replaces the list with the server's result. Failures
 * are toasted, and callbacks that arrive while the activity finishes are ignored.
 */
package com.talvevex.yzz.ui.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvevex.yzz.R;
import com.talvevex.yzz.base.activity.BaseActivity;
import com.talvevex.yzz.ui.me.user.activity.UserInfoMHActivity;
import com.talvevex.yzz.utils.ImageLoader;
import com.pelridor.erban.libcommon.net.http.ApiClient;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.user.bean.UserInfo;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.pelridor.xchat_framework.http_image.util.CommonParamUtil;

import java.util.List;
import java.util.Map;

/**
 * Finds users by nick or ID; a tap on a result opens the profile.
 */
public class SearchActivity extends BaseActivity {
    private EditText keyView;
    private BaseQuickAdapter<UserInfo, BaseViewHolder> adapter;

    public static void start(Context context) {
        context.startActivity(new Intent(context, SearchActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        keyView = findViewById(R.id.et_search);
        RecyclerView results = findViewById(R.id.rv_search_result);
        results.setLayoutManager(new LinearLayoutManager(this));
        // Starts with no data; rows show the nick and "ID:" plus the user's number, e.g. ID:12345.
        adapter = new BaseQuickAdapter<UserInfo, BaseViewHolder>(R.layout.adapter_search_user, null) {
            @Override
            protected void convert(BaseViewHolder helper, UserInfo user) {
                helper.setText(R.id.tv_search_nick, user.getNick())
                        .setText(R.id.tv_search_id, "ID:" + user.getErbanNo());
                ImageView avatar = helper.getView(R.id.iv_search_avatar);
                ImageLoader.loadAvatar(avatar.getContext(), user.getAvatar(), avatar);
            }
        };
        // The tapped row's uid is read from the adapter's current data by position, so it matches
        // the list on screen.
        adapter.setOnItemClickListener((a, view, position) ->
                UserInfoMHActivity.Companion.launch(this, adapter.getData().get(position).getUid()));
        results.setAdapter(adapter);
        // Spaces around the key are trimmed before search, so a key of only spaces becomes empty.
        findViewById(R.id.tv_search_go).setOnClickListener(view -> search(keyView.getText().toString().trim()));
    }

    private void search(String key) {
        // An empty key sends nothing and leaves the current results in place.
        if (TextUtils.isEmpty(key)) {
            return;
        }
        // These are the default common parameters, not the auth parameters the wallet and
        // user-list requests use.
        Map<String, String> params = CommonParamUtil.getDefaultParam();
        params.put("key", key);
        ApiClient.getInstance().get(UriProvider.MH.searchUser(), params, new ApiClient.Callback<ServiceResult<List<UserInfo>>>() {
            @Override
            public void onResponse(ServiceResult<List<UserInfo>> response) {
                if (isFinishing()) {
                    return;
                }
                // A null response is ignored without a message; a failure result toasts the
                // server's message and keeps the old results.
                if (response != null && response.isSuccess()) {
                    adapter.setNewData(response.getData());
                } else if (response != null) {
                    toast(response.getMessage());
                }
            }

            @Override
            public void onError(Exception e) {
                if (!isFinishing()) {
                    toast(e.getMessage());
                }
            }
        });
    }
}
