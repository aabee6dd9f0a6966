package cn.dorlavik.tingshuo.android.mobile.model.common;

import cn.dorlavik.tingshuo.android.mobile.model.ZHResponse;

/**
 * An answer that carries only code and msg.
 */
public class SimpleResponse extends ZHResponse<String> {
}
