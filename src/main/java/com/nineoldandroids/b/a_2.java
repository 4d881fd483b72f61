/*
 * Declares an empty abstract base type with no members or behaviour.
 */
package com.nineoldandroids.b;

public abstract class a_2
{
}
