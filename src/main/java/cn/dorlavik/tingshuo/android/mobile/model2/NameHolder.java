/*
 * Wraps one name string, readable and replaceable through a getter and setter.
 */
package cn.dorlavik.tingshuo.android.mobile.model2;

/**
 * 持有名字的数据对象
 */
public class NameHolder {
    String name;

    public NameHolder(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
