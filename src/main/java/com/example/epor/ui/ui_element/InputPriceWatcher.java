package com.example.epor.ui.ui_element;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.example.epor.base.bs_all.StrCB;

/**
 * Keeps a price field to plain yuan text: digits, at most one point with at most decimalDigits
 * digits after it (Code.Format.PriceString shows one), and an amount no larger than maxValue
 * yuan. Any other edit is undone, restoring the last accepted text (at first ""). Every accepted
 * text is passed to onPriceChanged.
 */
public class InputPriceWatcher implements TextWatcher {

    EditText editText;
    int maxValue;
    int decimalDigits;
    StrCB onPriceChanged;
    String lastText;

    public InputPriceWatcher(EditText editText, int maxValue, int decimalDigits, StrCB onPriceChanged) {
        this.editText = editText;
        this.maxValue = maxValue;
        this.decimalDigits = decimalDigits;
        this.onPriceChanged = onPriceChanged;
        this.lastText = "";
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        // A leading minus is kept, since the app shows negative surcharges too; the limit then
        // applies to the amount.
        boolean ok = text.matches("-?\\d*(\\.\\d{0," + decimalDigits + "})?")
                && (!text.matches(".*\\d.*") || Math.abs(Double.parseDouble(text)) <= maxValue);
        if (!ok) {
            // setText runs this watcher again with the restored text, which then passes.
            editText.setText(lastText);
            editText.setSelection(lastText.length());
            return;
        }
        lastText = text;
        onPriceChanged.Call(text);
    }
}
