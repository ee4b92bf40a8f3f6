// Stand-in for Android-PickerView (com.bigkoo.pickerview): a picker of options.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.ViewGroup;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Collections;
import java.util.List;

/**
 * One list, or a list and, beside it, the sub list of the chosen entry; submit hands the chosen positions to the listener.
 */
public class OptionsPickerView<T> extends BasePickerView {
    private List<T> options1Items;
    private List<List<T>> options2Items;
    private NumberPicker wheel1;
    private NumberPicker wheel2;

    public OptionsPickerView(PickerOptions pickerOptions) {
        super(pickerOptions);
    }

    public void setPicker(List<T> optionsItems) {
        setPicker(optionsItems, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items) {
        this.options1Items = options1Items;
        this.options2Items = options2Items;
    }

    @Override
    protected View createWheels(Context context) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        wheel1 = newWheel(context);
        row.addView(wheel1, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        fill(wheel1, options1Items, mPickerOptions.option1, mPickerOptions.cyclic1);
        wheel2 = null;
        if (options2Items != null) {
            wheel2 = newWheel(context);
            row.addView(wheel2, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            fill(wheel2, subItems(wheel1.getValue()), mPickerOptions.option2, mPickerOptions.cyclic2);
            wheel1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    int keep = mPickerOptions.isRestoreItem ? 0 : wheel2.getValue();
                    fill(wheel2, subItems(newVal), keep, mPickerOptions.cyclic2);
                }
            });
        }
        return row;
    }

    private static NumberPicker newWheel(Context context) {
        NumberPicker wheel = new NumberPicker(context);
        wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        return wheel;
    }

    private List<T> subItems(int option1) {
        if (options2Items == null || option1 < 0 || option1 >= options2Items.size() || options2Items.get(option1) == null) {
            return Collections.emptyList();
        }
        return options2Items.get(option1);
    }

    private static void fill(NumberPicker wheel, List<?> items, int selected, boolean cyclic) {
        int count = items == null ? 0 : items.size();
        String[] names = new String[Math.max(count, 1)];
        names[0] = "";
        for (int i = 0; i < count; i++) {
            names[i] = String.valueOf(items.get(i));
        }
        wheel.setDisplayedValues(null);
        setRange(wheel, 0, names.length - 1, selected, cyclic);
        wheel.setDisplayedValues(names);
        wheel.setVisibility(count > 0 ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    protected void returnData(View submitView) {
        int option1 = wheel1.getValue();
        int option2 = wheel2 != null ? wheel2.getValue() : 0;
        mPickerOptions.option1 = option1;
        mPickerOptions.option2 = option2;
        if (mPickerOptions.optionsSelectListener != null) {
            mPickerOptions.optionsSelectListener.onOptionsSelect(option1, option2, 0, submitView);
        }
    }
}
