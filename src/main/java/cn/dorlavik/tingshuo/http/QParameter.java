/*
 * Holds one name/value pair that is equal to another only when both strings match, and orders
 * first by name and then by value: ("a","2") sorts before ("b","1"), and ("a","1") before
 * ("a","2").
 */
package cn.dorlavik.tingshuo.http;

import java.io.Serializable;

public class QParameter implements Serializable, Comparable<QParameter> {
	private static final long serialVersionUID = 5164951358145483848L;

    String mName;
    String mValue;

    public QParameter(String name, String value) {
    	this.mName = name;
    	this.mValue = value;
    }

    @Override
    public boolean equals(Object other) {
        if (other == null) return false;
        if (this == other) return true;
        if (other instanceof QParameter) {
        	QParameter param = (QParameter)other;
            // Both fields are dereferenced here and in compareTo, so neither may be null.
            return mName.equals(param.mName) && mValue.equals(param.mValue);
        }
        return false;
    }

    @Override
    public int compareTo(QParameter another) {
        int compared = mName.compareTo(another.mName);
        if (compared == 0) {
        	compared = mValue.compareTo(another.mValue);
        }
        return compared;
    }
}
