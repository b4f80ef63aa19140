/*
 * Start page showing a title built from the liveness SDK version and an error line. On each resume
 * it reads EXTRA_RESULT_CODE, which the host sets from a non-OK liveness result. Listed codes map
 * to message strings, and missing or unlisted codes hide the error line.
 */
package com.midero.silentliveness.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import com.midero.silentliveness.LiveMainActivity;
import com.sensetime.senseid.sdk.liveness.silent.SilentLivenessApi;

import pridaren.app.R;

public class StartPageFragment extends AbstractFragment {

    /**
     * Shown or hidden on every resume depending on the stored result code.
     */
    private TextView mErrorMessageView = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_start_page, container, false);

        // 错误提示
        mErrorMessageView = view.findViewById(R.id.txt_error);

        // app title
        TextView txtView = view.findViewById(R.id.title);
        // The title resource is formatted with the SDK version string as its argument.
        txtView.setText(getString(R.string.app_title, SilentLivenessApi.getVersion()));

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // 显示错误消息
        if (getArguments() != null) {
            // Falls back to -1 when the key is absent, as on a first launch without it, so the
            // line is hidden. The host merges into the same bundle, so a stored code stays until a
            // later one replaces it.
            showErrorMessage(getArguments().getInt(LiveMainActivity.EXTRA_RESULT_CODE, -1));
        }
    }

    private void showErrorMessage(int resultCode) {
        // -1 means no message. Valid resource IDs are positive, so it cannot collide with one.
        int resId = -1;

        switch (resultCode) {
            //用户取消
            case 0:
                resId = R.string.txt_error_canceled;
                break;

            // 权限错误
            case 2:
            case 3:
                resId = R.string.txt_error_permission;
                break;

            //输入参数异常
            case 21:
                resId = R.string.invalid_arguments;
                break;

            // 初始化状态异常
            case 5:
                resId = R.string.txt_error_state;
                break;

            // License 检测失败
            case 8:
            case 17:
            case 18:
                resId = R.string.txt_error_license;
                break;

            // License文件未找到
            case 4:
                resId = R.string.txt_error_license_not_found;
                break;

            // License已过期
            case 6:
                resId = R.string.txt_error_license_expire;
                break;

            // License与包名不匹配
            case 7:
                resId = R.string.txt_error_license_package_name;
                break;

            // 模型错误
            case 10:
                resId = R.string.txt_error_model;
                break;

            // 模型未找到
            case 11:
                resId = R.string.txt_error_model_not_found;
                break;

            // 别名或签名不匹配
            case 12:
                resId = R.string.error_api_key_secret;
                break;

            // 超时
            case 9:
                resId = R.string.txt_error_timeout;
                break;

            // 网络超时
            case 20:
                resId = R.string.txt_error_network_timeout;
                break;

            // 服务错误
            case 14:
                resId = R.string.error_server;
                break;

            // 检测失败
            case 15:
                resId = R.string.txt_detect_fail;
                break;

            // 其他结果不显示错误
            default:
                break;
        }

        // For example, code 9 shows the timeout text, while code 1 or -1 matches no case and hides
        // the view.
        if (resId > -1) {
            mErrorMessageView.setVisibility(View.VISIBLE);
            mErrorMessageView.setText(resId);
        } else {
            mErrorMessageView.setVisibility(View.GONE);
        }
    }
}
