/*
 * Holds what one shell command produced: its exit code, its output and error text, and the
 * ShellCommand it ran through.
 */
package com.valdaza.root;

public final class CommandResult {

   public Integer exitCode;
   public String error;
   public String output;
   final ShellCommand shellCommand;


   CommandResult(ShellCommand shellCommand, Integer exitCode, String output, String error) {
      this.shellCommand = shellCommand;
      this.exitCode = exitCode;
      this.output = output;
      this.error = error;
   }

   /**
    * Success needs a non-null exit code equal to 0; a null code counts as failure.
    */
   public final boolean isSuccessful() {
      boolean successful;
      if(this.exitCode != null && this.exitCode.intValue() == 0) {
         successful = true;
      } else {
         successful = false;
      }

      return successful;
   }
}
