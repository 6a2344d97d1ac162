/*
 * Performs file and process operations through the shell, mostly as root. Most methods quote
 * paths, expand the command with CommandRunner.buildCommands and return true at the first variant
 * that exits 0. Copy and move also try several command forms in turn, and copying first creates a
 * missing parent directory. Each call builds a fresh ShellCommand, so no shell is shared between
 * operations.
 */
package com.valdaza.root;

import android.util.Log;

import java.io.File;

public final class DirectoryUtil {
   /**
    * Uses the plain shell when the app can read the file and su otherwise; returns the output of
    * the first cat variant that succeeds with non-null output, or an empty string if none does.
    */
   public static String readFile(File file) {
      Shell shell;
      if(file.canRead()) {
         shell = (new ShellCommand()).sh;
      } else {
         shell = (new ShellCommand()).su;
      }

      String[] commands = CommandRunner.buildCommands("cat " + quote(String.valueOf(file)), "all");
      String content = "";

      for(int index = 0; index < commands.length; ++index) {
         String command = commands[index];
         CommandResult result = shell.execute(command);
         if(result.isSuccessful() && result.output != null) {
            content = result.output;
            break;
         }
      }

      return content;
   }

   public static boolean copyFile(File source, File target) {
      boolean copied = false;
      Shell shell = (new ShellCommand()).su;
      File parent = target.getParentFile();
      String[] commands;
      // The parent is made with mkdir -p only when it is missing; if that fails the copy returns
      // false without running any cp.
      if(parent != null && !parent.exists() && !makeDirectory(parent.getAbsolutePath())) {
         Log.d("RootHelper::Commands", "Failed creating " + parent);
      } else {
         String sourceArg = quote(String.valueOf(source));
         String targetArg = quote(String.valueOf(target));
         // cp -f, cp, cat redirection and dd are tried in that order, each expanded into its own
         // busybox and toolbox variants.
         commands = new String[]{"cp -f " + sourceArg + " " + targetArg, "cp " + sourceArg + " " + targetArg, "cat " + sourceArg + " > " + targetArg, "dd if=" + sourceArg + " of=" + targetArg};
         int index = 0;

         while(index < commands.length) {
            String command = commands[index];
            if(!CommandRunner.runAny(shell, CommandRunner.buildCommands(command, "all"))) {
               ++index;
               continue;
            }

            copied = true;
            break;
         }
      }

      return copied;
   }

   public static boolean makeDirectory(String path) {
      return CommandRunner.runAny((new ShellCommand()).su, CommandRunner.buildCommands("mkdir -p " + quote(path), "all"));
   }

   public static boolean setMode(String path, String mode) {
      return CommandRunner.runAny((new ShellCommand()).su, CommandRunner.buildCommands("chmod " + mode + " " + quote(path), "all"));
   }

   /**
    * Directories are copied recursively with cp -f -R; anything else goes through copyFile and its
    * fallbacks.
    */
   public static boolean copy(File source, File target) {
      boolean copied;
      if(source.isDirectory()) {
         Shell shell = (new ShellCommand()).su;
         File parent = target.getParentFile();
         if(parent != null && !parent.exists() && !makeDirectory(parent.getAbsolutePath())) {
            Log.d("RootHelper::Commands", "Failed creating " + parent);
         } else if(CommandRunner.runAny(shell, CommandRunner.buildCommands("cp -f -R " + quote(String.valueOf(source)) + " " + quote(String.valueOf(target)), "all"))) {
            copied = true;
            return copied;
         }

         // Reached both when the parent can't be created and when every recursive copy variant
         // fails.
         copied = false;
      } else {
         copied = copyFile(source, target);
      }

      return copied;
   }

   // Tries killall first, then falls back to kill -9 with the pid from pidof.
   public static boolean killProcess(String processName) {
      boolean killed = true;
      Shell shell = (new ShellCommand()).su;
      // killall is expanded in "busybox" mode, which adds the same busybox and toolbox forms as
      // "all".
      if(!CommandRunner.runAny(shell, CommandRunner.buildCommands("killall " + processName, "busybox"))) {
         // kill -9 runs only when findPid returned output; a null pid means no pidof variant
         // succeeded, so the result is false.
         String pid = findPid(processName);
         if(pid == null || !CommandRunner.runAny(shell, CommandRunner.buildCommands("kill -9 " + pid, "busybox"))) {
            killed = false;
         }
      }

      return killed;
   }

   public static boolean setOwner(String path, String owner) {
      return CommandRunner.runAny((new ShellCommand()).su, CommandRunner.buildCommands("chown " + owner + " " + quote(path), "all"));
   }

   public static boolean moveFile(File source, File target) {
      boolean moved = true;
      Shell shell = (new ShellCommand()).su;
      String sourceArg = quote(String.valueOf(source));
      String targetArg = quote(String.valueOf(target));
      String[] commands = new String[]{"mv " + sourceArg + " " + targetArg, "mv -f " + sourceArg + " " + targetArg};
      int index = 0;

      // Returns true at the first mv form that succeeds; when both the plain and the -f form fail,
      // moved becomes false.
      while(true) {
         if(index < commands.length) {
            String command = commands[index];
            if(!CommandRunner.runAny(shell, CommandRunner.buildCommands(command, "all"))) {
               ++index;
               continue;
            }
         } else {
            moved = false;
         }

         return moved;
      }
   }

   /**
    * The argument is appended to five reboot invocations tried in order without buildCommands
    * expansion; an empty argument gives a reboot with no target.
    */
   public static boolean reboot(String argument) {
      Shell shell = (new ShellCommand()).su;
      String[] commands = new String[]{"reboot " + argument, Binaries.rebootPath + " " + argument, Binaries.busyboxPath + " reboot " + argument, "/system/bin/reboot " + argument, "/system/xbin/reboot " + argument};
      return CommandRunner.runAny(shell, commands);
   }

   public static boolean setContext(String path, String context) {
      return CommandRunner.runAny((new ShellCommand()).su, CommandRunner.buildCommands("chcon " + context + " " + quote(path), "all"));
   }

   public static boolean setGroup(String path, String group) {
      return CommandRunner.runAny((new ShellCommand()).su, CommandRunner.buildCommands("chgrp " + group + " " + quote(path), "all"));
   }

   /**
    * Uses the unprivileged shell and returns the whole output of the first successful pidof
    * variant, or null.
    */
   private static String findPid(String processName) {
      Shell shell = (new ShellCommand()).sh;
      String pid = null;
      String[] commands = CommandRunner.buildCommands("pidof " + processName, "all");

      for(int index = 0; index < commands.length; ++index) {
         String command = commands[index];
         CommandResult result = shell.execute(command);
         if(result.isSuccessful() && result.output != null) {
            pid = result.output;
            break;
         }
      }

      return pid;
   }

   // Wraps a value in single quotes so the shell passes it on literally.
   private static String quote(String value) {
      // Each embedded quote becomes '\'' (close, escaped quote, reopen), so it's turns into
      // 'it'\''s'.
      return "'" + value.replace("'", "'\\''") + "'";
   }
}
