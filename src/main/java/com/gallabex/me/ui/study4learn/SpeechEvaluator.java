/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.gallabex.me.ui.study4learn;

public class SpeechEvaluator {
}
