/*
 * Annotation module that, when loaded, builds a property bar and a SignImageHost tool handler
 * bound to the same context, view control and container. It also listens to the property bar's
 * changes. Ink enabling and saved signature rectangles are forwarded to the tool handler. A
 * SignCompletionCallback can be stored for callers to read back.
 */
package app.signature;

import app.ofd.ui.signature.SignImageHost;
import android.content.Context;
import android.graphics.RectF;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.uiextensions.ToolHandler;
import com.mivabex.uiextensions.controls.propertybar.PropertyBar;
import com.mivabex.uiextensions.controls.propertybar.imp.PropertyBarImpl;

import annot.info.AbstractAnnotModule;

public class SignatureModule extends AbstractAnnotModule
  implements PropertyBar.PropertyChangeListener
{
  public SignCompletionCallback callback;
  public Context context;
  public PropertyBar propertyBar;
  public SignImageHost toolHandler;
  public OFDViewCtrl viewCtrl;
  public ImageView inkImage;
  public ViewGroup container;
  public SignCompletionCallback getCallback()
  {
    return this.callback;
  }
  public ToolHandler getToolHandler()
  {
    return this.toolHandler;
  }
  /**
   * Works only after loadModule, since toolHandler is null until then.
   */
  public void setInkEnabled(boolean enabled)
  {
    this.toolHandler.setInkFlag(enabled);
  }
  public  SignatureModule(Context context, OFDViewCtrl viewCtrl, ViewGroup container)
  {
    this.context = context;
    this.viewCtrl = viewCtrl;
    this.container = container;
  }
  public interface SignCompletionCallback
  {
    void onDone();
  }
  @Override
  public String getName()
  {
    return "Signature Module";
  }
  @Override
  public boolean loadModule()
  {
    // The property bar is made first so it can be passed to the tool handler right after that
    // handler is built.
    this.propertyBar = new PropertyBarImpl(this.context, this.viewCtrl, this.container);
    this.propertyBar.setPropertyChangeListener(this);

    this.toolHandler = new SignImageHost(this, this.context, this.viewCtrl, this.container);
    this.toolHandler.setPropertyBar(this.propertyBar);

    return true;
  }
  @Override
  public boolean unloadModule()
  {
    return false;
  }
  /**
   * Property changes are accepted here but have no effect.
   */
  @Override
  public void onValueChanged(long property, int value)
  {
  }
  @Override
  public void onValueChanged(long property, float value)
  {
  }
  @Override
  public void onValueChanged(long property, String value)
  {
  }
  public void setImageView(ImageView imageView)
  {
    this.inkImage = imageView;
  }
  /**
   * Like setInkEnabled, this needs loadModule to have run first.
   */
  public void handleRect(Context context, RectF rectF)
  {
    this.toolHandler.onSignSaved(context, rectF);
  }
  public void setCallback(SignCompletionCallback callback)
  {
    this.callback = callback;
  }
}
