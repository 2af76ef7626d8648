/*
 * Empty public class with no fields, methods or constructors declared.
 */
package gx.usf;

public class DataBindingTriggerClass {}
