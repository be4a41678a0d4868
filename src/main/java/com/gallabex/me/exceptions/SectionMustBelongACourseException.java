/*
 * Unchecked exception with no fields, message or custom constructors.
 */
package com.gallabex.me.exceptions;

public class SectionMustBelongACourseException extends RuntimeException{
}
