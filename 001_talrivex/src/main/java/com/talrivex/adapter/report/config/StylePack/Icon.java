/*
 * Declares an empty Icon class in the style pack package, with no fields or methods.
 */
package com.talrivex.adapter.report.config.StylePack;

public class Icon{
    
}
