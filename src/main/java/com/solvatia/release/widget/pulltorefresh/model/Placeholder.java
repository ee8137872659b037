/*
 * Empty class with no fields or methods; its instances carry no data.
 */
package com.solvatia.release.widget.pulltorefresh.model;

public class Placeholder {
}
