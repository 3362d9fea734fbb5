package net.melvono.base.myview.springview;

import com.liaoinstan.springview.widget.SpringView;

/**
 * Pull-down refresh and pull-up load callbacks of SpringView.
 */
public interface SpringFreshListener extends SpringView.OnFreshListener {
}
