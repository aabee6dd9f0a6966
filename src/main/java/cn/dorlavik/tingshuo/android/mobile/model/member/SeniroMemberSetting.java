/*
 * Empty Serializable class with no fields, so an instance carries no data.
 */
package cn.dorlavik.tingshuo.android.mobile.model.member;

import java.io.Serializable;

public class SeniroMemberSetting implements Serializable {
}
