package unnamed;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;
import javax.microedition.lcdui.TextField;

import multime.MultiME;

public final class SettingsForm2 extends Form implements ItemStateListener
{
	public ChoiceGroup targetGroup;
	public ChoiceGroup fieldGroup;
	public ChoiceGroup comparisonGroup;
	public ChoiceGroup fileTypeGroup;
	public TextField patternField;

	static {
		MultiME.classLoaded( "dj" );
	}
	

	public SettingsForm2( boolean noRules, int ruleCount )
	{
		super( Strings.table[113] );		
		this.setItemStateListener( this );
		// the target choice is only created when there are rules to add to
		if ( !noRules ) {
			// Slot 0 is a new rule, followed by ruleCount numbered rules, e.g. ruleCount 3 gives 4
			// items.
			String[] items = new String[ ruleCount + 1 ];			
			items[0] = Strings.table[98];
			for ( int i = 0; i < ruleCount; ++i ) {
				items[i + 1] = Strings.table[96] + (i + 1);
			}
			targetGroup = new ChoiceGroup( Strings.table[97],
					ChoiceGroup.POPUP, 
					items, null );
		}
		// add the field choice:
		String[] items = new String[5];
		items[0] = Strings.table[52];
		items[1] = Strings.table[54];
		items[2] = Strings.table[53];
		items[3] = Strings.table[116];
		items[4] = Strings.table[117];
		fieldGroup = new ChoiceGroup( Strings.table[114],
				ChoiceGroup.POPUP, items, null );
		// add the comparison choice
		items = new String[3];
		items[0] = Strings.table[101];
		items[1] = Strings.table[102];
		items[2] = Strings.table[103];
		comparisonGroup = new ChoiceGroup( Strings.table[100],
				ChoiceGroup.POPUP, items, null );
		// add the pattern field:
		patternField = new TextField( Strings.table[104], "", 255, TextField.ANY );
		// created now, shown only when the last field (file type) is selected:
		fileTypeGroup = new ChoiceGroup( Strings.table[117] + ":",
				ChoiceGroup.MULTIPLE, MediaInfo.labels, null );

		// finally, append the initially visible items:
		if ( !noRules )
			append( targetGroup );
		append( fieldGroup );
		append( comparisonGroup );
		append( patternField );
	} // end of constructor
	
	
	public final void itemStateChanged( Item item )
	{
		if ( item == fieldGroup ) {
			int index = fieldGroup.getSelectedIndex();
			int itemCount = size();
			// The target group, when present, sits at index 0 and moves every later index up by
			// one.
			int baseIndex = ( get( 0 ) == targetGroup ) ? 3 : 2;			
			if ( (index >= 0 & index < 4) ) {			
				// make sure that the input elements are shown correctly:
				if ( itemCount <= baseIndex ) {
					// replace the file type group with the comparison group and pattern field:
					delete( itemCount - 1 );
					insert( size(), comparisonGroup );
					insert( size(), patternField );
				}
				if ( index == 3 ) { // the year
					// change the comparison group text:
					comparisonGroup.set( 0, Strings.table[105], null );
					comparisonGroup.set( 2, Strings.table[106], null );
					// change the pattern field:
					if ( patternField.getConstraints() != TextField.NUMERIC ) {
						patternField.setString("");
						patternField.setConstraints( TextField.NUMERIC );
						// Years are limited to 5 digits; free text gets 255, matching the
						// constructor.
						patternField.setMaxSize(  5 );						
					}
				} else { // a text field
					// change the comparison group text:
					comparisonGroup.set( 0, Strings.table[101], null );
					comparisonGroup.set( 2, Strings.table[103], null );
					// change the pattern field:
					if ( patternField.getConstraints() != TextField.ANY ) {
						patternField.setString("");	
						patternField.setConstraints( TextField.ANY );
						patternField.setMaxSize( 255 );						
					}
				}
			} else if ( index == 4 ) {
				delete( baseIndex - 1 ); // comparison group
				delete( baseIndex - 1 ); // pattern field						
				insert( size(), fileTypeGroup );
			}
		}
	} // end of itemStateChanged()


	public static void staticClinitSuperClone() {
		MultiME.classLoaded( "dj" );
	}

	public static void staticSuperCleaningRoutine() {
	}


}
