/*
 * Declares an empty public class with no fields or methods.
 */
package main.web.shared.system.bean;

public class MessageEncoder {

}
