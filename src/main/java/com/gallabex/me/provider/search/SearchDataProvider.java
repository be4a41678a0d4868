/*
 * Declares SearchDataProvider, a class with no fields or methods.
 */
package com.gallabex.me.provider.search;

public class SearchDataProvider {
}
