/*
 * Names the power and restart actions that Rebooter.perform dispatches on.
 */
package com.valdaza.root;

public enum RebootType {
   Reboot,
   Hot_Reboot,
   Shutdown,
   Reboot_Recovery,
   Special_Reboot_Recovery,
   Reboot_Bootloader,
   Restart_Statusbar
}
