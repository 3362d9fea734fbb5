// Stand-in for the Android-PickerView library (com.bigkoo.pickerview), which no registry serves:
// one to three linked option wheels (NumberPickers); the lower wheels follow the upper one.
package com.bigkoo.pickerview.view;

import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.List;

/**
 * This stub draws the wheels with Android NumberPickers instead of the library's own wheel views.
 */
public class OptionsPickerView<T> extends BasePickerView {
    private List<T> items1;
    private List<List<T>> items2;
    private List<List<List<T>>> items3;
    private final NumberPicker[] wheels = new NumberPicker[3];

    public OptionsPickerView(PickerOptions options) {
        super(options);
    }

    public void setPicker(List<T> options1Items) {
        setPicker(options1Items, null, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        items1 = options1Items;
        items2 = options2Items;
        items3 = options3Items;
        content.removeAllViews();
        int levels = options3Items != null ? 3 : options2Items != null ? 2 : 1;
        for (int i = 0; i < levels; i++) {
            wheels[i] = new NumberPicker(options.context);
            content.addView(wheels[i], new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        fill(wheels[0], items1, options.option1);
        wheels[0].setOnValueChangedListener((p, o, n) -> fillLower(0, 0));
        if (levels > 1) {
            wheels[1].setOnValueChangedListener((p, o, n) -> fillLower(1, 0));
        }
        fillLower(options.option2, options.option3);
    }

    private void fillLower(int select2, int select3) {
        if (wheels[1] != null) {
            fill(wheels[1], items2.get(wheels[0].getValue()), select2);
        }
        if (wheels[2] != null) {
            fill(wheels[2], items3.get(wheels[0].getValue()).get(wheels[1].getValue()), select3);
        }
    }

    private static <T> void fill(NumberPicker wheel, List<T> items, int select) {
        String[] names = new String[Math.max(items.size(), 1)];
        names[0] = "";
        for (int i = 0; i < items.size(); i++) {
            names[i] = String.valueOf(items.get(i));
        }
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(names.length - 1);
        wheel.setDisplayedValues(names);
        wheel.setValue(select >= 0 && select < names.length ? select : 0);
    }

    public void setSelectOptions(int option1) {
        setSelectOptions(option1, 0, 0);
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        options.option1 = option1;
        options.option2 = option2;
        options.option3 = option3;
        if (wheels[0] != null) {
            setPicker(items1, items2, items3);
        }
    }

    @Override
    protected void returnData() {
        if (options.optionsSelectListener != null) {
            options.optionsSelectListener.onOptionsSelect(value(0), value(1), value(2), btnSubmit);
        }
    }

    private int value(int i) {
        return wheels[i] == null ? 0 : wheels[i].getValue();
    }
}
