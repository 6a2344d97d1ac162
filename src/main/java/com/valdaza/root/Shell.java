/*
 * Runs one command per call. It starts the shell program and writes an optional LD_LIBRARY_PATH
 * export, the command and exit to its input. It drains output and error on two reader threads,
 * waits for the process and then for both readers, and wraps the exit code and texts in a
 * CommandResult for the owner. run and runCommand behave the same as execute.
 * ShellCommand.libraryPath and processorName are read as shared static state.
 */
package com.valdaza.root;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * One shell program (sh or su). Each command runs in a fresh process of that program.
 */
public final class Shell {

   final ShellCommand owner;
   final String shellName;


   public Shell(ShellCommand owner, String shellName) {
      this.owner = owner;
      this.shellName = shellName;
   }

   // A shell that cannot be started gives a null exit code and null output.
   public final CommandResult execute(String command) {
      Process process;
      try {
         process = Runtime.getRuntime().exec(this.shellName);
      } catch(IOException e) {
         Log.e(ShellCommand.processorName, "Failed starting " + this.shellName, e);
         return new CommandResult(this.owner, null, null, null);
      }

      // Both streams are drained while the command runs, so a large output cannot block it.
      StreamReader outputReader = new StreamReader(process.getInputStream());
      StreamReader errorReader = new StreamReader(process.getErrorStream());
      outputReader.start();
      errorReader.start();
      Integer exitCode = null;

      try {
         OutputStream input = process.getOutputStream();
         if(ShellCommand.libraryPath != null) {
            input.write(("export LD_LIBRARY_PATH=" + ShellCommand.libraryPath + "\n").getBytes());
         }

         // The trailing exit ends the shell after the command, and closing the stream gives it end
         // of input, so waitFor can return.
         input.write((command + "\nexit\n").getBytes());
         input.flush();
         input.close();
      } catch(IOException e) {
         Log.e(ShellCommand.processorName, "Failed writing to " + this.shellName, e);
      }

      try {
         exitCode = Integer.valueOf(process.waitFor());
         // Joining after waitFor makes sure each reader has finished before its text is taken. An
         // interrupt during waitFor leaves the exit code null and skips the joins, so the texts
         // may be partial.
         outputReader.join();
         errorReader.join();
      } catch(InterruptedException e) {
         Log.e(ShellCommand.processorName, "Interrupted waiting for " + this.shellName, e);
      }

      return new CommandResult(this.owner, exitCode, outputReader.getText(), errorReader.getText());
   }

   public final CommandResult run(String command) {
      return this.execute(command);
   }

   public final CommandResult runCommand(String command) {
      return this.execute(command);
   }

   // Reads a stream to its end. The text is null when nothing was read.
   private static final class StreamReader extends Thread {

      private final InputStream stream;
      private final ByteArrayOutputStream buffer = new ByteArrayOutputStream();


      StreamReader(InputStream stream) {
         this.stream = stream;
      }

      @Override
      public final void run() {
         byte[] chunk = new byte[8192];
         try {
            int count;
            while((count = this.stream.read(chunk)) != -1) {
               this.buffer.write(chunk, 0, count);
            }
            this.stream.close();
         } catch(IOException e) {
            Log.e(ShellCommand.processorName, "Failed reading shell output", e);
         }
      }

      final String getText() {
         // toString decodes the bytes with the platform default charset.
         return this.buffer.size() == 0 ? null : this.buffer.toString();
      }
   }
}
