/*
 * Item styles a list dialog can build; No_List shows neither a list nor a grid.
 */
package com.valdaza.dialog;

public enum ListKind {
	Detailed_Iconic_List, Iconic_List, Simple_List, Multi_Choice_List, Single_Choice_List, No_List
}
