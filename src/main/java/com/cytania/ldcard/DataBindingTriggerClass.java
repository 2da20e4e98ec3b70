package com.cytania.ldcard;

/**
 * Empty class with no members.
 */
public class DataBindingTriggerClass {
}
