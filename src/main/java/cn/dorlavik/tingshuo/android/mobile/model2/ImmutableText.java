/*
 * Holds one string, set in the constructor and only read afterwards.
 */
package cn.dorlavik.tingshuo.android.mobile.model2;

public class ImmutableText {
    private String text;

    public ImmutableText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
