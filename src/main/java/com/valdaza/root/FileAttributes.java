package com.valdaza.root;

/**
 * Holder for the parsed mode and ownership of one path. The bit fields and the rwx string are set,
 * but only the octal string, owner, group and context have getters.
 */
public final class FileAttributes {

   private String context;
   private String group;
   private int groupBits;
   private String octalPermissions;
   private int otherBits;
   private String owner;
   private String permissions;
   private int specialBits;
   private int userBits;


   public final String getOctalPermissions() {
      return this.octalPermissions;
   }

   public final void setSpecialBits(int specialBits) {
      this.specialBits = specialBits;
   }

   public final void setPermissions(String permissions) {
      this.permissions = permissions;
   }

   public final String getOwner() {
      return this.owner;
   }

   public final void setUserBits(int userBits) {
      this.userBits = userBits;
   }

   public final void setOctalPermissions(String octalPermissions) {
      this.octalPermissions = octalPermissions;
   }

   public final String getGroup() {
      return this.group;
   }

   // The SELinux label, or null when ls shows none.
   public final String getContext() {
      return this.context;
   }

   public final void setContext(String context) {
      this.context = context;
   }

   public final void setGroupBits(int groupBits) {
      this.groupBits = groupBits;
   }

   public final void setOwner(String owner) {
      this.owner = owner;
   }

   public final void setOtherBits(int otherBits) {
      this.otherBits = otherBits;
   }

   public final void setGroup(String group) {
      this.group = group;
   }
}
