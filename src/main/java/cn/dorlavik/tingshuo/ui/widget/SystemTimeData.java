package cn.dorlavik.tingshuo.ui.widget;

/**
 * The system time a list screen was opened at. The screens create one and read nothing from it;
 * their refresh times are kept in PreferenceHelper.
 */
public class SystemTimeData {
}
