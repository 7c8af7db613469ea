// Stand-in for FlycoTabLayout (com.flyco.tablayout): CustomTabEntity, one tab of a CommonTabLayout:
// its title and its icons (drawable ids, 0 for none) when selected and not.
package com.flyco.tablayout.listener;

public interface CustomTabEntity {
    String getTabTitle();

    int getTabSelectedIcon();

    int getTabUnselectedIcon();
}
