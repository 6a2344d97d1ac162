/*
 * Lists the file operations, with separate constants for multi-file forms such as Copy_Multiple.
 */
package com.valdaza.file.manager.operations;

public enum FileAction {
	Open_With, Open_Dir, Copy, Delete, Move, Rename, 
	Bookmark, Send, Extract, Archive, Properties, 
	Set_Permissions, Set_Ownership, Create_Shortcut, 
	Copy_Multiple, Move_Multiple, Delete_Multiple, 
	Share_Multiple, Archive_Multiple
}
