/*
 * Declares an empty public class that holds no fields or methods.
 */
package me.EvvoLia.ghostpoint;

public class GivPref {
}
