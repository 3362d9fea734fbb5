/*
 * Empty Fragment subclass, used as the type that BaseFragmentActivity tracks as its current
 * fragment.
 */
package com.quarevex.base;

import androidx.fragment.app.Fragment;

public
class BaseFragment2 extends Fragment {
}
