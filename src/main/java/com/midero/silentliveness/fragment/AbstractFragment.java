/*
 * Gives each subclass an empty argument bundle at construction, so later code can merge extras
 * into it.
 */
package com.midero.silentliveness.fragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

public class AbstractFragment extends Fragment {

    public AbstractFragment() {
        super();

        // 设置Fragment参数
        setArguments(new Bundle());
    }
}
