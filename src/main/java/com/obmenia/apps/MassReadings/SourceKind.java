/*
 * Enumerates two source kinds, cdm and undef.
 */
package com.obmenia.apps.MassReadings;

//===============================================================
enum SourceKind
{
    cdm,
    undef
}
