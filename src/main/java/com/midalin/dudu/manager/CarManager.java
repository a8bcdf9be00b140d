/*
 * Declares an empty class with no fields or methods.
 */
package com.midalin.dudu.manager;

public class CarManager {
}
