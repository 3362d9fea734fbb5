/*
 * Ties text search to the reader control. loadModule builds a SearchView over the parent and
 * registers one draw listener and one document listener, both built with this module, with the
 * view control. unloadModule unregisters those same two instances. The static accessors let those
 * listeners reach the search view and the view control.
 */
package com.mivabex.uiextensions.modules;

import android.content.Context;
import android.view.ViewGroup;

import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.uiextensions.Module;

import app.viewer.controls.SearchDocListener;
import app.viewer.controls.SearchHighlightDrawListener;

/**
 * Text search over the document: its search bar, and the highlight of the selected match on its
 * page.
 */
public class SearchModule implements Module {
    public final Context mContext;
    public final ViewGroup mParent;
    public final OFDViewCtrl mOfdViewCtrl;
    public SearchView mSearchView;
    /**
     * These listeners are built once per module, so unloadModule unregisters exactly the instances
     * that loadModule registered.
     */
    public final OFDViewCtrl.IDrawEventListener mDrawListener = new SearchHighlightDrawListener(this);
    public final OFDViewCtrl.IDocEventListener mDocListener = new SearchDocListener(this);

    public SearchModule(Context context, ViewGroup parent, OFDViewCtrl viewCtrl) {
        mContext = context;
        mParent = parent;
        mOfdViewCtrl = viewCtrl;
    }

    @Override
    public String getName() {
        return "Search Module";
    }

    @Override
    public boolean loadModule() {
        // Each load builds a new SearchView. getSearchView and the static accessor return null
        // until the first load.
        mSearchView = new SearchView(mContext, mParent, mOfdViewCtrl);
        mOfdViewCtrl.registerDrawEventListener(mDrawListener);
        mOfdViewCtrl.registerDocEventListener(mDocListener);
        return true;
    }

    @Override
    public boolean unloadModule() {
        mOfdViewCtrl.unregisterDrawEventListener(mDrawListener);
        mOfdViewCtrl.unregisterDocEventListener(mDocListener);
        return true;
    }

    public SearchView getSearchView() {
        return mSearchView;
    }

    public static SearchView i1llllllllllllliJllllllJ(SearchModule module) {
        return module.mSearchView;
    }

    public static OFDViewCtrl i1illllll1Jlllllllll1lllllll(SearchModule module) {
        return module.mOfdViewCtrl;
    }
}
