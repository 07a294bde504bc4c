/*
 * Declares an empty public class with no fields or methods.
 */
package cn.cyroto.bladepoint;

public class DataBindingTriggerClass {}
