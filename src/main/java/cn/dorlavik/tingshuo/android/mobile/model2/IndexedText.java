/*
 * Pairs a public int index with a public string label; both stay writable.
 */
package cn.dorlavik.tingshuo.android.mobile.model2;

/** 带标号的文本对象 */
public class IndexedText {

    public IndexedText(int index, String label) {
        this.index = index;
        this.label = label;
    }

    public int index;
    public String label;
}
