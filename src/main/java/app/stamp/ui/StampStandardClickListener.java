package app.stamp.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.mivabex.uiextensions.controls.propertybar.PropertyBar;

/**
 * Click listener that sets the stamp type to a specific preset and refreshes
 * the picker adapters.
 */
public class StampStandardClickListener implements AdapterView.OnItemClickListener {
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

  public StampStandardClickListener(StampToolHandler mHandler, BaseAdapter adapterPicker1,
                                    BaseAdapter adapterPicker2, BaseAdapter adapterPicker3,
                                    PropertyBar propertyBar) {
    this.mHandler = mHandler;
    this.mAdapterPicker1 = adapterPicker1;
    this.mAdapterPicker2 = adapterPicker2;
    this.mAdapterPicker3 = adapterPicker3;
    this.mPropertyBar = propertyBar;
  }

  /**
   * Stamp types of this picker start at index 12.
   */
  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // The twelve standard stamps: position 0 maps to type 0, position 11 to type 11.
    StampToolHandler.setStampType(mHandler, position);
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
