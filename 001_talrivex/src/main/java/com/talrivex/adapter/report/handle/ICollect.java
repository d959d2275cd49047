/*
 * Declares an abstract class with no fields, methods or constructors.
 */
package com.talrivex.adapter.report.handle;

public abstract class ICollect {
}
