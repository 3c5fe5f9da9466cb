package unnamed;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;
import javax.microedition.lcdui.TextField;

import multime.MultiME;

public final class SettingsForm2 extends Form implements ItemStateListener
{
	public ChoiceGroup countGroup;
	public ChoiceGroup menuGroup;
	public ChoiceGroup detailGroup;
	public ChoiceGroup extraGroup;
	public TextField inputField;

	static {
		MultiME.classLoaded( "dj" );
	}
	

	public SettingsForm2( boolean noCountElement, int maxTries )
	{
		super( Strings.table[113] );		
		this.setItemStateListener( this );
		// the count choice is only created when requested
		if ( !noCountElement ) {
			// Slot 0 holds a separate first entry, followed by maxTries numbered entries, e.g.
			// maxTries 3 gives 4 items.
			String[] items = new String[ maxTries + 1 ];			
			items[0] = Strings.table[98];
			for ( int i = 0; i < maxTries; ++i ) {
				items[i + 1] = Strings.table[96] + (i + 1);
			}
			countGroup = new ChoiceGroup( Strings.table[97],
					ChoiceGroup.POPUP, 
					items, null );
		}
		// add menu position preference:
		String[] items = new String[5];
		items[0] = Strings.table[52];
		items[1] = Strings.table[54];
		items[2] = Strings.table[53];
		items[3] = Strings.table[116];
		items[4] = Strings.table[117];
		menuGroup = new ChoiceGroup( Strings.table[114],
				ChoiceGroup.POPUP, items, null );
		// add menu detail style choice
		items = new String[3];
		items[0] = Strings.table[101];
		items[1] = Strings.table[102];
		items[2] = Strings.table[103];
		detailGroup = new ChoiceGroup( Strings.table[100],
				ChoiceGroup.POPUP, items, null );
		// add alternative menu input code field:
		inputField = new TextField( Strings.table[104], "", 255, TextField.ANY );
		// created now, shown only when the last menu option is selected:
		extraGroup = new ChoiceGroup( Strings.table[117] + ":",
				ChoiceGroup.MULTIPLE, MediaInfo.labels, null );

		// finally, append the initially visible items:
		if ( !noCountElement )
			append( countGroup );
		append( menuGroup );
		append( detailGroup );
		append( inputField );
	} // end of constructor
	
	
	public final void itemStateChanged( Item item )
	{
		if ( item == menuGroup ) {
			int index = menuGroup.getSelectedIndex();
			int numCards = size();
			// The count group, when present, sits at index 0 and moves every later index up by
			// one.
			int baseIndex = ( get( 0 ) == countGroup ) ? 3 : 2;			
			if ( (index >= 0 & index < 4) ) {			
				// make sure that the input elements are shown correctly:
				if ( numCards <= baseIndex ) {
					// replace the extra group with the detail group and input field:
					delete( numCards - 1 );
					insert( size(), detailGroup );
					insert( size(), inputField );
				}
				if ( index == 3 ) { // alternative input code
					// change the detail group text:
					detailGroup.set( 0, Strings.table[105], null );
					detailGroup.set( 2, Strings.table[106], null );
					// change the input field:
					if ( inputField.getConstraints() != TextField.NUMERIC ) {
						inputField.setString("");
						inputField.setConstraints( TextField.NUMERIC );
						// Numeric codes are limited to 5 digits; free text gets 255, matching the
						// constructor.
						inputField.setMaxSize(  5 );						
					}
				} else { // built-in menu
					// change the detail group text:
					detailGroup.set( 0, Strings.table[101], null );
					detailGroup.set( 2, Strings.table[103], null );
					// change the input field:
					if ( inputField.getConstraints() != TextField.ANY ) {
						inputField.setString("");	
						inputField.setConstraints( TextField.ANY );
						inputField.setMaxSize( 255 );						
					}
				}
			} else if ( index == 4 ) {
				delete( baseIndex - 1 ); // detail group
				delete( baseIndex - 1 ); // input field						
				insert( size(), extraGroup );
			}
		}
	} // end of itemStateChanged()


	public static void staticClinitSuperClone() {
		MultiME.classLoaded( "dj" );
	}

	public static void staticSuperCleaningRoutine() {
	}


}
