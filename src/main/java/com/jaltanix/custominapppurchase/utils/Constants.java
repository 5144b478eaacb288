/*
 * Holds no members.
 */
package com.jaltanix.custominapppurchase.utils;

public class Constants {
}
