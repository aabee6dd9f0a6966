/*
 * Declares a class whose only constructor just calls Object's constructor.
 */
package cn.dorlavik.tingshuo.android.mobile.model2;

/**
 * 占位对象
 */
public class Placeholder {
    public Placeholder() {
        super();
    }
}
