/*
 * Holds a book and verse pair tied to a BibleActivity. Both start as empty strings rather than
 * null, so readers can use them without null checks.
 */
package com.obmenia.apps.MassReadings;

//------------------------------------------------------------------------
class BibleVerseRef
{
    final BibleActivity bible;
    public String book;
    public String verse;

    //- constructor -----------------------------------------------------------------
    BibleVerseRef(BibleActivity bible) {
        this.bible = bible;
        book = "";
        verse = "";
    }
}
