/*
 * Runs a search query's rules over a track source and builds display text for those rules.
 * filterItems empties query.results.matches, tests every track against every rule, and records the
 * index of each track that meets all of a rule's conditions. It then sorts the results when
 * query.sortColumn is not -1. Each rule is a PlaylistStore whose comparisons, fields and patterns
 * vectors hold one condition per index, and matchText, matchNumber and matchExtension each
 * evaluate one condition. describeRules fills the public labels and text arrays for a whole query,
 * describeRule returns the lines of one rule, and both take their wording from Strings.table.
 */
package unnamed;

import multime.MultiME;

public final class DescriptionFilter 
{

    /**
     * Parallel arrays filled by describeRules, where labels[i] captions text[i]; both are reset on
     * each call and stay null for a null query.
     */
    public String[] text, labels;

    static {
        // Registers the class with MultiME under its key on load; staticClinitSuperClone makes the
        // same call.
        MultiME.classLoaded( "dw" );
    }

    public final void filterItems( ItemSource tracks, SearchQuery query ) 
    {
		// A null argument leaves earlier results untouched, because clearing only happens after
		// this check.
		if ( tracks == null | query == null ) {
			return;
		}

		clearResults( query );

		boolean match;

		PlaylistStore filter;
		int filterSize;
		int trackCount, filterCount;

		// get track count
		trackCount = tracks.size();

		// for each filter
		filterCount = query.rules.size();

		// Rules form the outer loop, so indices are grouped by rule and a track that meets several
		// rules is added once per rule; e.g. rule A matching tracks 0 and 2 and rule B matching
		// track 2 gives matches [0, 2, 2].
		for ( int f = 0; f < filterCount; ++f ) {
			 {
				// Every element of query.rules must be a PlaylistStore, or the cast throws.
				filter = ( PlaylistStore ) query.rules.elementAt( f );
			}
			// The comparisons, fields and patterns vectors are read as parallel lists indexed
			// together; fields and patterns must be at least as long as comparisons or elementAt
			// throws.
			filterSize = filter.comparisons.size();

			// add to the results if the filter matches
			for ( int t = 0; t < trackCount; ++t ) {
				// Album and path pass on even when null, in which case matchText and
				// matchExtension both return false.
				String title = tracks.title( t );
				String artist = tracks.artist( t );
				String album = tracks.album( t );
				int year = tracks.year( t );
				String path = tracks.path( t );

				// A missing title or artist becomes "" so it is still compared, while a null album
				// never matches.
				if ( title == null ) 
					title = "";
				if ( artist == null ) 
					artist = "";

				// Starts true so that a rule with no conditions accepts every track.
				match = true;

				for ( int e = 0; e < filterSize; ++e ) {
					 {
						// comparisons holds the comparison kind and fields holds the field being
						// tested; an unknown field code leaves match as it was.
						byte comparison = ( ( Byte ) filter.comparisons.elementAt( e ) ).byteValue();
						// Entries must be Byte objects, or the casts throw ClassCastException.
						byte field = ( ( Byte ) filter.fields.elementAt( e ) ).byteValue();
						String pattern = ( String ) filter.patterns.elementAt( e );

						// matching title
						if ( field == 0 ) {
							match = matchText( comparison, pattern, title );
						}

						// matching artist
						else if ( field == 1 ) {
							match = matchText( comparison, pattern, artist );
						}

						// matching album
						else if ( field == 2 ) {
							match = matchText( comparison, pattern, album );
						}

						// matching year
						else if ( field == 3 ) {
							match = matchNumber( comparison, pattern, year );
						}

						// matching file ext.
						else if ( field == 4 ) {
							match = matchExtension( pattern, path );
						}

						// match fail
						if ( !match ) {
							// Conditions are joined by AND, so the first failing one rejects the
							// track and the rest are skipped.
							break;
						}
					} 
				} // for

				// add to the result set
				if ( match ) {
					{
						// Stores the track's position in tracks, boxed as an Integer, not the
						// track data.
						query.results.matches.addElement( new Integer( t ) );
					}
				}
			} // for
		} // for

		// sort the data if required
		if ( query.sortColumn != -1 ) {
			 {
				// A sortColumn of -1 skips this step and leaves the indices in rule-then-track
				// order.
				ResultSorter s = new ResultSorter();
				s.sort( tracks, query.results, query.sortColumn, 0 );
			}
		}

    }

    /**
     * Empties the matches vector in place; query.results must be non-null.
     */
    private static void clearResults( SearchQuery query )
    {
        if ( query == null )
            return;

        query.results.matches.removeAllElements();
    }

    /**
     * patternText holds the rule's pattern and patternMatch holds the track's value, and both go
     * through TextUtil.normalize first. Type 0 tests whether the value contains the pattern, 1
     * tests equality and 2 tests inequality, while any other type gives false; e.g. type 2 with
     * pattern "a" and value "b" gives true.
     */
    private static boolean matchText( byte type, String patternText, String patternMatch ) 
    {
        // A null on either side gives false for every type, including "is not".
        if ( patternText == null | patternMatch == null )
            return false;

        boolean match = false;
        patternMatch = TextUtil.normalize( patternMatch );
        patternText = TextUtil.normalize( patternText );

        if ( type == 0 ) { // contain
            match = patternMatch.indexOf( patternText ) != -1;
        } else if ( type == 1 ) { // is
            match = patternMatch.compareTo( patternText ) == 0;
        } else if ( type == 2 ) { // is not
            match = patternMatch.compareTo( patternText ) != 0;
        }

        return match;
	}

    /**
     * Compares the track's year with the pattern parsed as an int, placing the parsed pattern on
     * the left. Type 0 is true when the pattern is below the year, 1 when they are equal and 2
     * when it is above, and other types give false; e.g. pattern "1990" with year 2000 is true for
     * type 0 and false for type 2.
     */
    private static boolean matchNumber( byte type, String patternText, int patternMatch ) 
    {
        int i;
        try {
            // parseInt throws on null or non-numeric text, and such a pattern counts as 0, so
            // "abc" with type 1 only matches a year of 0.
            i = Integer.parseInt( patternText );
        } catch ( Exception e ) {
            i = 0;
        }

        boolean match = false;
        if ( type == 0 ) { // less than
            match = i < patternMatch;
        } else if ( type == 1 ) { // is
            match = i == patternMatch;
        } else if ( type == 2 ) { // higher
            match = i > patternMatch;
        }

        return match;
    }

    /**
     * Lowercases the path's last four characters and checks that they occur anywhere in the
     * pattern; e.g. "song.MP3" gives ".mp3", which matches ".mp3 .wav". The pattern itself is not
     * lowercased, and a path shorter than four characters never matches.
     */
    private static boolean matchExtension( String extension, String path ) 
    {
        boolean match = false;

        // the last four characters of the path must appear in the extension pattern
        if ( path != null && extension != null && path.length() > 3 ) {
            match = ( extension.indexOf( path.substring( path.length() - 4, path.length() ).toLowerCase() ) != -1 );
        }

        return match;
    }

    /**
     * Both arrays get rules + 2 entries: index 0 is the heading, 1 through the rule count hold one
     * rule each, and the last holds the sort column. For example, two rules give length 4,
     * labels[1] = table[96] + " 1:", and text[3] = table[68 + sortColumn], or table[99] when
     * sortColumn is -1.
     */
    public final void describeRules( SearchQuery query ) {
        // Cleared first so that a null query leaves both arrays null instead of stale.
        labels = null;
        text = null;

        if ( query == null )
            return;

        int size = query.rules.size();

        labels = new String[ size + 2 ];
        text = new String[ size + 2 ];

        // label and text setup
        labels[ 0 ] = Strings.table[ 94 ];
        // More than two entries means at least one rule, and in that case text[0] stays null. With
        // no rules, text[0] gets table[99], and index 1 serves as both the last label and the sort
        // text.
        if ( labels.length > 2 ) {
            for ( int i = 1; i < labels.length - 1; ++i )
                labels[ i ] = Strings.table[ 96 ] + " " + i + ":";
            labels[ labels.length - 1 ] = Strings.table[ 95 ];
        } else {
            text[ 0 ] = Strings.table[ 99 ];
            labels[ 1 ] = Strings.table[ 95 ];
        }
        

        // text for each filter
        int filterSize;
        byte criteriaType, matchType;
        String criteria, matchTypeString = null;

        PlaylistStore filter;

        // Each rule's text gets one newline-terminated line per condition, read from the same
        // parallel vectors that filterItems uses.
        for ( int r = 0; r < size; ++r ) {
            filter = ( PlaylistStore ) query.rules.elementAt( r );
             {
                filterSize = filter.comparisons.size();
                // A rule without conditions shows table[99], the entry also used when there are no
                // rules or no sort column.
                if ( filterSize > 0 ) {
                    text[ r + 1 ] = "";

                    for ( int i = 0; i < filterSize; ++i ) {
						criteriaType = ( ( Byte ) filter.comparisons.elementAt( i ) ).byteValue();
						matchType = ( ( Byte ) filter.fields.elementAt( i ) ).byteValue();
						criteria = ( String ) filter.patterns.elementAt( i );
						// A null pattern is displayed as empty.
						if ( criteria == null ) 
							criteria = "";

                        // match type
                        switch ( matchType ) {
                            case 0:
	                            matchTypeString = ( i + 1 ) + ". " + Strings.table[ 52 ] + " ";
                                break;
                            case 1:
	                            matchTypeString = ( i + 1 ) + ". " + Strings.table[ 54 ] + " ";
                                break;
                            case 2:
	                            matchTypeString = ( i + 1 ) + ". " + Strings.table[ 53 ] + " ";
                                break;
                            case 3:
	                            matchTypeString = ( i + 1 ) + ". " + Strings.table[ 116 ] + " ";
                                break;
                            case 4:
	                            matchTypeString = ( i + 1 ) + ". " + Strings.table[ 117 ] + ":";
                                break;
                        }// switch

                        // Appends the comparison wording: year uses entries 105, 102 and 106, file
                        // extension adds nothing, and text fields use 101, 102 and 103, so type 1
                        // shares entry 102.
                        switch ( matchType ) {
                            case 3:
                                switch ( criteriaType ) {
                                    case 0:
	                                    matchTypeString += Strings.table[ 105 ];
                                        break;
                                    case 1:
	                                    matchTypeString += Strings.table[ 102 ];
                                        break;
                                    case 2:
	                                    matchTypeString += Strings.table[ 106 ];
                                        break;
                                }// switch
                                break;

                            case 4:
                                // nothing;
                                break;

                            default:
                                switch ( criteriaType ) {
                                    case 0:
	                                    matchTypeString += Strings.table[ 101 ];
                                        break;
                                    case 1:
	                                    matchTypeString += Strings.table[ 102 ];
                                        break;
                                    case 2:
	                                    matchTypeString += Strings.table[ 103 ];
                                        break;
                                }// switch
                        } // criteria type


                        // For an empty pattern on title (0) or artist (1), table[16] is quoted in
                        // its place, while other fields quote the empty pattern.
                        String ruleText = ( criteria.length() > 0 ) ? matchTypeString + " \"" + criteria + '"' + '\n' : matchTypeString + " \"" + ( ( matchType == 0 | matchType == 1 ) ? Strings.table[ 16 ] : criteria ) + '"' + '\n';

                        text[ r + 1 ] += ruleText;
                        // Reset so that each condition builds its string from scratch.
                        matchTypeString = null;
                    }
                } else 
                    text[ r + 1 ] = Strings.table[ 99 ];
            } 

        } // filters loop

        // sortedby field
        if ( query.sortColumn != -1 )
            text[ text.length - 1 ] = Strings.table[ 68 + query.sortColumn ];
        else
            text[ text.length - 1 ] = Strings.table[ 99 ];
    }

    /**
     * Returns one line per condition of rule idx, worded as in describeRules but without numbering
     * or newlines. idx must be a valid index into query.rules, a rule with no conditions gives an
     * empty array, and a null query returns null.
     */
    public static String[] describeRule( SearchQuery query, int idx ) {
        if ( query == null )
            return null;

        PlaylistStore filter = ( PlaylistStore ) query.rules.elementAt( idx );
        String[] txt = new String[ filter.comparisons.size() ];

        // text for each filter
        int i;
        byte criteriaType, matchType;
        String criteria, matchTypeString = null;

         {
            for ( i = 0; i < txt.length; ++i ) {
                criteriaType = ( ( Byte ) filter.comparisons.elementAt( i ) ).byteValue();
                matchType = ( ( Byte ) filter.fields.elementAt( i ) ).byteValue();
                criteria = ( String ) filter.patterns.elementAt( i );

                // match type
                switch ( matchType ) {
                    case 0:
	                    matchTypeString = Strings.table[ 52 ] + " ";
                        break;
                    case 1:
	                    matchTypeString = Strings.table[ 54 ] + " ";
                        break;
                    case 2:
	                    matchTypeString = Strings.table[ 53 ] + " ";
                        break;
                    case 3:
	                    matchTypeString = Strings.table[ 116 ] + " ";
                        break;
                    case 4:
	                    matchTypeString = Strings.table[ 117 ] + ":";
                        break;
                } // switch

                switch ( matchType ) {
                    case 3:
                        switch ( criteriaType ) {
                            case 0:
	                            matchTypeString += Strings.table[ 105 ];
                                break;
                            case 1:
	                            matchTypeString += Strings.table[ 102 ];
                                break;
                            case 2:
	                            matchTypeString += Strings.table[ 106 ];
                                break;
                        }// switch
                        break;

                    case 4:
                        // nothing;
                        break;

                    default:
                        switch ( criteriaType ) {
                            case 0:
	                            matchTypeString += Strings.table[ 101 ];
                                break;
                            case 1:
	                            matchTypeString += Strings.table[ 102 ];
                                break;
                            case 2:
	                            matchTypeString += Strings.table[ 103 ];
                                break;
                        }// switch
                }// criteria type

                // Applies the same empty-pattern substitution as describeRules.
                txt[ i ] = ( criteria.length() > 0 ) ? matchTypeString + " \"" + criteria + '"' : matchTypeString + " \"" + ( (matchType == 0 | matchType == 1)  ? Strings.table[ 16 ] : criteria ) + '"';
                matchTypeString = null;
            }

        } // filters loop

        return txt;
    }

    /**
     * Repeats the static initializer's registration with MultiME.
     */
    public static void staticClinitSuperClone() {
        MultiME.classLoaded( "dw" );
    }

    /**
     * Has no body, so calling it has no effect.
     */
    public static void staticSuperCleaningRoutine() {}
}
