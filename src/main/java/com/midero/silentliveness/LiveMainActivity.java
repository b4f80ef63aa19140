/*
 * Hosts a two-slot screen: the top slot holds either the start page or the result page, and the
 * bottom slot holds a button fragment used in both states. onCreate shows the start state with the
 * launching intent's extras. onActivityResult routes the liveness activity's outcome: a non-OK
 * result code goes to the start page as EXTRA_RESULT_CODE, and an OK result goes to the result
 * page. Each switch reuses cached fragment instances and merges intent extras into their existing
 * argument bundles.
 */
package com.midero.silentliveness;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.midero.silentliveness.fragment.BottomButtonFragment;
import com.midero.silentliveness.fragment.ResultFragment;
import com.midero.silentliveness.fragment.StartPageFragment;

import pridaren.app.R;

public class LiveMainActivity extends FragmentActivity {

    /**
     * The state values are passed to the bottom fragment under BottomButtonFragment.EXTRA_STATE to
     * pick its button label.
     */
    public final static int STATE_START                 = 0;
    public final static int STATE_RESULT                = 1;
    public final static String EXTRA_RESULT_CODE        = "extra_result_code";

    private StartPageFragment mStartPageFragment        = null;
    private BottomButtonFragment mBottomButtonFragment  = null;
    private ResultFragment mResultFragment              = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 隐藏标题栏
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // requestFeature must come before setContentView, because window features cannot be
        // requested once content has been added.
        setContentView(R.layout.activity_main);

        switchFragment(STATE_START, getIntent());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode != Activity.RESULT_OK) {
            // 设置初始状态
            if (data == null) {
                data = new Intent();
            }
            // StartPageFragment maps this code to a message. For example, a canceled liveness
            // screen gives RESULT_CANCELED (0), which shows the canceled text.
            data.putExtra(EXTRA_RESULT_CODE, resultCode);
            switchFragment(STATE_START, data);
        } else {
            // 返回数据
            switchFragment(STATE_RESULT, data);
        }
    }

    /**
     * Replaces the top slot according to state, then always replaces the bottom slot with the same
     * button fragment, tagged with the state.
     */
    private void switchFragment(int state, Intent args) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction tran = fm.beginTransaction();

        switch (state) {
            case STATE_START:
                if (mStartPageFragment == null) {
                    mStartPageFragment = new StartPageFragment();
                }
                // 设置fragment参数
                setFragmentArguments(mStartPageFragment, args);
                tran.replace(R.id.layout_top, mStartPageFragment);
                break;

            case STATE_RESULT:
                if (mResultFragment == null) {
                    mResultFragment = new ResultFragment();
                }
                // 设置fragment参数
                setFragmentArguments(mResultFragment, args);
                tran.replace(R.id.layout_top, mResultFragment);
                break;
        }

        if (mBottomButtonFragment == null) {
            mBottomButtonFragment = new BottomButtonFragment();
        }
        if (args == null) {
            args = new Intent();
        }
        // This runs after the top fragment's extras were copied, so only the bottom fragment
        // receives EXTRA_STATE. The caller's intent is modified in place.
        args.putExtra(BottomButtonFragment.EXTRA_STATE, state);
        setFragmentArguments(mBottomButtonFragment, args);
        tran.replace(R.id.layout_bottom, mBottomButtonFragment);

        // Plain commit() throws if the activity has already saved its state. This variant commits
        // anyway, at the cost of possibly losing the change on restore.
        tran.commitAllowingStateLoss();
    }

    /**
     * Returns silently if the intent, its extras, the fragment or the fragment's argument bundle
     * is null. Otherwise it merges keys into the existing bundle, so keys from earlier calls
     * remain until a later call overwrites them.
     */
    private void setFragmentArguments(Fragment fragment, Intent intent) {
        if (intent == null) return ;

        Bundle args = intent.getExtras();
        if (args == null) return ;

        if (fragment == null) return ;

        // Merging into the existing bundle avoids calling setArguments on a fragment that may
        // already be added. A fragment whose arguments were never set receives nothing.
        if (fragment.getArguments() == null) return ;
        else fragment.getArguments().putAll(args);
    }
}
