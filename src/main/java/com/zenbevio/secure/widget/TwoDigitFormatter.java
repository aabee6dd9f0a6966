/*
 * Formats picker values with at least two digits, padding with a leading zero; for example, 7
 * gives "07" and 123 gives "123".
 */
package com.zenbevio.secure.widget;

import java.util.Formatter;

class TwoDigitFormatter implements LLNumberPicker.Formatter {
    final Object[] args = new Object[1];
    final StringBuilder builder = new StringBuilder();
    final Formatter formatter = new Formatter(this.builder);

    TwoDigitFormatter() {
    }

    @Override // com.zenbevio.secure.widget.LLNumberPicker.Formatter
    public String toString(int value) {
        this.args[0] = Integer.valueOf(value);
        // The builder is reused across calls, so it is emptied first; otherwise each result would
        // be appended to the previous one.
        this.builder.delete(0, this.builder.length());
        this.formatter.format("%02d", this.args);
        return this.formatter.toString();
    }
}
