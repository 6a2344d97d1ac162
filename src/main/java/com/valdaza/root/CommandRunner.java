/*
 * Runs shell commands as ordered fallbacks: buildCommands expands one command into variants with
 * busybox or toolbox prefixes, and runAny executes such a list on a given Shell until one exits
 * with status 0.
 */
package com.valdaza.root;

import java.io.File;
import java.util.ArrayList;

public final class CommandRunner {
   // Returns true as soon as one of the commands exits with status 0.
   public static boolean runAny(Shell shell, String[] commands) {
      boolean succeeded = false;
      int index = 0;

      // A failing command advances index and loops; command is null only when the list runs out,
      // so an empty array returns false.
      while(true) {
         String command;
         if(index < commands.length) {
            command = commands[index];
            if(!shell.execute(command).isSuccessful()) {
               ++index;
               continue;
            }
         } else {
            command = null;
         }

         if(command != null) {
            succeeded = true;
         }

         return succeeded;
      }
   }

   // Builds the plain command plus variants run through busybox and/or toolbox, depending on the mode.
   public static String[] buildCommands(String command, String mode) {
      ArrayList commands = new ArrayList();
      if(mode.equals("busybox") || mode.equals("all")) {
         File xbinBusybox = new File("/system/xbin/", "busybox");
         File binBusybox = new File("/system/bin/", "busybox");
         commands.add(Binaries.busyboxPath + " " + command);
         // The bare busybox name is added only when it differs from the configured path, so the
         // same form is not run twice.
         if(!Binaries.busyboxPath.equals(Binaries.busyboxName)) {
            commands.add(Binaries.busyboxName + " " + command);
         }

         if(xbinBusybox.exists()) {
            commands.add(xbinBusybox + " " + command);
         }

         if(binBusybox.exists()) {
            commands.add(binBusybox + " " + command);
         }
      }

      // The plain command comes after the busybox forms and before the toolbox forms; in "toolbox"
      // mode it is the only entry.
      commands.add(command);
      if(mode.equals("busybox") || mode.equals("all")) {
         File toolbox = new File("/system/bin/", "toolbox");
         commands.add("toolbox " + command);
         if(toolbox.exists()) {
            commands.add(toolbox + " " + command);
         }
      }

      return (String[])commands.toArray(new String[0]);
   }
}
