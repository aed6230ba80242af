package com.belrebex.base.core;

import android.support.v4.app.Fragment;

/**
 * Base of the app's fragments (support library).
 */
public class BaseFragment extends Fragment {
}
