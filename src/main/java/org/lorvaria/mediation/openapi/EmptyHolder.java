/*
 * Declares a public class with no fields or methods of its own.
 */
package org.lorvaria.mediation.openapi;

public class EmptyHolder {
}
