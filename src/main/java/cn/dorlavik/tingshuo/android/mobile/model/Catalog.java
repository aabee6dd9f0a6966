/*
 * A catalog's id, name and logo, exposed through getters only; Serializable, so Java serialization
 * can carry it.
 */
package cn.dorlavik.tingshuo.android.mobile.model;

import java.io.Serializable;

public class Catalog implements Serializable {
	String catalog_id;
	String name;
	String logo;

	public String getCatalog_id() {
		return catalog_id;
	}
	public String getName() {
		return name;
	}
	public String getLogo() {
		return logo;
	}
}
