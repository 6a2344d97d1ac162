/*
 * Bundles two Shell objects, one made with "sh" and one with "su", each given this instance;
 * static fields hold LD_LIBRARY_PATH and a fixed processor name.
 */
package com.valdaza.root;

public final class ShellCommand {

   static String libraryPath;
   static String processorName;


   static {
      libraryPath = System.getenv("LD_LIBRARY_PATH");
      processorName = "CMD Processor";
   }

   public Shell su;
   public Shell sh;


   public ShellCommand() {
      this.sh = new Shell(this, "sh");
      this.su = new Shell(this, "su");
   }
}
