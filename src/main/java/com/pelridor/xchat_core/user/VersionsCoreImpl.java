/*
 * Holds the configuration map fetched once when the core is constructed, copied into a Json so the
 * payment checks can read integer flags from it. A successful reply replaces configData as a
 * whole; a failed or empty reply keeps the previous object and is not retried.
 */
package com.pelridor.xchat_core.user;

import com.pelridor.erban.libcommon.net.http.ApiClient;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_framework.coremanager.BaseCore;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.pelridor.xchat_framework.http_image.util.CommonParamUtil;
import com.pelridor.xchat_framework.util.util.Json;

import java.util.Map;

/**
 * The server's client configuration, fetched when the core is created. aliSwitch picks the Alipay
 * channel and payChannel the WeChat one; 0 (or no configuration yet) means that payment is off.
 */
public class VersionsCoreImpl extends BaseCore implements VersionsCore {
    /**
     * This class builds each new object fully before assigning it, so readers see either the old
     * object or the complete new one.
     */
    private Json configData = new Json();

    public VersionsCoreImpl() {
        ApiClient.getInstance().get(UriProvider.getConfig(), CommonParamUtil.getDefaultParam(),
                new ApiClient.Callback<ServiceResult<Map<String, Object>>>() {
                    @Override
                    public void onResponse(ServiceResult<Map<String, Object>> response) {
                        if (response == null || !response.isSuccess() || response.getData() == null) return;
                        Json json = new Json();
                        for (Map.Entry<String, Object> entry : response.getData().entrySet()) {
                            // A value that JSONObject refuses, such as a non-finite number, makes
                            // Json.put throw IllegalArgumentException.
                            json.put(entry.getKey(), entry.getValue());
                        }
                        configData = json;
                    }

                    @Override
                    public void onError(Exception e) {
                    }
                });
    }

    @Override
    public boolean canUseAliPay() {
        // getInt uses optInt, so a missing or non-numeric value reads as 0; for example aliSwitch
        // 2 gives true and an absent key gives false.
        return configData.getInt("aliSwitch") != 0;
    }

    @Override
    public boolean canUseWXPay() {
        return configData.getInt("payChannel") != 0;
    }

    @Override
    public Json getConfigData() {
        return configData;
    }
}
