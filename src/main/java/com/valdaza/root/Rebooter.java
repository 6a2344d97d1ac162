/*
 * Maps each RebootType to a root shell action. Plain, power-off, recovery and bootloader reboots
 * go through DirectoryUtil.reboot with different arguments, a hot reboot and a status bar restart
 * kill a process by name, and the special recovery path picks a device specific command from
 * Build.DEVICE or Build.MODEL. An instance only stores a type for a later execute call; perform
 * does all the work and returns whether the chosen command reported success.
 */
package com.valdaza.root;

import android.os.Build;

public final class Rebooter {

   /**
    * Set once by the constructor and read only by execute.
    */
   private RebootType type;


   public Rebooter(RebootType type) {
      this.type = type;
   }

   /**
    * Each case sets success from one helper call; the default branch leaves it false.
    */
   public static boolean perform(RebootType type) {
      boolean success = false;
      switch(type) {
         case Reboot:
            // An empty argument yields commands such as "reboot " that run reboot with no target.
            success = DirectoryUtil.reboot("");
            break;
         case Hot_Reboot:
            // Killing system_server restarts the Android framework without a full reboot.
            success = DirectoryUtil.killProcess("system_server");
            break;
         case Shutdown:
            // "reboot -p" asks for power-off instead of a restart.
            success = DirectoryUtil.reboot("-p");
            break;
         case Reboot_Recovery:
            success = DirectoryUtil.reboot("recovery");
            break;
         case Special_Reboot_Recovery:
            // Device specific ways to boot into recovery; falls back to "reboot recovery".
            String device = Build.DEVICE;
            String model = Build.MODEL;
            String command;
            if(!device.equals("droidx") && !model.equals("droidx")) {
               if(!device.equals("shadow") && !model.equals("shadow")) {
                  if(!device.equals("droid2") && !model.equals("droid2")) {
                     if(!device.equals("vega") && !model.equals("vega")) {
                        if(!device.equals("encore") && !model.equals("encore")) {
                           if(!device.equals("captivatemtd") && !model.equals("captivatemtd")) {
                              if(!device.equals("showcasemtd") && !model.equals("showcasemtd")) {
                                 if(!device.equals("mesmerizemtd") && !model.equals("mesmerizemtd")) {
                                    if(!device.equals("fascinatemtd") && !model.equals("fascinatemtd")) {
                                       if(!device.equals("vibrantmtd") && !model.equals("vibrantmtd")) {
                                          if(!device.equals("galaxysbmtd") && !model.equals("galaxysbmtd")) {
                                             if(!device.equals("galaxysmtd") && !model.equals("galaxysmtd")) {
                                                if(!device.equals("p999") && !model.equals("p999")) {
                                                   if(!device.equals("p990") && !model.equals("p990")) {
                                                      if(!device.equals("p920") && !model.equals("p920")) {
                                                         if(!device.equals("droid2we") && !model.equals("droid2we")) {
                                                            if(!device.equals("targa") && !model.equals("targa")) {
                                                               if(!device.equals("daytona") && !model.equals("daytona")) {
                                                                  if(!device.equals("solana") && !model.equals("solana")) {
                                                                     if(!device.equals("epicmtd") && !model.equals("epicmtd")) {
                                                                        if(!device.equals("maserati") && !model.equals("maserati")) {
                                                                           if(!device.equals("spyder") && !model.equals("spyder")) {
                                                                              if(!device.equals("p1") && !model.equals("p1")) {
                                                                                 if(!device.equals("p1c") && !model.equals("p1c")) {
                                                                                    // No listed code matched, so only the generic reboot
                                                                                    // recovery below runs.
                                                                                    command = null;
                                                                                 } else {
                                                                                    // These codes write a marker file in /cache, flush
                                                                                    // it with sync and reboot.
                                                                                    command = "echo 1 > /cache/.startrecovery ; sync ; reboot";
                                                                                 }
                                                                              } else {
                                                                                 command = "echo 1 > /cache/.startrecovery ; sync ; reboot";
                                                                              }
                                                                           } else {
                                                                              // These codes delete any pending recovery command
                                                                              // file, write a marker in /data, sync and reboot;
                                                                              // because the parts are joined with ';', reboot
                                                                              // still runs when rm finds no file.
                                                                              command = "rm /cache/recovery/command ; echo 1 > /data/.recovery_mode ; sync ; reboot";
                                                                           }
                                                                        } else {
                                                                           command = "rm /cache/recovery/command ; echo 1 > /data/.recovery_mode ; sync ; reboot";
                                                                        }
                                                                     } else {
                                                                        // Writes the given word to the given physical
                                                                        // address with busybox devmem, then syncs and
                                                                        // reboots.
                                                                        command = "/system/xbin/busybox devmem 0x57fff800 32 0x5EC0B007; sync ; reboot";
                                                                     }
                                                                  } else {
                                                                     command = "rm /cache/recovery/command ; echo 1 > /data/.recovery_mode ; sync ; reboot";
                                                                  }
                                                               } else {
                                                                  command = "rm /cache/recovery/command ; echo 1 > /data/.recovery_mode ; sync ; reboot";
                                                               }
                                                            } else {
                                                               command = "rm /cache/recovery/command ; echo 1 > /data/.recovery_mode ; sync ; reboot";
                                                            }
                                                         } else {
                                                            command = "rm /cache/recovery/command ; echo 1 > /data/.recovery_mode ; sync ; reboot";
                                                         }
                                                      } else {
                                                         // Writes a record into a kernel sysfs node, then
                                                         // reboots.
                                                         command = "echo \'518 R 1\' > /sys/kernel/kobject_lge_nvdata/dynamic_nvdata_raw_write ; reboot";
                                                      }
                                                   } else {
                                                      // With bs=1 and seek=6144 the text boot-recovery
                                                      // lands at byte offset 6144 of the block device
                                                      // before the reboot.
                                                      command = "echo \'boot-recovery\' | dd of=/dev/block/mmcblk0p3 seek=6144 bs=1 ; reboot";
                                                   }
                                                } else {
                                                   command = "echo \'boot-recovery\' | dd of=/dev/block/mmcblk0p3 seek=6144 bs=1 ; reboot";
                                                }
                                             } else {
                                                command = "echo 1 > /cache/.startrecovery ; sync ; reboot";
                                             }
                                          } else {
                                             command = "echo 1 > /cache/.startrecovery ; sync ; reboot";
                                          }
                                       } else {
                                          command = "echo 1 > /cache/.startrecovery ; sync ; reboot";
                                       }
                                    } else {
                                       command = "echo 1 > /cache/.startrecovery ; sync ; reboot";
                                    }
                                 } else {
                                    command = "echo 1 > /cache/.startrecovery ; sync ; reboot";
                                 }
                              } else {
                                 command = "echo 1 > /cache/.startrecovery ; sync ; reboot";
                              }
                           } else {
                              command = "echo 1 > /cache/.startrecovery ; sync ; reboot";
                           }
                        } else {
                           // bs=64 count=1 zeroes the first 64 bytes of /rom/bcb, then recovery is
                           // appended and the device reboots.
                           command = "dd if=/dev/zero of=/rom/bcb bs=64 count=1 ; echo \'recovery\' >> /rom/bcb ; reboot";
                        }
                     } else {
                        // Only writes start to /proc/ota; unlike the other branches it does not
                        // call reboot itself.
                        command = "echo start > /proc/ota";
                     }
                  } else {
                     command = "rm /cache/recovery/command ; echo 1 > /data/.recovery_mode ; sync ; reboot";
                  }
               } else {
                  command = "rm /cache/recovery/command ; echo 1 > /data/.recovery_mode ; sync ; reboot";
               }
            } else {
               command = "rm /cache/recovery/command ; echo 1 > /data/.recovery_mode ; sync ; reboot";
            }

            if(command != null) {
               // The whole string is run as one su command line, so its ';' separated parts run in
               // sequence.
               success = (new ShellCommand()).su.execute(command).isSuccessful();
            }

            // When no code matched or the device command failed, the generic reboot recovery is
            // tried as a second step.
            if(!success) {
               success = DirectoryUtil.reboot("recovery");
            }
            break;
         case Reboot_Bootloader:
            success = DirectoryUtil.reboot("bootloader");
            break;
         case Restart_Statusbar:
            // Uses the same killall and kill -9 fallback as the hot reboot, aimed at the system UI
            // process.
            success = DirectoryUtil.killProcess("com.android.systemui");
            break;
         default:
            break;
      }

      return success;
   }

   /**
    * Runs the action given to the constructor.
    */
   public final boolean execute() {
      return perform(this.type);
   }
}
