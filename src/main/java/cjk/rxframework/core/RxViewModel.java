/*
 * Declares an empty class with no fields or behaviour.
 */
package cjk.rxframework.core;

public class RxViewModel {

}
