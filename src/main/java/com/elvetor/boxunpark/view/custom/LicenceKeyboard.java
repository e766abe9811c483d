package com.elvetor.boxunpark.view.custom;

import android.app.Activity;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.view.View;
import android.widget.TextView;

import com.elvetor.boxunpark.R;

/**
 * Plate-number keyboard over a row of one-character boxes. The first box takes a province
 * abbreviation (res/xml/keyboard_province), the others a digit or letter (keyboard_letters). A key
 * fills the current box and moves on to the next, up to the last box (setMaxIndex); 删除 clears the
 * current box, or the one before it when it is empty; 完成 hides the keyboard.
 */
public class LicenceKeyboard implements KeyboardView.OnKeyboardActionListener {

    private final KeyboardView keyboardView;
    private final TextView[] inputs;
    private final Keyboard provinces;
    private final Keyboard letters;
    private int maxIndex;
    private int index;

    public LicenceKeyboard(Activity activity, KeyboardView keyboardView, TextView[] inputs) {
        this.keyboardView = keyboardView;
        this.inputs = inputs;
        maxIndex = inputs.length - 1;
        provinces = new Keyboard(activity, R.xml.keyboard_province);
        letters = new Keyboard(activity, R.xml.keyboard_letters);
        keyboardView.setPreviewEnabled(false);
        keyboardView.setOnKeyboardActionListener(this);
        keyboardView.setVisibility(View.GONE);
    }

    /** The index of the last box the keyboard fills. */
    public void setMaxIndex(int maxIndex) {
        this.maxIndex = Math.min(maxIndex, inputs.length - 1);
    }

    /** Opens the keyboard on the box at index; a second call on the box it is open on closes it. */
    public void toggleIndex(int index) {
        if (keyboardView.getVisibility() == View.VISIBLE && this.index == index) {
            hideKeyboard();
            return;
        }
        select(index);
        keyboardView.setVisibility(View.VISIBLE);
    }

    public void hideKeyboard() {
        keyboardView.setVisibility(View.GONE);
        for (TextView input : inputs) {
            input.setSelected(false);
        }
    }

    private void select(int index) {
        this.index = Math.max(0, Math.min(index, maxIndex));
        for (int i = 0; i < inputs.length; i++) {
            inputs[i].setSelected(i == this.index);
        }
        Keyboard keyboard = this.index == 0 ? provinces : letters;
        if (keyboardView.getKeyboard() != keyboard) {
            keyboardView.setKeyboard(keyboard);
        }
    }

    @Override
    public void onKey(int primaryCode, int[] keyCodes) {
        if (primaryCode == Keyboard.KEYCODE_DELETE) {
            if (inputs[index].length() == 0 && index > 0) {
                select(index - 1);
            }
            inputs[index].setText("");
        } else if (primaryCode == Keyboard.KEYCODE_DONE) {
            hideKeyboard();
        } else if (primaryCode > 0) {
            inputs[index].setText(String.valueOf((char) primaryCode));
            if (index < maxIndex) {
                select(index + 1);
            }
        }
    }

    @Override
    public void onPress(int primaryCode) {
    }

    @Override
    public void onRelease(int primaryCode) {
    }

    @Override
    public void onText(CharSequence text) {
    }

    @Override
    public void swipeLeft() {
    }

    @Override
    public void swipeRight() {
    }

    @Override
    public void swipeDown() {
    }

    @Override
    public void swipeUp() {
    }
}
