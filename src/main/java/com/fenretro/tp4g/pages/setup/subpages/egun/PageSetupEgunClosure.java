package com.fenretro.tp4g.pages.setup.subpages.egun;

import com.fenretro.tp4g.components.tpTable.TPJTable;

/** Class: TPJTable extended to change the cell editable */
final class PageSetupEgunClosure extends TPJTable {
	final PageSetupEgun page;
	
	/** Construct the TPJTable with editable cell */
	PageSetupEgunClosure (final PageSetupEgun egun) {
		page =egun;
	}

	/** All the columns except the first one are editable */
	public boolean isCellEditable( int row, int col ) {
       // Column 0 is read-only, and every other column can be edited.
       if(col !=0)
    	   return true;
       return false;
	}
	
	/** Change Text Label from Table and Associated Soft Key Label
	 */
	public void moveCursorTo( int cursorX, int cursorY) {
		super.moveCursorTo( cursorX, cursorY );
		// Read after super.moveCursorTo, so it is the column the cursor has just moved to.
		int column=super.cursorPos.x;
		if (column>=0) {
			// The column name from page.names is the key into softkeyObj. Columns without a Status
			// change nothing.
			PageSetupEgun.Status st = (PageSetupEgun.Status) page.softkeyObj.get( this.getColumn( page.names[column] ) );
			if (st!= null) {
				page.txtComment.setText(st.comment);
				for (int i=0;i<6;i++){
				}
					//imposto il flag a true per dire che e' pronto per l'applicazione
					page.autoapply=true;

					//chiamo la menuUp che mi fa tutto
					st.menuUp();
					page.StatusActive=st;
					// The cell under the cursor must be non-null for toString.
					page.tableActiveData=this.getValueAt(super.cursorPos.y, super.cursorPos.x).toString();
			}		
		}
	}
	
}
