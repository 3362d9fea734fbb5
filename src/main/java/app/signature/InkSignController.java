/*
 * Owns an InkView and the InkCanvas that hosts its view, and routes the view's drawing events
 * through an InkDrawListenerProxy to the SignInkCallback. Most operations forward to the InkView
 * and do nothing once destroy has set it to null. resize and loadInk recreate the view through
 * ensureInkView, size the canvas, and re-add the view to it. The last size set is kept so
 * refreshLayout can lay the board out again.
 */
package app.signature;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.uiextensions.signature.SignHandFragment;

public class InkSignController
{
	public InkView inkView;
	public boolean inkEnabled;
	/**
	 * Created once per controller and set on each InkView it builds, so a recreated view reports
	 * to the same callback.
	 */
	public InkView.DrawListener mDrawListener = new InkDrawListenerProxy(this);

	public SignHandFragment signInkFragment;
	public int inkWidth;
	public int inkHeight;
	public Context context;
	public SignHandFragment.SignInkCallback callback;
	public OFDViewCtrl viewCtrl;
	public InkCanvas canvasLayout;
	public ViewGroup container;
	public boolean overlay;

	public InkSignController(SignHandFragment fragment, SignHandFragment.SignInkCallback callback, Context context, OFDViewCtrl viewCtrl, ViewGroup container, boolean overlay) {
		this.signInkFragment = fragment;
		this.callback = callback;
		this.context = context;
		this.viewCtrl = viewCtrl;
		this.container = container;
		this.overlay = overlay;

		this.canvasLayout = new InkCanvas(this.context);

		this.inkView = new InkView(fragment, this.context, this.viewCtrl, this.container, this.overlay);
		this.inkView.setOnDrawListener(this.mDrawListener);
	}

	public static boolean isInkEnabled(InkSignController owner)
	{
		return owner.inkEnabled;
	}

	public static SignHandFragment.SignInkCallback getCallback(InkSignController owner)
	{
		return owner.callback;
	}

	public void startInk() {
		if (this.inkView != null)
			this.inkView.start();
	}

	public void dismiss() {
		if (this.inkView != null)
			this.inkView.dismiss();
	}

	public void destroy() {
		// Views are removed from the canvas before the InkView is destroyed and dropped; a later
		// resize or loadInk builds a new one.
		if (this.canvasLayout.getChildCount() > 0) {
			this.canvasLayout.removeAllViews();
		}

		this.inkView.destroy();
		this.inkView = null;
	}

	public void clear() {
		if (this.inkView != null)
			this.inkView.clear();
	}

	// Recreates the ink view if it was destroyed.
	public InkView ensureInkView() {
		if (this.inkView == null) {
			this.inkView = new InkView(signInkFragment, this.context, this.viewCtrl, this.container, this.overlay);
			this.inkView.setOnDrawListener(this.mDrawListener);
		}
		return this.inkView;
	}

	public View getCanvasLayout() {
		return this.canvasLayout;
	}

	public void save() {
		if (this.inkView != null)
			this.inkView.save();
	}

	public void submit() {
		if (this.inkView != null) {
			this.inkView.submit();
		}
	}

	public void resetInk()
	{
		if (this.inkView != null) {
			this.inkView.reset();
		}
	}

	public boolean isBusy() {
		return this.inkView != null && this.inkView.isBusy();
	}

	public boolean isDrawing() {
		return this.inkView != null && this.inkView.isDrawing();
	}

	public void resize(int x, int y) {
		this.inkWidth = x;
		this.inkHeight = y;
		this.canvasLayout.resize(x, y);

		InkView inkView1 = ensureInkView();
		inkView1.resize(this.inkWidth, this.inkHeight, null);

		// Android throws when a view that already has a parent is added, so the view is removed
		// from the canvas first; re-adding it also puts it on top.
		this.canvasLayout.removeView(this.inkView.getView());
		this.canvasLayout.addView(this.inkView.getView());
	}

	public void loadInk(int width, int height, String inkInfo, Bitmap bitmap, Rect rot, int orientation, float scale, String fileName)
	{
		this.inkWidth = width;
		this.inkHeight = height;

		this.canvasLayout.resize(width, height);

		InkView inkView1 = ensureInkView();
		inkView1.loadInk(width, height, inkInfo, bitmap, rot, orientation, scale, fileName);

		this.canvasLayout.removeView(this.inkView.getView());
		this.canvasLayout.addView(this.inkView.getView());
	}

	/** A blank board of the given size, ready to draw on. */
	public void startInk(int width, int height) {
		// The size is applied before starting, so the InkView exists and sits in the canvas when
		// start runs.
		resize(width, height);
		startInk();
	}

	/** Lays the board out again in its canvas at the size last set. */
	public void refreshLayout() {
		// Skips the relayout when the view is destroyed or no positive size has been set; for
		// example, before the first resize both sizes are 0.
		if (this.inkView != null && this.inkWidth > 0 && this.inkHeight > 0) {
			resize(this.inkWidth, this.inkHeight);
		}
	}
}
