/*
 * Declares only a package-visible TempData field and has no methods.
 */
package com.talrivex.adapter.report.config;

public class testGenerate
{
  TempData data;
}
