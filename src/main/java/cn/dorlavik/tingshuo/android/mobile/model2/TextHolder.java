/*
 * Wraps one text string, readable and replaceable through a getter and setter.
 */
package cn.dorlavik.tingshuo.android.mobile.model2;

/**
 * 持有文本内容的数据对象
 */
public class TextHolder {
    String text;

    public TextHolder(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
