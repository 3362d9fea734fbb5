/*
 * Hands a LinkedList of TreeNode items from the business listener to every element of the
 * presenter's collection through onTreeLinkedDataObtained, in index order.
 */
package app.ui.core.fragment.listener;

import com.mivabex.uiextensions.fragment.model.buss.inter.UIFragmentBusiListener;
import com.mivabex.uiextensions.fragment.presenter.UIFragmentPresenter;
import com.mivabex.uiextensions.fragment.view.UIFragmentInter;

import java.util.LinkedList;

import app.ui.fragment.model.item.TreeNode;

public class SignImageHost extends UIFragmentBusiListener {
    public final UIFragmentPresenter presenter;

    public SignImageHost(UIFragmentPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void i1llllllllllllliJllllllJ(LinkedList<TreeNode> linkedList) {
        int i = 0;
        while (true) {
            if (i >= UIFragmentPresenter.i1llllllllllllliJllllllJ(presenter).size()) {
                return;
            }
            // The same linkedList reference goes to every element, so a change one element makes
            // to the list is seen by the elements after it. An empty collection delivers it
            // nowhere.
            UIFragmentPresenter.i1llllllllllllliJllllllJ(presenter).get(i)
                    .onTreeLinkedDataObtained(linkedList);
            i++;
        }
    }
}
