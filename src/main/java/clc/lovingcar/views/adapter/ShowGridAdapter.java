/*
 * Declares an empty class with no fields or methods.
 */
package clc.lovingcar.views.adapter;

public class ShowGridAdapter {
}
