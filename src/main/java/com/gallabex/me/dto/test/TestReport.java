/*
 * Declares an empty test report type with no fields or behavior.
 */
package com.gallabex.me.dto.test;

public class TestReport {
}
