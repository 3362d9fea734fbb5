package app.stamp.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.mivabex.uiextensions.controls.propertybar.PropertyBar;

/**
 * Click listener that sets the stamp type to a specific preset and refreshes
 * the picker adapters.
 */
public class StampMenuItemClickListener implements AdapterView.OnItemClickListener {
  /** Handler that owns this click callback. */
  public final StampToolHandler mHandler;

  /** First stamp picker adapter. */
  public final BaseAdapter mAdapterPicker1;

  /** Second stamp picker adapter. */
  public final BaseAdapter mAdapterPicker2;

  /** Third stamp picker adapter. */
  public final BaseAdapter mAdapterPicker3;

  /** The property bar to dismiss after selection. */
  public final PropertyBar mPropertyBar;
  /** The stamp type of the first item (12 the "sign here" set, 0 the standard stamps). */
  public int firstType = 12;

  public StampMenuItemClickListener(StampToolHandler mHandler, BaseAdapter adapterPicker1,
                                    BaseAdapter adapterPicker2, BaseAdapter adapterPicker3,
                                    PropertyBar propertyBar, int firstType) {
    this(mHandler, adapterPicker1, adapterPicker2, adapterPicker3, propertyBar);
    this.firstType = firstType;
  }

  public StampMenuItemClickListener(StampToolHandler mHandler, BaseAdapter adapterPicker1,
                                    BaseAdapter adapterPicker2, BaseAdapter adapterPicker3,
                                    PropertyBar propertyBar) {
    this.mHandler = mHandler;
    this.mAdapterPicker1 = adapterPicker1;
    this.mAdapterPicker2 = adapterPicker2;
    this.mAdapterPicker3 = adapterPicker3;
    this.mPropertyBar = propertyBar;
  }

  /**
   * Stamp types of this picker start at firstType.
   */
  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // Position 0 maps to type firstType (12: position 4 maps to 16).
    StampToolHandler.setStampType(mHandler, position + firstType);
    // Propagate changes to each stamp picker adapter.
    mAdapterPicker1.notifyDataSetChanged();
    mAdapterPicker2.notifyDataSetChanged();
    mAdapterPicker3.notifyDataSetChanged();
    // The property bar may be null. The type change still applies.
    if (mPropertyBar != null) {
      mPropertyBar.dismiss();
    }
  }
}
