/*
 * Shows the picker as a Dialog at the bottom of the screen, whereas the library by default lays
 * its view over the activity's content. The wheels are platform NumberPickers, and filling one
 * list refills every list after it.
 */
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Android-PickerView's OptionsPickerView (stubs/): not served by any registry. A dialog
 * at the bottom of the screen with two or three linked lists (the second follows the first, the
 * third the first two); 确定 reports the chosen indexes, 取消 closes it.
 */
public class OptionsPickerView<T> {

    private final OptionsPickerBuilder builder;
    private final Dialog dialog;
    private final NumberPicker[] wheels = new NumberPicker[3];
    private List<T> options1;
    private List<List<T>> options2;
    private List<List<List<T>>> options3;

    public OptionsPickerView(final OptionsPickerBuilder builder) {
        this.builder = builder;
        dialog = new Dialog(builder.context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(builder.context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);

        LinearLayout bar = new LinearLayout(builder.context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView cancel = button("取消");
        TextView title = new TextView(builder.context);
        title.setText(builder.titleText);
        title.setGravity(Gravity.CENTER);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, builder.titleSize);
        final TextView submit = button("确定");
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(submit);
        root.addView(bar);
        View divider = new View(builder.context);
        // Here dividerColor colours only the line under the title bar. In the library it colours
        // the lines around the selected wheel item.
        divider.setBackgroundColor(builder.dividerColor);
        root.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        LinearLayout row = new LinearLayout(builder.context);
        for (int i = 0; i < wheels.length; i++) {
            wheels[i] = new NumberPicker(builder.context);
            wheels[i].setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            wheels[i].setWrapSelectorWheel(false);
            // Text colour and size reach the wheels only from API 29, where NumberPicker gained
            // these setters. Below that, contentTextSize and textColorCenter are ignored in this
            // stub, while the library applies them on every version.
            if (Build.VERSION.SDK_INT >= 29) {
                wheels[i].setTextColor(builder.textColorCenter);
                wheels[i].setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, builder.contentTextSize, builder.context.getResources().getDisplayMetrics()));
            }
            row.addView(wheels[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        root.addView(row);
        dialog.setContentView(root);

        wheels[0].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fill(1, 0);
            }
        });
        wheels[1].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fill(2, 0);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (builder.listener != null) {
                    builder.listener.onOptionsSelect(wheels[0].getValue(),
                            options2 == null ? 0 : wheels[1].getValue(),
                            options3 == null ? 0 : wheels[2].getValue(), submit);
                }
            }
        });
    }

    private TextView button(String text) {
        TextView b = new TextView(builder.context);
        b.setText(text);
        b.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        b.setTextColor(0xFF057DFF);
        int pad = (int) (12 * builder.context.getResources().getDisplayMetrics().density);
        b.setPadding(pad, pad, pad, pad);
        return b;
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items) {
        setPicker(options1Items, options2Items, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        options1 = options1Items;
        options2 = options2Items;
        options3 = options3Items;
        wheels[1].setVisibility(options2 == null ? View.GONE : View.VISIBLE);
        wheels[2].setVisibility(options3 == null ? View.GONE : View.VISIBLE);
        fill(0, 0);
    }

    /** Shows the items of one list at the given index, then those of the lists that follow it. */
    private void fill(int level, int index) {
        List<T> items = items(level);
        if (items == null) {
            return;
        }
        String[] names = new String[Math.max(1, items.size())];
        names[0] = "";
        for (int i = 0; i < items.size(); i++) {
            names[i] = String.valueOf(items.get(i));
        }
        NumberPicker wheel = wheels[level];
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(names.length - 1);
        wheel.setDisplayedValues(names);
        wheel.setValue(Math.min(index, names.length - 1));
        if (level < 2) {
            fill(level + 1, 0);
        }
    }

    private List<T> items(int level) {
        if (level == 0) {
            return options1;
        }
        if (level == 1) {
            return options2 == null ? null : orEmpty(get(options2, wheels[0].getValue()));
        }
        if (options3 == null) {
            return null;
        }
        List<List<T>> second = get(options3, wheels[0].getValue());
        return second == null ? new ArrayList<T>() : orEmpty(get(second, wheels[1].getValue()));
    }

    private static <E> E get(List<E> list, int index) {
        return index < list.size() ? list.get(index) : null;
    }

    private static <E> List<E> orEmpty(List<E> list) {
        return list == null ? new ArrayList<E>() : list;
    }

    public void show() {
        dialog.show();
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
