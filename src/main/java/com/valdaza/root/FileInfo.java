package com.valdaza.root;

import java.io.File;

public final class FileInfo {

   /**
    * Returns null when the mode string cannot be read. Otherwise owner and group are filled in
    * only if ls output is available.
    */
   public static FileAttributes getFileAttributes(String path) {
      String permissions = getPermissionString(path);
      String[] ownerAndGroup = null;
      String octal;
      if(permissions != null) {
         octal = toOctal(permissions);
         // For a nine character input toOctal always gives four digits, so this check only guards
         // the conversion.
         if(octal.length() == 4) {
            int special = Integer.parseInt(octal.substring(0, 1));
            int user = Integer.parseInt(octal.substring(1, 2));
            int group = Integer.parseInt(octal.substring(2, 3));
            int other = Integer.parseInt(octal.substring(3, 4));
            FileAttributes attributes = new FileAttributes();
            attributes.setPermissions(permissions);
            attributes.setOctalPermissions(octal);
            attributes.setSpecialBits(special);
            attributes.setUserBits(user);
            attributes.setGroupBits(group);
            attributes.setOtherBits(other);
            // buildCommands does not expand "toolbox", so only the plain ls command runs.
            String[] commands = CommandRunner.buildCommands("ls -l -d " + quote(path), "toolbox");
            Shell shell;
            if((new File(path)).canRead()) {
               shell = (new ShellCommand()).sh;
            } else {
               shell = (new ShellCommand()).su;
            }

            // result keeps the last attempt even when every attempt failed. Owner and group are
            // then parsed from that output.
            CommandResult result = null;

            for(int index = 0; index < commands.length; ++index) {
               String command = commands[index];
               result = shell.execute(command);
               if(result.isSuccessful()) {
                  break;
               }
            }

            // In toolbox "ls -l" output the second and third columns are owner and group. Other ls
            // put the link count second, and owner and group follow it.
            if(result != null && result.output != null) {
               String[] fields = result.output.split("\\s+");
               int first = fields[1].matches("\\d+") ? 2 : 1;
               // For "-rw-r--r-- root shell 12 ..." and "-rw-r--r-- 1 root shell 12 ...", owner is
               // root and group is shell. Output with too few fields throws
               // ArrayIndexOutOfBoundsException.
               ownerAndGroup = new String[]{fields[first], fields[first + 1]};
            }

            if(ownerAndGroup != null) {
               String owner = ownerAndGroup[0];
               String groupName = ownerAndGroup[1];
               attributes.setOwner(owner);
               attributes.setGroup(groupName);
            }

            // The SELinux label is the field of "ls -d -Z" shaped like u:object_r:system_file:s0.
            result = shell.execute("ls -d -Z " + quote(path));
            if(result.isSuccessful() && result.output != null) {
               String[] fields = result.output.split("\\s+");
               for(int index = 0; index < fields.length; ++index) {
                  if(fields[index].matches("[^:]+:[^:]+:[^:]+.*")) {
                     attributes.setContext(fields[index]);
                     break;
                  }
               }
            }

            return attributes;
         }
      }

      return null;
   }

   // Returns the nine rwx characters of "ls -l -d", without the file type character.
   public static String getPermissionString(String path) {
      String[] commands = CommandRunner.buildCommands("ls -l -d " + quote(path), "all");
      Shell shell;
      if((new File(path)).canRead()) {
         shell = (new ShellCommand()).sh;
      } else {
         shell = (new ShellCommand()).su;
      }

      CommandResult result = null;

      for(int index = 0; index < commands.length; ++index) {
         String command = commands[index];
         result = shell.execute(command);
         if(result.isSuccessful()) {
            break;
         }
      }

      String permissions;
      if(result != null && result.output != null) {
         // The first whitespace-separated field of the ls output is the mode.
         String mode = result.output.split("\\s+")[0];
         int length = mode.length();
         // Only a ten character mode is accepted. For example, "drwxr-x--x" gives "rwxr-x--x", and
         // any other length gives null.
         if(length == 10) {
            permissions = mode.substring(1, length);
         } else {
            permissions = null;
         }
      } else {
         permissions = null;
      }

      return permissions;
   }

   // Converts a nine character rwx string to a four digit octal mode (special, user, group, other).
   public static String toOctal(String permissions) {
      int length = permissions.length();
      String octal;
      if(length == 9) {
         int other = 0;
         int group = 0;
         int user = 0;
         int special = 0;

         // Any character other than '-' sets its bit; at positions 2, 5 and 8 's' and 't' also set a
         // special bit, and 'S' and 'T' set only that. Example: "rwsr-xr-t" gives special 4+1,
         // user 7, group 5, other 5, so "5755"; "rwSr--r--" gives "4644".
         for(int index = 0; index < length; ++index) {
            char character = permissions.charAt(index);
            switch(index) {
               case 0:
                  if(character != '-') {
                     user += 4;
                  }
                  break;
               case 1:
                  if(character != '-') {
                     user += 2;
                  }
                  break;
               case 2:
                  if(character != '-' && character != 'S') {
                     ++user;
                  }

                  if(character == 's' || character == 'S') {
                     special += 4;
                  }
                  break;
               case 3:
                  if(character != '-') {
                     group += 4;
                  }
                  break;
               case 4:
                  if(character != '-') {
                     group += 2;
                  }
                  break;
               case 5:
                  if(character != '-' && character != 'S') {
                     ++group;
                  }

                  if(character == 's' || character == 'S') {
                     special += 2;
                  }
                  break;
               case 6:
                  if(character != '-') {
                     other += 4;
                  }
                  break;
               case 7:
                  if(character != '-') {
                     other += 2;
                  }
                  break;
               case 8:
                  if(character != '-' && character != 'T') {
                     ++other;
                  }

                  if(character == 't' || character == 'T') {
                     ++special;
                  }
            }
         }

         // Each digit is at most 7, so each takes one character and the result always has four.
         int[] digits = new int[]{special, user, group, other};
         StringBuilder builder = new StringBuilder();

         for(int index = 0; index < digits.length; ++index) {
            int digit = digits[index];
            builder.append(Integer.toString(digit));
         }

         octal = builder.toString();
      } else {
         // Any length other than nine gives null.
         octal = null;
      }

      return octal;
   }

   // Wraps a value in single quotes so the shell passes it on literally.
   private static String quote(String value) {
      return "'" + value.replace("'", "'\\''") + "'";
   }
}
