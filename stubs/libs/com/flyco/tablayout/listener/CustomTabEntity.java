// Small stand-in for FlycoTabLayout's CustomTabEntity (com.flyco.tablayout, not served by any registry), written for this app.
package com.flyco.tablayout.listener;

/** One tab of a CommonTabLayout: its title and its icons (0 for none). */
public interface CustomTabEntity {

    String getTabTitle();

    int getTabSelectedIcon();

    int getTabUnselectedIcon();
}
